// Stand-in for the Google Mobile Ads SDK (DoubleClick for Publishers), written from this app's
// calls: a full-screen ad that never loads. loadAd reports NO_FILL to the listener, if one is set
// at that moment, and show does nothing.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {

	private AdListener adListener;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			// Fires before loadAd returns; the SDK answers asynchronously.
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void show() {
		// Nothing was loaded, so there is nothing to show.
	}
}
