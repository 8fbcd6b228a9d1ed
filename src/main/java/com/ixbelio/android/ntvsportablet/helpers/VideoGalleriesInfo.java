/*
 * Holds a gallery ID, a small picture path, a heading and a video path. All four are plain
 * strings, stored by the setters unchanged and null until set.
 */
package com.ixbelio.android.ntvsportablet.helpers;

public class VideoGalleriesInfo {
	String GalleryID;
	String SmallPicturePath;
	String Heading;
	String VideoPath;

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

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		VideoPath = videoPath;
	}

}
