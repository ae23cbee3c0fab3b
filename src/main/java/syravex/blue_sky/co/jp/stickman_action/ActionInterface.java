/*
 * Contract for a stick man action, split into three steps. check decides from map, item and
 * controller state whether the action may start. set starts it by choosing the action index, the
 * animation and the cancel lock. action runs during the action and reads the current animation
 * frame to move the character or finish. The controller is passed to each step, but the classes
 * here read input only through the stick man.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public interface ActionInterface {
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan,Map mMap,Se seObject,Item itemObject,Controller mController);
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan,Map mMap,Item itemObject,Controller mController);
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan,Map mMap,Se seObject,Item itemObject,Controller mController);
}
