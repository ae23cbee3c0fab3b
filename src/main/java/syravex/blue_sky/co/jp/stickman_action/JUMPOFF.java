/*
 * Moves the stick man down off a ledge over a four-frame animation. Each action() call adds the
 * current frame's entries from two step tables to rows and cols, and the last frame lifts the
 * cancellation lock that set() put in place. check() accepts only when the block pattern on the
 * facing side matches and noStickManBefore(1, false) agrees.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class JUMPOFF implements ActionInterface{
    /**
     * These are per-frame steps indexed by the animation frame, and only X is scaled by the facing
     * direction. Over frames 0 to 3 they add 1.0 to rows and 1.0 to cols, so facing 1 from (4, 2)
     * ends at (5, 3). A frame index of 4 or more would be out of range.
     */
    private float[] jumpoffMoveValueX = new float[]{.5f, .5f, 0.f, 0.f};
    private float[] jumpoffMoveValueY = new float[]{.25f, .25f, .5f, 0.f};
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        int[][] mDirection = mStickMan.getmOperation();
        mStickMan.setRows(mStickMan.getRows() +
                (jumpoffMoveValueX[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()] * mDirection[0][1]));
        mStickMan.setCols(mStickMan.getCols() +
                jumpoffMoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]
        );
        //再生し終えるまで画像を変化させる
        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
                == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L")].size() - 1) {
            mStickMan.setmNoCancellation(false);
        }
        return -1;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        boolean result = false;
        int[] mBlockPattern = mMap.getMapAnalysisObject().getBlockPattern(7, 3, 1, 3,
                mStickMan.getRows(), mStickMan.getCols(), false);
        // A facing of -1, 0 or 1 picks entry 0, 1 or 2. The mask 30 keeps bits 1 to 4 and drops
        // bit 0, so the test needs bit 1 set and bits 2 to 4 clear: 3 passes, 6 fails.
        if((mBlockPattern[mStickMan.getmOperation()[0][1] + 1] & 30) == 2){
            result = mStickMan.noStickManBefore(1,false);
        }
        return result;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setBothSidesCheck(false);
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("JUMPOFF"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R"), 1);
        mStickMan.setmNoCancellation(true);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }
}
