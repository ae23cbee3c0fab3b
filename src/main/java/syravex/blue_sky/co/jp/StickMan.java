/*
 * Drives one stick man, the player or an enemy, on a tile map: it reads the tiles around it, picks
 * an action index from CommonData.ACTION_INDEX and plays the matching sprite frames. lookAround
 * fills the tile windows that keyInput, fallCheck and autoStopWandJudge read. ActionDecide then
 * routes to keyInput or to the through/warp direction input, and inputDecision steers by touch
 * point or toward the player, including box finding and carrying. setStickManAction,
 * animationDirectionSet and changeAnimation turn an action into Frames, which OnLoadScene builds
 * after OnLoadResources has loaded the textures. Three Handlers poll every 100 ms of unpaused game
 * time for BGM changes, the through wand and no-hit blinking.
 */
package syravex.blue_sky.co.jp;

import android.os.Handler;
import android.os.Message;

import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.sprite.AnimatedSprite;
import com.e3roid.drawable.sprite.AnimatedSprite.Frame;
import com.e3roid.drawable.texture.TiledTexture;
import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.sound.BgmManager;
import syravex.blue_sky.co.jp.sound.Se;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class StickMan {
    /**
     * Column indexes into the second dimension of mOperation: ACTION holds an index from
     * CommonData.ACTION_INDEX, DIRECTION holds LEFT, CENTER or RIGHT.
     */
    public static final int ACTION = 0;
    public static final int DIRECTION = 1;
    /**
     * スプライトの種類の配列数
     */
    public static final int ANIMATEDSPRITE_NUM = 4;
    /**
     * Direction values stored in mOperation[..][DIRECTION]. 0 means no direction; changeAnimation
     * does not copy a 0 into PREVIOUS, so the last facing survives a stop.
     */
    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;
    /**
     * WIDTH and HEIGHT index the second dimension of mSpriteType; the S* values index its first
     * dimension and the sprite and texture arrays.
     */
    public static final int WIDTH = 0;// 横幅
    public static final int HEIGHT = 1;// 縦幅
    public static final int S20X40 = 0;
    public static final int S40X60 = 1;
    /**
     * ワンド用 40x40
     */
    public static final int S40X40 = 2;
    /**
     * ワンド用 20x60
     */
    public static final int S20X60 = 3;

    /**
     * NORMAL and DOOR share the values 0 and 1 with S20X40 and S40X60, and COOLIERWAND and WAND
     * share 2 and 3 with S40X40 and S20X60, so any of them selects the same slot of
     * mAnimatedSprite or mTiledTexture. NORMAL is also the type given to the player.
     */
    public static final int NORMAL = 0;
    public static final int DOOR = 1;
    public static final int COOLIERWAND = 2;
    public static final int WAND = 3;
    public static final int LIFE = 5;

    /**
     * First index of mOperation.
     */
    public static final int PREVIOUS = 1;
    /**
     * Row 0 of mOperation is the current action and direction, row 1 the values from the last
     * changeAnimation call. autoStopWandJudge also uses NOW and PREVIOUS simply as indexes 0 and 1
     * of its gid pair.
     */
    public static final int NOW = 0;

    /**
     * NOHIT_COUNT ticks of NOHIT_REPEAT_INTERVAL ms give 50 × 100 = 5000 ms of unpaused blinking.
     * The what values are set on messages, but none of the handlers reads msg.what.
     */
    public static final int NOHIT_COUNT = 50;
    public static final int NOHIT_REPEAT_INTERVAL = 100;
    public static final int NOHIT_MESSAGE_WHAT = 1000;
    public static final int THROUGH_REPEAT_INTERVAL = 100;
    public static final int THROUGH_MESSAGE_WHAT = 1000;
    /**
     * Static, so every instance's noHitHandler counts on this one value; setNoHitCount lets
     * callers reset it before a new blink.
     */
    private static int noHitCount = 0;
    public static final int BGMHANDLER_REPEAT_INTERVAL = 100;
    public static final int BGMHANDLER_MESSAGE_WHAT = 1000;
    /**
     * Shared singleton that collects wand and miracle counts for the whole game.
     */
    private Count count = Count.getInstance();
    private ArrayList<Drawable> stickman_list;
    /**
     * Set true by controllerInputCheck when there is no input and by leftRightAndStopCheck when no
     * sideways move is allowed; keyInput passes it to objectActionCheck on the next call, because
     * that call runs before this frame's checks.
     */
    private boolean bothSidesCheck; //両横チェック
    /**
     * Cleared by keyInput whenever fallCheck reports no fall; passed with bothSidesCheck to
     * objectActionCheck.
     */
    private boolean underCheck;  // 下JUMP
    /**
     * keyInput sets this true before controllerInputCheck, which clears it for an up or down press
     * that cannot move and for no input; the value is then handed to leftRightAndStopCheck as a
     * parameter.
     */
    private boolean stickmanActionCheck;
    private boolean buttonAction;
    private boolean keyInput;
    private boolean move;
    /**
     * Read by controllerInputCheck as 1 right, -1 left, -2 down, 2 up and 0 no input.
     * Package-private, so classes in this package write it directly.
     */
    int cx;
    private boolean inhales;
    /**
     * Counts frames in which areaAnalysis reported 0 while the map was not updating;
     * setFindBox(0), setCarryBox(0) and statusInitilize reset it.
     */
    private int arrivalCount;
    /**
     * The last packed status that inputDecision logged; a log line is written only when
     * getStatusDisplay returns something different.
     */
    int oldStatus;
    /**
     * Overwritten by every constructor; bgmChange sets mStickManWR again to the stick man that
     * starts a poll, so the static bgmHandler works on that stick man and the latest activity.
     */
    private static WeakReference<StickMan> mStickManWR;
    /**
     * Static like mStickManWR; every constructor overwrites it, and all three handlers get the
     * activity through it, so they follow the most recently constructed stick man's activity.
     */
    private static WeakReference<GreatMission3E3Activity> mE3ActivityWR;
    /**
     * タイルセット値の配列数
     */
    private int[][] mSpriteType = new int[ANIMATEDSPRITE_NUM][2];
    /**
     * タイルセット・テクスチャーの配列数
     */
    private TiledTexture[] mTiledTexture = new TiledTexture[ANIMATEDSPRITE_NUM];
    /**
     * スプライトの配列数
     */
    private AnimatedSprite[] mAnimatedSprite = new AnimatedSprite[ANIMATEDSPRITE_NUM];
    /**
     * 自身のスプライトを見せるか見せないか
     */
    private boolean[] mVisibleBoolean = new boolean[ANIMATEDSPRITE_NUM];
    /**
     * Checked by noStickManBefore: a stick man that is not alive never blocks another.
     */
    private boolean orAlive = false;
    private GreatMission3E3Activity mE3Activity;
    private int life;
    private Controller mController;
    private Map mMap;
    private Fruit mFruit;
    /**
     * rows is the horizontal tile position and cols the vertical one: isThroughWandKeyInput
     * compares rows with the layer's column count, and instructionCheck uses rows as X. Both are
     * floats so movement can sit between tiles.
     */
    private float rows;
    private float cols;
    /**
     * Index of this stick man in the activity's array; equality with getmStickManNo() marks the
     * player. It also names the wand textures in OnLoadResources.
     */
    private int no;
    /**
     * タイルヒットに必要な棒人間に対しての周囲3x7のアクセス
     */
    private TMXTile[] mSurroundingsTileDoor21 = new TMXTile[21];
    /**
     * A 7 × 3 window of the structure layer around the stick man, refreshed by lookAround. Cell 13
     * decides falling in keyInput and object deletion; cells 4 and 7 drive autoStopWandJudge.
     */
    private TMXTile[] mSurroundingsTile21 = new TMXTile[21];
    /**
     * 6 × 3 windows of the item and dummy layers, refreshed by lookAround; the item window is read
     * through its getter by other classes.
     */
    private TMXTile[] mSurroundingsTileItem = new TMXTile[18];
    private TMXTile[] mSurroundingsTileDummy = new TMXTile[18];
    /**
     * Three values derived from mSurroundingsTile21 by mMap.getBlockPattern in lookAround.
     */
    private int[] blockPattern = new int[3];
    private boolean noHit = false;
    /**
     * Time in System.currentTimeMillis units; autoStopWandJudge lets a wandless fall through only
     * when this value plus 10000 is in the past. The constructor sets 0, which passes at once.
     */
    private long autoStopWandCancelTime;
    /**
     * Set true by throughHandler when the through wand ends; nothing in this class clears it.
     */
    private boolean flgExectingThrough;
    /**
     * Maps each animation name to its slot in Frames; built in the constructor from the order of
     * animationNames, 70 names for indexes 0 to 69, matching the 70-slot Frames array.
     */
    public HashMap<String, Integer> ANIMATION_TEXTURE_INDEX = new HashMap<String, Integer>();
    /**
     * Offset from a plain animation to its box-carrying variant: STOP_R 0 + 22 = STOP_R_BOX 22,
     * WALK_R 2 + 22 = WALK_R_BOX 24, JUMPOFF2_FALL_END_R 14 + 22 = 36.
     */
    private final int BOX_STATUS = 22;
    /**
     * 棒人間の状態 status[0]:ルート情報 status[1]:障害物 status[2]:箱の探索・運搬 status[3]:吸い込み中
     */
    private int[] status = new int[4];
    /**
     * Non-zero while a box is being searched for; the value itself goes to findBox in
     * inputDecision.
     */
    private int findBox = 0;
    /**
     * Non-zero while a box is being carried; the value goes to carryBox in inputDecision.
     */
    private int carryBox = 0;
    /**
     * Filled by the map analysis; inputDecision copies entries 4 and 5 to the touch marker tile.
     */
    private int[] infoObstacle = new int[9];
    /**
     * Shared with other classes through getmOperation, which hands out this same array, so writes
     * there change the stick man directly.
     */
    private int[][] mOperation = new int[2][2];// [NOW/PREVIOUS][ACTION/DIRECTION]
    private boolean throughWand;
    private boolean dummy;
    /**
     * 検索限界
     */
    private int destinationUnknownCount = 0;
    /**
     * 箱を見つけた方向
     */
    private int[] findBoxDirection = {RIGHT, RIGHT};

    /**
     * While true, each leftRightAndStopCheck call negates the current direction and forces the
     * move checks, and inputDecision's carry branch reverses too; nothing in this class clears it.
     */
    private boolean mMustTurnRound;
    /**
     * 入力を受け付けない
     */
    private boolean mNoCancellation;
    private int width;
    private int height;
    private int nowAction;
    /**
     * アイドリングカウント
     */
    private int mIdlingCount;
    /**
     * アイドリングアニメーション番号
     */
    private int mIdlingAnimation;
    /**
     * ジャンプワンド
     */
    private int jumpPointX;
    private int jumpPointY;
    private boolean fpsChange;
    private boolean pushInhalesButton;
    private boolean pushVomitsButton;
    /**
     * The wand button whose stock ran out, recorded by setShop from keyInput.
     */
    private int selectedWand;
    private boolean shop;
    private boolean retry;
    /**
     * Current index into Frames; setStickManAction sets it, animationDirectionSet and the
     * BOX_STATUS offset adjust it, changeAnimation plays it.
     */
    private int Animation;
    /**
     * Polls every BGMHANDLER_REPEAT_INTERVAL ms until the game timer reaches delayTime. It then
     * plays bgmRes once with the single-argument play and once with true, and stops. Paused ticks
     * only re-post, and once the activity is finished or collected nothing is re-posted.
     */
    private static Handler bgmHandler = new Handler() {
        /**
         * 一定間隔で実行します。
         */
        @Override
        public void handleMessage(Message msg) {
            GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
            if (mE3Activity != null && !mE3Activity.isActivityFinish()) {
                if (GreatMission3E3Activity.timerPause()) {
                    bgmHandler.sendMessageDelayed(obtainMessage(), BGMHANDLER_REPEAT_INTERVAL);
                } else {

                    // delayTime and bgmRes are read from the stick man held by mStickManWR, which
                    // bgmChange points at the instance it writes them on.
                    if (mE3ActivityWR.get().getGameTimer().getTime() >= mStickManWR.get().delayTime) {
                        BgmManager.getInstance().play(mStickManWR.get().bgmRes);
                        BgmManager.getInstance().play(mStickManWR.get().bgmRes, true);

                        // Clearing the flag on the instance mStickManWR points at lets its next
                        // bgmChange start a new poll. While a poll is alive, bgmChange still
                        // overwrites delayTime and bgmRes on that instance, so the running poll
                        // plays the newer change.
                        mStickManWR.get().bgmHandlerIsAlive = false;
                    } else {
                        bgmHandler.sendMessageDelayed(obtainMessage(), BGMHANDLER_REPEAT_INTERVAL);
                    }
                }
            }
        }
    };
    /**
     * Set by inputDecision when findBox returns 2 in cx[1]; keyInput turns it into a pushed inhale
     * button each frame.
     */
    private boolean mustInhales;
    /**
     * Set by inputDecision when carryBox returns 3 in cx[1], or when a search finds the stick man
     * already inhaling; keyInput turns it into a pushed vomit button.
     */
    private boolean mustVomits;
    /**
     * Set by bgmChange to ten times the change point's time value, e.g. 25 becomes 250, and
     * compared by bgmHandler with getGameTimer().getTime().
     */
    private int delayTime;
    /**
     * The index of the change point in the map's list, passed as is to BgmManager.play.
     */
    private int bgmRes;
    /**
     * Per instance: true from the moment bgmChange posts the first message until bgmHandler plays
     * the music.
     */
    private boolean bgmHandlerIsAlive;
    /**
     * While true, autoStopWandJudge returns 0, so the automatic stop wand and the wandless fall do
     * not trigger.
     */
    private boolean stopWand;
    /**
     * While set, buttonPushedStickMan returns KICK on each call that stickmanActionCheck allows;
     * the first call that disallows the kick clears it.
     */
    private boolean mustKick;
    /**
     * どの時点でも瞬間的な停止ワンド対策のための生存用.
     */
    public boolean preventJustCrashed;
    /**
     * スルーワンドの経過カウント（100ms毎、30で終了）
     */
    private int throughCount;
    /**
     * Per-instance flag cleared by throughHandler when the wand ends; started and read by other
     * classes through the accessors.
     */
    private boolean throughHandlerIsAlive;
    private Message throughMessage;
    /**
     * Runs the through wand's timer: each unpaused tick adds one to throughCount and re-posts,
     * paused ticks re-post without counting, so the wand lasts 30 × THROUGH_REPEAT_INTERVAL = 3000
     * ms of unpaused time.
     */
    private Handler throughHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
            if (!mE3Activity.isActivityFinish()) {
                if (GreatMission3E3Activity.timerPause()) {
                    throughHandler.sendMessageDelayed(obtainMessage(), THROUGH_REPEAT_INTERVAL);
                } else {
                    throughCount++;
                    if (throughCount >= 30) {
                        // preventJustCrashed keeps autoStopWandJudge from firing right after
                        // the wand ends. flgExectingThrough is set here, not cleared.
                        preventJustCrashed = true;
                        setFlgExectingThrough(true);
                        // Resetting the count lets the next through wand start from 0, and
                        // clearing throughWand sends ActionDecide back to keyInput.
                        throughCount = 0;
                        setThroughHandlerIsAlive(false);
                        setThroughWand(false);
                    } else {
                        throughHandler.sendMessageDelayed(obtainMessage(), THROUGH_REPEAT_INTERVAL);
                    }
                }
            }
        }
    };
    /**
     * Blinks the normal sprite while noHit is true and ends the no-hit time after NOHIT_COUNT
     * unpaused ticks; paused ticks re-post without counting.
     */
    private Handler noHitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            GreatMission3E3Activity mE3Activity = mE3ActivityWR.get();
            if (!mE3Activity.isActivityFinish()) {
                if (GreatMission3E3Activity.timerPause()) {
                    noHitHandler.sendMessageDelayed(obtainMessage(), NOHIT_REPEAT_INTERVAL);
                } else {
                    noHitCount++;
                    if (noHitCount >= NOHIT_COUNT) {
                        noHitCount = 0;
                        noHit = false;
                    } else {
                        // Alpha is set to 1.0 first and to 0.0 on even counts, so the sprite
                        // flashes every 100 ms. At count 49, which is odd, it stays at 1.0, so
                        // when the 50th tick ends the no-hit time the sprite is left visible.
                        getmAnimatedSprite()[NORMAL].setAlpha(1.0f);
                        if (isNoHit()) {
                            if ((noHitCount%2)==0){
                                getmAnimatedSprite()[NORMAL].setAlpha(0.0f);
                            }
                        }
                        noHitHandler.sendMessageDelayed(obtainMessage(), NOHIT_REPEAT_INTERVAL);
                    }
                }
            }
        }
    };
    /**
     * NORMAL for the player; for enemies the constructor picks 0 or 1 at random.
     */
    private int type;
    private int warpRows=0;
    private int warpCols=0;
    /**
     * While true, ActionDecide uses the through-wand input instead of keyInput.
     */
    private boolean warpDoorIn;



    /**
     * Label for log lines; numbers above 7 give a fixed label, while a negative number throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getColor(int no) {
        String[] color = {"0:白","1:赤","2:橙","3:黄","4:緑","5:青","6:藍","7:紫" };
        if (no>7){
            return "外";
        }
        return color[no];
    }


    Random rnd = new Random();
    /**
     * Drawn once per instance, in the range 0 to 299.
     */
    int wait = rnd.nextInt(300);
    TMXTile[] mSurroundingsTileOld = new TMXTile[21];
    /**
     * 棒人間を追加する
     */
    public StickMan(int no, GreatMission3E3Activity mE3Activity) {
        this.no = no;
        this.mE3Activity = mE3Activity;
        // Controller and map are fetched once here, so the activity must already hold them when a
        // stick man is created.
        mController = mE3Activity.getmController();
        mMap = mE3Activity.getmMap();

        setFruit(0);
        mFruit = new Fruit(mE3Activity);

        stopWand = false;
        justCrashed = false;
        // With a cancel time of 0, autoStopWandJudge's 10000 ms wait has already passed for the
        // first fall.
        autoStopWandCancelTime = 0;

        /**
         * 棒人間タイルアニメーション番号
         */
        final String[] animationNames = {
                "STOP_R", "STOP_L",                                          //0-1 停止
                "WALK_R", "WALK_L",                                          //2-3 歩行
                "CLIMB_R", "CLIMB_L",                                        //4-5
                "CLIMB2_R", "CLIMB2_L",                                      //6-7
                "JUMPOFF_R", "JUMPOFF_L",                                    //8-9
                "JUMPOFF2_R", "JUMPOFF2_L",                                  //10-11
                "JUMPOFF2_FALLING_R", "JUMPOFF2_FALLING_L",                  //12-13 落下中
                "JUMPOFF2_FALL_END_R", "JUMPOFF2_FALL_END_L",                //14-15 着地
                "LADDER_UP_ANIMATION", "LADDER_UP_END1_ANIMATION",          //16-17 ラダーを登る
                "LADDER_DOWN_ANIMATION", "LADDER_DOWN_END_ANIMATION",        //18-19 ラダーを降りる
                "KICK_R", "KICK_L",                                          //20-21 キック
                "STOP_R_BOX", "STOP_L_BOX",                                  //22-23 箱を持った状態
                "WALK_R_BOX", "WALK_L_BOX",                                  //24-25 箱を持った状態
                "CLIMB_R_BOX", "CLIMB_L_BOX",                                //26-27 箱を持った状態
                "NULL1", "NULL2",                                            //28-29
                "JUMPOFF_R_BOX", "JUMPOFF_L_BOX",                            //30-31 箱を持った状態
                "JUMPOFF2_R_BOX", "JUMPOFF2_L_BOX",                          //32-33 箱を持った状態
                "JUMPOFF2_FALLING_R_BOX", "JUMPOFF2_FALLING_L_BOX",          //34-35 箱を持った状態
                "JUMPOFF2_FALL_END_R_BOX", "JUMPOFF2_FALL_END_L_BOX",        //36-37 箱を持った状態
                "INHALES1_R", "INHALES1_L",                                  //38-39 吸い込み1
                "VOMITS1_R", "VOMITS1_L",                                    //40-41 吐き出し1
                "INHALES2_R", "INHALES2_L",                                  //42-43 吸い込み2
                "VOMITS2_R", "VOMITS2_L",                                    //44-45 吐き出し2
                "RETRY_ANIMATION", "START_ANIMATION",                        //46-47 リトライ, スタート
                "GOAL_ANIMATION", "DUMMY_ANIMATION",                         //48-49 ゴール, ダミー
                "SHOP_START_ANIMATION", "SHOP_GOAL_ANIMATION",               //50-51 ショップ
                "WARP_START_ANIMATION", "WARP_GOAL_ANIMATION",               //52-53 ワープ
                "COOLIERWAND_R", "COOLIERWAND_L",                            //54-55 クーリアワンド
                "JUMPWAND_R", "JUMPWAND_L",                                  //56-57 ジャンプワンド
                "STOP_WAND", "THROUGH_WAND",                                 //58-59 停止ワンド, スルーワンド
                "THROUGH_WAND_WALK_ANIMATION","SPEED_UP_R","SPEED_UP_L",                //60-62 スルーワンド中の歩行, スピードアップ
                "LADDER_UP_END2_ANIMATION","ANGRY","HANDSTAND","SLEEP",     //63-66 ラダーを登り終わる, 怒る, 逆立ち, 寝る
                "CLUSHWAND_R", "CLUSHWAND_L",                                //67-68 粉々ワンド
                "WARPDOORIN_ANIMATION",                                    //69 ワープドアイン
        };
        // The position in animationNames becomes the Frames index, and each left animation sits
        // right after its right one, e.g. WALK_R 2 and WALK_L 3; animationDirectionSet relies on
        // that +1 step, so new names must keep the order.
        for (int i = 0; i < animationNames.length; i++) {
            ANIMATION_TEXTURE_INDEX.put(animationNames[i], i);
        }

        Animation = ANIMATION_TEXTURE_INDEX.get("STOP_R");

        noHit = false;
        mStickManWR = new WeakReference<StickMan>(this);
        // The three handlers read the activity through this static reference, so the last
        // constructed instance decides which activity they check.
        mE3ActivityWR = new WeakReference<GreatMission3E3Activity>(mE3Activity);
        if (no == mE3Activity.getmStickManNo()) {
            setType(NORMAL);
        } else {
            // Math.floor(Math.random() * 2.0) gives 0 or 1, the values of NORMAL and DOOR.
            setType((int) Math.floor(Math.random()*2.0)); //　敵のタイプランダムに決定

            L.d("NO : " + no + " type " + getType());
        }
    }

    public void debugPrintStatus() {
        switch (infoObstacle[1]) {
            default:
                return;
        }
    }

    public float getRows() {
        return rows;
    }

    /**
     * Casting truncates toward zero, so rows 4.9 counts as tile 4 in every tile check here.
     */
    public int getIntRows() {
        return (int)rows;
    }

    public void setRows(float rows) {
        this.rows = rows;
    }

    public float getCols() {
        return cols;
    }

    public int getIntCols() {
        return (int)cols;
    }

    public void setCols(float cols) {
        this.cols = cols;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int[] getStatus() {
        return status;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }

    /**
     * Packs the four status slots into decimal digits and writes slots 2 and 3 first. Example:
     * status[0] 9, status[1] 0, both findBox and carryBox set (1 + 2 = 3) and inhaling (1) give
     * 9000 + 0 + 30 + 1 = 9031. Values above 9 in a slot spill into the next digit.
     */
    public int getStatusDisplay() {
        status[2] = 0;
        if (findBox != 0) status[2] = 1;
        if (carryBox != 0) status[2] = status[2] + 2;
        if (isInhales()) status[3] = 1;
        else status[3] = 0;
        return (status[0] * 1000) + (status[1] * 100) + (status[2] * 10) + (status[3] * 1);
    }

    /**
     * inputDecision writes 9 before each route analysis; keyInput shows the angry animation when
     * the value is 2.
     */
    public void setRootInfo(int data) {
        status[0] = data;
    }

    public int getRootInfo() {
        return (status[0]);
    }

    public void setObstacle(int data) {
        status[1] = data;
    }

    public int getObstacle() {
        return (status[1]);
    }

    public int getFindBox() {
        return findBox;
    }

    /**
     * Setting 0 ends a search and also zeroes arrivalCount, so the next goal starts counting
     * again.
     */
    public void setFindBox(int findBox) {
        this.findBox = findBox;
        if (findBox==0){
            arrivalCount = 0;
        }
    }

    public int getCarryBox() {
        return carryBox;
    }

    /**
     * Setting 0 ends carrying and also zeroes arrivalCount, like setFindBox.
     */
    public void setCarryBox(int carryBox) {
        this.carryBox = carryBox;
        if (carryBox==0){
            arrivalCount = 0;
        }
    }

    public void setInhales(boolean inhales) {
        this.inhales = inhales;
    }

    public boolean isInhales() {
        return inhales;
    }

    public int getArrivalCount() {
        return arrivalCount;
    }

    public void setArrivalCount(int arrivalCount) {
        this.arrivalCount = arrivalCount;
    }

    public boolean isMustVomits() {
        return mustVomits;
    }

    public void setMustVomits(boolean mustVomits) {
        this.mustVomits = mustVomits;
    }

    public int getDestinationUnknownCount() {
        return destinationUnknownCount;
    }

    public void setDestinationUnknownCount(int destinationUnknownCount) {
        this.destinationUnknownCount = destinationUnknownCount;
    }
    /**
     * Returns the live array, not a copy, so callers can change the stick man's action and
     * direction through it.
     */
    public int[][] getmOperation() {
        return mOperation;
    }

    public int[] getInfoObstacle() {
        return infoObstacle;
    }

    public void setInfoObstacle(int[] infoObstacle) {
        this.infoObstacle = infoObstacle;
    }

    public int[] getFindBoxDirection() {
        return findBoxDirection;
    }

    public void setFindBoxDirection(int[] findBoxDirection) {
        this.findBoxDirection = findBoxDirection;
    }
    public boolean isMustInhales() {
        return mustInhales;
    }

    public void setMustInhales(boolean mustInhales) {
        this.mustInhales = mustInhales;
    }
    public boolean ismMustTurnRound() {
        return mMustTurnRound;
    }

    public void setmMustTurnRound(boolean mMustTurnRound) {
        this.mMustTurnRound = mMustTurnRound;
    }
    public int getNowAction() {
        return nowAction;
    }

    public void setNowAction(int nowAction) {
        this.nowAction = nowAction;
    }
    public int getmIdlingCount() {
        return mIdlingCount;
    }

    public void setmIdlingCount(int mIdlingCount) {
        this.mIdlingCount = mIdlingCount;
    }

    public int getmIdlingAnimation() {
        return mIdlingAnimation;
    }

    public void setmIdlingAnimation(int mIdlingAnimation) {
        this.mIdlingAnimation = mIdlingAnimation;
    }

    /**
     * 周囲のタイルを読み込む
     */
    public void lookAround() {
        // Refreshes the tile windows around the current rows and cols from map layers 0, 1, 4 and
        // 3. The 7 and 3 arguments go with the 21-tile arrays (7 × 3 = 21), and 6 and 3 go with
        // the 18-tile ones. keyInput, fallCheck and autoStopWandJudge read these arrays, so
        // this must run after each position change.
        mSurroundingsTileDoor21 = mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getmTMXLayer().get(Map.DOOR_LAYER), 7, 3, 1, 3, rows, cols);
        // blockPattern is built from the structure window read on the line before, so these two
        // steps must stay in this order.
        mSurroundingsTile21 = mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 7, 3, 1, 3, rows, cols);
        blockPattern = mMap.getBlockPattern(mSurroundingsTile21, 7, 3, 1, 2);
        mSurroundingsTileDummy = mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getmTMXLayer().get(Map.DUMMY_LAYER), 6, 3, 1, 3, rows, cols);
        setmSurroundingsTileItem(mMap.getMapAnalysisObject().getTheTileAroundTheStickMan(mMap.getmTMXLayer().get(Map.ITEM_LAYER), 6, 3, 1, 3, rows, cols));
    }

    /**
     * スルーワンド中・ワープドア中は専用の入力処理を使う
     *
     * @return int
     */
    public int ActionDecide() {
        int setAction;
        // Both modes return -1 from the through-wand input; their effect is the direction they
        // write into mOperation[NOW][DIRECTION].
        if (isThroughWand() || isWarpDoorIn()){
            setAction = isThroughWandKeyInput();
        }else {
            setAction = keyInput();
        }
        return setAction;
    }

    /**
     * 次の行動を決める
     *
     * @return
     */
    private int keyInput() {
        /**
         * プレイヤー時
         */
        if (no == mE3Activity.getmStickManNo()) {
            int autoStopWandCheck = autoStopWandCheck(this, mMap);
            // Boxes fall only when the judge result is 0; a stop wand or a wandless fall in this
            // frame skips the box fall.
            if (autoStopWandCheck==0) {
                mMap.getmObjectCommon().getmObjectFall().boxFall();
            }
            mE3Activity.getmItem().itemHitCheck();//アイテム判定する処理
            changeBGMCheck(mMap.getMapLayers().get(Map.STRUCTURE_LAYER));//ＢＧＭ変更するとこ
            instructionCheck();
        } else if (isStopWand()) {
        }
        // Runs for every stick man with the bothSidesCheck and underCheck values left by the
        // previous call, since both are updated later in this method.
        mMap.getmObjectCommon().objectActionCheck((int) rows, (int) cols, bothSidesCheck, underCheck, mOperation[0][1]); //オブジェクトチェック
        mMap.getmObjectCommon().getmObjectCollapse().objectDeleteCheck(mSurroundingsTile21, 13);
        int cic;
        // The first true check wins: no-cancel mode, then RETRY, GOAL, WARPDOOR and CLUSHWAND,
        // before any fall, wand or movement handling.
        if (mNoCancellation) {
            cic = -1;
        } else if (getmE3Activity().stickmanActionCheck(this, CommonData.ACTION_INDEX.get("RETRY"))) {
            cic = CommonData.ACTION_INDEX.get("RETRY");
        } else if (mE3Activity.stickmanActionCheck(this, CommonData.ACTION_INDEX.get("GOAL"))) {
            cic = CommonData.ACTION_INDEX.get("GOAL");
        } else if (getmE3Activity().stickmanActionCheck(this, CommonData.ACTION_INDEX.get("WARPDOOR"))){
            cic = CommonData.ACTION_INDEX.get("WARPDOOR");
        }else if (getmE3Activity().stickmanActionCheck(this, CommonData.ACTION_INDEX.get("CLUSHWAND"))){
            cic = CommonData.ACTION_INDEX.get("CLUSHWAND");
        } else {
            // Route decisions from inputDecision become button presses here, which
            // buttonPushedStickMan consumes later in this call.
            if (isMustInhales()) {
                setPushInhalesButton(true);
                if (isInhales()){
                    stickmanActionCheck=false;
                }
            }
            if (isMustVomits()) {
                setPushVomitsButton(true);
                stickmanActionCheck=false;
            }

            // Both arrays hold one flag per window cell; cell 13 is the one fallCheck looks at.
            boolean[] mapValues = mMap.xmlTagValue(getmSurroundingsTile21(), mMap.XML_TAG_INDEX.get("MOVE"), true);
            boolean[] ladderTopValue = mMap.xmlTagValue(mSurroundingsTile21, mMap.XML_TAG_INDEX.get("LADDER_TOP"), false);
           // A fall returns before wand and movement input, so nothing else can be chosen while
           // the fall condition holds.
           if (fallCheck(ladderTopValue, mapValues)){
               cic = CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
               return cic;
           }else {
               setUnderCheck(false);
           }

            // -1 means no wand button is pressed for this stick man.
            int wbp = mController.wandButtonPushed(no);
            if (wbp != -1) {
                // The CLUSH wand is returned without a stock check or consumption.
                if (wbp == Controller.CLUSH){
                    cic = CommonData.ACTION_INDEX.get("CLUSHWAND");
                }else {
                    MagicWandItem wandItem = new MagicWandItem(mE3Activity, mController);
                    // A new MagicWandItem is built for each press; wandQuantityCheck consumes the
                    // stock through DecreaseWand. When that fails, setShop records the wand and
                    // the stick man stops.
                    if (wandQuantityCheck(wbp, wandItem)) {//ワンドの在庫・数が存在する場合
                        switch (wbp) {
                            case Controller.COOLIER://クーリアワンド
                                cic = CommonData.ACTION_INDEX.get("COOLIERWAND");
                                return cic;
                            case Controller.JUMP://ジャンプワンド
                                cic = CommonData.ACTION_INDEX.get("JUMPWAND");
                                return cic;
                            case Controller.STOP://停止ワンド
                                cic = CommonData.ACTION_INDEX.get("STOPWAND");
                                return cic;
                            case Controller.THROUGH://スルーワンド
                                cic = CommonData.ACTION_INDEX.get("THROUGHWAND");
                                return cic;
                            default:
                                break;
                        }
                    } else {
                        setShop(true, wbp);
                    }
                    // Reached when the stock check failed, or when a wand outside the switch
                    // passed it (its stock already consumed); both end in STOP.
                    cic = CommonData.ACTION_INDEX.get("STOP");
                }
            } else {
                stickmanActionCheck = true;
                // Returns a ladder action or -1; for -1 it has already set the direction or
                // cleared stickmanActionCheck.
                cic = controllerInputCheck();
                if (cic==-1) {//上下アクションのない場合の入力受付処理
                    int buttonPushed = buttonPushedStickMan();//ボタンを押したときのチェック
                    if (buttonPushed != -1) {
                        cic = buttonPushed;
                    } else {
                        int lrsc = leftRightAndStopCheck(stickmanActionCheck, mapValues,ladderTopValue);// 移動処理すべて
                        if (lrsc != -1){
                            cic = lrsc;
                        }else {
                            //無操作
                            int idling = getmIdlingCount();
                            int SLEEP_AWAKE_GATE = 500;
                            setmIdlingCount(idling + 1);
                            if (mMap.getMapAnalysisObject().ismAreaUpdating()) {
                                cic = CommonData.ACTION_INDEX.get("HANDSTAND");
                            } else if (getRootInfo()==2){
                                cic = CommonData.ACTION_INDEX.get("ANGRY");
                            } else if (idling < SLEEP_AWAKE_GATE) {
                                cic = CommonData.ACTION_INDEX.get("STOP");
                            } else {
                                if (idling == SLEEP_AWAKE_GATE) {
                                    Random rnd = new Random();
                                    setmIdlingAnimation(rnd.nextInt(1));
                                } else {
                                    final int AWAKE_GATE = 502;
                                    setmIdlingCount(AWAKE_GATE);
                                }
                                switch (getmIdlingAnimation()) {
                                    case 0:
                                        cic = CommonData.ACTION_INDEX.get("SLEEP");
                                        break;
                                    default:
                                        cic = CommonData.ACTION_INDEX.get("STOP");
                                        break;
                                }
                            }
                        }
                    }
                }
            }

        }
        return cic;
    }

    /**
     * Passes on 0, 1 or 2 from autoStopWandJudge, and any other value becomes 0. In keyInput
     * only 0 lets the box fall run.
     */
    private int autoStopWandCheck(StickMan mStickMan, Map mMap) {
        int result = 0;
        int check = autoStopWandJudge(mStickMan);
        switch (check) {
            case 0 :
                result = 0;
                break;
            case 1 :
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            default:
                break;
        }
        if (mStickMan.getArrivalCount() > 100) {

        }
        return result;
    }

    /** 自動停止ワンドの判定 0:何もしない 1:ワンドなしで落下 2:停止ワンドを使う */
    private int autoStopWandJudge(StickMan mStickMan){
        TMXTile[] playerSurroundingsTile = mStickMan.getmSurroundingsTile21();
        int[] gid = {playerSurroundingsTile[4].getGID()
            ,playerSurroundingsTile[7].getGID()
        };
        int result = 0;
        if (mE3Activity.getWideUseAlertDialog() != null && mE3Activity.getWideUseAlertDialog().isShowing()){
            result = 0;
        }else if (mStickMan.isStopWand()) {
            result = 0;
        } else if ((gid[NOW]==105||gid[NOW]==106||gid[NOW]==125||gid[NOW]==131)
                &&(gid[PREVIOUS]==0||gid[PREVIOUS]>61)&&!mStickMan.preventJustCrashed) {
            MagicWandItem wandClass = new MagicWandItem(mE3Activity, mController);
            // With wands in stock, the miracle count is set, STOP is left pushed on the controller
            // and buttonAction is raised, giving 2.
            if (wandClass.getTotalWand() > 0) {
                mStickMan.getCount().setMiracleCount(wandClass.getTotalWand());
                mStickMan.mController.setPushWandButton(Controller.STOP);
                mStickMan.setButtonAction(true);
                result = 2;
            } else if (mStickMan.getAutoStopWandCancelTime() + 10000L <System.currentTimeMillis()){
                if (mStickMan.getAutoStopWandCancelTime()==0) {
                    System.currentTimeMillis();
                }
                setJustCrashed(true);
                result = 1;
            }
        }
        return result;
    }
    /** 足元が移動可能でラダーの上端でなければ落下 */
    private boolean fallCheck(boolean[] ladderTopValue, boolean[] mapValues) {
        boolean result = false;
        // Falls when cell 13 is marked as movable and is not a ladder top, so standing over a
        // ladder top does not fall.
        if (mapValues[13] && !ladderTopValue[13]){
            result = true;
        }
        return result;
    }
    /** ラダー関連と左右入力の判定 */
    private int controllerInputCheck(){
        int cx = this.cx;
        switch (cx){
            case 1://RIGHT
                mOperation[0][1] = RIGHT;
                break;
            case -1://LEFT
                mOperation[0][1] = LEFT;
                break;
            case -2://DOWN
                if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("LADDER_DOWN"))) {
                    return CommonData.ACTION_INDEX.get("LADDER_DOWN");
                } else {
                    stickmanActionCheck=false;
                }
                break;
            case 2://UP
                if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("LADDER_UP_END1"))) {
                    return CommonData.ACTION_INDEX.get("LADDER_UP_END1");
                } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("LADDER_UP"))) {
                    return CommonData.ACTION_INDEX.get("LADDER_UP");
                } else {
                    stickmanActionCheck=false;
                }
                break;
            case 0:
                setBothSidesCheck(true);
                stickmanActionCheck=false;
                break;
            default:
                break;
        }
        return -1;
    }
    /** ボタン（キック・吸い込み・吐き出し）のチェック */
    private int buttonPushedStickMan() {
        boolean mPlayer = no==mE3Activity.getmStickManNo();
        boolean inhales = false;
        boolean vomits = false;
        boolean kick = getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("KICK"));
        boolean inhales1 = getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("INHALES1"));
        boolean inhales2 = getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("INHALES2"));
        boolean vomits1 = getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("VOMITS1"));
        boolean vomits2 = getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("VOMITS2"));
        if (mPlayer) {
            mController.getKickSprite().setVisible(kick);
            if (inhales1 || inhales2) {
                inhales = true;
            }
            mController.getmInhalesSprite().setVisible(inhales);
            if (vomits1 || vomits2) {
                vomits = true;
            }
            mController.getmVomitsSprite().setVisible(vomits);
        }
        if (pushInhalesButton   && !isInhales()) {
            // The push flag is cleared before the variants are tested, so a push with neither
            // inhale possible is dropped, and keyInput raises it again next call only while
            // mustInhales holds.
            setPushInhalesButton(false);
            if (inhales2) {
                return CommonData.ACTION_INDEX.get("INHALES2");
            }else if (inhales1) {
                return CommonData.ACTION_INDEX.get("INHALES1");
            }
        } else if (isPushVomitsButton() && isInhales()) {
            // As with inhaling, the vomit push is consumed even when neither variant fits; the
            // stick man then waits and the line is logged.
            setPushVomitsButton(false);
            if (vomits1) {
                return CommonData.ACTION_INDEX.get("VOMITS1");
            } else if (vomits2) {
                return CommonData.ACTION_INDEX.get("VOMITS2");
            }else {
                L.d("吐けない 棒人間No. " + getColor(no) + " 吐けないので待つ " + mOperation[0][1]);
            }
        } else if (mustKick) {
            if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("KICK"))) {
                return CommonData.ACTION_INDEX.get("KICK");
            } else {
                mustKick = false;
            }
        }
        // buttonAction is cleared only on this no-button path; a returned action leaves it as it
        // was.
        setButtonAction(false);
        return -1;
    }
    /** 最後に通常移動の判定 */
    private int leftRightAndStopCheck(boolean stickmanActionCheck, boolean[] mapValues, boolean[] ladderTopValue) {
        int result = -1;
        if (mMustTurnRound){
            stickmanActionCheck=true;
            // Negated on each call while mMustTurnRound stays true, e.g. RIGHT 1 becomes LEFT -1,
            // then 1 again.
            mOperation[0][1]=mOperation[0][1]*-1;
        }
        if (stickmanActionCheck&&(mOperation[0][1] == LEFT || mOperation[0][1] == RIGHT)) {
            if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("TURNROUND"))) {
                result = CommonData.ACTION_INDEX.get("TURNROUND");
            } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("CLIMB2"))) {
                result = CommonData.ACTION_INDEX.get("CLIMB2");
            } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("CLIMB1"))) {
                result = CommonData.ACTION_INDEX.get("CLIMB1");
            } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("WALK"))) {
                result = CommonData.ACTION_INDEX.get("WALK");
            } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("JUMPOFF2"))) {
                result = CommonData.ACTION_INDEX.get("JUMPOFF2");
            } else if (getmE3Activity().stickmanActionCheck(StickMan.this, CommonData.ACTION_INDEX.get("JUMPOFF"))) {
                result = CommonData.ACTION_INDEX.get("JUMPOFF");
            }else {
                setBothSidesCheck(true);
            }
        }
        return result;
    }

    /**
     * Reads the controller's CX directly, not the cx field, and stops at the map edges: left needs
     * rows above 0, right needs rows below columns - 1. With 20 columns, rows 19.0 gives direction
     * 0. Returns -1 in every case.
     */
    private int isThroughWandKeyInput() {
        switch (mController.getCX()) {
            case -1:// LEFT
                if (rows>0.0F) {
                    mOperation[0][1] = LEFT;
                }else {
                    mOperation[0][1] = 0;
                }
                break;
            case 1:// RIGHT
                TMXLayer mTMXLayerMain = mMap.getMapLayers().get(Map.STRUCTURE_LAYER);
                if (rows<mTMXLayerMain.getColumns()-1) {
                    mOperation[0][1] = RIGHT;
                }else {
                    mOperation[0][1] = 0;
                }
                break;
            default:
                mOperation[0][1] = 0;
                break;
        }
        return -1;
    }

    /** メインで使用 */
    public int inputDecision() {
        int[] cx = new int[2];
        if (mNoCancellation) {
            // The array is fresh, so no-cancel mode returns 0 without any analysis.
            cx[0] = cx[0];
        } else {
            int destinationX;
            int destinationY;
            if (no == mE3Activity.getmStickManNo()) {
                destinationX = mE3Activity.getTouchX();
                destinationY = mE3Activity.getTouchY();
            } else {
                destinationX = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getIntRows();
                destinationY = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getIntCols();
            }
            setRootInfo(9);
            mController.getTouchPointAnimatedSprite()[no].setVisible(true);
            cx = mMap.getMapAnalysisObject().arriveIfYouGoNext(this, destinationX, destinationY);
            switch (cx[0]) {
                case 0:
                    if (no != mE3Activity.getmStickManNo()) {
                        mController.getTouchPointAnimatedSprite()[no].setVisible(false);
                    }
                    break;
                case -99:
                    mController.getTouchPointAnimatedSprite()[no].setVisible(true);
                    // While searching and not inhaling, findBox replaces the result and a 2 in
                    // cx[1] requests an inhale; if the stick man is already inhaling, it is told
                    // to vomit first.
                    if (getFindBox() != 0) {
                        if (!isInhales()){
                            L.d(getColor(no)+" 箱を探している "+cx[0]+" "+cx[1]+" arrivalCount = "+getArrivalCount());
                            cx = mMap.getMapAnalysisObject().findBox(this, getFindBox(), getFindBoxDirection());
                            if (cx[1] == 2) {
                                setMustInhales(true);
                            }
                        }else{
                            setMustVomits(true);
                            L.d(getColor(no)+" 箱を探しているのに箱を吸っている "+cx[0]+" "+cx[1]+" arrivalCount = "+getArrivalCount());
                        }
                    } else if (getCarryBox() != 0) {
                        // When turning round while carrying, the returned direction is the old one
                        // while mOperation already holds the reversed one.
                        if (mMustTurnRound){
                            stickmanActionCheck=true;
                            cx[0] = mOperation[0][1];
                            mOperation[0][1] = mOperation[0][1]* -1;
                        }else if (isInhales()){
                            cx = mMap.getMapAnalysisObject().carryBox(this, getCarryBox(), getFindBoxDirection());
                            if (cx[1] == 3) {
                                setMustVomits(true);
                            }
                            L.d(getColor(no)+" 箱を運んでいる "+cx[0]+" "+cx[1]+" arrivalCount = "+getArrivalCount());
                        }else{
                            // Carrying without inhaling only asks the map analysis to update.
                            mMap.getMapAnalysisObject().setUpdate(true);
                            L.d(getColor(no)+" 箱を運んでいるのに箱を吸っていない "+cx[0]+" "+cx[1] + " inhales "+ isInhales()+ " carryBox = "+getCarryBox()+" arrivalCount = "+getArrivalCount());
                        }
                    } else {
                        // Arrival is counted only when the area analysis gives 0 and no update is
                        // pending.
                        cx[0] = mMap.getMapAnalysisObject().areaAnalysis(this, destinationX, destinationY);
                        if (cx[0] == 0&&(!mMap.getMapAnalysisObject().isUpdate())) {
                            setArrivalCount(getArrivalCount() + 1);
                        }
                    }
                    // The marker tile for -99 comes from infoObstacle entries 4 and 5 as left by
                    // the analysis.
                    mController.getTouchPointTiled()[no][0] = getInfoObstacle()[4];
                    mController.getTouchPointTiled()[no][1] = getInfoObstacle()[5];
                    break;
                case LEFT:
                case RIGHT:
                    mController.getTouchPointTiled()[no][0] = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getIntRows();
                    mController.getTouchPointTiled()[no][1] = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getIntCols();
                    break;
                default:
                    break;
            }
            int status = getStatusDisplay();
            if (oldStatus!=status) {
                oldStatus = status;
                L.d("inputDecision " + getColor(no) + " ステータス " + status);
            }
        }

        return cx[0];
    }

    /**
     * Checks the stick man's tile and the one above it (cols - 1), so a point is picked up on
     * either row.
     */
    private void instructionCheck() {
        int checkPointX = getIntRows();
        int checkPointY = getIntCols();
        instructionPointCheck(checkPointX, checkPointY);
        // 1マス上も調べる
        checkPointY -= 1;
        instructionPointCheck(checkPointX, checkPointY);
    }

    /**
     * Each entry is [command, argument, y, x]. A match posts a message only for command 0, with
     * what 0 and arg1 the argument, to the activity's instruction handler after 100 ms. Any
     * matched entry is set to -1 in all four slots, so it cannot match a non-negative position
     * again.
     */
    private void instructionPointCheck(int checkPointX, int checkPointY) {
        ArrayList<ArrayList<Integer>> instructionPointList = mMap.getInstructionPointList();
        for (int i = 0; i < instructionPointList.size(); i++) {
            // [0]命令, [1]引数, [2]y, [3]x
            ArrayList<Integer> instructionPoint = instructionPointList.get(i);
            int indexY = instructionPoint.get(2);
            int indexX = instructionPoint.get(3);
            if (checkPointX == indexX && checkPointY == indexY) {
                int command = instructionPoint.get(0);
                if (command == 0) {
                    int instruction = instructionPoint.get(1);
                    Message message = new Message();
                    message.what = instructionPoint.get(0);
                    message.arg1 = instructionPoint.get(1);
                    GreatMission3E3Activity.getInstructionHandler().sendMessageDelayed(message, 100);
                }
                instructionPoint.set(0, -1);
                instructionPoint.set(1, -1);
                instructionPoint.set(2, -1);
                instructionPoint.set(3, -1);
                instructionPointList.set(i, instructionPoint);
                mMap.setInstructionPointList(instructionPointList);
            }
        }
    }

    /**
     * Checks the current tile and the one above for both BGM and sound points.
     */
    private void changeBGMCheck(TMXLayer mTMXLayer) {
        int checkPointX = getIntRows();
        int checkPointY = getIntCols();
        bgmChange(checkPointX, checkPointY);
        seChange(checkPointX, checkPointY);
        checkPointY -= 1;
        bgmChange(checkPointX, checkPointY);
        seChange(checkPointX, checkPointY);
    }

    /**
     * Each entry is [time, y, x]. A match stores delayTime = time × 10 and bgmRes = the entry's
     * index, so the list order decides the music played, then clears the entry so it fires once.
     */
    private void bgmChange(int checkPointX, int checkPointY) {
        ArrayList<ArrayList<Integer>> bgmChangePointList = mMap.getBgmChangePointList();
        for (int i = 0; i < bgmChangePointList.size(); i++) {
            // [0]時間, [1]y, [2]x
            ArrayList<Integer> bgmChangePoint = bgmChangePointList.get(i);
            int time = bgmChangePoint.get(0);
            int indexY = bgmChangePoint.get(1);
            int indexX = bgmChangePoint.get(2);
            if (checkPointX == indexX && checkPointY == indexY) {
                delayTime = time * 10;
                bgmRes = i;
                bgmChangePoint.set(0, -1);
                bgmChangePoint.set(1, -1);
                bgmChangePoint.set(2, -1);
                bgmChangePointList.set(i, bgmChangePoint);
                mMap.setBgmChangePointList(bgmChangePointList);
                // A poll is started only when none is alive for this instance, and the shared
                // reference is pointed here so bgmHandler reads the values just written.
                if (!bgmHandlerIsAlive) {
                    mStickManWR = new WeakReference<StickMan>(this);
                    bgmHandlerIsAlive = true;
                    Message message = new Message();
                    message.what = BGMHANDLER_MESSAGE_WHAT;
                    bgmHandler.sendMessageDelayed(message,BGMHANDLER_REPEAT_INTERVAL);
                }
            }
        }
    }

    /**
     * Each entry is [time, y, x] like the BGM list, but only x and y are read; the entry's index
     * selects the sound and the entry is cleared so it plays once.
     */
    private void seChange(int checkPointX, int checkPointY) {
        ArrayList<ArrayList<Integer>> seChangePointList = mMap.getSeChangePointList();
        for (int i = 0; i < seChangePointList.size(); i++) {
            // [1]y, [2]x
            ArrayList<Integer> seChangePoint = seChangePointList.get(i);
            int indexY = seChangePoint.get(1);
            int indexX = seChangePoint.get(2);
            if (checkPointX == indexX && checkPointY == indexY) {
                Se.getInstance().se(i);
                seChangePoint.set(0, -1);
                seChangePoint.set(1, -1);
                seChangePoint.set(2, -1);
                seChangePointList.set(i, seChangePoint);
                mMap.setSeChangePointList(seChangePointList);
            }
        }
    }

    /**
     * 入力された番号のみvisibleみせる他消す
     *
     * @param no
     */
    public void setSpriteVisibleChange(int no) {
        for (int i = 0; i < mVisibleBoolean.length; i++) {
            if (i == no) {

                mVisibleBoolean[no] = true;
                mAnimatedSprite[no].setVisible(true);
            } else {

                mVisibleBoolean[i] = false;
                mAnimatedSprite[i].setVisible(false);
            }

        }
    }

    /**
     * 表示（visibility）を全て止める
     */
    public void spriteInvisible() {
        for (int i = NORMAL; i < mVisibleBoolean.length; i++) {
            mVisibleBoolean[i] = false;
            mAnimatedSprite[i].setVisible(false);
        }
    }

    /**
     * ドアのタイルのとき位置を1マス左にずらす
     *
     * @param gid
     */
    public void doorPositionSet(int gid) {
        // A gid of 84 or more moves the stick man one tile left, e.g. rows 10.0 becomes 9.0.
        if (gid >= 84 || gid == 97) {
            setRows(rows-1);
        }
    }

    /**
     * ワンド打ったときの処理
     */
    public void wandCounter() {
        setPointDraw(true);
        getCount().setWandCount(getCount().getWandCount()+1);
    }

    /**
     * Resets inhaling, box and forced-action state; setFindBox(0) and setCarryBox(0) already zero
     * arrivalCount. Direction, findBoxDirection and mMustTurnRound are left as they are.
     */
    public void statusInitilize() {
        setInhales(false);
        setFindBox(0);
        setCarryBox(0);

        setMustInhales(false);
        setMustVomits(false);
        setArrivalCount(0);
        setMove(false);
        mustKick = false;
    }

    /**
     * Restarts the animation only when the action changed or the direction changed to a non-zero
     * value. It plays Frames[Animation] on the first visible sprite with 10L as the duration
     * argument, so OnLoadScene must have run.
     */
    public void changeAnimation() {
        if (   (mOperation[PREVIOUS][ACTION] != mOperation[NOW][ACTION])
            ||((mOperation[PREVIOUS][DIRECTION] != mOperation[NOW][DIRECTION])&&(mOperation[NOW][DIRECTION]!=0))){
            for (int i = 0; i < mVisibleBoolean.length; i++) {
                if (mVisibleBoolean[i]) {
                    mAnimatedSprite[i].animate(10L, Frames[Animation]);
                    break;
                }
            }
        }
        // PREVIOUS is updated after the comparison. Example: NOW (WALK, 0) and PREVIOUS (WALK,
        // RIGHT) cause no restart and PREVIOUS keeps RIGHT.
        mOperation[PREVIOUS][ACTION] = mOperation[NOW][ACTION];
        if (mOperation[NOW][DIRECTION] != 0) {
            mOperation[PREVIOUS][DIRECTION] = mOperation[NOW][DIRECTION];
        }
    }

    /** 左向きのときは左用のアニメーション番号にする */
    public void animationDirectionSet() {
        // && binds tighter than ||: left facing, or STOP with a previous left facing, moves to the
        // left animation one slot up. Called once after setStickManAction; a second call would add
        // another 1.
        if (mOperation[NOW][DIRECTION] == LEFT||
                mOperation[NOW][ACTION] == CommonData.ACTION_INDEX.get("STOP") && mOperation[PREVIOUS][DIRECTION] == LEFT){
            Animation += 1;
        }
    }

    public void setStickManAction(int action, int animation, int status) {

        mOperation[NOW][ACTION] = action;
        Animation = animation;
        // Status 1 while inhaling moves to the box variant, e.g. STOP_R 0 + 22 = 22;
        // animationDirectionSet then adds 1 for STOP_L_BOX 23.
        if (status == 1&&isInhales()){
            Animation+=BOX_STATUS;
        }
    }

    /**
     * Gives 6 for LEFT and 8 for RIGHT or no direction, read from mOperation at the given row and
     * column.
     */
    public int objectCheckPoint(int time, int content) {

        int checkPoint;
        if (mOperation[time][content] == LEFT) {
            checkPoint = 6;
        } else {
            checkPoint = 8;
        }
        return checkPoint;
    }

    /**
     * テクスチャを読み込む
     */
    public void OnLoadResources(int stickmanNo) {
        // Numbers above 7 fall back to texture set 0 for the normal and door sprites; the wand
        // textures use the field no, not this argument.
        if (stickmanNo > 7) {
            stickmanNo = 0;
        }
        /** 通常サイズ */
        mSpriteType[NORMAL][WIDTH] = 20;
        mSpriteType[NORMAL][HEIGHT] = 40;
        String fileName = "stickman" + stickmanNo;
        mTiledTexture[NORMAL] = new TiledTexture(fileName + ".png", mSpriteType[NORMAL][WIDTH],
                mSpriteType[NORMAL][HEIGHT], 0, 0,
                0, mE3Activity);

        /** ドア化サイズ */
        mSpriteType[DOOR][WIDTH] = 40;
        mSpriteType[DOOR][HEIGHT] = 60;
        fileName = "stickman_door" + stickmanNo;
        mTiledTexture[DOOR] = new TiledTexture(fileName + ".png", mSpriteType[DOOR][WIDTH],
                mSpriteType[DOOR][HEIGHT], 0, 0,
                0, mE3Activity);

        /** 個別ワンドサイズ */
        mSpriteType[S40X40][WIDTH] = 40;
        mSpriteType[S40X40][HEIGHT] = 40;
        mTiledTexture[S40X40] = new TiledTexture("stickman" + no + "_wand_40x40.png",
                mSpriteType[S40X40][WIDTH],
                mSpriteType[S40X40][HEIGHT], 0, 0,
                0, mE3Activity);

        /** 個別ワンドサイズ */
        mSpriteType[S20X60][WIDTH] = 20;
        mSpriteType[S20X60][HEIGHT] = 60;
        mTiledTexture[S20X60] = new TiledTexture("stickman" + no + "_wand_20x60.png",
                mSpriteType[S20X60][WIDTH],
                mSpriteType[S20X60][HEIGHT], 0, 0,
                0, mE3Activity);

    }
    /** アニメーションごとのフレーム */
    public ArrayList<Frame>[] Frames;
    /** フレームを組み立ててスプライトのDrawableリストを返す */
    public ArrayList<Drawable> OnLoadScene() {
        ArrayList<Frame>[] Frames = new ArrayList[70];
        for (int i = 0; i < Frames.length; i++) {
            Frames[i] = new ArrayList<Frame>();
        }

        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")].add(new Frame(6, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")].add(new Frame(7, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")].add(new Frame(8, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L")].add(new Frame(9, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L")].add(new Frame(6, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L")].add(new Frame(7, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R")].add(new Frame(0, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R")].add(new Frame(1, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R")].add(new Frame(2, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L")].add(new Frame(3, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L")].add(new Frame(4, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L")].add(new Frame(5, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")].add(new Frame(0, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")].add(new Frame(1, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")].add(new Frame(2, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_R")].add(new Frame(3, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_L")].add(new Frame(4, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_L")].add(new Frame(5, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_L")].add(new Frame(6, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB2_L")].add(new Frame(7, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R")].add(new Frame(0, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R")].add(new Frame(1, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R")].add(new Frame(2, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L")].add(new Frame(3, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L")].add(new Frame(4, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L")].add(new Frame(5, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R")].add(new Frame(0, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R")].add(new Frame(1, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L")].add(new Frame(4, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L")].add(new Frame(5, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R")].add(new Frame(2, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R")].add(new Frame(2, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L")].add(new Frame(6, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L")].add(new Frame(6, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R")].add(new Frame(3, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_L")].add(new Frame(7, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION")].add(new Frame(14, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION")].add(new Frame(15, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION")].add(new Frame(16, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_ANIMATION")].add(new Frame(17, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END1_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END1_ANIMATION")].add(new Frame(18, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_ANIMATION")].add(new Frame(19, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_ANIMATION")].add(new Frame(18, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")].add(new Frame(17, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")].add(new Frame(16, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")].add(new Frame(15, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_DOWN_END_ANIMATION")].add(new Frame(14, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_R")].add(new Frame(8, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_R")].add(new Frame(9, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_R")].add(new Frame(10, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_L")].add(new Frame(11, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_L")].add(new Frame(12, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("KICK_L")].add(new Frame(13, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")].add(new Frame(10, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")].add(new Frame(11, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")].add(new Frame(12, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")].add(new Frame(13, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_R_BOX")].add(new Frame(14, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")].add(new Frame(15, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")].add(new Frame(16, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")].add(new Frame(17, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")].add(new Frame(18, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_L_BOX")].add(new Frame(19, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R_BOX")].add(new Frame(8, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R_BOX")].add(new Frame(9, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R_BOX")].add(new Frame(10, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_R_BOX")].add(new Frame(11, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L_BOX")].add(new Frame(12, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L_BOX")].add(new Frame(13, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L_BOX")].add(new Frame(14, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("WALK_L_BOX")].add(new Frame(15, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R_BOX")].add(new Frame(6, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R_BOX")].add(new Frame(7, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R_BOX")].add(new Frame(8, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_R_BOX")].add(new Frame(9, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L_BOX")].add(new Frame(10, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L_BOX")].add(new Frame(11, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L_BOX")].add(new Frame(12, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLIMB_L_BOX")].add(new Frame(13, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R_BOX")].add(new Frame(6, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R_BOX")].add(new Frame(7, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R_BOX")].add(new Frame(8, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_R_BOX")].add(new Frame(9, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L_BOX")].add(new Frame(7, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L_BOX")].add(new Frame(8, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L_BOX")].add(new Frame(9, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF_L_BOX")].add(new Frame(10, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R_BOX")].add(new Frame(8, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_R_BOX")].add(new Frame(9, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L_BOX")].add(new Frame(12, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_L_BOX")].add(new Frame(13, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R_BOX")].add(new Frame(10, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_R_BOX")].add(new Frame(10, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L_BOX")].add(new Frame(14, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALLING_L_BOX")].add(new Frame(14, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_R_BOX")].add(new Frame(11, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_L_BOX")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPOFF2_FALL_END_L_BOX")].add(new Frame(15, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_R")].add(new Frame(0, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_R")].add(new Frame(1, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_R")].add(new Frame(2, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_L")].add(new Frame(3, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_L")].add(new Frame(4, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES1_L")].add(new Frame(5, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_R")].add(new Frame(6, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_R")].add(new Frame(7, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_R")].add(new Frame(8, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_L")].add(new Frame(9, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_L")].add(new Frame(10, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS1_L")].add(new Frame(11, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_R")].add(new Frame(12, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_R")].add(new Frame(13, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_R")].add(new Frame(14, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_L")].add(new Frame(15, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_L")].add(new Frame(16, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("INHALES2_L")].add(new Frame(17, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_R")].add(new Frame(18, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_R")].add(new Frame(19, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_R")].add(new Frame(20, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_L")].add(new Frame(21, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_L")].add(new Frame(22, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("VOMITS2_L")].add(new Frame(23, 6));
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].add(new Frame(20, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].add(new Frame(21, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].add(new Frame(22, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].add(new Frame(23, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("RETRY_ANIMATION")].add(new Frame(24, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION")].add(new Frame(0, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION")].add(new Frame(1, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION")].add(new Frame(2, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND_WALK_ANIMATION")].add(new Frame(3, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_R")].add(new Frame(4, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_R")].add(new Frame(5, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_L")].add(new Frame(6, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("SPEED_UP_L")].add(new Frame(7, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END2_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("LADDER_UP_END2_ANIMATION")].add(new Frame(19, 5));
        Frames[ANIMATION_TEXTURE_INDEX.get("ANGRY")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("ANGRY")].add(new Frame(8, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("ANGRY")].add(new Frame(9, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("ANGRY")].add(new Frame(10, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("HANDSTAND")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("HANDSTAND")].add(new Frame(11, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("HANDSTAND")].add(new Frame(12, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("HANDSTAND")].add(new Frame(13, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("HANDSTAND")].add(new Frame(14, 7));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(0, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(1, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(2, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(3, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(4, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(5, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(6, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(7, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(8, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(9, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(10, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(11, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(12, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(13, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(14, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(15, 8));
        Frames[ANIMATION_TEXTURE_INDEX.get("SLEEP")].add(new Frame(16, 8));

        Frames[ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION")].add(new Frame(12, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION")].add(new Frame(13, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION")].add(new Frame(14, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARPDOORIN_ANIMATION")].add(new Frame(15, 2));

        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("START_ANIMATION")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("GOAL_ANIMATION")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("DUMMY_ANIMATION")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(0, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(1, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(2, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(3, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(4, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_START_ANIMATION")].add(new Frame(4, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(0, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(1, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(2, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(3, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(4, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("WARP_GOAL_ANIMATION")].add(new Frame(4, 4));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_R")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("COOLIERWAND_L")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_R")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("CLUSHWAND_L")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(0, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(1, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(2, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(3, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(4, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(5, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(6, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_R")].add(new Frame(7, 0));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(0, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(1, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(2, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(3, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(4, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(5, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(6, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("JUMPWAND_L")].add(new Frame(7, 1));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(0, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(1, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(2, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(3, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(4, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(5, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(6, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("STOP_WAND")].add(new Frame(7, 2));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")] = new ArrayList<Frame>();
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].add(new Frame(0, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].add(new Frame(1, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].add(new Frame(2, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].add(new Frame(3, 3));
        Frames[ANIMATION_TEXTURE_INDEX.get("THROUGH_WAND")].add(new Frame(4, 3));
        // Frames is published only once complete, so changeAnimation never sees a half-built
        // table.
        this.Frames = Frames;
        mOperation[NOW][DIRECTION] = RIGHT;
        ArrayList<Drawable> drawable_list = new ArrayList<Drawable>();
        // Creates one sprite per texture at 0,0, hidden, in slot order NORMAL, DOOR, S40X40,
        // S20X60; OnLoadResources must have filled mTiledTexture first.
        for (int i = 0; i < ANIMATEDSPRITE_NUM; i++) {
            mAnimatedSprite[i] = new AnimatedSprite(mTiledTexture[i], 0, 0);
            mAnimatedSprite[i].setVisible(false);
            drawable_list.add(mAnimatedSprite[i]);
        }
        return drawable_list;
    }

    /**
     * Returns the result of DecreaseWand for this button's CommonData.wandConsumption entry;
     * keyInput treats true as stock available and false as a trip to the shop.
     */
    boolean wandQuantityCheck(int pushWandButton, MagicWandItem wandItem) {
        boolean flag = false;
        if (wandItem.DecreaseWand(CommonData.wandConsumption[pushWandButton])) {
            flag = true;
        }
        return flag;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean isMove() {
       return this.move;
    }

    /**
     * Records the wand whose stock ran out together with the shop flag.
     */
    public void setShop(boolean shop, int selectedWand) {
        this.shop = shop;
        this.selectedWand = selectedWand;
    }

    public boolean isShop() {
        return shop;
    }
    public void setRetry(boolean retry){
        this.retry = retry;
    }
    public boolean isRetry(){
        return this.retry;
    }

    public int getSelectedWand() {
        return selectedWand;
    }

    public void setJumpPointX(int jumpPointX) {
        this.jumpPointX = jumpPointX;
    }
    public int getJumpPointX() {
        return jumpPointX;
    }
    public void setJumpPointY(int jumpPointY) {
        this.jumpPointY = jumpPointY;
    }

    public int getJumpPointY() {
        return jumpPointY;
    }

    public void setThroughWand(boolean throughWand) {
        this.throughWand = throughWand;
    }
    public boolean isThroughWand() {
        return this.throughWand;
    }

    public void setFpsChange(boolean fpsChange) {
        this.fpsChange = fpsChange;
    }

    public boolean isFpsChange() {
        return fpsChange;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }
    public boolean isDummy() {
        return dummy;
    }

    public void setButtonAction(boolean buttonAction) {
        this.buttonAction = buttonAction;
    }

    public boolean isButtonAction() {
        return buttonAction;
    }

    public void setPointDraw(boolean pointDraw) {
        this.pointDraw = pointDraw;
    }

    public boolean isPointDraw() {
        return pointDraw;
    }

    private boolean pointDraw;

    public void setmAnimatedSprite(AnimatedSprite[] mAnimatedSprite) {
        this.mAnimatedSprite = mAnimatedSprite;
    }

    public int getmDelayTime() {
        return mDelayTime;
    }

    public void setmDelayTime(int mDelayTime) {
        this.mDelayTime = mDelayTime;
    }

    private int mDelayTime;

    public int[] getBlockPattern() {
        return blockPattern;
    }

    public void setBlockPattern(int[] blockPattern) {
        this.blockPattern = blockPattern;
    }

    public boolean isPushVomitsButton() {
        return pushVomitsButton;
    }

    public void setPushVomitsButton(boolean pushVomitsButton) {
        this.pushVomitsButton = pushVomitsButton;
    }

    public boolean isPushInhalesButton() {
        return pushInhalesButton;
    }

    public void setPushInhalesButton(boolean pushInhalesButton) {
        this.pushInhalesButton = pushInhalesButton;
    }

    public void setmNoCancellation(boolean mNoCancellation) {
        this.mNoCancellation = mNoCancellation;
    }

    public boolean ismNoCancellation() {
        return mNoCancellation;
    }

    public GreatMission3E3Activity getmE3Activity() {
        return mE3Activity;
    }

    public void setmE3Activity(GreatMission3E3Activity mE3Activity) {
        this.mE3Activity = mE3Activity;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public boolean isKeyInput() {
        return keyInput;
    }

    public void setKeyInput(boolean keyInput) {
        this.keyInput = keyInput;
    }

    public boolean isBothSidesCheck() {
        return bothSidesCheck;
    }

    public void setBothSidesCheck(boolean bothSidesCheck) {
        this.bothSidesCheck = bothSidesCheck;
    }

    public boolean isUnderCheck() {
        return underCheck;
    }

    public void setUnderCheck(boolean underCheck) {
        this.underCheck = underCheck;
    }
    public ArrayList<Drawable> getStickMan_list() {
        return stickman_list;
    }

    public void setStickMan_list(ArrayList<Drawable> stickman_list) {
        this.stickman_list = stickman_list;
    }

    public void setThroughHandlerIsAlive(boolean throughHandlerIsAlive) {
        this.throughHandlerIsAlive = throughHandlerIsAlive;
    }

    public boolean isThroughHandlerIsAlive() {
        return throughHandlerIsAlive;
    }

    public void setThroughMessage(Message throughMessage) {
        this.throughMessage = throughMessage;
    }

    public Message getThroughMessage() {
        return throughMessage;
    }

    public void setThroughHandler(Handler throughHandler) {
        this.throughHandler = throughHandler;
    }

    public Handler getThroughHandler() {
        return throughHandler;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public TMXTile[] getmSurroundingsTile21() {
        return mSurroundingsTile21;
    }

    public boolean isOrAlive() {
        return orAlive;
    }

    public void setOrAlive(boolean orAlive) {
        this.orAlive = orAlive;
    }

    public int[][] getmSpriteType() {
        return mSpriteType;
    }

    public void setmSpriteType(int[][] mSpriteType) {
        this.mSpriteType = mSpriteType;
    }

    public TMXTile[] getmSurroundingsTileDummy() {
        return mSurroundingsTileDummy;
    }

    public void setmSurroundingsTileDummy(TMXTile[] mSurroundingsTileDummy) {
        this.mSurroundingsTileDummy = mSurroundingsTileDummy;
    }



    public Handler getNoHitHandler() {
        return noHitHandler;
    }

        /**
         * Static: resets the blink count shared by all instances.
         */
        public static void setNoHitCount(int noHitCount) {
        StickMan.noHitCount = noHitCount;
    }
    public TMXTile[] getmSurroundingsTileItem() {
        return mSurroundingsTileItem;
    }

    public void setmSurroundingsTileItem(TMXTile[] mSurroundingsTileItem) {
        this.mSurroundingsTileItem = mSurroundingsTileItem;
    }
    public TMXTile[] getmSurroundingsTileDoor21() {
        return mSurroundingsTileDoor21;
    }

    public void setmSurroundingsTileDoor21(TMXTile[] mSurroundingsTileDoor21) {
        this.mSurroundingsTileDoor21 = mSurroundingsTileDoor21;
    }

    public void setmOperation(int[][] mOperation) {
        this.mOperation = mOperation;
    }

    public AnimatedSprite[] getmAnimatedSprite() {
        return mAnimatedSprite;
    }

    /**
     * Tests the tile one step ahead in the facing direction, at cols + addY, or at the landing
     * height when jumpoff2 is true. Example: rows 5, RIGHT, cols 8, addY -1 checks (6, 7). It is
     * blocked only by an alive, non-player stick man facing the same way.
     */
    public boolean noStickManBefore(int addY, boolean jumpoff2) {
        boolean result = true;
        int x1 = (int) rows + getmOperation()[NOW][DIRECTION];
        int y1;
        if (!jumpoff2) {
            y1 = (int) cols + addY;
        } else {
            y1 = mMap.getMapAnalysisObject().heightLandingSite(x1, (int) cols);
        }
        for (int stickmanNo = 0; stickmanNo < getmE3Activity().getmStickMan().length; stickmanNo++) {
            int x2 = (int) getmE3Activity().getmStickMan()[stickmanNo].rows;
            int y2 = (int) getmE3Activity().getmStickMan()[stickmanNo].cols;
            if (jumpoff2) {//ジャンプ2の場合はもう一度着地地点を検出
                // For a JUMPOFF2 both sides use landing heights, so two stick men dropping to the
                // same spot block each other.
                y2 = mMap.getMapAnalysisObject().heightLandingSite(x2, y2);
            }
            if (x1 == x2 && y2 == y1
                    && getmOperation()[NOW][DIRECTION] == getmE3Activity().getmStickMan()[stickmanNo].getmOperation()[NOW][DIRECTION]
                    && stickmanNo != getmE3Activity().getmStickManNo()
                    && getmE3Activity().getmStickMan()[stickmanNo].isOrAlive()) {
                result = false;
            }
        }
        return result;
    }

    public Fruit getmFruit() {
        return mFruit;
    }

    public void setmFruit(Fruit mFruit) {
        this.mFruit = mFruit;
    }
    public boolean isStopWand() {
        return this.stopWand;
    }
    public void setStopWand(boolean stopWand) {
        this.stopWand = stopWand;
    }
    public boolean isFlgExectingThrough() {
        return this.flgExectingThrough;
    }
    public void setFlgExectingThrough(boolean flgExectingThrough) {
        this.flgExectingThrough = flgExectingThrough;
    }
    public boolean isJustCrashed() {
        return this.justCrashed;
    }
    public void setJustCrashed(boolean justCrashed) {
        this.justCrashed = justCrashed;
    }
    public long getAutoStopWandCancelTime() {
        return autoStopWandCancelTime;
    }

    public void setAutoStopWandCancelTime(long autoStopWandCancelTime) {
        this.autoStopWandCancelTime = autoStopWandCancelTime;
    }

    public boolean isNoHit() {
        return noHit;
    }

    public void setNoHit(boolean noHit) {
        this.noHit = noHit;
    }


    public void setMustKick(boolean mustKick) {
        this.mustKick = mustKick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWarpRows() {
        return warpRows;
    }

    public void setWarpRows(int warpRows) {
        this.warpRows = warpRows;
    }

    public int getWarpCols() {
        return warpCols;
    }

    public void setWarpCols(int warpCols) {
        this.warpCols = warpCols;
    }
    public boolean isWarpDoorIn() {
        return warpDoorIn;
    }

    public void setWarpDoorIn(boolean warpDoorIn) {
        this.warpDoorIn = warpDoorIn;
    }

    public int getFruit() {
        return fruit;
    }

    public void setFruit(int fruit) {
        this.fruit = fruit;
    }

    private int fruit;
    private boolean justCrashed;
}
