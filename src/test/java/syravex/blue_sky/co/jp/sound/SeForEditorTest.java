/*
 * SeForEditor plays sound effects only when the music setting is 1 and voices only when the voice
 * setting is 1. The check goes through Robolectric's shadow of its sound pool: se(0) plays se_18
 * and voicePlay(2) plays se_10.
 */
package syravex.blue_sky.co.jp.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;

@RunWith(RobolectricTestRunner.class)
public class SeForEditorTest {

    @Test
    public void playsItsSoundsOnlyWhenTheSettingIsOn() {
        SeForEditor se = new SeForEditor(RuntimeEnvironment.getApplication());
        se.Initialize();
        ShadowSoundPool pool = shadowOf(se.soundPool);
        PlayerData player = PlayerData.getInstance();

        // wasResourcePlayed counts every earlier play, so the setting-off call has to come before
        // the setting-on call.
        player.setMusic(0);
        se.se(0);
        assertFalse(pool.wasResourcePlayed(R.raw.se_18));
        player.setMusic(1);
        se.se(0);
        assertTrue(pool.wasResourcePlayed(R.raw.se_18));

        player.setVoice(0);
        se.voicePlay(2);
        assertFalse(pool.wasResourcePlayed(R.raw.se_10));
        player.setVoice(1);
        se.voicePlay(2);
        assertTrue(pool.wasResourcePlayed(R.raw.se_10));
    }
}
