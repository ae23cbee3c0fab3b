/*
 * Lifts the stick man off the top of a ladder. check() accepts when he is not inhaling, a
 * LADDER_TOP tile is at entry 7 and MOVE entries 1 and 4 are free, the condition LADDER_UP.action
 * also checks on frame 0. action() hands over to LADDER_UP_END2 on the last frame.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class LADDER_UP_END1 implements ActionInterface {

	/**
	 * One entry, a full tile up, so any frame index other than 0 would fall outside it.
	 */
	private float[] moveValueY = { 1f };

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {

		mStickMan.setCols(mStickMan.getCols() - moveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);
		int nextAction = -1;
		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() >= mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END1_ANIMATION")].size() - 1) {
			// The ladder break check uses the cached surroundings array, not one rebuilt at the
			// new position.
			TMXTile[] playerSurroundingsTile = mStickMan.getmSurroundingsTile21();
			mMap.getmObjectCommon().getmObjectFadeOut().setLadderBreakCheck(playerSurroundingsTile);
			nextAction = CommonData.ACTION_INDEX.get("LADDER_UP_END2");
		}

		return nextAction;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		if (!mStickMan.isInhales()) {
			boolean[] ladderTopValue = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER_TOP"), false);
			boolean[] mapValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("MOVE"), true);
			if (ladderTopValue[7]) {
				if (mapValues[1] && mapValues[4]) {

					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {

		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("LADDER_UP_END1"), mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END1_ANIMATION"), 0);
		mStickMan.changeAnimation();
		mStickMan.setBothSidesCheck(true);
		mStickMan.setmNoCancellation(true);

	}
}
