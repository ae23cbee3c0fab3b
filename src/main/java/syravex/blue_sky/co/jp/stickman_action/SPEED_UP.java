package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	SPEED_UPクラス
	
	概要：
		スピードアップ
		スピードアップアニメーションを再生する

******************************************************************************/

public class SPEED_UP implements ActionInterface {

	private int [] moveX = {10,10};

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
		SPEED_UPの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		mStickMan.getmOperation();

		// アニメーションが終わったら動作中フラグOFF
		if(
			mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() ==
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("SPEED_UP_R")].size() - 1)
		) {
			// Only the cancel flag is cleared here. The return value is still -1, so the next
			// action comes from whichever check() passes next.
			mStickMan.setmNoCancellation(false);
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
		SPEED_UPの動作判定チェック(常にfalse)
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {

		boolean flg = false;

		// 息を吸っている状態ではスピードアップしない
		if(!mStickMan.isInhales()) {

		}

		// This check always returns false, so SPEED_UP is never chosen through check(). The
		// inhaling test has no effect on the result.
		return flg;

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
		SPEED_UPの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 動作をセットする
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("SPEED_UP")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("SPEED_UP_R")
			,1
		);

		// 動作中フラグON
		mStickMan.setmNoCancellation(true);

		// キーボード操作ON
		mStickMan.setKeyInput(true);

		// 左右のあたり判定を有効化
		mStickMan.setBothSidesCheck(false);

		// アニメーションディレクション値セット
		mStickMan.animationDirectionSet();

		// アニメーション変更
		mStickMan.changeAnimation();

	}

}
