package com.ixbelio.android.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixbelio.android.ntvsportablet.NTVspor;
import com.ixbelio.android.ntvsportablet.R;
import com.ixbelio.android.ntvsportablet.SplashScreen;
import com.ixbelio.android.ntvsportablet.tools.ConnectionControls;

/**
 * Runs the update check of ConnectionControls off the UI thread, on a thread with a looper since
 * the check builds a WebView, then starts the given intent and
 * finishes the calling screen. When the update server names another version, it first asks
 * whether to open the app's page or go on. The app name and user agent are taken in the caller's
 * form; ConnectionControls sends its own.
 */
public class Updater {

	private Context con;
	private Activity activity;
	private boolean checkVersion;
	private Intent next;

	public Updater(Context con, Activity activity, boolean checkVersion, String appName,
			String userAgent, Intent next) {
		this.con = con;
		this.activity = activity;
		this.checkVersion = checkVersion;
		this.next = next;
	}

	public void execute() {
		final HandlerThread thread = new HandlerThread("Updater");
		thread.start();
		new Handler(thread.getLooper()).post(new Runnable() {
			public void run() {
				if (checkVersion) {
					ConnectivityManager connec = (ConnectivityManager) con
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					ConnectionControls.getStartUpInfo(con, (NTVspor) activity.getApplication(),
							con.getResources(), connec);
				}
				thread.quit();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						onChecked();
					}
				});
			}
		});
	}

	private void onChecked() {
		if (!SplashScreen.updatenow) {
			goOn();
			return;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.info_newversion)
				.setCancelable(false)
				.setPositiveButton(R.string.btn_update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + con.getPackageName())));
						activity.finish();
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goOn();
					}
				}).show();
	}

	private void goOn() {
		activity.startActivity(next);
		activity.finish();
	}
}
