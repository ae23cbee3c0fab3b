/*
 * Falling loop entered through JUMPOFF2's return value. Each action() call adds 0.5 to cols, but
 * on frame 0 it first tests the stick man's block pattern and, on a hit, returns the
 * JUMPOFF2_FALL_END index instead of moving. set() keeps cancellation blocked and the downward
 * check on for the whole fall.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class JUMPOFF2_FALLING  implements ActionInterface {
    /**
     * Half a cell per frame for both frames. A frame index above 1 would be out of range.
     */
    private float[] jumpoff2MoveValueY = new float[]{.5f, .5f};
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        int result = -1;
        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()== 0){
            // Landing is tested only on frame 0, against bit 2 (value 4) of entry 1. Frame 1 moves
            // without testing, so the test runs once per 1.0 of fall.
            if((mStickMan.getBlockPattern()[1] & 4) == 4){
                //一番下に着いた場合。
                result = CommonData.ACTION_INDEX.get("JUMPOFF2_FALL_END");
            }else {
                mStickMan.setCols(mStickMan.getCols() +
                                jumpoff2MoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]
                );
            }
        }else{
            mStickMan.setCols(mStickMan.getCols() +
                    jumpoff2MoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]
            );
        }
        return result;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        //他のアクションから移行するアクションなので処理をしない
        return false;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R"), 1);

        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();

        mStickMan.setBothSidesCheck(false);
        // These flags are set after changeAnimation, so they are in place before the first
        // action() call.
        mStickMan.setUnderCheck(true);//jumpoff系で下方向の当たり判定を行う。
        mStickMan.setmNoCancellation(true);
    }
}
