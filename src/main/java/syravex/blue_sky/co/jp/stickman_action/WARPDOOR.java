/*
 * Starts a warp: check fires when the WARP tag value for the surrounding door tiles is set and no
 * warp is running, set plays the start animation and blocks cancellation, and action, on that
 * animation's last frame, picks a random warp point as the destination and hands over to
 * WARPDOORIN.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.L;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * ワープドアで他のワープドアまで空間移動を行う
 */
public class WARPDOOR implements ActionInterface {

	/**
	 * ワープを行うアクション
	 */
	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {
		int nextAction = -1;
		// The last frame is the frame count minus one: with 5 frames only index 4 proceeds, and
		// every earlier frame returns -1.
		if (mStickMan.getmAnimatedSprite()[1].getCurrentFrameIndex() == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get(
				"WARP_START_ANIMATION")].size() - 1) {

			// ワープ先を取得
			ArrayList<int[]> warpPointList = mMap.getWarpPoint();
			// 実行時間をシードにして同じ乱数が発生しないようにする
			Random r = new SecureRandom();
			r.setSeed(System.currentTimeMillis());
			// ワープ先リストの中からランダムでワープ先決め移動させる
			int index = r.nextInt(warpPointList.size());
			// Each entry holds the row at index 0 and the column at index 1; an empty warp point
			// list makes nextInt throw IllegalArgumentException.
			int[] warpPoint = warpPointList.get(index);
			mStickMan.setWarpRows(warpPoint[0]);
			mStickMan.setWarpCols(warpPoint[1]);
			L.d("ここへワープ " + mStickMan.getNo() + " " +
					warpPoint[0] + " , " + warpPoint[1]);

			// アクションをドア入っていくアクションに変更
			mStickMan.setWarpDoorIn(true);
			// 表示スプライトを切り替える
			mStickMan.setSpriteVisibleChange(0);
			// ドアに入る効果音を鳴らす
			Se.getInstance().se(38);
			nextAction = CommonData.ACTION_INDEX.get("WARPDOORIN");
		}
		return nextAction;
	}

	/**
	 * 遷移条件の設定
	 */
	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Item itemObject, Controller mController) {

		// 次にワープを行うか判断
		boolean[] warpValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTileDoor21(), mMap
				.XML_TAG_INDEX.get("WARP"), false);
		boolean result = false;

		// The warpDoorIn flag blocks a new warp while one is under way; WARPDOOREND clears it.
		if (warpValues[10] && !mStickMan.isWarpDoorIn()) {

			result = true;
		}
		return result;
	}

	/**
	 * 遷移初回のみ行う処理
	 */
	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {

		// The door position comes from the GID of element 7 of the surrounding door tiles.
		mStickMan.doorPositionSet(mStickMan.getmSurroundingsTileDoor21()[7].getGID());
		mStickMan.setSpriteVisibleChange(1);

		// 中間は動くことができないのでこれから先の移動先を見ない
		mStickMan.setBothSidesCheck(true);

		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("WARPDOOR"), mStickMan
				.ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION"), 0);
		// Cancellation stays blocked until WARPDOOREND.action clears it on its last frame.
		mStickMan.setmNoCancellation(true);
		mStickMan.changeAnimation();

	}

}
