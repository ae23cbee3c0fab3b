/*
 * Shows an ad screen for five seconds, then starts the app's BootSplashActivity and closes itself.
 * A tap opens a market store page instead. The delayed start is one Runnable posted on a Handler.
 * onCreate and onRestart post it and onStop removes it, so leaving and coming back starts the full
 * five-second wait again.
 */
package jp.co.renravia.commonlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * スプラッシュスクリーンを実行する。
 * 殆ど処理はしない。5秒後に、BootSplashActivityを起動する。
 * 画面タッチでストアのアプリページを開く。
 */
public class AD_Ce2QuickActivity extends Activity {
    protected static final String TAG = "AD_Ce2QuickActivity";
    private Handler   handler = new Handler();
    private final int SLEEP_TIME = 5000;

    private final Runnable waitLogo = new Runnable() {
        public void run() {
            Class<?> nextClass = null;
            try
            {
                // The class is looked up by name under getPackageName(), so each app that uses
                // this screen supplies its own BootSplashActivity in its root package.
                nextClass =
                        Class.forName(getPackageName() + ".BootSplashActivity");
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                finish();
            }
            Intent i = new Intent(getApplication(), nextClass);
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
        setContentView(R.layout.jp_co_renravia_commonlib_ad_ce2quick);
        handler.postDelayed(waitLogo, SLEEP_TIME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(waitLogo, SLEEP_TIME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Back or the store page stops this screen; the next screen waits until it is back.
        handler.removeCallbacks(waitLogo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event of a touch opens the store page, so one tap or drag opens it once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            shareAppDl();
        }
        // Returning true consumes every touch event, moves and ups included, so none of them reach
        // the default handling.
        return true;
    }

    public void shareAppDl() {
        Uri uri = Uri
                .parse("market://details?id=jp.co.renravia.greatmission2_quick");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app to handle the market link, the exception is caught and logged, and the timer
        // still moves on to the next screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
