/*
 * Builds the on-screen controls for the StickMan and wires their touches to it. Four wand buttons
 * run up the right edge with a number badge beside each, and the turn, kick, inhale and vomit
 * buttons run up the left, followed by the touch-point animations and an optional skip button.
 * onLoadResources must run before onLoadScene because the scene step builds sprites from the
 * loaded textures, and init must supply the StickMan before any touch arrives because every
 * handler calls it. A wand tap only records the wand in pushWandButton; wandButtonPushed later
 * consumes that record and returns the wand to fire, or -1.
 */
package syravex.blue_sky.co.jp;

import android.os.Message;
import android.view.MotionEvent;

import com.e3roid.E3Scene;
import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.Shape;
import com.e3roid.drawable.Sprite;
import com.e3roid.drawable.sprite.AnimatedSprite;
import com.e3roid.drawable.sprite.AnimatedSprite.Frame;
import com.e3roid.drawable.sprite.TextSprite;
import com.e3roid.drawable.texture.AssetTexture;
import com.e3roid.drawable.texture.Texture;
import com.e3roid.drawable.texture.TiledTexture;

import java.util.ArrayList;

public class Controller {
	private Sprite[] wandSprite = new Sprite[4];	//ワンドのスプライト
	private Texture[] wandTexture = new Texture[4];
	private Sprite kickSprite;			//キックボタン
	private StickMan mStickMan;
	private Sprite mInhalesSprite;		//吸い付くボタン
	private Texture mInhalesTexture;
	private Sprite mVomitsSprite;		//吐き出すボタン
	private Texture mVomitsTexture;
	private Texture kickTexture;
	private GreatMission3E3Activity mE3Activity;
	/**
	 * Wand picked by the last accepted wand tap (COOLIER to CLUSH), or -1 when nothing is pending.
	 * The wand handlers and setPushWandButton set it, and wandButtonPushed clears it.
	 */
	private int pushWandButton = -1;
	private int CX;
	private Texture mTurnTexture[] = new Texture[2];
	private Sprite mTurnSprite[] = new Sprite[2];
	/**
	 * Sized in the constructor to getEne() + 1 slots; the sprites themselves are created in
	 * onLoadScene.
	 */
	private AnimatedSprite touchPointAnimatedSprite[];			//タッチ感知するスプライトのアニメーション用オブジェクト
	private TiledTexture touchPointTiledTexture;
	private int touchPointTiled[][];
	private ArrayList<Frame> touchPointFrames[];		//そのタッチポイントアニメーションのsrcRectを指定する
	/**
	 * Height of the THROUGH wand button, captured in onLoadScene and used as the row pitch for the
	 * badges. It is 0 until onLoadScene runs.
	 */
	private int throughWandSpriteHeight;
	/**
	 * These values index the four-slot wand arrays and are the values of pushWandButton. CLUSH has
	 * no array slot and is set only through setPushWandButton.
	 */
	public final static int COOLIER = 0;
	public final static int JUMP = 1;
	public final static int STOP = 2;
	public final static int THROUGH = 3;
	public final static int CLUSH = 4;
	private Texture wandQuqntityBackGroundTexture;		//ワンドの個数を表す数字スプライトの背景テクスチャ
	private TextSprite[] wandQuqntityTextSprite = new TextSprite[4];
	private Sprite[] wandQuqntityBackGroundSprite = new Sprite[4];
	
	private TiledTexture mSkipTiledTexture;
	private AnimatedSprite mSkipAnimatedSprite;
	private ArrayList<Frame> mSkipFrames;

	/**
	 * getEne() is read three times, so all three arrays get the same length; for example, getEne()
	 * returning 3 gives four touch-point slots.
	 */
	public Controller(GreatMission3E3Activity activity) {
		mE3Activity = activity;
		setTouchPointAnimatedSprite(new AnimatedSprite[activity.getEne() + 1]);
		setTouchPointTiled(new int[activity.getEne() + 1][2]);
		touchPointFrames = new ArrayList[activity.getEne() + 1];
	}
	
	//StickManのインスタンス(参照)設定
	public void init(StickMan mStickMan) {
		// Needs to run before the first touch, since every button handler dereferences this
		// reference.
		this.mStickMan = mStickMan;
	}

	// E3イベントのリソースロード
	public void onLoadResources() {
		wandTexture[COOLIER] = new AssetTexture("icon_coolier_wand.png", mE3Activity);
		wandTexture[JUMP] = new AssetTexture("icon_jump_wand.png", mE3Activity);
		wandTexture[STOP] = new AssetTexture("icon_stop_wand.png", mE3Activity);
		wandTexture[THROUGH] = new AssetTexture("icon_through-wand.png", mE3Activity);

		mInhalesTexture = new AssetTexture("icon_u.png", mE3Activity);		//吸い付く
		mVomitsTexture = new AssetTexture("icon_d.png", mE3Activity);		//吐き出す
		kickTexture = new AssetTexture("icon_b.png", mE3Activity);			//キック
		mTurnTexture[0] = new AssetTexture("icon_leftturnround.png", mE3Activity);
		mTurnTexture[1] = new AssetTexture("icon_rightturnround.png", mE3Activity);
		mSkipTiledTexture = new TiledTexture("skip.png", 60, 20, 0, 0, 0, mE3Activity);
		wandQuqntityBackGroundTexture = new AssetTexture("number_background.9.png", mE3Activity);
		touchPointTiledTexture = new TiledTexture("touchpoint.png", 20, 20, mE3Activity);
		
	}
	public Sprite getmInhalesSprite() {
		return mInhalesSprite;
	}

	public Sprite getmVomitsSprite() {
		return mVomitsSprite;
	}

	public Sprite getKickSprite() {
		return kickSprite;
	}
	
	//タッチポイントスプライト・個数文字表示スプライト用のほか、Contorllerへのリスナーの管理を行う
	public ArrayList<Drawable> onLoadScene(E3Scene scene) {
		// Buttons stack 45px apart, counted up from the bottom. On the right, THROUGH's top is at
		// height-90, STOP at -135, JUMP at -180 and COOLIER at -225. On the left, the turn buttons
		// are at -90, kick at -135, and inhale and vomit share -180. For example, on an 800px-high
		// screen COOLIER's top is at y=575.
		final int WAND_SPRITE_WIDTH = 45; //スプライトの横幅
		final int WAND_SPRITE_HEIGHT = 45; //スプライトの縦幅
		ArrayList<Drawable> drawable = new ArrayList<Drawable>();
		int width = mE3Activity.getWidth();						// 画面の横幅
		int height = mE3Activity.getHeight();					// 画面の縦幅
		// Counts are computed before the sprites exist. They are used only at the end, by
		// updateWandQuqntityTextSprite, once all four badges are built.
		int[] wandQ = getWandQuqntity();
		
		// On press, each wand handler shrinks the button to 0.9 and records its wand only if
		// wandStartCheck accepts; a rejected press leaves any pending wand untouched. Any other
		// action restores scale 1, and returning true marks the event as handled.
		wandSprite[THROUGH] = new Sprite(wandTexture[THROUGH], width - WAND_SPRITE_WIDTH,  height - (WAND_SPRITE_HEIGHT * 2), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					shape.scale(0.9f, 0.9f);
					if (wandStartCheck())
						pushWandButton = THROUGH;				// すり抜けるアイコン押下
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		
		
		wandSprite[THROUGH].getWidth();
		// The badge layout reads this as its row spacing, so the THROUGH button must be built
		// before updateWandQuqntityTextSprite is called.
		throughWandSpriteHeight = wandSprite[THROUGH].getHeight();
		scene.addEventListener(wandSprite[THROUGH]);
		wandSprite[THROUGH].setVisible(true);
		drawable.add(wandSprite[THROUGH]);
		
		// Each badge starts at 0,0 showing a placeholder number; updateWandQuqntityTextSprite
		// later sets the real text and position.
		wandQuqntityBackGroundSprite[THROUGH] = new Sprite(wandQuqntityBackGroundTexture, 0,0);
		drawable.add(wandQuqntityBackGroundSprite[THROUGH]);
		wandQuqntityTextSprite[THROUGH] = initWandQuqntityTextSprite(0);
		drawable.add(wandQuqntityTextSprite[THROUGH]);

		
		// The two turn buttons share one spot and swap visibility on each accepted press, so only
		// one shows at a time. A press is ignored while a button action is running or
		// ismNoCancellation is true. Otherwise it claims the button-action flag, requests a turn,
		// marks the map analysis for update, calls setDragReset(2) and zeroes the idle count.
		mTurnSprite[0] = new Sprite(mTurnTexture[0], 0, height - (WAND_SPRITE_HEIGHT * 2), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					shape.scale(0.9f, 0.9f);
					if (mStickMan.isButtonAction() || mStickMan.ismNoCancellation())
						return true;
					
					// ボタン押下中
					mStickMan.setButtonAction(true);
					if (!mStickMan.ismNoCancellation()) {
						mTurnSprite[0].setVisible(false);
						mTurnSprite[1].setVisible(true);
						mStickMan.setmMustTurnRound(true);
						mE3Activity.getmMap().getMapAnalysisObject().setUpdate(true);
						mE3Activity.setDragReset(2);
						mStickMan.setmIdlingCount(0);
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(mTurnSprite[0]);
		drawable.add(mTurnSprite[0]);

		
		// Mirrors mTurnSprite[0]: a press hides this one and shows the other again. It starts
		// hidden, as set below.
		mTurnSprite[1] = new Sprite(mTurnTexture[1], 0, height - (WAND_SPRITE_HEIGHT * 2), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					shape.scale(0.9f, 0.9f);
					if (mStickMan.isButtonAction() || mStickMan.ismNoCancellation())
						return true;
					
					mStickMan.setButtonAction(true);
					if (!mStickMan.ismNoCancellation()) {
						mTurnSprite[0].setVisible(true);
						mTurnSprite[1].setVisible(false);
						mStickMan.setmMustTurnRound(true);
						mE3Activity.getmMap().getMapAnalysisObject().setUpdate(true);
						mE3Activity.setDragReset(2);
						mStickMan.setmIdlingCount(0);
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(mTurnSprite[1]);
		drawable.add(mTurnSprite[1]);
		mTurnSprite[1].setVisible(false);

		
		// The kick, inhale and vomit handlers set the button-action flag and their own request
		// flag on every press. Unlike the turn and wand buttons, they do not check for a running
		// action or for ismNoCancellation.
		kickSprite = new Sprite(kickTexture, 0, height - (WAND_SPRITE_HEIGHT * 3), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					// ボタン押下中
					mStickMan.setButtonAction(true);

					if(true) {
						mStickMan.setMustKick(true);
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(kickSprite);
		drawable.add(kickSprite);

		mInhalesSprite = new Sprite(mInhalesTexture, 0, height - (WAND_SPRITE_HEIGHT * 4), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					// ボタン押下中
					mStickMan.setButtonAction(true);

					if(true) {
						mStickMan.setPushInhalesButton(true);
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(mInhalesSprite);
		drawable.add(getmInhalesSprite());

		// Placed at the same position as the inhale button.
		mVomitsSprite = new Sprite(mVomitsTexture, 0, height - (WAND_SPRITE_HEIGHT * 4), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					// ボタン押下中
					mStickMan.setButtonAction(true);

					if(true) {
						mStickMan.setPushVomitsButton(true);
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(mVomitsSprite);
		drawable.add(getmVomitsSprite());
		
		wandSprite[STOP] = new Sprite(wandTexture[STOP], width - WAND_SPRITE_WIDTH,  height - (WAND_SPRITE_HEIGHT * 3), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					shape.scale(0.9f, 0.9f);
					if (wandStartCheck())
						pushWandButton = STOP; // 石化のワンド押下
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(wandSprite[STOP]);
		wandSprite[STOP].setVisible(true);
		drawable.add(wandSprite[STOP]);
		
		wandQuqntityBackGroundSprite[STOP] = new Sprite(wandQuqntityBackGroundTexture, 0,0);
		drawable.add(wandQuqntityBackGroundSprite[STOP]);
		wandQuqntityTextSprite[STOP] = initWandQuqntityTextSprite(0);
		drawable.add(wandQuqntityTextSprite[STOP]);
		
		wandSprite[JUMP] = new Sprite(wandTexture[JUMP], width - WAND_SPRITE_WIDTH,  height - (WAND_SPRITE_HEIGHT * 4), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
						shape.scale(0.9f, 0.9f);
					if (wandStartCheck()) {
						pushWandButton = JUMP;
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(wandSprite[JUMP]);
		wandSprite[JUMP].setVisible(true);
		drawable.add(wandSprite[JUMP]);
		wandQuqntityBackGroundSprite[JUMP] = new Sprite(wandQuqntityBackGroundTexture, 0,0);
		drawable.add(wandQuqntityBackGroundSprite[JUMP]);
		// JUMP's badge starts from wandQ[0] while the others start at 0.
		// updateWandQuqntityTextSprite(wandQ) below overwrites all four.
		wandQuqntityTextSprite[JUMP] = initWandQuqntityTextSprite(wandQ[JUMP - 1]);
		drawable.add(wandQuqntityTextSprite[JUMP]);

		wandSprite[COOLIER] = new Sprite(wandTexture[COOLIER],  width - WAND_SPRITE_WIDTH,  height - (WAND_SPRITE_HEIGHT * 5), WAND_SPRITE_WIDTH, WAND_SPRITE_HEIGHT) {
			@Override
			public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
				if(e.getAction() == MotionEvent.ACTION_DOWN) {
					shape.scale(0.9f, 0.9f);
					if (wandStartCheck()) {
						pushWandButton = COOLIER; // クーリエのワンド
					}
				} else {
					shape.scale(1, 1);
				}
				return true;
			}
		};
		scene.addEventListener(wandSprite[COOLIER]);
		wandSprite[COOLIER].setVisible(true);
		drawable.add(wandSprite[COOLIER]);
		wandQuqntityBackGroundSprite[COOLIER] = new Sprite(wandQuqntityBackGroundTexture, 0,0);
		drawable.add(wandQuqntityBackGroundSprite[COOLIER]);
		wandQuqntityTextSprite[COOLIER] = initWandQuqntityTextSprite(0);
		drawable.add(wandQuqntityTextSprite[COOLIER]);
		// Must come after all four wand blocks, because it reads every badge sprite and
		// throughWandSpriteHeight.
		updateWandQuqntityTextSprite(wandQ);		
	
		// Also stores the wand total in Count's miracle count and makes all wand buttons visible.
		onClickEvent();
		
		// Each touch-point sprite gets six frames: columns 0 to 5 of row i. For i above 7 the row
		// becomes i % 7, so i=8 uses row 1 and i=9 row 2, while i=7 keeps row 7. All of them start
		// hidden.
		for(int i = 0, j = touchPointAnimatedSprite.length;i < j;i++) {			//タッチポイント用スプライトの指定分のフレーム数をarraylist型で指定
			touchPointFrames[i] = new ArrayList<Frame>();
			for(int column = 0;column < 6;column++) {		//アニメーションは6コマ
				int row = i;
				if(row > 7)
					row = i % 7; 				//ひとつのタッチポイントスプライト画像は8枚分アニメーションがあるので
				Frame frame = new Frame(column, row);
				touchPointFrames[i].add(frame);
			}
			touchPointAnimatedSprite[i] = new AnimatedSprite(touchPointTiledTexture, 0, 0);
			touchPointAnimatedSprite[i].setVisible(false);
			touchPointAnimatedSprite[i].animate(10, touchPointFrames[i]);
		}
		for(int i = touchPointAnimatedSprite.length - 1;i > -1;i--) {
			drawable.add(touchPointAnimatedSprite[i]);
		}
		
		//スキップボタンをだす条件
		//選択モードが0　かつ　STAGEが0から8の時だけ表示
		int stageNumber = -1;
		PlayerData playerdata = PlayerData.getInstance();
		if(playerdata.getSelectStageMode() != 0) {
			return drawable;
		}
		stageNumber = playerdata.getStageNumberOfThisMode();
		if(stageNumber < 9) {
			mSkipFrames = new ArrayList<Frame>();
			mSkipFrames.add(new Frame(0,0));
			mSkipFrames.add(new Frame(0,1));
			// Alternates between tiles (0,0) and (0,1). A press posts message what=0 to the
			// tutorial skip handler with no delay. Returning false leaves the event unconsumed.
			mSkipAnimatedSprite = new AnimatedSprite(mSkipTiledTexture, 210, 302) {
				@Override
				public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
					if(e.getAction() == MotionEvent.ACTION_DOWN) {
						Message msg = new Message();
						msg.what = 0;
						GreatMission3E3Activity.getTutorialSkipHandler().sendMessageDelayed(msg, 0);
					}
					return false;
				}
			};
			scene.addEventListener(mSkipAnimatedSprite);
			mSkipAnimatedSprite.animate(1000, mSkipFrames);
			
			drawable.add(mSkipAnimatedSprite);
		}
		
		return drawable;
	}
	
	
	/*
	 * まほうの杖の所持量にコーリエのワンドを加えたものを合計とし、
	 * 各ワンドの使える個数を算出する
	 * 各ワンド一つあたりの消費する量のwandConsumptionのインデックスと
	 * wandQuqntityのインデックスがそのまま連関しているので注意
	 */
	public int[] getWandQuqntity() {
		// The player's magic wands and Count's coolier-wand count form one pool. Each slot is that
		// pool divided by its own consumption value, with integer division rounding down; a pool
		// of 7 with a cost of 3 gives 2. A zero cost would throw ArithmeticException.
		int[] wandQuqntity = new int[4];
		PlayerData playdata = PlayerData.getInstance();
		Count count = Count.getInstance();
		int totalWand = 0;
		totalWand += playdata.getMagicWand();
		totalWand += count.getCoolierwand();
		//一つあたりにどの数だけ消費するのかの違いを算出している
		wandQuqntity[0] = totalWand / CommonData.wandConsumption[0];
		wandQuqntity[1] = totalWand / CommonData.wandConsumption[1];
		wandQuqntity[2] = totalWand / CommonData.wandConsumption[2];
		wandQuqntity[3] = totalWand / CommonData.wandConsumption[3];
		
		return wandQuqntity;
	}
	
	
	/**
	 * Gives a white (ARGB 0xffffffff), anti-aliased, size-16 text sprite at 0,0; the caller
	 * positions it.
	 */
	public TextSprite initWandQuqntityTextSprite(int text) {
		int wandQuqntityFontSize = 16;
		TextSprite wandQuqntityTextSprite = new TextSprite(Integer.toString(text), wandQuqntityFontSize, mE3Activity);
		wandQuqntityTextSprite.setColor(0xffffffff);
		wandQuqntityTextSprite.setAntiAlias(true);

		return wandQuqntityTextSprite;
	}
	
	

	/*
	 * 数字の桁数に応じて背景スプライトの幅と数字の位置を調整し、
	 * 背景スプライトと数字スプライトを各ワンドの横に並べる
	 */
	public void updateWandQuqntityTextSprite(int[] text) {
		// Rows run downward one pitch apart from topPositionY, so index 0 (COOLIER) is the top
		// row. Example with height 800, badge height 20, pitch 45 and four entries: top =
		// 800-20-135-45 = 600, giving rows 600, 645, 690 and 735. Each badge bottom (620, 665,
		// ...) then lines up with the bottom of its wand button (575+45=620). Each badge is
		// right-aligned to the screen edge, and its text sits at the badge position plus the
		// per-digit offsets.
		int defaultLeftPositionX = 0;		//背景に対する数字の横方向のずれ
		int defaultTopPositionY = 0;		//背景に対する数字の縦方向のずれ
		int backGroundOffsetY = 0;			//背景スプライトの縦方向のずれ
		int width = mE3Activity.getWidth();						// 画面の横幅
		int height = mE3Activity.getHeight();					// 画面の縦幅
		int heightOfPixel = 0;

		int maximumHeight = throughWandSpriteHeight;
		float dyx = 1;
		
		int topPositionY = height - wandQuqntityBackGroundSprite[0].getHeight() - (text.length - 1) * maximumHeight - maximumHeight;
		for(int i = 0, j = text.length;i < j;i++) {
			wandQuqntityTextSprite[i].setText(Integer.toString(text[i]));
			
			heightOfPixel = topPositionY + i * maximumHeight;
			String intToString = String.valueOf(text[i]);
			int degit = intToString.length();
			
			switch(degit) {
			// One digit: badge at scale 1, text offset (1,1). Two digits: badge widened by 1.1 and
			// text shifted 3px left.
			case 1:
				dyx = 1;
				backGroundOffsetY = 0;
				defaultLeftPositionX = 1;
				defaultTopPositionY = 1;
				break;
			case 2:
				dyx = 1.1F;
				backGroundOffsetY = 1;
				defaultLeftPositionX = -3;
				defaultTopPositionY = 1;
				break;
			// Three or more digits keep the 1.1 widening but reuse the offsets from the previous
			// iteration, or the initial zeros if this is the first entry.
			default:
				dyx = 1.1F;
				break;
			}
			wandQuqntityBackGroundSprite[i].scale(dyx, 1);
			wandQuqntityBackGroundSprite[i].move(width - wandQuqntityBackGroundSprite[i].getWidth(), heightOfPixel + backGroundOffsetY);
			wandQuqntityTextSprite[i].move(wandQuqntityBackGroundSprite[i].getRealX() + defaultLeftPositionX, wandQuqntityBackGroundSprite[i].getRealY() + defaultTopPositionY);
		}
		
	}
	
	/**
	 * MagicWandItem is built with this controller, and its getTotalWand result becomes Count's
	 * miracle count; then every wand button is shown.
	 */
	public void onClickEvent() {
		Count count = Count.getInstance();
		MagicWandItem mWandObject = new MagicWandItem(mE3Activity, this);
		count.setMiracleCount(mWandObject.getTotalWand());
		wandSprite[0].setVisible(true);
		wandSprite[1].setVisible(true);
		wandSprite[2].setVisible(true);
		wandSprite[3].setVisible(true);
	}
	
	//	戻り値=true:カウント動作 false:非カウント動作
	//ボタン押下と同時にフラグをonに変更。
	public boolean wandStartCheck() {
		// Rejects the press while the stop wand is active, another button action is running, or
		// no-cancellation is set. Otherwise it claims the button-action flag, so further wand and
		// turn taps are rejected until that flag is reset.
		if(mStickMan.isStopWand() || mStickMan.isButtonAction() || mStickMan.ismNoCancellation())
			return false;
		// ボタン押下中
		mStickMan.setButtonAction(true);
		return true;
	}
	

	//ワンド発動時にワンドの種類を返す。
	//発動しない場合は-1を返す
	public int wandButtonPushed(int no) {
		// Acts only for the StickMan numbered getmStickManNo. Any other caller gets -1, and the
		// pending wand stays. COOLIER and JUMP also need stickmanActionCheck to pass for their
		// action index, and every case needs the button-action flag still set. The pending wand is
		// cleared even when the result is -1; for example, a pending JUMP that fails the action
		// check returns -1 and is gone. The only exception is STOP during a just-crash, which is
		// kept for a later call.
		int result = -1;
		if(mE3Activity.getmStickManNo() != no)
			return result;

		switch(pushWandButton) {
		case COOLIER:
			pushWandButton = -1;
			//行動できるかどうか(互いの行動状態の確認)
			if(mE3Activity.stickmanActionCheck(mStickMan, CommonData.ACTION_INDEX.get("COOLIERWAND"))) {
				if(mStickMan.isButtonAction()) {
					result = COOLIER;
				}
			}
			break;
		case JUMP:
			pushWandButton = -1;
			if(mE3Activity.stickmanActionCheck(mStickMan, CommonData.ACTION_INDEX.get("JUMPWAND"))) {
				if(mStickMan.isButtonAction()) {
					result = JUMP;
				}
			}
			break;
		case STOP:
			// ジャストクラッシュ中は石化を発動せず、押下状態を保持する
			if(mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].isJustCrashed())
				break;
			pushWandButton = -1;
			if(mStickMan.isButtonAction()) {
				result = STOP;
			}
			break;
		case THROUGH:
			pushWandButton = -1;
			if(mStickMan.isButtonAction()) {
				result = THROUGH;
			}
			break;
		case CLUSH:
			pushWandButton = -1;
			if(mStickMan.isButtonAction()) {
				result = CLUSH;
			}
			break;
		}
		return result;
	}
	
	public void setCX(int cX) {
		CX = cX;
	}

	public int getCX() {
		return CX;
	}
	public void setPushWandButton(int pushWandButton) {
		this.pushWandButton = pushWandButton;
	}
	public int getPushWandButton(){
		return pushWandButton;
	}
	
	/**
	 * These accessors hand out the array references themselves, so callers share the controller's
	 * arrays.
	 */
	public AnimatedSprite[] getTouchPointAnimatedSprite() {
		return touchPointAnimatedSprite;
	}

	public void setTouchPointAnimatedSprite(
			AnimatedSprite[] touchPointAnimatedSprite) {
		this.touchPointAnimatedSprite = touchPointAnimatedSprite;
	}

	public int[][] getTouchPointTiled() {
		return touchPointTiled;
	}

	public void setTouchPointTiled(int[][] touchPointTiled) {
		this.touchPointTiled = touchPointTiled;
	}
}
