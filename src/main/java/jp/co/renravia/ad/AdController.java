/*
 * Decides at construction whether to show an AdMob banner by asking in-app billing whether the
 * user owns the ad-removal item. Each constructor stores its inputs and calls initInAppBilling,
 * which starts IabHelper setup asynchronously, queries the inventory, and then calls ads with true
 * only when that purchase is found. ads either builds an AdMob (from a context in DYNAMIC mode or
 * from a supplied view in STATIC mode) and hands it the listener, or reports onAdOk(ID) at once.
 * AdMob writes stateAdMob back when a banner loads, and getAdLinearLayout reads mDisableAd and
 * stateAdMob to choose what to return.
 */
package jp.co.renravia.ad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import jp.co.renravia.ad_util.IabHelper;
import jp.co.renravia.ad_util.IabResult;
import jp.co.renravia.ad_util.Inventory;
import jp.co.renravia.ad_util.Purchase;

public class AdController {

	private AdMob mAdMob;
	private final String TAG = "AdController";
	/**
	 * Set to true by AdMob once a banner has loaded; until then getAdLinearLayout returns null
	 * while ads are enabled.
	 */
	private Boolean stateAdMob;
	Context context;
	private String admob_AD_UNIT_ID, base64EncodedPublicKey;
	private AdControllerListener mAdControllerListener;
	/**
	 * Last decision passed to ads: true means the ad-removal item was found and no banner is
	 * built. reStart replays this value.
	 */
	private boolean mDisableAd;
	IabHelper mHelper;
	IabResult iabResult;
	public final static int DYNAMIC = 0;
	/**
	 * Reported to onAdOk when ads are disabled; it shares the value 1 with STATIC, but the two are
	 * used in different places.
	 */
	public final static int ID = 1;
	private int mode;
	/**
	 * Weak reference to this controller, handed to each AdMob it creates.
	 */
	private WeakReference<AdController> wrAdController;
	// リスナーインスタンス
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				// A failed inventory query falls back to showing ads.
				ads(false);
			} else {
				// does the user have the premium upgrade?
				Purchase mSubscribedToInfiniteGasPremium = inventory.getPurchase(SKU_REMOVEADS);
				// Ads are hidden only when a purchase for SKU_REMOVEADS exists and passes
				// verifyDeveloperPayload; otherwise the banner is loaded.
				ads(mSubscribedToInfiniteGasPremium != null && verifyDeveloperPayload(mSubscribedToInfiniteGasPremium));
			}
		}
	};
	// 広告非表示アイテムのプロダクトID
	public static final String SKU_REMOVEADS = "disable_ad";
	private View adMobView;
	public final static int STATIC = 1;

	/**
	 * インタースティシャル以外の広告を利用する時に使用<br>
	 * admob 限定<br>
	 * 管理している広告の種類が複数の場合は利用しない<br>
	 * 
	 */
	public AdController(String admob_AD_UNIT_ID, View adMobView, Context context, String base64EncodedPublicKey, AdControllerListener mAdControllerListener) {
		setMode(STATIC);
		this.admob_AD_UNIT_ID = admob_AD_UNIT_ID;
		this.adMobView = adMobView;
		// Kept hidden until AdMob's onAdLoaded makes it visible in STATIC mode.
		adMobView.setVisibility(View.GONE);
		this.context = context;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		this.mAdControllerListener = mAdControllerListener;
		initInAppBilling();
	}

	/**
	 * ライブラリ内で広告のViewを生成するために使用<br>
	 * admob 限定<br>
	 * 管理している広告の種類が複数の場合は利用しない<br>
	 * 
	 */
	public AdController(String admob_AD_UNIT_ID, Context context, String base64EncodedPublicKey, AdControllerListener mAdControllerListener) {
		setMode(DYNAMIC);
		this.admob_AD_UNIT_ID = admob_AD_UNIT_ID;
		this.context = context;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		this.mAdControllerListener = mAdControllerListener;
		initInAppBilling();

	}

	private void initInAppBilling() {

		// Reset so that no banner is reported as loaded before AdMob's callback fires.
		stateAdMob = false;

		wrAdController = new WeakReference<AdController>(this);// WeakReferenceオブジェクト作成

		// in app billing の設定
		if (base64EncodedPublicKey == null) {
			// Without a public key, billing is not started and ads are shown.
			ads(false);
		} else {
			mHelper = new IabHelper(context, base64EncodedPublicKey);
			mHelper.enableDebugLogging(false);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					// Stored so that onDestroy disposes the helper only when setup succeeded.
					setIabResult(result);

					if (!result.isSuccess()) {
						ads(false);
					} else {
						try {
							// The result arrives later in mGotInventoryListener, which makes the
							// ads decision.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							// If another async operation is running, the exception is only
							// printed, and neither a banner nor onAdOk follows from this setup.
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	public void setIabResult(IabResult iabResult) {
		this.iabResult = iabResult;
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// The payload is not checked; every purchase is accepted.

		return true;
	}

	/**
	 * With disableAd false, each call builds a new AdMob, which starts loading at once and
	 * replaces mAdMob; with true, only the listener is told.
	 */
	private void ads(boolean disableAd) {
		mDisableAd = disableAd;
		if (!disableAd) {
			switch (getMode()) {
			case DYNAMIC:
				mAdMob = new AdMob(wrAdController.get(), admob_AD_UNIT_ID, context);
				break;
			case STATIC:
				mAdMob = new AdMob(wrAdController.get(), admob_AD_UNIT_ID, adMobView);
				break;
			}

			// Passes the listener to the new AdMob so that its load callbacks reach onAdOk and
			// onAdNg.
			if (mAdControllerListener != null)
				setAdListener();
		} else {
			if (mAdControllerListener != null)
				// 広告なし
				mAdControllerListener.onAdOk(ID);
		}
	}

	/**
	 * Repeats the last decision: it reloads a fresh banner when ads are enabled, or calls
	 * onAdOk(ID) again when they are disabled.
	 */
	public void reStart() {
		ads(mDisableAd);
	}

	public void onResume() {
		if (mAdMob != null) {
			mAdMob.onResume();
		}
	}

	public void onPause() {
		if (mAdMob != null) {
			mAdMob.onPause();
		}
	}

	public void onDestroy() {
		if (mAdMob != null) {
			mAdMob.onDestroy();
		}
		if (mHelper != null) {
			// The helper is disposed only after a successful setup, as recorded by setIabResult.
			if (iabResult.isSuccess()) {
				try {
					mHelper.dispose();
				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}
			}
			// Cleared so that a later onDestroy skips this block.
			mHelper = null;
		}
	}

	// 広告表示用イベントリスナーの設定
	private void setAdListener() {
		mAdMob.setAdListener(mAdControllerListener);
	}

	/**
	 * Returns an empty LinearLayout when ads are disabled, the AdMob layout once a banner has
	 * loaded, and null while loading or before billing has decided.
	 */
	public View getAdLinearLayout() {
		if (mDisableAd) {
			return new LinearLayout(context);
		} else if (stateAdMob) {
			return mAdMob.getAdView();
		} else {
			return null;
		}

	}

	public Boolean getStateAdMob() {
		return stateAdMob;
	}

	/**
	 * Called with true by AdMob's onAdLoaded.
	 */
	public void setStateAdMob(Boolean stateAdMob) {
		this.stateAdMob = stateAdMob;
	}

	public AdControllerListener getAdControllerListener() {
		return mAdControllerListener;
	}

	/**
	 * AdMobを使う時に<br>
	 * リスナーをセット
	 * 
	 * @param mAdControllerListener
	 */
	public void setAdControllerListener(AdControllerListener mAdControllerListener) {
		this.mAdControllerListener = mAdControllerListener;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public View getAdMobView() {
		return adMobView;
	}

	public void setAdMobView(View adMobView) {
		this.adMobView = adMobView;
	}
}
