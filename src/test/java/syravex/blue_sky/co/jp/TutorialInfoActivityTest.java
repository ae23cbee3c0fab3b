/*
 * Checks the tutorial screen's timer. Left alone, it opens the game between 6500 and 7000 ms and
 * stores stage 1. A back press at 3000 ms, followed by the screen's teardown, means nothing opens
 * even after another 7000 ms and the stored stage stays 0.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialInfoActivityTest {

    @Test
    public void opensTheGameAfterSevenSecondsSavingStageOne() {
        Host.splash();
        PlayerData.getInstance().setStageNumber(0);
        // The stored stage starts at 0 so that the later read of 1 can only come from this screen.
        new PlayerDataDao(org.robolectric.RuntimeEnvironment.getApplication()).update(PlayerData.getInstance());
        Robolectric.buildActivity(TutorialInfoActivity.class).setup();
        Host.idle(6500);
        // At 6500 ms nothing has started yet; 500 ms more reaches the 7-second mark.
        assertNull(Host.nextScreen());
        Host.idle(500);
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
        assertEquals(1, Host.row("stagenumber"));
    }

    @Test
    public void backBeforeSevenSecondsOpensNothingAndSavesNothing() {
        Host.splash();
        PlayerData.getInstance().setStageNumber(0);
        new PlayerDataDao(org.robolectric.RuntimeEnvironment.getApplication()).update(PlayerData.getInstance());
        ActivityController<TutorialInfoActivity> controller = Robolectric.buildActivity(TutorialInfoActivity.class).setup();
        Host.idle(3000);
        controller.get().onBackPressed();
        // After back, the controller takes the screen through pause, stop and destroy before the
        // clock moves past 7 seconds.
        controller.pause().stop().destroy();
        Host.idle(7000);
        assertNull(Host.nextScreen());
        assertEquals(0, Host.row("stagenumber"));
    }
}
