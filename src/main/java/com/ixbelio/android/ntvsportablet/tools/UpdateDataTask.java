/*
 * Runs the application's updateStart on a background thread, then acts on the UI thread. On false
 * it shows a warning whose OK button closes the activity. On true it hands off to the library
 * Updater with the browser user agent and the intent passed in. The activity's application must be
 * an NTVspor, or the cast fails.
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.ixbelio.android.library.Updater;
import com.ixbelio.android.ntvsportablet.NTVspor;
import com.ixbelio.android.ntvsportablet.R;

public class UpdateDataTask extends AsyncTask<Void, Void, Boolean> {
	
	private Activity mActivity;
	Context con;
	
	private Intent mIntent;

		public UpdateDataTask(Activity activity, Intent intent, Context con) {
			mActivity = activity;
			mIntent = intent;
			this.con = con;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			return ((NTVspor) (mActivity.getApplication())).updateStart(mActivity);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (! result) 
			{
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
				alertDialog.setTitle(mActivity.getString(R.string.popupheader_warning));
				alertDialog.setMessage(mActivity.getString(R.string.network_not_connected));
				alertDialog.setButton(mActivity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				    	  mActivity.finish();
				     	 return; } });
				alertDialog.show();
			}
			else
			{
	                  // onPostExecute runs on the UI thread, where this WebView is created only to
	                  // read its user-agent string.
	                  String useragent = new WebView(mActivity).getSettings().getUserAgentString();

					Updater up = new Updater(con,mActivity, true,"ntvsportablet", useragent, mIntent);
					up.execute();
			
			
			}
			
		}
}
