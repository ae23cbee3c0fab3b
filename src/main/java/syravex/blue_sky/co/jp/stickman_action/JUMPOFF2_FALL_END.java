/*
 * Landing animation that ends the JUMPOFF2 chain. set() blocks cancellation, and action() waits
 * for the last frame, then lifts that block and clears the move flag that JUMPOFF2 set. check()
 * returns false in every case, and JUMPOFF2_FALLING hands over to it by returning its index.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class JUMPOFF2_FALL_END implements ActionInterface{
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        // Uses >= so the end is still caught if the frame index has gone past the last frame.
        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
                >= mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R")].size() - 1){
            mStickMan.setmNoCancellation(false);
            // Clearing move lets a later JUMPOFF2 apply its forward step again, since it skips
            // that step while move is set.
            mStickMan.setMove(false);
        }
        return -1;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        return false;
    }

    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("JUMPOFF2_FALL_END"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R"), 1);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();

        mStickMan.setmNoCancellation(true);
    }
}
