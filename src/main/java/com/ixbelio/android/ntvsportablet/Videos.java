package com.ixbelio.android.ntvsportablet;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video given in the "videoPath" extra; "isLive" marks a live stream, which has no end
 * to seek within, so the media controls are left out for it.
 */
public class Videos extends Activity {

	VideoView videoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		videoView = (VideoView) findViewById(R.id.videoView);
		String path = getIntent().getStringExtra("videoPath");
		if (!getIntent().getBooleanExtra("isLive", false)) {
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);
			videoView.setMediaController(mediaController);
		}
		if (path != null) {
			videoView.setVideoURI(Uri.parse(path));
			videoView.start();
		}
	}
}
