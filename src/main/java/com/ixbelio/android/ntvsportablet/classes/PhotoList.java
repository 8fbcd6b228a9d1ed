/*
 * Wraps a list of PhotosInfo items. The field is named photoGallery but is reached through
 * getPhoto and setPhoto.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.PhotosInfo;

import java.util.List;

public class PhotoList {
	List<PhotosInfo> photoGallery;

	public List<PhotosInfo> getPhoto() {
		return photoGallery;
	}

	public void setPhoto(List<PhotosInfo> photoGallery) {
		this.photoGallery = photoGallery;
	}

}
