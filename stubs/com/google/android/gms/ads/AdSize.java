/*
 * Stand-in for the Google Mobile Ads AdSize (com.google.android.gms.ads, pre-v20 API): the banner size
 * in dp, which AdView takes as its size.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
