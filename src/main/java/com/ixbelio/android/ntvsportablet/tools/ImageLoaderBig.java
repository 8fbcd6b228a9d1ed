package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;

import com.ixbelio.android.ntvsportablet.R;

/**
 * The {@link ImageLoader} for full-size gallery photos: it loads and caches the same way, but
 * shows the gallery placeholder while a photo loads.
 */
public class ImageLoaderBig extends ImageLoader {

	public ImageLoaderBig(Context context) {
		super(context, R.drawable.back_gallery_loader);
	}
}
