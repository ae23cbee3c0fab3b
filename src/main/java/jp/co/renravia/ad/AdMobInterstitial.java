/*
 * Loads one interstitial ad at construction, using the shared request from AdMob.adRequestCreate.
 * The caller either supplies its own AdListener or gets a default one that shows the ad as soon as
 * it loads and logs the error code on failure.
 */
package jp.co.renravia.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Admobのインタースティシャル広告のみを管理する時はこのクラスを使う
 * 
 * <uses-permission android:name="android.permission.INTERNET" /> <br>
 * <uses-permission
 * android:name="android.permission.ACCESS_NETWORK_STATE" /><br>
 * でインターネットの許可を求められない場合、登録する必要がある<br>
 * <activity android:name="com.google.android.gms.ads.AdActivity"
 * android:theme
 * ="@android:style/Theme.Translucent.NoTitleBar.Fullscreen" /><br>
 * 
 */
public class AdMobInterstitial {
	private InterstitialAd mInterstitialAd;
	protected static final String TAG = "AdMobInterstitial";

	public AdMobInterstitial(Context context, String admob_AD_UNIT_ID, AdListener mAdListener) {
		super();
		init(context, admob_AD_UNIT_ID);
		// Set after init has already started loading; the load completes asynchronously and is
		// reported to this listener.
		mInterstitialAd.setAdListener(mAdListener);

	}

	public AdMobInterstitial(Context context, String admob_AD_UNIT_ID) {
		super();
		init(context, admob_AD_UNIT_ID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Showing is checked against isLoaded so that show is called only on a ready ad.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(TAG, "errorCode " + errorCode);
			}

		});
	}

	private void init(Context context, String admob_AD_UNIT_ID) {
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(admob_AD_UNIT_ID);
		AdRequest adRequest = AdMob.adRequestCreate();
		// 広告の読み込み
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Lets a caller that supplied its own listener check isLoaded and call show itself.
	 */
	public InterstitialAd getmInterstitialAd() {
		return mInterstitialAd;
	}

}
