/*
 * Opens the SQLite database "syravex" at version 1 through Android's SQLiteOpenHelper. onCreate
 * builds its single table, player_tbl, holding stage progress, points, time, sound and locale
 * settings, the magic-wand count and BGM purchase columns, all declared not null.
 */
package syravex.blue_sky.co.jp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatebaseHelper extends SQLiteOpenHelper {
	/**
	 * onUpgrade is empty, so raising this number would run it and leave the table unchanged.
	 */
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "syravex";
	private static final String CREATE_PLAYER_TABLE_SQL = "create table player_tbl"
			+ "(id integer primary key autoincrement, stagenumber integer not null"
			+ ",totalpoint integer not null"
			+ ",totaltime integer not null"
			+ ",music integer not null"
			+ ",vibration integer not null"
			+ ",voice integer not null"
			+ ",locale integer not null"
			+ ",magicwand integer not null"
			+ ",playing_stage_number integer not null"
			+ ",retry_count integer not null"
			+ ",all_stage_clear integer not null"
			+ ",bgm_type integer not null"
			+ ",buy_bgm_type1 integer not null"
			+ ",buy_bgm_type2 integer not null"
			+ ",select_stage_mode integer not null"
			+ ",volume integer not null"
			+ ")";
	
	public DatebaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Android calls this only when the database does not exist yet. On failure the exception is
	 * printed and swallowed, and endTransaction runs without setTransactionSuccessful, so the
	 * create statement is rolled back.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//トランザクションを開始する
		db.beginTransaction();

		try {
			//プレイヤーテーブルを作成する。
			db.execSQL(CREATE_PLAYER_TABLE_SQL);
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
