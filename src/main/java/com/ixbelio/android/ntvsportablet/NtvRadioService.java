/*
 * Plays a radio stream as a started, unbound service. Each start command replaces the player,
 * reads the source, name and id from the intent extras, stores the id under "radioId" and prepares
 * the stream asynchronously. onPrepared starts playback and posts a notification that cannot be
 * cleared and opens Main. A playback error prepares the same source again. onDestroy cancels the
 * notification, writes 0 to the stored id and stops the player.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.IOException;

public class NtvRadioService extends Service implements MediaPlayer.OnPreparedListener {

	/**
	 * Holds one player at a time; each start command replaces it.
	 */
	MediaPlayer mMediaPlayer = null;
	NotificationManager mManager;
	/**
	 * A fixed id, so each notify replaces the earlier notification.
	 */
	int NOTIFICATION_ID = 0;
	private int radioId;
	private String radioSoruce;
	private String radioName;
	private SharedPreferences mPrefs;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The preference file and its key are both named "radioId". onDestroy resets the key to 0.
		mPrefs = getSharedPreferences("radioId", Context.MODE_PRIVATE);

		// Vitamio is initialized once per service instance, before onStartCommand builds any
		// player.
		Vitamio.initialize(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A new player is created on every start command, and the previous one is released
		// here.
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = new MediaPlayer(this);
		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			// A null intent throws here and takes the fallback below. A missing key gives a null
			// string or an id of 0.
			Bundle extras = intent.getExtras();

			if (extras != null) {
				radioSoruce = extras.getString("RadioSoruce");
				radioName = extras.getString("RadioName");
				radioId = extras.getInt("RadioId");

			}

		} catch (NullPointerException n) {
			// no intent (e.g. sticky restart): fall back to the default radio
			n.printStackTrace();
			radioSoruce = "http://stream.example/live/radio.smil/playlist.m3u8";
			radioName = "Demo Radio";
			radioId = 1;
		} catch (Exception e1) {
		}

		// The id is stored before preparing, so the preference holds the requested station even if
		// playback never starts.
		setChannelName();

		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {

			
				try {

					// On error the player is reset and the same source is prepared again;
					// onPrepared starts it. Returning false lets the player also report completion.
					mp.reset();
					mp.setDataSource(radioSoruce);
					mp.prepareAsync();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return false;
			}

		});

		try {
			mMediaPlayer.setDataSource(radioSoruce);

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		mMediaPlayer.prepareAsync();

		// START_STICKY makes the system restart the service after it is killed, delivering a null
		// intent, which is the fallback case above.
		return START_STICKY;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts first, and only then is the notification posted.
		mp.start();

		showNotification();
	}

	public void stopMediaPlayer() {
		mMediaPlayer.stop();
		mMediaPlayer.release();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancel, resetting the id and stop share one try; stopping comes last, so an exception
		// from it skips neither the cancel nor clearing the stored id.
		try {
			mManager.cancel(NOTIFICATION_ID);

			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putInt("radioId", 0);
			ed.commit();
			stopMediaPlayer();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setChannelName() {

		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putInt("radioId", radioId);
		ed.commit();

	}

	public void showNotification() {
		// Any earlier notification is cancelled before a new one is built. The PendingIntent uses
		// FLAG_CANCEL_CURRENT, so each post replaces the previous intent, and SINGLE_TOP reuses
		// Main if it is already on top.
		if (mManager != null) {

			mManager.cancel(NOTIFICATION_ID);
		}

		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Notification nf = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setTicker(radioName
				+ getResources().getString(R.string.radyo_arka_planda))
				.setWhen(System.currentTimeMillis())
				.setContentTitle(radioName + " "
				+ getResources().getString(R.string.radyo_dinliyoo__))
				.setContentText(getResources().getString(R.string.uygulamaya_gitmek_icin))
				.setContentIntent(PendingIntent.getActivity(getBaseContext(), 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build();
		// This assignment replaces any flags the builder set and leaves only NO_CLEAR, so the user
		// cannot swipe the notification away.
		nf.flags = Notification.FLAG_NO_CLEAR;

		mManager.notify(NOTIFICATION_ID, nf);

	}

}
