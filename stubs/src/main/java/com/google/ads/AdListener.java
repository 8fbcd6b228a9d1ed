// Stand-in for the Google Mobile Ads SDK, written from this app's calls: the callbacks the app's
// anonymous listeners implement. In this stand-in only onFailedToReceiveAd is ever called.
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
