/*
 * Carries a list of VideoGalleriesInfo entries. getVideoGallery and setVideoGallery pass the same
 * list reference in and out without any copy or null check.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.VideoGalleriesInfo;

import java.util.List;

public class VideoGalleryList {
	List<VideoGalleriesInfo> videoGalleries;

	public List<VideoGalleriesInfo> getVideoGallery() {
		return videoGalleries;
	}

	public void setVideoGallery(List<VideoGalleriesInfo> videoGalleries) {
		this.videoGalleries = videoGalleries;
	}

}
