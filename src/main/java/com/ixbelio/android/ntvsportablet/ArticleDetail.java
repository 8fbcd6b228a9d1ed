/*
 * Shows one article in a web view and wires its action buttons. onCreate reads the article id from
 * the intent into a static field, checks the connection, then fetches the article's detail
 * (comment and like counts) and its HTML body through Services on the calling thread. loadView and
 * openURL put that HTML into the WebView. The share, add-comment, comments and gallery buttons
 * start other screens with the id. The like button asks the service for the user's like state,
 * changes it and updates its counter. Last, a banner ad and a full-screen ad are requested with
 * the same ad unit code.
 */
package com.ixbelio.android.ntvsportablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.ArticleDetailInfo;
import com.ixbelio.android.ntvsportablet.helpers.IsUserLikedInfo;
import com.ixbelio.android.ntvsportablet.helpers.LikeStatusInfo;
import com.ixbelio.android.ntvsportablet.helpers.LikeUnlikeInfo;
import com.ixbelio.android.ntvsportablet.helpers.StatusInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

public class ArticleDetail extends BaseActivity {

	public Services service;
	Context context;
	WebView webview;
	ArticleDetailInfo detail;
	StatusInfo add_like;
	/**
	 * Static, so every instance shares it. Each onCreate with extras overwrites it, and without
	 * extras it keeps the value an earlier instance left, or null. The click listeners read it
	 * when clicked, not when they were created.
	 */
	public static String articleId = null;
	Activity act;
	/**
	 * HTML body from getArticle; openURL appends it after a style tag.
	 */
	private String content;
	/**
	 * One object is reused for the first like check and for each like click, so its setters run
	 * again before every call.
	 */
	IsUserLikedInfo is_params;
	private LikeUnlikeInfo add_params;
	private LikeStatusInfo isLiked;
	String galleryId = "";
	/**
	 * Kept as the string from the detail call. It is shown on the comments button and parsed later
	 * to decide whether that button is disabled.
	 */
	String comment_count = "0";
	/**
	 * Local like counter shown on the like button. It is set from the detail call and raised after
	 * a successful like.
	 */
	int like_count = 0;
	/**
	 * Duration used for every toast on this screen.
	 */
	int time = Toast.LENGTH_SHORT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.news_detail);

		super.onCreate(savedInstanceState);

		context = this;

		// A null username or password is treated below as not logged in, which blocks both
		// commenting and liking.
		final String username = loadLoginUserNamePref(this);
		final String password = loadLoginUserPassPref(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			articleId = extras.getString("articleId");

		} else {
			System.out.println("..oops!");
		}

		service = new Services();
		is_params = new IsUserLikedInfo();
		add_params = new LikeUnlikeInfo();

		if (!new CheckConn().checkInternetConnection(context)) {

			new CheckConn().MakeInternetToastText(context);
			// finish() does not stop onCreate, so it returns here before the button setup below,
			// which calls the service.
			finish();
			return;

		} else {

			// Both service calls and loadView share this try. A failure, including a like count
			// that parseInt rejects (for example null or "12a"), shows exc_article and skips
			// getArticle and loadView. onCreate still goes on to set up the buttons.
			try {

				// Get content from service
				detail = service.getArticleDetail(articleId);

				if (detail != null) {

					comment_count = detail.getCommentCount();
					// For example, a like count of "12" gives 12. A count that is not a number
					// throws before the body is fetched.
					like_count = Integer.parseInt(detail.getLikeCount());
				}
				content = service.getArticle(articleId);
				loadView();

			} catch (Exception e) {

				Toast.makeText(context,
						getResources().getString(R.string.exc_article), time)
						.show();
			}

		}

		// share button
		Button ShareButton = (Button) this.findViewById(R.id.btn_share);
		ShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {

					new CheckConn().MakeInternetToastText(context);

				} else {

					Intent intent = new Intent(ArticleDetail.this, Share.class);
					// Share gets the article id under the "newsId" key, not "articleId".
					intent.putExtra("newsId", articleId);
					ArticleDetail.this.startActivity(intent);
					tracker.trackEvent("ArticleDetail", "Share", articleId, 1);

				}
			}
		});

		// Add comment button
		Button AddCommentsButton = (Button) this
				.findViewById(R.id.btn_add_comment);
		AddCommentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {

					new CheckConn().MakeInternetToastText(context);

				} else {

					// KULLANICI GIRIS YAPMISSA
					if (username != null && password != null) {

						tracker.trackEvent("ArticleDetail", "AddComment",
								articleId, 1);
						Intent intent = new Intent(ArticleDetail.this,
								AddComment.class);
						// AddComment reads "articleId" and takes its article branch, which sends
						// target type "2". Its Cancel comes back by clearing down to a new
						// ArticleDetail.
						intent.putExtra("articleId", articleId);
						ArticleDetail.this.startActivity(intent);

					} else { // KULLANICI GIRIS YAPMAMISSA

						Toast.makeText(
								context,
								getResources().getString(R.string.not_loggedin),
								time).show();
					}

				}

			}
		});

		// Comments button
		// If there is no comment disable comments button
		Button CommentsButton = (Button) this.findViewById(R.id.btn_comments);
		// The comment count from the detail call is shown as the button label. It stays "0" when
		// the detail was not loaded.
		CommentsButton.setText(String.valueOf(comment_count));
		CommentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {

					new CheckConn().MakeInternetToastText(context);

				} else {

					tracker.trackEvent("ArticleDetail", "Comments", articleId,
							1);
					Intent intent = new Intent(ArticleDetail.this,
							Comments.class);
					intent.putExtra("articleId", articleId);
					ArticleDetail.this.startActivity(intent);
				}

			}
		});

		// like unlike button
		final Button LikeButton = (Button) this.findViewById(R.id.btn_like);

		// Target type "2" matches what AddComment and likeUnlike use for an article.
		is_params.setHedefID(articleId);
		is_params.setHedefTipi("2");
		is_params.setKullaniciAdi(username);
		
		// This runs outside any try block. A failed call gives null, shown as not liked; a null
		// getIsLiked() being unboxed ends onCreate before the remaining buttons and the ads.
		isLiked = service.isUserLiked(is_params);
		Boolean isliked = isLiked != null && isLiked.getIsLiked();

		// Not liked shows the active drawable; already liked shows the inactive one.
		if (!isliked) {

			LikeButton.setBackgroundResource(R.drawable.btn_interaktif_begen);

		} else {

			LikeButton
					.setBackgroundResource(R.drawable.btn_interaktif_begen_inactive);
		}

		LikeButton.setText(String.valueOf(like_count));

		LikeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {

					new CheckConn().MakeInternetToastText(context);

				} else {

					try {

						// KULLANICI GIRIS YAPMISSA
						if (username != null && password != null) {

							// The like state is fetched again on each click. A null reply or a
							// null getIsLiked() throws here and is caught below, which shows
							// like_false.
							is_params.setHedefID(articleId);
							is_params.setHedefTipi("2");
							is_params.setKullaniciAdi(username);
							isLiked = service.isUserLiked(is_params);
							Boolean isliked = isLiked.getIsLiked();

							if (!isliked) {

								// Only this branch calls likeUnlike, so a click can like but never
								// unlike.
								add_params.setBegenMi("true");
								add_params.setHedefID(articleId);
								add_params.setHedefTipi("2");
								add_params.setParola(password);
								add_params.setKullaniciAdi(username);

								add_like = service.likeUnlike(add_params);

								// A null reply or description throws after the request was already
								// sent. It is caught below and the button keeps its state.
								Toast.makeText(
										context,
										add_like.getDescription().toString(),
										time).show();

								LikeButton
										.setBackgroundResource(R.drawable.btn_interaktif_begen_inactive);

								// The count is refreshed after liking. If the server count is
								// higher it is taken, otherwise the local count goes up by one.
								// Local 5 with server 5 gives 6; local 5 with server 7 gives 7. A
								// null detail or a count that is not a number is swallowed, and
								// like_count stays as it was.
								detail = service.getArticleDetail(articleId);

								try {

									if (Integer.parseInt(detail.getLikeCount()) > like_count) {

										like_count = Integer.parseInt(detail
												.getLikeCount());
									} else {

										like_count = like_count + 1;
									}
								} catch (Exception e) {
									
								}

								LikeButton
										.setText(String.valueOf(like_count));

								// Disabled after one like, so a second click on this screen does
								// nothing until it is opened again.
								LikeButton.setEnabled(false);
								tracker.trackEvent("ArticleDetail",
										"LikeButton", articleId, 1);

							} else if (isliked) {

								Toast.makeText(
										context,
										getResources().getString(
												R.string.no_like_again), time)
										.show();

							}

						} else { // KULLANICI GIRIS YAPMAMISSA

							Toast.makeText(
									context,
									getResources().getString(
											R.string.not_loggedin_like), time)
									.show();
						}
					} catch (Exception e) {

						Toast.makeText(context,
								getResources().getString(R.string.like_false),
								time).show();
					}

				}
			}
		});

		// disable comments button
		if (comment_count != null) {

			// The default "0" when the detail call failed also disables the button.
			if (Integer.parseInt(comment_count) <= 0) {

				// Reached for counts of zero or less, such as "0" or "-1". A count parseInt
				// rejects throws here instead and ends onCreate before the gallery button and ads
				// are set up.
				CommentsButton.setEnabled(false);
				CommentsButton
						.setBackgroundResource(R.drawable.btn_interaktif_yorumoku_inactive);
			}
		}

		// If there is image gallery button work, else disable it
		Button GalleryButton = (Button) this
				.findViewById(R.id.btn_image_gallery);

		if (galleryId != "") { // Enable image gallery button

			GalleryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!new CheckConn().checkInternetConnection(context)) {

						new CheckConn().MakeInternetToastText(context);

					} else {

						// Sets tracker custom variable slot 1 and records a page view before
						// opening Photos with the gallery id.
						tracker.setCustomVar(1, "ArticleDetail", "Mobile App");
						tracker.trackPageView("/GalleryButton");
						Intent intent = new Intent(ArticleDetail.this,
								Photos.class);
						intent.putExtra("galleryId", galleryId);
						ArticleDetail.this.startActivity(intent);
					}
				}
			});

		} else { // Disable image gallery button

			GalleryButton.setEnabled(false);
			GalleryButton
					.setBackgroundResource(R.drawable.btn_interaktif_resim_galerisi_inactive);
		}

		// create ad with ad unit code and ad size
		createAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Yazarlar");

		// create full screen ad
		createFullScreenAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Yazarlar");

	}

	/**
	 * Builds a leaderboard-size banner for the given unit and adds it to adViewParent at full
	 * width and wrapped height. It then loads it with a "pos" extra of "10". Each call adds one
	 * more banner view.
	 */
	private void createAd(String adUnitCode) {

		// create ad with ad unit code and ad size
		LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);
		DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD,
				adUnitCode);

		// for DFP "pos" means position of the banner.
		// Ad unit on DFP response different for each pos.
		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "10");

		adViewParent.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// request ad
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(extras);

		adView.loadAd(adRequest);
	}

	/**
	 * Requests a full-screen ad for the same unit with "pos" "11". The listener is set after
	 * loadAd. Only onReceiveAd acts and shows the ad as soon as it arrives; a failed request does
	 * nothing visible.
	 */
	private void createFullScreenAd(String adUnitCode) {

		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this,
				adUnitCode);
		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "11");

		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(extras);

		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onDismissScreen(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onPresentScreen(Ad arg0) {

			}

			@Override
			public void onReceiveAd(Ad arg0) {

				// show ad when it is received from DFP
				if (arg0 == interstitialAd) {

					// The identity check makes only this ad object show itself, not any other ad
					// passed to the callback.
					interstitialAd.show();
				}

			}
		});

	}

	// load web view
	@SuppressLint("SetJavaScriptEnabled")
	public void loadView() {
		// JavaScript is turned on and file access off before the HTML is loaded. content must
		// already hold the body, because loadView is called only from onCreate after getArticle.
		webview = (WebView) findViewById(R.id.news_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(false);
		openURL(content);
	}

	// load content into web view, a style is added to scale images.
	private void openURL(String servis) {
		// The style tag limits every image to the view's width. Relative links in the body resolve
		// against the given base string. A null body is appended as the text "null" by Java string
		// concatenation.
		webview.loadDataWithBaseURL(
				"fake-url",
				"<style>img{max-width: 100%;}</style>" + servis, "text/html",
				"UTF-8", null);
		// The client is set after the load call and handles page events and link clicks from then
		// on.
		webview.setWebViewClient(new ArticleDetail.MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Every link opens inside this same WebView; returning true tells WebView the app has
		 * handled the navigation.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A dialog is created on every page start; the one from an earlier start (a redirect
			// or a followed link) is dismissed first.
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
			myProgressDialog = ProgressDialog.show(ArticleDetail.this, "",
					getString(R.string.info_pleasewait), true);
			myProgressDialog.setCancelable(true);
			// Connectivity is checked at each page start. When offline, the web view is hidden and
			// an alert is shown whose OK button closes the whole screen.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {

				view.setVisibility(View.GONE);

				AlertDialog alertDialog = new AlertDialog.Builder(
						ArticleDetail.this).create();
				alertDialog.setTitle(getString(R.string.popupheader_warning));
				alertDialog.setMessage(getString(R.string.network_not_connected));

				alertDialog.setButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								ArticleDetail.this.finish();
							}
						});

				alertDialog.show();

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed but the reference is kept, so a later page start or error
			// calls dismiss on the same dialog again.
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Dismisses the page-start dialog after a load error, so it does not stay on screen.
			if (myProgressDialog != null)
				myProgressDialog.dismiss();

		}
	}

}
