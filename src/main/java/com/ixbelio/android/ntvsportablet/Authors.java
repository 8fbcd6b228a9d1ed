/*
 * Shows the authors' article list on a tablet screen. onStart empties the shared list_articles
 * field and starts GetDetails, which reads the list from the NTVspor application object off the
 * main thread and publishes it in onPostExecute for MyAdapter to render. Tapping a row passes that
 * article's ID to ArticleDetail through the Async task. An empty result ends in a warning dialog
 * whose OK button closes the screen. onCreate also places a leaderboard banner and loads an
 * interstitial for the same ad unit.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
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

import com.ixbelio.android.ntvsportablet.helpers.LatestArticlesInfo;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.ixbelio.android.ntvsportablet.tools.Utils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Authors extends BaseActivityForList {
	/**
	 * Application object that supplies the article list; the refresh button clears the list it
	 * holds.
	 */
	private NTVspor application;
	private MyAdapter adapter = null;
	private GetDetails listTask = null;
	/**
	 * List the adapter reads. onStart replaces it with an empty list, GetDetails.onPostExecute
	 * replaces it with the loaded result, and it becomes null if the application returns null.
	 */
	List<LatestArticlesInfo> list_articles;
	ImageLoader imageLoader;
	ListView listView;
	final Activity act = this;
	public Context con = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any findViewById made during the superclass
		// setup already sees this layout.
		setContentView(R.layout.authors);
		super.onCreate(savedInstanceState);
		application = (NTVspor) getApplication();
		imageLoader = new ImageLoader(this);

		((TextView) findViewById(R.id.txt_title)).setText(R.string.txt_authors);
		this.adapter = new MyAdapter(this);
		setListAdapter(adapter);

		listView = getListView();
		// The adapter doubles as the click listener, so row taps reach MyAdapter.onItemClick.
		listView.setOnItemClickListener(adapter);

		Button RefreshButton = (Button) findViewById(R.id.btn_ref_btn);
		RefreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the application's list, then reruns onStart, which empties the visible
				// list and starts a fresh GetDetails load.
				application.setListArticles(null);
				onStart();
			}
		});
		createAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Yazarlar");

		createFullScreenAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Yazarlar");

	}

	private void createAd(String AdUnit) {
		// Create the adView
		LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
		// Leaderboard banner at full parent width, with targeting extra pos=10; the interstitial
		// below uses the same unit with pos=11.
		DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, AdUnit);

		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "10");
		adViewParent.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest request = new AdRequest();
		request.setNetworkExtras(extras);
		adView.loadAd(request);
	}

	private void createFullScreenAd(String AdUnit) {
		// Create the interstitial ad

		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this,
				AdUnit);
		// Begin loading your interstitial.

		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "11");

		AdRequest request = new AdRequest();
		request.setNetworkExtras(extras);
		interstitialAd.loadAd(request);
		// Shows the interstitial as soon as a load succeeds, after checking that the received ad
		// is this one; failures and screen events are ignored.
		interstitialAd.setAdListener(new AdListener() {
			public void onReceiveAd(Ad ad) {
				if (ad == interstitialAd) {
					// Show the interstitial once it has loaded
					interstitialAd.show();
				}
			}

			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorcode) {
			}

			public void onPresentScreen(Ad ad) {

			}

			public void onDismissScreen(Ad ad) {

			}

			public void onLeaveApplication(Ad ad) {

			}

		});
	}

	private class MyAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private LayoutInflater inflater;
		/**
		 * Keyed by position; getView looks a row up here first and inflates a new one whenever the
		 * lookup gives null.
		 */
		private LinkedHashMap<Integer, View> listElements;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.listElements = new LinkedHashMap<Integer, View>();
		}

		@Override
		public int getCount() {
			// Zero when list_articles is null, so the list shows empty instead of failing.
			return (list_articles != null) ? list_articles.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the article; callers fetch articles from
			// list_articles by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = listElements.get(position);
			if (rowView == null) {
				ViewHolder holder = new ViewHolder();
				rowView = inflater.inflate(R.layout.li_authors, null);
				holder.title = (TextView) rowView
						.findViewById(R.id.txt_article_title);
				holder.aut_name = (TextView) rowView
						.findViewById(R.id.txt_author_name);
				holder.date = (TextView) rowView
						.findViewById(R.id.txt_datetime);
				rowView.setTag(holder);

				// position is below getCount, so this index lies within list_articles.
				LatestArticlesInfo content = list_articles.get(position);
				holder.title.setText(content.getTitle());
				holder.aut_name.setText(content.getAuthorNameAndSurname());
				holder.image = (ImageView) rowView
						.findViewById(R.id.img_author);
				// The picture path is set as the image view's tag and also handed to ImageLoader,
				// which fills holder.image.
				holder.image.setTag(content.getAuthorPicturePath());
				holder.date.setText(Utils.longDateFormatter(content
						.getPublishedDate()));

				imageLoader
						.DisplayImage(content.getAuthorPicturePath(), holder.image);
			}
			return rowView;
		}

		public void onItemClick(AdapterView<?> parent, View view, int row,
				long id) {
			Log.e("listede click!", "row->" + row + " id" + id);
			Intent intent = new Intent(Authors.this, ArticleDetail.class);
			// Looks up the tapped article by row index and sends its ID under the articleId extra;
			// Async then shows a wait dialog while ArticleDetail is started.
			intent.putExtra("articleId", list_articles.get(row).getID());
			new Async(con, intent).execute();
		}
	}

	/**
	 * Holds a row's views and is stored as that row's tag.
	 */
	public static class ViewHolder {
		public TextView aut_name;
		public TextView date;
		public TextView title;
		public ImageView image;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("CatDetail", "onStart");
		// A new empty list makes getCount zero at once, and GetDetails, constructed next, captures
		// this same list as its starting result.
		list_articles = new ArrayList<LatestArticlesInfo>();
		adapter.notifyDataSetChanged();
		GetDetails task = new GetDetails();
		task.execute();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("CatDetail", "onStop");
		// Cancels the load held in listTask, if there is one.
		if (listTask != null)
			listTask.cancel(true);
	}

	private class GetDetails extends AsyncTask<Void, Void, Void> {
		// Filled on the worker thread; the list the adapter reads changes only in onPostExecute.
		List<LatestArticlesInfo> loaded = list_articles;

		protected void onPreExecute() {
			try {
				// Cancelable wait dialog. Any failure to show it is ignored, and onPostExecute
				// checks it for null before dismissing.
				myProgressDialog = ProgressDialog.show(Authors.this, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);
			} catch (Exception e) {

			}
		}

		protected Void doInBackground(Void... params) {
			try {
				// Skips the fetch when the task is cancelled or list_articles is null; if
				// getListArticles throws, loaded keeps the empty list from onStart.
				if (!isCancelled() && list_articles != null) {
					loaded = application.getListArticles();
					if (isCancelled()) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				// Publishing happens here on the main thread; a null result leaves the adapter
				// with zero rows.
				list_articles = loaded;
				adapter.notifyDataSetChanged();
				// Example: a null result or an empty list gives totalCount 0 and takes the warning
				// branch, while three articles give 3 and only close the dialog.
				int totalCount = 0;
				if (list_articles != null) {
					totalCount += list_articles.size();
				}
				if ((totalCount > 0)) {
					try {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					} catch (Exception e) {
					}
				} else {
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
					// The message depends on connectivity. A network that is connected or
					// connecting means the service returned nothing (service_not_connected);
					// otherwise the message is network_not_connected. In both cases OK finishes
					// the activity.
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					if (cm.getActiveNetworkInfo() != null
							&& cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								Authors.this).create();
						alertDialog
								.setTitle(getString(R.string.popupheader_warning));
						alertDialog
								.setMessage(getString(R.string.service_not_connected));
						alertDialog.setButton(getString(R.string.btn_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Authors.this.finish();
									}
								});
						alertDialog.show();
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								Authors.this).create();
						alertDialog
								.setTitle(getString(R.string.popupheader_warning));
						alertDialog
								.setMessage(getString(R.string.network_not_connected));
						alertDialog.setButton(getString(R.string.btn_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Authors.this.finish();
									}
								});
						alertDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Shows a wait dialog on con, starts the prepared intent from doInBackground, then dismisses
	 * the dialog; con is the activity passed in from onItemClick.
	 */
	public class Async extends AsyncTask<Void, Void, Boolean> {
		Intent intent;
		Context con;
		ProgressDialog myProgressDialog;

		public Async(Context con, Intent intent) {
			this.con = con;
			this.intent = intent;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			startActivity(intent);
			return true;

		}

		@Override
		protected void onPreExecute() {
			try {
				myProgressDialog = ProgressDialog.show(con, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Boolean test) {

			try {
				// If the dialog failed to show, myProgressDialog is null and the resulting
				// exception is caught here.
				myProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
