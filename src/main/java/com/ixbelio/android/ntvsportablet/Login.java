/*
 * Runs the login screen, filling both fields from the saved username and password. When online and
 * both saved values exist, it checks them in the background. A success opens UserShowInfo with the
 * user's email and name; a refusal (status "0") shows the server's description. When offline, an
 * alert appears whose OK finishes the screen. The login button checks that both fields are
 * non-blank, then ProgressTask calls the service, saves the credentials on success, opens
 * UserShowInfo and toasts ToastText. The username, password, params, result and ToastText fields
 * are shared by these paths and overwritten by each attempt. Register opens its own screen, and
 * the ads are built as on the fixture screen.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixbelio.android.ntvsportablet.helpers.LoginUserInfo;
import com.ixbelio.android.ntvsportablet.helpers.UserInfo;
import com.ixbelio.android.ntvsportablet.tools.CheckConn;
import com.ixbelio.android.ntvsportablet.ws.Services;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.google.ads.doubleclick.DfpInterstitialAd;

public class Login extends BaseActivity{
	
	private EditText txtUser;
	private EditText txtPassword;
	  
	/**
	 * Written in ProgressTask.doInBackground and read in onPostExecute; AsyncTask makes the
	 * background write visible to the UI-thread read.
	 */
	String ToastText="";
	public Services service;
	/**
	 * One UserInfo instance is reused by both the automatic and the button login, and each one
	 * overwrites its name and password.
	 */
	UserInfo params;
	String username;
	String password;
	LoginUserInfo result;
	Activity activity;
	Context context;
	String uname=null,upass=null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);

		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    context=this;
		activity = this;
		this.service=new Services();
		params = new UserInfo();
		
		// The automatic login below only runs when both of these are non-null.
		uname = loadLoginUserNamePref(this);
		upass = loadLoginUserPassPref(this);
		Button RegisterButton = (Button) findViewById(R.id.btn_register);
		RegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the navigation in analytics, custom variable slot 1, before opening the
				// registration screen.
				tracker.setCustomVar(1, "LoginClick","Mobile App");
				tracker.trackPageView("/Register");
				Intent intent = new Intent(Login.this,Register.class);
				startActivity(intent);
			}
		});
		
		
		txtUser = (EditText) findViewById(R.id.edt_nickname);
		txtPassword = (EditText) findViewById(R.id.edt_pass);
		txtUser.setText(uname);
		txtPassword.setText(upass);
		
        // On this path, no connection brings up a blocking alert; on the button path it gives a
        // toast and finishes.
        if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isConnectedOrConnecting()){
        	if(uname!=null && upass!=null){
            	  final Intent intent = new Intent(context,UserShowInfo.class);
            	  params.setParola(upass);
            	  params.setKullaniciAdi(uname);
            	  // The saved login is checked in the background, queued like ProgressTask; one that
            	  // the server refuses shows its reason, as the login button does.
            	  AsyncTask.execute(new Runnable() {
            	  public void run() {
            	  result=service.loginUser(params);
            	  if(result!=null){
            	    // Putting the literal first means a null status does not throw here and goes
            	    // to the success branch.
            	    if("0".equalsIgnoreCase(result.getStatus())){
            	    	final String reason=result.getDescription();
            	    	runOnUiThread(new Runnable() {
            	    	public void run() {
            	    		Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
            	    	}
            	    	});
            	    }
            	    else{
      				tracker.setCustomVar(1, "LoginClick","Mobile App");
      				tracker.trackPageView("/UserShowInfo");
            		intent.putExtra("email", result.getUserEmail());
            		intent.putExtra("name", result.getUserFullName());
            		startActivity(intent);
            	    }
            	  }
            	  }
            	  });
        	}
        }
        else{
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
		
        Button LoginButton = (Button)findViewById(R.id.btn_loginuser);
		LoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field text is read on the UI thread into shared fields before the task
				// starts, because doInBackground reads username and password.
				username=txtUser.getText().toString();
				password=txtPassword.getText().toString();
				if(new CheckConn().checkInternetConnection(context)==false){
					new CheckConn().MakeInternetToastText(context);
					finish();
				}
				else{
					// Both values are trimmed before the check. For example, "  " with "abc"
					// counts as an empty username, so no request is sent and only fail_username is
					// shown.
					if(!username.trim().equalsIgnoreCase("") && !password.trim().equalsIgnoreCase("")){
						new ProgressTask(activity).execute();
					}
					else{
						// When both fields are blank, the two messages are joined with a newline
						// into one toast; otherwise only the missing field's message is shown.
						if(username.trim().equalsIgnoreCase("") && password.trim().equalsIgnoreCase(""))
							Toast.makeText(context, getString(R.string.fail_username)+"\n"+getString(R.string.fail_password), 500).show();
						else if(password.trim().equalsIgnoreCase(""))
							Toast.makeText(context, R.string.fail_password, 500).show();
						else if(username.trim().equalsIgnoreCase(""))
							Toast.makeText(context, R.string.fail_username, 500).show();
					}
					
				}
			}
		});

		// The layout's progress bar is hidden; ProgressTask's dialog is used for feedback instead.
		ProgressBar progress=(ProgressBar)findViewById(R.id.progressBar);
		progress.setVisibility(View.GONE);
				
        String adUnitId = "YOUR_LOGIN_AD_UNIT_ID";
	        createAd(adUnitId);
	        createFullScreenAd(adUnitId);
	}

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
      * The same ad unit ID is used as for the banner, but with "pos" = "11" instead of "10".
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
				 // The identity check limits the show() call to this interstitial instance.
				 if (ad == interstitialAd) {
					 interstitialAd.show();
		         }
			}
           
       }); 
        
     }

	/**
	 * The task always returns true, and onPostExecute ignores that value. The outcome is carried
	 * only in ToastText, which is toasted after the dialog closes, so it is shown for a refusal, a
	 * success and a missing response alike.
	 */
	private class ProgressTask extends AsyncTask<View, Void, Boolean> {

		private ProgressDialog dialog;

		public ProgressTask(Activity activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(context.getString(R.string.info_pleasewait));
			dialog.show();
		}
		
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(context, ToastText, 500).show();
		}

		@Override
		protected Boolean doInBackground(final View... args) {
			try{
				// Copies the values captured by the button handler into the shared params before
				// the call.
				params.setKullaniciAdi(username);
				params.setParola(password);
				result = service.loginUser(params);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(result!=null){
				try{
			    	// Status "0" only sets the description as the toast. Any other status also
			    	// saves the username and password and opens UserShowInfo, passing the email
			    	// and full name.
			    	if(result.getStatus().equalsIgnoreCase("0")){
			    		ToastText=result.getDescription();
			    	}
			    	else{
			    		ToastText=result.getDescription();
			    		setSharedPrefUserNamePass(username,password);
			    		Intent intent = new Intent(context,UserShowInfo.class);
			    		intent.putExtra("email", result.getUserEmail());
			    		intent.putExtra("name", result.getUserFullName());
			    		startActivity(intent);
			    	}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			else{
				// A null result gives the service_not_connected message as the toast.
				ToastText=getString(R.string.service_not_connected);
			}
			return true;
		}
	}
}
