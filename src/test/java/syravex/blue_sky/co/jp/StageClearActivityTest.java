/*
 * Checks the stage clear screen. clear() stores the given stage, playing stage and mode through
 * PlayerDataDao and sets the clear time on Count. It then builds the screen, which reads both.
 * Tests inspect the shown text, picture, voice and animation, read the stored row back through
 * Host.row, and move the clock 4000 ms to see the screen open the game.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syravex.blue_sky.co.jp.sound.Se;

@RunWith(RobolectricTestRunner.class)
public class StageClearActivityTest {

    /** Opens the clear screen as the game does after a clear of the given stage, mode and time. */
    private static StageClearActivity clear(int story, int playing, int mode, int time) {
        Host.splash();
        PlayerData player = PlayerData.getInstance();
        player.setStageNumber(story);
        player.setPlayingStageNumber(playing);
        player.setSelectStageMode(mode);
        // Stores the player state so that the row Host.row reads starts from these values, and any
        // later change there comes from the screen.
        new PlayerDataDao(org.robolectric.RuntimeEnvironment.getApplication()).update(player);
        Count.getInstance().setCleatTime(time);
        return Robolectric.buildActivity(StageClearActivity.class).setup().get();
    }

    @Test
    public void showsResultForTheTimeSavesNextStageThenOpensGame() throws Exception {
        // Story stage 5 in story mode (mode 0), with a time of 700.
        StageClearActivity clear = clear(5, 0, 0, 700);   // 70 seconds: the "1" results
        assertEquals("Stage 5 clear!", ((TextView) clear.findViewById(R.id.StageCleatTextView)).getText().toString());
        int picture = shadowOf(((ImageView) clear.findViewById(R.id.stageClearImageView)).getDrawable()).getCreatedFromResId();
        String name = clear.getResources().getResourceEntryName(picture);
        assertTrue(name, name.equals("stage_clear10") || name.equals("stage_clear11"));
        // Se's sound pool is read through reflection with access forced. The voice played must be
        // the raw resource with the same name as the picture shown, stage_clear10 or
        // stage_clear11.
        Field pool = Se.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        int voice = clear.getResources().getIdentifier(name, "raw", clear.getPackageName());
        assertTrue(shadowOf((SoundPool) pool.get(Se.getInstance())).wasResourcePlayed(voice));
        AnimationDrawable anime = (AnimationDrawable) clear.findViewById(R.id.stageClearAnimeImageView).getBackground();
        assertTrue(anime.isRunning());
        assertEquals(R.drawable.stage_clear_anime_1, shadowOf(anime).getCreatedFromResId());
        // In story mode the stored stage number moves from 5 to 6.
        assertEquals(6, Host.row("stagenumber"));

        Host.idle(4000);
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
    }

    @Test
    public void selectModeLeavesStoryProgress() {
        // In select mode (1), playing stage 3 leaves the stored story stage at 5.
        clear(5, 3, 1, 0);
        assertEquals(5, Host.row("stagenumber"));
        Host.idle(4000);
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
    }

    @Test
    public void clearingStage100WrapsToStageOneWithAllClearFlags() {
        clear(100, 0, 0, 0);
        Host.idle(4000);
        // Clearing stage 100 stores stage 1 again and sets both the all-clear flag and the
        // buy_bgm_type1 flag to 1.
        assertEquals(1, Host.row("stagenumber"));
        assertEquals(1, Host.row("all_stage_clear"));
        assertEquals(1, Host.row("buy_bgm_type1"));
        assertEquals(GreatMission3E3Activity.class.getName(), Host.nextScreen());
    }
}
