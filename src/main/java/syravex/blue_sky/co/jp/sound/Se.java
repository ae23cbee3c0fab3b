/*
 * Plays short effects and voice clips from a SoundPool loaded from raw resources. Initialize must
 * run before se or voicePlay, since it creates the pool and fills the sounds table that maps fixed
 * slot numbers to the IDs load returns. se plays only when the music setting is 1, and voicePlay
 * only when the voice setting is 1; both scale the saved volume by 1/100. The shared instance is
 * set through setInstance, not by the constructor.
 */
package syravex.blue_sky.co.jp.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;

public class Se {
	/**
	 * Size of the slot table and the pool's limit on streams playing at once; slots run from 0 to
	 * 39.
	 */
	int MAX_SOUND_COUNT = 40;
	SoundPool soundPool;
	private Context context;
	int[] sounds = new int[MAX_SOUND_COUNT];
	private PlayerData playdata;
	private MediaPlayer.OnCompletionListener listener;
	private static Se instance;
	private boolean sePlay;
	public Se(Context con){
		playdata = PlayerData.getInstance();
		context = con;
	}

	public void Initialize() {
		// Slots are fixed numbers that callers pass in, not load order. Slots 2, 5, 6, 29 and 30
		// get no load and keep 0.
		soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
		// 最大同時再生数、ストリームの種類、サンプリング品質（0）

		sounds[0] = soundPool.load(context,
				R.raw.se_00, 1);
		sounds[1] = soundPool.load(context,
				R.raw.se_01, 1);
		sounds[3] = soundPool.load(context,
				R.raw.se_03, 1);
		sounds[4] = soundPool.load(context, R.raw.se_04, 1);
		sounds[7] = soundPool.load(context, R.raw.door1, 1);
		sounds[8] = soundPool.load(context, R.raw.se_10, 1);
		sounds[9] = soundPool.load(context, R.raw.se_11, 1);
		sounds[10] = soundPool.load(context, R.raw.se_12, 1);
		sounds[11] = soundPool.load(context, R.raw.se_13, 1);
		sounds[12] = soundPool.load(context, R.raw.se_14, 1);
		sounds[13] = soundPool.load(context, R.raw.se_15, 1);
		sounds[14] = soundPool.load(context, R.raw.se_16, 1);
		sounds[15] = soundPool.load(context, R.raw.se_17, 1);
		sounds[16] = soundPool.load(context, R.raw.se_18, 1);
		sounds[17] = soundPool.load(context, R.raw.se_19, 1);

		// クリア時のボイス
		sounds[18] = soundPool.load(context, R.raw.stage_clear20, 1);
		sounds[19] = soundPool.load(context, R.raw.stage_clear21, 1);
		sounds[20] = soundPool.load(context, R.raw.stage_clear11, 1);
		sounds[21] = soundPool.load(context, R.raw.stage_clear10, 1);
		
		sounds[22] = soundPool.load(context, R.raw.voice36, 1);
		sounds[23] = soundPool.load(context, R.raw.voice37, 1);
		sounds[24] = soundPool.load(context, R.raw.voice38, 1);
		sounds[25] = soundPool.load(context,
				R.raw.stage_clear00, 1);
		sounds[26] = soundPool.load(context,
				R.raw.stage_clear01, 1);
		sounds[27] = soundPool.load(context,
				R.raw.stage_clear02, 1);
		
		sounds[28] = soundPool.load(context, R.raw.se_19p, 1);

		sounds[31] = soundPool.load(context, R.raw.se_08, 1);
		sounds[32] = soundPool.load(context, R.raw.se_21, 1);
		sounds[33] = soundPool.load(context, R.raw.se_22, 1);
		//壁に激突音
		sounds[34] = soundPool.load(context, R.raw.crashwand, 1);
		//壁に激突時のボイス
		sounds[35] = soundPool.load(context, R.raw.crashwand_voice, 1);
		sounds[36] = soundPool.load(context, R.raw.puri_set, 1);
		//フルーツ入手
		sounds[37] = soundPool.load(context, R.raw.fruit_get, 1);
		//ワープドア
		sounds[38] = soundPool.load(context, R.raw.warp_door, 1);
		sounds[39] = soundPool.load(context, R.raw.fruits_10, 1);




	}

	public void se(int no) {
		if (playdata.getMusic() != 1)
			return;
		int vol = playdata.getVolume();
		// A saved volume of 80 plays at 0.8 on both channels, with no loop, at normal rate. no
		// indexes the table directly, so a value outside 0 to 39 throws
		// ArrayIndexOutOfBoundsException.
		soundPool.play(sounds[no], (float) vol / 100, (float) vol / 100, 0, 0,
				1.0f);
		// 第一引数は音の識別番号、第二引数と第三引数は L/R の音量
		// 第四引数は優先度、第五引数はループ回数（0でループなし）
		// 第六引数は再生速度です、0.5 - 2.0 まで変化させられます。
	}

    public void voicePlay(int no){
        if (playdata.getVoice() != 1)
            return;
        int vol = playdata.getVolume();
        // Same playback as se, but it depends on the voice setting instead of the music setting.
        soundPool.play(sounds[no], (float) vol / 100, (float) vol / 100, 0, 0,
                1.0f);
    }

	public static void setInstance(Se instance) {
		Se.instance = instance;
	}

	public static Se getInstance() {
		return instance;
	}

	public void setSePlay(boolean sePlay) {
		this.sePlay = sePlay;
	}

	public boolean isSePlay() {
		return sePlay;
	}
}
