/*
 * Decides when a character must restart, plays the restart animation, and respawns characters
 * other than the player's own. check returns true when life is below 1, or when a blocked tile
 * flag is met at a 20-aligned X position outside a knockback. set starts the RETRY animation,
 * locks the action with the no-cancellation flag and makes the sprite visible again. action then
 * runs on each frame. At the last frame it releases the lock and marks the retry; the player's own
 * character vibrates using the shared PlayerData setting, while any other character drops a fruit
 * and goes through die to a random start door.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXLayer;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.L;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

import jp.co.renravia.syravex.app_config.Vibrate;

/******************************************************************************

	RETRYクラス
	
	概要：
		リトライクラス

******************************************************************************/

public class RETRY implements ActionInterface {

	// プレイヤーデータのインスタンス
	private PlayerData playdata = PlayerData.getInstance();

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
		リトライの動作
		動作の変更があった場合のみ戻り値が有効になる。
	
******************************************************************************/

	@Override
	public int action(GreatMission3E3Activity mE3Activity,
			StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
			Controller mController) {

		// アニメーション終了時
		if(
			mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() >=
			(mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].size() - 1)
		) {
			// 動作中フラグをクリアする
			mStickMan.setmNoCancellation(false);

			// リトライセット
			mStickMan.setRetry(true);

			// 本人の場合
			if(mStickMan.getNo() == mStickMan.getmE3Activity().getmStickManNo()) {

				// バイブレーション
				Vibrate.vibrator(playdata.getVibration(), 100);

			// 別のキャラは自身の位置に苺を表示してスタート地点に戻る
			}else{

				// 別のキャラの苺を出す
				mStickMan.getmFruit().appear(
					mStickMan.getIntRows(), mStickMan.getIntCols()
				);

				// 死亡処理をする
				die(mStickMan, mMap, mController);

			}

		// アニメーションが0だったら
		}else if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0) {

			// 本人以外はボイスなし
			if(mE3Activity.getmStickManNo() != mStickMan.getNo()) {

				L.d("17");

			// 本人の時ボイスあり
			}else{

				L.d("28");
				// This runs on every call where the frame index is still 0, not just once per
				// retry.
				Se.getInstance().voicePlay(28);

			}

		}

		// RETRY never asks for an action change through its return value; the next action follows
		// from the retry flag and the released lock.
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
		Retryの動作判定チェック
	
******************************************************************************/

	@Override
	public boolean check(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Item itemObject,
		Controller mController) {
	
		// Stays -1 when life is below 1, because the operation table is only read in the else
		// branch.
		int nowAction = -1;

		boolean flg = false;

		// ライフがなければリトライ
		if(mStickMan.getLife() < 1) {

			flg = true;

		}else{

			// 現在動作の取得(0:現在動作)
			nowAction = mStickMan.getmOperation()[0][0];

			// 現在動作がJUMPOFF2_FALLING・RETRY・THROUGHWAND以外の場合のみ判定する
			if(
				nowAction != CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING")
				&&
				nowAction != CommonData.ACTION_INDEX.get("RETRY")
				&&
				nowAction != CommonData.ACTION_INDEX.get("THROUGHWAND")
			) {

				// 現在のマス状況チェック
				boolean[] mapValues =
					mMap.xmlTagValue(mStickMan.getmSurroundingsTile21()
						, mMap.XML_TAG_INDEX.get("MOVE")
						, true
				);

				boolean xmlSwitches = mapValues[7];

				// A second flag from the same tile lookup; each of the two flags is tested
				// separately by retryCheck.
				boolean waterChenge = mapValues[10];

				// リトライ処理
				int retryJedgement = 0;
				// Each retryCheck call adds 0 or 1, so the total is 0 to 2. For example, a false
				// xmlSwitches at an aligned X plus a true waterChenge gives 1, which is enough to
				// retry.
				retryJedgement += retryCheck(xmlSwitches
					, mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER)
					, mStickMan
				);
				retryJedgement += retryCheck(waterChenge
					, mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER)
					, mStickMan
				);

				if(retryJedgement > 0){
					flg = true;
				}

				// 両方のマスが移動可能なら誤復活防止を解除する
				if(xmlSwitches && waterChenge){
					// retryCheck refuses to fire while preventJustCrashed is set, so it only
					// becomes able to fire again once both flags read true.
					mStickMan.preventJustCrashed = false;
					mStickMan.setFlgExectingThrough(false);
				}
			}
		}

		return flg;
	}

	// 移動不可のマスで、位置がマス境界に揃っていて衝突直後でなければ1を返す
	private int retryCheck(boolean xmlSwitches, TMXLayer tmxLayer, StickMan mStickMan) {

		int flg = 0;

		// A true flag never triggers a retry, whatever the position.
		if(!xmlSwitches) {

			// ノックバック中は復帰しない
			if(
				(((mStickMan.getmAnimatedSprite()[0].getRealX() +
					tmxLayer.getX()) % 20) == 0)
					&& (!mStickMan.preventJustCrashed)
					&& (!mStickMan.isJustCrashed())
			){

				// Alignment example: realX 37 plus layer X 3 gives 40, and 40 % 20 is 0, so this
				// passes; realX 38 gives 41, remainder 1, so there is no retry this frame.
				flg = 1;

			}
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
		RETRYの動作セット
	
******************************************************************************/

	@Override
	public void set(GreatMission3E3Activity mE3Activity,
		StickMan mStickMan, Map mMap, Se seObject, Item itemObject,
		Controller mController) {

		// 動作をセットする
		mStickMan.setStickManAction(
			CommonData.ACTION_INDEX.get("RETRY")
			,mStickMan.ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")
			,0
		);

		// アニメーション変更
		mStickMan.changeAnimation();

		// 動作中フラグをONにする
		mStickMan.setmNoCancellation(true);

		// スプライトを可視状態に戻す
		mStickMan.getmAnimatedSprite()[0].setVisible(true);

	}

/******************************************************************************

	die()メソッド
	
	引数：
		・キャラクター画像のインスタンス			(mStickMan)
		・マップのインスタンス						(mMap)
		・コントローラ関連のインスタンス				(mController)
	
	戻り値
		なし
	
	概要：
		現在のキャラクターの状態を初期化し
		スタート地点に再配置する
	
******************************************************************************/

	private void die(StickMan mStickMan, Map mMap, Controller mController) {

		int rand = 0;

		// 生死判定をfalseにする
		mStickMan.setOrAlive(false);

		// 内部データ初期化
		mStickMan.statusInitilize();

		// 遅延カウントを初期化
		mStickMan.setmDelayTime(0);

		// スプライト非可視化
		mStickMan.spriteInvisible();

		// タッチ座標を非可視化
		mController.getTouchPointAnimatedSprite()[mStickMan.getNo()].setVisible(false);

		// キャラクターオブジェクトを再配置

		// プレイヤーのスタート地点と重ならないようにランダムでスタート配置を決定する
		for (;;) {
			// Math.random is in [0, 1), so this yields 0 to size-1; with 4 start points and 0.6 it
			// gives floor(2.4) = 2.
			rand = (int) Math.floor(Math.random() * mMap.getStartDoorPoint().size());

			// Requires a start point whose index differs from the player's door number; otherwise
			// the loop does not exit.
			if (rand != mMap.getmPlayerStartDoorPointNo()) {
				break;
			}

		}

		// スタートポイントを決定する
		int[] startPoint = mMap.getStartDoorPoint().get(rand);

		// 設置座標を更新する
		mStickMan.setRows(startPoint[0]);
		// Index 0 goes to rows and index 1 to cols; START passes getIntRows as the touch X, so
		// rows act as the X coordinate.
		mStickMan.setCols(startPoint[1]);

	}

}
