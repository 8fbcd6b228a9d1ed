/*
 * Covers live radio started from Main through NtvRadioService, and live TV in NTVsporTvNow, under
 * Robolectric. Robolectric records the services an activity starts but does not run them, so the
 * tests take the intent that play() returns and build the service themselves with
 * Robolectric.buildService. running() makes the activity manager report the radio service as
 * running before the pause or leave paths are tried. players() must run before the service is
 * built, because its create listener only sees players created after it is set. ShadowMediaPlayer
 * and ShadowVideoView report playback state and let the tests call the error and prepared
 * listeners.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.VideoView;

import backend.StandInServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Live radio on Main and live TV, against the stand-in's settings list. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/**
	 * The radio stream address the app passes as the "RadioSoruce" extra, also the source for
	 * which media info is registered.
	 */
	private static final String RADIO = "http://localhost/streams/radio.mp3";
	/**
	 * The live TV address that the video view is expected to play.
	 */
	private static final String TV = "http://localhost/streams/tv.m3u8";

	@Before
	public void startBackend() {
		StandInServer.start();
	}

	/** Presses play until Main's service thread has read the stream, and returns the service intent. */
	private static Intent play(Main main) {
		// A one-element array lets the lambda below hand the started intent back out.
		Intent[] started = new Intent[1];
		// Main sets intendService only after its background load, and clicks before that start
		// nothing.
		Screens.idleUntil(() -> main.intendService != null);
		// The play click is repeated on each looper pass, because Main may not start the service
		// until its thread has read the stream; the first non-null started service ends the wait.
		Screens.idleUntil(() -> {
			main.findViewById(R.id.btn_fm_play).performClick();
			return (started[0] = shadowOf(main).getNextStartedService()) != null;
		});
		return started[0];
	}

	/** The device's part: the activity manager lists the started radio service as running. */
	private static void running(Main main) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// Lists only NtvRadioService, matched by its component name.
		info.service = new ComponentName(main, NtvRadioService.class);
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	@Test
	public void radioPlaysFromMainAndPauseStopsIt() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent started = play(main);
		assertEquals(NtvRadioService.class.getName(), started.getComponent().getClassName());
		// The extra key is spelled "RadioSoruce", as the app uses it.
		assertEquals(RADIO, started.getStringExtra("RadioSoruce"));
		// While playing, Main swaps the play button for the pause button.
		assertEquals(View.GONE, main.findViewById(R.id.btn_fm_play).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fm_pause).getVisibility());

		// Registers a 60000 ms duration and no preparation delay, so the player can prepare this
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Flags 0 and start id 1, as for a first start.
		ServiceController<NtvRadioService> radio = Robolectric.buildService(NtvRadioService.class, started)
				.create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) radio.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted from the service's own work, so the test waits for it.
		Screens.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		// The title is the "RadioName" extra, a space, then the radyo_dinliyoo__ string.
		assertEquals(started.getStringExtra("RadioName") + " " + main.getString(R.string.radyo_dinliyoo__),
				shadowOf(shown).getContentTitle().toString());
		// The service stores the playing radio's id under "radioId", and -1 is read if nothing was
		// stored.
		assertEquals(started.getIntExtra("RadioId", 0),
				main.getSharedPreferences("radioId", 0).getInt("radioId", -1));

		// Without this, Main would not find the service running when pause is clicked.
		running(main);
		main.findViewById(R.id.btn_fm_pause).performClick();
		Screens.idleUntil(() -> main.findViewById(R.id.btn_fm_play).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.btn_fm_pause).getVisibility());
		// Pause makes Main stop NtvRadioService, and the stop is recorded like a start.
		assertEquals(NtvRadioService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// Destroying the service removes its notification and resets the stored id to 0.
		radio.destroy();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals(0, main.getSharedPreferences("radioId", 0).getInt("radioId", -1));
	}

	@Test
	public void radioNeedsNetworkAndStopsWhenLeavingMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The application's connectivity manager is the one that Main's checks read.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Screens.idleUntil(() -> main.intendService != null);
		main.findViewById(R.id.btn_fm_play).performClick();
		assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		// Offline, a play click only shows the toast: no service starts and the play button stays.
		assertNull(shadowOf(main).getNextStartedService());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fm_play).getVisibility());

		// Restores the saved network so play() can start the radio.
		shadowOf(cm).setActiveNetworkInfo(network);
		play(main);
		running(main);
		// Leaving Main for News stops the radio and brings the play button back.
		main.findViewById(R.id.btn_news).performClick();
		assertEquals(News.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
		Screens.idleUntil(() -> main.findViewById(R.id.btn_fm_play).getVisibility() == View.VISIBLE);
		assertEquals(NtvRadioService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * The device's part: the players the platform makes for the radio, listed as they come, which
	 * refuse a call made in a state that does not allow it.
	 */
	private static List<ShadowMediaPlayer> players() {
		// Players are listed in creation order, so index 0 is the first and index 1 is the second.
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// ASSERT makes any call in a state that does not allow it fail the test.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			players.add(shadow);
		});
		// Registered here as well, because this path never calls the radio test's registration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return players;
	}

	@Test
	public void radioPlaysOnAfterAStreamErrorAndASecondStartReplacesItsPlayer() {
		List<ShadowMediaPlayer> players = players();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent started = play(main);
		ServiceController<NtvRadioService> radio = Robolectric.buildService(NtvRadioService.class, started)
				.create().startCommand(0, 1);
		// Waits for the first player to reach STARTED after preparing.
		Screens.idleUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

		// The stream fails while playing: the radio plays on.
		players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		Screens.idleUntil(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

		// A second start while it plays: the earlier player is released, not left streaming.
		radio.startCommand(0, 2);
		// END means the first player was released during the second start command itself.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		Screens.idleUntil(() -> players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
		radio.destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		// Exactly two players were made, so the stream error did not create a third.
		assertEquals(2, players.size());
	}

	@Test
	public void tvButtonOpensLiveTvPlayingStream() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The TV button opens NTVsporTvNow.
		main.findViewById(R.id.btn_tv).performClick();
		Intent next = Screens.nextStarted(main);
		assertEquals(NTVsporTvNow.class.getName(), next.getComponent().getClassName());

		NTVsporTvNow tv = Robolectric.buildActivity(NTVsporTvNow.class, next).setup().get();
		ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.videoView));
		// The video URI is set after the screen's load, so the test waits for it.
		Screens.idleUntil(() -> video.getVideoURIString() != null);
		assertEquals(TV, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// A dialog shows while the stream prepares, and onPrepared closes it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		video.getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void liveTvRetriesOnceThenShowsStreamError() {
		// Built with no intent, so the stream address comes from the screen's own load.
		NTVsporTvNow tv = Robolectric.buildActivity(NTVsporTvNow.class).setup().get();
		ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.videoView));
		Screens.idleUntil(() -> video.getOnErrorListener() != null);
		// The first error is retried silently: no toast, no finish, and the same URI back in START
		// state.
		video.getOnErrorListener().onError(null, 1, 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(tv.isFinishing());
		assertEquals(TV, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// The second error shows stream_error and finishes the screen.
		video.getOnErrorListener().onError(null, 1, 0);
		assertEquals(tv.getString(R.string.stream_error), ShadowToast.getTextOfLatestToast());
		assertTrue(tv.isFinishing());
	}
}
