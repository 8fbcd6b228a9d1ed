/*
 * Shows the page whose address entry is keyed "Info" in a WebView. When online, onCreate starts a
 * background thread that builds a Services client and fetches the address list, then posts
 * loadView to the UI thread. When offline it only shows a toast and the view stays empty. loadView
 * opens every matching entry and finishes the activity on any exception. MyWebViewClient keeps
 * navigation in the WebView and shows myProgressDialog while pages load.
 */
package com.ixbelio.android.ntvsportablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.util.List;

public class Info extends BaseActivity{

    public Services service;	
	WebView webview;
	ConnectivityManager cm;
    /**
     * Stays null when the background fetch fails; loadView then throws on size(), and its catch
     * finishes the activity.
     */
    List<HtmlAddressInfo> htmladdress = null;
    Activity act;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.info);
        super.onCreate(savedInstanceState);
        if(new CheckConn().checkInternetConnection(this) == false){
			new CheckConn().MakeInternetToastText(this);
        }
        else{		
        try{	
            // The web service call runs on a separate thread because Android does not allow
            // network access on the main thread.
            final Thread t = new Thread(new Runnable() {
    			public void run() {		
                Info.this.service = new Services();					 
                try{
        		Info.this.htmladdress = Info.this.service.getHtmlAddress().getHtmlAddress();
                }
                catch (Exception e) {
                	e.printStackTrace();
                }
                // loadView touches views, so it is posted back to the UI thread after the fetch,
                // whether or not the fetch succeeded.
                runOnUiThread(new Runnable() {
                	public void run() {
                		loadView();
                	}
                });
    			}
            });
            t.start();
        }
            catch (Exception e) {
            	finish();
			e.printStackTrace();
            }	
        }
    }
    
	@SuppressLint("SetJavaScriptEnabled")
	public void loadView(){
		webview=(WebView)findViewById(R.id.webViewInfo);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);	
		try{
			for(int i=0;i<this.htmladdress.size();i++){
				if(this.htmladdress.get(i).getKey().equalsIgnoreCase("Info")){
					openURL(this.htmladdress.get(i).getValue());
				}
			}
		}
		catch(Exception err){
			err.printStackTrace();
			finish();
		}
	} 
	@Override
	public void onResume() {
		super.onResume();
	}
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
				myProgressDialog = ProgressDialog.show(Info.this, "",getString(R.string.info_pleasewait), true);
				myProgressDialog.setCancelable(true);
				cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if(cm.getActiveNetworkInfo()==null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()){
					view.setVisibility(android.view.View.GONE);
					AlertDialog alertDialog = new AlertDialog.Builder(Info.this).create();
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
				}catch(Exception e1){
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			try{
				// There is no null check here; a missing dialog throws, and the empty catch
				// absorbs it.
				myProgressDialog.dismiss();
				}catch(Exception e){
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
			try{
				myProgressDialog.dismiss();
				}catch(Exception e){
			}
		}
	}
	
}
