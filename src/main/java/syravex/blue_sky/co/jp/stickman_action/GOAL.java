/*
 * Goal action. It ends the stage when the controlled stick man reaches a START_DOOR with no keys
 * left. check tests the door tag at slot 10, that the key count is below 1, and that this is the
 * controlled stick man. set aligns the character to the door, shows overlay sprite 1 and locks
 * cancellation. When sprite 1 reaches its final frame, action plays the door sound, raises the
 * finish flag and unlocks.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class GOAL implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {

		// The last-frame index is taken from the START_ANIMATION frame list, not GOAL_ANIMATION.
		if(mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].size()-1){
			//SEドアが開く音
			Se.getInstance().se(7);
			// Only the controlled stick man ends the activity; any other stick man just unlocks.
			if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo()){
				//終わらせる
				GreatMission3E3Activity.setActivityFinish(true);
			}
			//キャンセル可能
			mStickMan.setmNoCancellation(false);
		}
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		//スタートドアで、キーが残っていないか
		if( mMap.xmlTagValue(mStickMan.getmSurroundingsTileDoor21(), mMap.XML_TAG_INDEX.get("START_DOOR"), false)[10]){
			if( (mMap.getmKeyNum() < 1) ){
				if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo()){
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject, Item itemObject, Controller mController) {
		// The door position is taken from the GID of slot 7 of the door surroundings, the same
		// slot that DUMMYDOOR uses.
		mStickMan.doorPositionSet(mStickMan.getmSurroundingsTileDoor21()[7].getGID());
		//ゴールアニメーションの表示
		mStickMan.setSpriteVisibleChange(1);
		mStickMan.setBothSidesCheck(true);
		//キャラクターの動作を設定します
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("GOAL"), mStickMan.ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION"), 0);

		//キャンセル不可
		mStickMan.setmNoCancellation(true);
		mStickMan.changeAnimation();
	}

}
