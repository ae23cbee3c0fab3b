/*
 * Wand action that places a breakable wooden box on the tile diagonally ahead of and above the
 * character. check allows it only when the surrounding tile picked by objectCheckPoint(1, 1)
 * carries the VOMITS tag. set counts the wand use, plays sounds, shows overlay sprite 2 and locks
 * cancellation. On the final overlay frame, action writes the box into the structure layer, sets
 * its break count to 1, clears the inhale and button flags and asks the map analysis to update.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

public class COOLIERWAND implements ActionInterface {

	@Override
	public int action(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		//アニメーションが終了したら攻撃も終了
		
		if(mStickMan.getmAnimatedSprite()[2].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].size()-1){
			mStickMan.setSpriteVisibleChange(0);
			int[][] mDirection = mStickMan.getmOperation();
			// The tile column comes from the integer rows plus mDirection[1][1], and the tile row
			// is the integer cols minus 1. For example, at rows 5 and cols 8 with direction 1, the
			// box lands at column 6, row 7.
			int colsTmp = mStickMan.getIntRows()+mDirection[1][1];
			int rowsTmp = mStickMan.getIntCols()-1;
			TMXLayer objectTmp = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
			TMXTile setObjectTmp = objectTmp.getTileAt(colsTmp, rowsTmp);
			// Both the GID and the atlas cell (2, 17) are set, so the tile's identity and its
			// drawn image change together.
			setObjectTmp.setGID(Map.WOODEN_BOX);
			setObjectTmp.setAtlas(2, 17);
			//破壊カウントを設定
			int[][] objectBreakCntTmp = mMap.getObjectBreakCount();
			// The break-count grid is indexed [row][column], which is the reverse of the argument
			// order in getTileAt.
			objectBreakCntTmp[rowsTmp][colsTmp] = 1;
			mMap.setObjectBreakCount(objectBreakCntTmp);	
			//キャンセル可能にします
			mStickMan.setmNoCancellation(false);
			//吸い込みフラグを下げます
			mStickMan.setInhales(false);
			
			mStickMan.setButtonAction(false);
			// The analysis is flagged only after the tile and its count are written, so it sees
			// the new box.
			mMap.getMapAnalysisObject().setUpdate(true);
		}
		
		return -1;
	}

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap, Item itemObject, Controller mController) {
		//障害物の有無を調べる
		boolean[] objectVomits = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21() , mMap.XML_TAG_INDEX.get("VOMITS"), true);
		int vomitCheckTmp = mStickMan.objectCheckPoint(1, 1);
		
		boolean result = false;
		//障害物がある場合
		if(objectVomits[vomitCheckTmp]){
			result = true;
		}
		return result;
	}

	@Override
	public void set(GreatMission3E3Activity mE3Activity,StickMan mStickMan, Map mMap,Se seObject, Item itemObject, Controller mController) {
		mStickMan.wandCounter();
		Se.getInstance().voicePlay(12);
		Se.getInstance().se(8);
		//コリエラアニメーションの表示
		mStickMan.setSpriteVisibleChange(2);
		mStickMan.setBothSidesCheck(true);
		
		//キャラクターの動作を設定します
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("COOLIERWAND"), mStickMan.ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R"), 0);

		mStickMan.animationDirectionSet();
		mStickMan.changeAnimation();
		//吐くボタンを解除
		mStickMan.setPushVomitsButton(false);
		//キャンセル不可
		mStickMan.setmNoCancellation(true);
	}

}
