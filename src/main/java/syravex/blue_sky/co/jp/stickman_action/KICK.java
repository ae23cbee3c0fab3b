/*
 * Implements kicking a breakable block in front of the stick man. check() allows it when he is not
 * inhaling and the KICK tag is set at checkPoint + 3, and set() starts the KICK_R animation with
 * cancellation locked. action() runs each frame. Each completed kick lowers the block's entry in
 * the map's break counter; at zero the structure tile is cleared and the map analysis is told to
 * update.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

import java.util.ArrayList;

import jp.co.renravia.syravex.app_config.Vibrate;

public class KICK implements ActionInterface {

	/**
	 * Shared player settings, read here only for the vibration setting when a block breaks.
	 */
	private PlayerData playdata = PlayerData.getInstance();

	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.setMustKick(false);
		int[][] mDirection = mStickMan.getmOperation();
		// The target tile is one step along mDirection[0][1] in X on the stick man's own row; the
		// break counter is indexed [y][x].
		int breakPointX = mStickMan.getIntRows() + mDirection[0][1];
		int breakPointY = mStickMan.getIntCols();
		int[][] mapBreakCount = mMap.getObjectBreakCount();

		ArrayList<TMXLayer> mapLayers = mMap.getMapLayers();
		TMXLayer tmxlayer = mapLayers.get(Map.STRUCTURE_LAYER);
		TMXTile putTileObject = tmxlayer.getTileAt(breakPointX, breakPointY);
		TMXLayer tmxCopyLayer = mapLayers.get(Map.FADEIN_LAYER);
		TMXTile copyTile = tmxCopyLayer.getTileAt(breakPointX, breakPointY);

		if (mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("KICK_R")].size() - 1) {
			mapBreakCount[breakPointY][breakPointX]--;
			int seIndex = 0;
			// Example: a count of 3 takes three kicks; the first two leave 2 and 1 and play sound
			// 31, and the third reaches 0, removes the tile and plays sound 0.
			if (mapBreakCount[breakPointY][breakPointX] <= 0) {
				putTileObject.setGID(0);
				if (copyTile.getGID() < 193) {
					copyTile.setGID(0);
				}
				Vibrate.vibrator(playdata.getVibration(), 100);
				mMap.getMapAnalysisObject().setUpdate(true);
			} else {
				seIndex = 31;
			}
			seObject.se(seIndex);
			mStickMan.setmNoCancellation(false);
			mStickMan.setButtonAction(false);

		} else if ((mapBreakCount[breakPointY][breakPointX] == 1) && mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {
			// On frame 0 of the kick that will break the block (count still 1), the broken-object
			// handler gets the tile before it is cleared.
			mMap.getmObjectCommon().getmObjectBroken().objectBrokenCheck(putTileObject);
		}

		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		boolean[] kickValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("KICK"), false);

		int kickCheckPoint = mStickMan.objectCheckPoint(1, 1);
		if (!mStickMan.isInhales()) {
			if (kickCheck(kickValues, kickCheckPoint + 3)) {
				result = true;
			}
		}
		return result;
	}

	private boolean kickCheck(boolean[] kickValues, int i) {
		boolean result = false;
		if (kickValues[i]) {
			result = true;
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		mStickMan.setBothSidesCheck(true);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("KICK"), mStickMan.ANIMATION_TEXTURE_INDEX.get("KICK_R"), 0);
		mStickMan.setmNoCancellation(true);
		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();

	}
}
