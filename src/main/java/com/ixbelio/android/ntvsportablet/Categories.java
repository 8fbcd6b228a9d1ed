/*
 * Shows a list of news categories fetched from the web service, each row with a title and an icon
 * loaded by ImageLoader, and opens News for the tapped category. onCreate builds the adapter,
 * which also serves as the item-click listener. Every onStart clears contents and runs GetDetails.
 * That task shows a please-wait dialog, fetches the categories in the background into categoryList
 * and copies them into contents, then refreshes the list on the UI thread. When nothing was
 * loaded, an alert tells a missing network apart from a service failure, and its OK closes the
 * screen. The adapter reads categoryList while clicks read contents, so both must hold the same
 * items in the same order.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbelio.android.ntvsportablet.helpers.CategoryInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.tools.ImageLoader;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.util.ArrayList;
import java.util.List;

public class Categories extends ListActivity {

	ProgressDialog myProgressDialog;

	final Activity act = this;
	/**
	 * Latest list returned by the service; the adapter reads it for the row count and row content,
	 * and each fetch replaces it.
	 */
	List<CategoryInfo> categoryList;
	ImageLoader imageLoader;
	ListView listView;

	/**
	 * Row view references cached in the inflated view's tag so that recycled rows skip
	 * findViewById.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView title;
	}

	private class MyAdapter extends BaseAdapter implements ListView.OnItemClickListener {
		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(Categories.this);
		}

		public int getCount() {
			// Reports zero rows until the first fetch assigns categoryList.
			return categoryList != null ? categoryList.size() : 0;
		}

		/**
		 * Returns the position itself rather than a CategoryInfo; the click handler looks items up
		 * in contents instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call but is replaced by the cached one when a
			// recycled row is passed in.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.li_categories, null);
				holder.image = (ImageView) convertView.findViewById(R.id.img_category);
				holder.title = (TextView) convertView.findViewById(R.id.txt_category_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CategoryInfo content = categoryList.get(position);

			holder.title.setText(content.getCatTitle());
			// The image view is tagged with the icon URL before loading, so a recycled row carries
			// the URL of the item it now shows.
			holder.image.setTag(content.getIconUrl());

			imageLoader.DisplayImage(content.getIconUrl(), holder.image);

			return convertView;
		}

		public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
			Context context = Categories.this;
			// Without a connection it only shows a toast and does not navigate.
			if (!new CheckConn().checkInternetConnection(context)) {
				new CheckConn().MakeInternetToastText(context);
			}

			else {
				Log.e("listede click!", "row->" + row + " id" + id);

				Intent intent = new Intent(Categories.this, News.class);
				// The row index maps into contents, which after a fetch holds the same items in
				// the same order as categoryList; for example, row 2 sends the id of the third
				// category.
				intent.putExtra("categoryId", contents.get(row).getCatId());
				startActivity(intent);
			}
		}
	}

	public Services service;
	List<CategoryInfo> c;

	Context context = this;
	ArrayList<CategoryInfo> contents;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		// The same adapter is registered both as the list adapter and as the item-click listener.
		adapter = new MyAdapter();
		setListAdapter(adapter);
		listView = getListView();
		listView.setOnItemClickListener(adapter);
		service = new Services();
	}

	protected void onStart() {
		super.onStart();
		Log.d("CatDetail", "onStart");

		// Reset on every start so that returning to the screen fetches into an empty list, while
		// categoryList keeps its old data until the new fetch replaces it.
		contents = new ArrayList<CategoryInfo>();
		GetDetails task = new GetDetails();
		task.execute();
	}

	/**
	 * Assigned in onCreate, which the lifecycle runs before onStart starts GetDetails, so
	 * onPostExecute finds it set.
	 */
	private MyAdapter adapter = null;

	/**
	 * Fetch task that shows the dialog in onPreExecute, makes the network call in doInBackground,
	 * and refreshes the list or reports an error in onPostExecute.
	 */
	private class GetDetails extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			myProgressDialog = ProgressDialog.show(Categories.this, "", getString(R.string.info_pleasewait), true);
			myProgressDialog.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (!isCancelled() && (contents != null)) {
					
					// Network call made on the background thread; it replaces categoryList
					// directly, and the adapter reads that same field.
					categoryList = service.getCategories().getCategories();

					if (!isCancelled() && (categoryList != null) && (categoryList.size() > 0)) {
						// Skips the copy if contents already holds the first fetched item, so
						// repeated adds do not duplicate the list; only the first element is
						// compared.
						if (!contents.contains(categoryList.get(0))) {
							contents.addAll(categoryList);
						}
					}
				}
			} catch (Exception e) {
				// After a failure contents stays empty from onStart's reset, and onPostExecute
				// reports that as an error.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isCancelled()) {
				adapter.notifyDataSetChanged();

				// Success is judged by contents, not categoryList; a count of 0 leads to one of
				// the alerts below.
				int count = 0;

				if (contents != null) {
					count += contents.size();
				}

				if (count > 0) {
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
				} else {
					if (myProgressDialog != null) {
						myProgressDialog.dismiss();
					}
					// Zero items while a network is active or connecting is treated as a service
					// problem; with no network the network message is shown instead.
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null && ni.isConnectedOrConnecting()) {
						AlertDialog alertDialog = new AlertDialog.Builder(Categories.this).create();
						alertDialog.setTitle(getString(R.string.popupheader_warning));
						alertDialog.setMessage(getString(R.string.service_not_connected));
						// OK closes the screen in both branches.
						alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						alertDialog.show();

					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(Categories.this).create();
						alertDialog.setTitle(getString(R.string.popupheader_warning));
						alertDialog.setMessage(getString(R.string.network_not_connected));
						alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						alertDialog.show();
					}
				}
			}
		}

	}
}
