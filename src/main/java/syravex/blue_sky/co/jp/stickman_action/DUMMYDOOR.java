/*
 * Decoy-door action. Once every key is collected, the controlled stick man can open a door tagged
 * DUMMY, and it can do so only once. check tests the door tag, the key count and the dummy flag.
 * set places the character at the door, shows overlay sprite 1 and locks cancellation. action
 * plays the door sound halfway through the animation and again at the end, where it also sets the
 * dummy flag and hides the overlay.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class DUMMYDOOR implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {

		// The midpoint uses integer division. With 9 frames the sound plays at frame 4 and again
		// at frame 8; with 8 frames it plays at frames 3 and 7.
		if(mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == (mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].size()-1)/2){
			Se.getInstance().se(7);
		}else if(mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].size()-1){
			//キャンセル可能
			mStickMan.setmNoCancellation(false);
			//ダミーフラグ設置
			mStickMan.setDummy(true);
			//ダミーアニメーション非表示
			mStickMan.setSpriteVisibleChange(0);
			//SEドアが開く音
			Se.getInstance().se(7);

		}
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		// Slot 10 of the door-surroundings tag array has to carry DUMMY.
		if( mMap.xmlTagValue(mStickMan.getmSurroundingsTileDoor21(), mMap.XML_TAG_INDEX.get("DUMMY"), false)[10]){
			if( (mMap.getmKeyNum() < 1) && (mStickMan.isDummy() == false)  ){
				if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo()){
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		// The door position is taken from the GID of slot 7 of the door surroundings.
		mStickMan.doorPositionSet(mStickMan.getmSurroundingsTileDoor21()[7].getGID());
		//ダミーアニメーションの表示
		mStickMan.setSpriteVisibleChange(1);
		mStickMan.setBothSidesCheck(true);
		
		//キャラクターの動作を設定します
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("DUMMYDOOR"), mStickMan.ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION"), 0);
		
		//キャンセル不可
		mStickMan.setmNoCancellation(true);
		mStickMan.changeAnimation();
	}

}
