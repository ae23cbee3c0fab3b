/*
 * Reveals hidden boxes and ladders on the tile map. For each flagged cell around the player,
 * checkObjectAppearance walks the fade-in layer upward and then downward from that cell,
 * collecting either one box or a ladder run. actionObjectListAdd then either commits the run or
 * drops it when an occupied structure-layer cell was met. boxAppearance hands the committed tiles
 * to a new MapTileFadeInAnimation thread, which steps each tile's GID and atlas column forward for
 * up to four frames and copies the result onto the structure layer. The fadeInObjectListBoolean
 * grid marks cells that are collected or animating so they are not picked up twice, and the thread
 * releases those marks.
 */
package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ObjectFadeIn {

	/**
	 * Static, so every instance shares it and each constructor overwrites it; the animation thread
	 * re-reads it every frame to see whether the activity has finished.
	 */
	private static WeakReference<GreatMission3E3Activity> mE3ActivityWR;

	private Map mMap;
	private GreatMission3E3Activity mE3Activity;
	private Item mItem;

	/**
	 * TMXTileは、つまり(レイヤーのタイルのGIDとgetAtlasColumn   getAtlasRowから取得できるものと同様なもの)
	 * TMXLayer(つまり、複数のタイル)
	 */
	private ArrayList<TMXTile> fadeInObjectListTMXTile = new ArrayList<TMXTile>();
	private MapTileFadeInAnimation mapTileFadeInAnimation;
	/**
	 * Marks cells that a check has collected or a thread is still animating, indexed as [row][col]
	 * by every reader. A marked cell is never collected again, and it lets a search keep walking
	 * past it.
	 */
	private boolean[][] fadeInObjectListBoolean;


	public ObjectFadeIn(GreatMission3E3Activity mE3Activity){
		this.mE3Activity = mE3Activity;
		this.mMap = mE3Activity.getmMap();
		this.mItem = mE3Activity.getmItem();
		mE3ActivityWR = new WeakReference<GreatMission3E3Activity>(mE3Activity);
		fadeInObjectListBoolean = new boolean[Map.COLS][Map.ROWS];
	}


	/**
	 * 小物出現のオブジェクトグループ（箱）小物出現のオブジェクトグループ（はしご）の出現チェック(関数)
	 *
	 * @param mSstructureLayerTMXTile	周囲のタイルのグループ
	 * @param appearanceValues			各タイルに対応する値(true,false)のグループ
	 */
	public void boxAppearance(TMXTile[] mSstructureLayerTMXTile,  boolean[] appearanceValues) {
	    // Only indices whose flag is true are checked; their results pile up in
	    // fadeInObjectListTMXTile until a single thread is started for all of them.
	    int n = appearanceValues.length;
	    for(int i = 0; i < n; i++) {
	        if(appearanceValues[i]) {
	            //上下チェック
	            ArrayList<TMXTile> appearanceDeleteList = checkObjectAppearance(mSstructureLayerTMXTile, i);
	            for(TMXTile appearanceCheck:appearanceDeleteList) {
	                fadeInObjectListTMXTile.add(appearanceCheck);
	            }
	        }
	    }

	    if(fadeInObjectListTMXTile.size() >= 1) {
			//マップオブジェクトの動きを動作中にする
			mMap.getMapAnalysisObject().setUpdate(true);
			// The thread keeps this list as its own, so the field is replaced below; otherwise the
			// next call would add tiles to a list the running thread is iterating.
			mapTileFadeInAnimation = new MapTileFadeInAnimation(mE3Activity, fadeInObjectListTMXTile );
			mapTileFadeInAnimation.start();
			fadeInObjectListTMXTile = new ArrayList<TMXTile>();
		}
	}


	/**
	 * Box チェックアクション
	 * 上下の箱とはしごのチェック
	 *
	 * @param playerSurroundingsTile
	 * @param checkIndex
	 * @return
	 */
	private ArrayList<TMXTile> checkObjectAppearance( TMXTile[] playerSurroundingsTile, int checkIndex){

	    ArrayList<TMXLayer> mapLayers =  mMap.getMapLayers();
	    TMXLayer tmxlayer = mapLayers.get(Map.STRUCTURE_LAYER);
	    TMXLayer tmxCopylayer = mapLayers.get(Map.FADEIN_LAYER);
	    ArrayList<TMXTile> fadeInObjectList = new ArrayList<TMXTile>();
	    ArrayList<TMXTile> checkObjectList = new ArrayList<TMXTile>();
	    TMXTile tileCopy;
	    TMXTile tile;

	    // The search starts at the checked cell itself (i = 0), so a box there is found before
	    // anything above it.
	    int col = playerSurroundingsTile[checkIndex].getColumn();
	    int row = playerSurroundingsTile[checkIndex].getRow();

	    boolean objectCheck = true;
	    boolean isFindLadderTop = false;	// はしごの最上部隊検索済みか
	    boolean isFindLadderUnder = false;	// はしごの最下段検索済みか

	    int i;

	    // An alias, not a copy: marks set here are visible to later calls and to running threads.
	    boolean[][] objectAppearanceCheck = fadeInObjectListBoolean;

	    ArrayList<TMXProperty> mapTilesProperties;

	    /**
	     * はしごの最上段方向サーチ
	     */
	    searchTop:
	    for (i=0; true; i++) {
		    if (row-i < 0)
		        break;

		    tileCopy = tmxCopylayer.getTileAt(col, row-i);
		    tile = tmxlayer.getTileAt(col, row-i);

		    // Properties come from the fade-in layer's GID, while the blocking test uses the
		    // structure layer's GID at the same cell. A hidden object can appear only where the
		    // structure cell is empty (GID 0).
		    mapTilesProperties = mMap.getMapObjectStatus().getTileProperties(tileCopy.getGID());
		    if(mapTilesProperties == null) {
		        break;
		    }

            for(TMXProperty prop:mapTilesProperties) {
                if (prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_BOX"))) {
                	//箱
                	if(prop.getValue().equals("true")) {
                		if(tile.getGID() != 0) {
		                    objectCheck = false;
		                    break searchTop;
		                }
		                else {
		                    // A box that is already marked is skipped and control falls to the
		                    // check after the property loop, which continues upward. For example,
		                    // with a marked box at row 5 and a free box at row 4, a check from row
		                    // 5 passes row 5 and returns the box at row 4.
		                    if(!objectAppearanceCheck[row-i][col]) {
		                        objectAppearanceCheck[row-i][col] = true;
		                        checkObjectList.add(tileCopy);

		                        fadeInObjectList = actionObjectListAdd(objectCheck, checkObjectList, tmxlayer, fadeInObjectList);
		                        return fadeInObjectList;
		                    }
		                }
		            }
                }
                //はしご
                else if(mMap.isActionLadder(prop.getName())) {
                	if(prop.getValue().equals("true")) {
	                    if(tile.getGID() != 0 ) {
	                        objectCheck = false;
	                        break searchTop;
	                    }
	                    else {
	                        if(!objectAppearanceCheck[row-i][col]) {
	                            objectAppearanceCheck[row-i][col] = true;
	                            checkObjectList.add(tileCopy);

	                            // The top and bottom flags persist across both searches, so one
	                            // end may be seen going up and the other going down.
	                            if (mMap.isActionLadderTop(prop.getName())) {
	                            	//はしごの最上段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderTop = true;
	                            }
	                            if (mMap.isActionLadderUnder(prop.getName())) {
	                            	//はしごの最下段をここまでの期間中に発見したかのチェックをたてる
	                            	isFindLadderUnder = true;
	                            }

	                            if (isFindLadderTop && isFindLadderUnder) {
	                            	//はしごが出現すべき最下段、最上段のはしご発見のため処理を終了
		                            fadeInObjectList = actionObjectListAdd(objectCheck, checkObjectList,tmxlayer, fadeInObjectList);
		                            return fadeInObjectList;
	                            }
	                            else if (prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_LADDER_TOP"))) {
	                            	//はしごの最上段の発見時点で、はしごの下段探索のため処理を抜ける
	                            	break searchTop;
	                            }
	                        }
	                    }
               		}
                }
            }
            // The walk goes on only while the current cell is marked; a cell with no matching true
            // property ends it.
            if(objectAppearanceCheck[row-i][col]) {
                continue;
            }
            break;
	    }

	    /**
	     * はしごの最下段方向サーチ
	     */
	    searchUnder:
	    for (i=0; true; i++) {

	        // Only ladder properties are considered going down, so boxes below the start cell are
	        // never collected.
	        if (row+i >= tmxCopylayer.getRows())
	        	break;

	        tileCopy = tmxCopylayer.getTileAt(col, row+i);
	        tile = tmxlayer.getTileAt(col, row+i);

	        mapTilesProperties = mMap.getMapObjectStatus().getTileProperties(tileCopy.getGID());
	        if(mapTilesProperties == null) {
	            break;
	        }

		    for(TMXProperty prop:mapTilesProperties) {
		    	if(mMap.isActionLadder(prop.getName())) {
		    		if(prop.getValue().equals("true")) {
		                if(tile.getGID() != 0 ) {
		                    objectCheck = false;
		                    break searchUnder;
		                }
		                else {
		                    if(!objectAppearanceCheck[row+i][col]) {
		                        objectAppearanceCheck[row+i][col] = true;
		                        checkObjectList.add(tileCopy);

		                        if (mMap.isActionLadderTop(prop.getName())) {
		                        	//はしごの最上段をここまでの期間中に発見したかのチェックをたてる
		                        	isFindLadderTop = true;
		                        }
		                        if (mMap.isActionLadderUnder(prop.getName())) {
		                        	//はしごの最下段をここまでの期間中に発見したかのチェックをたてる
		                        	isFindLadderUnder = true;
		                        }
		                        if (isFindLadderTop && isFindLadderUnder) {
		                        	//はしごが出現すべき最下段、最上段のはしご発見のため処理を終了
		       	                    fadeInObjectList = actionObjectListAdd(objectCheck, checkObjectList,tmxlayer, fadeInObjectList);
		    			            return fadeInObjectList;
		                        }
		                        else if (prop.getName().equals(mMap.XML_TAG_INDEX.get("ACTION_LADDER_UNDER"))) {
	                            	//最下段のはしごを発見した場合処理を抜ける
	                            	break searchUnder;
		                        }
		                    }
		                }
		    		}
		    	}
		    }
	        if (objectAppearanceCheck[row+i][col]) {
	            continue;
	        }
	        break;

	    }

	    // Reached after a block, a null property list, an unmarked cell, or the bottom end of the
	    // ladder. A block found going up still lets the downward pass mark cells, and they are
	    // released here because objectCheck is false.
	    fadeInObjectList = actionObjectListAdd(objectCheck, checkObjectList, tmxlayer, fadeInObjectList);
	    return fadeInObjectList;
	}


	/**
	 * 出現対象リストに追加
	 *
	 * @param objectCheck
	 * @param checkObjectList
	 * @param tmxlayer
	 * @param fadeInObjectList
	 * @return
	 */
	ArrayList<TMXTile> actionObjectListAdd(boolean objectCheck, ArrayList<TMXTile> checkObjectList,
			TMXLayer tmxlayer, ArrayList<TMXTile> fadeInObjectList) {
		// A blocking tile found anywhere during the check drops the whole collected run and
		// unmarks it.
		if(objectCheck) {
			int tileRow;
			int tileColoumn;
			TMXTile tile;
			TMXTile checkObject;
			for(int i = 0; i < checkObjectList.size(); i++) {
				checkObject = checkObjectList.get(i);

				// While the current stick man is executing through, or object actions are paused,
				// the structure cell is left as it is. The tile is still queued either way.
				if(!mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].isFlgExectingThrough()) {
					if(!mE3Activity.objectActionPause()){
						tileRow  = checkObject.getRow();
						tileColoumn = checkObject.getColumn();
						tile = tmxlayer.getTileAt(tileColoumn, tileRow);
						//初期gid値114を設定しておく
						tile.setGID(Map.THROUGH_BOX);
						// This occupies the structure cell before the thread runs; the first
						// animation frame overwrites it with the fade-in tile's stepped GID.
						tile.setAtlas(4,0);
					}
				}
				// The fade-in layer tile is what gets queued, not the structure tile; the thread
				// reads its GID and atlas each frame.
				fadeInObjectList.add(checkObject);
			}
		} else {
			// The dropped run never reaches an animation thread, so its marks are cleared here.
			for(TMXTile checkObject : checkObjectList) {
				fadeInObjectListBoolean[checkObject.getRow()][checkObject.getColumn()] = false;
			}
		}
		return fadeInObjectList;
	}


	/**
	 * 小物出現アニメーションクラス(箱もはしごも実装)
	 *
	 */
	public class MapTileFadeInAnimation extends Thread {
		private Map mMap;
		private ArrayList<TMXTile> appearanceCheckObjectList;
		private GreatMission3E3Activity e3Activity;

		private boolean isStopWand;

		public MapTileFadeInAnimation(GreatMission3E3Activity e3Activity, ArrayList<TMXTile> appearanceCheckObjectList){
			this.e3Activity = e3Activity;
			this.mMap = e3Activity.getmMap();
			this.appearanceCheckObjectList = appearanceCheckObjectList;
		}

		/**
		 * Runs four frames. The first frame waits 1000 ms before its step, and each step ends with
		 * its own wait of getObjectAnimationSpeed. If the activity has finished, frames are
		 * skipped, but finalize still runs and releases the marks.
		 */
		@Override
		public void run(){
			//タイマーが作動中stop行ったときにポーズ（実質上、スレットをポーズしているみたい）
			for(int j = 0; j < 4; j++) {
				// Uses the outer mE3Activity field, because the local below is declared later. The
				// loop polls the pause, calling stopWand each time so a stop-wand wait can happen
				// during it.
				while(mE3Activity.objectActionPause()) {
					stopWand();
				}

				GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
				if(!mE3Activity.isActivityFinish()){
					if(j == 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					objectAnimation();
				}
			}

			objectAnimationFinalize();
		}


		/**
		 * 出現処理が終わったタイルのチェックを解除する
		 */
		private void objectAnimationFinalize() {
			// Reaches the grid through the map's object-common accessor rather than the outer
			// field, and writes it back the same way.
			boolean[][] objectAppearancecheck = mMap.getmObjectCommon().getmObjectFadeIn().fadeInObjectListBoolean;
			TMXTile tile;

			//レイヤレベルで指定値をもつオブジェクトの、boolean型座標値に、falseを指定する
			for(int i = 0; i < appearanceCheckObjectList.size(); i++) {
				tile = appearanceCheckObjectList.get(i);
				objectAppearancecheck[tile.getRow()][tile.getColumn()] = false;
			}

			mMap.getmObjectCommon().getmObjectFadeIn().fadeInObjectListBoolean = objectAppearancecheck;
			appearanceCheckObjectList.removeAll(appearanceCheckObjectList);
			appearanceCheckObjectList = null;
		}


		/**
		 * 小物出現処理
		 */
		private void objectAnimation(){
			TMXTile tileCopy;
			TMXLayer tmxlayer;

			// i advances only when a tile stays in the list; a removal shifts the next tile into
			// index i. Tiles under the skip test stay queued unchanged and are released by
			// finalize.
			for(int i = 0; i < appearanceCheckObjectList.size();){
				tileCopy = appearanceCheckObjectList.get(i);

				//現在ストーンマンの上の小物（箱）は、フェードインしない
				if(!( tileCopy.getColumn() == e3Activity.getmStickMan()[e3Activity.getmStickManNo()].getRows()
						&& tileCopy.getRow() == e3Activity.getmStickMan()[e3Activity.getmStickManNo()].getCols() + 1
						&& (tileCopy.getGID() == 0 || tileCopy.getGID() > 66))) {

					tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);

					int tileGid = tileCopy.getGID();
					if(objectGidCheck(tileGid)) {
						TMXTile tile = tmxlayer.getTileAt(tileCopy.getColumn(), tileCopy.getRow());
						// One frame advances the GID and the atlas column by one each. For
						// example, GID g at atlas column c becomes g+1 at column c+1, and the
						// structure tile is given the same values.
						tileGid += 1;
						tileCopy.setGID(tileGid);

						tileCopy.setAtlas(tileCopy.getAtlasColumn()+1,tileCopy.getAtlasRow());

						//アトラスの列を1つ進めた画像を表示するタイルに反映する
						tile.setGID(tileGid);
						tile.setAtlas(tileCopy.getAtlasColumn(), tileCopy.getAtlasRow());

						i++;
					}
					else {
						// Finalize only sees the tiles still queued, so a leaving tile is unmarked here.
						fadeInObjectListBoolean[tileCopy.getRow()][tileCopy.getColumn()] = false;
						// Removal happens once the stepped GID has left the appearance ranges, so
						// a tile can leave before all four frames are done.
						appearanceCheckObjectList.remove(i);
					}
				}
				else {
					i++;
				}
			}
			stop(mMap.getObjectAnimationSpeed());
		}



		/**
		 * True for GIDs within the ladder appearance range, or within the box appearance range
		 * other than THROUGH_BOX.
		 */
		private boolean objectGidCheck(int tileGid) {
			boolean obj = false;
			if((tileGid >= Map.APPEARANCE_LADDER_START && tileGid <= Map.APPEARANCE_LADDER_END) ||
					(tileGid >= Map.APPEARANCE_BOX_START && tileGid <= Map.APPEARANCE_BOX_END && tileGid != Map.THROUGH_BOX)) {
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
					// stop calls stopWand on every tick; the flag turns those nested calls into
					// no-ops until this wait ends.
					isStopWand = true;		// 多重起動回避のため
					// For example, a stop count of 20 gives (50 - 20) * 100 = 3000 ms, or 30 ticks
					// of 100 ms. A count of 50 or more gives no wait.
					int sleepTime = (50 - mItem.getStopCount())*100;
					stop(sleepTime);
					isStopWand = false;
				}
			}
		}

		/**
		 * ストップ処理
		 *
		 * @param stopTime
		 */
		private void stop(int stopTime){
			// Integer division makes a 250 ms request run two 100 ms ticks. Menu-key pauses add to
			// that time, and an interruption is printed and the loop goes on.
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
			// Polls every 1 ms for as long as the menu-key pause holds.
			while(GreatMission3E3Activity.memukeyPause()){
				sleep(1);
			}
		}

	}
}
