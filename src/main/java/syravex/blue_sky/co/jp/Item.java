/*
 * Item handles pickups around the stick man: it reads two arrays of surrounding tiles, the Dummy
 * and the Item arrays, and checks positions 10 and 7 of each. When a tile is flagged, its GID
 * picks the action, and the tile is then removed from the map. A key decrements the map's key
 * count, and a magic wand adds one wand through MagicWandItem. A static handler ticks every 100 ms
 * to time the stop wand, using static weak references that each constructor call replaces, so the
 * ticks always act on the most recently built Item.
 */
package syravex.blue_sky.co.jp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.sound.Se;

import java.lang.ref.WeakReference;

public class Item {
	//5秒間（0.1秒×50回）
	public static final int STOP_COUNT = 50;
 	public static final int STOPWAND_REPEAT_INTERVAL = 100; //0.1秒
	//メインStage
	private GreatMission3E3Activity activity;
	//鍵を取得しているか
	public boolean key;
	private Context context;
	//マップ参照用
	private Map mMap;
	//キャラクター
	private StickMan mStickMan;
	//コントローラ参照用
	private Controller mController;
	//ストップ時間のカウント変数
	private int stopCount = 0;
	
	public static final int STOPWAND_MESSAGE_WHAT = 1000;
	public static final int HINT_POINT_MESSAGE_WHAT = 1000;

	/**
	 * These are static so the static stopWandHandler can reach the current objects; a second Item
	 * replaces all three references.
	 */
	private static WeakReference<GreatMission3E3Activity> mE3ActivityWR;
	private static WeakReference<Item> mItemWR;
	private static WeakReference<StickMan> mStickManWR;
	
	/**
	 * コンストラクタ
	 * @param activity
	 */
	public Item(GreatMission3E3Activity activity) {
		this.activity = activity;
		this.context = activity.getContext();
		this.mMap = activity.getmMap();
		// The stick man is chosen once by the activity's current index; later index changes do not
		// affect this Item.
		this.mStickMan = activity.getmStickMan()[activity.getmStickManNo()];
		this.mController = activity.getmController();
		mItemWR = new WeakReference<Item>(this);
		mStickManWR = new WeakReference<StickMan>(mStickMan);
		mE3ActivityWR = new WeakReference<GreatMission3E3Activity>(activity);
	}

	/**
	 * キャラクターの周りのタイルをチェックしアイテムが置いてあるか確認する
	 */

	void itemHitCheck() {

		// xmlTagValue yields one flag per surrounding tile, and a flag is set where that tile
		// carries the ITEM tag; only indices 10 and 7 are acted on.
		boolean[] itemValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTileDummy(), mMap.XML_TAG_INDEX.get("ITEM"),false);
		if (itemCheckPoint(itemValues, 10)) {
			
			L.d("\u30a2\u30a4\u30c6\u30e0\u30d2\u30c3\u30c8");
			//衝突したものによって処理を変えるためにGIDを確認する
			itemCheckGid(mStickMan.getmSurroundingsTileDummy()[10].getGID());
			// The GID is read before deleteItem passes the tile to mMap.item, so the action is
			// decided from the tile as it was before removal.
			deleteItem(10);
		}

		if (itemCheckPoint(itemValues, 7)) {
			itemCheckGid(mStickMan.getmSurroundingsTileDummy()[7].getGID());
			deleteItem(7);
		}

		// deleteItem tests both arrays at the index, so a hit here also removes an item-range tile
		// at the same index in the Dummy array.
		itemValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTileItem(), mMap.XML_TAG_INDEX.get("ITEM"),false);
		if (itemCheckPoint(itemValues, 10)) {
			L.d("\u30a2\u30a4\u30c6\u30e0\u30d2\u30c3\u30c8");
			//衝突したものによって処理を変えるためにGIDを確認する
			itemCheckGid(mStickMan.getmSurroundingsTileItem()[10].getGID());
			deleteItem(10);
		}

		if (itemCheckPoint(itemValues, 7)) {
			itemCheckGid(mStickMan.getmSurroundingsTileItem()[7].getGID());
			deleteItem(7);
		}

		
	}
	
	/**
	 * 通り抜けるときのアイテム（鍵）を確認するメソッド
	 * @param mSurroundingsTile
	 * @param checkPoint
	 * @return
	 */
	
	private boolean throughWandItemCheckPoint(TMXTile[] mSurroundingsTile, int checkPoint) {
		boolean result = false;
		// Only the KEY GID counts here, not the ITEM tag flag that itemCheckPoint uses.
		if (mSurroundingsTile[checkPoint].getGID() == Map.KEY) {
			result = true;
		}
		return result;
	}

	/**
	 * 取得した場合そのポイントのアイテムをマップから削除する
	 * @param deletePoint
	 */
	private void deleteItem(int deletePoint) {
		//アイテムが取得された場合、そのアイテムを削除する。
		if (mStickMan.getmSurroundingsTileDummy()[deletePoint].getGID() >= 193
				&& mStickMan.getmSurroundingsTileDummy()[deletePoint]
						.getGID() <= 200) {
			// Only GIDs 193 to 200 inclusive are removed: 195 is removed, while 201 stays.
			mMap.item(mStickMan.getmSurroundingsTileDummy(), deletePoint);
		}
		
		if (mStickMan.getmSurroundingsTileItem()[deletePoint].getGID() >= 193
				&& mStickMan.getmSurroundingsTileItem()[deletePoint]
						.getGID() <= 200) {
			mMap.item(mStickMan.getmSurroundingsTileItem(), deletePoint);
		}
	}
	
	/**
	 * 指定したポイントにアイテムがあるか返す
	 * @param itemValues
	 * @param checkPoint
	 * @return
	 */
	private boolean itemCheckPoint(boolean[] itemValues, int checkPoint) {
		boolean result = false;
		// checkPoint must lie inside itemValues, or the array access throws.
		if (itemValues[checkPoint]) {
			result = true;
		}
		return result;
	}
	/**
	 * throughWandを使って通り抜けようとした時にその前にアイテムがあるかチェックする
	 */
	public void throughWandItemCheck(){
		if (throughWandItemCheckPoint(mStickMan.getmSurroundingsTileDummy(),10)) {
			itemCheckGid(mStickMan.getmSurroundingsTileDummy()[10]
			             			.getGID());
			// Removal here has no 193 to 200 range test, and only the Dummy array is checked.
			mMap.item(mStickMan.getmSurroundingsTileDummy(), 10);
		}
		
		if (throughWandItemCheckPoint(mStickMan.getmSurroundingsTileDummy(),7)) {
			itemCheckGid(mStickMan.getmSurroundingsTileDummy()[7]
					.getGID());
			mMap.item(mStickMan.getmSurroundingsTileDummy(), 7);
		}	
	}

	/**
	 * 取得したGIDからどのアイテムか判定して処理する
	 */
	public void itemCheckGid(int gid) {

		L.d("\u53d6\u5f97\u3057\u305f\u30a2\u30a4\u30c6\u30e0\u306eGID " + gid);

		// GIDs other than KEY and MAGICWAND fall through with no effect.
		switch (gid) {

		case Map.KEY:
			getKey();
			break;

		case Map.MAGICWAND:
			getCoolierWand(1);
			break;

		}
	}

	/**
	 * 鍵取得処理（サウンド）
	 * 
	 */
	private void getKey() {
		Se.getInstance().se(4);
		key = true;
		// One key is removed from the map count per pickup. Only the pickup that reaches exactly 0
		// changes the key tile; a count already at 0 goes to -1 and leaves the tile as it is.
		mMap.setmKeyNum(mMap.getmKeyNum() - 1);
		if (mMap.getmKeyNum() == 0) {
			activity.getKeyTile()[1].setTile(4, 3);
		}
	}

	/**
	 * 焚き火をゲット
	 * 
	 * @param no
	 *            個数を渡す
	 */

	public void getCoolierWand(int no) {
		Se.getInstance().se(3);
		// Each pickup gets a fresh MagicWandItem; setCoinwand adds the amount capped so that both
		// pools together stay at or below 9999, then refreshes the wand count text.
		MagicWandItem shopitem = new MagicWandItem(context,mController);
		shopitem.setEditMedal(no);
		shopitem.setCoinwand(mController);

	}

	public void setStopCount(int stopCount) {
		this.stopCount = stopCount;
	}

	public int getStopCount() {
		return stopCount;
	}

	/**
	 * Created when the class loads, so the handler binds to that thread's Looper.
	 */
	private static Handler stopWandHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
			// Once the activity is collected (and its Item and stick men with it) the tick stops.
			if(mE3Activity != null && !mE3Activity.isActivityFinish()) {
				// While paused, it re-posts without counting, so pause time is not added to the
				// stop time.
				if (GreatMission3E3Activity.timerPause()) {
					//ポーズ中は待機
					getStopWandHandler().sendMessageDelayed(obtainMessage(), STOPWAND_REPEAT_INTERVAL);
				} else {
					Item mItem = mItemWR.get();
					//ストップ時間をカウント
					mItem.stopCount++;
					if (mItem.stopCount >= STOP_COUNT) {
						//ストップを解除する
						mItem.stopCount = 0;
						mStickManWR.get().setStopWand(false);
					} else {
						getStopWandHandler().sendMessageDelayed(obtainMessage(), STOPWAND_REPEAT_INTERVAL);
					}
				}
			}
		}
		
	};

	public static Handler getStopWandHandler() {
		return stopWandHandler;
	}
	
	/**
	 * The tick re-posts through getStopWandHandler, so after this call further ticks go to the new
	 * handler.
	 */
	public static void setStopWandHandler(Handler stopWandHandler) {
		Item.stopWandHandler = stopWandHandler;
	}
}
