package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	SHOPDOORクラス
	
	概要：
		ショップへ入る動作のクラス

******************************************************************************/

public class SHOPDOOR implements ActionInterface {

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
		SHOPDOORの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// アニメーション終了でアクション変更
		if(
			mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() ==
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("SHOP_START_ANIMATION")].size() - 1)
		) {

			// This action watches sprite 1, and it hands over only when the frame index equals the
			// last frame exactly. It does not clear the cancel flag itself. SHOPDOOREND clears it
			// when its own animation ends.
			return CommonData.ACTION_INDEX.get("SHOPDOOREND");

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
		SHOPDOORの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {
		
		// ショップタグがあるかどうかの判定
		boolean xmlShop =
			mMap.xmlTagValue(mStickMan.getmSurroundingsTileDoor21()
				, mMap.XML_TAG_INDEX.get("SHOP")
				, false
		)[7];

		boolean flg = false;

		// Only the SHOP tag flag at index 7 of the door tiles decides this. No other state of the
		// character is looked at.
		if(xmlShop) {
			flg = true;
		}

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
		SHOPDOORの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// スプライトのポジションの変更
		mStickMan.doorPositionSet(mStickMan.getmSurroundingsTileDoor21()[7].getGID());

		// スプライトの表示変更
		mStickMan.setSpriteVisibleChange(1);

		// 左右のあたり判定を無効化
		mStickMan.setBothSidesCheck(true);

		// 動作をセットする(画像の仕様で動作と画像は一致しない)
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("SHOPDOOR")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("SHOP_START_ANIMATION")
			,0
		);

		// 動作中フラグON
		mStickMan.setmNoCancellation(true);

		// アニメーション変更
		mStickMan.changeAnimation();

	}

}
