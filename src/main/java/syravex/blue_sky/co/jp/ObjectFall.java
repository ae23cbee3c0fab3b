/*
 * Moves fallable map objects down one cell per call and lands them. boxFall reads a per-cell
 * "fall" flag from tile properties, finds each fallable stack with nothing holding it up, and
 * queues it as a BoxFallValue. fall then shifts every queued stack one step along the column
 * index, moving the structure tile, the fade-in GID, the break count and the falling flag
 * together. The queue and the boxFall grid persist between calls, so a stack is queued once and
 * keeps falling until the cell under its bottom holds a GID from 1 to 192. It is then dequeued,
 * and it may play a sound and vibrate.
 */
package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.sound.BgmManager;

import java.util.ArrayList;

import jp.co.renravia.syravex.app_config.Vibrate;

public class ObjectFall {

    private PlayerData playdata = PlayerData.getInstance();

    /**
     * Stacks still falling; entries stay here across calls until they land.
     */
    private ArrayList<BoxFallValue> boxFallValuesList = new ArrayList<BoxFallValue>();
    /**
     * Indexed [cols][rows]; true marks a cell of a queued stack, so boxFall never queues that
     * stack a second time.
     */
    private boolean boxFall[][];
    private GreatMission3E3Activity mE3Activity;
    private Map mMap;
    private StickMan mStickMan;
    /**
     * Structure layer whose tiles are moved; copyMap, the fade-in layer, is moved in step with it.
     */
    TMXLayer map ;
    TMXLayer copyMap ;
    BgmManager bgmManager;

    /**
     * One falling stack: its column indices bottom first, the row it falls in, and the bottom
     * column when it was queued, which fall compares with the current bottom to get the distance
     * fallen.
     */
    public class BoxFallValue {
        private ArrayList<Integer> mConnectivityNumber;
        private int mBottomCols;
        private int mBottomRows;

        public BoxFallValue(ArrayList<Integer> connectivityNumber, int bottomCols, int bottomRows) {
            this.mConnectivityNumber = connectivityNumber;
            this.mBottomCols = bottomCols;
            this.mBottomRows = bottomRows;
        }

        public ArrayList<Integer> getmConnectivityNumber() {
            return mConnectivityNumber;
        }

        public int getmBottomCols() {
            return mBottomCols;
        }

        public int getmBottomRows() {
            return mBottomRows;
        }
    }

    public ObjectFall(GreatMission3E3Activity mE3Activity, Map mMap, StickMan mStickMan) {
        this.mE3Activity = mE3Activity;
        this.mMap = mMap;
        this.mStickMan = mStickMan;
        boxFall = new boolean[Map.COLS][Map.ROWS];
        map = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
        copyMap = mMap.getMapLayers().get(Map.FADEIN_LAYER);
        bgmManager = BgmManager.getInstance();
    }

    public void boxFall() {
        int[][] oparation = mStickMan.getmOperation();
        // Nothing is queued or moved while the wand is stopped, or just after a crash whose first
        // operation is a kick.
        if (mStickMan.isStopWand() || (mStickMan.isJustCrashed() && (oparation[0][0] == CommonData.ACTION_INDEX.get("KICK").intValue()))) {
            return;
        }
        boolean[][] mPossibleFalling = objectFallCheck();
        for (int rows = 0; rows < Map.ROWS; rows++) {
            // The column index grows downward (fall moves tiles to cols + 1); starting at COLS - 2
            // and stopping at 1 keeps cols - 1 from going negative.
            for (int cols = Map.COLS - 2; cols > 0; cols--) {
                // 落ちるところから、その下が既にわかっているときは、連結数をカウントする必要がない
                if (!mPossibleFalling[cols][rows] && mPossibleFalling[cols - 1][rows]) {
                    TMXTile mapPutTiles = map.getTileAt(rows, cols);
                    // The cell below must be empty (GID 0) or hold a GID of 193 or more; GIDs 1 to
                    // 192 count as support, the same test fall uses for landing.
                    if (mapPutTiles.getGID() == 0 || mapPutTiles.getGID() >= 193) {
                        if (!boxFall[cols - 1][rows]) {
                            ArrayList<Integer> connect = boxConnectCount(mPossibleFalling, cols - 1, rows);
                            BoxFallValue boxFallValue = new BoxFallValue(connect, cols - 1, rows);
                            boxFallValuesList.add(boxFallValue);
                        }
                    }
                }
            }
        }
        if (boxFallValuesList.size() >= 1) {
            fall(boxFallValuesList, mMap.getObjectBreakCount(), boxFall);
        }
    }

    private boolean[][] objectFallCheck() {
        boolean[][] mapFallValue = new boolean[Map.COLS][Map.ROWS];
        TMXLayer map = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
        for (int cols = 0; cols < Map.COLS; cols++) {
            for (int rows = 0; rows < Map.ROWS; rows++) {

                TMXTile mapTiles = map.getTileAt(rows, cols);
                ArrayList<TMXProperty> mapTilesProperties = mMap.getMapObjectStatus().getTileProperties(mapTiles.getGID());
                // Tiles whose GID has no properties stay false; if several "fall" properties
                // exist, the last one decides.
                if (mapTilesProperties == null) {
                    continue;
                }
                for (TMXProperty prop : mapTilesProperties) {
                    if (prop.getName().equals("fall")) {
                        mapFallValue[cols][rows] = prop.getValue().equals("true");
                    }
                }
            }
        }
        return mapFallValue;
    }

    /**
     * Walks upward from the bottom cell while cells are fallable, so the list starts with the
     * lowest cell. The do-while always records at least the start cell, and stops at the top row.
     */
    private ArrayList<Integer> boxConnectCount(boolean[][] mPossibleFalling, int cols, int rows) {
        ArrayList<Integer> connect = new ArrayList<Integer>();
        do {
            connect.add(cols); // 連結数を保存
            boxFall[cols][rows] = true;
            cols = cols - 1;
        } while (cols >= 0 && mPossibleFalling[cols][rows]);
        return connect;
    }

    private void fall(ArrayList<BoxFallValue> boxFallValuesList, int[][] objectBreakCount, boolean[][] boxFall) {
        // While object actions are paused, queued stacks wait in place.
        if (mE3Activity.objectActionPause()) {
            return;
        }
        for (int i = 0; i < boxFallValuesList.size(); i++) {
            BoxFallValue boxFallValues = boxFallValuesList.get(i);
            //着地する行 。
            int rows = boxFallValues.getmBottomRows();
            //繋がっている列の値を取得
            ArrayList<Integer> connectList = boxFallValues.getmConnectivityNumber();
            // 繋がっているブロック落とした後もBoxFallValuesの中の　mConnectivityNumberを変更する。
            for (int j = 0; j < connectList.size(); j++) {
                // The list is bottom first, so each tile moves into the cell its lower neighbour
                // just left; moving the top first would overwrite a tile not yet moved. Example:
                // [5, 4, 3] moves 5 to 6, 4 to 5, 3 to 4 and becomes [6, 5, 4].
                int cols = connectList.get(j);
                TMXTile tile = map.getTileAt(rows, cols);
                TMXTile putTile = map.getTileAt(rows, cols + 1);
                putTile.setGID(tile.getGID());
                putTile.setAtlas(tile.getAtlasColumn(),
                        tile.getAtlasRow());
                tile.setGID(0);
                tile.setAtlas(0, 0);

                // On the fade-in layer only the GID is moved; atlas positions are left as they
                // are.
                TMXTile copyTile = copyMap.getTileAt(rows, cols);
                TMXTile putCopyTile = copyMap.getTileAt(rows, cols + 1);
                putCopyTile.setGID(copyTile.getGID());
                copyTile.setGID(0);

                // 落ちる前
                objectBreakCount[cols + 1][rows] = objectBreakCount[cols][rows];
                objectBreakCount[cols][rows] = 0;

                //　落ちる前の座標
                boxFall[cols + 1][rows] = boxFall[cols][rows];
                boxFall[cols][rows] = false;

                connectList.set(j, cols + 1);

            }

            //最下部のブロックは繋がり数の一番最初の連結番号にある。
            int y = connectList.get(0);
            TMXTile underObjectTile = map.getTileAt(rows, (y + 1));

            // 落ちた先が 地面 または 他の荷物
            if (underObjectTile.getGID() != 0 && underObjectTile.getGID() < 193) {
                for (Integer x : connectList) {
                    //落下フラグOff
                    boxFall[x][rows] = false;
                }
                // ザックザックザク(荷物)
                if (y - boxFallValues.getmBottomCols() >= 2) {
                    bgmManager.boxSeSet();
                    bgmManager.start(bgmManager.getSePlayer());
                    // バイブレーションフラグを判定
                    // バイブする（１００ミリ秒）
                    Vibrate.vibrator(playdata.getVibration(),100);
                }
                // With its flags cleared and its entry gone, the stack can be queued again if its
                // support is later removed.
                boxFallValuesList.remove(i);
                // The next stack has moved into slot i, so it is moved next.
                i--;
            }
        }
    }

}
