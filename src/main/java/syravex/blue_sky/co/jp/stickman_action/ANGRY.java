/*
 * Puts the stick man into its ANGRY state. check always allows it, set switches the action and
 * animation, and action does no per-frame work.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class ANGRY implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		// No condition is tested, so this action is available whenever it is asked for.
		return true;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		// The third argument is 0 here. Unlike the other actions in this package, cancellation is
		// released right away, so any later action may interrupt this one.
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("ANGRY"), mStickMan.ANIMATION_TEXTURE_INDEX.get("ANGRY"), 0);
		mStickMan.changeAnimation();
		//キャンセル可能
		mStickMan.setmNoCancellation(false);
	}

}
