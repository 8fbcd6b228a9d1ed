// Stand-in for the Vitamio media library, written from this app's calls: a player that hands its
// work on to android.media.MediaPlayer. The listeners receive this wrapper, not the platform
// player.
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private final android.media.MediaPlayer player;

	/** The context is not needed: the platform player takes the source as a path or URL. */
	public MediaPlayer(Context context) {
		player = new android.media.MediaPlayer();
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException,
			IllegalStateException {
		player.setDataSource(path);
	}

	public void prepareAsync() throws IllegalStateException {
		player.prepareAsync();
	}

	public void start() throws IllegalStateException {
		player.start();
	}

	public void stop() throws IllegalStateException {
		player.stop();
	}

	public void release() {
		player.release();
	}

	public void reset() {
		player.reset();
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(MediaPlayer.this, what, extra);
			}
		});
	}
}
