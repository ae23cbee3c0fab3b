/*
 * Finishes a downward ladder step over four frames of 0.25 each, one tile in all. check() always
 * returns false, so this state is entered only through an action index, which LADDER_DOWN and
 * LADDER_UP return in the shown code.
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

public class LADDER_DOWN_END implements ActionInterface {

	private float[] moveValueY = { 0.25f, 0.25f, 0.25f, 0.25f };

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() >= mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")].size() - 1) {
			boolean[] ladderValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER"), false);
			// If there is no ladder at entries 7 and 10 after the last frame, the stick man falls
			// instead, without the final move.
			if (!ladderValues[7] && !ladderValues[10]) {
				mStickMan.setmNoCancellation(false);
				return CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
			}
		}
		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
			// On frame 0 the surroundings are rebuilt at the current position rather than taken
			// from the cached array; a LADDER_UNDER tile at entry 13 arms the ladder break check
			// and unlocks cancellation.
			TMXTile[] stickmanSurroundingsTile = mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getMapLayers().get(Map.STRUCTURE_LAYER), 6, 3, 1, 3,
					mStickMan.getRows(), mStickMan.getCols());
			if (mMap.xmlTagValue(stickmanSurroundingsTile, mMap.XML_TAG_INDEX.get("LADDER_UNDER"), false)[13]) {
				mMap.getmObjectCommon().getmObjectFadeOut().setLadderBreakCheck(stickmanSurroundingsTile);
				mStickMan.setmNoCancellation(false);
			}
		}
		// The step applies on every frame that does not switch to falling.
		mStickMan.setCols(mStickMan.getCols() + moveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		return false;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("LADDER_DOWN_END"), mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION"), 0);
		mStickMan.changeAnimation();
		mStickMan.setmNoCancellation(true);
	}
}
