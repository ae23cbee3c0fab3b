/*
 * Puts the stick man into the HANDSTAND pose. check() accepts in every case and set() switches the
 * action and animation. action() does no per-frame work and returns -1, so it names no next
 * action.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class HANDSTAND implements ActionInterface {
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        return -1;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        return true;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("HANDSTAND"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("HANDSTAND"), 0);
        mStickMan.changeAnimation();
        // Left false, unlike the other set() methods here, so the pose can be cancelled without
        // waiting for its animation to end.
        mStickMan.setmNoCancellation(false);
    }
}
