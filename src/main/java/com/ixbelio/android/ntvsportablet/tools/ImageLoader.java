package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.ixbelio.android.ntvsportablet.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Puts images from the web into ImageViews. Downloads run on a small shared pool of background
 * threads, decoded bitmaps stay in a memory cache bounded in bytes, and a finished download is
 * only put into a view that still asks for that URL, since list rows reuse their views. While an
 * image loads, the view shows the loader placeholder.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static final int POOL_SIZE = 3;
	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService EXECUTOR = createExecutor();

	private final Map<ImageView, String> mRequests =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	// Access order: iteration starts at the least recently used entry.
	private final LinkedHashMap<String, Bitmap> mCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	private final long mCacheLimit = Runtime.getRuntime().maxMemory() / 8;
	private long mCacheBytes = 0;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final int mStubId;
	private final int mMaxDimension;

	public ImageLoader(Context context) {
		this(context, R.drawable.back_image_loader);
	}

	/**
	 * @param context used only to read the screen size, which bounds the decoded image size
	 * @param stubId drawable shown while an image loads or when it cannot be loaded
	 */
	protected ImageLoader(Context context, int stubId) {
		mStubId = stubId;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mMaxDimension = Math.max(1, Math.max(metrics.widthPixels, metrics.heightPixels));
	}

	/**
	 * Shows the image at url in imageView: at once when it is cached, otherwise after it has been
	 * downloaded in the background. Call on the UI thread.
	 *
	 * @param url the image address; null or empty leaves the placeholder
	 * @param imageView the view to fill
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			mRequests.remove(imageView);
			imageView.setImageResource(mStubId);
			return;
		}
		mRequests.put(imageView, url);
		Bitmap cached = getCached(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(mStubId);
		EXECUTOR.execute(new Fetch(url, imageView));
	}

	private boolean isWanted(ImageView imageView, String url) {
		return url.equals(mRequests.get(imageView));
	}

	private Bitmap getCached(String url) {
		synchronized (mCache) {
			return mCache.get(url);
		}
	}

	private void putCached(String url, Bitmap bitmap) {
		long size = (long) bitmap.getRowBytes() * bitmap.getHeight();
		if (size > mCacheLimit) {
			return;
		}
		synchronized (mCache) {
			Bitmap previous = mCache.put(url, bitmap);
			if (previous != null) {
				mCacheBytes -= (long) previous.getRowBytes() * previous.getHeight();
			}
			mCacheBytes += size;
			Iterator<Map.Entry<String, Bitmap>> eldest = mCache.entrySet().iterator();
			while (mCacheBytes > mCacheLimit && eldest.hasNext()) {
				Bitmap dropped = eldest.next().getValue();
				mCacheBytes -= (long) dropped.getRowBytes() * dropped.getHeight();
				eldest.remove();
			}
		}
	}

	private void clearCached() {
		synchronized (mCache) {
			mCache.clear();
			mCacheBytes = 0;
		}
	}

	/** Downloads and decodes the image, or returns null if that fails. Runs on a worker thread. */
	private Bitmap download(String address) {
		URLConnection connection = null;
		InputStream in = null;
		try {
			connection = new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection instanceof HttpURLConnection
					&& ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Utils.CopyStream(in, bytes);
			byte[] data = bytes.toByteArray();
			// CopyStream swallows read errors, so a short body means a broken download.
			int expected = connection.getContentLength();
			if (data.length == 0 || (expected > 0 && data.length != expected)) {
				return null;
			}
			return decode(data);
		} catch (IOException e) {
			Log.w(TAG, "Could not load " + address, e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "Out of memory decoding " + address);
			clearCached();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do with this stream
				}
			}
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	/** Decodes the image, halving its size until its longer side fits the screen. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int longest = Math.max(bounds.outWidth, bounds.outHeight);
		int sampleSize = 1;
		while (longest / sampleSize > mMaxDimension) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Loads one URL for one view and hands the result to the UI thread. */
	private class Fetch implements Runnable {
		private final String mUrl;
		private final ImageView mImageView;

		Fetch(String url, ImageView imageView) {
			mUrl = url;
			mImageView = imageView;
		}

		public void run() {
			if (!isWanted(mImageView, mUrl)) {
				return;
			}
			Bitmap bitmap = getCached(mUrl);
			if (bitmap == null) {
				bitmap = download(mUrl);
				if (bitmap == null) {
					return;
				}
				putCached(mUrl, bitmap);
			}
			final Bitmap result = bitmap;
			mMainHandler.post(new Runnable() {
				public void run() {
					if (isWanted(mImageView, mUrl)) {
						mImageView.setImageBitmap(result);
					}
				}
			});
		}
	}

	private static ExecutorService createExecutor() {
		ThreadFactory factory = new ThreadFactory() {
			private final AtomicInteger mCount = new AtomicInteger();

			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "ImageLoader-" + mCount.incrementAndGet());
				thread.setDaemon(true);
				thread.setPriority(Thread.MIN_PRIORITY);
				return thread;
			}
		};
		ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), factory);
		// Idle workers end, so the pool costs nothing while no screen loads images.
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
}
