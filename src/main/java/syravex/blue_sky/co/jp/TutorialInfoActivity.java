/*
 * Shows the tutorial information screen with start music, then after about seven seconds gives a
 * first-time player stage 1 and opens the game. onCreate sends one message, and each handled
 * message counts a tick and sends another after a second until the seventh. The music is created
 * in onCreate, started in onStart and paused in onPause. It is released, together with any pending
 * tick, in onDestroy.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import syravex.blue_sky.co.jp.sound.BgmManager;

public class TutorialInfoActivity extends Activity {

    private MediaPlayer bgm;
    private Message message;
    private int activityEndCount;
    private static final int ACTIVITY_END_MESSAGE = 100;
    /**
     * The delay in milliseconds before the first tick, not a tick count.
     */
    private static final int ACTIVITY_END_COUNT = 1000;
    private PlayerData playerdata = PlayerData.getInstance();
    private BgmManager bgmManager = BgmManager.getInstance();

    /**
     * 一定時間後にゲーム本編へ移行するためのハンドラ。
     */
    private Handler tutorialInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            activityEndCount++;
            // Ticks arrive at about 1, 2, ... 7 seconds; on the seventh, activityEndCount reaches
            // 7 and the screen hands over instead of sending another.
            if (activityEndCount >= 7) {
                StageDataUpdate stageDataUpdate = new StageDataUpdate(getApplicationContext());

                // Progress is written as stage 1 only when no stage is recorded; existing progress
                // is kept.
                if (playerdata.getStageNumberOfThisMode() < 1) {

                    stageDataUpdate.playerDataUpdate(1, true);

                }

                playerdata.setSelectStageMode(0);
                // Select mode 0, set just above, makes StageDataUpdate advance the stage after the
                // next clear.
                Intent i = new Intent(getApplication(),GreatMission3E3Activity.class);
                startActivity(i);
                finish();

            } else {
                tutorialInfoHandler.sendMessageDelayed(obtainMessage(), 1000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.tutorial_info);

        bgm = bgmManager.create(R.raw.stage_start);

        message = new Message();
        message.what = ACTIVITY_END_MESSAGE;
        tutorialInfoHandler.sendMessageDelayed(message, ACTIVITY_END_COUNT);

    }

    @Override
    public void onStop() {

        //自分のクラス　スリープ
        super.onStop();

    }

    @Override
    protected void onStart() {
        //自分のクラス　スタート
        super.onStart();
        bgmManager.start(bgm);
    }


    @Override
    protected void onPause() {
        //自分のクラス　ポーズ
        super.onPause();
        bgmManager.pause(bgm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the seventh tick drops the pending tick, so the game does not open.
        tutorialInfoHandler.removeCallbacksAndMessages(null);
        if (bgm != null) {
            bgm.release();
        }
    }

    /** {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration){
        super.onConfigurationChanged(newConfiguration);

    }

}
