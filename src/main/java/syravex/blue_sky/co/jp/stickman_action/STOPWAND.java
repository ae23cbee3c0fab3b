package syravex.blue_sky.co.jp.stickman_action;

import android.os.Message;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	STOPWANDクラス
	
	概要：
		STOP杖を使う動作クラス

******************************************************************************/

public class STOPWAND implements ActionInterface {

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
		STOPWANDの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/


	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// アニメーション終了
		if(
			mStickMan.getmAnimatedSprite()[3].getCurrentFrameIndex() ==
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].size() - 1)
		) {

			// スプライトの表示変更(OFFにする)
			mStickMan.setSpriteVisibleChange(0);

			// ハンドラにメッセージを送る
			Message message = new Message();
			// The stop wand handler must handle what 1000. The message is sent once, when sprite 3
			// reaches exactly its last frame.
			message.what = Item.STOPWAND_MESSAGE_WHAT;

			// メッセージスタック
			Item.getStopWandHandler().sendMessage(message);

			// 動作中フラグOFF
			mStickMan.setmNoCancellation(false);

			// ボタンを押した状態もOFFにする
			mStickMan.setInhales(false);
			// The inhale and button flags are cleared together with the cancel flag, so the button
			// press that used the wand does not carry over into the next action.
			mStickMan.setButtonAction(false);

		// アニメーションの開始地点
		}else if(mStickMan.getmAnimatedSprite()[3].getCurrentFrameIndex() == 0) {

			// STOPが発動中であることを示すフラグをONにする
			mStickMan.setStopWand(true);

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
		STOPWANDの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {

		// Always false, so STOPWAND is never chosen through check(). Its set() also runs the wand
		// counter, the voice and the sound, so each call uses one wand.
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
		STOPWANDの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 杖カウンターセット
		mStickMan.wandCounter();

		// ボイス
		Se.getInstance().voicePlay(14);

		// 効果音
		Se.getInstance().se(10);

		// スプライトの表示変更
		mStickMan.setSpriteVisibleChange(3);

		// 左右のあたり判定を無効化
		mStickMan.setBothSidesCheck(true);

		// 動作をセットする
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("STOPWAND")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("STOP_WAND")
			,0
		);

		// アニメーション変更
		mStickMan.changeAnimation();

		// 動作中フラグはON
		mStickMan.setmNoCancellation(true);

	}

}
