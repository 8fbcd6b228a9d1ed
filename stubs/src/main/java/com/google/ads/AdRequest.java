// Stand-in for the Google Mobile Ads SDK, written from this app's calls: an ad request that only
// holds the network extras given to it. Nothing is ever sent anywhere.
package com.google.ads;

import com.google.ads.doubleclick.DfpExtras;

public class AdRequest {

	/** Why an ad was not received. This stand-in only ever reports NO_FILL. */
	public enum ErrorCode {
		NO_FILL
	}

	private DfpExtras networkExtras;

	public AdRequest() {
	}

	public void setNetworkExtras(DfpExtras networkExtras) {
		this.networkExtras = networkExtras;
	}
}
