/*
 * Holds a gallery ID, a small picture path and a heading. The setters store each string unchanged,
 * and the fields stay null until set.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class PhotoGalleriesInfo {
	String GalleryID;
	String SmallPicturePath;
	String Heading;

	public String getGalleryID() {
		return GalleryID;
	}

	public void setGalleryID(String galleryID) {
		GalleryID = galleryID;
	}

	public String getSmallPicturePath() {
		return SmallPicturePath;
	}

	public void setSmallPicturePath(String smallPicturePath) {
		SmallPicturePath = smallPicturePath;
	}

	public String getHeading() {
		return Heading;
	}

	public void setHeading(String heading) {
		Heading = heading;
	}

}
