/*
 * Checks the comment list reached from news and article details and the AddComment screen that
 * posts to it, with StandInServer started before each test. Screens are chained by hand: a button
 * click, then the intent caught by Screens.nextStarted builds the next activity. Posting needs a
 * stored login, so logIn runs through the Login screen before any detail is built. A posted
 * comment is then looked for in the HTML that a later Comments screen loads into its WebView.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments (from NewsDetail and ArticleDetail) and AddComment, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	@Before
	public void startBackend() {
		// Every test loads items and comments from the server, so it is started before each one.
		StandInServer.start();
	}

	@Test
	public void commentsShowTheItemsStoredCommentsUnderItsTitle() {
		// News items are passed as "newsId" and articles as "articleId", and Comments shows the
		// item's title above its comments.
		Comments news = openComments(NewsDetail.class, "newsId", "1001");
		assertEquals("Derbide gol sesi çıkmadı", title(news));
		assertTrue(html(news).contains("İkinci yarıdaki pozisyon bence penaltıydı."));

		Comments article = openComments(ArticleDetail.class, "articleId", "2001");
		assertEquals("Derbinin ardından: Orta saha kazandı, gol gelmedi", title(article));
		assertTrue(html(article).contains("Orta saha yorumuna katılıyorum, çok güzel bir analiz."));
	}

	@Test
	public void loggedInUsersCommentIsStoredAndEmptyOneIsNotSent() {
		// The credentials must be stored before the detail and AddComment are built.
		logIn("demo", "demo123");
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, extra("newsId", "1003")).setup().get();
		detail.findViewById(R.id.btn_add_comment).performClick();
		AddComment add = Robolectric.buildActivity(AddComment.class, Screens.nextStarted(detail)).setup().get();

		// An empty comment gives the no_comment toast and the screen stays open.
		add.findViewById(R.id.btn_send).performClick();
		assertEquals(add.getString(R.string.no_comment), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// The nanoTime suffix keeps the text unique, so contains() cannot match a comment left by
		// an earlier run.
		String text = "Haber yorumu " + System.nanoTime();
		((EditText) add.findViewById(R.id.edt_comment)).setText(text);
		add.findViewById(R.id.btn_send).performClick();
		// AddComment finishes once the send has been answered, and only then is the success toast
		// read.
		Screens.idleUntil(add::isFinishing);
		assertEquals("Yorumunuz kaydedildi.", ShadowToast.getTextOfLatestToast());

		// The same detail's comments button opens a new Comments, which must load the list that
		// now holds the new text.
		detail.findViewById(R.id.btn_comments).performClick();
		Comments comments = Robolectric.buildActivity(Comments.class, Screens.nextStarted(detail)).setup().get();
		assertTrue(html(comments).contains(text));
	}

	/** A comment sent from an article is stored on the article, where its comments are read. */
	@Test
	public void commentOnArticleShowsInArticlesComments() {
		logIn("sporsever", "gol2024");
		ArticleDetail detail = Robolectric.buildActivity(ArticleDetail.class, extra("articleId", "2003")).setup().get();
		detail.findViewById(R.id.btn_add_comment).performClick();
		AddComment add = Robolectric.buildActivity(AddComment.class, Screens.nextStarted(detail)).setup().get();

		String text = "Makale yorumu " + System.nanoTime();
		((EditText) add.findViewById(R.id.edt_comment)).setText(text);
		add.findViewById(R.id.btn_send).performClick();
		// As with news, the screen closes after the send before its toast is read.
		Screens.idleUntil(add::isFinishing);
		assertEquals("Yorumunuz kaydedildi.", ShadowToast.getTextOfLatestToast());

		// The article is opened again from scratch, so the comment is read back from the server,
		// not from the screen that sent it.
		assertTrue(html(openComments(ArticleDetail.class, "articleId", "2003")).contains(text));
	}

	/** Logs in on the Login screen, which stores the credentials that the other screens read. */
	private static void logIn(String user, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edt_nickname)).setText(user);
		((EditText) login.findViewById(R.id.edt_pass)).setText(password);
		login.findViewById(R.id.btn_loginuser).performClick();
		// Reaching UserShowInfo shows that the login was accepted and the credentials stored.
		assertEquals(UserShowInfo.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
	}

	/** Opens the detail screen of an item and follows its comments button. */
	private static Comments openComments(Class<? extends Activity> detailScreen, String key, String id) {
		Activity detail = Robolectric.buildActivity(detailScreen, extra(key, id)).setup().get();
		detail.findViewById(R.id.btn_comments).performClick();
		// Comments is built from the intent the detail started for its comments button.
		return Robolectric.buildActivity(Comments.class, Screens.nextStarted(detail)).setup().get();
	}

	private static Intent extra(String key, String id) {
		return new Intent().putExtra(key, id);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txt_title)).getText().toString();
	}

	private static String html(Comments comments) {
		WebView web = comments.findViewById(R.id.comments_webview);
		// Reads the data of the last loadDataWithBaseURL call, the HTML the screen built, not a
		// rendered page.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
