/*
 * Reads and writes the player row of player_tbl in SQLite and reports each write to Android's
 * BackupManager. Every method opens a database through a new DatebaseHelper, runs one statement
 * and closes the database. insert, update, delete and wandUpdate then call dataChanged so the
 * backup service backs the data up again. Values travel as a PlayerData: insert and update write
 * its fields, and selectById copies a row back into the shared PlayerData instance.
 */
package syravex.blue_sky.co.jp;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PlayerDataDao {

	private BackupManager backupManager;
	public static final String COLUMN_STAGENUMBER = "stagenumber";
	public static final String COLUMN_MUSIC = "music";
	public static final String COLUMN_VIBRATION = "vibration";
	public static final String COLUMN_VOICE = "voice";
	public static final String COLUMN_LOCALE = "locale";
	public static final String COLUMN_MAGICWAND = "magicwand";
	public static final String COLUMN_TOTALPOINT = "totalpoint";
	public static final String COLUMN_TOTALTIME = "totaltime";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PLAYING_STAGE_NUMBER = "playing_stage_number";
	public static final String COLUMN_RETRY_COUNT = "retry_count";
	public static final String COLUMN_ALL_STAGE_CLEAR = "all_stage_clear";
	public static final String COLUMN_BGM_TYPE = "bgm_type";
	public static final String COLUMN_BUY_BGM_TYPE1 = "buy_bgm_type1";
	public static final String COLUMN_BUY_BGM_TYPE2 = "buy_bgm_type2";
	public static final String COLUMN_SELECT_STAGE_MODE = "select_stage_mode";
	public static final String COLUMN_VOLUME = "volume";

	/**
	 * Position of "magicwand" in COLUMNS (id 0, stagenumber 1, up to magicwand 8), so passing it
	 * to wandUpdate sets the magic wand count.
	 */
	public static final int MAGICWAND_NUMBER = 8;

	public static final String TABLE_NAME = "player_tbl";

	/**
	 * Order matters twice: selectById reads cursor values by these positions, and wandUpdate picks
	 * its column by index here; reordering entries breaks both.
	 */
	private static final String[] COLUMNS = { "id", "stagenumber", "totalpoint",
			"totaltime", "music", "vibration", "voice", "locale", "magicwand",
			"playing_stage_number", "retry_count", "all_stage_clear",
			"bgm_type", "buy_bgm_type1", "buy_bgm_type2", "select_stage_mode",
			"volume" };

	private Context context;

	public PlayerDataDao(Context context) {
		this.context = context;

		// BackupManagerを有効にする
		this.backupManager = new BackupManager(context);

	}

	/**
	 * A new helper is made on each call; each caller closes the returned database when done.
	 */
	private SQLiteDatabase getSQLiteDatabase() {
		DatebaseHelper helper = new DatebaseHelper(this.context);
		return helper.getReadableDatabase();
	}

	/**
	 * 新規データの登録
	 *
	 */
	public long insert(PlayerData playerdata) {
		// データベース
		SQLiteDatabase db = getSQLiteDatabase();

		// insert writes the other sixteen columns from the PlayerData getters but never the id
		// column.
		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGENUMBER, playerdata.getStageNumber());
		values.put(COLUMN_TOTALPOINT, playerdata.getTotalPoint());
		values.put(COLUMN_TOTALTIME, playerdata.getTotalTime());
		values.put(COLUMN_MUSIC, playerdata.getMusic());
		values.put(COLUMN_VIBRATION, playerdata.getVibration());
		values.put(COLUMN_VOICE, playerdata.getVoice());
		values.put(COLUMN_LOCALE, playerdata.getLocale());
		values.put(COLUMN_MAGICWAND, playerdata.getMagicWand());
		values.put(COLUMN_PLAYING_STAGE_NUMBER,
				playerdata.getPlayingStageNumber());
		values.put(COLUMN_RETRY_COUNT, playerdata.getRetryCount());
		values.put(COLUMN_ALL_STAGE_CLEAR, playerdata.getAllStageClear());
		values.put(COLUMN_BGM_TYPE, playerdata.getBgmType());
		values.put(COLUMN_BUY_BGM_TYPE1, playerdata.getBuyBgmType1());
		values.put(COLUMN_BUY_BGM_TYPE2, playerdata.getBuyBgmType2());
		values.put(COLUMN_SELECT_STAGE_MODE, playerdata.getSelectStageMode());
		values.put(COLUMN_VOLUME, playerdata.getVolume());
		// SQLiteDatabase.insert returns the new row ID, or -1 if the insert failed; that value is
		// returned unchanged.
		long r = db.insert(TABLE_NAME, null, values);
		db.close();

		// バックアップを行う
		backupManager.dataChanged();

		return r;
	}

	/**
	 * 既存データの更新、データ指定列のデータ更新する
	 *
	 */
	public int wandUpdate(int columnNumber, int wand) {
		// データベース
		SQLiteDatabase db = getSQLiteDatabase();

		// The column comes from COLUMNS by index, so columnNumber must be 0 to 16 or the array
		// lookup throws; the row is always the one with id 1.
		String sql = "update player_tbl set " + COLUMNS[columnNumber] + " = "
				+ wand + " where id = 1";

		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			// An SQL failure is only logged; the method still returns the requested value rather
			// than a count of changed rows.
			Log.e("UPDATE", e.toString());
		} finally {
			// Closing and the backup notice run whether or not the statement succeeded.
			db.close();
			// バックアップを行う
			backupManager.dataChanged();
		}

		return wand;
	}

	/**
	 * 既存データの更新、全データ更新
	 *
	 */
	public int update(PlayerData playerdata) {
		// データベース
		SQLiteDatabase db = getSQLiteDatabase();

		ContentValues values = new ContentValues();
		values.put(COLUMN_STAGENUMBER, playerdata.getStageNumber());
		values.put(COLUMN_TOTALPOINT, playerdata.getTotalPoint());
		values.put(COLUMN_TOTALTIME, playerdata.getTotalTime());
		values.put(COLUMN_MUSIC, playerdata.getMusic());
		values.put(COLUMN_VIBRATION, playerdata.getVibration());
		values.put(COLUMN_VOICE, playerdata.getVoice());
		values.put(COLUMN_LOCALE, playerdata.getLocale());
		values.put(COLUMN_MAGICWAND, playerdata.getMagicWand());
		values.put(COLUMN_PLAYING_STAGE_NUMBER,
				playerdata.getPlayingStageNumber());
		values.put(COLUMN_RETRY_COUNT, playerdata.getRetryCount());
		values.put(COLUMN_ALL_STAGE_CLEAR, playerdata.getAllStageClear());
		values.put(COLUMN_BGM_TYPE, playerdata.getBgmType());
		values.put(COLUMN_BUY_BGM_TYPE1, playerdata.getBuyBgmType1());
		values.put(COLUMN_BUY_BGM_TYPE2, playerdata.getBuyBgmType2());
		values.put(COLUMN_SELECT_STAGE_MODE, playerdata.getSelectStageMode());
		values.put(COLUMN_VOLUME, playerdata.getVolume());

		// The row is chosen by the PlayerData id; the result is the number of rows changed, 0 when
		// no row has that id.
		String where = COLUMN_ID + " = " + playerdata.getId();
		int r = db.update(TABLE_NAME, values, where, null);
		db.close();

		// バックアップを行う
		backupManager.dataChanged();

		return r;
	}

	/**
	 * データの削除
	 *
	 */
	public int delete(int id) {
		// データベース
		SQLiteDatabase db = getSQLiteDatabase();

		// Returns how many rows were deleted, 0 if none had this id.
		int r = db.delete(TABLE_NAME, "id = " + id, null);
		db.close();

		// バックアップを行う
		backupManager.dataChanged();

		return r;
	}

	/**
	 * IDで絞り込んだ１件選択
	 *
	 */
	public PlayerData selectById(int id) {
		// データベース
		SQLiteDatabase db = getSQLiteDatabase();

		String select = "id = " + id;
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, select, null, null, null,
				null, null);
		PlayerData playerdata = null;
		if (cursor.moveToNext()) {
			// プレイヤーデータ生成
			playerdata = PlayerData.getInstance();
			playerdata.setId(cursor.getInt(0));
			playerdata.setStageNumber(cursor.getInt(1));
			playerdata.setTotalPoint(cursor.getLong(2));
			playerdata.setTotalTime(cursor.getInt(3));
			playerdata.setMusic(cursor.getInt(4));
			playerdata.setVibration(cursor.getInt(5));
			playerdata.setVoice(cursor.getInt(6));
			playerdata.setLocale(cursor.getInt(7));
			playerdata.setMagicWand(cursor.getInt(8));
			playerdata.setPlayingStageNumber(cursor.getInt(9));
			playerdata.setRetryCount(cursor.getInt(10));
			playerdata.setAllStageClear(cursor.getInt(11));
			playerdata.setBgmType(cursor.getInt(12));
			playerdata.setBuyBgmType1(cursor.getInt(13));
			playerdata.setBuyBgmType2(cursor.getInt(14));
			playerdata.setSelectStageMode(cursor.getInt(15));
			playerdata.setVolume(cursor.getInt(16));
			cursor.close();
			db.close();

		} else {
			cursor.close();
			db.close();
		}
		return playerdata;
	}

}
