/*
 * Puts a box into the cell diagonally beside the stick man, one cols unit lower, while it holds an
 * inhaled object. check requires the inhale flag, the VOMITS tag at the checked surrounding tile,
 * and no stick man with an arrival count below 10 near the target column. set starts VOMITS2_R on
 * sprite 0 with cancellation blocked. action writes tile GID 114 into the target cell on frame 0
 * and a wooden box on the last frame, marking the shared break-count grid both times.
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
public class VOMITS2 implements ActionInterface {

    public VOMITS2() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("VOMITS2_R")].size() - 1) {//アニメーションが終わったら
            int[][] mDirection = mStickMan.getmOperation();
            // The target is one column along mOperation[0][1] and one cols unit lower. With
            // getIntRows 4, getIntCols 6 and direction -1 this gives cell (3, 5), stored as
            // objectBreakCount[5][3] because the grid is indexed [y][x].
            int breakPointX = mStickMan.getIntRows() + mDirection[0][1];
            int breakPointY = mStickMan.getIntCols() - 1;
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
            // A turn is forced only when both find directions match and the height is at least 3.
            if (mStickMan.getFindBoxDirection()[0] == mStickMan.getFindBoxDirection()[1] && obstacleHeight > 2) {
                mStickMan.setmMustTurnRound(true);//振り向かなきゃだめ
            }
            mStickMan.setCarryBox(0);
        } else if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
            // Frame 0 targets the same cell that the last frame later turns into the wooden box.
            mStickMan.setMustVomits(false);
            int[][] mDirection = mStickMan.getmOperation();
            int breakPointX = mStickMan.getIntRows() + mDirection[0][1];
            int breakPointY = mStickMan.getIntCols() - 1;
            TMXLayer tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
            TMXTile putTileObject = tmxlayer.getTileAt(breakPointX, breakPointY);
            int[][] objectBreakCount = mMap.getObjectBreakCount();
            objectBreakCount[breakPointY][breakPointX] = 1;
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
        // The flag is read at objectCheckPoint(1, 1) itself, whereas VOMITS1 reads three places
        // further on.
        if (mStickMan.isInhales() && vomitsCheck(vomitsValues, vomitsCheckPoint)) {
            actionFlag = true;
            int x1 = (int) mStickMan.getRows() + mStickMan.getmOperation()[0][1];
            int y1 = (int) mStickMan.getCols() - 1;
            // Every stick man in the activity is scanned, the caller included. A blocking match
            // sets actionFlag to false, and no later stick man sets it back to true.
            for (int stickmanNo = 0; stickmanNo < mStickMan.getmE3Activity().getmStickMan().length; stickmanNo++) {
                int x2 = (int) mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getRows();
                int y2 = (int) mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getCols();
                // With cols 10, y1 is 9, so any stick man in column x1 at cols 7 or more counts.
                // That is a range three cols wider than VOMITS1's test of cols 10 or more.
                if (x1 == x2 && y1 <= y2 + 2) {//2コマ分遠い
                    if (mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getArrivalCount() < 10) {
                        actionFlag = false;
                    } else {
                        Log.d("vomits2", mStickMan.getColor(mStickMan.getNo()) + " が " + mStickMan.getColor(stickmanNo) + " " + mStickMan.getmE3Activity().getmStickMan()[stickmanNo].getArrivalCount());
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
        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("VOMITS2"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("VOMITS2_R"), 0);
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
