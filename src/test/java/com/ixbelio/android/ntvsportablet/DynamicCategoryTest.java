/*
 * Checks Main's dynamic category: its icon is compared pixel by pixel with the PNG read from the
 * stubs folder, and a tap is followed for each Target. For targets other than the data's own, a
 * system property is set before Main is built, since Main reads the category while it sets up.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import backend.StandInServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dynamic category on Main: its icon comes from the backend's ImageUrl, and a tap follows its
 * Target. The data's target is Haber; the other targets are served through the stand-in's
 * ntvspor.dynamicTarget property.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicCategoryTest {

	@Before
	public void startBackend() {
		// Main loads the category from the server during setup, so it is started before each test.
		StandInServer.start();
	}

	@After
	public void clearTarget() {
		// Clears the property so later tests see the data's own target.
		System.clearProperty(StandInServer.DYNAMIC_TARGET_PROPERTY);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void iconComesFromImageUrlAndHaberOpensNewsOfItsCategory() throws IOException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ImageView icon = main.findViewById(R.id.img_dynamic);
		// The icon's click listener being set is taken as the sign that the category has loaded.
		Screens.idleUntil(() -> shadowOf(icon).getOnClickListener() != null);
		Bitmap shown = ((BitmapDrawable) icon.getBackground()).getBitmap();
		// The path is relative to the working directory of the test run.
		byte[] png = Files.readAllBytes(Path.of("stubs", "data", "images", "futbol.png"));
		assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));

		icon.performClick();
		Intent next = Screens.nextStarted(main);
		assertEquals(News.class.getName(), next.getComponent().getClassName());
		// A Haber target opens News with the category's id as the string extra "categoryId".
		assertEquals("1", next.getStringExtra("categoryId"));
	}

	@Test
	public void canliSkorOpensTargetUrlInAViewer() {
		Intent next = tapWithTarget("CanliSkor");
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://localhost/pages/score.html", next.getDataString());
	}

	@Test
	public void canliYayinOpensLiveTv() {
		Intent next = tapWithTarget("CanliYayin");
		assertEquals(NTVsporTvNow.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isLive", false));
		assertEquals("http://localhost/streams/tv.m3u8", next.getStringExtra("videoPath"));
	}

	private static Intent tapWithTarget(String target) {
		// Set before Main is built, so the category Main loads carries this target.
		System.setProperty(StandInServer.DYNAMIC_TARGET_PROPERTY, target);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ImageView icon = main.findViewById(R.id.img_dynamic);
		// Besides the click listener, Main's intendService field must be set before the tap can be
		// followed.
		Screens.idleUntil(() -> shadowOf(icon).getOnClickListener() != null && main.intendService != null);
		icon.performClick();
		return Screens.nextStarted(main);
	}
}
