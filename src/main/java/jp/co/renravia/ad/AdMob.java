/*
 * Wraps one AdMob banner AdView. The context constructor creates a BANNER-sized view with the unit
 * id and places it in a new LinearLayout; the view constructor casts and reuses a given view. Both
 * then attach a listener and load a request from adRequestCreate. Load callbacks update the owning
 * AdController (stateAdMob and, in STATIC mode, the view's visibility) and report to the
 * AdControllerListener set through setAdListener. onResume, onPause and onDestroy forward to the
 * AdView.
 */
package jp.co.renravia.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Admobの広告を扱う AdMobの広告を使いたい時はこのクラスを使う<br>
 * Admob限定 複数の広告管理をする場合はAdControllerクラスを使う<br>
 * 
 */
public class AdMob extends Activity {
	private final String TAG = "AdMob";
	private AdControllerListener mAdControllerListener;
	/**
	 * Counts successful loads, so onAdOk fires only on the first load (count 1) and not on later
	 * refreshes.
	 */
	private int refreshedAdCount;
	private AdController mAdController;
	private AdView adView;
	public final static int ID = 2;
	private LinearLayout adMobLinearLayout;

	public AdMob(AdController mAdController, String AD_UNIT_ID, Context context) {
		preprocessing(mAdController, AD_UNIT_ID);
		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// Only this constructor sets the layout, so getAdView returns null for an AdMob built from
		// a view.
		adMobLinearLayout = new LinearLayout(context.getApplicationContext());

		adMobLinearLayout.addView(adView);

		adMobInit();
	}

	public AdMob(AdController mAdController, String AD_UNIT_ID, View view) {
		preprocessing(mAdController, AD_UNIT_ID);

		// Throws ClassCastException unless the supplied view is an AdView.
		adView = (AdView) view;

		adMobInit();
	}

	private void preprocessing(AdController mAdController, String AD_UNIT_ID) {
		// Only the controller is kept; the unit id argument is not used here.
		this.mAdController = mAdController;
	}

	private void adMobInit() {
		// AdMobの処理

		setAdMobListener();

		AdRequest adRequest = adRequestCreate();

		// 広告の読み込み
		adView.loadAd(adRequest);
		Log.d(TAG, "AdMob 読込開始");
	}

	/**
	 * Static so that AdMobInterstitial can share it; the request marks the emulator and each
	 * listed device id as a test device.
	 */
	public static AdRequest adRequestCreate() {
		// リクエストオブジェクト
		return new AdRequest.Builder()
				// デバッグ用。エミュか自分のデバイス
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				// テスト端末のID
				.addTestDevice("50F966CAE29F69A10CF6423A0B10C596")
				.addTestDevice("32A637881004779D2E82C9EE20B9B34A")
				.addTestDevice("E44F52E8F88D762B15DD2EB950D2C659")
				.addTestDevice("D415ECAD0C30F7F82188A2CC94145E89")
				.addTestDevice("DBE2491E4B410104EC5FCE6FE1CAB3AB")
				.addTestDevice("61C2E12DDBB2968AE379B533EB40AD98")
				.addTestDevice("C6F470DEE61EB65658BF51FD08E0B1F2")
				.addTestDevice("984488EB23F101EACFF15FB56BD2CA7C")
				.addTestDevice("4D60819E7ED0F3F6E563FBBAD24B3E98")
				.addTestDevice("EDFC3BEDE434FD38AA0D8E9C08BC1B4F")
				.addTestDevice("95662071044DE8CC96EE9591F95D771B")
				.addTestDevice("012D945FC0F842FDACC1CCDEC6F03DC0")
				.addTestDevice("410D3A887F432D07017BACC54A069291").build();
	}

	// 広告表示用イベントリスナーの設定
	private void setAdMobListener() {
		// Adパネルにリスナーを追加
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(TAG, "onAdLoaded 成功 : AdMob");
				refreshedAdCount++;
				// Lets AdController.getAdLinearLayout return the layout from now on.
				mAdController.setStateAdMob(true);
				if(mAdController.getMode() == AdController.STATIC){
					// Shows the view that the STATIC constructor of AdController hid.
					mAdController.getAdMobView().setVisibility(View.VISIBLE);
				}
				// Nothing is reported while no listener is set; ads sets it right after this
				// object is constructed.
				if (mAdControllerListener != null && refreshedAdCount == 1) {
					mAdControllerListener.onAdOk(ID);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d(TAG, "onAdFailedToLoad 失敗 : AdMob");
				// Unlike onAdOk, onAdNg is reported on every failed load.
				if (mAdControllerListener != null) {
					mAdControllerListener.onAdNg();
				}
			}
		});
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

	public void setAdListener(AdControllerListener mAdControllerListener) {
		this.mAdControllerListener = mAdControllerListener;
	}

	public LinearLayout getAdView() {
		return adMobLinearLayout;
	}

	public void setAdView(LinearLayout adMobLinearLayout) {
		this.adMobLinearLayout = adMobLinearLayout;
	}
}
