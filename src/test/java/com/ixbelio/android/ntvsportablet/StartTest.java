/*
 * Runs the app's launch path under Robolectric with StandInServer started before each test. The
 * first test follows the splash's started intent into a real Main and draws Main's decor view into
 * a bitmap, using native graphics on a 1280 by 800 dp screen so the drawing has real pixels. The
 * second test takes the network away first and checks that the splash shows the
 * network_not_connected dialog and closes from its neutral button.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import backend.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start as a user opens it: the splash runs and its intent is followed to Main, whose
 * screenshot is written to target/main.png. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startBackend() {
		StandInServer.start();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w1280dp-h800dp")
	public void splashOpensMain() throws Exception {
		// setup() runs the full lifecycle, so the splash's own check has begun.
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = Screens.nextStarted(splash.get());
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started Main.
		assertTrue(splash.get().isFinishing());

		// Main is built from the splash's own intent, as the user would get it.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// A condition that is always true runs one looper pass, letting posted work finish before
		// drawing.
		Screens.idleUntil(() -> true);
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, set by the qualifiers above.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target folder if needed, so the file stream can open.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void splashWithoutNetworkShowsMessageAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash shows its warning in place of starting Main.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.get().getString(R.string.network_not_connected),
				shadowOf(dialog).getMessage().toString());
		// The dialog's neutral button closes the splash.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.idleUntil(() -> splash.get().isFinishing());
	}
}
