// Stand-in for the Google Mobile Ads SDK (DoubleClick for Publishers), written from this app's
// calls: the key/value targeting extras attached to an ad request, kept in a map.
package com.google.ads.doubleclick;

import java.util.HashMap;
import java.util.Map;

public class DfpExtras {

	/**
	 * Never read here; the SDK sends these with the ad request.
	 */
	private final Map<String, Object> extras = new HashMap<String, Object>();

	public DfpExtras() {
	}

	public void addExtra(String key, Object value) {
		extras.put(key, value);
	}
}
