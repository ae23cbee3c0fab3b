package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	SHOPDOORENDクラス
	
	概要：
		ショップへ入る動作の終了クラス

******************************************************************************/

public class SHOPDOOREND implements ActionInterface {

/******************************************************************************

	action()メソッド
	
	引数：
		・GreatMission3E3Activity相当のインスタンス	(mE3Activity)
		・キャラクター画像のインスタンス			(mStickMan)
		・マップのインスタンス						(mMap)
		・サウンドファイルのインスタンス				(seObject)
		・アイテムのインスタンス					(itemObject)
		・コントローラ関連のインスタンス				(mController)
	
	戻り値
		動作変更値
	
	概要：
		SHOPDOORENDの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// アニメーション終了
		if(
			mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() ==
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("SHOP_GOAL_ANIMATION")].size() - 1)
		) {

			// 動作中フラグを無効
			mStickMan.setmNoCancellation(false);

			// スプライトの表示変更(OFFにする)
			mStickMan.setSpriteVisibleChange(0);

			// 効果音
			Se.getInstance().se(7);

		}

		// 何もなければ終了(次の動作にかぶさらないように-1を返す)
		return -1;

	}

/******************************************************************************

	check()メソッド
	
	引数：
		・GreatMission3E3Activity相当のインスタンス	(mE3Activity)
		・キャラクター画像のインスタンス			(mStickMan)
		・マップのインスタンス						(mMap)
		・アイテムのインスタンス					(itemObject)
		・コントローラ関連のインスタンス				(mController)
	
	戻り値
		動作OKかどうかのboolean
	
	概要：
		SHOPDOORENDの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {
		// This action is never chosen through its own check. SHOPDOOR.action returns its index
		// when the shop-entry animation ends. Sound 7 is played once in set() and again when the
		// goal animation ends.
		return false;
	}

/******************************************************************************

	set()メソッド
	
	引数：
		・GreatMission3E3Activity相当のインスタンス	(mE3Activity)
		・キャラクター画像のインスタンス			(mStickMan)
		・マップのインスタンス						(mMap)
		・サウンドファイルのインスタンス				(seObject)
		・アイテムのインスタンス					(itemObject)
		・コントローラ関連のインスタンス				(mController)
	
	戻り値
		なし
	
	概要：
		SHOPDOORENDの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
			StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
			Controller mController) {

		// 動作をセットする(画像の仕様で動作と画像は一致しない)
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("SHOPDOOREND")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("SHOP_GOAL_ANIMATION")
			,0
		);

		// アニメーション変更
		mStickMan.changeAnimation();

		// 効果音(GOAL)
		Se.getInstance().se(7);

		// 動作中フラグON
		mStickMan.setmNoCancellation(true);

	}

}
