/*
 * Crumbles the tile at a given neighbour position and animates it on a worker thread.
 * objectDeleteCheck queues the neighbour at checkPoint only when Map reports the RIDEBREAK tag for
 * it. mMapRideDeleteStickMan then filters the pending list with Map.checkTile, starts an
 * ObjectCollapseAnimation on a copy and clears the pending list. The thread advances each
 * crumbling tile four frames, drops kind 1 tiles into empty cells below and waits between frames
 * for pause and the stop wand. It then blanks leftovers and requests a map analysis update.
 */
package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import java.util.ArrayList;

public class ObjectCollapse {

	private GreatMission3E3Activity mE3Activity;

	private Map mMap;

	private Item mItem;
	// ----------------------------------------------------------------------
	/**
	 * 才のアクションが完了できなかった場合のTileのポインタを取得(リトライ用)
	 */
	private ArrayList<TMXTile> actionBeforTile = new ArrayList<TMXTile>();
	// ----------------------------------------------------------------------
	/** 才のアニメーション部分 **/
	private ObjectCollapseAnimation objectCollapseAnimation;

	public ObjectCollapse(GreatMission3E3Activity mE3Activity) {
		this.mE3Activity = mE3Activity;
		this.mMap = mE3Activity.getmMap();
		this.mItem = mE3Activity.getmItem();

	}

	// ----------------------------------------------------------------------
	/**
	 * 才を壊すメソッド
	 * @param mSurroundingsTile 周りのタイル
	 * @param checkPoint CollisionCheckで返された値
	 */
	public void objectDeleteCheck(TMXTile[] mSurroundingsTile, int checkPoint) {

		// xmlTagValue gives one flag per surrounding tile, indexed in step with mSurroundingsTile,
		// so checkPoint must be a valid index into both.
		boolean[] rideBreakValue = mMap.xmlTagValue(mSurroundingsTile, mMap.XML_TAG_INDEX.get("RIDEBREAK"), false);
		if (rideBreakValue[checkPoint]) {
			actionBeforTile.add(mSurroundingsTile[checkPoint]);
		}

		// This runs even when nothing was added, which still flushes tiles queued by
		// setActionBeforTile.
		mMapRideDeleteStickMan();

	}

	// ----------------------------------------------------------------------
	/**
	 * mMapRideDeleteStickMan
	 * 保留中のタイルを確認し、新しいアニメーションスレッドを開始する
	 */
	public void mMapRideDeleteStickMan() {

		actionBeforTile = mMap.checkTile(actionBeforTile);

		// 保留中のタイルをコピーしてアニメーションに渡す
		ArrayList<TMXTile> mCollapseTileList = new ArrayList<TMXTile>(actionBeforTile);

		objectCollapseAnimation = new ObjectCollapseAnimation(mMap, mCollapseTileList);
		objectCollapseAnimation.start();

		// The started thread keeps its own copy; tiles queued after this wait for the next call.
		actionBeforTile.removeAll(actionBeforTile);

	}

	// ----------------------------------------------------------------------
	/**
	 * 才のアクションが完了できなかった場合
	 * @param actionBeforTile
	 */
	public void setActionBeforTile(TMXTile actionBeforTile) {
		this.actionBeforTile.add(actionBeforTile);
	}

	/**
	 * 才のアニメーション部分
	 */
	public class ObjectCollapseAnimation extends Thread {

		private ArrayList<TMXTile> mCollapseTileList;

		/** 停止ワンドによる停止中かどうか **/
		private boolean isStopWand;

		/**
		 * ObjectCollapseAnimation
		 * @param mCollapseTileList
		 */
		public ObjectCollapseAnimation(Map mMap, ArrayList<TMXTile> mCollapseTileList) {

			this.mCollapseTileList = mCollapseTileList;

		}

		@Override
		public void run() {

			// An empty list skips the frames and the map update, so the thread ends at once.
			if (mCollapseTileList.size() != 0) {

				for (int i = 0; i < 4; i++) {
					// ポーズ中は停止ワンドの処理だけ行う
					while (mE3Activity.objectActionPause()) {
						stopWand();
					}
					for (int j = 0; j < mCollapseTileList.size(); j++) {

						TMXTile tile = mCollapseTileList.get(j);
						int tileGid = tile.getGID();

						// オブジェクトの種類を判定
						int objectGID = objectGidCheck(tileGid);
						// Both kinds advance one GID and one atlas column per frame; a tile that
						// steps past the end of its range leaves the list on the next frame.
						if (objectGID != 0) {

							// アニメーションセット
							tile.setGID(tileGid + 1);
							tile.setAtlas(tile.getAtlasColumn() + 1, tile.getAtlasRow());

						} else {

							mCollapseTileList.remove(j);
							// The next tile has moved into slot j, so it is visited next.
							j--;

						}

					}

					// Once per frame, so ground tiles drop one row per frame however many crumble.
					fall();

					// Frame delay in milliseconds, which stop uses in whole 100 ms steps.
					int stopTime = mMap.getObjectAnimationSpeed();
					stop(stopTime);

				}

				// もし消えずに残ってるなら消す
				for (int i = 0; i < mCollapseTileList.size(); i++) {

					// Leftovers of either kind are blanked to GID 0 and atlas 0,0.
					TMXTile tile = mCollapseTileList.get(i);

					int objectGID = objectGidCheck(tile.getGID());

					if (objectGID != 0) {
						tile.setGID(0);
						tile.setAtlas(0, 0);
					}
				}

				// Listの後始末
				mCollapseTileList.removeAll(mCollapseTileList);
				this.mCollapseTileList = null;

				// マップ解析にアップデート要求をかける
				mMap.getMapAnalysisObject().setUpdate(true);

			}
		}

		/**
		 * fall
		 * 上のタイルの落下処理
		 */
		private void fall() {
			for (int j = 0; j < mCollapseTileList.size(); j++) {

				TMXTile tile = mCollapseTileList.get(j);

				int tileGid = tile.getGID();

				// オブジェクトの種類を判定
				int objectGID = objectGidCheck(tileGid);
				// Only kind 1 falls; kind 2 tiles stay where they are.
				if (objectGID == 1) {

					int rows = tile.getColumn();
					int cols = tile.getRow();

					TMXLayer map = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);

					// The column stays the same and the row is one higher, which is the cell
					// directly below in the structure layer.
					TMXTile underTile = map.getTileAt(rows, cols + 1);

					// 下のタイルが空白なら一段落とす
					if (underTile.getGID() == 0) {
						underTile.setGID(tile.getGID());
						underTile.setAtlas(tile.getAtlasColumn(), tile.getAtlasRow());
						tile.setGID(0);
						tile.setAtlas(0, 0);

						// The list now holds the moved tile, so later frames keep animating it.
						mCollapseTileList.set(j, underTile);
					}
				}
			}
		}

		/**
		 * objectGidCheck
		 * アニメーション判定用のメソッド
		 * オブジェクトの種類を返す
		 * @param tileGid タイルのGID
		 * @return [133]～[138]の場合は 1、[49]～[66]の場合は 2、それ以外は 0 を返す。
		 */
		private int objectGidCheck(int tileGid) {
			int result = 0;

			// 崩れる地面のタイル番号は[133]～[138]、崩れる葉のタイル番号は[49]～[66]
			if (tileGid >= Map.BREAK_BOX_START
					&& tileGid <= Map.BREAK_BOX_END) {
				// Both bounds are inclusive, and the box range is tested first, so a GID in both
				// ranges counts as 1.
				result = 1;
			} else if (tileGid >= Map.BREAK_LADDER_START
					&& tileGid <= Map.BREAK_LADDER_END) {
				result = 2;
			}

			return result;
		}

		// ----------------------------------------------------------------------
		/**
		 * stopWand
		 * 停止ワンド使用中は残り回数に応じて処理を停止する
		 */
		private void stopWand() {

			// isStopWand blocks re-entry, because stop calls stopWand on every step.
			if (mE3Activity.stopWandOperation() && !isStopWand) {
				isStopWand = true;

				// スリープ秒数を調節
				int sleepTime = (50 - mItem.getStopCount()) * 100;

				// With a stop count of 30 this waits (50-30)*100 = 2000 ms, which is 20 steps; a
				// count of 50 or more gives no wait.
				stop(sleepTime);
				isStopWand = false;

			}
		}

		// ----------------------------------------------------------------------
		/**
		 * stop 100ミリ秒ごとに落下処理をしながら指定時間だけ処理を停止
		 * @param sleepTime (ミリ秒単位)
		 */
		private void stop(int sleepTime) {

			// Integer division drops the remainder: 250 ms runs two steps, and anything under 100
			// runs none.
			for (int i = 0; i < sleepTime / 100; i++) {

				fall();

				try {
					stopWand();
					// The pause is waited out before the 100 ms sleep, so paused time does not
					// count toward the delay.
					sleep();
					sleep(100L);
				} catch (InterruptedException e) {

					// An interrupt only prints a trace, and the loop continues.
					e.printStackTrace();
				}
			}

		}

		// ----------------------------------------------------------------------
		/**
		 * sleep
		 * @throws InterruptedException
		 */
		private void sleep() throws InterruptedException {

			// ポーズが押された時は処理を停める
			while (GreatMission3E3Activity.memukeyPause()) {

				// Polls the static pause flag every millisecond until it clears.
				sleep(1L);

			}

		}
	}
}
