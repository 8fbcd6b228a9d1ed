/*
 * Keeps a list of PhotoGalleriesInfo entries. getPhotoGallery and setPhotoGallery read and replace
 * that list reference without copying or checking it.
 */
package com.ixbelio.android.ntvsportablet.classes;

import com.ixbelio.android.ntvsportablet.helpers.PhotoGalleriesInfo;

import java.util.List;

public class PhotoGalleryList {
	List<PhotoGalleriesInfo> photoGalleries;

	public List<PhotoGalleriesInfo> getPhotoGallery() {
		return photoGalleries;
	}

	public void setPhotoGallery(List<PhotoGalleriesInfo> photoGalleries) {
		this.photoGalleries = photoGalleries;
	}
}
