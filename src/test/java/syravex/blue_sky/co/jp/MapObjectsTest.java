/*
 * Runs the game screen against stage maps that StageMapServer writes and serves, then sets tiles
 * on the loaded map's layers directly and checks how breaking, falling and fading-in tiles change
 * them. setUp saves fresh player data, chooses select mode with music set to 0 and starts a new
 * map server. tearDown stops that server. Each test uses its own stage number (20 to 25), so a map
 * file written by one test is never what another loads. openStage waits for the game to finish its
 * start-up before any tile is touched.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The stage map load and the tile objects (breaking, falling and fading-in tiles) of the game screen. */
@RunWith(RobolectricTestRunner.class)
public class MapObjectsTest {
	/** One floor with the start door, the key and the exit door; the upper part is empty. */
	static final String[] STAGE = {
			"################",
			"#..............#",
			"#..............#",
			"#..............#",
			"#..............#",
			"#..............#",
			"#..............#",
			"#..............#",
			"#.S.......K.Gg.#",
			"################"};

	/**
	 * Created in setUp and stopped in tearDown for every test, so each test has its own temporary
	 * map directory and server port.
	 */
	private StageMapServer maps;
	private GreatMission3E3Activity game;

	@Before
	public void setUp() throws Exception {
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
	 * The playing stage number is set before the activity is built, so the screen loads that
	 * stage's map during setup. This method does not wait for loading to finish.
	 */
	private void open(int stage) {
		PlayerData.getInstance().setPlayingStageNumber(stage);
		game = Robolectric.buildActivity(GreatMission3E3Activity.class).setup().get();
	}


	/**
	 * Writes the shared one-floor STAGE under the given number, then blocks until the game reports
	 * that its start-up is complete.
	 */
	private void openStage(int stage) throws Exception {
		maps.write(stage, STAGE);
		open(stage);
		Host.load(() -> game.isInitComplete());
	}

	/**
	 * Returns the layer at that index in the loaded map's layer list.
	 */
	private TMXLayer layer(int no) {
		return game.getmMap().getmTMXLayer().get(no);
	}

	/** Waits for the fade-in animation threads the test started. */
	private static void joinFadeIns() throws InterruptedException {
		// Scans every live thread and joins only the fade-in animation threads, each with a
		// 20-second cap. This keeps a test from ending while an animation still changes the map.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ObjectFadeIn.MapTileFadeInAnimation) {
				t.join(20000);
			}
		}
	}

	@Test
	public void unreadableOrMissingStageMapIsReportedAsALoadError() throws Exception {
		// The file is well-formed XML but not a TMX map. The test waits for an alert instead of
		// start-up, since start-up never completes here. The load call returns 1 both for this
		// file and once the file is deleted.
		File map = new File(maps.getRoot(), "maps/20.tmx");
		Files.write(map.toPath(), "<?xml version=\"1.0\"?><stage/>".getBytes(StandardCharsets.UTF_8));
		open(20);
		Host.load(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(1, game.getmMap().tmxTiledMapload());
		assertTrue(map.delete());
		assertEquals(1, game.getmMap().tmxTiledMapload());
	}

	@Test
	public void brokenTileAfterOneThatEndsGetsItsLastFrame() throws Exception {
		openStage(21);
		TMXLayer structure = layer(Map.STRUCTURE_LAYER);
		// Both tiles sit on the floor row (row 8) at columns 5 and 7. run() is called directly, so
		// the animation runs on the test thread and has finished before the asserts. The tile set
		// to 142 and the one set to 139 both end at 143.
		TMXTile ending = structure.getTileAt(5, 8);
		TMXTile following = structure.getTileAt(7, 8);
		ending.setGID(142);
		following.setGID(139);
		ObjectBroken broken = game.getmMap().getmObjectCommon().getmObjectBroken();
		broken.new ObjectBrokenAnimation(game.getmMap(), new ArrayList<>(Arrays.asList(ending, following)), game).run();
		assertEquals(143, ending.getGID());
		assertEquals(143, following.getGID());
	}

	@Test
	public void stackReachingTheTopRowFalls() throws Exception {
		// the landing plays its sound: Robolectric's MediaPlayer.create needs media info for it
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		openStage(22);
		TMXLayer structure = layer(Map.STRUCTURE_LAYER);
		// Row 0 at column 5 gets a box above an empty column; row 9 is the wall below the floor at
		// row 8.
		structure.getTileAt(5, 0).setGID(Map.WOODEN_BOX);
		// Moves the main looper's clock 50 ms at a time, at most 100 steps (5 seconds), and stops
		// as soon as row 8 is no longer empty.
		for (int t = 0; t < 100 && structure.getTileAt(5, 8).getGID() == 0; t++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(0, structure.getTileAt(5, 0).getGID());
		assertEquals(Map.WOODEN_BOX, structure.getTileAt(5, 8).getGID());
	}

	/** A ladder (top, middle, bottom) on the fade-in layer at column 5, rows 5 to 7. */
	private TMXTile[] fadeInLadder() {
		// Fills column 5, rows 5 to 7 with GIDs 8, 7 and 9 (top, middle and bottom in
		// StageMapServer's legend). Only the top tile is returned, and boxAppearance is given that
		// one tile.
		TMXLayer copy = layer(Map.FADEIN_LAYER);
		copy.getTileAt(5, 5).setGID(8);
		copy.getTileAt(5, 6).setGID(7);
		copy.getTileAt(5, 7).setGID(9);
		return new TMXTile[] { copy.getTileAt(5, 5) };
	}

	/**
	 * Structure GIDs of column 5, rows 5 to 7, top to bottom, as compared against the fade-in
	 * ladder.
	 */
	private int[] structureColumn5() {
		TMXLayer structure = layer(Map.STRUCTURE_LAYER);
		return new int[] { structure.getTileAt(5, 5).getGID(), structure.getTileAt(5, 6).getGID(),
				structure.getTileAt(5, 7).getGID() };
	}

	@Test
	public void ladderBlockedOnceAppearsWhenFreed() throws Exception {
		openStage(23);
		TMXTile[] ladder = fadeInLadder();
		TMXTile blocking = layer(Map.STRUCTURE_LAYER).getTileAt(5, 7);
		// With a block at the ladder's bottom row, the ladder does not appear: row 5 stays 0. Once
		// the block is cleared, the same call fills all three rows with THROUGH_BOX.
		blocking.setGID(Map.BLOCK);
		ObjectFadeIn fadeIn = game.getmMap().getmObjectCommon().getmObjectFadeIn();
		fadeIn.boxAppearance(ladder, new boolean[] { true });
		assertEquals(0, structureColumn5()[0]);
		blocking.setGID(0);
		fadeIn.boxAppearance(ladder, new boolean[] { true });
		assertEquals(Arrays.toString(new int[] { Map.THROUGH_BOX, Map.THROUGH_BOX, Map.THROUGH_BOX }),
				Arrays.toString(structureColumn5()));
		joinFadeIns();
	}

	@Test
	public void ladderAppearsAgainAfterItsAnimation() throws Exception {
		openStage(24);
		TMXTile[] ladder = fadeInLadder();
		ObjectFadeIn fadeIn = game.getmMap().getmObjectCommon().getmObjectFadeIn();
		fadeIn.boxAppearance(ladder, new boolean[] { true });
		assertEquals(Arrays.toString(new int[] { Map.THROUGH_BOX, Map.THROUGH_BOX, Map.THROUGH_BOX }),
				Arrays.toString(structureColumn5()));
		// After the first animation has ended, the three structure tiles are cleared. The second
		// call must show the ladder again, so a finished animation does not stop a new one.
		joinFadeIns();
		for (int row = 5; row <= 7; row++) {
			layer(Map.STRUCTURE_LAYER).getTileAt(5, row).setGID(0);
		}
		fadeIn.boxAppearance(ladder, new boolean[] { true });
		assertEquals(Arrays.toString(new int[] { Map.THROUGH_BOX, Map.THROUGH_BOX, Map.THROUGH_BOX }),
				Arrays.toString(structureColumn5()));
		joinFadeIns();
	}

	@Test
	public void areaLookupsForOthersIgnoreThePlayersLadderClimb() throws Exception {
		// Upper floor on row 5 with the ladder top 'T' at column 6. Ladder rows 6 and 7 and the
		// bottom 'U' at row 8 link it to the lower floor. The key and exit doors are on row 4, and
		// the two start doors at columns 2 and 12 put the stick men on row 8.
		maps.write(25, "################",
				"#..............#",
				"#..............#",
				"#..............#",
				"#.........K.Gg.#",
				"#...##T######..#",
				"#.....H........#",
				"#.....H........#",
				"#.S...U.....S..#",
				"################");
		open(25);
		Host.load(() -> game.isInitComplete());
		MapAnalysis analysis = game.getmMap().getMapAnalysisObject();
		StickMan other = game.getmStickMan()[1];
		// The first lookup can start a background update. The loop polls every 5 ms for up to 20
		// seconds until that update ends.
		analysis.areaAnalysis(other, 10, 4);
		for (long end = System.currentTimeMillis() + 20000; analysis.ismAreaUpdating() && System.currentTimeMillis() < end;) {
			Thread.sleep(5);
		}
		other.setType(StickMan.NORMAL);
		assertFalse(analysis.isUpdate() || analysis.ismAreaUpdating());
		// while the player climbs, the other stick man (on the lower floor) still finds its way to a
		// point over the upper floor: toward the ladder at column 6
		game.getmStickMan()[game.getmStickManNo()].setNowAction(CommonData.ACTION_INDEX.get("LADDER_UP"));
		assertEquals(Integer.signum(6 - other.getIntRows()), analysis.areaAnalysis(other, 10, 3));
		assertEquals(1, other.getRootInfo());
	}
}
