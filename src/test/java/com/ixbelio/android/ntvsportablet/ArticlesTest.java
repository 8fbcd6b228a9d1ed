/*
 * Drives the author list, the article detail and the share screen through Robolectric, with
 * StandInServer started before each test so every screen loads its data from it. Each hop is made
 * by hand: a click, then the intent caught by Screens.nextStarted is handed to a newly built
 * activity. The tests follow Main's author button to a row's article and check its counts. They
 * also check that a like needs a stored login and counts once, that a missing network closes the
 * detail, that an unknown id leaves comments disabled, and that e-mail sharing carries the title.
 * A login reaches the detail only through the credentials that signUp stores on the Register
 * screen.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInServer;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Authors (from Main) and the ArticleDetail that its rows open, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Before
	public void startBackend() {
		// Every test builds screens that query the server during setup, so it is started before
		// each one.
		StandInServer.start();
	}

	@Test
	public void authorsListLatestArticlesAndRowOpensArticle() {
		// The default zone is kept here and restored in the finally block, so later tests in the
		// same run are not left in the zone set below.
		TimeZone zone = TimeZone.getDefault();
		// The expected date text of a row is compared as a fixed string, which only holds while
		// the default zone is the one set here.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00")); // the device's zone
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.btn_author).performClick();
			// Robolectric does not start the activity that Main asked for, so Authors is built
			// from the intent Main started.
			Authors authors = Robolectric.buildActivity(Authors.class, Screens.nextStarted(main)).setup().get();
			ListView list = authors.getListView();
			// Four rows must be in the adapter and at least one must be laid out, because
			// getChildAt(0) returns only a laid-out child.
			Screens.idleUntil(() -> list.getCount() == 4 && list.getChildCount() > 0);

			View row = list.getChildAt(0);
			assertEquals("Derbinin ardından: Orta saha kazandı, gol gelmedi", text(row, R.id.txt_article_title));
			assertEquals("Mert Aydın", text(row, R.id.txt_author_name));
			assertEquals("14 Mart 2025, 12:30", text(row, R.id.txt_datetime));

			// Clicks the first laid-out row at position 0 with id 0.
			list.performItemClick(row, 0, 0);
			Intent opened = Screens.nextStarted(authors);
			// The row hands its article on as the string extra "articleId", here "2001".
			assertEquals("2001", opened.getStringExtra("articleId"));
			ArticleDetail detail = Robolectric.buildActivity(ArticleDetail.class, opened).setup().get();
			WebView web = detail.findViewById(R.id.news_webview);
			// The WebView is read through the data of its last loadDataWithBaseURL, so only the
			// heading that opens the article text is matched.
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Derbinin ardından"));
			// The comment and like buttons show their counts as text and are looked up through the
			// window's decor view.
			assertEquals("1", text(detail.getWindow().getDecorView(), R.id.btn_comments));
			assertEquals("1", text(detail.getWindow().getDecorView(), R.id.btn_like));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void likeOnArticleNeedsLoginAndCountsOnce() {
		// No login is stored at this point, so the like click only shows the not_loggedin_like
		// toast.
		ArticleDetail guest = article("2002");
		guest.findViewById(R.id.btn_like).performClick();
		assertEquals(guest.getString(R.string.not_loggedin_like), ShadowToast.getTextOfLatestToast());

		// A new detail is built after signUp, so the screen under test is created while the new
		// credentials are stored.
		signUp();
		ArticleDetail detail = article("2002");
		Button like = detail.findViewById(R.id.btn_like);
		// The count is read from the button rather than fixed, so the check holds whatever likes
		// the article already has. Example: 3 before the click gives "4" after.
		int before = Integer.parseInt(like.getText().toString());
		like.performClick();
		assertEquals("Beğeniniz kaydedildi.", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), like.getText().toString());
		// The button is disabled once the like is recorded.
		assertFalse(like.isEnabled());

		// A further detail for the same article, with the same login, answers with no_like_again,
		// so a user's like counts once.
		article("2002").findViewById(R.id.btn_like).performClick();
		assertEquals(detail.getString(R.string.no_like_again), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articleOfflineOrWithoutDetailOpensWithoutCrash() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back before the second half of the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the detail shows network_not_connected and finishes itself, as
		// the next two asserts check.
		shadowOf(cm).setActiveNetworkInfo(null);
		ArticleDetail offline = article("2001");
		assertEquals(offline.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		assertTrue(offline.isFinishing());
		shadowOf(cm).setActiveNetworkInfo(network);

		// an article the service no longer has gives no detail, so no comments to read
		Button comments = article("2999").findViewById(R.id.btn_comments);
		// The button reads "0" and is disabled, so there is no comment list to open.
		assertEquals("0", comments.getText().toString());
		assertFalse(comments.isEnabled());
	}

	@Test
	public void articleShareOffersItsTitle() {
		ArticleDetail detail = article("2004");
		detail.findViewById(R.id.btn_share).performClick();
		// Share is built from the intent the detail started, and its e-mail button starts the mail
		// intent.
		Share share = Robolectric.buildActivity(Share.class, Screens.nextStarted(detail)).setup().get();
		share.findViewById(R.id.btn_email).performClick();
		Intent mail = Screens.nextStarted(share);
		assertEquals("Milli arada neler değişmeli?", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body ends with the article's id, "2004".
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("2004"));
	}

	/** Signs a fresh user up on the Register screen, which stores the credentials as a login. */
	private static void signUp() {
		// System.nanoTime makes each user name new, so repeated sign-ups against the same server
		// are not refused as taken.
		String user = "okur" + System.nanoTime();
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.edt_name, "Deniz");
		type(register, R.id.edt_surname, "Okur");
		type(register, R.id.edt_username, user);
		type(register, R.id.edt_email, user + "@example.com");
		type(register, R.id.edt_pass, "sifre123");
		type(register, R.id.edt_repass, "sifre123");
		register.findViewById(R.id.btn_signup).performClick();
		// Reaching UserShowInfo shows that the sign-up was accepted and the credentials stored.
		assertEquals(UserShowInfo.class.getName(), Screens.nextStarted(register).getComponent().getClassName());
	}

	private static ArticleDetail article(String id) {
		// Opens a detail directly with the same "articleId" extra that an Authors row passes on.
		return Robolectric.buildActivity(ArticleDetail.class, new Intent().putExtra("articleId", id)).setup().get();
	}

	private static void type(Register screen, int field, String value) {
		((EditText) screen.findViewById(field)).setText(value);
	}

	/**
	 * Takes any parent view, so it serves list rows and an activity's decor view alike.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
