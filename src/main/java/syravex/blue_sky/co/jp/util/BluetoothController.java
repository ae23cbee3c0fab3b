/*
 * Turns comma-separated messages of sequence number, status and key code into a stored direction
 * that getCX reads; only status 0 changes it, so other statuses keep the last direction. Fewer
 * than three tokens, or a non-numeric token, throws before anything is stored.
 */
package syravex.blue_sky.co.jp.util;

import android.util.Log;

import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.L;

import java.util.StringTokenizer;

public class BluetoothController {
	GreatMission3E3Activity activity;
	private final String TAG = getClass().getSimpleName();

	// 方向キー
	private int cx; // 左右移動の方向

	public BluetoothController(GreatMission3E3Activity activity) {
		this.activity = activity;
	}

	/**
	 * 受信したデータからキーの入力情報を設定
	 * 
	 * @param message 受信データの文字列
	 */
	public void receiveMessage(String message) {
		// データのデリミタは「,」なので分ける
		StringTokenizer st = new StringTokenizer(message, ",");

		// 送信過程で設定された現在の受信回数を取り出す
		int sendNo = Integer.parseInt(st.nextToken()); // 受信した順番

		// 受信した状態を取得
		int COM = Integer.parseInt(st.nextToken()); // 受信した状態

		// キーの入力情報を取得
		int CX = Integer.parseInt(st.nextToken());

		// Key codes map to left -1, right 1, up 2 and down -2, and any other code resets to 0; for
		// example the message "12,0,3" stores 2.
		if (COM == 0) {
			switch (CX) {
			case 1:// CXが1の場合、方向キーの左
				setCX(-1);
				break;
			case 2:// CXが2の場合、方向キーの右
				setCX(1);
				break;
			case 3:// CXが3の場合、方向キーの上
				setCX(2);
				break;
			case 4:// CXが4の場合、方向キーの下
				setCX(-2);
				break;
			default:// それ以外の場合、方向キーに入力無し

				setCX(0);
				break;
			}
		}
		// 相手側が切断中の場合
		else if (COM == 255 && CX == 255) {
			Log.d("アクション","相手が切断した");

		}

		L.d("sendNo " + sendNo + " : " + message);
	}

	private void setCX(int value) {
		this.cx = value;
	}

	public int getCX() {
		return cx;
	}
}
