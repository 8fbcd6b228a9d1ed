/*
 * Shows the comments for a news item or an article in a WebView, with the item's title above it.
 * onCreate reads newsId or articleId from the intent extras and fetches the title and the comments
 * HTML from the service. It loads that HTML into the WebView with a style rule that caps image
 * width, and any failure there shows an alert that closes the screen. Link taps stay inside the
 * WebView, each page start shows a please-wait dialog and checks the network, and the back key
 * walks the WebView history before leaving.
 */
package com.ixbelio.android.ntvsportablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixbelio.android.ntvsportablet.helpers.ArticleDetailInfo;
import com.ixbelio.android.ntvsportablet.helpers.ContentDetailInfo;
import com.ixbelio.android.ntvsportablet.ws.Services;

@SuppressLint("SetJavaScriptEnabled")
public class Comments extends BaseActivity {

    ProgressDialog myProgressDialog;

    Activity act;

    /**
     * Both are read from the intent; newsId wins, and articleId is used only when newsId is null.
     */
    String newsId, articleId;

    public Services service;

    WebView webview;

    private String content_news = null;
    private ContentDetailInfo content_title_news = null;
    private String content_article = null;
    private ArticleDetailInfo content_title_article = null;
    ConnectivityManager connectivity;
    Context context = this;
    ConnectivityManager cm;
    /**
     * Holds the string the service returned for the comments; it is loaded below as HTML data, not
     * navigated to.
     */
    String url = "";

    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups in the superclass's
        // onCreate already find this screen's views.
        setContentView(R.layout.comments);
        connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        super.onCreate(savedInstanceState);

        service = new Services();

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.txt_comments);

        webview = (WebView) findViewById(R.id.comments_webview);

        Bundle extras = getIntent().getExtras();
        // Without extras both ids stay null and the article branch below is taken.
        if (extras != null) {
            newsId = extras.getString("newsId");
            articleId = extras.getString("articleId");
        }

        // The service calls run directly in onCreate; any exception they throw, including one from
        // a null detail object, lands in the catch and shows the alert.
        try {
            if (newsId != null) {

                content_title_news = service.getContentDetail(newsId);
                content_news = service.getContentComments(newsId);
                String title = content_title_news.getContentTitle();
                url = content_news;
                txt_title.setText(title);

            } else {

                content_title_article = service.getArticleDetail(articleId);
                content_article = service.getArticleComments(articleId);
                String title = content_title_article.getArticleTitle();
                url = content_article;
                txt_title.setText(title);

            }
            webview = (WebView) findViewById(R.id.comments_webview);

            // JavaScript and file access are turned on for the loaded comments HTML.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setAllowFileAccess(true);
            if (BuildConfig.DEBUG) {
                Log.e("detaylar", url);
            }
            // The string is loaded as HTML data, prefixed with a style rule that keeps images
            // within the view's width; the first argument serves as the base URL for relative
            // links.
            webview.loadDataWithBaseURL("fake-url", "<style>img{max-width: 100%;}</style>" + url, "text/html", "UTF-8",
                    null);
            webview.setWebViewClient(new MyWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.popupheader_warning));
            alertDialog.setMessage(getString(R.string.service_not_connected));
            alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened from links inside the WebView; once that history
        // is empty, the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link opens in this same WebView rather than elsewhere, which builds the
            // history the back key walks through.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any dialog left from a previous load is dismissed first so that only one is showing.
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            myProgressDialog = ProgressDialog.show(Comments.this, "", getString(R.string.info_pleasewait), true);
            myProgressDialog.setCancelable(true);

            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Being offline at page start hides the WebView and shows an alert whose OK closes the
            // screen; the please-wait dialog shown above is not dismissed here.
            if (ni == null || !ni.isConnectedOrConnecting()) {
                view.setVisibility(View.GONE);
                AlertDialog alertDialog = new AlertDialog.Builder(Comments.this).create();
                alertDialog.setTitle(getString(R.string.popupheader_warning));
                alertDialog.setMessage(getString(R.string.network_not_connected));
                alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
        }
    }

}
