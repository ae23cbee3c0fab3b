/*
 * Verifies that the settings screen shows the values stored in player row 1 and writes changes
 * back: sound at once, vibration, voice and volume on pause. It also checks that the screen
 * releases its MediaPlayer when destroyed, and that choosing a BGM type depends on storage being
 * mounted and the type's files being present. Each test runs Host.splash first so the row and
 * sound setup exist.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import syravex.blue_sky.co.jp.sound.BgmManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Test
    public void settingsShowSavedValuesAndAreSaved() {
        Host.splash();
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity config = controller.get();
        // After the splash defaults, sound is ON, BGM type is MIDI (-1) and volume is 80.
        assertEquals(R.id.soundRadioON, ((RadioGroup) config.findViewById(R.id.soundRadioGroup)).getCheckedRadioButtonId());
        assertEquals(R.id.bgmTypeRadioMidi, ((RadioGroup) config.findViewById(R.id.bgmTypeRadioGroup)).getCheckedRadioButtonId());
        SeekBar volume = config.findViewById(R.id.seekBar1);
        assertEquals(80, volume.getProgress());

        config.findViewById(R.id.soundRadioOFF).performClick();
        // The sound choice is written at once, not at pause.
        assertEquals(0, Host.row("music"));   // at once
        config.findViewById(R.id.vibratorRadioOFF).performClick();
        config.findViewById(R.id.voiceRadioButtonOFF).performClick();
        volume.setProgress(40);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself, as
        // if a finger were lifted.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Vibration is still 1 here: it is saved only when the screen pauses.
        assertEquals(1, Host.row("vibration"));
        controller.pause();
        assertEquals(0, Host.row("vibration"));
        assertEquals(0, Host.row("voice"));
        assertEquals(40, Host.row("volume"));
    }

    @Test
    public void closingTheSettingsReleasesItsMusicPlayer() {
        Host.splash();
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        // Keeps the player the screen started so its state can be read after destroy; END is the
        // state a released player reaches.
        MediaPlayer opening = BgmManager.getInstance().getXmlBgm();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(opening).getState());
    }

    @Test
    public void bgmTypeOffersDownloadWhenFilesAreMissingOrShowsStorageError() throws Exception {
        Host.splash();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        Host.press(config, "Type 0");
        // Storage is not mounted yet, so a type choice gives the storage error.
        assertEquals(config.getString(R.string.sd_read_message), Host.dialogMessage());

        Host.mountStorage();
        Host.press(config, "Type 1");
        // With storage mounted but no type 1 files, the download is offered.
        assertEquals(config.getString(R.string.bgmDownLoadTypeOne), Host.dialogMessage());

        Host.bgmFiles(0);
        Host.press(config, "Type 0");
        // With the type 0 files present, the choice is saved without a dialog; MIDI then sets the
        // type back to -1.
        assertEquals(0, PlayerData.getInstance().getBgmType());
        Host.press(config, "MIDI");
        assertEquals(-1, PlayerData.getInstance().getBgmType());
    }
}
