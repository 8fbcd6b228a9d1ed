/*
 * Opens the photo and video galleries from Main and follows a tapped row, with StandInServer
 * started before each test. Each hop is a click, then the intent caught by Screens.nextStarted
 * builds the next activity through openFromMain or by hand. Rows are read through the adapter's
 * getView, not through laid-out children. One test runs AsyncTask work on the calling thread to
 * show when the rows reach the adapter. Another drops the network after a row's intent has been
 * caught, so both the gallery and Photos can be checked offline.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import backend.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The photo and video galleries, opened from Main as the user does. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void startBackend() {
		// The galleries load their lists from the server, so it is started before each test.
		StandInServer.start();
	}

	@Test
	public void photoGalleryListsGalleriesAndPagesThroughTheTappedOne() {
		PhotoGallery gallery = openFromMain(R.id.btn_photo_gallery, PhotoGallery.class);
		ListView list = gallery.getListView();
		// The three gallery rows must be in the adapter before their titles are read.
		Screens.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals(List.of("Derbiden kareler", "Kupada yarı final sevinci", "Yıldızlar gecesi"),
				rowTexts(list, R.id.txt_photos_title));

		// getView makes a row view for position 1 without layout, and position and id 1 select the
		// second gallery.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = Screens.nextStarted(gallery);
		// The second gallery is passed on as the string extra "galleryId", "302".
		assertEquals("302", next.getStringExtra("galleryId"));
		Photos photos = Robolectric.buildActivity(Photos.class, next).setup().get();
		ViewPager pager = photos.findViewById(R.id.mygallery);
		// Photos sets the pager's adapter once the gallery's photos have loaded.
		Screens.idleUntil(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Kupada yarı final sevinci", text(photos, R.id.txt_title));
		assertEquals("Vadi Voleybol oyuncuları maç sayısının ardından.", text(photos, R.id.txt_summary));
		// The counter is shown from 1: the first page shows "1" of the total "3".
		assertEquals("1", text(photos, R.id.txt_current));
		assertEquals("3", text(photos, R.id.txt_last));

		pager.setCurrentItem(1);
		Screens.idleUntil(() -> true);
		// After moving to the second page, the summary switches to that photo and the counter
		// reads "2" while the total stays "3".
		assertEquals("Ece Tunalı 24 sayıyla maçın en skoreri oldu.", text(photos, R.id.txt_summary));
		assertEquals("2", text(photos, R.id.txt_current));
		assertEquals("3", text(photos, R.id.txt_last));
	}

	@Test
	public void videoGalleryListsVideosAndPlaysTheTappedOne() {
		VideoGallery gallery = openFromMain(R.id.btn_video_gallery, VideoGallery.class);
		ListView list = gallery.getListView();
		Screens.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals(List.of("Derbinin geniş özeti", "Uzatmada gelen galibiyetin öyküsü", "Haftanın en güzel 5 golü"),
				rowTexts(list, R.id.txt_photos_title));

		// Taps the third video, at position and id 2.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent next = Screens.nextStarted(gallery);
		assertEquals(Videos.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost/streams/video-403.mp4", next.getStringExtra("videoPath"));
		// The default given here is true, so a false result shows that the extra was set to false.
		assertFalse(next.getBooleanExtra("isLive", true));
		Videos videos = Robolectric.buildActivity(Videos.class, next).setup().get();
		ShadowVideoView video = shadowOf((VideoView) videos.findViewById(R.id.videoView));
		assertEquals("http://localhost/streams/video-403.mp4", video.getVideoURIString());
		// START means the Videos screen began playback with the given path during setup.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	/**
	 * The load runs on the calling thread here, so the list is looked at before the load's result
	 * reaches the UI thread: until then the adapter still counts the rows the list was told of.
	 */
	@Test
	public void videoGalleryRowsChangeOnlyWhenTheLoadReachesTheUiThread() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.btn_video_gallery).performClick();
		Intent next = Screens.nextStarted(main);
		// AsyncTask work now runs on the calling thread, and the finally block sets the executor
		// back to null so later tests get the default one.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			// Only created and started, not resumed, so any load started later has not yet been
			// looked at.
			ActivityController<VideoGallery> gallery = Robolectric.buildActivity(VideoGallery.class, next).create().start();
			ListView list = gallery.get().getListView();
			// Before resume the list has no rows.
			assertEquals(0, list.getAdapter().getCount());
			// After resume and visible, the loaded rows arrive and the count reaches three.
			gallery.resume().visible();
			Screens.idleUntil(() -> list.getAdapter().getCount() == 3);
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
	}

	/** Once the connection drops, a gallery row only warns, and Photos warns and closes on OK. */
	@Test
	public void offlineRowTapOnlyWarnsAndPhotosCloses() {
		PhotoGallery gallery = openFromMain(R.id.btn_photo_gallery, PhotoGallery.class);
		ListView list = gallery.getListView();
		Screens.idleUntil(() -> list.getAdapter().getCount() == 3);
		// The first row is tapped while still online, so its intent can be used later to build
		// Photos offline.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent photosIntent = Screens.nextStarted(gallery);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here on there is no active network.
		shadowOf(cm).setActiveNetworkInfo(null);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(gallery.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		// Offline, a row tap only shows network_not_connected and starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());

		Photos photos = Robolectric.buildActivity(Photos.class, photosIntent).setup().get();
		// Offline, Photos shows an alert with the network message, and its OK button closes the
		// screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(photos.getString(R.string.network_not_connected), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(photos::isFinishing);
	}

	private static <T extends Activity> T openFromMain(int button, Class<T> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(button).performClick();
		Intent next = Screens.nextStarted(main);
		// Asserts that the button leads to the expected class before that screen is built.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static List<String> rowTexts(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes getView build a new row each time, so every row is read,
			// laid out or not.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
