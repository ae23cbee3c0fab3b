/*
 * Editor version of the SoundPool effect player. Initialize loads ten raw sounds into slots 0 to 9
 * of a 14-slot table and must run before any playback. se depends on the music setting and
 * voicePlay on the voice setting. Both play at full volume 1 on each channel, not at the saved
 * volume.
 */
package syravex.blue_sky.co.jp.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;

/**
 * エディタ用のSE
 */
public class SeForEditor {
	/**
	 * Size of the slot table and the pool's limit on streams playing at once; slots 10 to 13 get
	 * no load and keep 0.
	 */
	int MAX_SOUND_COUNT = 14;

	SoundPool soundPool;
	private Context context;
	int[] sounds = new int[MAX_SOUND_COUNT];
	private PlayerData playdata;
	private MediaPlayer.OnCompletionListener listener;
	private static SeForEditor instance;

	private boolean sePlay;

	public SeForEditor(Context con){
		playdata = PlayerData.getInstance();
		context = con;

	}

	public void Initialize() {
		soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
		// 最大同時再生数、ストリームの種類、サンプリング品質（0）

		sounds[0] = soundPool.load(context,
				R.raw.se_18, 1);
		sounds[1] = soundPool.load(context, R.raw.se_19, 1);

		sounds[2] = soundPool.load(context, R.raw.se_10, 1);
		sounds[3] = soundPool.load(context, R.raw.se_11, 1);
		sounds[4] = soundPool.load(context, R.raw.se_12, 1);
		sounds[5] = soundPool.load(context, R.raw.se_13, 1);
		sounds[6] = soundPool.load(context, R.raw.se_14, 1);
		sounds[7] = soundPool.load(context, R.raw.se_15, 1);
		sounds[8] = soundPool.load(context, R.raw.se_16, 1);
		sounds[9] = soundPool.load(context, R.raw.se_17, 1);


	}

	public void se(int no){
		if (playdata.getMusic() != 1)
			return;
		// no indexes the table directly, so a value outside 0 to 13 throws
		// ArrayIndexOutOfBoundsException.
		soundPool.play(sounds[no], 1, 1, 0, 0, 1.0f);
	}

	public void voicePlay(int no){
		if (playdata.getVoice() != 1)
			return;
		soundPool.play(sounds[no], 1, 1, 0, 0, 1.0f);
	}

	public static void setInstance(SeForEditor instance) {
		SeForEditor.instance = instance;
	}

	public static SeForEditor getInstance() {
		return instance;
	}

	public void setSePlay(boolean sePlay) {
		this.sePlay = sePlay;
	}

	public boolean isSePlay() {
		return sePlay;
	}
}
