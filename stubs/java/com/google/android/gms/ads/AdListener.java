// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): not served here; the
// callbacks the project's code overrides. The stand-in AdManagerAdView calls them on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdClosed() {
	}
}
