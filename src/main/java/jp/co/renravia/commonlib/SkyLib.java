/*
 * Helpers used across the app; backupManager asks Android's backup service to restore this app's
 * data and ignores the result.
 */
package jp.co.renravia.commonlib;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;

/**
 * アプリ共通の処理
 */
public class SkyLib {

    /**
     * バックアップサービスにこのアプリのデータの復元を依頼する（結果は待たない）
     */
    public static void backupManager(Activity activity) {
        // The observer's callback is empty, so a restore error code is dropped and the caller is
        // not told when the restore ends.
        new BackupManager(activity).requestRestore(new RestoreObserver() {
            @Override
            public void restoreFinished(int error) {}
        });
    }
}
