// Stand-in for the Google Mobile Ads SDK, written from this app's calls: the common type of the
// ads that report to an AdListener. The app only compares it with its own interstitial.
package com.google.ads;

public interface Ad {
}
