/*
 * Stand-in for the Google Mobile Ads AdListener (com.google.android.gms.ads, pre-v20 API): the
 * callbacks an AdView or InterstitialAd answers a load with. Callers override what they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/** A load without an ad network: loaded when an ad unit id is set, else failed with code 1. */
	static boolean answer(AdListener listener, String adUnitId) {
		boolean loaded = adUnitId != null && !adUnitId.isEmpty();
		if (listener != null) {
			if (loaded) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(1);
			}
		}
		return loaded;
	}
}
