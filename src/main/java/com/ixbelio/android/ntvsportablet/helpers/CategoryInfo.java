/*
 * Holds a category's ID, icon URL and title. It implements Serializable so an instance can be
 * passed as a serialized extra or saved. The accessors getCatId and getCatTitle map to the fields
 * ID and Title.
 */
package com.ixbelio.android.ntvsportablet.helpers;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps the serialized form readable while the field set stays
	 * compatible. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1121979426464744777L;
	public String ID;
	public String IconUrl;
	public String Title;

	/**
	 * Returns the field ID; the Cat prefix exists only in the accessor name.
	 */
	public String getCatId() {
		return ID;
	}

	public void setCatId(String categoryId) {
		this.ID = categoryId;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}

	public String getCatTitle() {
		return Title;
	}

	public void setCatTitle(String title) {
		this.Title = title;
	}
}
