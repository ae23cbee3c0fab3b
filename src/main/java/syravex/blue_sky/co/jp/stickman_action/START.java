package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	STARTクラス
	
	概要：
		スタート動作のクラス

******************************************************************************/

public class START implements ActionInterface {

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
		STARTの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// アニメーション開始時のタッチ座標のリセット
		if(
			(mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == 0) &&
			(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo())
		
		) {

			// Only the player's own character moves the touch point, and only on frame 0 of sprite
			// 1. The touch point is set to the character's own rows and cols, so there is no
			// pending move.
			mE3Activity.setTouchX(mStickMan.getIntRows());

			mE3Activity.setTouchY(mStickMan.getIntCols());

		}

		// アニメーション終了
		if(
			mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() ==
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].size() - 1)
		) {

			// 動作中フラグOFF
			mStickMan.setmNoCancellation(false);
			
			// スプライトの表示変更(OFFにする)
			mStickMan.setSpriteVisibleChange(0);
			
			// 効果音
			Se.getInstance().se(7);
			
			// タッチ座標のリセット
			if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo()) {
				// The touch point is reset again at the end, because the position may change
				// during the animation. The start flag and the game timer are started only for the
				// player's own character.
				mE3Activity.setTouchX(mStickMan.getIntRows());
				
				mE3Activity.setTouchY(mStickMan.getIntCols());

				// スタート完了フラグをONにする
				mStickMan.getmE3Activity().setInitComplete(true);
				
				// ゲーム時間をスタートさせる
				mStickMan.getmE3Activity().getGameTimer().startCount();
			}

			// ライフセット
			// Life is set to 5 for every character, including the others. This is done after
			// the animation ends, not in set().
			mStickMan.setLife(StickMan.LIFE);
	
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
		STARTの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {

		// Always false, so START is never chosen through check().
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
		STARTの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 苺が出てたら消す
		mStickMan.getmFruit().remove();

		// スプライトの表示変更
		mStickMan.setSpriteVisibleChange(1);

		// 左右のあたり判定を無効化
		mStickMan.setBothSidesCheck(true);

		// 動作をセットする(画像の仕様で動作と画像は一致しない)
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("START")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")
			,2
		);

		// 動作中フラグを有効
		mStickMan.setmNoCancellation(true);

		// アニメーション変更
		mStickMan.changeAnimation();
		
	}

}
