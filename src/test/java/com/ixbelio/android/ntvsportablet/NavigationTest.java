package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update prompt at start and the tab bar of the screens that carry it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void startBackend() {
		StandInServer.start();
		// updatenow is static and outlives a test, so it is reset both before and after each one.
		SplashScreen.updatenow = false;
	}

	@After
	public void clearLatestVersion() {
		System.clearProperty(StandInServer.LATEST_VERSION_PROPERTY);
		SplashScreen.updatenow = false;
	}

	/** Runs the splash until it asks about the newer version, and answers with the labelled button. */
	private static Intent answerUpdatePrompt(int button, int label) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.info_newversion), shadowOf(dialog).getMessage().toString());
		assertEquals(splash.getString(label), dialog.getButton(button).getText().toString());
		dialog.getButton(button).performClick();
		return Screens.nextStarted(splash);
	}

	// Another version on the update server asks first; cancel goes on to Main, update opens the
	// app's page.
	@Test
	public void newerVersionPromptsToUpdateOrGoOn() {
		// A latest version on the update server that differs from the app's, which makes the
		// splash prompt.
		System.setProperty(StandInServer.LATEST_VERSION_PROPERTY, "2");
		Intent goOn = answerUpdatePrompt(DialogInterface.BUTTON_NEGATIVE, R.string.btn_cancel);
		assertEquals(Main.class.getName(), goOn.getComponent().getClassName());

		// Clears the first dialog so the wait below stops only when the second prompt appears.
		ShadowAlertDialog.reset();
		Intent update = answerUpdatePrompt(DialogInterface.BUTTON_POSITIVE, R.string.btn_update);
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		// The update opens the store page of this package.
		assertEquals("market://details?id=com.ixbelio.android.ntvsportablet", update.getDataString());
	}

	// Each tab of the bar starts its screen.
	@Test
	public void tabBarStartsEachScreen() {
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		// Tabs and screens are paired by index, so both arrays must keep the same order.
		int[] tabs = { R.id.btn_home, R.id.btn_news, R.id.btn_score, R.id.btn_fixture, R.id.btn_points };
		Class<?>[] screens = { Main.class, News.class, Score.class, Fixture.class, Points.class };
		for (int i = 0; i < tabs.length; i++) {
			info.findViewById(tabs[i]).performClick();
			assertEquals(screens[i].getName(), Screens.nextStarted(info).getComponent().getClassName());
		}
	}
}
