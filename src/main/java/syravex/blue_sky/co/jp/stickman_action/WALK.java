/*
 * Moves the stick man horizontally by a fixed amount per animation frame. check allows the walk
 * when the block in the facing direction passes a bit test and no stick man stands ahead. set
 * starts WALK_R on sprite 0 with key input on and cancellation blocked. action advances the
 * position on each frame and unblocks cancellation on the last one.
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
 * スティックマン　歩きモーション　座標セット
 */
public class WALK implements ActionInterface {
    /**
     * The array is indexed by sprite 0's current frame, so a frame index above 3 would throw. The
     * four steps of 0.25 add up to exactly one cell.
     */
    private float moveX[] = {0.25f, 0.25f, 0.25f, 0.25f};//アニメーションのコマごとの移動量

    public WALK() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        int[][] mDirection = mStickMan.getmOperation();
        // Example: rows 5.0 with direction -1 becomes 4.75, 4.5, 4.25 and then 4.0 over frames 0
        // to 3.
        mStickMan.setRows(mStickMan.getRows() + (moveX[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()] * mDirection[0][1]));
        if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("WALK_R")].size() - 1) {
            mStickMan.setmNoCancellation(false);
        }
        return -1;
    }


    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
        boolean actionFlag = false;
        int[] mBlockPattern = mMap.getMapAnalysisObject().getBlockPattern(7, 3, 1, 3, mStickMan.getRows(), mStickMan.getCols(), false);
        // A direction of -1, 0 or 1 is shifted to pattern index 0, 1 or 2. Masking with 0x1c keeps
        // bits 2 to 4, and the test passes only when bit 2 alone is set among them: 0x05 passes,
        // 0x0c fails.
        if ((mBlockPattern[mStickMan.getmOperation()[0][1] + 1] & 0x1c) == 4) {//進む方向のブロックが歩ける地面か
            actionFlag = mStickMan.noStickManBefore(0, false);//前方にスティックマンが居ないかを調べる
        }
        return actionFlag;
    }


    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("WALK"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("WALK_R"), 1);
        // Key input is switched on here, and cancellation stays blocked until action reaches the
        // last WALK_R frame.
        mStickMan.setKeyInput(true);
        mStickMan.setBothSidesCheck(false);
        mStickMan.setmNoCancellation(true);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }

}
