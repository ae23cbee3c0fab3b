/*
 * Shows a logo for one second, then starts the next screen and closes itself. Before a fixed
 * cutoff date, the next screen is AD_Ce2QuickActivity. From that date on, it is the
 * BootSplashActivity found by name under the running package. onCreate also calls
 * SkyLib.backupManager and routes the volume keys to the music stream. onDestroy removes the
 * pending Runnable.
 */
package jp.co.renravia.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * スプラッシュスクリーンを実行する。
 * 殆ど処理はしない。1秒後に、BootSplashActivityを起動する。
 * 2016/10/14より前は、代わりにAD_Ce2QuickActivityを起動する。
 */
public class LogoActivity extends Activity {
    protected static final String TAG = "LogoActivity";
    private Handler   handler = new Handler();
    private final int SLEEP_TIME = 1000;

    private final Runnable waitLogo = new Runnable() {
        public void run() {
            Class<?> nextClass = null;
            try
            {
                nextClass =
                        Class.forName(getPackageName() + ".BootSplashActivity");
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                finish();
            }

            Intent i = null;
            // The pattern has no time part, so the cutoff is parsed as midnight in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();

            // before() is strict, so from the cutoff instant onward the boot splash is chosen
            // instead of the ad screen.
            try {
                // 期日より前は広告画面を表示する
                if(date.before(sdf.parse("2016/10/14"))) {
                    i = new Intent(getApplication(), AD_Ce2QuickActivity.class);
                }else{
                    i = new Intent(getApplication(), nextClass);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            startActivity(i);
            finish();
        }
    };

    /**
     * 作成
     *
     * @param savedInstanceState バックアップ
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkyLib.backupManager(this);

        // 音量の調整を端末のボタンで行う
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.jp_co_renravia_commonlib_logo);
        // Unlike AD_Ce2QuickActivity, the Runnable is posted only here and not again on restart.
        handler.postDelayed(waitLogo, SLEEP_TIME);
    }


    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Back drops the pending start, so the app does not open again after the user left.
        handler.removeCallbacks(waitLogo);
    }
}
