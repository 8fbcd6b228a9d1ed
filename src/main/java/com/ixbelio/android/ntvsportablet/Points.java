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

/**
 * Screen that shows the league table page in a web view, with a banner ad and a full screen ad for
 * this section.
 */
public class Points extends BaseActivity {
	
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
	
	Context context = this;
	
	private NTVspor application;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) 
	{  
        // The layout is set before super.onCreate, so views looked up by the base class during its
        // onCreate already exist.
        setContentView(R.layout.points); 
        connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        super.onCreate(savedInstanceState);
        // Get our static object
        application = (NTVspor)getApplication();
        try{
    		// If this throws, htmladdress stays null and loadView opens nothing.
    		htmladdress = application.getHtmladdress(); // get addresses
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        Button tab5 = (Button)findViewById(R.id.btn_points);
		tab5.setBackgroundResource(R.drawable.btn_nav_puan_durumu_active);
		tab5.setEnabled(false);
		TextView t = (TextView) findViewById(R.id.txt_title);
		t.setText(R.string.txt_points);
		
		/* DoubleClick for Mobile Start */
		// Initiate ad units and set adunitid's
		createAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Puan_Durumu");
        // Both ad units use the same id; the "pos" extra of 10 or 11 is what tells the banner and
        // the full screen request apart.
        createFullScreenAd("/37011203/Mobile/NTVSpor_App/Android_Tablet/Puan_Durumu");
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

	    // The listener is set after loadAd, so an ad that arrives before this line runs would not
	    // be shown.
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
	            // Only the instance made in this method is shown; any other ad passed to the
	            // listener is ignored.
	            if (ad == interstitialAd) {
	                interstitialAd.show();
	            }
	        }
	    });

	}
 
	@SuppressLint("SetJavaScriptEnabled")
	public void loadView()
	{
		webview = (WebView) findViewById(R.id.points_webview);
			
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.getSettings().setAllowFileAccess(false);
		
		// Every entry keyed "LeagueTable", matched without regard to case, opens its URL, so with
		// duplicates the last one loaded wins; with no match or no list nothing is loaded.
		for(int i = 0;htmladdress != null && i<htmladdress.size();i++)
		{
			if(htmladdress.get(i).getKey().equalsIgnoreCase("LeagueTable"))
			{
				openURL(htmladdress.get(i).getValue());
			}
		}
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The task runs on every onStart, so coming back to the screen reloads the list, rebinds
		// the refresh button and reopens the page.
		new Async(context).execute(); // start async proccess

	}
	
	private void openURL(String servis)
	{
		
		webview.loadUrl(servis);
        // The client is set after loadUrl and replaced on every call; links clicked inside the
        // page go through it.
        webview.setWebViewClient(new MyWebViewClient()); 
				
	}
    
    private class MyWebViewClient extends WebViewClient {         
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url in the same view keeps navigation inside the
            // app instead of an outside browser.
            view.loadUrl(url);
            return true;
        }        
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
        	try
        	{
        		// A new dialog is made for each page start; a redirect starts a page again and
        		// replaces the reference, so the earlier dialog is dismissed first.
        		if(myProgressDialog != null)
        			myProgressDialog.dismiss();
        		myProgressDialog = ProgressDialog.show(Points.this, "", getString(R.string.info_pleasewait), true);
        		myProgressDialog.setCancelable(true);
        		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        		// With no active or connecting network the view is hidden and OK closes the
        		// screen.
        		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting())
        		{
        			//load			
        		}
        		else
        		{
        			view.setVisibility(View.GONE);
        			AlertDialog alertDialog = new AlertDialog.Builder(Points.this).create();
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
        		
        	}
        }
        public void onPageFinished(WebView view, String url) 
        {
        	try
        	{
        		// Any failure here, such as no dialog yet, is swallowed.
        		myProgressDialog.dismiss();
        	}
        	catch(Exception e)
        	{
        			        		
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
        			        		
        	}
        	
        }
    } 
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back moves through the web view history first and leaves the screen only when there is
	    // nothing to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	    	webview.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reloads the address list, wires the refresh button and opens the league table page.
	 */
	public class Async extends AsyncTask<Void, Void, Boolean> {

		Context con;
		ProgressDialog dia;
		
		public Async( Context con )
		{
			this.con = con;
			dia = new ProgressDialog(con);
		}
		
		/**
		 * This runs off the main thread and only reloads the address list; onPostExecute wires the
		 * refresh button and loads the web view through loadView.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			try{
	    		
	    		
	    		htmladdress = application.getHtmladdress(); // get addresses
	    	}catch(Exception e)
	    	{
	    		
	    		e.printStackTrace();
	    	}
	      

	        // Always true; onPostExecute does not read the result.
	        return true;
		}
		
		@Override
		protected void onPreExecute() {
			try{
				dia.setMessage("Puan durumu y\u00ef\u00bf\u00bdkleniyor");
				dia.show();
			}catch(Exception e)
			{
				
			}
			
        } 

		@Override
        protected void onPostExecute(final Boolean success) 
		{
			try{
				dia.dismiss();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			Button btn_refresh = (Button) findViewById(R.id.btn_refresh);
			btn_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The refresh reopens whatever URL the web view shows now; with no connection
					// the screen closes after the toast.
					Toast.makeText(context, R.string.info_loading, 1000).show();
					if(!new CheckConn().checkInternetConnection(context))
					{
						new CheckConn().MakeInternetToastText(context);
						finish();
					}
					else
					{
						String url;
						url=webview.getUrl();
						openURL(url);
					}
				}
			});
			
			loadView();
        }		
	}
	
	
}
