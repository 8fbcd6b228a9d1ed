package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.StandInServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The TV, radio and live schedules: six date buttons from today, and the shows of the tapped day
 * from the channel's feed on the stand-in. The screens' background tasks run in order on the
 * calling thread, so a tap's list is checked once its load has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

	static final int[] DAYS = { R.id.ll_date1, R.id.ll_date2, R.id.ll_date3, R.id.ll_date4, R.id.ll_date5, R.id.ll_date6 };

	@Before
	public void setUp() {
		StandInServer.start();
		// Only the background part runs inline. Results still post to the main looper, which tap
		// relies on.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// The default executor is restored so that later test classes are unaffected.
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	@Test
	public void tvScheduleShowsSixDaysFromTodayAndListsTheTappedDay() throws IOException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TimeTableTv tv = open(main, R.id.btn_timetable, TimeTableTv.class);
		LocalDate today = LocalDate.now();
		for (int i = 0; i < 6; i++) {
			View day = tv.findViewById(DAYS[i]);
			LocalDate date = today.plusDays(i);
			assertEquals(date.format(DateTimeFormatter.ofPattern("dd")), text(day, R.id.txt_day));
			// Month names are expected in the Turkish stand-alone form.
			assertEquals(date.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, Locale.forLanguageTag("tr")), text(day, R.id.txt_month));
			assertEquals(date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(day, R.id.txt_temp_date_full));
		}

		tap(tv, 2);
		assertEquals(shows("ntvsportv", today.plusDays(2)), rows(tv));
	}

	@Test
	public void radioAndLiveTabsListTheirChannelsDaysAndADayWithoutShowsListsNone() throws IOException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TimeTableTv tv = open(main, R.id.btn_timetable, TimeTableTv.class);
		LocalDate today = LocalDate.now();

		TimeTableRadio radio = open(tv, R.id.btn_radio, TimeTableRadio.class);
		tap(radio, 3);
		assertEquals(shows("ntvsporradyo", today.plusDays(3)), rows(radio));

		TimeTableLive live = open(tv, R.id.btn_live, TimeTableLive.class);
		assertEquals(shows("canliyayinlar", today), rows(live));
		// The loop counts down, so empty and busy each end at the lowest day index of their kind.
		// For example, if days 1 and 4 have no shows, empty ends at 1.
		int empty = 0, busy = 0;
		for (int i = 5; i >= 0; i--)
			if (shows("canliyayinlar", today.plusDays(i)).isEmpty())
				empty = i;
			else
				busy = i;
		tap(live, empty);
		assertTrue(rows(live).isEmpty());
		TextView info = live.findViewById(R.id.txt_stream_info);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(live.getString(R.string.info_stream), info.getText().toString());

		tap(live, busy);
		assertEquals(shows("canliyayinlar", today.plusDays(busy)), rows(live));
	}

	/**
	 * The radio page opened just as the connection drops: backing out of its warning closes the
	 * page as OK does, so no date tile is left to tap on a page whose tiles were never set up.
	 */
	@Test
	public void radioOpenedOfflineClosesWhenItsWarningIsBackedOutOf() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TimeTableTv tv = open(main, R.id.btn_timetable, TimeTableTv.class);
		tv.findViewById(R.id.btn_radio).performClick();
		Intent next = Screens.nextStarted(tv);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network drops after the intent is started but before the page is built, so the
		// page's own check sees it.
		shadowOf(cm).setActiveNetworkInfo(null);

		TimeTableRadio radio = Robolectric.buildActivity(TimeTableRadio.class, next).setup().get();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(radio.getString(R.string.network_not_connected), shadowOf(warning).getMessage().toString());
		// Backing out of the dialog must finish the page just as OK does.
		warning.onBackPressed();
		Screens.idleUntil(radio::isFinishing);
	}

	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent next = Screens.nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		// Idling with a condition that is already true runs the queued work once, so the first
		// load's rows are in place.
		Screens.idleUntil(() -> true);
		return activity;
	}

	/**
	 * Taps a date tile. Until the load's result reaches the UI thread, the list keeps the rows it
	 * was last told of.
	 */
	private static void tap(ListActivity screen, int day) {
		List<String> shown = rows(screen);
		screen.findViewById(DAYS[day]).performClick();
		// The click's result has not been posted yet, so the rows must still be the previous ones.
		// This proves the load reaches the list through the looper.
		assertEquals(shown, rows(screen));
		Screens.idleUntil(() -> true);
	}

	/** The list's rows as "hour title". */
	private static List<String> rows(ListActivity screen) {
		ListAdapter adapter = screen.getListView().getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound through the adapter rather than read from on-screen children, so
			// rows off screen are counted too.
			View row = adapter.getView(i, null, screen.getListView());
			rows.add(text(row, R.id.txt_time) + " " + text(row, R.id.txt_timetable_title));
		}
		return rows;
	}

	/** The shows of a channel on a day in the stand-in's data, as "hour title" in hour order. */
	private static List<String> shows(String channel, LocalDate day) throws IOException {
		// The file is keyed by channel, then by day-of-week name such as MONDAY, and is read
		// relative to the working directory.
		JsonObject schedule = JsonParser.parseString(Files.readString(Path.of("stubs", "data", "schedule.json"))).getAsJsonObject();
		List<String> shows = new ArrayList<>();
		for (JsonElement show : schedule.getAsJsonObject(channel).getAsJsonArray(day.getDayOfWeek().name()))
			shows.add(show.getAsJsonObject().get("hour").getAsString() + " " + show.getAsJsonObject().get("title").getAsString());
		// Sorting is plain string order, so "09:00" comes before "10:00" but "9:00" would come
		// after it. The app's rows must appear in this same order.
		shows.sort(null);
		return shows;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
