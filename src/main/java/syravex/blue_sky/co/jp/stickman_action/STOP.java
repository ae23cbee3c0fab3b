package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	STOPクラス
	
	概要：
		停止動作

******************************************************************************/

public class STOP implements ActionInterface {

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
		STOPの動作ダミー
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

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
		STOPの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {

		// Always true, so STOP can be chosen in any state that reaches this check. set() copies
		// the previous entry [1][1] into [0][1] before setting the action. It leaves the cancel
		// flag off, so any later action can replace STOP at once.
		return true;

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
		STOPの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
			StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
			Controller mController) {
		// 現在動作の情報を前回動作の値で更新する
		mStickMan.getmOperation()[0][1] = mStickMan.getmOperation()[1][1];

		// 動作をセットする
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("STOP")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("STOP_R")
			,1
		);

		// アニメーションディレクション値セット
		mStickMan.animationDirectionSet();

		// アニメーション変更
		mStickMan.changeAnimation();

		// 動作中フラグはOFF
		mStickMan.setmNoCancellation(false);

	}

}
