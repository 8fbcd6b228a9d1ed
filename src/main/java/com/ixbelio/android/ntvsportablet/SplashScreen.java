/*
 * Shows the splash layout and, on the first onStart only, runs ProgressTask to check for an active
 * network. When a network is found, onPostExecute builds an Intent for Main and hands it to
 * UpdateDataTask instead of starting it here. When none is found, it hides the progress bar and
 * shows an alert that cannot be cancelled, whose only button finishes this activity. The checking
 * flag ties these steps together so the task is started once per activity instance.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.ixbelio.android.ntvsportablet.tools.UpdateDataTask;

public class SplashScreen extends Activity  {
	Activity act = this;
	Context con = this;
	public static boolean updatenow = false;
	private boolean checking = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		act = this;
		con = this;
    }
    
    @Override
	protected void onStart() {
        super.onStart();
        // Runs on the first onStart only, so returning to this screen while the data loads does
        // not load it again and open Main a second time.
        if (!checking) {
        	checking = true;
        	new ProgressTask(act, con).execute();
        }
	}

    /**
     * doInBackground returns only whether a network is connected. onPostExecute then acts on that
     * boolean on the UI thread.
     */
    private class ProgressTask extends AsyncTask<View,Void,Boolean> {

    	private Context con;
    	private Activity activity;
    	private ProgressBar PBar;
    	private AlertDialog.Builder alert;

		public ProgressTask(Activity activity, Context con) 
		{
			this.activity = activity;
			this.con = con;
			// prepare the alert box
			alert = new AlertDialog.Builder(con);
			PBar = (ProgressBar) SplashScreen.this.findViewById(R.id.ProgressBar01);
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(SplashScreen.this.CONNECTIVITY_SERVICE);
            NetworkInfo information = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check must come before isConnected.
            if (information != null && information.isConnected())
                return true;
             else 
                return false; 
        }

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result)
				{
					Intent i=new Intent(SplashScreen.this,Main.class); 
					// The Main intent is passed to UpdateDataTask together with this activity and
					// context, leaving the data update and the move to Main to that task.
					UpdateDataTask task = new UpdateDataTask(act, i, con);
					task.execute();
				}
				else
				{
					PBar.setVisibility(View.GONE);
					
					alert.setMessage(R.string.network_not_connected);
					// With setCancelable(false) the back key cannot close the alert, so the
					// "Tamam" button, which finishes the splash, is the only way out.
					alert.setCancelable(false);
					alert.setNeutralButton("Tamam", new DialogInterface.OnClickListener() 
					{
					    public void onClick(DialogInterface arg0, int arg1) 
					    {
					    	finish();
					    }						
					}).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(View... arg0) {
			// If the check throws, available stays false and the result is handled exactly like
			// having no network.
			boolean available = false;
			try {
				if(isNetworkAvailable())
					available = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return available;
		}

    }
}
