/*
 * Carries the stick man to the warp target one step per call: action moves rows and columns each
 * by at most one toward the stored target and returns the WARPDOOREND index once both match,
 * otherwise -1. check returns true and set only starts the WARPDOORIN animation.
 */
package syravex.blue_sky.co.jp.stickman_action;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

/**
 * ワープドアの中を移動する処理
 *
 */
public class WARPDOORIN implements ActionInterface {

	/**
	 * 中を移動する処理
	 */
	@Override
	public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {
		// 現在の座標
		float rows = mStickMan.getRows();
		float cols = mStickMan.getCols();

		// ワープ先の座標
		float warpRows = mStickMan.getWarpRows();
		float warpCols = mStickMan.getWarpCols();

		// 現在のワープ先の位置の状態から移動方向を決定
		float moveRows = warpRows - rows;
		float moveCols = warpCols - cols;
		// Each axis steps by the sign of its remaining distance, so moves are diagonal while both
		// differ: from row 2, col 5 toward row 6, col 3 the first step gives row 3, col 4.
		float moveX = 0;
		float moveY = 0;

		// 移動量を決定
		if (moveRows < 0) {
			moveX = -1;
		}
		else if (moveRows > 0) {
			moveX = 1;
		}

		if (moveCols < 0) {
			moveY = -1;
		}
		else if (moveCols > 0) {
			moveY = 1;
		}

		// 座標を設定
		mStickMan.setRows(rows + moveX);
		mStickMan.setCols(cols + moveY);

		// Arrival is tested after the step, so the call whose step lands on the target also
		// returns WARPDOOREND.
		if (mStickMan.getRows() == mStickMan.getWarpRows() && mStickMan.getCols() == mStickMan
				.getWarpCols()) {
			return CommonData.ACTION_INDEX.get("WARPDOOREND");
		}
		else {
			return -1;
		}
	}

	/**
	 * 常に遷移可能とする
	 */
	@Override
	public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Item itemObject, Controller mController) {
		return true;
	}

	/**
	 * 遷移初回のみ行う処理
	 */
	@Override
	public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
			Se seObject, Item itemObject, Controller mController) {
		mStickMan.setStickManAction(CommonData.ACTION_INDEX.get("WARPDOORIN"), mStickMan
				.ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION"), 0);
		mStickMan.changeAnimation();
	}

}
