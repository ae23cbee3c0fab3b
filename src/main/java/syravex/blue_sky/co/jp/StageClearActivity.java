/*
 * Shows the result screen after a stage is cleared, then moves on to the game screen after a fixed
 * delay. onCreate turns the clear count into a tier and draws a random message index within that
 * tier. It uses the pair to choose the image, the animation and the sound effect, then saves
 * progress through StageDataUpdate. A Handler runnable calls finishActivity after SLEEP_TIME
 * seconds; onStop cancels it and onRestart posts it again, so the delay starts over whenever the
 * screen comes back.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import syravex.blue_sky.co.jp.sound.Se;

import java.security.SecureRandom;
import java.util.Random;

public class StageClearActivity extends Activity{

    private TextView stagecleartext;
    /**
     * Shared singletons: PlayerData supplies the stage number and receives the saved progress, and
     * Count supplies the clear count.
     */
    private PlayerData playerdata = PlayerData.getInstance();
    private Count count = Count.getInstance();
    private int clear_stageNumber;
    /** スリープ時間(4秒) */
    private final int SLEEP_TIME = 4;
    private Handler handler = new Handler();
    /**
     * Posted in onCreate and onRestart and removed in onStop; the same instance must be kept so
     * removeCallbacks can find it.
     */
    private Runnable waitLogo;
    private Se se = Se.getInstance();


    /** {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //android4.0以上が現在の音量を参照させる
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.stage_clear);

        //クリア時間を読み込み、時間によってmessageを変える
        int clearTime = (count.getCleatTime() / 10) / 60;
        // clearTime uses integer division: a count of 599 gives 59 then 0, 600 gives 60 then 1,
        // and 1250 gives 125 then 2, which takes the default branch.
        L.d("クリア時間 " + clearTime);
        int kazu = 2, jyu = 2;
        // kazu becomes the bound for the random index and jyu the leading digit of messageNo: tier
        // 0 allows indexes 0 to 2, and tiers 1 and 2 allow 0 or 1.
        switch (clearTime) {
            case 0:
                kazu = 3;
                jyu = 0;
                break;
            case 1:
                kazu = 2;
                jyu = 1;
                break;
            default:
                kazu = 2;
                jyu = 2;
                break;
        }

        Random random = new SecureRandom();
        int index = random.nextInt(kazu);
        // Joining the two digits gives strings such as "01" or "21", and the drawable name below
        // keeps the leading zero, e.g. stage_clear01.
        String messageNo = Integer.toString(jyu) + Integer.toString(index);
        L.d("これを表示 " + messageNo);

        //上で決まった効果音を鳴らす
        int seNo = 0;
        // Parsing drops the leading zero, so "00" to "02" become 0 to 2; each of the seven
        // reachable values 0, 1, 2, 10, 11, 20 and 21 has a case, so seNo is always replaced.
        switch (Integer.parseInt(messageNo)) {
            case 0:
                seNo = 25;
            break;
            case 1:
                seNo = 26;
                break;
            case 2:
                seNo = 27;
                break;
            case 10:
                seNo = 21;
                break;
            case 11:
                seNo = 20;
                break;
            case 20:
                seNo = 18;
                break;
            case 21:
                seNo = 19;
                break;
        }

        //今クリアしたステージを読み込み、文字に付け加える
        clear_stageNumber = playerdata.getStageNumberOfThisMode();
        // clear_stageNumber is read before StageDataUpdate runs below, so the text shows the value
        // as it stood on entering this screen.
        stagecleartext = (TextView) findViewById(R.id.StageCleatTextView);
        stagecleartext.setText(R.string.stage);
        stagecleartext.append(" ");
        stagecleartext.append(Integer.toString(clear_stageNumber));
        stagecleartext.append(" ");
        stagecleartext.append(String.format(getString(R.string.clear)));

        //messageNoで画像定数のIDを呼び出し、それに応じた画像を入れる
        int rId = getResources().getIdentifier("stage_clear" + messageNo, "drawable", getPackageName());
        ImageView stageClearImageView = (ImageView) findViewById(R.id.stageClearImageView);
        stageClearImageView.setImageResource(rId);

        //クリア時間に応じたアニメーションを開始する
        ImageView stageClearAnimeImageView = (ImageView) findViewById(R.id.stageClearAnimeImageView);
        rId = getResources().getIdentifier("stage_clear_anime_" + Integer.toString(jyu), "drawable", getPackageName());
        stageClearAnimeImageView.setBackgroundResource(rId);
        // The cast needs the drawable named by jyu to be an AnimationDrawable, such as an
        // animation-list; any other drawable throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) stageClearAnimeImageView.getBackground();
        frameAnimation.start();

        //プレイヤーデータを更新する
        try {
            // A failed save does not stop the screen: SQLiteException is swallowed and other
            // exceptions are only printed, so the sound and timer below still run.
            StageDataUpdate stageDataUpdate = new StageDataUpdate(getApplicationContext());
            stageDataUpdate.playerDataUpdate();
        } catch (SQLiteException e) {
        } catch (Exception e) {
            System.out.println(e);
        }

        //効果音を鳴らす
        se.voicePlay(seNo);
        L.d("効果音 " + seNo);

        //一定時間後に次のアクティビティーへ移る
        waitLogo = new Runnable(){
            public void run(){

                finishActivity();

            }
        };
        handler.postDelayed(waitLogo, SLEEP_TIME * 1000);//1000掛けてるのは、ミリ m秒にしたい為

    }

    /** {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /** {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
        // Leaving (home) holds the next screen back until this screen is shown again.
        handler.removeCallbacks(waitLogo);
    }

    /** {@inheritDoc}
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Posts a full new delay rather than the time that was left, because onStop removed the
        // pending runnable.
        handler.postDelayed(waitLogo, SLEEP_TIME * 1000);
    }


    /**
     * Reads the stage number again after the StageDataUpdate call in onCreate. A value above
     * STAGE_MAX (100), e.g. 101, sets both stage numbers back to 1, sets setAllStageClear and
     * setBuyBgmType1 to 1, and saves before leaving. Both branches then open
     * GreatMission3E3Activity and finish this screen.
     */
    public void finishActivity() {
        Se.getInstance().se(1);

        int stage = playerdata.getStageNumberOfThisMode();
        L.d("次のステージは、" + stage);
        if (stage > SystemStatus.STAGE_MAX) {
            L.d("全ステージクリア");
            playerdata.setStageNumber(1);
            playerdata.setPlayingStageNumber(1);
            playerdata.setAllStageClear(1);
            playerdata.setBuyBgmType1(1);
            PlayerDataDao playerDataDao = new PlayerDataDao(getApplicationContext());
            playerDataDao.update(playerdata);


            Intent i = new Intent(getApplicationContext(), GreatMission3E3Activity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(getApplicationContext(), GreatMission3E3Activity.class);
            startActivity(i);
            finish();
        }

    }
    /** {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration){
        super.onConfigurationChanged(newConfiguration);
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips super.onKeyDown, so the default Back handling there is never started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
