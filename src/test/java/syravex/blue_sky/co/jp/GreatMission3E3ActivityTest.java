/*
 * Plays small stages of GreatMission3E3Activity end to end under Robolectric. Each test writes a
 * character map through StageMapServer, opens the activity for that stage number and waits in real
 * time with Host.load until the scene is built. It then feeds touch events straight to the engine
 * scene and advances the main looper clock with until. Outcomes are read from the player StickMan,
 * the TMX layers, the next started activity, dialogs, toasts, PlayerData and Count. setUp inserts
 * the player row and turns music off before any activity exists; tests that need sound turn it
 * back on.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import syravex.blue_sky.co.jp.sound.BgmManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GreatMission3E3ActivityTest {
	/** Lower floor with the start door, a ladder up to the upper floor with the key and the exit door. */
	static final String[] STAGE = {
			"################",
			"#..............#",
			"#..............#",
			"#..............#",
			"#.........K.Gg.#",
			"#...##T######..#",
			"#.....H........#",
			"#.....H........#",
			"#.S...U........#",
			"################"};

	/**
	 * A new server per test; each test writes its map under a stage number of its own.
	 */
	private StageMapServer maps;
	private ActivityController<GreatMission3E3Activity> controller;
	private GreatMission3E3Activity game;

	@Before
	public void setUp() throws Exception {
		// The player row must exist before PlayerData setters are used and before the activity
		// reads them.
		PlayerData.getInstance().playerDataInsert(RuntimeEnvironment.getApplication());
		PlayerData.getInstance().setSelectStageMode(1);
		PlayerData.getInstance().setMusic(0);
		maps = new StageMapServer();
	}

	@After
	public void tearDown() {
		maps.stop();
	}

	/**
	 * The stage number must be set before setup, because the activity reads it while it is
	 * created.
	 */
	private void open(int stage) {
		PlayerData.getInstance().setPlayingStageNumber(stage);
		controller = Robolectric.buildActivity(GreatMission3E3Activity.class).setup();
		game = controller.get();
	}

	/** Moves the main looper clock in 50 ms steps until done (at most maxMs of game time). */
	private void until(Callable<Boolean> done, int maxMs) throws Exception {
		// Advances only looper time, never real time, so maxMs counts game time; for example,
		// 30000 allows 600 steps.
		for (int t = 0; t < maxMs && !done.call(); t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Fails with the limit in the message, unlike BgmDownloadTest's waitFor.
		assertTrue("condition not reached in " + maxMs + " ms", done.call());
	}


	/**
	 * Cells are 20 px, so the tap lands at the cell centre; for example, column 10, row 4 becomes
	 * (210, 90).
	 */
	private void tap(int col, int row) {
		touch(MotionEvent.ACTION_DOWN, col * 20 + 10, row * 20 + 10);
		touch(MotionEvent.ACTION_UP, col * 20 + 10, row * 20 + 10);
	}

	private void touch(int action, int x, int y) {
		// Sends the event straight to the scene rather than through the view tree, with down time,
		// event time and meta state all 0.
		game.getEngine().getScene().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * The StickMan array can hold several figures; getmStickManNo picks the player.
	 */
	private StickMan player() {
		return game.getmStickMan()[game.getmStickManNo()];
	}

	@Test
	public void stagePlayedToClear() throws Exception {
		maps.write(3, STAGE);
		open(3);
		Host.load(() -> game.isInitComplete());
		assertEquals(3, game.getStageTile()[6].getTileColumn());
		assertEquals(3, game.getGameTimer().getTimeTile()[0].getTileColumn());
		assertEquals(1, game.getmMap().getmKeyNum());
		// S sits at column 2, row 8 of STAGE; getIntRows reports the column and getIntCols the
		// row.
		assertEquals(2, player().getIntRows());
		assertEquals(8, player().getIntCols());

		// The key K is at column 10, row 4, on the upper floor, so the player must climb the
		// ladder first.
		tap(10, 4);
		until(() -> game.getmMap().getmKeyNum() == 0, 30000);
		tap(12, 4);
		// The exit door G is at column 12, row 4; reaching it with the key starts the clear
		// screen.
		until(() -> shadowOf(game).peekNextStartedActivity() != null, 30000);
		Intent next = shadowOf(game).peekNextStartedActivity();
		assertEquals(StageClearActivity.class.getName(), next.getComponent().getClassName());
		// The stored clear time equals the game timer and is at least 10 because the walk takes
		// that long.
		assertTrue(Count.getInstance().getCleatTime() >= 10);
		assertEquals(game.getGameTimer().getTime(), Count.getInstance().getCleatTime());
		assertTrue(game.isFinishing());
	}

	@Test
	public void missingMapShowsErrorDialog() throws Exception {
		// No map was written for stage 77, so loading fails and the error dialog appears.
		open(77);
		Host.load(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.error_exit_game), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work runs on the main looper, so the looper is drained before
		// checking that the screen finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void ladderIsClimbedToTheUpperFloor() throws Exception {
		maps.write(4, STAGE);
		open(4);
		Host.load(() -> game.isInitComplete());
		final boolean[] climbed = new boolean[1];
		tap(6, 4);
		until(() -> {
			// LADDER_UP is held only while climbing, so the flag collects it across polls instead
			// of testing it once at the end.
			climbed[0] |= player().getNowAction() == CommonData.ACTION_INDEX.get("LADDER_UP");
			// The target cell is column 6, row 4, just above the ladder top T; getRows and getCols
			// report column and row here, and ismNoCancellation must be false so the move has
			// ended.
			return player().getRows() == 6 && player().getCols() == 4 && !player().ismNoCancellation();
		}, 20000);
		assertTrue(climbed[0]);
	}

	@Test
	public void stopWandFromTheControllerButton() throws Exception {
		// Starts with 3 wands so using one can be seen as 3 becoming 2.
		PlayerData.getInstance().setMagicWand(3);
		maps.write(5, STAGE);
		open(5);
		Host.load(() -> game.isInitComplete());
		// the stop wand button: 45x45 at (width-45, height-135)
		game.getEngine().getScene().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 450, 200, 0));
		game.getEngine().getScene().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 450, 200, 0));
		// Pressing the wand button starts the stop, which also pauses object actions.
		until(() -> game.stopWandOperation(), 2000);
		assertTrue(game.objectActionPause());
		// One wand is spent, and the use is counted once.
		assertEquals(2, PlayerData.getInstance().getMagicWand());
		assertEquals(1, Count.getInstance().getWandCount());
		// the stop lasts 50 ticks of 100 ms
		until(() -> !game.stopWandOperation(), 8000);
	}

	@Test
	public void blockedPlayerRetriesTheStage() throws Exception {
		maps.write(6, STAGE);
		open(6);
		Host.load(() -> game.isInitComplete());
		int retries = PlayerData.getInstance().getRetryCount();
		// Turns the structure tile at the start cell (column 2, row 8) into a block, so the player
		// is stuck and the stage restarts itself.
		game.getmMap().getmTMXLayer().get(Map.STRUCTURE_LAYER).getTileAt(2, 8).setGID(Map.BLOCK);
		// A retry starts the same activity again.
		until(() -> shadowOf(game).peekNextStartedActivity() != null, 5000);
		assertEquals(GreatMission3E3Activity.class.getName(),
				shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
		// Each retry adds 1 to the stored count.
		assertEquals(retries + 1, PlayerData.getInstance().getRetryCount());
		assertTrue(game.isFinishing());
	}

	@Test
	public void instructionPointShowsItsAnimationAndPausesTheGame() throws Exception {
		String[] stage = STAGE.clone();
		// Puts an instruction point V at column 4, row 8, between the start and the ladder, on the
		// walk toward the key.
		stage[8] = "#.S.V.U........#";
		maps.write(7, stage);
		open(7);
		Host.load(() -> game.isInitComplete());
		tap(10, 4);
		// The instruction dialog appears when the player reaches V.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ImageView view = (ImageView) shadowOf(dialog).getView();
		AnimationDrawable walk = (AnimationDrawable) view.getBackground();
		assertEquals(R.drawable.walk_animation, shadowOf(walk).getCreatedFromResId());
		assertTrue(walk.isRunning());
		// While the dialog shows, the game timer is paused.
		assertTrue(GreatMission3E3Activity.timerPause());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK resumes the timer, and the walk then carries on to the key.
		assertFalse(GreatMission3E3Activity.timerPause());
		until(() -> game.getmMap().getmKeyNum() == 0, 30000);
	}

	@Test
	public void menuKeyPausesGameAndBgmAndTheTrackNameIsShown() throws Exception {
		PlayerData.getInstance().setMusic(1);
		PlayerData.getInstance().setBgmType(-1);
		// Lets ShadowMediaPlayer accept any data source, so the BGM can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		maps.write(8, STAGE);
		open(8);
		Host.load(() -> game.isInitComplete());
		// The same step as setUp's music 0, turned on here with BGM type -1 (MIDI).
		until(() -> BgmManager.getInstance().isPlaying(), 2000);
		// The toast joins the change_bgm text, a space and the bgm_name string of the track now
		// playing.
		assertEquals(game.getString(R.string.change_bgm) + " " + game.getString(game.getResources().getIdentifier(
				"bgm_name" + BgmManager.getCurrentPlayBgm(), "string", game.getPackageName())), ShadowToast.getTextOfLatestToast());
		assertFalse(GreatMission3E3Activity.bgmChange);
		// Waits for the timer to move before pausing, so the frozen value below shows the pause
		// and not a timer that never started.
		until(() -> game.getGameTimer().getTime() > 0, 2000);
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(GreatMission3E3Activity.memukeyPause());
		assertFalse(BgmManager.getInstance().isPlaying());
		int time = game.getGameTimer().getTime();
		// Three seconds of looper time with no change proves the menu pause stops the timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(time, game.getGameTimer().getTime());
		// OK on the pause dialog resumes both the BGM and the timer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GreatMission3E3Activity.memukeyPause());
		assertTrue(BgmManager.getInstance().isPlaying());
		until(() -> game.getGameTimer().getTime() > time, 2000);
	}

	@Test
	public void dragScrollsTheMapAndTheTurnButtonFollowsThePlayerAgain() throws Exception {
		String[] big = new String[18];
		// A 30 by 18 map, larger than the screen, so it can scroll.
		Arrays.fill(big, "#" + ".".repeat(28) + "#");
		big[0] = big[17] = "#".repeat(30);
		// S is at column 2, row 16, K at column 25, and G at column 27.
		big[16] = "#.S" + ".".repeat(22) + "K.Gg#";
		maps.write(9, big);
		open(9);
		Host.load(() -> game.isInitComplete());
		// The view first settles at x 0, y 40, with the player near the lower left.
		until(() -> game.getmMap().getmTMXLayer().get(0).getY() == 40, 1000);
		assertEquals(0, game.getmMap().getmTMXLayer().get(0).getX());
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 250, 100);
		touch(MotionEvent.ACTION_MOVE, 200, 100);
		touch(MotionEvent.ACTION_UP, 200, 100);
		// A drag of 100 px to the left brings layer 0 to x 100.
		until(() -> game.getmMap().getmTMXLayer().get(0).getX() == 100, 1000);
		// Layers 1 to 4 must scroll with layer 0.
		for (int i = 1; i < 5; i++) {
			assertEquals(100, game.getmMap().getmTMXLayer().get(i).getX());
		}
		// the turn button: 45x45 at (0, height-90)
		touch(MotionEvent.ACTION_DOWN, 20, 250);
		touch(MotionEvent.ACTION_UP, 20, 250);
		// The turn button brings the view back to the player at x 0.
		until(() -> game.getmMap().getmTMXLayer().get(0).getX() == 0, 1000);
	}

	@Test
	public void wandsPickedUpAtTheMaximumKeepTheWandsHeld() throws Exception {
		// One short of the maximum, so the first wand fills the holding.
		PlayerData.getInstance().setMagicWand(MagicWandItem.WAND_MAX - 1);
		String[] stage = STAGE.clone();
		// Two wands W at columns 4 and 5, row 8, lie on the walk to column 7.
		stage[8] = "#.S.WWU........#";
		maps.write(10, stage);
		open(10);
		Host.load(() -> game.isInitComplete());
		tap(7, 8);
		// Both wand tiles are cleared from layer 4 as the player walks over them.
		until(() -> game.getmMap().getmTMXLayer().get(4).getTileAt(5, 8).getGID() == 0, 10000);
		assertEquals(0, game.getmMap().getmTMXLayer().get(4).getTileAt(4, 8).getGID());
		// the first wand fills the holding up to the maximum, the second one is not taken in
		assertEquals(1, Count.getInstance().getCoolierwand());
		// A new MagicWandItem reads the total held, which stays at WAND_MAX.
		assertEquals(MagicWandItem.WAND_MAX, new MagicWandItem(game, game.getmController()).getTotalWand());
	}

	@Test
	public void bgmChangePointReachedByThePlayerPlaysItsTrack() throws Exception {
		PlayerData.getInstance().setMusic(1);
		PlayerData.getInstance().setBgmType(-1);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		String[] stage = STAGE.clone();
		// a second start door: the computer stick man is built after the player
		stage[8] = "#S....U......S.#";
		maps.write(11, stage);
		// Edits the written TMX to place a BGM object at (180, 160), which is column 9, row 8 in
		// 20 px cells, with BGMNo 5 and no delay.
		File map = new File(maps.getRoot(), "maps/11.tmx");
		Files.write(map.toPath(), new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).replace(
				"<objectgroup name=\"Music\"/>", "<objectgroup name=\"Music\"><object name=\"BGM\" x=\"180\" y=\"160\""
				+ " width=\"20\" height=\"20\"><properties><property name=\"BGMNo\" value=\"5\"/>"
				+ "<property name=\"Delay\" value=\"0\"/></properties></object></objectgroup>").getBytes(StandardCharsets.UTF_8));
		PlayerData.getInstance().setPlayingStageNumber(11);
		// Built without setup so setFirst_bgm can take effect before onCreate runs.
		controller = Robolectric.buildActivity(GreatMission3E3Activity.class);
		game = controller.get();
		game.setFirst_bgm(3);
		controller.setup();
		Host.load(() -> game.isInitComplete());
		// Track 3 plays first, as set before setup.
		until(() -> BgmManager.getCurrentPlayBgm() == 3, 2000);
		tap(9, 8);
		// Reaching column 9 switches the music to track 5.
		until(() -> BgmManager.getCurrentPlayBgm() == 5, 10000);
	}

	@Test
	public void ticksQueuedAfterTheGameScreenIsCollectedDoNothing() throws Exception {
		maps.write(12, STAGE);
		open(12);
		Host.load(() -> game.isInitComplete());
		// The screen is fully destroyed before the static weak references are cleared.
		controller.pause().stop().destroy();
		// what the collector leaves of the weak references once the screen is gone
		for (String field : new String[] {"mE3ActivityWR", "mItemWR", "mStickManWR"}) {
			// Empty weak references stand for what remains once the activity and items have been
			// collected.
			ReflectionHelpers.setStaticField(Item.class, field, new WeakReference<Object>(null));
		}
		ReflectionHelpers.setStaticField(StickMan.class, "mE3ActivityWR", new WeakReference<Object>(null));
		ReflectionHelpers.setStaticField(StickMan.class, "mStickManWR", new WeakReference<Object>(null));
		// Both handlers get a message after the screen is gone; the test passes if handling them
		// throws nothing.
		Item.getStopWandHandler().sendEmptyMessage(Item.STOPWAND_MESSAGE_WHAT);
		ReflectionHelpers.<Handler>getStaticField(StickMan.class, "bgmHandler").sendEmptyMessage(StickMan.BGMHANDLER_MESSAGE_WHAT);
		// Half a second of looper time lets both messages be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void skipButtonTapAsksOnce() throws Exception {
		PlayerData.getInstance().setSelectStageMode(0);
		PlayerData.getInstance().setStageNumber(2);
		maps.write(2, STAGE);
		open(2);
		Host.load(() -> game.isInitComplete());
		// Keeps the original handler so the wrapper can forward each message to it.
		final Handler skip = GreatMission3E3Activity.getTutorialSkipHandler();
		final int[] asked = new int[1];
		// The wrapper counts every message and passes it on, so the skip dialog still appears.
		ReflectionHelpers.setStaticField(GreatMission3E3Activity.class, "tutorialSkipHandler", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Counts each message before handing it on.
				asked[0]++;
				skip.handleMessage(msg);
			}
		});
		// the skip button: 60x20 at (210, 302)
		touch(MotionEvent.ACTION_DOWN, 240, 310);
		touch(MotionEvent.ACTION_MOVE, 242, 310);
		touch(MotionEvent.ACTION_UP, 242, 310);
		shadowOf(Looper.getMainLooper()).idle();
		// A DOWN, a 2 px MOVE and an UP on the button must produce exactly one skip request.
		assertEquals(1, asked[0]);
		assertEquals(game.getString(R.string.tutorial_skip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
