/*
 * Base screen holding the tab bar shared by its subclasses. onCreate starts an analytics session
 * and wires five buttons, each of which opens its screen from a new thread, records a page view
 * and finishes the current activity. The class also posts and clears a single notification under
 * NOTIFICATION_ID, checks connectivity, and reads and writes a saved user name and password in the
 * UserName preferences file. Subclasses must set a layout containing the five tab buttons before
 * calling onCreate; otherwise the lookups there return null and the listener setup throws.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BaseActivity extends Activity {
	GoogleAnalyticsTracker tracker;
	protected NotificationManager mManager;
	ProgressDialog myProgressDialog;
	/**
	 * The same ID is used for notify and cancel, so a new notification replaces the old one and
	 * onDestroy removes it.
	 */
	int NOTIFICATION_ID = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Analytics failures are ignored, which leaves tracker null if getInstance threw.
		try {
			tracker = GoogleAnalyticsTracker.getInstance();

			tracker.startNewSession("UA-XXXXXXX-X", this);
		} catch (Exception ex) {

		}

		final Button tab1 = (Button) findViewById(R.id.btn_home);
		final Button tab2 = (Button) findViewById(R.id.btn_news);
		final Button tab3 = (Button) findViewById(R.id.btn_score);
		final Button tab4 = (Button) findViewById(R.id.btn_fixture);
		final Button tab5 = (Button) findViewById(R.id.btn_points);

		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the first four tabs shows a cancelable wait dialog. On a new thread it
				// starts its target screen, sets custom variable slot 1, tracks a page path and
				// finishes this activity. Exceptions are swallowed, and the dialog is dismissed
				// afterwards.
				myProgressDialog = ProgressDialog.show(BaseActivity.this, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				Thread t = new Thread() {
					public void run() {
						try {
							Intent intent = new Intent(BaseActivity.this,
									Main.class);

							startActivity(intent);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/MainPage");
							finish();
						} catch (Exception e) {

						}
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					};
				};
				t.start();

			}

		});
		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myProgressDialog = ProgressDialog.show(BaseActivity.this, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				Thread t = new Thread() {
					public void run() {
						try {
							Intent intent = new Intent(BaseActivity.this,
									News.class);

							startActivity(intent);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/News");

							finish();
						} catch (Exception e) {
						}
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					};
				};
				t.start();

			}

		});

		tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myProgressDialog = ProgressDialog.show(BaseActivity.this, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				Thread t = new Thread() {
					public void run() {
						try {
							Intent intent = new Intent(BaseActivity.this,
									Score.class);

							startActivity(intent);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Score");
							finish();
						} catch (Exception e) {
						}
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					};
				};
				t.start();

			}

		});

		tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myProgressDialog = ProgressDialog.show(BaseActivity.this, "",
						getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);
				Thread t = new Thread() {
					public void run() {
						try {
							Intent intent = new Intent(BaseActivity.this,
									Fixture.class);

							startActivity(intent);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Fixture");
							finish();
						} catch (Exception e) {
						}
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					};
				};
				t.start();

			}

		});

		tab5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the other tabs, Points opens without a wait dialog.
				Thread t = new Thread() {
					public void run() {
						try {
							Intent intent = new Intent(BaseActivity.this,
									Points.class);

							startActivity(intent);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Points");
							finish();
						} catch (Exception e) {
						}
					};
				};
				t.start();
			}
		});

	}

	public void showNotification() {
		// Clear any notifications that may already be there
		mManager.cancel(NOTIFICATION_ID);

		// SINGLE_TOP lets a tap on the notification reuse a Main already at the top of the stack
		// instead of stacking a new one.
		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setTicker("NTVSpor - Radyo Arka Planda Oynat\u00ef\u00bf\u00bdl\u00ef\u00bf\u00bdyor")
				.setWhen(java.lang.System.currentTimeMillis())
				.setContentTitle("NTVSpor Radyo dinliyorsunuz.")
				.setContentText("Uygulamaya gitmek i\u00ef\u00bf\u00bdin dokunun.")
				.setContentIntent(
				PendingIntent.getActivity(getBaseContext(), 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		mManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Shows the network_not_connected message as a long toast in the given context.
	 */
	public void MakeInternetToastText(Context con) {
		Toast.makeText(con, con.getString(R.string.network_not_connected),
				Toast.LENGTH_LONG).show();
	}

	public boolean checkInternetConnection(Context con) {
		boolean retVal;
		ConnectivityManager conMgr = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists and is both available and connected; no active
		// network gives false. This is stricter than the connected-or-connecting test that Authors
		// uses.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {

			Log.e("InternetConnectivity", "Internet Connection  Present");
			retVal = true;
		} else {
			Log.e("InternetConnectivity", "Internet Connection Not Present");
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Returns the saved user name, or null when none was stored.
	 */
	static String loadLoginUserNamePref(Context con) {
		SharedPreferences settings = con.getSharedPreferences("UserName",
				Context.MODE_PRIVATE);
		String selected = settings.getString("username", null);
		if (selected == null) {
			selected = null;
		}
		return selected;
	}

	/**
	 * Returns the saved password from the same preferences file, or null when none was stored.
	 */
	static String loadLoginUserPassPref(Context con) {
		SharedPreferences settings = con.getSharedPreferences("UserName",
				Context.MODE_PRIVATE);
		String selected = settings.getString("userpass", null);
		if (selected == null) {
			selected = null;
		}
		return selected;
	}

	public void setSharedPrefUserNamePass(String userName, String userPass) {
		SharedPreferences settings = getSharedPreferences("UserName",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", userName);
		editor.putString("userpass", userPass);
		// Both values go into one edit; commit writes synchronously, and its success result is
		// ignored.
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the analytics session and removes this screen's notification; any exception,
		// including one from a null tracker, is ignored.
		try {
			tracker.stopSession();
			mManager.cancel(NOTIFICATION_ID);
		} catch (Exception ex) {

		}

	}
}
