// Stand-in for the Google Mobile Ads SDK (DoubleClick for Publishers), written from this app's
// calls: a banner view that shows nothing. It stays GONE, so it takes no room in its parent, and
// loadAd does nothing.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public class DfpAdView extends View {

	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setVisibility(View.GONE);
	}

	public void loadAd(AdRequest request) {
		// No ad is ever fetched or shown.
	}
}
