/*
 * Checks the defaults the splash screen writes to player row 1 on first launch, and where "Next"
 * leads in three cases: storage not mounted, BGM files missing, and BGM files present. Tests that
 * skip Host.mountStorage rely on Robolectric not reporting external storage as mounted.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootSplashActivityTest {

    @Test
    public void firstLaunchCreatesPlayerRowOneWithDefaults() {
        Host.splash();
        // The first launch fills row 1 with stage 1, MIDI BGM (-1), volume 80, 300 points and
        // music on.
        assertEquals(1, Host.row("stagenumber"));
        assertEquals(-1, Host.row("bgm_type"));
        assertEquals(80, Host.row("volume"));
        assertEquals(300, Host.row("totalpoint"));
        assertEquals(1, Host.row("music"));
    }

    @Test
    public void storageUnavailableShowsErrorThenTitle() {
        BootSplashActivity splash = Host.splash();
        Host.press(splash, "Next");
        assertEquals(splash.getString(R.string.sd_read_message), Host.dialogMessage());
        // The title screen must not start until the error dialog is dismissed.
        assertNull(Host.nextScreen());
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TopActivity.class.getName(), Host.nextScreen());
    }

    @Test
    public void missingBgmOffersDownloadAndNoGoesToTitle() {
        Host.mountStorage();
        BootSplashActivity splash = Host.splash();
        Host.press(splash, "Next");
        assertEquals(splash.getString(R.string.bgmDownLoadZeroBootSplash0), Host.dialogMessage());
        // Declining the download still goes on to the title.
        Host.dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(TopActivity.class.getName(), Host.nextScreen());
    }

    @Test
    public void downloadedBgmGoesStraightToTitle() throws Exception {
        Host.mountStorage();
        // Empty files with the right names are enough to skip the download offer.
        Host.bgmFiles(0);
        Host.press(Host.splash(), "Next");
        // No dialog is shown at all before the title starts.
        assertNull(Host.dialogMessage());
        assertEquals(TopActivity.class.getName(), Host.nextScreen());
    }
}
