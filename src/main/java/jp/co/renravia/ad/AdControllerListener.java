package jp.co.renravia.ad;

public abstract class AdControllerListener {
	/**
	 * 広告ページ読み込み成功<br>
	 * adId: AdController.ID 広告なし、AdMob.ID AdMobの広告<br>
	 */
	public abstract void onAdOk(int adId);

	/**
	 * 広告ページ読み込み失敗<br>
	 */
	public abstract void onAdNg();

}
