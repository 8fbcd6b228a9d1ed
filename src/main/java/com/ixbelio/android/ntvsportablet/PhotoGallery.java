package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelio.android.ntvsportablet.helpers.PhotoGalleriesInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the photo galleries held by the application object. Tapping a row opens Photos with that
 * gallery's id, but only while a connection is available.
 */
public class PhotoGallery extends BaseActivityForList {
	/** Custom list adapter */
	private MyAdapter adapter = null;
	public static class ViewHolder {
		public TextView title;
		public ImageView image;
	}
	private NTVspor application;
	Context context = this;
	Activity act;
	ImageLoader imageLoader;
	ListView listView;
	List<PhotoGalleriesInfo> list_photos;
	GetDetails task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.authors);
		super.onCreate(savedInstanceState);
		application = (NTVspor) getApplication();
		imageLoader = new ImageLoader(this);
	
		TextView txtHead = (TextView) findViewById(R.id.txt_title);
		txtHead.setText(R.string.txt_photo_gallery);
		adapter = new MyAdapter(this);

		setListAdapter(adapter);
		listView = getListView();
		listView.setOnItemClickListener(adapter);
		
		Button RefreshButton = (Button) findViewById(R.id.btn_ref_btn);
		RefreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the cached list and calling onStart starts a new GetDetails task, so
				// the list is read again through application.getListPhotos() and a new progress
				// dialog is shown.
				application.setListPhotos(null);
				onStart();
			}
		});
		createAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/FotoGaleri");
		createFullScreenAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/FotoGaleri");
	}

	/**
	 * Creates a banner ad for the given ad unit and adds it to the ad container.
	 */
	private void createAd(String adUnitId) {
		

		// Create the adView
		LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
		DfpAdView adView;
		adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, adUnitId);
		
		DfpExtras dfpExtras = new DfpExtras();
		// The banner uses position "10" and the interstitial uses "11", so the two ad slots on
		// this screen are told apart.
		dfpExtras.addExtra("pos", "10");
		// Add adView to the view hierarchy.
		adViewParent.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Initiate a request to load an ad.
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(dfpExtras);

		adView.loadAd(adRequest);

	}
	
	private void createFullScreenAd(String adUnitId) {
		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);
		DfpExtras dfpExtras = new DfpExtras();
		dfpExtras.addExtra("pos", "11");
		// Initiate a request to load an ad.
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(dfpExtras);
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
		     @Override
		    public void onReceiveAd(Ad ad) {
		         // The interstitial is shown only when the received ad is this same instance.
		         if (ad == interstitialAd) {
		            interstitialAd.show();
		        }
		    }
		     @Override
		    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

		     }
		     @Override
		    public void onPresentScreen(Ad ad) {

		    }
		     @Override
		    public void onDismissScreen(Ad ad) {

		    }
		    @Override
		    public void onLeaveApplication(Ad ad) {

		    }
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("CatDetail", "onStart");
		// onStart runs every time the activity becomes visible, so each return to this screen
		// starts a new task and a new progress dialog.
		task = new GetDetails();
		task.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running would end on a screen that is gone, so it is cancelled.
		if (task != null)
			task.cancel(false);
	}

	/**
	 * Loads the galleries off the UI thread into list_photos, then either dismisses the progress
	 * dialog or shows a warning.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void> {
		List<PhotoGalleriesInfo> photos;

		@Override
		protected void onPreExecute() {

			// Showing progress dialog; a refresh while an earlier load runs closes that load's
			// dialog first.
			if (myProgressDialog != null)
				myProgressDialog.dismiss();
			myProgressDialog = ProgressDialog.show(PhotoGallery.this, "",
					getString(R.string.info_pleasewait), true);
			myProgressDialog.setCancelable(true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (!this.isCancelled()) {
					// The list is read on the worker thread and handed to the adapter's list_photos
					// on the UI thread in onPostExecute, where the adapter is told about it.
					photos = application.getListPhotos();
					if(!this.isCancelled()){
	    			}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (!isCancelled()) {

				// The adapter is notified even when the list is empty, so getCount drops to 0.
				list_photos = photos;
				adapter.notifyDataSetChanged();
				int count = 0; 
				if (list_photos!=null)
					count+=list_photos.size();
				// The progress dialog is dismissed only when at least one gallery arrived. On a
				// null or empty list it stays up and an alert is shown instead.
				if (count > 0) {
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
				}

				else {
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = cm.getActiveNetworkInfo();
					// A live connection with no data gets the service warning; no connection gets
					// the network warning. In both cases OK finishes the activity.
					if (info != null && info.isConnectedOrConnecting()) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								PhotoGallery.this).create();

						// Setting Dialog Title
						alertDialog
								.setTitle(getString(R.string.popupheader_warning));

						// Setting Dialog Message
						alertDialog
								.setMessage(getString(R.string.service_not_connected));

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

					else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								PhotoGallery.this).create();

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
			}

		}
	}

	/**
	 * Builds each row once and caches it by position in listElements. convertView is never reused;
	 * a cached row is filled again on every call, so after a refresh it shows the current item.
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private LayoutInflater inflater;

		 private LinkedHashMap<Integer, View> listElements;
		 @Override 
		 public int getCount() {
			 return list_photos!=null?list_photos.size():0;
		 }
		 @Override 
		 public Object getItem(int position) {
			 // Returns the position itself, not the gallery object.
			 return position; 
		 }
		 @Override
		 public long getItemId(int position) {
			 return position; 
		 }
		public MyAdapter(Context context) {
			
			inflater = LayoutInflater.from(context);
			listElements = new LinkedHashMap<Integer, View>();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = listElements.get(position);
			ViewHolder holder = view != null ? (ViewHolder) view.getTag() : new ViewHolder();
			if(view == null) {
				view = inflater.inflate(R.layout.li_photos,
						null);
				holder.image = (ImageView) view
						.findViewById(R.id.img_photos);
				holder.title = (TextView) view.findViewById(R.id.txt_photos_title);
				view.setTag(holder);
				listElements.put(position, view);
			}
			PhotoGalleriesInfo item = list_photos.get(position);
			holder.title.setText(item.getHeading());
			holder.image.setTag(item.getSmallPicturePath());
			imageLoader.DisplayImage(item.getSmallPicturePath(), holder.image);

			return view;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int row, long id) {

			boolean connected;
			// Connectivity is checked at tap time. Without a connection only a toast is shown and
			// nothing opens.
			connected = new CheckConn().checkInternetConnection(context);

			if (!(connected)) {
				new CheckConn().MakeInternetToastText(context);
			}

			else {
				tracker.setCustomVar(1, "PhotoGalleryClick", "Mobile App");
				tracker.trackPageView("/Photos");
				Log.e("listede click!", "row->" + row + " id" + id);
				Intent intent = new Intent(PhotoGallery.this, Photos.class);
				// The row index is used directly as an index into list_photos.
				intent.putExtra("galleryId", list_photos.get(row).getGalleryID());
				startActivity(intent);
			}
		}
	
	}
}
