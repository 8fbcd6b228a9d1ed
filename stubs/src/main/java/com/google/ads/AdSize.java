// Stand-in for the Google Mobile Ads SDK, written from this app's calls: the banner size the app
// asks for. The stand-in banner shows nothing, so the size carries no dimensions.
package com.google.ads;

public final class AdSize {

	public static final AdSize IAB_LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
