/*
 * Climbs up a ladder over four frames of 0.25 each, lowering cols by one tile per cycle. check()
 * allows it when the stick man is not inhaling and ladderUpActionCheck passes. On frame 0,
 * action() decides whether to keep climbing, fall, or hand over to an end-of-ladder action.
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

public class LADDER_UP implements ActionInterface {

	private float[] moveValueY = { 0.25f, 0.25f, 0.25f, 0.25f };

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		// With no ladder at entries 7 and 10, the climb ends in a fall.
		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
			boolean[] ladderValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER"), false);
			if (!ladderValues[7] && !ladderValues[10]) {
				mStickMan.setmNoCancellation(false);
				return CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
			}
		}
		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
			// The surroundings are rebuilt at the current fractional position, not taken from the
			// cached array.
			TMXTile[] playerSurroundingsTile = mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getMapLayers().get(Map.STRUCTURE_LAYER), 6, 3, 1, 3,
					mStickMan.getRows(), mStickMan.getCols());
			boolean[] ladderTopValue = mMap.xmlTagValue(playerSurroundingsTile, mMap.XML_TAG_INDEX.get("LADDER_TOP"), false);
			boolean[] moveValues = mMap.xmlTagValue(playerSurroundingsTile, mMap.XML_TAG_INDEX.get("MOVE"), true);
			// At a ladder top, free MOVE entries 1 and 4 lead to LADDER_UP_END1; otherwise a
			// missing LADDER_UNDER at entry 10 leads to LADDER_DOWN_END; otherwise cancellation is
			// unlocked and the climb continues.
			if (ladderTopValue[7]) {
				if (moveValues[4] && moveValues[1]) {
					return CommonData.ACTION_INDEX.get("LADDER_UP_END1");
				} else if (!mMap.xmlTagValue(playerSurroundingsTile, mMap.XML_TAG_INDEX.get("LADDER_UNDER"), false)[10]) {
					return CommonData.ACTION_INDEX.get("LADDER_DOWN_END");
				} else {
					mStickMan.setmNoCancellation(false);
				}

			}
		}
		mStickMan.setCols(mStickMan.getCols() - moveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {

		boolean result = false;
		if (!mStickMan.isInhales()) {
			boolean[] ladderValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER"), false);
			boolean[] ladderTopValue = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("LADDER_TOP"), false);
			boolean[] mapValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("MOVE"), true);
			if (ladderUpActionCheck(ladderValues, ladderTopValue, mapValues)) {
				result = true;
			}
		}
		return result;
	}

	private boolean ladderUpActionCheck(boolean[] ladderValues, boolean[] ladderTopValues, boolean[] mapValues) {
		boolean result = false;
		// A ladder top at 7 with entry 1 or 4 blocked refuses the climb even if a ladder is
		// present. The top-with-room case, which LADDER_UP_END1.check accepts, still passes here
		// when entry 7 is a ladder.
		if ((ladderTopValues[7]) && (!(mapValues[1] && mapValues[4]))) {
			result = false;
		} else if (ladderValues[7]) {
			result = true;
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.setBothSidesCheck(true);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("LADDER_UP"), mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION"), 0);
		mStickMan.setmNoCancellation(true);
		mStickMan.changeAnimation();
	}
}
