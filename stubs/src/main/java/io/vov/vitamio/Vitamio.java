// Stand-in for the Vitamio media library, written from this app's calls: there are no native
// codecs to set up, since playback is handed to android.media.MediaPlayer, so initialize only
// reports success.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context) {
		return true;
	}
}
