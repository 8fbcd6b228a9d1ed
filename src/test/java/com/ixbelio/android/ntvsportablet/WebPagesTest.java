package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Info, Score, Fixture and Points: web pages whose addresses come from the backend's settings. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void startBackend() {
		StandInServer.start();
	}

	@Test
	public void mainButtonsOpenTheSettingsPageOfEachScreen() {
		assertEquals("http://localhost/pages/info.html", loadedUrl(open(R.id.btn_info, Info.class), R.id.webViewInfo));
		assertEquals("http://localhost/pages/score.html", loadedUrl(open(R.id.btn_score, Score.class), R.id.points_webview));
		assertEquals("http://localhost/pages/fixture.html", loadedUrl(open(R.id.btn_fixture, Fixture.class), R.id.points_webview));
		assertEquals("http://localhost/pages/table.html", loadedUrl(open(R.id.btn_points, Points.class), R.id.points_webview));
	}

	/** A ScoreUrl extra replaces the LiveScore entry; refresh reloads the page shown now. */
	@Test
	public void scoreUrlExtraWinsAndRefreshReloadsTheShownPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class)
				.putExtra("ScoreUrl", "http://localhost/pages/fixture.html");
		Score score = Robolectric.buildActivity(Score.class, intent).setup().get();
		assertEquals("http://localhost/pages/fixture.html", loadedUrl(score, R.id.points_webview));

		for (Activity screen : new Activity[] { score, open(R.id.btn_fixture, Fixture.class), open(R.id.btn_points, Points.class) }) {
			loadedUrl(screen, R.id.points_webview);
			ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.points_webview));
			web.pushEntryToHistory("http://localhost/pages/info.html"); // the page moved on by itself
			screen.findViewById(R.id.btn_refresh).performClick();
			Screens.idleUntil(() -> "http://localhost/pages/info.html".equals(web.getLastLoadedUrl()));
		}
	}

	/** A page that starts again before it finishes, as a redirect does, leaves no wait dialog open. */
	@Test
	public void redirectedScorePageLeavesNoWaitDialogOpen() {
		Activity score = open(R.id.btn_score, Score.class);
		WebView web = score.findViewById(R.id.points_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "http://localhost/pages/score.html", null);
		client.onPageStarted(web, "http://localhost/pages/fixture.html", null);
		client.onPageFinished(web, "http://localhost/pages/fixture.html");
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
	}

	private static Activity open(int button, Class<? extends Activity> screen) {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(button).performClick();
		Intent next = Screens.nextStarted(main);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The page the screen's web view loads, once its background work has run. */
	private static String loadedUrl(Activity screen, int webViewId) {
		ShadowWebView web = shadowOf((WebView) screen.findViewById(webViewId));
		Screens.idleUntil(() -> web.getLastLoadedUrl() != null);
		return web.getLastLoadedUrl();
	}
}
