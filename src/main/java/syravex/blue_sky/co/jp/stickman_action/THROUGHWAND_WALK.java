/*
 * Moves the stick man one cell at a time toward the last touch point during pass-through, and
 * checks for items after each move. set selects the pass-through walk animation. action always
 * returns -1, so it never names a following action itself.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/**
 * スティックマン　すり抜け歩行
 */
public class THROUGHWAND_WALK implements ActionInterface {

    public THROUGHWAND_WALK() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {


        float x = mStickMan.getRows();
        float y = mStickMan.getCols();
        float xx = 0;
        float yy = 0;
        // The touch point is read through the stick man's own activity reference, not the
        // mE3Activity parameter. Example: at (3, 5) with a touch at (7, 2), the signs give xx = 1
        // and yy = -1, so one call moves diagonally to (4, 4).
        float amountX = mStickMan.getmE3Activity().getTouchX() - x;
        float amountY = mStickMan.getmE3Activity().getTouchY() - y;
        // タッチ座標の方向へ1マスずつ進む
        if (amountX < 0) {
            xx = -1;
        } else if (amountX > 0) {
            xx = 1;
        }
        if (amountY < 0) {
            yy = -1;
        } else if (amountY > 0) {
            yy = 1;
        }

        mStickMan.setRows(x + xx);
        mStickMan.setCols(y + yy);
        // The item check runs after both coordinates are updated, so it sees the new cell.
        itemObject.throughWandItemCheck();
        return -1;
    }

    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
        return false;
    }


    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {

        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("THROUGHWAND_WALK"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION"), 0);
        mStickMan.changeAnimation();

    }
}
