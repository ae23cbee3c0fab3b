/*
 * Climbing action that moves the stick man a fixed step per animation frame. check admits the
 * climb only when the block pattern around the character has a given bit layout and
 * noStickManBefore agrees. set locks cancellation and starts the CLIMB_R animation. action then
 * shifts rows along the facing direction and lowers cols, and unlocks on the final frame.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class CLIMB1 implements ActionInterface {
	 /**
	  * Offsets are indexed by the current frame of sprite 0, so the animation must have at most
	  * four frames. Frames 0 and 1 move 0.5 each, which makes the whole climb add 1.0 to rows
	  * (times direction) and take 1.0 off cols.
	  */
	 private float[] climbMoveValueX = {0.5f,0.5f,0.0f,0.0f};
	 private float[] climbMoveValueY = {0.5f,0.5f,0.0f,0.0f};
	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		
		int[][] mDirection = mStickMan.getmOperation();
		// mDirection[0][1] gives the sign of the horizontal step. For example, at frame 1 with
		// direction -1, rows drops by 0.5, while cols drops by 0.5 whatever the direction.
		mStickMan.setRows(mStickMan.getRows()+climbMoveValueX[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]*mDirection[0][1]);
		mStickMan.setCols(mStickMan.getCols()-climbMoveValueY[mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()]);
		//アニメーションが終了したらキャンセル可能にします
		if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("CLIMB_R")].size()-1){
			mStickMan.setmNoCancellation(false);
		}
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		int[] mBlockPattern = mMap.getMapAnalysisObject().getBlockPattern(7,3,1,3,mStickMan.getRows(),mStickMan.getCols(),false);
		// Slot 1 of the pattern must have bit 0x20 clear before the slot on the facing side is
		// examined.
		if( (mBlockPattern[1] & 0x20) == 0 ){
			// The slot is chosen as direction+1, so direction -1 reads slot 0 and direction 1
			// reads slot 2. Its 0x38 bits must equal exactly 0x08.
			if( (mBlockPattern[mStickMan.getmOperation()[0][1]+1] & 0x38) == 0x08){
				// Even when the tile test passes, noStickManBefore(-1, false) can still refuse the
				// climb.
				result = mStickMan.noStickManBefore(-1,false);
			}
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		mStickMan.setBothSidesCheck(false);
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("CLIMB1"), mStickMan.ANIMATION_TEXTURE_INDEX.get("CLIMB_R"), 1);
		//キャンセル不可
		mStickMan.setmNoCancellation(true);
		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();
	}

}
