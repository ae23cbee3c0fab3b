/*
 * Ends a warp at the destination: set shows the body sprite again, starts the goal animation,
 * plays sound 7 and blocks cancellation, and action waits for that animation's last frame to lift
 * the block, switch sprites, play sound 7 again and clear warpDoorIn so WARPDOOR can fire again.
 * Its check returns false, while WARPDOORIN.action returns this action's index.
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
 * ワープ終了の処理を行う
 *
 */
public class WARPDOOREND implements ActionInterface {

	/**
	 * 終了処理を行う
	 */
	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {
		if (mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get(
				"WARP_GOAL_ANIMATION")].size() - 1) {
			// ワープ終了でアクションが終わるのでここでキャンセルさせる
			mStickMan.setmNoCancellation(false);
			// 表示スプライトを切り替える
			mStickMan.setSpriteVisibleChange(0);

			Se.getInstance().se(7);
			mStickMan.setWarpDoorIn(false);

		}
		// Returns -1 on every frame, including the last, so this action names no next action
		// itself.
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Item itemObject, Controller mController) {
		return false;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {
		// ワープ出口にきたのでドアをからだを表示させる処理を行う
		mStickMan.setSpriteVisibleChange(1);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("WARPDOOREND"), mStickMan
				.ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION"), 0);

		mStickMan.changeAnimation();
		Se.getInstance().se(7);
		mStickMan.setmNoCancellation(true);

	}

}
