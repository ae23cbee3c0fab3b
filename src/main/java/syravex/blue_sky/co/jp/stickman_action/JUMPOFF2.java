/*
 * First stage of a longer drop: a two-frame jump forward, after which action() returns the
 * JUMPOFF2_FALLING index so the falling action takes over. The move flag it sets at the end stays
 * on through the fall and is cleared by JUMPOFF2_FALL_END. While that flag is on, the forward step
 * here is skipped. check() accepts two block patterns, each with its own noStickManBefore query,
 * and set() also turns on the downward check the falling stage relies on.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class JUMPOFF2 implements ActionInterface{
    /**
     * Frame 0 moves a full cell forward and frame 1 moves none, while cols grows 0.25 per frame.
     * So facing -1 from (4, 2) ends at (3, 2.5).
     */
    private float[] jumpoff2MoveValueX = new float[]{1.f, 0.f};
    private float[] jumpoff2MoveValueY = new float[]{.25f, .25f};
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        int[][] mDirection = mStickMan.getmOperation();
        // The forward step is skipped whenever move is already set when this runs.
        if(!mStickMan.isMove()){
            mStickMan.setRows(mStickMan.getRows() +
                    (jumpoff2MoveValueX[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()] * mDirection[0][1])
            );
        }
        mStickMan.setCols(mStickMan.getCols() +
                jumpoff2MoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]
        );
        //最後のフレームまで再生したら落下アクションへ移る
        int result = -1;
        // The test uses >= rather than ==, so a frame index past the last one still hands over.
        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
                >= mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L")].size() - 1) {
            if(!mStickMan.isMove()){
                mStickMan.setMove(true);
            }
            result = CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
        }
        return result;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        boolean result = false;
        int[] mBlockPattern = mMap.getMapAnalysisObject().getBlockPattern(7, 3, 1, 3,
                mStickMan.getRows(), mStickMan.getCols(), false);
        // The mask 31 keeps bits 0 to 4. A value of exactly 1 queries noStickManBefore(2, false),
        // exactly 0 queries noStickManBefore(0, true), and any other value leaves the result
        // false. For example, 33 & 31 is 1, so 33 takes the first branch.
        if((mBlockPattern[mStickMan.getmOperation()[0][1] + 1] & 31) == 1){
            result = mStickMan.noStickManBefore(2,false);
        }
        if((mBlockPattern[mStickMan.getmOperation()[0][1] + 1] & 31) == 0){
            result = mStickMan.noStickManBefore(0,true);
        }
        return result;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setUnderCheck(true);//jumpoff系で下方向の当たり判定を行う。
        mStickMan.setBothSidesCheck(false);
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("JUMPOFF2"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R"), 1);
        mStickMan.setmNoCancellation(true);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }
}
