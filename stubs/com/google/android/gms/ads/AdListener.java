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
}
