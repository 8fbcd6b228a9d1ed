/*
 * Plays a live TV stream in a VideoView. When a network is connected, it shows a cancelable
 * progress dialog, reads the address list on a worker thread, and starts playback from the
 * "LiveTVStream" entry on the UI thread. The prepared listener closes the dialog. The first
 * playback error retries once with the address list held by the application. A second error, or a
 * missing address, shows a toast and closes the screen. Without a network, an alert closes the
 * screen when OK is pressed.
 */
package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixbelio.android.ntvsportablet.classes.HtmlAddressList;
import com.ixbelio.android.ntvsportablet.helpers.HtmlAddressInfo;
import com.ixbelio.android.ntvsportablet.ws.Services;

import java.util.List;

public class NTVsporTvNow extends Activity {

	VideoView videoView;
	Uri video = null;
	ProgressDialog myProgressDialog;
	public Services service;
	Activity act;
	List<HtmlAddressInfo> htmladdress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_now);
		service = new Services();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so that case is
		// checked before isConnectedOrConnecting.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			if (myProgressDialog == null)
				myProgressDialog = ProgressDialog.show(NTVsporTvNow.this, "",
						getString(R.string.info_pleasewait), true);

			// Cancelable so the user can dismiss the wait dialog while the address is loading or
			// buffering.
			myProgressDialog.setCancelable(true);

			videoView = (VideoView) findViewById(R.id.videoView);

			MediaController mediaController = new MediaController(
					NTVsporTvNow.this);
			mediaController.setAnchorView(videoView);

			// The address list is fetched off the UI thread, and the stream is set up on the UI
			// thread once the list is in.
			new Thread(new Runnable() {
				public void run() {
					final HtmlAddressList addresses = service.getHtmlAddress();
					runOnUiThread(new Runnable() {
						public void run() {
							if (addresses != null)
								htmladdress = addresses.getHtmlAddress();
							// No break here, so the last "LiveTVStream" entry wins. Without a list
							// or a matching entry video stays null, which ends like a failed stream.
							if (htmladdress != null)
								for (int i = 0; i < htmladdress.size(); i++) {
									if (htmladdress.get(i).getKey()
											.equalsIgnoreCase("LiveTVStream")) {
										video = Uri.parse(htmladdress.get(i).getValue());
									}
								}
							if (video == null) {
								// Called directly with a null player, which reuses the final
								// failure path: toast, dismiss the dialog, finish.
								myVideoViewHttpErrorListener.onError(null, 0, 0);
								return;
							}
							// Listeners are attached before start so that the first prepare or
							// error event reaches them.
							videoView.setVideoURI(video);
							videoView.setOnCompletionListener(myVideoViewCompletionListener);
							videoView.setOnPreparedListener(MyVideoViewPreparedListener);
							videoView.setOnErrorListener(myVideoViewErrorListener);
							videoView.start();
						}
					});
				}
			}).start();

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
	}

	MediaPlayer.OnCompletionListener myVideoViewCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
		}
	};

	MediaPlayer.OnPreparedListener MyVideoViewPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer arg0) {
			if (myProgressDialog != null)
				myProgressDialog.dismiss();
		}
	};

	// On the first playback error, retry once with the stream address held by the application
	MediaPlayer.OnErrorListener myVideoViewErrorListener = new MediaPlayer.OnErrorListener() {

		private String mPath;
		private NTVspor application;

		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			try {

				Log.e("DFGFGDF", "onError");
				application = (NTVspor) getApplication();

				try {
					// getHtmladdress returns the application's cached list and fetches it first
					// only if none is held. If it throws, htmladdress keeps whatever onCreate
					// stored.
					htmladdress = application.getHtmladdress();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Here the first "LiveTVStream" entry wins, unlike the loop in onCreate.
				if (htmladdress != null)
					for (int i = 0; i < htmladdress.size(); i++) {
						if (htmladdress.get(i).getKey()
								.equalsIgnoreCase("LiveTVStream")) {
							this.mPath = htmladdress.get(i).getValue();
							break;
						}
					}

				// If no entry matched, mPath is still null; anything thrown from here on lands in
				// the catch below and ends like the final failure.
				videoView.setVideoURI(Uri.parse(mPath));
				videoView.setOnCompletionListener(myVideoViewCompletionListener);
				videoView.setOnPreparedListener(MyVideoViewPreparedListener);
				// The error listener is swapped for the final one, so a failure of this retry
				// closes the screen and the retry runs at most once.
				videoView.setOnErrorListener(myVideoViewHttpErrorListener);
				videoView.start();

			} catch (Exception ex) {
				Toast.makeText(NTVsporTvNow.this,
						getString(R.string.stream_error), Toast.LENGTH_LONG)
						.show();
				if (myProgressDialog != null)
					myProgressDialog.dismiss();
				finish();
			}

			// Returning true marks the error as handled, so the media player does not go on to
			// call the completion listener.
			return true;
		}
	};

	/**
	 * The final failure path, used after the retry fails and when onCreate finds no stream
	 * address.
	 */
	MediaPlayer.OnErrorListener myVideoViewHttpErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			Log.e("DFGFGDF", "DGFFDGD");
			Toast.makeText(NTVsporTvNow.this,
					getString(R.string.stream_error), Toast.LENGTH_LONG)
					.show();
			if (myProgressDialog != null)
				myProgressDialog.dismiss();
			finish();
			return true;
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed finishes the activity; the dialog is dismissed too, so it is not
		// left attached to a closing screen.
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
		finish();
	}
}
