/*
 * Area attack in which the controlled stick man strikes the other stick men standing ahead of it.
 * check walks up to four steps in the facing direction with goToTrial and succeeds only if a
 * living other stick man stands on one of those tiles. set plays sounds, shows overlay sprite 2,
 * starts the animation and locks cancellation. When sprite 2 reaches its final frame, action
 * repeats the same walk and sets life to 0 for every living other stick man on the visited tiles.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class CLUSHWAND implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		//アニメーションが終了したら攻撃も終了
		if(mStickMan.getmAnimatedSprite()[2].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].size()-1){

			// The overlay is hidden before the hit pass because this branch runs only once the
			// last frame is reached.
			mStickMan.setSpriteVisibleChange(0);
				//コリエラの発射処理
				int i,j;
				boolean mRepeat = true;
				// The first index is direction+1, so direction must be -1, 0 or 1. Slots 1 to 4 of
				// the second index hold the x,y of each step, and slot 0 is never written.
				int[][][] mNextTo = new int[3][5][2];
				int n,y,x,mNextToNo;
				int rows,cols;
				int direction;
				int STOP = CommonData.ACTION_INDEX.get("STOP");
				int JUMPOFF2_FALLING= CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
				mNextToNo=1;
				direction = mStickMan.getmOperation()[0][1];
				x=mStickMan.getIntRows();
				y=mStickMan.getIntCols();
				int[] movingToTrial;
				// The walk starts from the attacker's integer position. Each successful trial adds
				// its dx and dy and becomes the base for the next trial.
				do {
					movingToTrial = mMap.getMapAnalysisObject().goToTrial(mStickMan,x,y,direction);
					// A STOP or JUMPOFF2_FALLING result ends the walk; nothing past a blocked or
					// falling step is reached.
					if(movingToTrial[0] == STOP || movingToTrial[0] == JUMPOFF2_FALLING ){
						mRepeat = false;
					}else{
						mNextTo[direction+1][mNextToNo][0]=x+movingToTrial[1];
						mNextTo[direction+1][mNextToNo][1]=y+movingToTrial[2];
						x = mNextTo[direction+1][mNextToNo][0];
						y = mNextTo[direction+1][mNextToNo][1];
					}

					mNextToNo++;
					// This caps the walk at four steps. If every trial moves, slots 1 to 4 fill
					// and the loop exits with mNextToNo at 5.
					if(mNextToNo>4){
						mRepeat = false;
					}
				} while(mRepeat);

				// Every visited slot is compared with every stick man except the one whose index
				// is getmStickManNo.
				for(i=1;i<mNextToNo;i++){

					n = mStickMan.getmE3Activity().getEne();
					for(j=0;j<n;j++){
						if(j != mStickMan.getmE3Activity().getmStickManNo()){

							rows = mStickMan.getmE3Activity().getmStickMan()[j].getIntRows();
							cols = mStickMan.getmE3Activity().getmStickMan()[j].getIntCols();
							if( (mNextTo[direction+1][i][0] == rows) 
									&& (mNextTo[direction+1][i][1] == cols) 
									&& mStickMan.getmE3Activity().getmStickMan()[j].getLife() > 0){
								// All matches are hit, not just the first, so several enemies on
								// the path can be defeated in one attack.
								mStickMan.getmE3Activity().getmStickMan()[j].setLife(0);
							}

						}
					}
				}

			//キャンセル可能にします
			mStickMan.setmNoCancellation(false);
			//コリエラボタンフラグを下す
			mStickMan.setButtonAction(false);
			// With the attack resolved, the cancel lock, the button flag and the idling count are
			// all reset together.
			mStickMan.setmIdlingCount(0);
			}

		return -1;
		}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		boolean result = false;
		int i,j;
		boolean mRepeat;
		int [][][]mNextTo;
		int n,mNextToNo;
		int x,y,rows,cols;
		int direction;
		// A getEne() of 1 means the array holds a single stick man, so there is nobody to hit.
		if(mStickMan.getmE3Activity().getEne() == 1){
			result = false;
		}else{
			// Only the stick man numbered getmStickManNo can start this attack.
			if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo() ){
				//攻撃範囲の計算
				mRepeat = true;
				mNextTo = new int[3][5][2];
				mNextToNo=1;
				direction = mStickMan.getmOperation()[0][1];
				x = mStickMan.getIntRows();
				y = mStickMan.getIntCols();
				int STOP = CommonData.ACTION_INDEX.get("STOP");
				int JUMPOFF2_FALLING= CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
				do {
					// This is the same range walk as in action, but it uses the goToTrial overload
					// that takes a trailing false.
					int[] movingToTrial = mMap.getMapAnalysisObject().goToTrial(mStickMan, x, y, direction,false);
					if(movingToTrial[0] == STOP || movingToTrial[0] == JUMPOFF2_FALLING ){
						mRepeat = false;
					}else{
						mNextTo[direction+1][mNextToNo][0]=x+movingToTrial[1];
						mNextTo[direction+1][mNextToNo][1]=y+movingToTrial[2];
						x = mNextTo[direction+1][mNextToNo][0];
						y = mNextTo[direction+1][mNextToNo][1];
					}

					mNextToNo++;
					if(mNextToNo>4){
						mRepeat = false;
					}
				} while(mRepeat);

					for(i=1;i<mNextToNo;i++){

						n = mStickMan.getmE3Activity().getEne();
						for(j=0;j<n;j++){
							if(j != mStickMan.getmE3Activity().getmStickManNo()){

								rows = mStickMan.getmE3Activity().getmStickMan()[j].getIntRows();
								cols = mStickMan.getmE3Activity().getmStickMan()[j].getIntCols();
								if( (mNextTo[direction+1][i][0] == rows) 
										&& (mNextTo[direction+1][i][1] == cols) 
										&& mStickMan.getmE3Activity().getmStickMan()[j].getLife() > 0){
									// The method returns at the first living target, so it never
									// scans the rest of the path.
									result = true;
									return result;
								}

							}
						}
					}
			}
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		// Sounds play at start-up, before the animation switch, so they are heard once per attack
		// rather than once per frame.
		Se.getInstance().voicePlay(35);
		Se.getInstance().se(34);
		//コリエラアニメーションの表示
		mStickMan.setSpriteVisibleChange(2);
		mStickMan.setBothSidesCheck(true);
		// The action index is CLUSHWAND, but the texture reused is COOLIERWAND_R.
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("CLUSHWAND"), mStickMan.ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R"), 0);
		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();
		//吐くボタンを解除
		mStickMan.setPushVomitsButton(false);
		//キャンセル不可
		mStickMan.setmNoCancellation(true);
	}
	private void findOutCoordinates(StickMan mStickMan,Map mMap){

	}
}
