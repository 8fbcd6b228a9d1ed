/*
 * Base list screen that wires five tab buttons to the app's main sections. It also starts an
 * analytics session in onCreate, stops it in onDestroy, and can post a status notification that
 * reopens Main. In onCreate the notification manager and tracker are fetched first. Each button
 * click then shows a cancelable please-wait dialog (except the fifth) and starts a new thread.
 * That thread launches the target activity, records a page view, finishes this screen and
 * dismisses the dialog. All five click handlers share the tracker field and the dialog field, and
 * the dialog field holds only the most recently shown dialog.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BaseActivityForList extends ListActivity {

	/**
	 * Dialog shown by the latest tab click; each click overwrites it, and the worker thread
	 * dismisses whatever it refers to when the thread gets there.
	 */
	ProgressDialog myProgressDialog;

	/**
	 * Analytics tracker shared by the tab handlers and onDestroy; every call on it sits inside a
	 * try block whose catch swallows any exception.
	 */
	GoogleAnalyticsTracker tracker;
	/**
	 * One id is reused for every notification, so showNotification replaces the previous one
	 * rather than adding another.
	 */
	int NOTIFICATION_ID = 0;
	private NotificationManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched here because showNotification depends on it; calling that method before onCreate
		// has run would find a null manager.
		mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Analytics failures are swallowed so the screen still opens without tracking.
		try {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession("UA-XXXXXXX-X", this);
		} catch (Exception e) {
		}

		// These lookups use whatever content view is set when this onCreate runs, so a subclass
		// needs a layout containing these five ids in place before calling super.onCreate.
		Button tab1 = (Button) findViewById(R.id.btn_home);
		Button tab2 = (Button) findViewById(R.id.btn_news);
		Button tab3 = (Button) findViewById(R.id.btn_score);
		Button tab4 = (Button) findViewById(R.id.btn_fixture);
		Button tab5 = (Button) findViewById(R.id.btn_points);

		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Indeterminate dialog with an empty title that the user can cancel; the thread
				// below dismisses it through the same field.
				myProgressDialog = ProgressDialog.show(BaseActivityForList.this, "", getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				// The launch runs on a new thread, where startActivity, the tracker calls and
				// finish happen in that order before the dialog is dismissed.
				new Thread() {
					public void run() {
						// Starts new activity directly.
						try {
							Intent tab1 = new Intent().setClass(BaseActivityForList.this, Main.class);
							// Start the activity
							startActivity(tab1);
							// Every tab sets the same custom variable in slot 1 and then logs its
							// own page path.
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/MainPage");
							// Finishing this screen means switching tabs replaces the current
							// activity instead of stacking another on top of it.
							finish();
						} catch (Exception e) {
						}

						// Runs after the try block whether it completed or threw, because the
						// catch swallows every exception.
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					}
				}.start();

			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myProgressDialog = ProgressDialog.show(BaseActivityForList.this, "", getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				new Thread() {
					public void run() {
						// Starts new activity directly.
						try {
							Intent tab2 = new Intent().setClass(BaseActivityForList.this, News.class);
							// Start the activity
							startActivity(tab2);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/News");
							finish();
						} catch (Exception e) {
						}

						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					}
				}.start();
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myProgressDialog = ProgressDialog.show(BaseActivityForList.this, "", getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				new Thread() {
					public void run() {
						// Starts new activity directly.
						try {
							Intent tab3 = new Intent().setClass(BaseActivityForList.this, Score.class);
							// Start the activity
							startActivity(tab3);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Score");
							finish();
						} catch (Exception e) {
						}

						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					}
				}.start();
			}
		});

		tab4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myProgressDialog = ProgressDialog.show(BaseActivityForList.this, "", getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);

				new Thread() {
					public void run() {
						// Starts new activity directly.
						try {
							Intent tab4 = new Intent().setClass(BaseActivityForList.this, Fixture.class);
							// Start the activity
							startActivity(tab4);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Fixture");
							finish();
						} catch (Exception e) {
						}

						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
					}
				}.start();

			}
		});

		// Unlike the other four tabs, this one shows no please-wait dialog before launching
		// Points.
		tab5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread() {
					public void run() {
						// Starts new activity directly.
						try {
							Intent tab5 = new Intent().setClass(BaseActivityForList.this, Points.class);
							// Start the activity
							startActivity(tab5);
							tracker.setCustomVar(1, "TabClick", "Mobile App");
							tracker.trackPageView("/Points");
							finish();
						} catch (Exception e) {
						}
					}
				}.start();
			}
		});

	}

	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {

	}

	/**
	 * Posts a notification that opens Main when tapped; any earlier notification with the same id
	 * is cancelled first.
	 */
	public void showNotification() {
		//Cancel current Notification
		mManager.cancel(NOTIFICATION_ID);

		Intent intent = new Intent (this, Main.class);
		// SINGLE_TOP makes a tap reuse Main if it is already at the top of the task instead of
		// creating another instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 before
		// creating this one, and FLAG_IMMUTABLE keeps its intent fixed once created.
		Notification notification=new Notification.Builder(this).setSmallIcon(R.drawable.icon).setTicker("NTVSpor - Radyo Arka Planda Oynat\u00fdl\u00fdyor")
		.setWhen(System.currentTimeMillis())
		.setContentTitle("NTVSpor Radyo dinliyorsunuz.").setContentText("Uygulamaya gitmek i\u00e7in dokunun.")
		.setContentIntent(PendingIntent.getActivity(getBaseContext(), 0,
		intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		mManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Ends the analytics session started in onCreate; any exception, including one from a null
	 * tracker, is swallowed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			tracker.stopSession();
		} catch (Exception e) {
		}
	}
}
