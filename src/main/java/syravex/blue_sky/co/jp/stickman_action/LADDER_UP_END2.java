package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/******************************************************************************

	LADDER_UP_END2クラス
	
	概要：
		はしごを登り切る動作のクラス

******************************************************************************/

public class LADDER_UP_END2 implements ActionInterface {

	/**
	 * Indexed by the current frame of sprite 0, so it needs one entry per frame of
	 * LADDER_UP_END2_ANIMATION. With one entry, only frame 0 is a valid index. While on that
	 * frame, each call subtracts 1.0 from cols, so the character rises by 1.0 per call.
	 */
	private float[] moveValueY = { 1.0f };	// 動作中の移動値(Y)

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
		LADDER_UP_END2の動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 移動
		mStickMan.setCols(mStickMan.getCols() - this.moveValueY[
			mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
		]);

		// 移動終了
		if(
			mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() >=
				(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END2_ANIMATION")].size() - 1)
		) {

			// 周囲のマス状況を取得する
			TMXTile[] playerSurroundingsTile = mStickMan.getmSurroundingsTile21();

			// はしごの崩壊チェックを行う
			mMap.getmObjectCommon().getmObjectFadeOut().
				setLadderBreakCheck(playerSurroundingsTile);

			// 動作中フラグをクリアする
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
		LADDER_UP_END2の動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {

		// はしごの最上部タグがあるかどうかの判定
		boolean xmlSwitches =
			mMap.xmlTagValue(mStickMan.getmSurroundingsTile21()
			, mMap.XML_TAG_INDEX.get("LADDER_TOP")
			, false
		)[7];

		// はしごの最上部で息を吸っていなければtrue
		boolean flg = false;
		// Both conditions must hold: index 7 of the LADDER_TOP result must be set, and the
		// character must not be inhaling. If either fails, flg stays false and this action is not
		// chosen. Inhaling at the top of the ladder therefore blocks the climb-off.
		if(xmlSwitches && !mStickMan.isInhales()) {
			flg = true;
		}

		// 結果を返す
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
		LADDER_UP_END2の動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 動作をセットする
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("LADDER_UP_END2")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END2_ANIMATION")
			,0
		);

		// アニメーション変更
		mStickMan.changeAnimation();

		// 左右のあたり判定を無効化
		mStickMan.setBothSidesCheck(true);

		// 動作中フラグをONにする
		mStickMan.setmNoCancellation(true);

	}

}
