/*
 * Shows one news item with its actions and ads. onCreate reads the item id and ad parameters from
 * the intent extras. If a network is up, it fetches the item's counts, gallery id and HTML body
 * from Services, then renders the body through loadView and openURL. It then wires the share,
 * add-comment, comments, like and gallery buttons; each click checks connectivity again before it
 * starts another activity or calls the service. Add-comment and like also need the stored login
 * name and password. Like state is read through isUserLiked once at creation and again before each
 * like, and createAd finally places a banner and requests an interstitial that shows itself once
 * loaded.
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

import com.ixbelio.android.ntvsportablet.helpers.ContentDetailInfo;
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

public class NewsDetail extends BaseActivity {
	ConnectivityManager cm;
	ConnectivityManager connectivity;
	String newsId;
	Context context;
	Activity act;
	ContentDetailInfo detail;
	private LikeUnlikeInfo add_params;
	public Services service;
	private LikeStatusInfo isLiked;
	StatusInfo add_like;
	IsUserLikedInfo is_params;
	private String content;
	WebView webview;
	/**
	 * A galleryId of 0 disables the gallery button. galleryId, comment_count and like_count stay 0
	 * when the screen is offline or the fetch fails, so the buttons then show "0".
	 */
	int galleryId = 0;
	String url = null;
	int comment_count = 0;
	int like_count = 0;
	/**
	 * Toast duration used by every toast on this screen.
	 */
	int time = Toast.LENGTH_SHORT;
	String shareLink;

	// banner and interstitial ad parameters
	private String _adUnitId = null;
	/**
	 * The ad values come from the extras and go to createAd. They stay null or 0 when no extras
	 * were passed.
	 */
	private String _extraParam = null;
	private int _interstitialAdParam = 0;

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_detail);
		super.onCreate(savedInstanceState);
		connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		context = this;
		// Both are final so the click listeners can read them. They are read once here, so a login
		// made while this screen is open is not seen by the listeners.
		final String username = loadLoginUserNamePref(NewsDetail.this);
		final String password = loadLoginUserPassPref(NewsDetail.this);
		
		service = new Services();
		is_params = new IsUserLikedInfo();
		add_params = new LikeUnlikeInfo();
		Bundle extras = getIntent().getExtras();
		// Without extras, newsId stays null and the ad fields keep their defaults. Bundle.getInt
		// returns 0 for a missing key.
		if (extras != null) {
			newsId = extras.getString("newsId");

			_adUnitId = extras.getString("adUnitId");
			_extraParam = extras.getString("extraParam");
			_interstitialAdParam = extras.getInt("interstitialAdParam");
		} else {
			System.out.println("..oops!");
		}
		if (isOnline()) {
			try {
				// The detail call supplies the counts and gallery id, and getContent supplies the
				// HTML body. The body is stored in url because loadView hands that field to
				// openURL.
				detail = service.getContentDetail(newsId);
				comment_count = detail.getCommentCount();
				like_count = detail.getLikeCount();
				galleryId = detail.getPhotoGalleryID();
				content = service.getContent(newsId);
				url = content;
				loadView();
			} catch (Exception e) {
				// Any exception from the fetch or from loadView ends up here. The OK button
				// finishes the activity, but the button wiring below still runs first.
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.popupheader_warning));
				alertDialog.setMessage(getString(R.string.service_not_connected));
				alertDialog.setButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alertDialog.show();
			}
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.popupheader_warning));
			alertDialog.setMessage(getString(R.string.network_not_connected));
			alertDialog.setButton(getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.show();
		}

		// share button
		Button ShareButton = (Button) findViewById(R.id.btn_share);
		ShareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				
				// A fresh Services replaces the shared field, which the like listener also uses.
				service = null;
				service = new Services();
				
				if (!new CheckConn().checkInternetConnection(context)) {
					new CheckConn().MakeInternetToastText(context);
				} else {
					tracker.setCustomVar(1, "NewsDetail", "Mobile App");
					tracker.trackPageView("/Share");
					
					Intent goShare = new Intent(NewsDetail.this, Share.class);
					goShare.putExtra("newsId", newsId);

					// start the share activity
					startActivity(goShare);
				}
			}
		});

		// add comment button
		Button AddCommentsButton = (Button) findViewById(R.id.btn_add_comment);
		AddCommentsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {
					new CheckConn().MakeInternetToastText(context);
				} else {
					// A null name or password is treated as not logged in.
					if (username != null && password!=null) {
						tracker.setCustomVar(1, "NewsDetail", "Mobile App");
						tracker.trackPageView("/AddComment");
						
						Intent goAddComment = new Intent(NewsDetail.this,
								AddComment.class);
						goAddComment.putExtra("newsId", newsId);
						startActivity(goAddComment);
					} else {
						Toast.makeText(
								context,
								getResources().getString(R.string.not_loggedin),
								time).show();

					}
				}
			} 
		});

		// comment button
		Button CommentsButton = (Button) findViewById(R.id.btn_comments);
		// The label shows the count from creation time and is not refreshed after a comment is
		// added.
		CommentsButton.setText("" + comment_count);
		CommentsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!new CheckConn().checkInternetConnection(context)) {
					new CheckConn().MakeInternetToastText(context);
				} else {
					tracker.setCustomVar(1, "NewsDetail", "Mobile App");
					tracker.trackPageView("/Comments");
					
					Intent goComment = new Intent(NewsDetail.this,
							Comments.class);

					goComment.putExtra("newsId", newsId);
					startActivity(goComment);
				}
			}
		});

		final Button LikeButton = (Button) findViewById(R.id.btn_like);

		// Bu kullanicinin bu haberi begenip begenmedigini kontrol ediyoruz
		try {
			// Queries the like state for this item with type "1". The query runs even when
			// username is null; a failure leaves isLiked unset.
			is_params.setHedefID(newsId);
			is_params.setHedefTipi("1");
			is_params.setKullaniciAdi(username);

			isLiked = service.isUserLiked(is_params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Defaults to false, so if the query or the read fails, the button shows the active
		// drawable.
		Boolean isliked = false;
		try {
			isliked = isLiked.getIsLiked();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Not liked gives the active drawable and liked gives the inactive one. The button stays
		// clickable in both cases because the click checks the state again.
		if (!isliked) {
			LikeButton.setBackgroundResource(R.drawable.btn_interaktif_begen);

		} else {
			LikeButton.setBackgroundResource(R.drawable.btn_interaktif_begen_inactive);

		}

		LikeButton.setText("" + like_count);
		LikeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!new CheckConn().checkInternetConnection(context)) {
					new CheckConn().MakeInternetToastText(context);
				} else {
					// Any exception in the like flow, including a failed service call, shows the
					// like_false toast.
					try {
						if (username != null && password!=null) {

							// tekrar begeni oldu mu diye kontrol ediyoruz.
							is_params.setHedefID(newsId);
							is_params.setHedefTipi("1");
							is_params.setKullaniciAdi(username);
							// The like state is queried again before liking, so a like made
							// elsewhere since creation leads to the no_like_again toast instead.
							isLiked = service.isUserLiked(is_params);

							Boolean isliked = isLiked.getIsLiked();
							System.out.println("isliked == " + isliked);

							if (!isliked) {
								// The request carries "true", the item id, type "1" and the stored
								// credentials. The returned description is shown as a toast.
								add_params.setBegenMi("true");
								add_params.setHedefID(newsId);
								add_params.setHedefTipi("1");
								add_params.setParola(password);
								add_params.setKullaniciAdi(username);
								add_like = service.likeUnlike(add_params);
								Toast.makeText(context,
										add_like.getDescription().toString(),
										time).show();

								LikeButton
										.setBackgroundResource(R.drawable.btn_interaktif_begen_inactive);
								// The count is refreshed from the server, but only a higher value
								// is taken; otherwise it is bumped locally. Example: with
								// like_count 5, a server value of 5 gives 6, and a server value of
								// 7 gives 7.
								detail = service.getContentDetail(newsId);
								if (detail.getLikeCount() > like_count) {
									like_count = detail.getLikeCount();
								} else {
									like_count = like_count + 1;
								}

								LikeButton.setText("" + like_count);
								// Disabled so the same screen cannot send a second like.
								LikeButton.setEnabled(false);
								
								tracker.trackEvent("NewsDeatil", "Like", "Like", 1); // Google Analytics
							} else {
								Toast.makeText(
										context,
										getResources().getString(
												R.string.no_like_again), time)
										.show();
							}

						} else {
							Toast.makeText(
									context,
									getResources()
											.getString(
													R.string.not_loggedin_like),
									time).show();

						}

					} catch (Exception e1) {
						Toast.makeText(context,
								getResources().getString(R.string.like_false),
								time).show();
					}
				}
			}
		});

		// With no comments, the button is disabled and switched to its inactive drawable, which
		// overrides the listener set above.
		if (comment_count <= 0) {
			CommentsButton.setEnabled(false);
			CommentsButton.setBackgroundResource(R.drawable.btn_interaktif_yorumoku_inactive);
		}

		Button GalleryButton = (Button) findViewById(R.id.btn_image_gallery);

		// The nonzero gallery id gets a listener. Otherwise the button is disabled and gets its
		// inactive drawable.
		if (galleryId != 0) {

			if (galleryId != 0) {

				GalleryButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!new CheckConn().checkInternetConnection(context)) {
							new CheckConn().MakeInternetToastText(context);
						} else {
							tracker.setCustomVar(1, "NewsDetail", "Mobile App");
							tracker.trackPageView("/Photos");
							
							Intent goGalery = new Intent(NewsDetail.this,
									Photos.class);
							// The id is passed as a String extra, built by string concatenation.
							goGalery.putExtra("galleryId", "" + galleryId);
							startActivity(goGalery);
						}
					}
				});

			}

		} else {
			GalleryButton.setEnabled(false);
			GalleryButton.setBackgroundResource(R.drawable.btn_interaktif_resim_galerisi_inactive);
		}

		// Ads are requested whether or not the content loaded.
		createAd(_adUnitId, _extraParam, _interstitialAdParam);

	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; a null
	 * active network gives false.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadView() {
		webview = (WebView) findViewById(R.id.news_webview);
		// JavaScript and file access are enabled for the HTML body.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		openURL(url);
	}

	/**
	 * Keeps link navigation inside the WebView, shows a cancelable progress dialog while a page
	 * loads, and alerts and finishes the activity if there is no network when a page starts.
	 */
	private class MyWebViewClient extends WebViewClient {

		/**
		 * Loading the link in the same view and returning true keeps navigation out of other apps.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start opens a new dialog into myProgressDialog, after dismissing the one
			// from an earlier start.
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
			myProgressDialog = ProgressDialog.show(NewsDetail.this, "",
					getString(R.string.info_pleasewait), true);
			myProgressDialog.setCancelable(true);
			cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// With no network, the page view is hidden and an alert is shown whose OK finishes the
			// activity. The progress dialog opened above stays up.
			if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
				view.setVisibility(View.GONE);

				AlertDialog alertDialog = new AlertDialog.Builder(
						NewsDetail.this).create();
				alertDialog.setTitle(getString(R.string.popupheader_warning));
				alertDialog.setMessage(getString(R.string.network_not_connected));
				alertDialog.setButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alertDialog.show();

			}
		}

		/**
		 * The dialog is dismissed on both a finished page and a load error, so neither case leaves
		 * it showing.
		 */
		public void onPageFinished(WebView view, String url) {

			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (myProgressDialog != null) {
				myProgressDialog.dismiss();
			}
		}

	}

	/**
	 * The body is wrapped with a style rule that caps each image at the container width, so wide
	 * images scale down instead of forcing horizontal scrolling. It is loaded as UTF-8 HTML with
	 * the given base URL and no history URL.
	 */
	private void openURL(String servis) {
		webview.loadDataWithBaseURL("fake-url",
				"<style>img{max-width: 100%;}</style>" + servis, "text/html",
				"UTF-8", null);
		webview.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Clears the parent first so repeated calls do not stack banners. It then adds a leaderboard
	 * banner with a "pos" of "10" and the extra parameter, and requests the interstitial with the
	 * same unit id.
	 */
	private void createAd(String adUnitId, String extraParam,
			int interstitialAdParam) {

		System.out.println("NewsDetail::createAd::adUnitId::" + adUnitId
				+ "::extraParam::" + extraParam + "::interstitialAdParam::"
				+ interstitialAdParam);

		// remove all subviews in this case. just in case
		LinearLayout adViewParent = (LinearLayout) findViewById(R.id.adViewParent);

		if (adViewParent.getChildCount() > 0)
			adViewParent.removeAllViews();

		// create and set parameters
		DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD, adUnitId);
		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "10");
		extras.addExtra("ntvsprcat", extraParam);

		adViewParent.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest();
		adRequest.setNetworkExtras(extras);

		// load ad
		adView.loadAd(adRequest);

		// load full screen ad
		createFullScreenAd(adUnitId, interstitialAdParam);
	}

	/**
	 * The category extra is attached only for a nonzero parameter. The listener shows the ad as
	 * soon as it is received. All other callbacks are empty, so a failed load does nothing
	 * visible.
	 */
	private void createFullScreenAd(String adUnitId, int interstitialAdParam) {

		System.out.println("NewsDetail::createFullScreenAd::adUnitId::"
				+ adUnitId + "::interstitialAdParam::" + interstitialAdParam);

		// create parameters
		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this,
				adUnitId);
		DfpExtras extras = new DfpExtras();
		extras.addExtra("ntvsprcat", "" + interstitialAdParam);

		// set parameters
		AdRequest adRequest = new AdRequest();
		if (interstitialAdParam != 0)
			adRequest.setNetworkExtras(extras);

		// load ad
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				// Identity check that the loaded ad is this interstitial.
				if (ad == interstitialAd) { // just to be sure
					interstitialAd.show();
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});
	}
}
