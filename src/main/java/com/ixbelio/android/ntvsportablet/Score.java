package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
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

/**
 * Live score screen: opens a URL passed in through the "ScoreUrl" extra, or else the "LiveScore"
 * entry from the address list.
 */
public class Score extends BaseActivity 
{
	/**
	 * @param webview
	 * Reference for main web view
	 */
	WebView webview;
	/**
	 * @param htmladdress
	 * list that contains url's
	 */
	List<HtmlAddressInfo> htmladdress = null;
	
	/**
	 * receive connection info
	 */
	ConnectivityManager cm;
	ConnectivityManager connectivity;
	
	Activity act;
		
	ProgressDialog myProgressDialog ;
	Context context = this;
	private NTVspor application;
	String url;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) 
	{  
        // Reuses the league table layout, so the web view and ad container ids are the same as on
        // that screen.
        setContentView(R.layout.points); 
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        super.onCreate(savedInstanceState);
        // Get our static object
        application = (NTVspor)getApplication();
        try{
    		htmladdress = application.getHtmladdress(); // get addresses
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        Bundle extras = getIntent().getExtras();
		// Any extras bundle, even one without "ScoreUrl", skips the list, and url can then be
		// null.
		if(extras !=null)
		{
			url = extras.getString("ScoreUrl");
		}
		else if(htmladdress != null)
		{			
			// The last entry keyed "LiveScore", ignoring case, wins; with no match or no list url
			// stays null.
			for(int i = 0;i<htmladdress.size();i++)
			{
				if(htmladdress.get(i).getKey().equalsIgnoreCase("LiveScore"))
				{
					url = htmladdress.get(i).getValue();
				}
			}
			
        }
		Button tab3 = (Button)findViewById(R.id.btn_score);
		tab3.setBackgroundResource(R.drawable.btn_nav_canli_skor_active);
		tab3.setEnabled(false);
		TextView t = (TextView) findViewById(R.id.txt_title);
		t.setText(R.string.txt_score);

		
		Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, R.string.info_pleasewait, 1000).show();
				if(!new CheckConn().checkInternetConnection(context))
				{
					new CheckConn().MakeInternetToastText(context);
					finish();
				}
				else
				{
					// Refresh reloads the page the web view shows now, which may be a different
					// page from the first one opened.
					url=webview.getUrl();
					openURL(url);
				}
			}
		});
        
        // Called here once, unlike the league table screen, so coming back to this screen does not
        // reload it.
        loadView();
        
        /* DoubleClick for Mobile Start */
		// Initiate ad units and set adunitid's
        createAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Canli_Skor");
        createFullScreenAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Canli_Skor");
        /* DoubleClick for Mobile END */
     
    }

	/**
	 * Creates a DfpAdView using the specified adUnitId and adds it to the adViewParent LinearLayout
	 */
	private void createAd(String adUnitId){
	    final LinearLayout adViewParent = (LinearLayout) this
	            .findViewById(R.id.adViewParent);

	    // Create the adView
	    final DfpAdView adView = new DfpAdView(this, AdSize.IAB_LEADERBOARD,
	            adUnitId);
	    DfpExtras extras = new DfpExtras();
	    extras.addExtra("pos", "10");
	    ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    adViewParent.addView(adView, adViewLayoutParams);
	    AdRequest adRequest = new AdRequest();
	    adRequest.setNetworkExtras(extras);
	    
	    adView.loadAd(adRequest);
	    // Load the adView with the ad request.
	}
	/**
	 * Creates a full screen ad using the specified adUnitId and shows it
	 */
	private void createFullScreenAd(String adUnitId){
	    final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);
	    DfpExtras extras = new DfpExtras();
	    extras.addExtra("pos", "11");
	    
	    AdRequest adRequest = new AdRequest();
	    
	    adRequest.setNetworkExtras(extras);
	    interstitialAd.loadAd(adRequest);

	    interstitialAd.setAdListener(new AdListener() {
	        public void onPresentScreen(Ad arg0) {}
	        public void onDismissScreen(Ad arg0) {}
	        public void onLeaveApplication(Ad arg0) {}
	        public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}

	        /**
	         * Called when an ad is received.
	         * Show the ad if this callback receives the interstitialAd we created
	         * above in createFullScreenAd()
	         * @param ad
	         * 		The ad that was received.
	         */
	        @Override
	        public void onReceiveAd(Ad ad) {
	            if (ad == interstitialAd) {
	                interstitialAd.show();
	            }
	        }
	    });

	}
	
	/**
	 * Sets up the web view and opens the current url.
	 */
	public void loadView()
	{
		webview = (WebView) findViewById(R.id.points_webview);
		//it will help us to run js
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.getSettings().setAllowFileAccess(false);
		openURL(url);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	/**
	 * @param servis
	 * servis url 
	 */
	private void openURL(String servis)
	{
		
		webview.loadUrl(servis);
        webview.setWebViewClient(new MyWebViewClient());
		
	}
    
    private class MyWebViewClient extends WebViewClient {         
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }        
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
        	try
        	{
        		// Each page start, redirects included, makes a fresh dialog and replaces the
        		// reference, so the earlier one is dismissed first.
        		if(myProgressDialog != null)
        			myProgressDialog.dismiss();
        		myProgressDialog = ProgressDialog.show(Score.this, "", getString(R.string.info_pleasewait), true);
        		myProgressDialog.setCancelable(true);
        		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        		// With no active or connecting network the page is hidden and OK closes the
        		// screen.
        		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
        		{
        			//load			
        		}
        		else
        		{
        			view.setVisibility(View.GONE);
        			AlertDialog alertDialog = new AlertDialog.Builder(Score.this).create();
        			alertDialog.setTitle(getString(R.string.popupheader_warning));
        			alertDialog.setMessage(getString(R.string.network_not_connected));
        			alertDialog.setButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
        			   public void onClick(DialogInterface dialog, int which) 
        			   {
        				   finish();
        			   }
        			});      		
        			alertDialog.show();
        		}
        		
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();	
        	}
        }
        public void onPageFinished(WebView view, String url) 
        {
        	try
        	{        		
        		myProgressDialog.dismiss();        		
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();		        		
        	}
        }
        
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        	try
        	{
        		myProgressDialog.dismiss();
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();		        		
        	}
        	
        }
        
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through the web view history, then falls through to the usual back
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	    	webview.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
 }
