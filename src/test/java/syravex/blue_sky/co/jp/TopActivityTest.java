/*
 * Checks the title screen: the opening music at the saved volume, the title animation once the
 * window has focus, the screen each button opens, and the view intents of the store and sharing
 * buttons. Host.press clicks a view by its text, and Host.nextScreen names the activity that was
 * started.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syravex.blue_sky.co.jp.sound.BgmManager;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    @Test
    public void titlePlaysOpeningAtSavedVolumeAndAnimates() {
        Host.splash();
        // A saved volume of 60 must reach the player as a left volume of 0.6.
        PlayerData.getInstance().setVolume(60);
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        MediaPlayer opening = BgmManager.getInstance().getXmlBgm();
        assertTrue(opening.isPlaying());
        assertEquals(0.6f, shadowOf(opening).getLeftVolume(), 0.001f);
        // The focus change is called by hand before the animation is checked.
        top.onWindowFocusChanged(true);
        assertTrue(((AnimationDrawable) top.findViewById(R.id.ImageView01).getBackground()).isRunning());
    }

    @Test
    public void buttonsOpenTheirScreensAndIntents() {
        Host.splash();
        TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Select mode is set to 1 first so the assert below shows that Start resets it to 0.
        PlayerData.getInstance().setSelectStageMode(1);
        Host.press(top, "Start");
        assertEquals(TutorialInfoActivity.class.getName(), Host.nextScreen());
        assertEquals(0, PlayerData.getInstance().getSelectStageMode());
        Host.press(top, "Continue");
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
        Host.press(top, "Stage select");
        assertEquals(MainStageSelectActivity.class.getName(), Host.nextScreen());
        Host.press(top, "Settings");
        assertEquals(ConfigActivity.class.getName(), Host.nextScreen());

        assertTrue(view(top, "More apps").startsWith("https://play.google.com/store/apps/developer?id="));
        assertEquals("market://details?id=syravex.blue_sky.co.jp", view(top, "Review"));
        // Each sharing intent's data must contain the URL-encoded text of its string resource.
        // Twitter and LINE are both checked against introduce_line.
        assertTrue(view(top, "Facebook").contains(Uri.encode(top.getString(R.string.introduce_facebook))));
        assertTrue(view(top, "Twitter").contains(Uri.encode(top.getString(R.string.introduce_line))));
        assertTrue(view(top, "LINE").contains(Uri.encode(top.getString(R.string.introduce_line))));
    }

    /**
     * Presses the button, takes the next started intent, requires it to be ACTION_VIEW and returns
     * its data URI as a string.
     */
    private static String view(TopActivity top, String button) {
        Host.press(top, button);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
