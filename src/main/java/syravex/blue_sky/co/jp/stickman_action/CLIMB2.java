/*
 * Two-step climbing action that moves the stick man across and up a taller rise over four
 * animation frames. It is refused outright while the character is inhaling. check also needs a
 * block-pattern bit layout and noStickManBefore(-2). set locks cancellation and starts CLIMB2_R.
 * action then moves the character on every frame and unlocks on the last one.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class CLIMB2 implements ActionInterface {
	 /**
	  * Every frame moves by the same amount, so a four-frame run adds 1.0 times direction to rows
	  * and takes 2.0 off cols. A frame index above 3 would overrun these arrays.
	  */
	 private float[] climb2MoveValueX = {0.25f,0.25f,0.25f,0.25f};
	 private float[] climb2MoveValueY = {0.5f,0.5f,0.5f,0.5f};
	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		
		int[][] mDirection = mStickMan.getmOperation();
		// For example, facing -1 at any frame, rows falls by 0.25 and cols falls by 0.5.
		mStickMan.setRows(mStickMan.getRows()+climb2MoveValueX[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]*mDirection[0][1]);
		mStickMan.setCols(mStickMan.getCols()-climb2MoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);
		//アニメーションが終了したらキャンセル可能にします
		if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")].size()-1){
			//キャンセル可能
			mStickMan.setmNoCancellation(false);
		}
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		
		// While isInhales is true, result stays false and the map is not read at all.
		if(!mStickMan.isInhales()){
			int[] mBlockPattern = mMap.getMapAnalysisObject().getBlockPattern(7,3,1,3,mStickMan.getRows(),mStickMan.getCols(),false);
			// This uses wider masks than CLIMB1: slot 1 must have both 0x40 and 0x20 clear.
			if( (mBlockPattern[1] & 0x60) == 0 ){
				// The facing-side slot (direction+1) must show exactly 0x10 within 0x70. The check
				// then passes -2 rather than -1 to noStickManBefore.
				if( (mBlockPattern[mStickMan.getmOperation()[0][1]+1] & 0x70) == 0x10){
					result = mStickMan.noStickManBefore(-2,false);
				}
			}
		}
		
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		mStickMan.setBothSidesCheck(false);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("CLIMB2"), mStickMan.ANIMATION_TEXTURE_INDEX.get("CLIMB2_R"), 0);
		//キャンセル不可
		mStickMan.setmNoCancellation(true);

		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();
		
	}

}
