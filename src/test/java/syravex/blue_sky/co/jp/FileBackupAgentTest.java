package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;

/**
 * FileBackupHelper's copying is native and does nothing under Robolectric, so this checks what the
 * agent adds: a player write asks for a backup, and the helper's file is the player database.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBackupAgentTest {

    @Test
    public void playerWritesAskForABackupOfTheDatabaseFile() {
        Host.splash();
        assertTrue(shadowOf(new BackupManager(RuntimeEnvironment.getApplication())).isDataChanged());
        FileBackupAgent agent = BackupAgentController.of(new FileBackupAgent()).create().get();
        File backedUp = new File(agent.getFilesDir(), FileBackupAgent.FILENAME);
        assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("syravex"), backedUp);
        assertTrue(backedUp.isFile());
    }
}
