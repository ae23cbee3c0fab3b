/*
 * Exercises the BGM download end to end under Robolectric. Each test starts a fresh StageMapServer
 * whose root directory holds the zip for a BGM type, and mounts external storage with ample free
 * blocks. It then drives the splash or config screen through Host presses and dialog buttons. The
 * download runs off the main thread, so tests poll with waitFor, which alternates main-looper time
 * with short real sleeps. Results are read back from the unpacked files on storage and from the
 * bgm_type column of player row 1.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.renravia.syravex.app_config.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The BGM download from the offer to the unpacked files, against the data server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BgmDownloadTest {

    /**
     * A new instance is created for each test; serveZip writes the files it serves below its root
     * directory.
     */
    private StageMapServer server;

    @Before
    public void startServerAndStorage() throws Exception {
        server = new StageMapServer();
        Host.mountStorage();
        // Registers 10000 total, free and available blocks for the storage root so the app's
        // free-space check passes; tooLittleFreeSpaceShowsStorageErrorThenTitle overrides this
        // with 10 to make it fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next test's server starts on its own.
        server.stop();
    }

    /** Serves stage_bgm/type<N>/stage_01.zip: the 16 tracks as .mp3 entries, together of the given size. */
    private void serveZip(int type, int size) throws Exception {
        // The path under the server root matches what the app requests for a given type; for type
        // 1 it is stage_bgm/type1/stage_01.zip.
        File zip = new File(server.getRoot(), "stage_bgm/type" + type + "/stage_01.zip");
        zip.getParentFile().mkdirs();
        // Every entry gets size / track count + 1 bytes, so the entries together are at least
        // size; for example, with 16 names and size 1000 each entry is 63 bytes, 1008 in all.
        byte[] track = new byte[size / Url.FILE_LIST.length + 1];
        // All entries write the same zero-filled array, so one CRC computed once fits every entry.
        CRC32 crc = new CRC32();
        crc.update(track);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // STORED entries must carry their size and CRC before putNextEntry, or ZipOutputStream
            // rejects them; that is why each entry sets both below.
            out.setMethod(ZipOutputStream.STORED);
            for (String name : Url.FILE_LIST) {
                // Entries carry an .mp3 suffix, while the splash test expects the unpacked folder
                // to list exactly the FILE_LIST names.
                ZipEntry entry = new ZipEntry(name + ".mp3");
                entry.setSize(track.length);
                entry.setCrc(crc.getValue());
                out.putNextEntry(entry);
                out.write(track);
            }
        }
    }

    /**
     * Runs at most 300 rounds of 100 ms looper time and 20 ms real sleep, so about 6 s of real
     * time. Unlike Host.load it does not fail when the condition is never met; the assertion that
     * follows reports it instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Host.idle(100);
            Thread.sleep(20);
        }
    }

    @Test
    public void splashYesDownloadsUnpacksAndSavesTypeThenTitle() throws Exception {
        // Serves exactly the expected total for type 0, so the downloaded size matches and
        // unpacking goes ahead.
        serveZip(0, Url.FILE_LENGTH_MP3[0]);
        BootSplashActivity splash = Host.splash();
        Host.press(splash, "Next");
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        String[] next = new String[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda keeps the first
        // non-null answer in next[0] for the assertion below.
        waitFor(() -> (next[0] = Host.nextScreen()) != null);

        // Dialogs are listed in the order shown: the download offer first, then the progress
        // dialog, which must be dismissed before the title screen starts.
        Dialog progress = ShadowDialog.getShownDialogs().get(1);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals(TopActivity.class.getName(), next[0]);
        String[] files = Host.bgmDir(0).list();
        Arrays.sort(files);
        String[] expected = Url.FILE_LIST.clone();
        Arrays.sort(expected);
        assertEquals(Arrays.asList(expected), Arrays.asList(files));
        // The type is stored as 0 only after every track is in place.
        assertEquals(0, Host.row("bgm_type"));
    }

    @Test
    public void configTypeOneMissingOffersDownloadAndSavesType() throws Exception {
        serveZip(1, Url.FILE_LENGTH_MP3[1]);
        Host.splash();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Host.press(config, "Type 1");
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // The config screen stays open, so saving bgm_type is the only sign that the download
        // finished.
        waitFor(() -> Host.row("bgm_type") == 1);
        assertEquals(1, Host.row("bgm_type"));
        assertEquals(Url.FILE_LIST.length, Host.bgmDir(1).list().length);
    }

    @Test
    public void failedDownloadShowsErrorAndSavesNothing() throws Exception {
        Host.splash();                                   // no zip on the server
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Host.press(config, "Type 0");
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // A missing zip on the config path ends with the bgmdownload_fail message.
        waitFor(() -> config.getString(R.string.bgmdownload_fail).equals(Host.dialogMessage()));
        assertEquals(config.getString(R.string.bgmdownload_fail), Host.dialogMessage());

        serveZip(0, 1000);                               // shorter than Url.FILE_LENGTH_MP3
        BootSplashActivity splash = Host.splash();
        Host.press(splash, "Next");
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> splash.getString(R.string.bgmDownLoadError).equals(Host.dialogMessage()));
        assertEquals(splash.getString(R.string.bgmDownLoadError), Host.dialogMessage());
        // A short download leaves bgm_type at the default -1 and the type 0 folder empty; OK on
        // the error then leads to the title.
        assertEquals(-1, Host.row("bgm_type"));
        assertEquals(0, Host.bgmDir(0).list().length);
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TopActivity.class.getName(), Host.nextScreen());
    }

    @Test
    public void bgmFolderThatCannotBeMadeOffersDownload() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CE3_BGM").createNewFile());   // a file holds the folder's name
        Host.splash();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Host.press(config, "Type 0");
        // When the folder cannot be made, the config screen offers the download rather than
        // reporting a storage error.
        assertEquals(config.getString(R.string.bgmDownLoadTypeZero), Host.dialogMessage());
    }

    @Test
    public void tooLittleFreeSpaceShowsStorageErrorThenTitle() {
        // Only 10 free and available blocks fail the space check before any request, so this test
        // serves no zip.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10, 10);
        BootSplashActivity splash = Host.splash();
        Host.press(splash, "Next");
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.bgmDownLoadSDCardSizeErrorBootSplash), Host.dialogMessage());
        Host.dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TopActivity.class.getName(), Host.nextScreen());
    }
}
