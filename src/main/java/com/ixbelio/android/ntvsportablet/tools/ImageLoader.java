package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixbelio.android.ntvsportablet.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts images from the web into ImageViews. Downloads run on a small pool of background threads,
 * decoded bitmaps stay in a memory cache, and a finished download is only put into a view that
 * still asks for that URL, since list rows reuse their views. While an image loads, the view shows
 * the loader placeholder.
 */
public class ImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Map<ImageView, String> requests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int stubId;

	public ImageLoader(Context context) {
		this(context, R.drawable.back_image_loader);
	}

	protected ImageLoader(Context context, int stubId) {
		this.stubId = stubId;
	}

	/** Shows the image at url in imageView, at once when cached, else once downloaded. */
	public void DisplayImage(final String url, final ImageView imageView) {
		requests.put(imageView, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(stubId);
		if (url == null)
			return;
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
					return;
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(requests.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Utils.CopyStream(in, bytes);
			in.close();
			return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		} catch (IOException e) {
			return null;
		}
	}
}
