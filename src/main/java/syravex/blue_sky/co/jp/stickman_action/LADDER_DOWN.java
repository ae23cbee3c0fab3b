/*
 * Climbs one step down a ladder. check() allows it when the stick man is not inhaling and the
 * LADDER tag is set at entry 13 of the surrounding tiles. set() starts the animation with
 * under-check on and cancellation locked. action() moves down each frame and hands over to
 * LADDER_DOWN_END on the last frame.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class LADDER_DOWN implements ActionInterface {

	/**
	 * Per-frame downward step, indexed by the current frame, so it needs one entry per animation
	 * frame; two frames of 0.5 add up to one tile.
	 */
	private float[] moveValueY = { 0.5f, 0.5f };

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {

		mStickMan.setCols(mStickMan.getCols() + moveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);

		// The move is applied on the last frame too, before the switch.
		return mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() < mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_ANIMATION")].size() - 1 ? -1
				: CommonData.ACTION_INDEX.get("LADDER_DOWN_END");
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		boolean[] ladderValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER"), false);
		if (!mStickMan.isInhales()) {
			if (ladderDownCheck(ladderValues)) {
				result = true;
			}
		}
		return result;
	}

	private boolean ladderDownCheck(boolean[] ladderValues) {
		boolean result = false;
		if (ladderValues[13]) {
			result = true;
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.setUnderCheck(true);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("LADDER_DOWN"), mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_ANIMATION"), 0);
		mStickMan.setmNoCancellation(true);
		mStickMan.changeAnimation();

	}
}
