/*
 * Shows the photos of one gallery as swipeable pages. The gallery id comes from the launching
 * intent, and when a network is active the gallery is fetched on a worker thread. Its photo list
 * is then stored in imageURLList on the UI thread and handed to a new AwesomePagerAdapter. The
 * adapter inflates a page per photo, loads the full-size image through ImageLoader, and toggles
 * the title and summary panels on tap. Each pager update rewrites the caption and counter texts
 * from imageURLList. With no network, an alert closes the screen instead.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.classes.PhotoList;
import com.ixbelio.android.ntvsportablet.helpers.PhotosInfo;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.ixbelio.android.ntvsportablet.tools.ImageLoaderBig;
import com.ixbelio.android.ntvsportablet.tools.TransparentPanel;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Photos extends Activity {
	private ViewPager awesomePager;
	AwesomePagerAdapter awesomeAdapter;
	TextView txt_to;
	TextView txt_last;
	TextView txt_current;
	TextView txt_summary;
	TextView txt_title;
	ImageLoader imageLoader;
	ImageLoaderBig loader;
	List<PhotosInfo> imageURLList;
	/**
	 * Static, so there is one error toast at a time across all instances; a new one cancels the
	 * previous one so they do not queue up.
	 */
	static Toast toast = null;
	public Services service;
	Context context;
	TransparentPanel popup_summary;
	TransparentPanel popup_title;
	private Animation animShow, animHide, animTitleShow, animTitleHide;
	/**
	 * Stays null when the intent carries no extras, or when the extras have no "galleryId" entry.
	 */
	String galleryId;
    final Activity act = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery);
		imageLoader = new ImageLoader(this); 
		context = this;
		service = new Services();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			galleryId = extras.getString("galleryId");
		} else {
			System.out.println("..oops!");
		}
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()){
			// The gallery is fetched off the UI thread, and the pager is set up on the UI thread
			// once it is in.
			new Thread(new Runnable() {
				public void run() {
					// If this returns null, the getPhoto call below throws inside the try, and the
					// error toast is shown instead of the pager.
					final PhotoList gallery = service.getPhotoGallery(galleryId);
					runOnUiThread(new Runnable() {
						public void run() {
							try {		
								// If this throws, no adapter is set and only the error toast
								// appears.
								imageURLList = gallery.getPhoto();
								awesomeAdapter = new AwesomePagerAdapter();

								awesomePager = (ViewPager) findViewById(R.id.mygallery);
								awesomePager.setAdapter(awesomeAdapter);
							} catch (Exception e) {
								Toast.makeText(context, getResources().getString(R.string.info_error), 500)
										.show();
							}		
						}
					});
				}
			}).start();
		    }
		
			else{
				// Without an active or connecting network the gallery is never requested, and
				// pressing OK finishes the activity.
				AlertDialog alertDialog = new AlertDialog.Builder(
						Photos.this).create();
	
				// Setting Dialog Title
				alertDialog
						.setTitle(getString(R.string.popupheader_warning));
	
				// Setting Dialog Message
				alertDialog
						.setMessage(getString(R.string.network_not_connected));
	
				// Setting OK Button
				alertDialog.setButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
	
							}
						});
	
				// Showing Alert Message
				alertDialog.show();
			}
	}

	private class AwesomePagerAdapter extends PagerAdapter {

		public int getCount() {
			// Returns 0 when getPhoto returned null, so the pager shows no pages and startUpdate
			// stops early.
			return imageURLList!=null?imageURLList.size():0;
		}

		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.gallery_item, null);

			// The panels are looked up on the activity, not on the inflated page, so every page
			// toggles the same two panels; they and the four animations are reloaded each time a
			// page is created.
			popup_summary = (TransparentPanel) findViewById(R.id.tp_summary);
			popup_title = (TransparentPanel) findViewById(R.id.tp_title);

			animShow = AnimationUtils.loadAnimation(context, R.anim.popup_show);
			animHide = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
			animTitleShow = AnimationUtils.loadAnimation(context, R.anim.popup_title_show);
			animTitleHide = AnimationUtils.loadAnimation(context, R.anim.popup_title_hide);
			ImageView bmImage = (ImageView) view
					.findViewById(R.id.imageItem);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
	
			
			String url = imageURLList.get(position).getPhotoFullURL();
			
			// Any URL that is null or shorter than three characters gets the placeholder drawable
			// instead of a load attempt.
			if (url != null&&url.length()>=3) {

				try {
					imageLoader
							.DisplayImage(url,
									bmImage);
				}

				catch (NullPointerException e) {

					// The old toast is cancelled before the placeholder is set and a new toast is
					// made, so rapid failures show only the latest message.
					if (toast != null) {
						toast.cancel();
					}

					bmImage.setImageResource(R.drawable.back_gallery_loader);

					toast = Toast
							.makeText(
									context,
									context.getString(R.string.incorrect_image),
									Toast.LENGTH_SHORT);
					toast.show();
				} catch (Exception e) {

				}
			}

			else {

				bmImage.setImageResource(R.drawable.back_gallery_loader);
			}

			// Tapping the page toggles the title and summary panels
			View.OnClickListener image_listener = new View.OnClickListener() {

				public void onClick(View v) {

					// If either panel is showing, both are hidden; both are shown only when
					// neither is visible, so a mixed state always ends hidden.
					if ((popup_summary.isShown()) || (popup_title.isShown())) {
						popup_title.startAnimation(animTitleHide);
						popup_title.setVisibility(View.GONE);

						popup_summary.startAnimation(animHide);
						popup_summary.setVisibility(View.GONE);
					} else {
						popup_summary.setVisibility(View.VISIBLE);
						popup_summary.startAnimation(animShow);

						popup_title.setVisibility(View.VISIBLE);
						popup_title.startAnimation(animTitleShow);
					}
				}

			};

			view.setOnClickListener(image_listener);

			((ViewPager) collection).addView(view, 0);

			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((ImageView) object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
			txt_summary = (TextView) findViewById(R.id.txt_summary);
			txt_current = (TextView) findViewById(R.id.txt_current);
			txt_last = (TextView) findViewById(R.id.txt_last);
			txt_title = (TextView) findViewById(R.id.txt_title);
			txt_to = (TextView) findViewById(R.id.txt_to);
			
			// Caption and counter texts follow the pager's current item; a gallery without photos
			// has none to show.
			if (getCount() == 0)
				return;
			int current = awesomePager.getCurrentItem();

			

			txt_title.setText(imageURLList.get(current).getHeading());
			txt_summary.setText(imageURLList.get(current).getDescription());

			// txt_last holds the total count and is hidden on the first page; txt_current holds
			// the 1-based position and is hidden on the last page. With 5 photos and current 0,
			// txt_current reads "1" and txt_last is hidden. With current 4, 4 + 1 equals 5, so
			// txt_current is hidden and txt_last reads "5".
			if (current == 0)
				txt_last.setVisibility(View.GONE);
			else
				txt_last.setVisibility(View.VISIBLE);

			if (current + 1 == imageURLList.size())
				txt_current.setVisibility(View.GONE);
			else
				txt_current.setVisibility(View.VISIBLE);

			txt_current.setText(current + 1 + "");
			txt_last.setText(imageURLList.size() + "");
		}

	}
	
	/**
	 * Returns null when the URL is malformed or the connection cannot be opened, because those
	 * IOExceptions reach this catch.
	 */
	private Bitmap LoadImage(String URL, BitmapFactory.Options bitmapOptions) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			in.close();
		} catch (IOException e1) {
		}
		return bitmap;
	}

	/**
	 * The stream is returned only for an HTTP 200 response. Any other code, or any exception after
	 * the connection is opened, leaves it null. A bad URL or a failing openConnection throws to
	 * the caller.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
			}
		} catch (Exception ex) {
		}
		return inputStream;
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		// An image error toast that is still showing goes away with the screen.
		if (toast != null) {
			toast.cancel();
		}
	}
}
