/*
 * Puts a box into the cell beside the stick man while it holds an inhaled object. check requires
 * the inhale flag, the VOMITS tag at the checked surrounding tile, and no stick man with an
 * arrival count below 10 standing in the target column. set starts VOMITS1_R on sprite 0 with
 * cancellation blocked. action writes tile GID 114 into the target cell on frame 0 and a wooden
 * box on the last frame, marking the shared break-count grid both times.
 */
package syravex.blue_sky.co.jp.stickman_action;

import android.util.Log;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/**
 * スティックマン　掃く
 */
public class VOMITS1 implements ActionInterface {

    public VOMITS1() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("VOMITS1_R")].size() - 1) {//アニメーションが終わったら
            int[][] mDirection = mStickMan.getmOperation();
            // The target cell is one column along mOperation[1][1] on the stick man's own cols
            // value. With getIntRows 4, getIntCols 6 and direction 1 this gives cell (5, 6),
            // stored as objectBreakCount[6][5] because the grid is indexed [y][x].
            int breakPointX = mStickMan.getIntRows() + mDirection[1][1];
            int breakPointY = mStickMan.getIntCols();
            TMXLayer tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
            TMXTile putTileObject = tmxlayer.getTileAt(breakPointX, breakPointY);//タイルオブジェクトできる
            int[][] objectBreakCount = mMap.getObjectBreakCount();
            objectBreakCount[breakPointY][breakPointX] = 1;
            mMap.setObjectBreakCount(objectBreakCount);
            putTileObject.setGID(Map.WOODEN_BOX);
            putTileObject.setAtlas(2, 17);
            seObject.se(33);
            mStickMan.setmNoCancellation(false);
            mStickMan.setInhales(false);
            mStickMan.setButtonAction(false);
            mMap.getMapAnalysisObject().setUpdate(true);
            // obstacleHeight stays 0 unless carryBox is 6 or 7. It must be read before carryBox is
            // reset to 0 below.
            int obstacleHeight = 0;
            if (mStickMan.getCarryBox() == 6) {
                obstacleHeight = mMap.getMapAnalysisObject().heightWallNow(mStickMan);
            }
            if (mStickMan.getCarryBox() == 7) {
                obstacleHeight = mMap.getMapAnalysisObject().depthHoleNow(mStickMan, mStickMan.getFindBoxDirection()[1]);
            }
            // A turn is forced only when both find directions match and the height is at least 3;
            // a height of 2 does not force one.
            if (mStickMan.getFindBoxDirection()[0] == mStickMan.getFindBoxDirection()[1] && obstacleHeight > 2) {
                mStickMan.setmMustTurnRound(true);//振り向かなきゃだめ
            }
            mStickMan.setCarryBox(0);
        } else if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
            // x and breakPointX hold the same value, naming the cell that the last frame later
            // fills with the wooden box.
            mStickMan.setMustVomits(false);
            int[][] mDirection = mStickMan.getmOperation();
            int x = mStickMan.getIntRows() + mDirection[1][1];
            int y = mStickMan.getIntCols();
            TMXLayer tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
            TMXTile putTileObject = tmxlayer.getTileAt(x, y);
            int breakPointX = mStickMan.getIntRows() + mDirection[1][1];
            int[][] objectBreakCount = mMap.getObjectBreakCount();
            objectBreakCount[y][breakPointX] = 1;
            mMap.setObjectBreakCount(objectBreakCount);
            putTileObject.setGID(114);
            putTileObject.setAtlas(4, 0);
        }
        return -1;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
        boolean actionFlag = false;
        boolean[] vomitsValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("VOMITS"), true);
        int vomitsCheckPoint = mStickMan.objectCheckPoint(1, 1);
        // The flag is read three places past objectCheckPoint(1, 1), whereas VOMITS2 reads it at
        // that point itself.
        if (mStickMan.isInhales() && vomitsCheck(vomitsValues, vomitsCheckPoint + 3)) {
            actionFlag = true;
            int x1 = (int) mStickMan.getRows() + mStickMan.getmOperation()[0][1];
            int y1 = (int) mStickMan.getCols();
            // Every stick man in the activity is scanned, the caller included. One in column x1
            // with a cols value of at least y1 cancels the action if its arrival count is below
            // 10. A later one with a higher count never sets the flag back to true.
            for (int stickmanNo = 0; stickmanNo < mStickMan.getmE3Activity().getmStickMan().length; stickmanNo++) {
                int x2 = (int) mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getRows();
                int y2 = (int) mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getCols();
                if (x1 == x2 && y1 <= y2) {

                    if (mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getArrivalCount() < 10) {
                        actionFlag = false;
                    } else {
                        Log.d("vomits1", mStickMan.getColor(mStickMan.getNo()) + " が " + mStickMan.getColor(stickmanNo) + " " + mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getArrivalCount());
                    }
                }
            }
        }
        return actionFlag;
    }

    /*
     *スティックマン　セット
     */
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        mStickMan.setBothSidesCheck(true);
        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("VOMITS1"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("VOMITS1_R"), 0);
        mStickMan.setmNoCancellation(true);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }

    /**
     * Returns the entry at the given index; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean vomitsCheck(boolean[] vomitsValues, int vomitsCheckPoint) {
        boolean vomitsFlag = false;
        if (vomitsValues[vomitsCheckPoint]) {
            vomitsFlag = true;
        }
        return vomitsFlag;
    }
}
