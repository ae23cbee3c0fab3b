/*
 * Runs the game's background music as a fade-driven state machine, and also builds and starts
 * players for a sound effect and for voices. play only queues a track number and switches to
 * FADEOUT. update is called repeatedly: it steps the volume down by 2, releases the old player in
 * STOP, then in FADEIN creates the new one through startBgmFileFromSD and raises the volume back
 * to the target. Tracks come from a type folder under external storage, or from raw resources when
 * TYPE is -1 or the file is absent. The fade state, current track, volumes and the instance
 * returned by getInstance are static, so every caller shares them with the last constructed
 * manager.
 */
package syravex.blue_sky.co.jp.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.L;
import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;
import syravex.blue_sky.co.jp.download.VoiceDownloadData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.renravia.syravex.app_config.Url;

public class BgmManager implements MediaPlayer.OnCompletionListener {
    public static final int BGM_MAX = 12;
    private static final String TAG = "BgmManager";
    /**
     * Divisor that maps the integer volume onto MediaPlayer's 0 to 1 scale; for example a volume
     * of 64 gives 64 / 128 = 0.5 on each channel.
     */
    private static final float mInitVol = 128f;


    //現在再生中のBGM番号
    private static int currentPlayBgm;

    /**
     * Track queued by play and picked up in the STOP state; -1 means nothing is queued.
     */
    private int nextPlayBgm;

    /**
     * FADEOUT lowers the volume to 0. STOP releases the player and takes any queued track. FADEIN
     * creates the player and raises the volume. PLAYING leaves everything as it is.
     */
    enum PLAY_STAT {STOP, FADEIN, PLAYING, FADEOUT}

    private static PLAY_STAT stat;
    public final String bgmFolderName = "CE3_BGM";
    public static final String BGM_FOLDER_NAME = "/CE3_BGM";
    //SDカード内フォルダの種類
    public static String[] TYPE_LIST = {
            "type0",
            "type1",
            "type2",
    };
    /**
     * vol is the volume applied during fades and targetVol is where FADEIN stops; both start from
     * the saved volume setting.
     */
    private static int vol;
    private static int targetVol;

    private Context context;
    private MediaPlayer player;
    private MediaPlayer sePlayer;
    private MediaPlayer xmlBgm;
    private static BgmManager bgmManagerInstance;
    private List<VoiceDownloadData> voiceList = Collections.synchronizedList(new ArrayList<VoiceDownloadData>());
    private PlayerData playdata;
    private boolean se;

    /**
     * Each construction resets the shared static fade state to STOP with no current or queued
     * track, and replaces the instance returned by getInstance.
     */
    public BgmManager(Context con) {
        playdata = PlayerData.getInstance();
        context = con;
        stat = PLAY_STAT.STOP;
        currentPlayBgm = -1;
        nextPlayBgm = -1;
        vol = playdata.getVolume();
        targetVol = vol;
        bgmManagerInstance = this;
    }

    public static BgmManager getInstance(){
        return bgmManagerInstance;
    }

    /**
     * 完全に破棄
     */
    public static void release(){
        // The player is released before the static instance is cleared, so later getInstance calls
        // return null.
        BgmManager.getInstance().stop();
        BgmManager.setInstance(null);
    }

    /**
     * BGM再生
     *
     * @param file         再生するBGMのファイル番号
     * @param isMenuOrGame 未使用
     */
    public void play(int file, boolean isMenuOrGame) {
        if (playdata.getMusic() != 1) {
            return;
        }
        if (file == currentPlayBgm) {
            return;
        }
        // Nothing is played here: the number is stored and update performs the switch after the
        // fade-out. A second call before the fade ends replaces the queued number. A request for
        // the current track, or any request while the music setting is not 1, is dropped.
        nextPlayBgm = file;
        stat = PLAY_STAT.FADEOUT;
    }

    /**
     * BGM再生
     * @param file 再生するBGMのファイル番号
     */
    public void play(int file) {
        if (playdata.getMusic() != 1) {
            return;
        }
        if (file == currentPlayBgm) {
            return;
        }
        nextPlayBgm = file;
        stat = PLAY_STAT.FADEOUT;
    }

    /**
     * ボイス設定のステータスを返す
     * @return ボイスがONならtrue
     */
    public static boolean getVoiceStatus(PlayerData playdata){
        boolean flg = false;
        if (playdata.getVoice() == 1) flg = true;
        return flg;
    }

    public void update() {
        try {
            // One fade step per call, so fade length depends on how often the caller runs this.
            // Exceptions are printed and the state is left as it was.
            switch (stat) {
                case STOP:
                    // Runs on every update while stopped. After a fade-out it releases the silent
                    // player, and with no player it does nothing.
                    stop();
                    if (nextPlayBgm != -1) {
                        // The queued track becomes current here, before it is loaded, so play
                        // calls for it are ignored from now on.
                        currentPlayBgm = nextPlayBgm;
                        nextPlayBgm = -1;
                        stat = PLAY_STAT.FADEIN;
                    }
                    break;
                case FADEIN:
                    if(player == null) {
                        // The new player is made once per fade-in and muted before the first step.
                        // An exception here leaves player null and the state FADEIN, so the next
                        // update tries again.
                        setPlayer(startBgmFileFromSD(PlayerData.getInstance().getBgmType(), currentPlayBgm));//プレイヤー未生成なら生成して音量0から始める
                        vol = 0;
                        player.setVolume((float) vol / mInitVol, (float) vol / mInitVol);
                    }

                    // With targetVol 100, 50 steps bring vol to 100, which is not above the
                    // target. The 51st step gives 102, which is clamped to 100, and the state
                    // moves to PLAYING.
                    vol += 2;
                    if (targetVol < vol) {
                        vol = targetVol;
                        stat = PLAY_STAT.PLAYING;
                    }

                    player.setVolume((float) vol / mInitVol, (float) vol / mInitVol);
                    break;
                case FADEOUT:
                    if (player != null) {
                        // From vol 100, 50 steps reach 0. The 51st step goes to -2, which is
                        // clamped to 0 and moves to STOP, and the player is released on the next
                        // update.
                        vol -= 2;
                        if (vol < 0) {
                            vol = 0;
                            stat = PLAY_STAT.STOP;
                        }
                        player.setVolume((float) vol / mInitVol, (float) vol / mInitVol);
                    } else {
                        // With no player there is nothing to fade, so the switch goes straight to
                        // STOP.
                        stat = PLAY_STAT.STOP;
                    }
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d(TAG, "いりーがる");
        }
    }

    /**
     * SE用プレイヤーをリソースから生成
     */
    public void boxSeSet(){
        // MediaPlayer.create returns null if the resource cannot be loaded, and the next line
        // would then throw. The previous SE player is released first.
        if (sePlayer != null) sePlayer.release();
        setSePlayer(create(R.raw.se_18));
        // The manager itself is the completion listener. se stays true from here on, so each later
        // completion it receives calls setSePlay(false).
        sePlayer.setOnCompletionListener(this);

        setSePlay(true);
        se = true;
    }

    public MediaPlayer create(int type){
        return MediaPlayer.create(context, type);
    }
    /**
     * URIからプレイヤーを生成
     */
    public MediaPlayer create(String voiceUrl){
        // Errors from setting the source or preparing are printed, and the player is returned
        // anyway, possibly unprepared.
        Uri uri = Uri.parse(voiceUrl);
        MediaPlayer voice = new MediaPlayer();
        try {
            voice.setDataSource(context, uri);
            voice.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return voice;
    }

    /**
     * ボイスを再生する。
     */
    public void voicePlay(MediaPlayer mediaPlayer){
        voiceStart(mediaPlayer);
    }

    /**
     * 引数のメディアプレイヤー停止
     */
    public void stop(MediaPlayer mediaPlayer){
        // Only stops the player; unlike stop(), it does not reset or release it.
        if ( mediaPlayer == null) return;
        if ( mediaPlayer.isPlaying() ) mediaPlayer.stop();
    }

    /**
     * 再生すみならストップ
     */
    public void stop() {
        // The field is cleared after release, so the next FADEIN builds a fresh player.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            setPlayer(null);
        }
    }

    /**
     * Setting vol and targetVol together cuts a fade-in short. At volume 60, the next update makes
     * vol 62, clamps it to 60 and goes to PLAYING; a fade-out continues down from 60.
     */
    public void setVolume(int volume) {
        targetVol = volume;
        vol = volume;
        if (player != null) {
            player.setVolume((float) vol / mInitVol, (float) vol / mInitVol);
        }
    }

    public int getVolume() {
        return vol;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        // Both the SE player and SD-file BGM players report here, since both register this
        // manager.
        if(se) {
            setSePlay(false);
        }
    }

    /**
     * ポーズ
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * スタート
     */
    public void start() {
        mediaPlayerStart(player);
    }

    public void start(MediaPlayer mp) {
        mediaPlayerStart(mp);
    }

    public void start(int position){
        mediaPlayerStart(player, position);
    }

    /**
     * メディアプレイヤーを再生する
     * @param mp 再生したいMediaPlayer
     */
    private void mediaPlayerStart(MediaPlayer mp){
        if (playdata.getMusic() != 1) {
            return;
        }
        if ( mp == null ) return;

        // A running player is paused and then restarted below, so a second call replays the track
        // rather than continuing it.
        if ( mp.isPlaying() ) {
            pause(mp);//すでに実行中なら一時停止する
        }

        AudioManager mng = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // In normal ringer mode, targetVol is reloaded from the setting and the player restarts at
        // position 0 at that volume over 128. In other modes the device's music stream volume is
        // set to 0 and the player starts without a seek.
        if (mng.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            targetVol = playdata.getVolume();
            mp.seekTo(0);//先頭から
            mp.start();
            mp.setVolume((float) targetVol / mInitVol, (float) targetVol / mInitVol);
        } else {
            mng.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mp.start();
        }
    }

    /**
     * メディアプレイヤーを選択位置から再生する
     * @param mp 再生したいMediaPlayer
     * @param position 再生位置
     */
    private void mediaPlayerStart(MediaPlayer mp, int position) {
        if (playdata.getMusic() != 1) return;
        if ( mp == null ) return;

        if ( mp.isPlaying() ) {
            pause(mp);//すでに実行中なら一時停止する
        }

        AudioManager mng = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mng.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            targetVol = playdata.getVolume();
            // Same as the zero-position form, but it seeks to position, which MediaPlayer takes in
            // milliseconds.
            mp.seekTo(position);
            mp.start();
            mp.setVolume((float) targetVol / mInitVol, (float) targetVol / mInitVol);
        } else {
            mng.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mp.start();
        }
    }

    /**
     * ボイスを再生する
     * @param mp 再生したいMediaPlayer
     */
    private void voiceStart(MediaPlayer mp){
        if (playdata.getVoice() != 1 ) return;//設定でボイスをOFFにしている場合何もせずリターン
        if ( mp == null ) {
            Log.d(TAG, "mp is null");
            return;
        }
        if ( mp.isPlaying() ) {
            pause(mp);//すでに実行中なら一時停止する
        }

        // Unlike the BGM start, there is no seek or volume change here; in silent or vibrate mode
        // the music stream is muted first.
        AudioManager mng = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mng.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            mp.start();
        } else {
            mng.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mp.start();
        }
    }

    /**
     * 再生すみなら一時停止させる
     * @param mp 再生したいMediaPlayer
     */
    public void pause(MediaPlayer mp){
        if ( mp != null && mp.isPlaying() ) {
            mp.pause();
        }
    }

    public int getBgmNum(int file) {
        return 0;
    }

    public int getSeNum(int num) {
        int resid = 0;
        // Maps 0 to 5 onto se_00 through se_05; for example 3 gives se_03, while 6 or -1 fall back
        // to se_00.
        switch (num) {
            case 0:
                resid = R.raw.se_00;
                break;
            case 1:
                resid = R.raw.se_01;
                break;
            case 2:
                resid = R.raw.se_02;
                break;
            case 3:
                resid = R.raw.se_03;
                break;
            case 4:
                resid = R.raw.se_04;
                break;
            case 5:
                resid = R.raw.se_05;
                break;
            default: //範囲外は se_00
                resid = R.raw.se_00;
                break;
        }
        return resid;
    }

    public static void setInstance(BgmManager instance) {
        BgmManager.bgmManagerInstance = instance;
    }

    //プレイヤーをセットする
    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setSePlayer(MediaPlayer sePlayer) {
        this.sePlayer = sePlayer;
    }

    public MediaPlayer getSePlayer() {
        return sePlayer;
    }

    public void setSePlay(boolean sePlay) {
    }

    public void setVoiceList(List<VoiceDownloadData> voiceList) {
        this.voiceList = voiceList;
    }

    public List<VoiceDownloadData> getVoiceList() {
        return voiceList;
    }

    public void setXmlBgm(MediaPlayer xmlBgm) {
        this.xmlBgm = xmlBgm;
    }

    public MediaPlayer getXmlBgm() {
        return this.xmlBgm;
    }

    /**
     * 現在再生中のBGMの番号を入れる
     * @param currentPlayBgm BGM番号
     */
    public static void setCurrentPlayBgm(int currentPlayBgm) {
        BgmManager.currentPlayBgm = currentPlayBgm;
    }

    public static int getCurrentPlayBgm() {
        return currentPlayBgm;
    }

    /**
     * RAWからmidi再生
     * @param NUMBER BGM番号
     * @return 生成したMediaPlayer
     */
    public MediaPlayer getBgmFileFromRaw(int NUMBER){

        // Track numbers index this list in order, from 0 for fantasyland to 15 for
        // piece_of_my_heart. A number outside 0 to 15 makes get throw IndexOutOfBoundsException.
        ArrayList<Integer> id_list = new ArrayList<Integer>();
        id_list.add(R.raw.fantasyland);
        id_list.add(R.raw.cheerfulman);
        id_list.add(R.raw.adventure1);
        id_list.add(R.raw.dream);
        id_list.add(R.raw.a_new_ordeal);
        id_list.add(R.raw.a_never_ending_maze);
        id_list.add(R.raw.challenger);
        id_list.add(R.raw.courage_to_overflowing);
        id_list.add(R.raw.you_can_do_it);
        id_list.add(R.raw.trap);
        id_list.add(R.raw.full_power);
        id_list.add(R.raw.my_pace);
        id_list.add(R.raw.eternal_promise);
        id_list.add(R.raw.to_the_future);
        id_list.add(R.raw.human_bonds);
        id_list.add(R.raw.piece_of_my_heart);

        MediaPlayer media_player = MediaPlayer.create(context, id_list.get(NUMBER));
        media_player.setLooping(false);
        L.d("MIDI再生 " + NUMBER);

        return media_player;
    }

    /**
     * NUMBERから再生する音楽を決める
     * @param TYPE SDカード　CE3_BGM内のType
     * @param NUMBER BGM番号
     * @return 生成したMediaPlayer
     */
    public MediaPlayer getBgmFileFromSD(int TYPE, int NUMBER){
        File sd_file = Environment.getExternalStorageDirectory();
        MediaPlayer media_player = null;
        File mp_file;
        try {
            media_player = new MediaPlayer();
            // The path is external storage, then the folder, the TYPE_LIST subfolder and the
            // Url.FILE_LIST name. A TYPE of -1 or above 2 throws ArrayIndexOutOfBoundsException,
            // which is caught below.
            mp_file = new File(sd_file + "/" + bgmFolderName + "/" + TYPE_LIST[TYPE] + "/" + Url.FILE_LIST[NUMBER]);
            // try-with-resources closes the stream once setDataSource has taken its descriptor.
            try (FileInputStream in = new FileInputStream(mp_file)) {
                media_player.setDataSource(in.getFD());
            }
            media_player.prepare();		// 音楽をロード
            media_player.setLooping(false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return media_player;
    }

    /**
     * RAWからmidi再生
     * @param mp mediaPlayer
     * @param NUMBER BGM番号
     * @return 再生を始めたMediaPlayer
     */
    private MediaPlayer midiStart(MediaPlayer mp, int NUMBER) {
        // The passed player is released. A new one is created from raw resources and started at
        // once.
        mp.release();
        mp = getBgmFileFromRaw(NUMBER);
        mp.start();
        return mp;
    }

    /**
     * バックグラウンドで再生するBGM設定
     * @param TYPE SDカード内フォルダの種類（-1ならRAWから再生）
     * @param NUMBER BGM番号
     * @return 生成したMediaPlayer
     */
    public MediaPlayer startBgmFileFromSD(int TYPE, int NUMBER) {
        // This static flag on the activity is set on every call, before any loading.
        GreatMission3E3Activity.bgmChange = true;

        // The SD path uses this player; the raw path releases it and replaces it.
        MediaPlayer mp = new MediaPlayer();
        // The raw path is outside the try, so its exceptions reach the caller, where update()
        // catches them. A track file that exists but cannot be loaded also falls back to it.
        if ( TYPE == -1 ){
            mp = midiStart(mp, NUMBER);
        } else {
            try {
                //sdcardへのパス
                String sdcardPath = Environment.getExternalStorageDirectory().toString();
                String bgmPath = sdcardPath + "/" + bgmFolderName + "/" + TYPE_LIST[TYPE] + "/" + Url.FILE_LIST[NUMBER];
                //sdcardからの再生と、midi再生を場合分け
                if ( isPathCheck(bgmPath) ) {
                    L.d("MIDIではない再生 " + NUMBER);
                    mp.setDataSource(bgmPath);
                    mp.setOnCompletionListener(this);
                    mp.setLooping(false);
                    // Starting is left to this listener, which checks the music setting again, so
                    // while music is off the file is prepared but not started.
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (playdata.getMusic() != 1) return;
                            mp.start();
                        }
                    });
                    mp.prepare();
                } else {
                    mp = midiStart(mp, NUMBER);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mp = midiStart(mp, NUMBER);
            } catch (IOException e) {
                e.printStackTrace();
                mp = midiStart(mp, NUMBER);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }


        return mp;
    }

    /**
     * 指定したファイルの存在確認
     * @param filePath 確認するファイルのパス
     * @return 存在すればtrue
     */
    public boolean isPathCheck(String filePath){
        boolean flg = false;
        File bgmFile = new File(filePath);
       if (bgmFile.exists()) flg = true;
        return flg;
    }
}
