package syravex.blue_sky.co.jp;

import android.content.Context;

/***
 * 独自ポイント用クラス
 *
 */
class MagicWandItem {
	
	//焚き火をMAX持てる数
	public static final int WAND_MAX = 9999;
	//焚き火のアイテム番号
	public static final int COOLIER_WAND_ITEM_ID = 1;
	
	//選択している焚き火のアイテム番号
	private int selectedWand;
	private Count count = Count.getInstance();
	private Context context;
	private Controller mController;
	private int inputMedal;
	
	private int totalwand;

	private int itemCount = 1;
	
	private PlayerData playdata = PlayerData.getInstance();

	/**
	 * コンストラクタ
	 * @param context
	 * @param mController
	 */
	MagicWandItem(Context context ,Controller mController){
		this.context = context ;
		this.mController = mController;
	}
	
	/**
	 * 追加する焚き火の数を設定
	 * @param madal
	 */
	public void setEditMedal(int madal) {
		inputMedal = madal;
	}
	
	/**
	 * 焚き火の枚数を設定
	 * @param mController
	 */
	public void setCoinwand(Controller mController) {
		// wandMaxCheck is given the combined total of both pools and returns how many of the added
		// wands fit; those are added to the Count pool.
		int wand = wandMaxCheck(getTotalWand(), inputMedal) ;
		count.setCoolierwand(count.getCoolierwand() + wand);
		mController.updateWandQuqntityTextSprite(mController.getWandQuqntity());
	}
	
	/** 
	 * キャラクター身に着けたアイテムの数を返す
	 * @return itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}

	/**
	 * キャラクター身に着けたアイテムの数を設定する
	 * @param itemCount
	 */
	public void setItemCount(int itemCount) {
		// Negative values are ignored and the previous count is kept.
		if (itemCount >= 0) {
			this.itemCount = itemCount;
		}
	}
	
	
	/**
	 * 手持ちの焚き火の枚数を返す
	 * @return totalwand
	 */
	public int getTotalWand() {
		// Sum of the Count pool and the PlayerData pool; also cached in totalwand.
		totalwand = count.getCoolierwand() + playdata.getMagicWand();
		return totalwand;
	}
	
	/**
	 * 焚き火を指定数消費する
	 * @return 消費できたか
	 */
	public boolean DecreaseWand(int dec) {
		boolean result = false;
		// Each pool must cover dec on its own and the amount is never split; with 3 in Count, 5 in
		// PlayerData and dec 4, all 4 come from PlayerData.
		if (count.getCoolierwand() >= dec) {
			count.setCoolierwand(count.getCoolierwand() - dec);
			result = true;
		} else {

			if (playdata.getMagicWand() >= dec) {
				int wandCount = playdata.getMagicWand() - dec;
				//メダル数をセットしてValueObjectを更新
				playdata.setMagicWand(wandCount);
				//DB更新
				new PlayerDataDao(context).wandUpdate(
						PlayerDataDao.MAGICWAND_NUMBER,
						wandCount);
				result = true;
			}
		}
		if (result) {
			mController.updateWandQuqntityTextSprite(mController.getWandQuqntity());
		}
		return result;
	}

	/**
	 * 焚き火枚数がMAX以上にならないかチェック
	 * @return boolean型
	 */
	public boolean wandBuyCheck(int selectedCount){ 
		boolean result = false;
		if (wandCount() + selectedCount <= WAND_MAX) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 選択している焚き火の枚数を返す
	 * @return wand
	 */
	private int wandCount() {
		int wandCount = 0;
		if (selectedWand == COOLIER_WAND_ITEM_ID) {
			MagicWandItem wandItem = new MagicWandItem(context ,mController);
			wandCount = wandItem.getTotalWand();
		}
		return wandCount;
	}
	
	/**
	 * 焚き火MAX以上にならないかチェック
	 * @param wand
	 * @param addWand
	 * @return int型
	 */
	public int  wandMaxCheck(int wand, int addWand) {
		// Returns the part of addWand that keeps the sum within WAND_MAX: (9999, 5) returns 0 and
		// (9998, 5) returns 1.
		int checkWand = addWand;
		if (wand + addWand > WAND_MAX) {
			checkWand = Math.max(WAND_MAX - wand, 0);
		}
		return checkWand;
	}

}
