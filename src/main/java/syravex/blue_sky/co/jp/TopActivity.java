/*
 * Runs the title screen. It loads saved progress when the shared PlayerData is null or reports
 * stage 0, plays the opening BGM, and creates the Se singleton if none exists. The BGM player is
 * created in onCreate, started with the saved volume in onResume, paused in onPause and released
 * in onDestroy. Each menu button plays sound effect 1 and opens another screen. Start and continue
 * first set select mode 0, which StageDataUpdate needs before it will advance the stage after a
 * clear.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import syravex.blue_sky.co.jp.sound.BgmManager;
import syravex.blue_sky.co.jp.sound.Se;

import jp.co.renravia.commonlib.Sns;

public class TopActivity extends Activity {
    private BgmManager bgmManagerObject;
    private PlayerData playerdata = PlayerData.getInstance();
    private final TopActivity self = this;
    private FirebaseAnalytics mAnalytics;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 音量調節を可能にする
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.setContentView(R.layout.top);
        mAnalytics = FirebaseAnalytics.getInstance(self);

        //プレイヤーデータの読み込み
        if (PlayerData.getInstance() == null || PlayerData.getInstance().getStageNumberOfThisMode() == 0) {
            // Progress is stored under id 1. If the loaded stage number is 0, the playing stage
            // number is set to 1.
            PlayerDataDao pdd = new PlayerDataDao(getApplicationContext());
            PlayerData pd = pdd.selectById(1);
            if (pd.getStageNumberOfThisMode() == 0) {
                pd.setPlayingStageNumber(1); //初期値のステージ１にしてあげる

            }
        }

        bgmManagerObject = new BgmManager(getApplicationContext());
        bgmManagerObject.setXmlBgm(bgmManagerObject.create(R.raw.opening));

        //SEの内部データ作成
        if (Se.getInstance() == null) {
            // StageClearActivity's field and the button handlers here call Se.getInstance()
            // without a null check, so this must run before them; later visits reuse the existing
            // instance.
            Se.setInstance(new Se(getApplicationContext()));
            Se.getInstance().Initialize();
        }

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
    }

    /** {@inheritDoc}
     */
    @Override
    protected void onPause() {
        // Paired with start in onResume, so the music stops whenever another screen or app covers
        // this one.
        super.onPause();
        //音楽を停止
        bgmManagerObject.pause(bgmManagerObject.getXmlBgm());


    }

    /** {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bgmManagerObject.getXmlBgm().release();
    }

    /** {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        bgmManagerObject.start(bgmManagerObject.getXmlBgm());

        int vol = playerdata.getVolume();
        // The stored volume is divided by 100f to fit MediaPlayer's 0.0 to 1.0 gain, e.g. 75 gives
        // 0.75 on both channels; dividing by an int would give 0 for anything under 100.
        bgmManagerObject.getXmlBgm().setVolume(vol / 100f, vol / 100f);
    }

    /** アクティビティーがフォーカスを取得したときに呼び出される
     * 回転アニメーションの開始
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);

        //回転アニメーションを開始
        ImageView img = (ImageView) findViewById(R.id.ImageView01);
        // This runs both when focus is gained and when it is lost. Each call sets a fresh
        // background and starts its animation again, and the cast needs title_animation to be an
        // AnimationDrawable.
        img.setBackgroundResource(R.drawable.title_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
    }

    /** ゲームスタートボタンが押された
     * @param View
     */
    public void startButtonOnClick(View v) {
        // Start goes through TutorialInfoActivity, which opens the game after its own delay, while
        // continue opens the game directly.
        Se.getInstance().se(1);
        //スタートボタンを押したなら、選択したのではなく、流れてたモードにする
        playerdata.setSelectStageMode(0);

        Intent i = new Intent(getApplication(),TutorialInfoActivity.class);
        startActivity(i);
    }

    /** ゲーム　コンティニューボタンが押された
     * @param View
     */
    public void continueButtonOnClick(View v) {

        Se.getInstance().se(1);
        //スタートボタンを押したなら、選択したのではなく、流れてたモードにする
        playerdata.setSelectStageMode(0);
        Intent i = new Intent(getApplication(),GreatMission3E3Activity.class);
        startActivity(i);

    }

    /** ステージセレクトボタンが押された
     * @param View
     */
    public void stageSelectButtonOnClick(View v) {

        Se.getInstance().se(1);
        Intent i = new Intent(getApplication(), MainStageSelectActivity.class);
        startActivity(i);

    }

    public void snsButtonOnClick(View v) {

        Se.getInstance().se(1);
        // Hands the store web address to whichever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if none can.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);

    }

    /** 設定ボタンが押された
     * @param View
     */
    public void configButtonOnClick(View v) {

        Se.getInstance().se(1);
        Intent i = new Intent(getApplication(), ConfigActivity.class);
        startActivity(i);

    }

    /** {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process through System.exit, with the key code as the status,
        // instead of only finishing this screen; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(keyCode);
            this.finish();
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            //他のボタンは通常どおりに動作させる
            return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    /** {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfiguration){
        super.onConfigurationChanged(newConfiguration);
    }

    /** アプリのレビュー
     *
     */
    public void reviewImageButtonOnClick(View v) {
        Sns.review(this);
    }

    /** Facebookページの読み込み
     * @param View
     */
    public void logoFaceBookImageButtonOnClick(View v) {
        // Each share handler reads a localized string and passes it, with this activity, to the
        // matching Sns helper.
        String message = getString(R.string.introduce_facebook);
        Sns.button_facebook(this, message);
    }

    /** アクティビティをTwitterに変更
     * @param View
     */
    public void logoTwitterImageButtonOnClick(View v) {
        String message = getString(R.string.introduce_line);
        Sns.button_twitter(this, message);
    }

    /** アクティビティをlineに変更
     * @param View
     */
    public void logoLineImageButtonOnClick(View v) {
        String message = getString(R.string.introduce_line);
        Sns.button_line(this, message);
    }
}
