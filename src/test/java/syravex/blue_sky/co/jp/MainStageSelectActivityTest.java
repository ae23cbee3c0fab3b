/*
 * Checks the stage select screen under Robolectric. Host.splash prepares the player data, and each
 * test sets the story progress. buttons() then builds a fresh screen and collects its stage
 * buttons in row order. The tests check that buttons up to the saved stage are enabled, that the
 * all-clear flag enables every button, and that a click opens the game in select mode with the
 * picked stage.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStageSelectActivityTest {

    @Test
    public void stagesUpToProgressOpenTheGameInSelectMode() {
        Host.splash();
        // With stage number 3, indices 0 to 2 (stages 1 to 3) are enabled and index 3 is not.
        PlayerData.getInstance().setStageNumber(3);
        List<Button> buttons = buttons();
        assertEquals(100, buttons.size());
        assertTrue(buttons.get(2).isEnabled());
        assertFalse(buttons.get(3).isEnabled());

        // Index 1 is stage 2: the click sets select mode 1 and this mode's stage to 2, while the
        // story stage number stays at 3.
        buttons.get(1).performClick();
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
        assertEquals(1, PlayerData.getInstance().getSelectStageMode());
        assertEquals(2, PlayerData.getInstance().getStageNumberOfThisMode());
        assertEquals(3, PlayerData.getInstance().getStageNumber());
    }

    @Test
    public void allStagesClearedEnablesEveryStage() {
        Host.splash();
        PlayerData.getInstance().setStageNumber(1);
        // Progress is only stage 1 here, so the last button being enabled can only come from the
        // all-clear flag.
        PlayerData.getInstance().setAllStageClear(1);
        assertTrue(buttons().get(99).isEnabled());
    }

    /**
     * Builds a new activity on every call, so the buttons reflect the player data set just before
     * the call. The scroll view's single child holds the rows, and each row holds buttons.
     * Flattening them in order makes index i the button for stage i + 1, so the 100 buttons cover
     * stages 1 to 100.
     */
    private static List<Button> buttons() {
        MainStageSelectActivity select = Robolectric.buildActivity(MainStageSelectActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) select.findViewById(R.id.scrollView1)).getChildAt(0);
        List<Button> buttons = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) buttons.add((Button) row.getChildAt(i));
        }
        return buttons;
    }
}
