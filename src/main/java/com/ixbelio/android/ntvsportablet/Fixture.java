/*
 * Shows the fixture web page in a WebView, marks the fixture tab as the active one, and places a
 * banner ad and an interstitial ad. The page URL comes from the application's list of key/value
 * HTML addresses, using the entry whose key is "Fixture" in any letter case. onCreate reads that
 * list, loadView picks the entry, and openURL loads it and installs MyWebViewClient. That client
 * keeps links inside the WebView and shows a progress dialog for each page. The refresh button
 * either closes the screen when offline or runs Async, which reloads the WebView's current URL.
 * The back key steps through WebView history before leaving the screen.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class Fixture extends BaseActivity{

	WebView webview;
	private NTVspor application;
	ProgressDialog myProgressDialog;
	Activity act;
	ConnectivityManager cm;
    /**
     * Starts as null; loadView fetches the list again if onCreate could not get it.
     */
    List<HtmlAddressInfo> htmladdress = null;
    ConnectivityManager connectivity;
	/**
	 * Captured once so the anonymous listeners and the Async task can reach this activity as their
	 * Context.
	 */
	Context context=this;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // these views in place.
        setContentView(R.layout.points);
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);     
        super.onCreate(savedInstanceState);
        this.application = ((NTVspor) getApplication());
        // A failure here is only logged, so loadView still runs and gets a second chance at the
        // list.
        try {
			this.htmladdress = this.application.getHtmladdress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // The current screen's tab is disabled so that tapping it again does nothing.
	    Button tab4=(Button)findViewById(R.id.btn_fixture);
	    tab4.setBackgroundResource(R.drawable.btn_nav_fikstur_active);
	    tab4.setEnabled(false);
        TextView title=(TextView)findViewById(R.id.txt_title);
        title.setText(R.string.txt_fixture);
        Button btn_refresh=(Button)findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connection the screen shows the toast and closes itself instead of
				// refreshing.
				if(new CheckConn().checkInternetConnection(context)==false){
					new CheckConn().MakeInternetToastText(context);
					finish();
				}
				else{
					new Async(context).execute();
				}
			}
		});
		this.loadView();
        String adUnitId = "YOUR_FIXTURE_AD_UNIT_ID";
	        createAd(adUnitId);
	        createFullScreenAd(adUnitId);
    }
	
    /**
     * Builds a leaderboard-sized DfpAdView and adds it to adViewParent at full width and wrapped
     * height. It then loads the ad with a request that carries the network extra "pos" = "10".
     */
    private void createAd(String adUnitId) {
 		AdSize adSize = AdSize.IAB_LEADERBOARD;
 		LinearLayout adViewParent = (LinearLayout)findViewById(R.id.adViewParent);
 		DfpAdView adView = new DfpAdView(this, adSize, adUnitId);
 		DfpExtras extras = new DfpExtras();
		extras.addExtra("pos", "10"); 
 		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
 				ViewGroup.LayoutParams.MATCH_PARENT,
 				ViewGroup.LayoutParams.WRAP_CONTENT);
 		adViewParent.addView(adView,params);
 	    AdRequest adRequest = new AdRequest();
 	    adRequest.setNetworkExtras(extras);
 		adView.loadAd(adRequest);
 	}
     
     
     /**
      * Uses the same ad unit ID as the banner, but its request carries "pos" = "11".
      */
     private void createFullScreenAd(String adUnitId){
 		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);
	 	DfpExtras extras = new DfpExtras();
	 	extras.addExtra("pos", "11"); 
	 	AdRequest adRequest = new AdRequest();
	    adRequest.setNetworkExtras(extras);
	    interstitialAd.loadAd(adRequest);
	    
	    // The interstitial is shown as soon as it has been received.
        interstitialAd.setAdListener(new AdListener(){
			public void onDismissScreen(Ad ad) {
			}
			public void onFailedToReceiveAd(Ad ad,
					AdRequest.ErrorCode errorCode) {
			}
			public void onLeaveApplication(Ad ad) {
			}
			public void onPresentScreen(Ad ad) {
			}
			@Override
			public void onReceiveAd(Ad ad) {
				 // Compares by identity, so the callback only acts for this exact interstitial
				 // instance.
				 if (ad == interstitialAd) {
					 interstitialAd.show();
		         }
			}
           
       }); 
        
     }
    
	/**
	 * Turns on JavaScript and file access before any load. Every entry keyed "Fixture" leads to an
	 * openURL call, so duplicate entries are loaded one after another. When no entry matches, the
	 * WebView stays empty. Any exception shows service_not_connected and finishes the activity.
	 */
	public void loadView(){
		webview=(WebView)findViewById(R.id.points_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);	
		try{
			if(htmladdress==null)
				this.htmladdress = this.application.getHtmladdress();
			if(htmladdress!=null)
				for(int i=0;i<this.htmladdress.size();i++){
					if(htmladdress.get(i).getKey().equalsIgnoreCase("Fixture")){
						openURL(this.htmladdress.get(i).getValue());
					}
				}
		}
		catch(Exception err){
			err.printStackTrace();
			Toast.makeText(context, R.string.service_not_connected, Toast.LENGTH_SHORT).show();
			finish();
		}
	} 
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Each call loads the URL and then installs a fresh MyWebViewClient.
	 */
	private void openURL(String servis) {
			webview.loadUrl(servis);
		webview.setWebViewClient(new MyWebViewClient());
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(final WebView view, String url,Bitmap favicon) {
			try{
				if(myProgressDialog!=null)
				myProgressDialog.dismiss();
				myProgressDialog = ProgressDialog.show(Fixture.this, "",getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);
				cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if(cm.getActiveNetworkInfo()==null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()){
					view.setVisibility(android.view.View.GONE);
					AlertDialog alertDialog = new AlertDialog.Builder(Fixture.this).create();
					alertDialog.setTitle(getString(R.string.popupheader_warning));
					alertDialog.setMessage(getString(R.string.network_not_connected));
					alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					alertDialog.show();
				}
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			try{
				// Closing the dialog here and in onReceivedError ends the spinner whether the load
				// succeeds or fails.
				if(myProgressDialog!=null)
				myProgressDialog.dismiss();
				}catch(Exception er){
					er.printStackTrace();
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
			try{
				if(myProgressDialog!=null)
				myProgressDialog.dismiss();
				}catch(Exception er){
					er.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The key is consumed only when the WebView has history; otherwise the default back
	    // handling runs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	    	webview.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);		
	}
	
	/**
	 * doInBackground returns true at once, so the task only shows its dialog, dismisses it in
	 * onPostExecute, and then reloads the page the WebView is showing.
	 */
	public class Async extends AsyncTask<Void, Void, Boolean>{
		ProgressDialog dia;
		Context con;
			public Async(Context con){
				this.con=con;
				this.dia=new ProgressDialog(this.con);
			}
		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}
		protected void onPreExecute() {
			dia.setMessage("Puan durumu y\u00ef\u00bf\u00bdkleniyor");
			dia.show();
		};
		protected void onPostExecute(final Boolean success) {
			try{
				dia.dismiss();
			}
			catch(Exception err){
				err.printStackTrace();
			}
			// Whatever URL the WebView is on right now is reloaded, which may be a page reached
			// through a link rather than the fixture entry.
			String url=webview.getUrl();
			openURL(url);
		}
	}

}
