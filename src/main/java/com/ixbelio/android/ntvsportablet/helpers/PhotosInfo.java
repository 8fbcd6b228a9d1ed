/*
 * Holds a photo's description, full URL and heading. Each setter stores its argument unchanged,
 * nulls included.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class PhotosInfo {
	String Description;
	String PhotoFullURL;
	String Heading;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPhotoFullURL() {
		return PhotoFullURL;
	}

	public void setPhotoFullURL(String photoFullURL) {
		PhotoFullURL = photoFullURL;
	}

	public String getHeading() {
		return Heading;
	}

	public void setHeading(String heading) {
		Heading = heading;
	}

}
