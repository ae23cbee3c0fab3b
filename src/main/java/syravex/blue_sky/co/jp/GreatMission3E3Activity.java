/*
 * Runs one stage of the stick-man game. onLoadEngine resets the static flags and builds the action
 * table and sound objects. onLoadScene shows a loading overlay and starts MapLoadTask, which then
 * builds the stick men, controller, items and timer and hands the scene to GreatMission3E3Init.
 * Each unpaused frame respawns dead stick men, runs one action step for each live one, polls the
 * player, and redraws the HUD digits and positions. The static flags are shared with the game
 * classes, and every exit goes through leave.
 */
package syravex.blue_sky.co.jp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.e3roid.E3Activity;
import com.e3roid.E3Engine;
import com.e3roid.E3Scene;
import com.e3roid.drawable.Shape;
import com.e3roid.drawable.Sprite;
import com.e3roid.drawable.sprite.AnimatedSprite;
import com.e3roid.drawable.sprite.TextSprite;
import com.e3roid.drawable.sprite.TiledSprite;
import com.e3roid.drawable.texture.AssetTexture;
import com.e3roid.drawable.texture.Texture;
import com.e3roid.drawable.texture.TiledTexture;
import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.event.SceneUpdateListener;

import java.util.ArrayList;

import jp.co.renravia.syravex.app_config.Vibrate;
import syravex.blue_sky.co.jp.sound.BgmManager;
import syravex.blue_sky.co.jp.sound.Se;
import syravex.blue_sky.co.jp.stickman_action.ActionInterface;

/**
 * ゲーム画面。PlayerData の現在モードのステージをデータサーバからロードし(UIスレッド外)、
 * 棒人間・コントローラ・アイテム・タイマーを作って GreatMission3E3Init にシーンを組ませる。
 * 毎フレーム棒人間の行動を決めて進め、スプライトとマップのスクロール、HUD の数字を更新する。
 * GOAL で activityFinish が立つとクリア時間を Count に渡して StageClearActivity へ移る。
 */
public class GreatMission3E3Activity extends E3Activity implements SceneUpdateListener {

	/** BgmManager が新しい BGM を作るたびに立てる。update で消費する */
	public static boolean bgmChange;
	/**
	 * Set by the game classes through setActivityFinish when the goal is reached, and also by
	 * leave; onUpdateScene checks it at the start of each frame.
	 */
	private static volatile boolean activityFinish;
	/** ダイアログ・ポーズ中はタイマー類を止める */
	private static volatile boolean timerPause;
	/** メニュー(ポーズ)中はオブジェクトのスレッドを止める */
	private static volatile boolean memukeyPause;
	/**
	 * Created on the main looper in onLoadEngine, so game classes on other threads can post to it;
	 * a message's arg1 is the instruction index passed to showInstruction.
	 */
	private static Handler instructionHandler;
	private static Handler tutorialSkipHandler;

	/** ドラッグとみなす移動量(px) */
	private static final int DRAG_SLOP = 10;
	/** 死んだ棒人間が再スタートするまでのフレーム数の基準 */
	private static final int RESPAWN_FRAMES = 30;

	private SystemStatus mSystemStatus;
	private Map mMap;
	private Controller mController;
	private StickMan[] mStickMan;
	/** プレイヤーの棒人間番号。どの番号でも動くので 0 とする */
	private int mStickManNo = 0;
	/**
	 * Number of stick men, written on the background thread by countStartDoors and read in
	 * onPostExecute after doInBackground finishes.
	 */
	private int ene;
	private Item mItem;
	private GameTimer mGameTimer;
	private Se mSeObject;
	private int first_bgm = -1;
	/** 曲名を見せた曲の番号 */
	private int shownBgm = -1;
	private int touchX;
	private int touchY;
	/**
	 * Any nonzero value makes the next updatePositions switch back to following the player and
	 * resets it to 0.
	 */
	private int dragReset;
	/**
	 * Touches are ignored until another class calls setInitComplete(true).
	 */
	private boolean initComplete;
	private int mBackGroundOffsetX;
	private int mBackGroundOffsetY;

	private TiledTexture wordsTexture;
	private Texture bokashiTexture;
	private Sprite bokashiSprite;
	/**
	 * HUD digit sprites, filled in elsewhere; updateHud writes only keyTile and lifeTile slots 3
	 * and 4 and fruitTile slot 2.
	 */
	private TiledSprite[] stageTile = new TiledSprite[7];
	private TiledSprite[] keyTile = new TiledSprite[5];
	private TiledSprite[] lifeTile = new TiledSprite[5];
	private TiledSprite[] pointsTile = new TiledSprite[4];
	private TiledSprite[] fruitTile = new TiledSprite[3];
	private Shape loadingText;
	private Shape loading_back;
	private AlertDialog wideUseAlertDialog;

	/** CommonData.ActionClassName と同じ並びの行動クラス(クラスのない名前は null) */
	private final ActionInterface[] actions = new ActionInterface[CommonData.ActionClassName.length];
	/**
	 * False until the first unpaused frame, which starts every stick man; onResume also uses it so
	 * music does not start while loading.
	 */
	private boolean started;
	/**
	 * Once true, frames and touches are ignored and no new dialog opens; it is set only in leave.
	 */
	private boolean leaving;
	/**
	 * Keeps the error dialog to one showing, even when several failures call
	 * showErrorFinishDialog.
	 */
	private boolean errorShown;
	/**
	 * Counts unpaused frames only; the fruit blink in updatePositions uses it.
	 */
	private int frameCount;
	/** スクロール位置(px)。follow 中はプレイヤーを画面中央に追う */
	private int scrollX;
	private int scrollY;
	private boolean follow = true;
	/**
	 * Screen coordinates of the touch start and of the last move event; drag scrolling uses the
	 * difference between successive moves.
	 */
	private int downX, downY, lastX, lastY;
	private boolean dragging;

	// ------------------------------------------------------------------ engine callbacks

	@Override
	public E3Engine onLoadEngine() {
		// 前のステージの静的状態を消す
		activityFinish = false;
		// These are static, so they outlive the activity instance; a retry or skip restarts this
		// class and would otherwise begin paused or finished.
		timerPause = false;
		memukeyPause = false;
		bgmChange = false;
		// Both handlers run on the main thread, so the dialog code they call is on the UI thread
		// no matter who posts.
		instructionHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				showInstruction(msg.arg1);
			}
		};
		tutorialSkipHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				showTutorialSkip();
			}
		};
		// Each slot i gets the class named ActionClassName[i] in the stickman_action package, so
		// the index values in CommonData.ACTION_INDEX select the matching action object; a name
		// with no class leaves null.
		for (int i = 0; i < actions.length; i++) {
			try {
				actions[i] = (ActionInterface) Class.forName("syravex.blue_sky.co.jp.stickman_action."
						+ CommonData.ActionClassName[i]).newInstance();
			} catch (Exception e) {
				// FALL と THROUGHWAMD にはクラスがない(どこからも要求されない)
				actions[i] = null;
			}
		}
		mSystemStatus = new SystemStatus(getResources().getDisplayMetrics());
		mSystemStatus.setStageNum(PlayerData.getInstance().getStageNumberOfThisMode());
		mMap = new Map(this);
		// Sound effects and BGM are singletons made once and kept across stage restarts.
		if (Se.getInstance() == null) {
			Se se = new Se(getApplicationContext());
			Se.setInstance(se);
			se.Initialize();
		}
		mSeObject = Se.getInstance();
		if (BgmManager.getInstance() == null) {
			new BgmManager(getApplicationContext());
		}
		new Vibrate((Vibrator) getSystemService(VIBRATOR_SERVICE));
		// The engine uses SystemStatus's fixed width and height.
		return new E3Engine(this, SystemStatus.WIDTH, SystemStatus.HEIGHT);
	}

	@Override
	public void onLoadResources() {
		// 数字・単語シート(20x20 のコマ: 0行目 数字0-9と空白10、2行目 STAGE/TIME/POINTS、3-4行目 アイコン)
		wordsTexture = new TiledTexture("words.png", 20, 20, this);
		bokashiTexture = new AssetTexture("bokashi.png", this);
	}

	@Override
	public E3Scene onLoadScene() {
		E3Scene scene = new E3Scene();
		// The blurred backdrop and the loading text sit on the HUD while the map downloads;
		// GreatMission3E3Init can reach them through getLoading_back and getLoadingText.
		loading_back = new Sprite(bokashiTexture, 0, 0);
		TextSprite text = new TextSprite(getString(R.string.loading_map), 16, this);
		// Puts the text 40 px left of and 8 px above the screen centre.
		text.move(SystemStatus.WIDTH / 2 - 40, SystemStatus.HEIGHT / 2 - 8);
		loadingText = text;
		scene.addHUD(loading_back);
		scene.addHUD(loadingText);
		// The scene is returned at once with only the overlay; the game objects come later in
		// onPostExecute.
		new MapLoadTask().execute();
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	/** マップのダウンロードは UI スレッド外で行い、終わったらゲームの部品を作る */
	private class MapLoadTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A result of 0 means the map loaded; the doors are counted only then.
				int result = mMap.tmxTiledMapload();
				if (result == 0) {
					ene = countStartDoors();
				}
				return result;
			} catch (RuntimeException e) {
				// 読み込めなかったマップは Map が1を返す。ここではそれ以外の実行時エラーをエラーダイアログにする
				L.d("" + e);
				// -1 goes to the same error dialog as a failed load.
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A load failure or a map with no start door cannot be played, so the stage ends
			// through the error dialog.
			if (result != 0 || ene < 1) {
				showErrorFinishDialog();
				return;
			}
			// Skips building if the activity was closed while the map loaded.
			if (isFinishing()) {
				return;
			}
			buildGame();
			// Building must finish before the scene is assembled, because the init reads the stick
			// men, controller and textures.
			new GreatMission3E3Init(GreatMission3E3Activity.this).onLoadScene(getEngine().getScene());
		}
	}

	/**
	 * 棒人間の数 = マップの開始ドア(start_door_left)の数。Map が各棒人間を別の開始ドアに置き、
	 * RETRY.die が死んだ棒人間を別の開始ドアへ戻すので、ドア1つにつき1人とする(テクスチャは8人分)。
	 */
	private int countStartDoors() {
		// Scans every tile of the door layer and looks up its properties by GID.
		TMXLayer door = mMap.getmTMXLayer().get(Map.DOOR_LAYER);
		int count = 0;
		for (int row = 0; row < door.getRows(); row++) {
			for (int col = 0; col < door.getColumns(); col++) {
				ArrayList<TMXProperty> props = mMap.getMapObjectStatus().getTileProperties(door.getTileAt(col, row).getGID());
				if (props == null) {
					continue;
				}
				for (TMXProperty p : props) {
					// Each property named as the START_DOOR_LEFT tag with value "true" adds one,
					// so the count is the number of left start-door markers.
					if (p.getName().equals(mMap.XML_TAG_INDEX.get("START_DOOR_LEFT")) && p.getValue().equals("true")) {
						count++;
					}
				}
			}
		}
		// Capped at 8: a map with 10 such doors still gets 8 stick men.
		return Math.min(count, 8);
	}

	/** 部品の生成(UI スレッド: Handler を持つクラスがあるため) */
	private void buildGame() {
		mController = new Controller(this);
		mStickMan = new StickMan[ene];
		for (int i = 0; i < ene; i++) {
			mStickMan[i] = new StickMan(i, this);
		}
		// The controller is bound to the player's stick man before any resources are loaded.
		mController.init(mStickMan[mStickManNo]);
		for (int i = 0; i < ene; i++) {
			mStickMan[i].OnLoadResources(i);
			mStickMan[i].getmFruit().OnLoadResources();
		}
		mController.onLoadResources();
		mItem = new Item(this);
		mGameTimer = new GameTimer(this);
	}

	// ------------------------------------------------------------------ frame update

	@Override
	public void onUpdateScene(E3Scene scene, long elapsedMsec) {
		// After leave nothing more is updated, even if the engine still calls this.
		if (leaving) {
			return;
		}
		// stageClear calls leave, which sets leaving, so the clear screen is started only once.
		if (activityFinish) {
			stageClear();
			return;
		}
		BgmManager bgm = BgmManager.getInstance();
		if (bgm != null) {
			// Runs before the pause check, so the music manager is updated even while paused.
			bgm.update();
		}
		if (bgmChange) {
			// 新しい曲の名前を UI スレッドで見せる
			bgmChange = false;
			final int no = BgmManager.getCurrentPlayBgm();
			// 読み込めない曲はフレームごとにフラグが立つので、曲が変わったときだけ見せる
			if (no != shownBgm) {
				shownBgm = no;
				runOnUiThread(new Runnable() {
				public void run() {
						Toast.makeText(GreatMission3E3Activity.this, getString(R.string.change_bgm) + " "
								+ getString(getResources().getIdentifier("bgm_name" + no, "string", getPackageName())), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		// While paused, nothing below runs: no respawn, actions, HUD or scrolling, and frameCount
		// stops.
		if (timerPause || memukeyPause) {
			return;
		}
		frameCount++;
		if (!started) {
			started = true;
			for (StickMan sm : mStickMan) {
				startStickMan(sm);
			}
		}
		for (int i = 0; i < mStickMan.length; i++) {
			StickMan sm = mStickMan[i];
			// A dead stick man counts frames and restarts past 30 plus wait/10; with wait 50 the
			// limit is 35, so it restarts on its 36th dead frame.
			if (!sm.isOrAlive()) {
				// 死んだ棒人間は一定時間後に開始ドアから再スタート
				sm.setmDelayTime(sm.getmDelayTime() + 1);
				if (sm.getmDelayTime() > RESPAWN_FRAMES + sm.wait / 10) {
					startStickMan(sm);
				}
				continue;
			}
			// Per live stick man: sense the surroundings, pick input, let ActionDecide propose the
			// next action, run one step of the action the operation table holds as current, apply
			// any action that step returns, then record the current one.
			sm.lookAround();
			sm.cx = sm.inputDecision();
			if (i == mStickManNo) {
				// Only the player's input choice is reflected on the controller.
				mController.setCX(sm.cx);
			}
			int next = sm.ActionDecide();
			if (next != -1 && actions[next] != null) {
				actions[next].set(this, sm, mMap, mSeObject, mItem, mController);
			}
			// Read after the optional set call, so it is whatever that call left as the current
			// action.
			int cur = sm.getmOperation()[StickMan.NOW][StickMan.ACTION];
			int ret = actions[cur].action(this, sm, mMap, mSeObject, mItem, mController);
			if (ret != -1 && actions[ret] != null) {
				actions[ret].set(this, sm, mMap, mSeObject, mItem, mController);
			}
			sm.setNowAction(sm.getmOperation()[StickMan.NOW][StickMan.ACTION]);
		}
		// Player checks and drawing come after every stick man has moved this frame.
		pollPlayer();
		updateHud();
		updatePositions();
	}

	private void startStickMan(StickMan sm) {
		sm.setOrAlive(true);
		sm.setmDelayTime(0);
		actions[CommonData.ACTION_INDEX.get("START")].set(this, sm, mMap, mSeObject, mItem, mController);
	}

	/** プレイヤーの状態(リトライ・ショップ・激突・フルーツ取得)を調べる */
	private void pollPlayer() {
		StickMan player = mStickMan[mStickManNo];
		// Retry restarts the whole stage as a new activity instead of resetting in place, and
		// counts the retry first; the return skips the rest of the poll.
		if (player.isRetry()) {
			// プレイヤーのリトライはステージのやり直し(マップを最初の状態に戻す)
			player.setRetry(false);
			PlayerData.getInstance().setRetryCount(PlayerData.getInstance().getRetryCount() + 1);
			leave(new Intent(this, GreatMission3E3Activity.class));
			return;
		}
		// Any shop request is cleared on the frame it appears, keeping the selected wand.
		if (player.isShop()) {
			// ワンドが足りない。この画面にお店はないので、要求を取り消すだけ
			player.setShop(false, player.getSelectedWand());
		}
		// The crash flag stays set while its dialog is open, and isDialogShowing stops a second
		// dialog; the flag is cleared on dismiss, and the time recorded for the stop-wand cancel.
		if (player.isJustCrashed() && !isDialogShowing()) {
			showDialog(new AlertDialog.Builder(this).setMessage(R.string.justcrashed),
					null, new Runnable() {
						public void run() {
							StickMan p = mStickMan[mStickManNo];
							p.setAutoStopWandCancelTime(System.currentTimeMillis());
							p.setJustCrashed(false);
						}
					});
		}
		// The point display flag is cleared every frame.
		player.setPointDraw(false);
		for (StickMan sm : mStickMan) {
			Fruit fruit = sm.getmFruit();
			int status = fruit.getStatus();
			// Checks every stick man's fruit, not only the player's, so the player takes any
			// visible or blinking fruit on the same tile.
			if ((status == Fruit.APPEAR || status == Fruit.BLINK)
					&& fruit.getRows() == player.getIntRows() && fruit.getCols() == player.getIntCols()) {
				fruit.get();
			}
		}
	}

	private void updateHud() {
		StickMan player = mStickMan[mStickManNo];
		// Negative values show as 0, and only two digits are drawn: 37 keys gives 3 and 7, and 123
		// gives 2 and 3.
		int keys = Math.max(0, mMap.getmKeyNum());
		keyTile[3].setTile(keys / 10 % 10, 0);
		keyTile[4].setTile(keys % 10, 0);
		int life = Math.max(0, player.getLife());
		lifeTile[3].setTile(life / 10 % 10, 0);
		lifeTile[4].setTile(life % 10, 0);
		// Only the ones digit of the fruit count is shown.
		fruitTile[2].setTile(player.getFruit() % 10, 0);
	}

	/** スクロール位置を決め、全レイヤーと棒人間・フルーツ・タッチポイントのスプライトを置く */
	private void updatePositions() {
		StickMan player = mStickMan[mStickManNo];
		if (dragReset != 0) {
			follow = true;
			dragReset = 0;
		}
		if (follow) {
			// Centres the player: with rows 10, 32 px tiles and a 480 px screen, scrollX is 320 +
			// 16 - 240 = 96. The vertical offset uses the tile's top edge with no half-tile added.
			scrollX = (int) (player.getRows() * Map.TiledMapWidth) + Map.TiledMapWidth / 2 - getWidth() / 2;
			scrollY = (int) (player.getCols() * Map.TiledMapHeight) - getHeight() / 2;
		}
		// Clamped to the map; if the map is smaller than the screen, the upper bound goes negative
		// and max makes it 0.
		scrollX = Math.max(0, Math.min(scrollX, Map.ROWS * Map.TiledMapWidth - getWidth()));
		scrollY = Math.max(0, Math.min(scrollY, Map.COLS * Map.TiledMapHeight - getHeight()));
		// Every layer gets the same offset so they stay lined up.
		for (TMXLayer layer : mMap.getmTMXLayer()) {
			layer.setPosition(scrollX, scrollY);
		}
		for (StickMan sm : mStickMan) {
			// Sprites are placed by their bottom edge: the bottom of the tile below minus each
			// sprite's height, so sprites of different heights stand on the same line.
			int x = Math.round(sm.getRows() * Map.TiledMapWidth) - scrollX;
			int bottom = Math.round((sm.getCols() + 1) * Map.TiledMapHeight) - scrollY;
			for (int k = 0; k < StickMan.ANIMATEDSPRITE_NUM; k++) {
				sm.getmAnimatedSprite()[k].move(x, bottom - sm.getmSpriteType()[k][StickMan.HEIGHT]);
			}
			Fruit fruit = sm.getmFruit();
			if (fruit.getStatus() != Fruit.REMOVE) {
				AnimatedSprite f = fruit.getmFruitAnimatedSprite();
				f.move(fruit.getRows() * Map.TiledMapWidth - scrollX, fruit.getCols() * Map.TiledMapHeight - scrollY);
				// 点滅中は数フレームごとに表示を切り替える
				f.setVisible(fruit.getStatus() == Fruit.APPEAR || (frameCount / 3) % 2 == 0);
			}
		}
		AnimatedSprite[] points = mController.getTouchPointAnimatedSprite();
		int[][] tiled = mController.getTouchPointTiled();
		// The player's marker always follows touchX/touchY; the other markers keep the
		// controller's values.
		tiled[mStickManNo][0] = touchX;
		tiled[mStickManNo][1] = touchY;
		// Touch marker points need at least one entry per stick man.
		for (int i = 0; i < mStickMan.length; i++) {
			points[i].move(tiled[i][0] * Map.TiledMapWidth - scrollX, tiled[i][1] * Map.TiledMapHeight - scrollY);
		}
	}

	// ------------------------------------------------------------------ touch

	@Override
	public boolean onSceneTouchEvent(E3Scene scene, MotionEvent e) {
		// Returning false leaves the event unhandled while loading, leaving or paused.
		if (!initComplete || leaving || timerPause || memukeyPause) {
			return false;
		}
		int x = getTouchEventX(scene, e);
		int y = getTouchEventY(scene, e);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts when the summed x and y distance from the down point exceeds 10 px
			// (for example 6 + 5 = 11), and it stops player following.
			if (!dragging && Math.abs(x - downX) + Math.abs(y - downY) > DRAG_SLOP) {
				dragging = true;
				follow = false;
			}
			if (dragging) {
				// 指の動きに合わせてマップを動かす
				scrollX -= x - lastX;
				scrollY -= y - lastY;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a tap only if the gesture never became a drag.
			if (!dragging) {
				tap(x, y);
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** タップしたマスをプレイヤーの行き先にする */
	private void tap(int x, int y) {
		TMXLayer layer = mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER);
		// Screen position becomes a tile through the structure layer's offset, clamped into the
		// map (0 to ROWS-1 and 0 to COLS-1).
		int tx = Math.max(0, Math.min(mMap.screenX2Rows(x, layer.getX(), 0), Map.ROWS - 1));
		int ty = Math.max(0, Math.min(mMap.screenY2Cols(y, layer.getY()), Map.COLS - 1));
		setTouchX(tx);
		setTouchY(ty);
		// Shows the player's marker and resets its idle count.
		mController.getTouchPointAnimatedSprite()[mStickManNo].setVisible(true);
		mStickMan[mStickManNo].setmIdlingCount(0);
	}

	// ------------------------------------------------------------------ end of stage, dialogs, lifecycle

	private void stageClear() {
		// The clear time is stored in Count before leaving, so StageClearActivity can read it.
		Count.getInstance().setCleatTime(mGameTimer.getTime());
		leave(new Intent(this, StageClearActivity.class));
	}

	/** タイマー類を止めて次の画面へ移る(null なら前の画面に戻るだけ) */
	private void leave(final Intent next) {
		// leaving is set first so frames and touches stop at once; activityFinish tells the game
		// classes; pending timer and stick-man callbacks are removed and the music stopped; start
		// and finish run on the UI thread, because this is called from the update thread too.
		leaving = true;
		activityFinish = true;
		stopHandlers();
		BgmManager bgm = BgmManager.getInstance();
		if (bgm != null) {
			bgm.stop();
		}
		runOnUiThread(new Runnable() {
			public void run() {
				if (next != null) {
					startActivity(next);
				}
				finish();
			}
		});
	}

	/**
	 * Null checks are needed because the error path can leave before buildGame has made the timer
	 * and stick men.
	 */
	private void stopHandlers() {
		if (mGameTimer != null) {
			mGameTimer.getTimeHandler().removeCallbacksAndMessages(null);
		}
		if (mStickMan != null) {
			for (StickMan sm : mStickMan) {
				sm.getThroughHandler().removeCallbacksAndMessages(null);
				sm.getNoHitHandler().removeCallbacksAndMessages(null);
			}
		}
	}

	/** マップが読めなかったときの強制終了ダイアログ(どのスレッドからでも呼べる) */
	public void showErrorFinishDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Shows once; timerPause halts the game, and with no cancel the only way out is
				// OK, which returns to the previous screen.
				if (errorShown || isFinishing()) {
					return;
				}
				errorShown = true;
				timerPause = true;
				wideUseAlertDialog = new AlertDialog.Builder(GreatMission3E3Activity.this)
						.setTitle(R.string.error_exit_game_title)
						.setMessage(R.string.error_exit_game)
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								leave(null);
							}
						}).show();
			}
		});
	}

	private boolean isDialogShowing() {
		return wideUseAlertDialog != null && wideUseAlertDialog.isShowing();
	}

	/** ゲームを止めてダイアログを出し、閉じたら onClose を実行して再開する(onOk は OK ボタン) */
	private void showDialog(AlertDialog.Builder builder, DialogInterface.OnClickListener onOk, final Runnable onClose) {
		// The game is paused before showing; the dismiss listener runs however the dialog closes,
		// so timers always resume and onClose runs then.
		timerPause = true;
		builder.setPositiveButton(android.R.string.ok, onOk);
		wideUseAlertDialog = builder.create();
		wideUseAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				timerPause = false;
				if (onClose != null) {
					onClose.run();
				}
			}
		});
		wideUseAlertDialog.show();
	}

	/** 課題文: CommonData.instruction[no] のアニメーションを見せる */
	private void showInstruction(int no) {
		// Out-of-range indexes and requests made while another dialog is open are dropped, not
		// queued.
		if (leaving || no < 0 || no >= CommonData.instruction.length || isDialogShowing()) {
			return;
		}
		ImageView animation = new ImageView(this);
		// The drawable is found by the name in CommonData.instruction[no]; its animation is
		// started after the dialog is shown.
		animation.setBackgroundResource(getResources().getIdentifier(CommonData.instruction[no], "drawable", getPackageName()));
		showDialog(new AlertDialog.Builder(this).setTitle(R.string.hint).setView(animation), null, null);
		((AnimationDrawable) animation.getBackground()).start();
	}

	/** チュートリアルを飛ばすか確認し、はいならチュートリアル後のステージから始める */
	private void showTutorialSkip() {
		if (leaving || isDialogShowing()) {
			return;
		}
		showDialog(new AlertDialog.Builder(this).setTitle(R.string.tutorial_skip_title)
				.setMessage(R.string.tutorial_skip)
				.setNegativeButton(android.R.string.cancel, null), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// スキップボタンはステージ 0-8 でだけ出るので、9 から始める
						new StageDataUpdate(getApplicationContext()).playerDataUpdate(9, true);
						leave(new Intent(GreatMission3E3Activity.this, GreatMission3E3Activity.class));
					}
				}, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; when allowed it asks before returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!leaving && !isDialogShowing()) {
				showDialog(new AlertDialog.Builder(this).setTitle(R.string.exit_game_title)
						.setMessage(R.string.exit_game)
						.setNegativeButton(android.R.string.cancel, null), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								leave(null);
							}
						}, null);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// ポーズ: オブジェクトと BGM を止め、OK で再開する
			if (!leaving && !isDialogShowing()) {
				// Menu sets the object pause and pauses the music; closing the dialog resumes
				// both.
				memukeyPause = true;
				final BgmManager bgm = BgmManager.getInstance();
				bgm.pause();
				showDialog(new AlertDialog.Builder(this).setMessage(R.string.continue_button), null, new Runnable() {
					public void run() {
						memukeyPause = false;
						bgm.start();
					}
				});
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Going to the background pauses the objects; music is paused only when not leaving, since
		// leave has already stopped it.
		memukeyPause = true;
		BgmManager bgm = BgmManager.getInstance();
		if (bgm != null && !leaving) {
			bgm.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		memukeyPause = false;
		BgmManager bgm = BgmManager.getInstance();
		// The music restarts only after the stage has started and only if it is not already
		// playing.
		if (bgm != null && !bgm.isPlaying() && started) {
			bgm.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks are removed so nothing runs on a destroyed activity.
		stopHandlers();
		super.onDestroy();
	}

	// ------------------------------------------------------------------ members used by the game classes

	public static boolean timerPause() {
		return timerPause;
	}

	public static boolean memukeyPause() {
		return memukeyPause;
	}

	public static void setActivityFinish(boolean finish) {
		activityFinish = finish;
	}

	public static boolean isActivityFinish() {
		return activityFinish;
	}

	public static Handler getInstructionHandler() {
		return instructionHandler;
	}

	public static Handler getTutorialSkipHandler() {
		return tutorialSkipHandler;
	}

	/** 停止ワンド中またはポーズ中はオブジェクトを動かさない */
	public boolean objectActionPause() {
		// Game objects read this to know when to hold still: the player's stop wand or either
		// pause.
		return stopWandOperation() || memukeyPause || timerPause;
	}

	public boolean stopWandOperation() {
		// False before buildGame, while the stick man array is null.
		return mStickMan != null && mStickMan[mStickManNo].isStopWand();
	}

	public boolean stickmanActionCheck(StickMan stickMan, int actionIndex) {
		// An action with no class counts as a failed check.
		return actions[actionIndex] != null && actions[actionIndex].check(this, stickMan, mMap, mItem, mController);
	}

	public Map getmMap() {
		return mMap;
	}

	public StickMan[] getmStickMan() {
		return mStickMan;
	}

	public int getmStickManNo() {
		return mStickManNo;
	}

	public int getEne() {
		return ene;
	}

	public Controller getmController() {
		return mController;
	}

	public Item getmItem() {
		return mItem;
	}

	public SystemStatus getmSystemStatus() {
		return mSystemStatus;
	}

	public GameTimer getGameTimer() {
		return mGameTimer;
	}

	public Count getCount() {
		return Count.getInstance();
	}

	public Se getMSeObject() {
		return mSeObject;
	}

	public int getFirst_bgm() {
		return first_bgm;
	}

	public void setFirst_bgm(int first_bgm) {
		this.first_bgm = first_bgm;
	}

	public int getTouchX() {
		return touchX;
	}

	public void setTouchX(int touchX) {
		this.touchX = touchX;
	}

	public int getTouchY() {
		return touchY;
	}

	public void setTouchY(int touchY) {
		this.touchY = touchY;
	}

	/** 0 以外でプレイヤーを追うスクロールに戻す(向き変えボタンが 2 を渡す) */
	public void setDragReset(int dragReset) {
		this.dragReset = dragReset;
	}

	public void setInitComplete(boolean initComplete) {
		this.initComplete = initComplete;
	}

	public boolean isInitComplete() {
		return initComplete;
	}

	public AlertDialog getWideUseAlertDialog() {
		return wideUseAlertDialog;
	}

	public void setmBackGroundOffsetX(int mBackGroundOffsetX) {
		this.mBackGroundOffsetX = mBackGroundOffsetX;
	}

	public void setmBackGroundOffsetY(int mBackGroundOffsetY) {
		this.mBackGroundOffsetY = mBackGroundOffsetY;
	}

	public TiledTexture getWordsTexture() {
		return wordsTexture;
	}

	public Texture getBokashiTexture() {
		return bokashiTexture;
	}

	public void setBokashiSprite(Sprite bokashiSprite) {
		this.bokashiSprite = bokashiSprite;
	}

	public Sprite getBokashiSprite() {
		return bokashiSprite;
	}

	public TiledSprite[] getStageTile() {
		return stageTile;
	}

	public TiledSprite[] getKeyTile() {
		return keyTile;
	}

	public TiledSprite[] getLifeTile() {
		return lifeTile;
	}

	public TiledSprite[] getPointsTile() {
		return pointsTile;
	}

	public TiledSprite[] getFruitTile() {
		return fruitTile;
	}

	public Shape getLoadingText() {
		return loadingText;
	}

	public Shape getLoading_back() {
		return loading_back;
	}
}
