/*
 * Removes boxes and ladders from the structure layer. For each flagged cell, checkObjectDelete
 * walks upward and, once a ladder top is found, downward, marking cells in the
 * mFadeOutObjectListBoolean grid and collecting the structure tiles themselves. objectDelete
 * passes the collected tiles to a MapTileFadeOutAnimation thread, which steps their GID and atlas
 * column for three frames and then clears the remaining ones to GID 0. setLadderBreakCheck runs
 * the same search from the foot cell but passes the result to the collapse object instead of
 * starting a thread.
 */
package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ObjectFadeOut {

	/**
	 * Static and shared by every instance; each constructor overwrites it, and the thread reads it
	 * each frame to see whether the activity has finished.
	 */
	private static WeakReference<GreatMission3E3Activity> mE3ActivityWR;

	private Map mMap;
	private GreatMission3E3Activity mE3Activity;
	private Item mItem;
	private ArrayList<TMXTile> mFadeOutObjectListTMXTile = new ArrayList<TMXTile>();
	private MapTileFadeOutAnimation mapTileFadeOutAnimation;
	/**
	 * Marks cells collected for removal or still animating, indexed [row][col]. A marked cell is
	 * not collected again and lets a search walk past it.
	 */
	private boolean[][] mFadeOutObjectListBoolean;


	public ObjectFadeOut(GreatMission3E3Activity mE3Activity){
		this.mE3Activity = mE3Activity;
		this.mMap = mE3Activity.getmMap();
		this.mItem = mE3Activity.getmItem();
		mE3ActivityWR = new WeakReference<GreatMission3E3Activity>(mE3Activity);
		mFadeOutObjectListBoolean = new boolean[Map.COLS][Map.ROWS];
	}

	public void objectDelete(TMXTile[] layerTMXTile, boolean[] deleteValues) {
		for(int i = 0; i < deleteValues.length; i++) {
	        if(deleteValues[i]) {
				//上下チェック
	        	ArrayList<TMXTile> fadeOutObjectListTMXTile = checkObjectDelete(layerTMXTile, i);
	        	for(TMXTile fadeOutObjectTMXTile:fadeOutObjectListTMXTile) {
	        		mFadeOutObjectListTMXTile.add(fadeOutObjectTMXTile);
				}
	        }
		}

		if(mFadeOutObjectListTMXTile.size() >= 1) {
			//マップオブジェクトの動きを動作中にする
			mMap.getMapAnalysisObject().setUpdate(true);

			// The thread takes this list as its own, so the field is replaced with a fresh list
			// before the next call.
			mapTileFadeOutAnimation = new MapTileFadeOutAnimation(mMap,  mFadeOutObjectListTMXTile);
			mapTileFadeOutAnimation.start();

			mFadeOutObjectListTMXTile = new ArrayList<TMXTile>();
		}
	}

	/**
	 * Box チェックアクション
	 *
	 * @param layerTMXTile
	 * @param checkIndex
	 * @return
	 */
	private ArrayList<TMXTile> checkObjectDelete( TMXTile[] layerTMXTile, int checkIndex){

	    ArrayList<TMXTile> fadeOutObjectListTMXTile = new ArrayList<TMXTile>();
	    TMXTile tile;

	    int col = layerTMXTile[checkIndex].getColumn();
	    int row = layerTMXTile[checkIndex].getRow();
	    int i;

		// 上下チェック
	    boolean isFindLadderTop = false;	// はしごの最上部隊検索済みか
	    boolean isFindLadderUnder = false;	// はしごの最下段検索済みか
		ArrayList<TMXProperty> mapTilesProperties;

		// An alias of the field, so the write-backs below reassign the same array.
		boolean[][] objectDeletecheck = mFadeOutObjectListBoolean;
		/**
	     *  はしごの最上段方向に探索
	     */
		TMXLayer tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
	    searchTop:
	    for (i=0; true; i++) {
		    // Unlike the fade-in search, there is no blocking test: every matching structure tile
		    // is taken.
		    tile = tmxlayer.getTileAt(col, row-i);
		    int tileGid = tile.getGID();

		    mapTilesProperties = mMap.getMapObjectStatus().getTileProperties(tileGid);
	        if(mapTilesProperties != null) {

			    for(TMXProperty prop:mapTilesProperties) {
			    	if(prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_BOX"))) {
			    		if(prop.getValue().equals("true")) {
			    			// A free box is collected alone and returned at once; an
			    			// already-marked box falls through to the marked-cell test and the
			    			// walk continues upward.
			    			if(!objectDeletecheck[row-i][col]) {
					            objectDeletecheck[row-i][col] = true;
					            mFadeOutObjectListBoolean = objectDeletecheck;

					            //リストに追加
					            fadeOutObjectListTMXTile.add(tile);
					            return fadeOutObjectListTMXTile;
			    			}
					    }
			    	}
	                //はしご
	                else if(mMap.isActionLadder(prop.getName())) {
	                    if(prop.getValue().equals("true")) {
	                        if(!objectDeletecheck[row-i][col]) {
	                            objectDeletecheck[row-i][col] = true;

	                            //リストに追加
	                            fadeOutObjectListTMXTile.add(tile);

	                            if (mMap.isActionLadderTop(prop.getName())) {
	                            	//はしごの最上段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderTop = true;
	                            }
	                            if (mMap.isActionLadderUnder(prop.getName())) {
	                            	//はしごの最下段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderUnder = true;
	                            }
	                            if (isFindLadderTop && isFindLadderUnder) {
	                            	//はしごの最上段、最下段両方はしご発見のため処理を終了
	                            	mFadeOutObjectListBoolean = objectDeletecheck;
		                            return fadeOutObjectListTMXTile;
	                            }
	                        }

	                        // This test runs even when the top cell was already marked, so a known
	                        // top still starts the downward pass.
	                        if (prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_LADDER_TOP"))) {
	                        	//はしごの最上段の発見時点で、はしごの下段探索処理するため、ループ処理を抜ける
	                        	break searchTop;
	                        }
	                    }
	                }
			    }
	        }
	        // Stopping here on an unmarked cell returns without any downward pass. A start cell
	        // that holds neither a box nor a ladder yields an empty list.
	        if(objectDeletecheck[row-i][col]) {
	            continue;
	        }
	        mFadeOutObjectListBoolean = objectDeletecheck;
	        return fadeOutObjectListTMXTile;
	    }

	    /**
	     *  はしごの最下段方向に探索
	     */
	    for (i=0; true;) {


	        tile = tmxlayer.getTileAt(col, (row+i));
			int tileGid = tile.getGID();

			mapTilesProperties = mMap.getMapObjectStatus().getTileProperties(tileGid);
			if(mapTilesProperties != null) {

				for(TMXProperty prop:mapTilesProperties) {

	                //はしご
	                if(mMap.isActionLadder(prop.getName())) {
	                    if(prop.getValue().equals("true")) {
	                        if(!objectDeletecheck[row+i][col]) {
	                            objectDeletecheck[row+i][col] = true;

	                            //リストに追加
	                            fadeOutObjectListTMXTile.add(tile);

	                            if (mMap.isActionLadderTop(prop.getName())) {
	                            	//はしごの最上段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderTop = true;
	                            }
	                            if (mMap.isActionLadderUnder(prop.getName())) {
	                            	//はしごの最下段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderUnder = true;
	                            }
	                            if (isFindLadderTop && isFindLadderUnder) {
	                            	//はしごの最下段、最上段両方はしご発見のため処理を終了
	                            	mFadeOutObjectListBoolean = objectDeletecheck;
		                            return fadeOutObjectListTMXTile;
	                            }
	                        }

	                        // Reaching the bottom end finishes the run even if the top was never
	                        // seen.
	                        if (prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_LADDER_UNDER"))) {
	                        	//はしごの最下段の発見時点で処理を抜ける
	                        	mFadeOutObjectListBoolean = objectDeletecheck;
	                        	return fadeOutObjectListTMXTile;

	                        }
	                    }
	                }
			    }
			}
	        if(objectDeletecheck[row+i][col]) {
	            i++;
	            continue;
	        }
	        break;
	    }
	    mFadeOutObjectListBoolean = objectDeletecheck;
	    return fadeOutObjectListTMXTile;
	}

	/**
	 * はしご最下段の破壊チェック
	 *
	 * @param playerSurroundingsTile
	 */
	public void setLadderBreakCheck(TMXTile[] playerSurroundingsTile){
		ArrayList<TMXTile> ladderBreakList;
		// Checks only the foot cell of the surrounding tiles. This method starts no thread; the
		// returned tiles stay marked and go to the collapse object.
		ladderBreakList = checkObjectDelete(playerSurroundingsTile, MapAnalysis.FOOT);
		for(TMXTile ladderBreak:ladderBreakList) {
			mMap.getmObjectCommon().getmObjectCollapse().setActionBeforTile(ladderBreak);
		}
	}



	/**
	 * 小物消滅アニメーションクラス(箱もはしごも実装)
	 *
	 */
	public class MapTileFadeOutAnimation extends Thread {
		private Map mMap;
		private ArrayList<TMXTile> deleteObjectList;
		private boolean isStopWand;

		public MapTileFadeOutAnimation(Map map,ArrayList<TMXTile> deleteObjectList ){
			this.mMap = map;
			this.deleteObjectList = deleteObjectList;
		}

		/**
		 * Runs three frames, each waiting out any object-action pause and then stepping the tiles
		 * if the activity is still running. Finalize runs even when frames were skipped.
		 */
		@Override
		public void run(){
			//タイマーが作動中stop行ったときにポーズ（実質上、スレットをポーズしているみたい）
			for(int j = 0; j < 3; j++) {
				while(mE3Activity.objectActionPause()) {
					stopWand();
				}
				GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
				if(!mE3Activity.isActivityFinish()){
					objectAnimation();
				}
			}
			objectAnimationFinalize();
		}

		private void objectAnimationFinalize() {
			boolean[][] objectDeletecheck = mMap.getmObjectCommon().getmObjectFadeOut().mFadeOutObjectListBoolean;
			TMXTile tile;

			for(int i = 0; i < deleteObjectList.size(); i++) {
				tile = deleteObjectList.get(i);
				// Only tiles whose GID is still inside a removal range are cleared to the empty
				// tile (GID 0, atlas 0,0) and unmarked; other listed tiles keep their GID and
				// their mark.
				if(objectGidCheck(tile.getGID())) {
					tile.setGID(0);
					tile.setAtlas(0, 0);	//もともと、タイル何もいらい状態に戻す。
					objectDeletecheck[tile.getRow()][tile.getColumn()] = false;
			    }
			}
			mMap.getmObjectCommon().getmObjectFadeOut().mFadeOutObjectListBoolean = objectDeletecheck;
			deleteObjectList.removeAll(deleteObjectList);
			deleteObjectList = null;
		}

		/**
		 * The listed tiles are the structure-layer tiles themselves, so each step changes the map
		 * directly with no copy. A tile is dropped once its GID leaves the ranges, and i advances
		 * only for kept tiles.
		 */
		private void objectAnimation(){
			TMXTile tile;

			for(int i = 0; i < deleteObjectList.size();){
				tile = deleteObjectList.get(i);

				int tileGid = tile.getGID();


				if(objectGidCheck(tileGid)){
					tileGid += 1;
					tile.setGID(tileGid);

					/**
					 * フェードアウトの処理は、タイルの画像ソースを変えるので
					 * タイルの場所が変わらない。そのため、表現として同じ場所で処理を行っている。
					 */
					tile.setAtlas(tile.getAtlasColumn()+1,tile.getAtlasRow());

					i++;
				}
				else {
					deleteObjectList.remove(i);
				}
			}
			// Each frame ends with a wait of getObjectAnimationSpeed, cut into 100 ms ticks by
			// stop.
			stop(mMap.getObjectAnimationSpeed());
		}


		private boolean objectGidCheck(int tileGid) {
			boolean obj = false;
			// True for GIDs from DISAPPEAR_WODDEN_BOX_START to DELETE_BOX_END, or within the
			// ladder removal range.
			if((tileGid >= Map.DISAPPEAR_WODDEN_BOX_START && tileGid <= Map.DELETE_BOX_END)
					|| (tileGid >= Map.DELETE_LADDER_START && tileGid <= Map.DELETE_LADDER_END)) {
				obj = true;
			}
			return obj;
		}


		/**
		 * ストップワンドアイテム処理
		 */
		private void stopWand(){
			if(mE3Activity.stopWandOperation()){
				if(!isStopWand){
					isStopWand = true;		// 多重起動回避のため
					// For example, a stop count of 10 gives (50 - 10) * 100 = 4000 ms, or 40
					// ticks.
					int sleepTime = (50 - mItem.getStopCount())*100;
					stop(sleepTime);
				}
			}
		}

		/**
		 * ストップ処理
		 *
		 * @param stopTime
		 */
		private void stop(int stopTime){
			// Each tick runs stopWand, waits out any menu-key pause, and then sleeps 100 ms; an
			// interruption is printed and the loop goes on.
			for(int i = 0; i < stopTime/100; i++){
				try{
					stopWand();
					sleep();
					sleep(100);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}

		/**
		 * メニューキーが押された場合のポーズ
		 *
		 * @throws InterruptedException
		 */
		private void sleep() throws InterruptedException{
			// Polls every 1 ms while the menu-key pause holds.
			while(GreatMission3E3Activity.memukeyPause()){
				sleep(1);
			}
		}

	}



}
