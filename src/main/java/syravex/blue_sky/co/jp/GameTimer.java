/*
 * Counts elapsed play time once a second and draws it as two-digit hours, minutes and seconds on
 * digit sprites. startCount zeroes the static time and queues the first message. The handler then
 * re-posts itself every REPEAT_INTERVAL, advancing time unless the activity's timerPause() is
 * true. It stops re-posting when the activity has finished, the handler field is null, or time
 * passes TIME_MAX.
 */
package syravex.blue_sky.co.jp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.e3roid.drawable.sprite.TiledSprite;

public class GameTimer {
	private GreatMission3E3Activity mE3Activity;
	/** ＴＡＧ */
	public static final String TAG = "GameTimer";

	/**タイマー 現在の時間 */
	private static int time;
	/** タイムスプライトタイル配列 */
	private static TiledSprite[] timeTile = new TiledSprite[12];
	/** 繰り返し間隔（ミリ秒） */
	private static final int REPEAT_INTERVAL = 1000; 
	/** 繰り返し用sendMessageのメッセージ識別子 */
	private static final int REPEAT_MESSAGE = 1000; 
	/** タイマーの上限値。これを超えると止まる */
	private static final int TIME_MAX = 359999; 

	public GameTimer(GreatMission3E3Activity e3Activity) {
		mE3Activity = e3Activity;
	}

	/** タイマーカウントを開始する */
	public void startCount() {
		L.d("タイマー作動開始");
		time = 0 ;
		Message msg = new Message();
		msg.what = REPEAT_MESSAGE ;
		timeHandler.sendMessageDelayed(msg,REPEAT_INTERVAL);
	}

	/**   タイマーハンドラ */
	private Handler timeHandler = new Handler(){
		private boolean isRepeat = true;
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage");
			
			// アクティビティが終了していなかったら処理をする
			if(!mE3Activity.isActivityFinish()) {
				if(isRepeat){
					if (!GreatMission3E3Activity.timerPause()){	// タイマー作動許可フラグ ＝ false なら
						// タイマーを進める
						timer();
					}
					if(timeHandler == null){
							Log.d(TAG,"timeHandler == null");
							mE3Activity = null;
					} else{
							Log.d(TAG,"次回処理をセット");
							// handleMessage never reads msg.what, so a plain obtained message
							// keeps the loop going just as the first REPEAT_MESSAGE did.
							timeHandler.sendMessageDelayed(obtainMessage(), REPEAT_INTERVAL);
					}
				}

			} else {
				Log.d(TAG, "isActivityFinish() == true");
			}
		}

		/** タイマー */
		private void timer(){
			// Each unpaused tick adds 10, so time/10 is the number of seconds shown; after 75
			// ticks, time is 750 and the digits read 00:01:15.
			time = time + 10;
			if (time % 10 == 0) {
				// 経過秒数を時・分・秒のコマに変換する
				int[] timePoint = timeCut(time/10);
				// 数字スプライト配列を取得
				TiledSprite[] timeSprite = getTimeTile();
				// とりあえず、ＮＵＬＬオブジェクトのときは処理を中断
				if (timeSprite[4] == null) {
					// The digit sprites are built during scene setup, so ticks before then update
					// the count but draw nothing.
					return;
				}
				//タイマーのコマを画面上に表示
				timeSprite[4].setTile(timePoint[0], 0);
				// Slots 6 and 9 are skipped because they hold separator tiles. Hours go to 4–5,
				// minutes to 7–8 and seconds to 10–11.
				timeSprite[5].setTile(timePoint[1], 0);
				timeSprite[7].setTile(timePoint[2], 0);
				timeSprite[8].setTile(timePoint[3], 0);
				timeSprite[10].setTile(timePoint[4], 0);
				timeSprite[11].setTile(timePoint[5], 0);
			}
			// タイマーが TIME_MAX を超えるとタイマー中断
			if (time > TIME_MAX) {
				// time is always a multiple of 10, so the first value above 359999 is 360000,
				// which is shown as 10:00:00. The message already queued this tick runs once more,
				// then stops.
				isRepeat = false;
			}
		}

		/** 秒数を時・分・秒のコマに変換するメソッド */
		private int[] timeCut(int time){
				int timeCut [] = new int [6];
				int restTime = time;
				// Example: 3725 s gives 1 hour with 125 s left, then 2 minutes with 5 s left, so
				// the digits are 0,1,0,2,0,5.
				int hours = restTime / 3600;
				restTime %= 3600;
				timeCut[0] = hours / 10;
				timeCut[1] = hours % 10;
				int minutes = restTime / 60;
				restTime %= 60;
				timeCut[2] = minutes / 10;
				timeCut[3] = minutes % 10;
				int seconds = restTime;
				timeCut[4] = seconds / 10;
				timeCut[5] = seconds % 10;
				return timeCut;
		}
	};
	
	public int getTime() {
		return time;
	}
	
	public static TiledSprite[] getTimeTile() {
		return timeTile;
	}

	public void setTimeTile(TiledSprite[] timeTile) {
		GameTimer.timeTile = timeTile;
	}

	public Handler getTimeHandler() {
		return timeHandler;
	}

	public void setTimeHandler(Handler timeHandler) {
		this.timeHandler = timeHandler;
	}

}
