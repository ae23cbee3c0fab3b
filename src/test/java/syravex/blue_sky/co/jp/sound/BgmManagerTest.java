/*
 * Checks the background music player. play() turns music on, sets the bgm type, creates a
 * BgmManager and queues track 3. It then calls update for three frames and drains the main looper,
 * expecting the game's bgmChange flag to be set and a track to be playing. The tests check which
 * source is chosen: the downloaded file for type 1, the raw track for -1, and the raw track when
 * the file fails to prepare. They also check that changing tracks releases the old player.
 */
package syravex.blue_sky.co.jp.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import jp.co.renravia.syravex.app_config.Url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;

@RunWith(RobolectricTestRunner.class)
public class BgmManagerTest {

    /** Queues track 3 and moves the fade machine as the game's frames do until its player starts. */
    private static MediaPlayer play(int bgmType) {
        PlayerData.getInstance().setMusic(1);
        PlayerData.getInstance().setBgmType(bgmType);
        BgmManager bgm = new BgmManager(RuntimeEnvironment.getApplication());
        // Cleared first so the assert below proves that this play set the flag.
        GreatMission3E3Activity.bgmChange = false;
        bgm.play(3);
        // Three update calls are what the test relies on to get from a queued track to a started
        // player.
        for (int frame = 0; frame < 3; frame++) bgm.update();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GreatMission3E3Activity.bgmChange);
        assertTrue(bgm.isPlaying());
        return bgm.getPlayer();
    }

    @Test
    public void playsTheDownloadedTrackOfTheSavedTypeAndRawTrackForMidi() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file path uses Url.FILE_LIST[3] to match track 3 under CE3_BGM/type1. The file can
        // be empty because the media info provider lets Robolectric's player accept any source.
        File track = new File(Environment.getExternalStorageDirectory(), "CE3_BGM/type1/" + Url.FILE_LIST[3]);
        track.getParentFile().mkdirs();
        track.createNewFile();

        assertEquals(DataSource.toDataSource(track.getPath()), shadowOf(play(1)).getDataSource());
        // Type -1 takes the raw dream resource URI instead of a downloaded file.
        assertEquals(DataSource.toDataSource("android.resource://syravex.blue_sky.co.jp/" + R.raw.dream),
                shadowOf(play(-1)).getDataSource());
    }

    /** Frames enough to fade the current track out and the next one in. */
    private static void change(BgmManager bgm, int file) {
        bgm.play(file);
        for (int frame = 0; frame < 8; frame++) bgm.update();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackChangeReleasesTheOldPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // change() goes through getInstance, which this test expects to be the manager that play()
        // just built.
        MediaPlayer first = play(-1);
        change(BgmManager.getInstance(), 4);
        // The old player in State.END means it was released when the track changed.
        assertEquals(State.END, shadowOf(first).getState());
    }

    @Test
    public void trackFileThatFailsToLoadPlaysTheRawTrackAndLaterTracksStillChange() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File track = new File(Environment.getExternalStorageDirectory(), "CE3_BGM/type1/" + Url.FILE_LIST[3]);
        track.getParentFile().mkdirs();
        track.createNewFile();
        // Preparing the downloaded file now throws, so play(1) must fall back to the raw dream
        // track. Switching to track 4 afterwards must still work.
        ShadowMediaPlayer.addException(DataSource.toDataSource(track.getPath()), new IOException("Prepare failed"));

        assertEquals(DataSource.toDataSource("android.resource://syravex.blue_sky.co.jp/" + R.raw.dream),
                shadowOf(play(1)).getDataSource());
        BgmManager bgm = BgmManager.getInstance();
        change(bgm, 4);
        assertEquals(4, BgmManager.getCurrentPlayBgm());
        assertTrue(bgm.isPlaying());
    }
}
