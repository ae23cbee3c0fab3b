/*
 * Plays the turn-round animation on sprite 0 and releases the stick man once it ends. check asks
 * for a turn when two direction entries of the operation array differ. set starts the STOP_R
 * animation with cancellation blocked. action clears the must-turn and no-cancellation flags on
 * that animation's last frame.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.L;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/**
 * スティックマン　ふりむく
 */
public class TURNROUND implements ActionInterface {

    public TURNROUND() {

    }

    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("STOP_R")].size() - 1) {
            // Both flags stay set on every earlier frame, so the turn cannot be cancelled midway.
            mStickMan.setmMustTurnRound(false);
            mStickMan.setmNoCancellation(false);
        }
        return -1;
    }


    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
        boolean actionFlag = false;
        // Entry [0][1] is the value WALK multiplies into its horizontal move. A stored 1 against
        // -1 triggers the turn, while two equal values leave actionFlag false.
        if (mStickMan.getmOperation()[0][1] != mStickMan.getmOperation()[1][1]) {
            actionFlag = true;
        }
        return actionFlag;
    }

    /*
     *スティックマン　セット
     */
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
        L.d("ふりむくぞ");
        mStickMan.setBothSidesCheck(false);
        mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("TURNROUND"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("STOP_R"), 1);
        mStickMan.setmNoCancellation(true);
        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }
}
