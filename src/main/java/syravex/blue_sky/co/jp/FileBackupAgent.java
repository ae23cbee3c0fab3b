/*
 * Backs up and restores one file, named by FILENAME, through Android's backup service. onCreate
 * registers a FileBackupHelper under FILES_BACKUP_KEY. onBackup and onRestore run the helper
 * agent's default work while holding the shared static LOCK. getFilesDir is overridden to return
 * the database directory, so the helper, which resolves file names against the files directory,
 * works on the database file instead.
 */
package syravex.blue_sky.co.jp;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileBackupAgent extends BackupAgentHelper {

    public Context context;
    // 処理用のキー
    static final String FILES_BACKUP_KEY = "db_files";

    // DBの名前
    static final String FILENAME = "syravex";

    // スレッドの同期用オブジェクト
    static final Object LOCK = new Object();
    static final String TAG = "FileBakupAgent"; 

    /** バックアップヘルパーの登録 */
	@Override
	public void onCreate() {
		// The returned path is discarded; the helper reaches the database through the getFilesDir
		// override below.
		getApplicationContext().getDatabasePath(FILENAME);
		// バックアップファイル名を表示
		Log.d("バックアップファイル", FILENAME);
		 
		FileBackupHelper helper = new FileBackupHelper(this, FILENAME);
		addHelper(FILES_BACKUP_KEY, helper);
	}    

	@Override
	public File getFilesDir() {
	    File path = getDatabasePath(FILENAME);
	    return path.getParentFile();
	}

	/** バックアップを実行する */
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		// LOCK is static, so a backup and a restore never run at the same time, in this or any
		// other agent instance.
		Log.d(TAG, "Backup files...");
	    // 排他処理を開始する
	    synchronized (LOCK) {
	    	// 既定のバックアップを実行します。
	        super.onBackup(oldState, data, newState);
	    }
	}

	/** リストアを実行する */
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Restore files...");
	    // 排他処理を開始する
	    synchronized (LOCK) {
	        // 既定のリストア処理を実行します。
	        super.onRestore(data, appVersionCode, newState);
	    }
	}

}
