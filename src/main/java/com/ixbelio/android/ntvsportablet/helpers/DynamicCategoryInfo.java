/*
 * Holds four public strings: a category id, an image URL, a target and a target URL. The accessors
 * getCatId and getIconUrl read and write the fields NewsCategoryID and ImageUrl.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class DynamicCategoryInfo {
	public String NewsCategoryID;
	public String ImageUrl;
	public String Target;
	public String TargetUrl;

	/**
	 * Returns NewsCategoryID; this accessor pair uses the name CatId for that field.
	 */
	public String getCatId() {
		return NewsCategoryID;
	}

	public void setCatId(String categoryId) {
		this.NewsCategoryID = categoryId;
	}

	/**
	 * Returns ImageUrl. The setter, setIconUrl, writes the same field.
	 */
	public String getIconUrl() {
		return ImageUrl;
	}

	public void setIconUrl(String iconUrl) {
		ImageUrl = iconUrl;
	}

	public String getTarget() {
		return Target;
	}

	public void setTarget(String target) {
		this.Target = target;
	}

	public String getTargetUrl() {
		return TargetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		TargetUrl = targetUrl;
	}
	
}
