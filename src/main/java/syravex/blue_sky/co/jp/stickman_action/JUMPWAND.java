/*
 * Performs the wand jump over a wall. check() looks for non-movable tiles in front, finds two
 * movable tiles beyond them and stores the landing point. set() starts the animation and sounds on
 * sprite 3 with cancellation locked. action() waits for that sprite's last frame, then moves the
 * stick man to the stored point and clears the lock, inhale and button flags, so it relies on the
 * point check() wrote.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

import java.util.ArrayList;

public class JUMPWAND implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		// Both paths return -1, so this action never names a next action.
		if (mStickMan.getmAnimatedSprite()[3].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].size() - 1) {
			mStickMan.getmE3Activity().setTouchX(mStickMan.getJumpPointX());
			mStickMan.getmE3Activity().setTouchY(mStickMan.getJumpPointY());
			mStickMan.setRows(mStickMan.getJumpPointX());
			mStickMan.setCols(mStickMan.getJumpPointY());
			mStickMan.setSpriteVisibleChange(0);
			mStickMan.setmNoCancellation(false);
			mStickMan.setInhales(false);
			mStickMan.setButtonAction(false);
			return -1;
		}
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		boolean[] mapValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("MOVE"), true);
		int checkPoint = mStickMan.objectCheckPoint(1, 1);

		if (wallCheck(mapValues, checkPoint)) {

			int[][] mDirection = mStickMan.getmOperation();
			TMXLayer tmxlayer = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
			int checkPointX = mStickMan.getIntRows();
			int checkPointY = mStickMan.getIntCols();
			int checkStartPoint = checkPointY;
			// If either scan leaves the map, the index or null error is caught and the method
			// returns false.
			try {
				TMXTile checkTile;
				// Search upward for the tile with GID 104 or 207
				while (true) {
					checkTile = tmxlayer.getTileAt(checkPointX, checkPointY);
					if ((checkTile.getGID() == Map.BLOCK) || (checkTile.getGID() == Map.THROUGHWAND_BLOCK)) {
						break;
					} else {
						checkPointY--;
					}
				}
				// The upward scan stops at the first blocking tile; the search then shifts X by
				// mDirection[1][1] and walks back down to the starting Y.
				checkPointX += mDirection[1][1];
				int spece = 0;
				// Walk back down the neighbouring column looking for two consecutive movable tiles
				while (true) {
					checkTile = tmxlayer.getTileAt(checkPointX, checkPointY);

					// A non-movable tile resets the count. Example: Y=3 moves, Y=4 does not, Y=5
					// and Y=6 move; the count reaches 2 at Y=6 and heightLandingSite(x, 6) gives
					// the landing Y.
					if (getMapProperty(mMap.getMapObjectStatus().getTileProperties(checkTile.getGID()), checkTile, mMap.XML_TAG_INDEX.get("MOVE"))) {
						spece++;
						if (spece == 2) {
							mStickMan.setJumpPointX(checkPointX);
							mStickMan.setJumpPointY(mMap.getMapAnalysisObject().heightLandingSite(checkPointX, checkPointY));
							return true;
						}
					} else {
						spece = 0;
					}
					// The starting row is checked too; if no pair is found, the method returns
					// false.
					if (checkPointY >= checkStartPoint) {
						break;
					}
					checkPointY++;
				}
			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (NullPointerException e) {

			}
		}

		return result;
	}

	private boolean wallCheck(boolean[] mapValues, int checkPoint) {
		boolean result = false;
		// Entries three apart are tested: checkPoint - 3 must be non-movable, and so must
		// checkPoint or checkPoint + 3.
		if (!mapValues[checkPoint - 3]) {
			if (!mapValues[checkPoint] || !mapValues[checkPoint + 3]) {
				result = true;
			}
		}
		return result;
	}

	private boolean getMapProperty(final ArrayList<TMXProperty> tileProperties, final TMXTile checkTile, final String tagNeme) {
		boolean result = false;
		// No property list means movable; otherwise the last property named tagNeme decides, true
		// only for the string "true", and no match gives false.
		if (tileProperties != null) {
			for (TMXProperty prop : tileProperties) {
				if (prop.getName().equals(tagNeme)) {
					result = prop.getValue().equals("true");
				}
			}
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.wandCounter();
		Se.getInstance().voicePlay(13);
		Se.getInstance().se(9);
		mStickMan.setSpriteVisibleChange(3);
		mStickMan.setBothSidesCheck(true);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("JUMPWAND"), mStickMan.ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R"), 0);
		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();
		mStickMan.setmNoCancellation(true);
	}

}
