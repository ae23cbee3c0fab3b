/*
 * Keeps the player's progress and settings in one shared in-memory object, handed out by
 * getInstance, with a getter and setter for each value. playerDataInsert and debagPlayerData fill
 * that shared object with starting values and write it through PlayerDataDao. The first adds a new
 * table row and the second updates the existing one. PlayerDataDao.selectById also loads rows into
 * this same object.
 */
package syravex.blue_sky.co.jp;

import android.content.Context;

public class PlayerData {

	/**
	 * Created when the class loads; getInstance always returns this object, so a change made
	 * through one reference is seen by all code holding it.
	 */
	private static PlayerData playerdata = new PlayerData();
	private int id;
	private int stageNumber;
	private int playingStageNumber;
	private int mPreviousStage;
	private long totalPoint;
	private int totalTime;
	private int music;
	private int vibration;
	private int voice;
	private int locale;
	private int magicWand;
	private int retryCount;
	private int allStageClear;
	private int bgmType;
	private int buyBgmType1;
	private int buyBgmType2;
	private int selectStageMode;
	private int volume;

	public final int TRUE = 1;

	public static PlayerData getInstance() {

		return playerdata;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getStageNumber() {
		return stageNumber;
	}

	/**
	 * Select mode 1 reports playingStageNumber; any other mode reports stageNumber.
	 */
	public int getStageNumberOfThisMode() {

		// Reads the mode from the shared instance rather than this, which is the same object when
		// callers go through getInstance.
		return (playerdata.getSelectStageMode() == 1 ? playingStageNumber : stageNumber);
	}

	public void setPlayingStageNumber(int playingStageNumber) {
		this.playingStageNumber = playingStageNumber;
	}

	public void setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
	}

	public int getPlayingStageNumber() {
		return playingStageNumber;
	}

	public void setmPreviousStage(int mPreviousStage) {
		this.mPreviousStage = mPreviousStage;
	}

	public int getmPreviousStageNumber() {
		return mPreviousStage;
	}

	public void setTotalPoint(long totalPoint) {
		this.totalPoint = totalPoint;
	}

	public long getTotalPoint() {
		return totalPoint;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setMusic(int music) {
		this.music = music;
	}

	public int getMusic() {
		return music;
	}

	public void setVibration(int vibration) {
		this.vibration = vibration;
	}

	public int getVibration() {
		return vibration;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

	public int getVoice() {
		return voice;
	}

	public void setLocale(int locale) {
		this.locale = locale;
	}

	public int getLocale() {
		return locale;
	}

	public void setMagicWand(int magicWand) {
		this.magicWand = magicWand;
	}

	public int getMagicWand() {
		return magicWand;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setAllStageClear(int allStageClear) {
		this.allStageClear = allStageClear;
	}

	public int getAllStageClear() {
		return allStageClear;
	}

	public int getBgmType() {
		return bgmType;
	}

	public void setBgmType(int bgmType) {
		this.bgmType = bgmType;
	}

	public int getBuyBgmType1() {
		return buyBgmType1;
	}

	public void setBuyBgmType1(int buyBgmType1) {
		this.buyBgmType1 = buyBgmType1;
	}

	public int getBuyBgmType2() {
		return buyBgmType2;
	}

	public void setBuyBgmType2(int buyBgmType2) {
		this.buyBgmType2 = buyBgmType2;
	}

	public void setSelectStageMode(int selectStageMode) {
		this.selectStageMode = selectStageMode;
	}

	public int getSelectStageMode() {
		return selectStageMode;
	}

    /**
     * プレイヤーデータを作成
     *
     */
    public void playerDataInsert(Context context) {
        // プレイヤーデータ作成
        PlayerData playdata = PlayerData.getInstance();
        // プレイヤーDAO生成
        PlayerDataDao playdatadao = new PlayerDataDao(context);

        // Any exception while setting values or inserting is caught and ignored, so the caller
        // gets no sign that the row was not written.
        try {
            // プレイヤーDAO初期化
            playdata.setId(1);
            playdata.setStageNumber(1);
            // ストーリーモードで遊ぶ一番初めのステージナンバー
            playdata.setmPreviousStage(1);
            // プレイヤーデータ
            playdata.setMagicWand(0);
            // Starting values include 300 points, vibration, voice and music set to 1, BGM type -1
            // and volume 80; playingStageNumber and retryCount are not set, so the row gets
            // whatever the shared instance already holds.
            playdata.setTotalPoint(300L);
            playdata.setTotalTime(0);
            playdata.setVibration(1);
            playdata.setVoice(1);
            playdata.setLocale(1);
            playdata.setMusic(1);
            playdata.setAllStageClear(0);
            playdata.setBgmType(-1);
            playdata.setBuyBgmType1(0);
            playdata.setBuyBgmType2(0);
            playdata.setSelectStageMode(0);
            playdata.setVolume(80);

            // PlayerDataテーブルに初期データ挿入
            playdatadao.insert(playdata);

        } catch (Exception e) {
        }
	}


    /**
     * デバッグ用プレイヤーデータを作成
     *
     */
    public void debagPlayerData(Context context) {
        // プレイヤーデータ作成
        PlayerData playdata = PlayerData.getInstance();
        // プレイヤーDAO生成
        PlayerDataDao playdatadao = new PlayerDataDao(context);

        // Same values as playerDataInsert except ten magic wands and volume 100, written as an
        // update of the row with id 1, so a row with that id must already exist for anything to
        // change.
        try {
            // プレイヤーDAO初期化
            playdata.setId(1);
        // デバックように設定
            //　一番最後に遊んだステージナンバー
            playdata.setStageNumber(1);
            // ストーリーモードで遊ぶ一番最後のステージナンバー
            playdata.setmPreviousStage(1);
            // プレイヤーデータ
            playdata.setMagicWand(10);
            playdata.setTotalPoint(300L);
            playdata.setTotalTime(0);
            playdata.setVibration(1);
            playdata.setVoice(1);
            playdata.setLocale(1);
            playdata.setMusic(1);
            playdata.setAllStageClear(0);
            playdata.setBgmType(-1);
            playdata.setBuyBgmType1(0);
            playdata.setBuyBgmType2(0);
            playdata.setSelectStageMode(0);
            playdata.setVolume(100);
            // PlayerDataテーブルのデータを更新
            playdatadao.update(playdata);

        } catch (Exception e) {
        }
    }

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

}
