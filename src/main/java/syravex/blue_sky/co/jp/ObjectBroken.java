/*
 * Turns a tile into a breaking object and animates it on a worker thread. objectBrokenCheck swaps
 * the tile's GID and atlas cell, queues the tile in the pending list, and calls
 * mMapRideDeleteStickMan. That method filters the pending list through Map.checkTile, hands a copy
 * to a new ObjectBrokenAnimation thread and empties the pending list. The thread steps each tile
 * through four frames and lets breakable tiles fall into empty cells below, waiting between frames
 * for pause and the stop wand. It then blanks what is left and asks the map analysis to update.
 */
package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import java.util.ArrayList;

public class ObjectBroken {
	private GreatMission3E3Activity mE3Activity;

	Map mMap;

	private Item mItem;
	// ----------------------------------------------------------------------
	/**
	 * 才のアクションが完了できなかった場合のTileのポインタを取得(リトライ用)
	 */
	private ArrayList<TMXTile> actionBeforTile = new ArrayList<TMXTile>();
	// ----------------------------------------------------------------------
	/** 才のアニメーション部分 **/
	private ObjectBrokenAnimation objectBrokenAnimation;

	public ObjectBroken(GreatMission3E3Activity mE3Activity) {
		this.mE3Activity = mE3Activity;
		this.mMap = mE3Activity.getmMap();
		this.mItem = mE3Activity.getmItem();

	}

	// ----------------------------------------------------------------------
	/**
	 * objectBrokenCheck GIDが108のタイルは145番、それ以外は139番の破れるタイルに置き換え、
	 * 破るアニメーションを開始する。
	 * @param putTileObject
	 */
	public void objectBrokenCheck(TMXTile putTileObject) {
		int gid;
		int atlasRow;
		int atlaCol;

		// Any GID other than 108 becomes 139 at atlas row 23, and 108 becomes 145 at row 24; both
		// start at column 0 because each animation frame moves one column right.
		if (putTileObject.getGID() != 108) {
			gid = 139;
			atlasRow = 23;
			atlaCol = 0;
		} else {
			gid = 145;
			atlasRow = 24;
			atlaCol = 0;
		}

		putTileObject.setGID(gid);
		putTileObject.setAtlas(atlaCol, atlasRow);

		// Queued together with any tiles left by setActionBeforTile, so they all start in the same
		// animation thread.
		actionBeforTile.add(putTileObject);

		mMapRideDeleteStickMan();
	}

	// ----------------------------------------------------------------------
	/**
	 * mMapRideDeleteStickMan 保留中のタイルを確認し、新しいアニメーションスレッドを開始する
	 */
	public void mMapRideDeleteStickMan() {

		// The list returned by checkTile replaces the pending list, so both the copy and the later
		// clear work on that result.
		actionBeforTile = mMap.checkTile(actionBeforTile);

		// 保留中のタイルをコピーしてアニメーションに渡す
		ArrayList<TMXTile> mBrokenTileList = new ArrayList<TMXTile>(
				actionBeforTile);

		objectBrokenAnimation = new ObjectBrokenAnimation(mMap, mBrokenTileList,
				mE3Activity);
		objectBrokenAnimation.start();

		// The started thread is unaffected because it holds its own copy; tiles queued after this
		// wait for the next call.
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
	public class ObjectBrokenAnimation extends Thread {

		private GreatMission3E3Activity mE3Activity;

		private ArrayList<TMXTile> mBrokenTileList;

		/** 停止ワンドによる停止中かどうか **/
		private boolean isStopWand;

		/**
		 * ObjectBrokenAnimation
		 * @param mBrokenTileList
		 */
		public ObjectBrokenAnimation(Map mMap,
				ArrayList<TMXTile> mBrokenTileList, GreatMission3E3Activity mE3Activity) {

			this.mE3Activity = mE3Activity;

			this.mBrokenTileList = mBrokenTileList;

		}

		@Override
		public void run() {

			// An empty list skips everything, including the map update, so a call with nothing
			// queued starts a thread that ends at once.
			if (mBrokenTileList.size() != 0) {

				// Four frames: a tile at 145 steps to 146, 147 and 148, and on the fourth frame
				// 148 is outside both ranges, so it is dropped from the list instead of advanced.
				for (int i = 0; i < 4; i++) {
					// ポーズ中は停止ワンドの処理だけ行う
					while (mE3Activity.objectActionPause()) {
						stopWand();
					}
					for (int j = 0; j < mBrokenTileList.size(); j++) {

						TMXTile tile = mBrokenTileList.get(j);
						int tileGid = tile.getGID();

						// オブジェクトの種類を判定
						int objectGID = objectGidCheck(tileGid);
						if (objectGID != 0) {

							// アニメーションセット
							tile.setGID(tileGid + 1);
							tile.setAtlas(tile.getAtlasColumn() + 1,
									tile.getAtlasRow());

						} else {

							mBrokenTileList.remove(j);
							// The next tile has moved into slot j, so it is visited next.
							j--;

						}

					}

					// Runs once per frame, so a tile with an empty cell below drops one row
					// before the frame wait.
					fall();

					// Frame delay in milliseconds, which stop uses in whole 100 ms steps.
					int stopTime = mMap.getObjectAnimationSpeed();
					stop(stopTime);

				}

				// もし消えずに残ってるなら消す
				for (int i = 0; i < mBrokenTileList.size(); i++) {

					// A tile still in a breakable range is blanked to GID 0 with atlas 0,0; a tile
					// that started at 139 ends at 143, which is outside the range and keeps its
					// drawing.
					TMXTile tile = mBrokenTileList.get(i);

					int objectGID = objectGidCheck(tile.getGID());

					if (objectGID != 0) {
						tile.setGID(0);
						tile.setAtlas(0, 0);
					}
				}

				// Listの後始末
				mBrokenTileList.removeAll(mBrokenTileList);
				this.mBrokenTileList = null;

				// マップ解析にアップデート要求をかける
				mMap.getMapAnalysisObject().setUpdate(true);

			}
		}

		/**
		 * fall 上のタイルの落下処理
		 */
		private void fall() {
			for (int j = 0; j < mBrokenTileList.size(); j++) {

				TMXTile tile = mBrokenTileList.get(j);

				int tileGid = tile.getGID();

				// オブジェクトの種類を判定
				int objectGID = objectGidCheck(tileGid);
				// Only tiles whose GID is in a breakable range move; getColumn is passed as the x
				// argument, and getRow plus one selects the cell one row down in the structure
				// layer.
				if (objectGID == 1) {

					int rows = tile.getColumn();
					int cols = tile.getRow();

					TMXLayer map = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);

					TMXTile underTile = map.getTileAt(rows, cols + 1);

					// 下のタイルが空白なら一段落とす
					if (underTile.getGID() == 0) {
						underTile.setGID(tile.getGID());
						underTile.setAtlas(tile.getAtlasColumn(),
								tile.getAtlasRow());
						tile.setGID(0);
						tile.setAtlas(0, 0);

						// The list now holds the moved tile, so later frames keep animating it,
						// and the vacated cell stays at GID 0.
						mBrokenTileList.set(j, underTile);
					}
				}
			}
		}

		/**
		 * objectGidCheck アニメーション判定用のメソッド オブジェクトの種類を返す
		 * @param tileGid タイルのGID
		 * @return 破れるオブジェクトの場合は 1、それ以外は 0 を返す。
		 */
		private int objectGidCheck(int tileGid) {
			// The upper bounds are exclusive, so 139 to 142 and 145 to 147 give 1.
			int result = 0;

			// 破れるオブジェクトのタイル番号は[139]～[142]
			if (tileGid >= 139
					&& tileGid < 143) {
				result = 1;
			}

			// 破れるオブジェクトのタイル番号は[145]～[147]
			if (tileGid >= 145
					&& tileGid < 148) {
				result = 1;
			}

			return result;
		}

		// ----------------------------------------------------------------------
		/**
		 * stopWand 停止ワンド使用中は残り回数に応じて処理を停止する
		 */
		private void stopWand() {

			// isStopWand blocks re-entry, because stop calls stopWand on every step.
			if (mE3Activity.stopWandOperation() && !isStopWand) {
				isStopWand = true;

				// スリープ秒数を調節
				int sleepTime = (50 - mItem.getStopCount())
						* 100;

				// The wait shrinks as the stop count grows: a count of 30 gives (50-30)*100 = 2000
				// ms, which is 20 steps of stop, and a count of 50 or more gives no wait.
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

			// Integer division drops the remainder: 250 ms runs two 100 ms steps, and anything
			// under 100 runs none.
			for (int i = 0; i < sleepTime / 100; i++) {

				fall();

				try {
					stopWand();
					// The pause is waited out before the fixed 100 ms sleep, so paused time does
					// not count toward the delay.
					sleep();
					sleep(100L);
				} catch (InterruptedException e) {

					// An interrupt only prints a trace, and the loop goes on with the next step.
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
