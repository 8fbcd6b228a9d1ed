/*
 * Drives the news screens under Robolectric, with StandInServer started before each test, checking
 * what each screen shows and which intent it starts next. Activities are built with
 * Robolectric.buildActivity, and every wait on background loading goes through Screens.idleUntil
 * or Screens.nextStarted, which run the main looper until a condition holds. The static helpers
 * chain together: news() builds a News and waits in loaded(), detailIntent() clicks a headline and
 * returns the intent it starts, and detail() builds a NewsDetail from that intent. signUp and
 * logIn must run before the NewsDetail whose like button should see a user.
 */
package com.ixbelio.android.ntvsportablet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import backend.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbelio.android.ntvsportablet.helpers.ContentsInfo;
import com.ixbelio.android.ntvsportablet.tools.ViewFlow;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The news screens as the app joins them, against the stand-in backend: News from Main (headline
 * flow, list, category panel, refresh), NewsDetail from a News headline or row (body, counts,
 * gallery, like) and Share from NewsDetail.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** Content 1001 of the stand-in data: the first headline of category 56, with gallery 301. */
	static final String TITLE_1001 = "Derbide gol sesi çıkmadı";
	/**
	 * Expected link in each share intent: Facebook's "u" query parameter, Twitter's "url"
	 * parameter and the mail's EXTRA_TEXT.
	 */
	static final String URL_1001 = "http://localhost/ws/getContent?id=1001";

	@Before
	public void startBackend() {
		// Runs before every test, so each test finds the server up before any activity loads.
		StandInServer.start();
	}

	@Test
	public void newsFromMainShowsHeadlinesAndListAndOpensRows() {
		// setup() runs create, start, postCreate, resume and visible, so Main is fully shown
		// before its button is clicked.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.btn_news).performClick();
		Intent toNews = Screens.nextStarted(main);
		assertNull(toNews.getExtras()); // so News takes category 56
		// the window is resized in place (no relaunch) while the first load still runs
		ActivityController<News> opened = Robolectric.buildActivity(News.class, toNews).create().start().postCreate(null).resume();
		// Copies the current configuration so that only the window bounds change, here to a 600 by
		// 800 rectangle.
		Configuration resized = new Configuration(opened.get().getResources().getConfiguration());
		resized.windowConfiguration.setBounds(new Rect(0, 0, 600, 800));
		opened.configurationChange(resized);
		// The lifecycle is finished only after the change; loaded() then waits for the list to
		// show and for five headlines in the same activity instance.
		News news = loaded(opened.visible().topActivityResumed(true).get());

		// The first five items of category 56 become the headlines, in order, and the rest go to
		// the list.
		assertEquals(List.of(1001, 1002, 1003, 1004, 1005), headlineIds(news));
		ListView list = news.getListView();
		assertEquals(13, list.getAdapter().getCount()); // 1006-1018
		// The detail intent carries the content id as a String extra, not an int.
		assertEquals("1001", detailIntent(news, 0).getStringExtra("newsId"));
		// List position 0 is content 1006, because 1001 to 1005 are headlines.
		shadowOf(list).performItemClick(0);
		assertEquals("1006", Screens.nextStarted(news).getStringExtra("newsId"));
		shadowOf(list).performItemClick(2); // 1008, CanliSkor
		// The row's type picks the target screen, and a score row passes its page in the
		// "ScoreUrl" extra.
		Intent score = Screens.nextStarted(news);
		assertEquals(Score.class.getName(), score.getComponent().getClassName());
		assertEquals("http://localhost/pages/score.html", score.getStringExtra("ScoreUrl"));
		shadowOf(list).performItemClick(3); // 1009, CanliYayin
		Intent video = Screens.nextStarted(news);
		assertEquals(Videos.class.getName(), video.getComponent().getClassName());
		assertEquals("http://localhost/streams/tv.m3u8", video.getStringExtra("videoPath"));
	}

	@Test
	public void newsCategoryFromExtraAndPanelAndRefreshReload() {
		// as Main's dynamic category button opens it; that button gets its click only once its icon
		// loads, which a JVM does not do (URL.getContent gives no InputStream for an image)
		Intent toNews = new Intent().putExtra("categoryId", "1");
		// A string extra of "1" selects category 1 in place of the default.
		News news = loaded(Robolectric.buildActivity(News.class, toNews).setup().get());
		assertEquals(List.of(1001, 1003, 1005, 1010, 1013), headlineIds(news));
		// Five headlines plus one row means category 1 holds six items.
		assertEquals(1, news.getListView().getAdapter().getCount()); // 1016

		// the panel lists the categories; offline a pick only tells so
		news.findViewById(R.id.btn_cat_menu).performClick();
		// The menu button shows the category panel.
		assertEquals(View.VISIBLE, news.findViewById(R.id.ll_categories).getVisibility());
		ListView categories = news.findViewById(R.id.list2);
		assertEquals(4, categories.getAdapter().getCount());
		int basketball = shadowOf(categories).findIndexOfItemContainingText("Basketbol");
		// The active network is saved here so it can be restored after the offline pick.
		ConnectivityManager cm = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is how News sees being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(categories).performItemClick(basketball);
		assertEquals(news.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		// The offline pick leaves the shown headlines as they were.
		assertEquals(List.of(1001, 1003, 1005, 1010, 1013), headlineIds(news));
		shadowOf(cm).setActiveNetworkInfo(network);
		shadowOf(categories).performItemClick(basketball);
		loaded(news);
		// The Basketbol category fills exactly five headlines, so no list rows remain.
		assertEquals(List.of(1002, 1006, 1011, 1014, 1017), headlineIds(news));
		assertEquals(0, news.getListView().getAdapter().getCount());
		// A successful pick also hides the panel.
		assertEquals(View.GONE, news.findViewById(R.id.ll_categories).getVisibility());

		// refresh fetches the category again rather than showing the kept list
		List<ContentsInfo> shown = news.contents;
		news.findViewById(R.id.btn_ref_btn).performClick();
		loaded(news);
		assertNotSame(shown, news.contents);
		assertEquals(List.of(1002, 1006, 1011, 1014, 1017), headlineIds(news));

		// a category with fewer than five items shows them all as headlines and no list rows
		shadowOf(categories).performItemClick(shadowOf(categories).findIndexOfItemContainingText("Voleybol"));
		// Passes 4 because loaded(news) would wait for five headlines and time out.
		loaded(news, 4);
		assertEquals(List.of(1004, 1007, 1012, 1015), headlineIds(news));
		assertEquals(0, news.getListView().getAdapter().getCount());
	}

	@Test
	public void newsOfUnknownCategoryShowsServiceErrorAndCloses() {
		// Category "999" is not in the server's data.
		Intent toNews = new Intent().putExtra("categoryId", "999");
		News news = Robolectric.buildActivity(News.class, toNews).setup().get();
		Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the service error dialog appears, and its positive button finishes News.
		assertEquals(news.getString(R.string.service_not_connected), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(news::isFinishing);
	}

	@Test
	public void categoriesListsCategoriesAndRowOpensNews() {
		Categories categories = Robolectric.buildActivity(Categories.class).setup().get();
		ListView list = categories.getListView();
		// The rows load in the background, so the test waits until all four categories are laid
		// out.
		Screens.idleUntil(() -> list.getChildCount() == 4);
		int basketball = shadowOf(list).findIndexOfItemContainingText("Basketbol");
		shadowOf(list).performItemClick(basketball);
		Intent toNews = Screens.nextStarted(categories);
		assertEquals(News.class.getName(), toNews.getComponent().getClassName());
		// The category id travels as the String extra "categoryId", here "5" for Basketbol.
		assertEquals("5", toNews.getStringExtra("categoryId"));
	}

	@Test
	public void newsDetailShowsBodyAndCountsAndOpensGallery() throws Exception {
		NewsDetail detail = detail(detailIntent(news(), 0)); // 1001
		WebView web = detail.findViewById(R.id.news_webview);
		// The body is loaded as HTML data with the title inside an h1 element.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>" + TITLE_1001 + "</h1>"));
		// Counts are read from the server at run time, so they match whatever earlier tests have
		// liked or commented.
		JsonObject server = contentDetail("1001");
		Button comments = detail.findViewById(R.id.btn_comments);
		assertEquals(server.get("CommentCount").getAsString(), comments.getText().toString());
		assertTrue(comments.isEnabled());
		assertEquals(server.get("LikeCount").getAsString(), ((Button) detail.findViewById(R.id.btn_like)).getText().toString());

		detail.findViewById(R.id.btn_image_gallery).performClick();
		Intent toPhotos = Screens.nextStarted(detail);
		// The gallery button passes the content's gallery id, and Photos shows one pager page per
		// photo, three here.
		assertEquals("301", toPhotos.getStringExtra("galleryId"));
		Photos photos = Robolectric.buildActivity(Photos.class, toPhotos).setup().get();
		assertEquals(3, ((ViewPager) photos.findViewById(R.id.mygallery)).getAdapter().getCount());
	}

	@Test
	public void newsDetailWithoutCommentsOrGalleryDisablesThem() {
		News news = news();
		// List position 8 is content 1014, counting from 1006 at position 0.
		shadowOf(news.getListView()).performItemClick(8); // 1014: no comments or gallery in the data
		NewsDetail detail = detail(Screens.nextStarted(news));
		Button comments = detail.findViewById(R.id.btn_comments);
		// With no comments the button reads "0" and is disabled.
		assertEquals("0", comments.getText().toString());
		assertFalse(comments.isEnabled());
		assertFalse(detail.findViewById(R.id.btn_image_gallery).isEnabled());
	}

	@Test
	public void likeByLoggedInUserShowsAnswerRaisesCountAndDisables() {
		// System.nanoTime makes the user name differ on each call, so this sign-up does not meet
		// an existing name.
		signUp("okur" + System.nanoTime());
		NewsDetail detail = detail(detailIntent(news(), 1)); // 1002
		Button like = detail.findViewById(R.id.btn_like);
		// The count is parsed from the button text, so the text must stay a plain integer.
		int before = Integer.parseInt(like.getText().toString());
		like.performClick();
		assertEquals("Beğeniniz kaydedildi.", ShadowToast.getTextOfLatestToast());
		// After the server accepts the like, the button shows the count plus one and is disabled.
		assertEquals("" + (before + 1), like.getText().toString());
		assertFalse(like.isEnabled());
	}

	@Test
	public void likeWithoutLoginOrAgainIsRefused() {
		// Content 1001 is already liked by the user that logIn uses below.
		Intent toDetail = detailIntent(news(), 0); // 1001, liked by sporsever in the data
		NewsDetail detail = detail(toDetail);
		detail.findViewById(R.id.btn_like).performClick();
		// With no stored login the like is refused with not_loggedin_like.
		assertEquals(detail.getString(R.string.not_loggedin_like), ShadowToast.getTextOfLatestToast());

		logIn("sporsever", "gol2024");
		// A new NewsDetail is built from the same intent once logIn has stored the login.
		detail = detail(toDetail);
		Button like = detail.findViewById(R.id.btn_like);
		String count = like.getText().toString();
		like.performClick();
		assertEquals(detail.getString(R.string.no_like_again), ShadowToast.getTextOfLatestToast());
		// A refused second like leaves the count text unchanged.
		assertEquals(count, like.getText().toString());
	}

	@Test
	public void shareFromNewsDetailCarriesTitleAndUrl() {
		NewsDetail detail = detail(detailIntent(news(), 0)); // 1001
		detail.findViewById(R.id.btn_share).performClick();
		// Share is built from the intent NewsDetail started, which carries the title and link.
		Share share = Robolectric.buildActivity(Share.class, Screens.nextStarted(detail)).setup().get();

		// Each share button starts its own intent, read in click order: Facebook, then Twitter,
		// then e-mail.
		share.findViewById(R.id.btn_facebook).performClick();
		Intent first = Screens.nextStarted(share);
		assertEquals(URL_1001, first.getData().getQueryParameter("u"));
		assertEquals(TITLE_1001, first.getStringExtra(Intent.EXTRA_TEXT));
		share.findViewById(R.id.btn_twitter).performClick();
		Intent second = Screens.nextStarted(share);
		assertEquals(TITLE_1001, second.getData().getQueryParameter("text"));
		assertEquals(URL_1001, second.getData().getQueryParameter("url"));
		share.findViewById(R.id.btn_email).performClick();
		Intent mail = Screens.nextStarted(share);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(TITLE_1001, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(URL_1001, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** News of the default category, shown, as Main's news button opens it. */
	static News news() {
		// An empty intent has no extras, so News takes its default category, as it does when
		// opened from Main.
		return loaded(Robolectric.buildActivity(News.class, new Intent()).setup().get());
	}

	/** Waits until the News screen shows its contents. */
	static News loaded(News news) {
		// Five is the headline count when a category has at least five items.
		return loaded(news, 5);
	}

	/** Waits until the News screen shows its contents with the given number of headlines. */
	static News loaded(News news, int headlines) {
		// Both conditions must hold together, so a visible list with a partly built headline flow
		// still counts as not loaded.
		Screens.idleUntil(() -> news.getListView().getVisibility() == View.VISIBLE
				&& ((ViewFlow) news.findViewById(R.id.viewflow)).getChildCount() == headlines);
		return news;
	}

	/**
	 * Returns each headline view's tag in flow order, and List.of rejects a null tag with a
	 * NullPointerException.
	 */
	static List<Object> headlineIds(News news) {
		ViewFlow flow = news.findViewById(R.id.viewflow);
		Object[] ids = new Object[flow.getChildCount()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = flow.getChildAt(i).getTag();
		return List.of(ids);
	}

	/** Clicks a headline of the flow and returns the NewsDetail intent it starts. */
	static Intent detailIntent(News news, int headline) {
		((ViewFlow) news.findViewById(R.id.viewflow)).getChildAt(headline).performClick();
		Intent next = Screens.nextStarted(news);
		// Fails at once if the headline opens any screen other than NewsDetail.
		assertEquals(NewsDetail.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static NewsDetail detail(Intent toDetail) {
		// setup() runs the whole lifecycle, so the detail's own loading has started when this
		// returns.
		return Robolectric.buildActivity(NewsDetail.class, toDetail).setup().get();
	}

	/** The stand-in's current detail of a content item, for counts that other tests may change. */
	static JsonObject contentDetail(String id) throws Exception {
		// Asks the server directly over HTTP, and try-with-resources closes the stream whether or
		// not parsing succeeds.
		try (InputStream in = new URL("http://localhost/ws/getContentDetail?id=" + id).openStream()) {
			// Reads the whole body as UTF-8 and expects a JSON object at the top level.
			return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
		}
	}

	/** Signs a new user up on the Register screen, which stores the login. */
	static void signUp(String name) {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		for (int id : new int[] { R.id.edt_username, R.id.edt_name, R.id.edt_surname })
			((EditText) register.findViewById(id)).setText(name);
		((EditText) register.findViewById(R.id.edt_email)).setText(name + "@example.com");
		((EditText) register.findViewById(R.id.edt_pass)).setText("sifre123");
		((EditText) register.findViewById(R.id.edt_repass)).setText("sifre123");
		register.findViewById(R.id.btn_signup).performClick();
		// Sign-up success is seen as Register starting UserShowInfo.
		assertEquals(UserShowInfo.class.getName(), Screens.nextStarted(register).getComponent().getClassName());
	}

	/** Logs in on the Login screen, which stores the login. */
	static void logIn(String name, String password) {
		// Logs in with the given name and password on a new Login screen.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.edt_nickname)).setText(name);
		((EditText) login.findViewById(R.id.edt_pass)).setText(password);
		login.findViewById(R.id.btn_loginuser).performClick();
		// Login success is seen as Login starting UserShowInfo.
		assertEquals(UserShowInfo.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
	}
}
