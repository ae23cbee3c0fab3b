/*
 * Downloads a stage's tile map over HTTP, loads a second tile map from the app assets whose tile
 * properties describe each tile ID, and answers movement and placement questions for game objects
 * from the pair. tmxTiledMapload must run first: it fills the map array, the layer list, the
 * static ROWS and COLS sizes and the break-count grid. tmxMapLoadExtension then scans those layers
 * for keys, start doors, warp exits and break counts, assigns start tiles to the activity's stick
 * men, and reads BGM and instruction points from object groups. onLoadScene hands the loaded
 * layers to the engine's scene. Later lookups resolve a main-map tile's GID against the status
 * map's properties, and the converters translate pixels to tiles with 20-pixel tiles.
 */
package syravex.blue_sky.co.jp;

import android.util.Log;

import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.tmx.TMXException;
import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXObject;
import com.e3roid.drawable.tmx.TMXObjectGroup;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;
import com.e3roid.drawable.tmx.TMXTiledMap;
import com.e3roid.drawable.tmx.TMXTiledMapLoader;
import com.e3roid.util.Debug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * タイルマップ・レイヤーとの連携を行う。
 * XML読み込み
 * マップ障害物チェック
 * スプライト-タイル間 座標変換
 * ステータスレイヤとの連携
 */
public class Map {

    // メインマップ配列番号
    public static int MAIN_MAP = 0;

    // ステータスマップ配列番号
    public static int STATUS_MAP = 1;

    // タイルマップ列数
    public static int ROWS = 0;

    // タイルマップ行数
    public static int COLS = 0;

    // タイルの横幅(px)
    public static final int TiledMapWidth = 20;

    // タイルの縦幅(px)
    public static final int TiledMapHeight = 20;

    // マスから上下左右にカットする数値
    public static final int cutX = 1;
    /**
     * ROWS and COLS are static, so every Map instance shares the sizes set by the most recent
     * tmxTiledMapload; ROWS receives the map's column count (its width in tiles) and COLS its row
     * count.
     */
    public static final int cutY = 2;

    public static final int HARD_SPEED = 500;

    /**
     * Indexes into the main map's layer list; objectValueSet reads layers 0, 1 and 4, so a stage
     * map needs at least five layers in this order.
     */
    public static final int DOOR_LAYER = 0;
    public static final int STRUCTURE_LAYER = 1;
    public static final int FADEIN_LAYER = 2;
    public static final int ITEM_LAYER = 3;
    public static final int DUMMY_LAYER = 4;

    // 空白
    public static final int SPACE = 0;
    // 出口ドア左
    public static final int EXIT_DOOR_LEFT = 80;
    // 出口ドア左(ダミー用)
    public static final int DUMMY_DOOR_LEFT = 81;
    // 入口ドア右
    public static final int START_DOOR_RIGHT = 97;
    // お店ドア左
    public static final int SHOP_DOOR_LEFT = 82;
    // ワープドア左
    public static final int WARP_DOOR_LEFT = 83;
    /**
     * Tile GIDs as stored in the main map's layers; KEY is compared with the dummy layer's GIDs
     * when keys are counted, and GID 0 is the empty tile that item() writes.
     */
    public static final int BLOCK = 104; // ブロック
    public static final int WOODEN_BOX = 105; // 木箱
    public static final int IRON_BOX = 106; // 鉄箱
    public static final int THROUGH_BOX = 114; // すり抜け
    public static final int APPEARANCE_WODEN_BOX = 121;
    public static final int DELETE_LADDER_START = 13;
    public static final int DELETE_LADDER_END = 30;
    public static final int APPEARANCE_LADDER_START = 31;
    public static final int APPEARANCE_LADDER_END = 48;
    public static final int BREAK_LADDER_START = 49;
    public static final int BREAK_LADDER_END = 66;
    public static final int KEY = 193;
    public static final int DISAPPEAR_WODDEN_BOX_START = 109;
    public static final int MAGICWAND = 200;

    public static final int DELETE_BOX_END = 120;
    public static final int APPEARANCE_BOX_START = 121;
    public static final int APPEARANCE_BOX_END = 132;
    public static final int BREAK_BOX_START = 133;
    public static final int BREAK_BOX_END = 138;
    // スローワンド用ブロックのGID
    public static final int THROUGHWAND_BLOCK = 207;
    public static final int APPEARANCE_IRON_BOX = 127;
    public static final int BGM = 204;

    // 定数(XMLテキストに従う)
    public static final String ENGLISH = "</ENGLISH/>";

    // XML主要タグ
    // 行動判定
    public HashMap<String, String> XML_TAG_INDEX = new HashMap<String, String>() {
        // The map is an anonymous HashMap subclass filled in its instance initializer, and HashMap
        // is Serializable, so the subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 1L;

        {
            // Values are the property names looked up in the status map's tile properties; callers
            // pass XML_TAG_INDEX.get(key), so an unknown key yields null and no property name can
            // match it.
            put("MOVE", "move"); // 進める
            put("KICK", "kick"); // キックできる
            put("LADDER", "ladder"); // ハシゴにできる
            put("LADDER_UNDER", "ladder_under"); // ハシゴの下
            put("LADDER_TOP", "ladder_top"); // ハシゴのてっぺん
            put("INHALES", "inhales"); // スローワンドによる吸い込み
            put("VOMITS", "vomits"); // スローワンドによる嘔吐
            put("ITEM", "item");
            put("START_DOOR", "start");
            put("GOAL_DOOR", "goal");
            put("APPEARANCE", "appearance");
            put("DELETE", "delete");
            put("BREAKCOUNT", "breakcount");
            put("RIDEBREAK", "box_ride_break");
            put("LADDERBREAK", "ladder_ride_break");
            put("WARP", "warp"); // ワープゾーン
            put("WARP_EXIT", "warp_exit");
            put("THROUGHWAND_WALK_MOVE", "throughwand_walk_stop");
            put("START_DOOR_LEFT", "start_door_left");
            put("DUMMY", "dummy");
            put("ACTION_LADDER_TOP", "action_ladder_top");
            put("ACTION_LADDER_CENTER", "action_ladder_center");
            put("ACTION_LADDER_UNDER", "action_ladder_under");
            put("ACTION_BOX", "action_box");
            put("EXIT_DOOR_PARTS", "exit_door_parts");
            put("DUMMY_DOOR_PARTS", "dummy_door_parts");
            put("WARP_DOOR_PARTS", "warp_door_parts");
            put("SHOP_DOOR_PARTS", "shop_door_parts");
            put("FALL", "fall"); // スローワンドによる落下
            put("DOOR", "door");
        }
    };

    // 各マップをロードし格納する 0:元々のマップ 1:オブジェクトの数値等が書かれたマップ
    private TMXTiledMap[] mTMXTiledMap = new TMXTiledMap[2];

    // 通常マップ情報の格納先
    private ArrayList<TMXLayer> mTMXLayer;

    // 壊れるオブジェクトのカウント初期値を格納
    private int[][] objectBreakCount;

    // 壊れるオブジェクトのカウント計算結果の保存場所
    private int saveBreakCount;

    // 開始ドアの場所[row][col]
    private ArrayList<int[]> startDoorPoint = new ArrayList<>();

    // ワープの場所
    private ArrayList<int[]> warpPoint = new ArrayList<>();

    // ステージファイル名
    private String stage;

    // ステージ
    private String stageName = "";

    // マップXML解析クラス
    private MapAnalysis mapAnalysisObject;

    // ユーザの選別した開始ドアの場所(startDoorPointを参照)
    private int mPlayerStartDoorPointNo;

    // オブジェクト画像を張り付けたい背景のRowsとCols
    private int objectAtlasRow;
    private int objectAtlasCols;

    // オブジェクト画像のアニメーション速度
    private int objectAnimationSpeed;

    // BGM変更ポイント {Delay,Y座標(マス),X座標(マス)}
    // BGMがない場合は{-1,-1,-1}
    private ArrayList<ArrayList<Integer>> bgmChangePointList;

    // SE変更ポイント
    // SEが必要ない場合は{-1,-1,-1}
    private ArrayList<ArrayList<Integer>> seChangePointList;

    // アクティビティ格納先
    private GreatMission3E3Activity mE3Activity;

    // -1~15 指定の数値から再生 他:ランダム
    private int bgmNumber;

    // 課題文表示ポイント {0,No,Y座標(マス),X座標(マス)}
    private ArrayList<ArrayList<Integer>> instructionPointList;

    // 鍵の数をカウントする
    private int mKeyNum;

    // すべてのオブジェクトからUpdateをコールにするための共通
    private ObjectCommon mObjectCommon;

    // コンストラクタ 各オブジェクトからActivityを使用できるようにしておく。
    public Map(GreatMission3E3Activity activity) {
        // The activity is kept for access to the engine scene, system status, stick men and BGM
        // settings used by the loaders below.
        mE3Activity = activity;
    }

    /**
     * Layers come from tmxTiledMapload; before it succeeds getmTMXLayer() is null and an empty
     * list is returned with nothing added to the scene. Each layer is sized to the given screen,
     * set not to loop and not to stop at the edge, then added both to the returned list and to the
     * scene's top layer.
     */
    public ArrayList<Drawable> onLoadScene(int w, int h) {
        // レイヤーを設定し、余計なもの表示させず、ループさせない。画面にレイヤーをセット
        ArrayList<Drawable> drawable_list = new ArrayList<Drawable>();
        if (getmTMXLayer() != null) {
            for (TMXLayer layer : getmTMXLayer()) {
                layer.setSceneSize(w, h);
                layer.stopOnTheEdge(false);
                layer.loop(false);
                drawable_list.add(layer);
                mE3Activity.getEngine().getScene().getTopLayer().add(layer);
            }
        }
        return drawable_list;
    }

    /**
     * サーバからダウンロードし、ロード処理を行う。 ２種類の(仕様の違う)タイルマップをロード&格納する
     *
     * @return 0:正常 1:接続エラー、またはマップが読めない
     */
    public int tmxTiledMapload() {
        // ret is never changed, so a completed load returns 0; every failure path returns 1
        // directly.
        int ret = 0;
        HttpURLConnection con = null;

        StringBuffer stage = new StringBuffer();
        stage.append(mE3Activity.getmSystemStatus().getStageNum());
        stage.append(".tmx");
        this.stage = stage.toString();
        try {
            // サーバからinputStreamを取得し、tiledMapを作成する
            try {
                // The requested file name is the stage number from the system status plus ".tmx",
                // also kept in the stage field.
                String u = "http://data.example/maps/"
                        + this.stage;

                URL url = new URL(u); // URLオブジェクト
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                // The map loader parses directly from the response stream, so the whole map is
                // read before the connection is closed.
                InputStream in = con.getInputStream();

                // tmxファイルを読み込み。InputStream経由で読み込む
                TMXTiledMapLoader mapLoader = new TMXTiledMapLoader();
                // マップが存在しない場合は強制終了ダイアログを表示させる
                mTMXTiledMap[MAIN_MAP] = mapLoader.load(in, mE3Activity);
                // A null result means the downloaded data was not a usable map; the error dialog
                // is shown and the finally block still disconnects.
                if (mTMXTiledMap[MAIN_MAP] == null) {
                    // 存在しないマップをダウンロード
                    // 強制終了ダイアログを表示する
                    mE3Activity.showErrorFinishDialog();
                    return 1;
                }

                // The main map's layer list is kept as-is; onLoadScene and objectValueSet both
                // read it by index.
                mTMXLayer = mTMXTiledMap[MAIN_MAP].getLayers();

                // This reads the first map-level property; a map without properties throws here,
                // which the generic handler below only logs, leaving the map and layer list
                // already set.
                Log.d("プロパティ",
                        "" + mTMXTiledMap[MAIN_MAP].getProperty().get(0).getName());
                con.disconnect();
                in.close();

            } catch (UnknownHostException uhe_e) {
                // 接続出来ていないエラー
                L.d("" + uhe_e);
                // An unknown host is reported as 1 here. Any other load failure is logged, and a
                // main map that did not load is reported as 1 below.
                return 1;
            } catch (TMXException txme_e) {
                // マップ読み込み時エラー
                L.d("" + txme_e);
            } catch (Exception e) {
                // その他のエラー
                L.d("" + e);
            }

        } finally {
            // 失敗時も接続を閉じる(入力ストリームのソケットも閉じられる)
            if (con != null) {
                // The finally block runs for every exit of the inner try, including the returns of
                // 1, so the connection is released on success, on a null map and on every caught
                // exception.
                con.disconnect();
            }
        }
        // 読めなかったマップは接続エラーと同じく1を返す
        if (mTMXTiledMap[MAIN_MAP] == null) {
            // A TMXException or any other caught exception leaves the main map unset, so it
            // reaches this check and returns 1, the same code as an unknown host.
            return 1;
        }
        // ステータスマップを読み込む。エラー時はステージ番号を1に戻す
        try {
            // TMXマップオブジェクト読み込み
            TMXTiledMapLoader mapObjextLoader = new TMXTiledMapLoader();
            // The status map is loaded from the app assets rather than the server, and it is the
            // same file for every stage; its tile properties describe the main map's GIDs.
            mTMXTiledMap[STATUS_MAP] = mapObjextLoader.loadFromAsset(
                    "after_object_values.tmx", mE3Activity);
        } catch (TMXException e) {
            Debug.e(e);
            // After a status-map load error the stage number is reset to 1 but loading continues,
            // so later property lookups run against whatever getMapObjectStatus() then holds.
            mE3Activity.getmSystemStatus().setStageNum(1);
        }

        // ここで横幅、縦幅を変更
        ROWS = mTMXTiledMap[MAIN_MAP].getColumns();
        // ROWS is the map's horizontal tile count and COLS the vertical one, matching how the
        // break-count grid and getTileAt loops below use them.
        COLS = mTMXTiledMap[MAIN_MAP].getRows();

        // 背景画像座標を設置 横幅24マスを基準に右に寄せる
        mE3Activity.setmBackGroundOffsetX((ROWS - 24) * 10);
        // The background is shifted by 10 pixels per tile beyond 24 columns; a 30-column map gives
        // (30 - 24) * 10 = 60, and a 20-column map gives -40.
        mE3Activity.setmBackGroundOffsetY(150);

        // 壊れるオブジェクトのカウント配列を作成
        objectBreakCount = new int[COLS][ROWS];
        // The break-count grid is indexed [tile row][tile column], so its size is COLS by ROWS;
        // all cells start at 0 until objectValueSet fills them.
        return ret;
    }

    /**
     * メイン・ステータスマップを解析し、情報を保持する
     */
    public void tmxMapLoadExtension() {
        // オブジェクトの値(耐久度等)をセット
        objectValueSet();
        // オブジェクトアクションに絶対に必要な変数をセット
        objectActionPointSet();
    }

    /**
     * オブジェクトレイヤーからオブジェクトの値を取得する
     */
    private void objectValueSet() {

        // The main map needs at least five layers, in the order of the layer constants.
        // objectBreakCount must already have been sized by tmxTiledMapload.
        TMXLayer mDoorTMXLayer = getmTMXLayer().get(DOOR_LAYER);

        // ブロック追加
        TMXLayer mBlockTMXLayer = getmTMXLayer().get(STRUCTURE_LAYER);

        // 鍵追加
        TMXLayer mDummyTMXLayer = getmTMXLayer().get(DUMMY_LAYER);

        // Visits every cell once: row runs down the map (0 to COLS - 1) and cols across it (0 to
        // ROWS - 1), and getTileAt takes the horizontal index first.
        for (int row = 0; row < objectBreakCount.length; row++) {
            // 各オブジェクトのブレイクカウント値の格納 属性と比較して置き換え
            for (int cols = 0; cols < objectBreakCount[0].length; cols++) {
                // (ダミーレイヤーから読み込んでおく)

                TMXTile mDummyTMXTile = mDummyTMXLayer.getTileAt(cols, row);

                // Each key tile on the dummy layer adds one to mKeyNum; the count is added to, not
                // reset, so a second scan adds onto the first total.
                if (mDummyTMXTile.getGID() == KEY) {

                    setmKeyNum(getmKeyNum() + 1);

                }
                // 開始場所, ワープ場所を仕込み
                TMXTile mDoorTMXTile = mDoorTMXLayer.getTileAt(cols, row);
                // The door layer's GID is looked up in the status map; a tile with no properties
                // gives null and is skipped.
                ArrayList<TMXProperty> mTMXProperty = getMapObjectStatus()
                        .getTileProperties(mDoorTMXTile.getGID());
                if (mTMXProperty != null) {
                    // 開始場所, ワープ場所を検索する
                    for (TMXProperty mTMXPropertySserch : mTMXProperty) {
                        if (mTMXPropertySserch.getName().equals(
                                XML_TAG_INDEX.get("WARP_EXIT"))
                                && mTMXPropertySserch.getValue().equals("true")) {
                            // A warp exit is stored as {column, row} in a four-element array whose
                            // last two entries stay 0; a start door is stored as a two-element
                            // {column, row}.
                            int[] point = new int[4];
                            point[0] = cols;
                            point[1] = row;
                            this.warpPoint.add(point);
                        } else if (mTMXPropertySserch.getName().equals(
                                XML_TAG_INDEX.get("START_DOOR_LEFT"))
                                && mTMXPropertySserch.getValue().equals("true")) {
                            int[] point = new int[2];
                            point[0] = cols;
                            point[1] = row;
                            this.startDoorPoint.add(point);
                        }

                    }
                }

                // ブロックカウント

                TMXTile mBlockTMXTile = mBlockTMXLayer.getTileAt(cols, row);
                // Break counts come from the structure layer: the tile's status-map property named
                // by BREAKCOUNT is parsed as an integer, so a non-numeric value throws
                // NumberFormatException, and cells without one stay 0.
                ArrayList<TMXProperty> mapTilesProperties = getMapObjectStatus()
                        .getTileProperties(mBlockTMXTile.getGID());

                if (mapTilesProperties != null) {
                    // ブレイクカウント値を検索する
                    for (TMXProperty mTMXPropertySserch : mapTilesProperties) {
                        if (mTMXPropertySserch.getName().equals(
                                XML_TAG_INDEX.get("BREAKCOUNT"))) {
                            objectBreakCount[row][cols] = Integer
                                    .parseInt(mTMXPropertySserch.getValue());
                        }

                    }
                }

            }
        }

        // 開始場所をランダムにする。
        SecureRandom r = new SecureRandom();
        // nextInt needs a positive bound, so the stage must contain at least one start door; with
        // three doors the player gets index 0, 1 or 2.
        setmPlayerStartDoorPointNo(r.nextInt(startDoorPoint.size()));
        int[] playerPoint = startDoorPoint.get(getmPlayerStartDoorPointNo());

        // プレイヤー以外のスティックマンはプレイヤーと別の開始ドアに置く
        for (int i = 0; i < mE3Activity.getmStickMan().length; i++) {
            // The player's stick man gets the chosen door; setRows receives the door's column and
            // setCols its row, in the order the point was stored.
            if (mE3Activity.getmStickManNo() == i) {
                mE3Activity.getmStickMan()[i].setRows(playerPoint[0]);
                mE3Activity.getmStickMan()[i].setCols(playerPoint[1]);
            } else {
                int mPoint;
                if (startDoorPoint.size() > 1) {
                    do {
                        // Other stick men draw again until the index differs from the player's;
                        // with a single door the loop would never end, so that case uses index 0
                        // and everyone shares the player's door.
                        mPoint = (int) Math.floor(Math.random()
                                * startDoorPoint.size());
                    } while (getmPlayerStartDoorPointNo() == mPoint);
                } else {
                    mPoint = 0;
                }
                int[] nextPoint = startDoorPoint.get(mPoint);
                mE3Activity.getmStickMan()[i].setRows(nextPoint[0]);
                mE3Activity.getmStickMan()[i].setCols(nextPoint[1]);
            }
        }

    }

    /**
     * オブジェクトアクションに必要なポイントをセットする
     */
    private void objectActionPointSet() {
        // BGM変更ポイントを取得する
        ArrayList<ArrayList<Integer>> chgBgmList = getChgBGMListFromTMXTiledMap(mTMXTiledMap[MAIN_MAP]);
        // BGM points are read from the downloaded main map's "Music" object group, one entry per
        // BGM number 0 to 19.
        setBgmChangePointList(chgBgmList);

        // SE変更ポイントの切り替えを行う。
        // SEが必要ない場合は{-1,-1,-1}
        setSeChangePointList(getSoundEffectListFromTMXText(""));

        // ランダム再生なら再生スタートをランダムにする
        if (mE3Activity.getFirst_bgm() == -1) {
            // createRandomNumber(16) gives 0 to 15, matching the -1 to 15 range noted for
            // bgmNumber, where -1 means random.
            mE3Activity.setFirst_bgm(createRandomNumber(16));
        }

        // Instruction points come from the main map's "Instruction" group; this runs after the BGM
        // list so both lists are set when the method returns.
        instructionPointList = getviewInstructionListFromTMXTiledMap(mTMXTiledMap[MAIN_MAP]);
    }

    /**
     * SE変更ポイントのリストを作成する(全ての値を-1にする)
     *
     * @param mapText
     * @return SE変更ポイントのリスト
     */
    public ArrayList<ArrayList<Integer>> getSoundEffectListFromTMXText(
            String mapText) {
        // The mapText argument is not read; the result is always 20 entries, each holding three -1
        // values, meaning no sound-effect change points.
        ArrayList<ArrayList<Integer>> seList = new ArrayList<ArrayList<Integer>>();
        final int SE_LENGTH = 20;
        for (int i = 0; i < SE_LENGTH; i++) {
            seList.add(new ArrayList<Integer>());
            String[] seStrList = new String[3];

            for (int j = 0; j < 3; j++) {
                seStrList[j] = "-1";
            }

            for (int j = 0; j < seStrList.length; j++) {
                seList.get(i).add(Integer.parseInt(seStrList[j]));
            }
        }
        return seList;
    }

    /**
     * Map上に設置してあるBGM変更ポイントの情報("Music"グループの"BGM"オブジェクト)を取得する
     *
     * @param mTMXTiledMap
     * @return BGM番号ごとの{Delay,Y座標(マス),X座標(マス)}
     */
    public ArrayList<ArrayList<Integer>> getChgBGMListFromTMXTiledMap(
            TMXTiledMap mTMXTiledMap) {
        // Output index i holds the change point for BGM number i as {Delay, tile Y, tile X}, or
        // {-1, -1, -1} when none qualifies.
        ArrayList<ArrayList<Integer>> bgmList = new ArrayList<ArrayList<Integer>>();
        final int BGM_LENGTH = 20;

        ArrayList<TMXObjectGroup> mTMXObjectGroup = mTMXTiledMap
                .getObjectGroups();
        // Scratch rows are {BGMNo, Delay, tile Y, tile X} in the order BGM objects are found; more
        // than 20 BGM objects overflow this array and throw.
        int[][] mTmpBGM = new int[BGM_LENGTH][4];
        int mTmpBGMNo = 0;
        // Only the group named exactly "Music" and objects named exactly "BGM" are read; names are
        // compared case-sensitively.
        for (int i = 0, n = mTMXObjectGroup.size(); i < n; i++) {
            if (mTMXObjectGroup.get(i).getName().equals("Music")) {
                TMXObjectGroup mMusic = mTMXObjectGroup.get(i);
                for (int j = 0, m = mMusic.getObjects().size(); j < m; j++) {
                    if (mMusic.getObjects().get(j).getName()
                            .equals("BGM")) {
                        TMXObject mTMXObject = mMusic.getObjects().get(j);

                        for (int k = 0, o = mTMXObject.getObjectProperties()
                                .size(); k < o; k++) {
                            TMXProperty mTMXProperty = mTMXObject
                                    .getObjectProperties().get(k);
                            String mName = mTMXProperty.getName();
                            String mValue = mTMXProperty.getValue();
                            if (mName.equals("BGMNo")) {
                                // A missing BGMNo or Delay property leaves that slot 0, so an
                                // object without BGMNo is treated as BGM number 0.
                                mTmpBGM[mTmpBGMNo][0] = Integer
                                        .parseInt(mValue);
                            } else if (mName.equals("Delay")) {
                                mTmpBGM[mTmpBGMNo][1] = Integer
                                        .parseInt(mValue);
                            }
                        }

                        // Tile positions divide the object's pixel position by the object's own
                        // size; an object at y 60 with height 20 is in tile row 3, and a zero
                        // width or height throws ArithmeticException.
                        mTmpBGM[mTmpBGMNo][2] = mTMXObject.getY()
                                / mTMXObject.getHeight();
                        mTmpBGM[mTmpBGMNo][3] = mTMXObject.getX()
                                / mTMXObject.getWidth();
                        ++mTmpBGMNo;
                    }
                }
            }
        }

        // For each number 0 to 19 the last scratch row with that number and a nonzero tile Y wins;
        // unused scratch rows are all 0 and so never match, but a real object on tile row 0 is
        // skipped as well.
        for (int i = 0; i < BGM_LENGTH; i++) {
            bgmList.add(new ArrayList<Integer>());
            int findNo = -1;
            for (int j = 0; j < mTmpBGM.length; j++) {
                if (mTmpBGM[j][0] == i) {
                    if (mTmpBGM[j][2] != 0) {
                        findNo = j;
                    }
                }
            }
            if (findNo != -1) {
                bgmList.get(i).add(mTmpBGM[findNo][1]);
                bgmList.get(i).add(mTmpBGM[findNo][2]);
                bgmList.get(i).add(mTmpBGM[findNo][3]);
            } else {
                bgmList.get(i).add(-1);
                bgmList.get(i).add(-1);
                bgmList.get(i).add(-1);
            }
        }

        return bgmList;
    }

    /**
     * Map上に設置してある課題文Instruction表示に必要な座標情報("VIEW"オブジェクト)を取得する
     *
     * @param mTMXTiledMap
     * @return {0,No,Y座標(マス),X座標(マス)}のリスト
     */
    public ArrayList<ArrayList<Integer>> getviewInstructionListFromTMXTiledMap(
            TMXTiledMap mTMXTiledMap) {

        // Each VIEW object adds one {0, No, tile Y, tile X} entry in the order found; an empty
        // list means the stage has no instruction points.
        ArrayList<ArrayList<Integer>> viewList = new ArrayList<ArrayList<Integer>>();

        ArrayList<TMXObjectGroup> mTMXObjectGroup = mTMXTiledMap
                .getObjectGroups();
        // A single scratch row is reused for every VIEW object, so an object without a "No"
        // property repeats the previous object's number, or 0 for the first.
        int[][] mTmpVIEW = new int[1][4];
        int mTmpVGMNo = 0;
        for (int i = 0, n = mTMXObjectGroup.size(); i < n; i++) {
            if (mTMXObjectGroup.get(i).getName().equals("Instruction")) {
                TMXObjectGroup mInstruction = mTMXObjectGroup.get(i);
                for (int j = 0, m = mInstruction.getObjects().size(); j < m; j++) {
                    if (mInstruction.getObjects().get(j)
                            .getName().equals("VIEW")) {
                        TMXObject mTMXObject = mInstruction.getObjects().get(j);
                        for (int k = 0, o = mTMXObject.getObjectProperties()
                                .size(); k < o; k++) {
                            TMXProperty mTMXProperty = mTMXObject
                                    .getObjectProperties().get(k);
                            String mName = mTMXProperty.getName();
                            String mValue = mTMXProperty.getValue();
                            // Only the "No" property is read; parseInt throws on a non-numeric
                            // value.
                            if (mName.equals("No")) {
                                mTmpVIEW[0][0] = 0;
                                mTmpVIEW[0][1] = Integer.parseInt(mValue);

                            }
                        }
                        // As for BGM points, tile coordinates are pixel position divided by the
                        // object's own height and width.
                        mTmpVIEW[0][2] = mTMXObject.getY()
                                / mTMXObject.getHeight();
                        mTmpVIEW[0][3] = mTMXObject.getX()
                                / mTMXObject.getWidth();
                        // The new entry's index equals mTmpVGMNo because entries are only appended
                        // here, once per VIEW object.
                        viewList.add(new ArrayList<Integer>());
                        viewList.get(mTmpVGMNo).add(mTmpVIEW[0][0]);
                        viewList.get(mTmpVGMNo).add(mTmpVIEW[0][1]);
                        viewList.get(mTmpVGMNo).add(mTmpVIEW[0][2]);
                        viewList.get(mTmpVGMNo).add(mTmpVIEW[0][3]);
                        ++mTmpVGMNo;
                    }
                }
            }
        }
        return viewList;
    }

    /**
     * 音楽の再生スタートをランダムに決める
     */
    private int createRandomNumber(int bound) {
        // Each call creates a new SecureRandom and logs the chosen number.
        SecureRandom r = new SecureRandom();

        // bound must be positive, or nextInt throws. The result lies in 0 to bound - 1.
        int ran = r.nextInt(bound);
        L.d("音楽ランダム " + ran);
        return ran;
    }

    /**
     * 数値が負の場合は-1をかけて絶対値にする。
     *
     * @param num
     * @return
     */
    public int signCheck(int num) {
        // Integer.MIN_VALUE comes back unchanged, because negating it overflows to the same value.
        if (num < 0) {
            num = -1 * num;
        }
        return num;
    }

    /**
     * 指定したタイル(マップ)状にある、構造物の属性値を参照する
     */
    public ArrayList<TMXProperty> getMapObject(TMXTile[] mTMXTile,
                                               int listIndex) {
        // The result is the status map's property list for the tile's GID and may be null; callers
        // such as xmlTagValue check for that.
        ArrayList<TMXProperty> mapTilesProperties = null;
        // An empty (null) slot in the tile array is looked up as GID 1 instead.
        if (mTMXTile[listIndex] == null) {
            mapTilesProperties = getMapObjectStatus().getTileProperties(1);
        } else {
            mapTilesProperties = getMapObjectStatus().getTileProperties(
                    mTMXTile[listIndex].getGID());
        }
        return mapTilesProperties;
    }

    /**
     * 役割：マップとタイルの座標系を変換する
     *
     * @param x
     * @return
     */
    public int screenX2Rows(int x, int tileX, int operation) {
        int rowsX = 0;
        // For x 35 and tileX 10, 45 / 20 is 2 with remainder 5, so operation -1 gives 3 and any
        // other value gives 2. Integer division truncates toward zero, so negative sums round up
        // rather than down.
        rowsX = (x + tileX) / TiledMapWidth;
        // マスの境界上にない場合、operationが-1なら次のマス上にいると判定する
        if ((x + tileX) % TiledMapWidth != 0) {
            if (operation == -1) {
                ++rowsX;
            }
        }
        return rowsX;
    }

    /**
     * Unlike screenX2Rows there is no rounding option; the sum is always truncated, so y 35 with
     * tileY 10 gives 45 / 20 = 2.
     */
    public int screenY2Cols(int y, int tileY) {
        int colsY = 0;
        colsY = (y + tileY) / TiledMapHeight;
        return colsY;
    }

    /**
     * Inverse of screenX2Rows for exact tile boundaries: tile 3 with tileX 10 gives 3 * 20 - 10 =
     * 50, and screenX2Rows(50, 10, any) returns 3.
     */
    public int rows2ScreenX(int screenX2Rows, int tileX) {
        int screenX = 0;
        screenX = (screenX2Rows * TiledMapWidth - tileX);
        return screenX;
    }

    /**
     * Converts a tile row back to a screen Y the same way: tile 2 with tileY 10 gives 2 * 20 - 10
     * = 30.
     */
    public int cols2ScreenY(int screenY2Cols, int tileY) {
        int screenY = 0;
        screenY = (screenY2Cols * TiledMapHeight - tileY);
        return screenY;
    }

    /**
     * 引数タイルのすべての属性値を調べる(属性がない場合はreadNullを、指定のタグがない場合はfalseを入れる)
     *
     * @param SurroundingsTile
     * @param tagName
     * @param readNull
     * @return
     */
    public boolean[] xmlTagValue(TMXTile[] SurroundingsTile, String tagName,
                                 boolean readNull) {
        // One flag per input tile, in the same order, so callers can index the result with the
        // same layout as their tile array.
        boolean[] mapValue = new boolean[SurroundingsTile.length];
        ArrayList<TMXProperty> obj = new ArrayList<>();
        for (int listIndex = 0; listIndex < SurroundingsTile.length; listIndex++) {
            obj = getMapObject(SurroundingsTile, listIndex);
            // A tile whose GID has properties but no property named tagName keeps the array
            // default, false.
            if (obj != null) {
                // タグ名より情報を戻す(指定行が抽出したい行にあっているかは別)
                for (TMXProperty mMapProperty : obj) {
                    // Only the exact string "true" counts; if the tag appears more than once, the
                    // last occurrence decides.
                    if (mMapProperty.getName().equals(tagName)) {
                        mapValue[listIndex] = mMapProperty.getValue().equals(
                                "true");
                    }
                }

            } else {
                // readNull lets callers choose how tiles without any properties count, as
                // getBlockPattern does by passing true for MOVE.
                mapValue[listIndex] = readNull;
            }
        }
        obj = null;
        return mapValue;
    }

    /**
     * 指定したタイルのアイテムを消す
     */
    public void item(TMXTile[] tiles, int index) {
        // いまある場所を空にする(drawableには載らなくする)
        // アイテム位置を記録させないのと数値を複数上げるため、タイルのスワップは行わない
        tiles[index].setGID(0);
    }

    /**
     * ハシゴのアクション属性名(LADDER_TOP, LADDER_CENTER, LADDER_UNDER)かどうかを判定する
     */
    public boolean isActionLadder(String valueName) {
        // True only for the three action-ladder property names; the name is compared
        // case-sensitively and a null argument throws.
        boolean ladder = false;
        if (valueName.equals(XML_TAG_INDEX.get("ACTION_LADDER_TOP"))
                || valueName
                .equals(XML_TAG_INDEX.get("ACTION_LADDER_CENTER"))
                || valueName
                .equals(XML_TAG_INDEX.get("ACTION_LADDER_UNDER"))) {
            ladder = true;
        }
        return ladder;
    }

    /**
     * Matches only the ladder-top action name.
     */
    public boolean isActionLadderTop(String valueName) {
        boolean ladder = false;
        if (valueName.equals(XML_TAG_INDEX.get("ACTION_LADDER_TOP"))) {
            ladder = true;
        }
        return ladder;
    }

    /**
     * Matches only the ladder-bottom action name.
     */
    public boolean isActionLadderUnder(String valueName) {
        boolean ladder = false;
        if (valueName.equals(XML_TAG_INDEX.get("ACTION_LADDER_UNDER"))) {
            ladder = true;
        }
        return ladder;
    }

    /**
     * 以下Getter・Setter
     *
     * @return
     */
    public TMXTiledMap getMapObjectStatus() {
        // Returns the asset-loaded status map whose tile properties every GID lookup in this class
        // uses; it is null until tmxTiledMapload reaches that step.
        return mTMXTiledMap[STATUS_MAP];
    }

    public ArrayList<TMXLayer> getMapLayers() {
        return getmTMXLayer();
    }

    /**
     * @param objectBreakCount the objectBreakCount to set
     */
    public void setObjectBreakCount(int[][] objectBreakCount) {
        this.objectBreakCount = objectBreakCount;
    }

    /**
     * @return the objectBreakCount
     */
    public int[][] getObjectBreakCount() {
        return objectBreakCount;
    }

    /**
     * @param saveBreakCount the saveBreakCount to set
     */
    public void setSaveBreakCount(int saveBreakCount) {
        this.saveBreakCount = saveBreakCount;
    }

    /**
     * @return the saveBreakCount
     */
    public int getSaveBreakCount() {
        return saveBreakCount;
    }

    public ArrayList<int[]> getWarpPoint() {
        return warpPoint;
    }

    /**
     * @param objectAtlasCols セットする objectAtlasCols
     */
    public void setObjectAtlasCols(int objectAtlasCols) {
        this.objectAtlasCols = objectAtlasCols;
    }

    /**
     * @return objectAtlasCols
     */
    public int getObjectAtlasCols() {
        return objectAtlasCols;
    }

    /**
     * @param objectAtlasRow セットする objectAtlasRow
     */
    public void setObjectAtlasRow(int objectAtlasRow) {
        this.objectAtlasRow = objectAtlasRow;
    }

    /**
     * @return objectAtlasRow
     */
    public int getObjectAtlasRow() {
        return objectAtlasRow;
    }

    /**
     * @param bgmChangePointList セットする bgmChangePointList
     */
    public void setBgmChangePointList(
            ArrayList<ArrayList<Integer>> bgmChangePointList) {
        this.bgmChangePointList = bgmChangePointList;
    }

    /**
     * @return bgmChangePointList
     */
    public ArrayList<ArrayList<Integer>> getBgmChangePointList() {
        return bgmChangePointList;
    }

    /**
     * @param seChangePointList セットする seChangePointList
     */
    public void setSeChangePointList(
            ArrayList<ArrayList<Integer>> seChangePointList) {
        this.seChangePointList = seChangePointList;
    }

    /**
     * @return seChangePointList
     */
    public ArrayList<ArrayList<Integer>> getSeChangePointList() {
        return seChangePointList;
    }

    /**
     * @param objectAnimationSpeed セットする objectAnimationSpeed
     */
    public void setObjectAnimationSpeed(int objectAnimationSpeed) {
        this.objectAnimationSpeed = objectAnimationSpeed;
    }

    /**
     * @return objectAnimationSpeed
     */
    public int getObjectAnimationSpeed() {
        return objectAnimationSpeed;
    }

    /**
     * @param bgmNumber セットする bgmNumber
     */
    public void setBgmNumber(int bgmNumber) {
        this.bgmNumber = bgmNumber;
    }

    /**
     * @return bgmNumber
     */
    public int getBgmNumber() {
        return bgmNumber;
    }

    /**
     * @return the stageName
     */
    public String getStageName() {
        return stageName;
    }

    /**
     * @param stageName the stageName to set
     */
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * 移動できるタイルがある場合の、移動先の配列の重複をなくす
     *
     * @param destination
     * @return
     */
    public ArrayList<TMXTile> checkTile(ArrayList<TMXTile> destination) {
        // Duplicates are found by reference identity, not by position or GID, and removed from the
        // given list in place, keeping the first occurrence; [A, B, A, A] becomes [A, B].
        for (int i = 0; i < destination.size() - 1; i++) {
            TMXTile checkTile = destination.get(i);
            int ii = i + 1;
            while (ii < destination.size()) {
                TMXTile compareTile = destination.get(ii);
                // After a removal ii is not advanced, because the next element has shifted into
                // index ii.
                if (checkTile == compareTile) {
                    // 削除した場合は同じ位置を再度調べる
                    destination.remove(ii);
                    continue;
                }
                ii++;
            }
        }
        return destination;
    }

    /**
     * tMXTile is read as a grid of down rows by across columns, laid out row by row; the result
     * holds one bit pattern per column marking tiles that block movement.
     */
    public int[] getBlockPattern(TMXTile[] tMXTile, int down, int across,
                                 int position, int moveDirection) {

        // blockPattern starts at all zeros, which the bit accumulation below relies on because it
        // adds to existing values.
        int[] blockPattern = new int[across];

        // 構造物のみの移動できるか判定
        boolean[] mapValues = xmlTagValue(tMXTile, XML_TAG_INDEX.get("MOVE"),
                true);

        // はしごてっぺんをfalseにする
        boolean[] ladderTopValue = xmlTagValue(tMXTile,
                XML_TAG_INDEX.get("LADDER_TOP"), false);
        // Ladder tops count as blocking only from row moveDirection + 2 downward; with across 3
        // and moveDirection 0 the check starts at index 6, the third row.
        for (int valuesIndex = (moveDirection + 2) * across; valuesIndex < tMXTile.length; valuesIndex++) {
            if (ladderTopValue[valuesIndex]) {
                mapValues[valuesIndex] = false;
            }
        }
        // Blocked cells are those whose final flag is false; a tile without properties was read as
        // movable.
        blockPattern = boolean2BinaryFalse(blockPattern, mapValues, down,
                across);

        return blockPattern;
    }

    /**
     * 列ごとにtrueのタイルをビットとして足し合わせる(下の行ほど下位ビット)
     */
    int[] boolean2BinaryTrue(int[] blockPattern, boolean[] mapValues,
                             int down, int across) {
        // The bottom row gets weight 1 and each row above doubles it; with down 3 the rows 2, 1, 0
        // weigh 1, 2, 4, so a column true in rows 0 and 2 sums to 5.
        int valuePosition = 1;
        for (int row = down - 1; row > -1; row--) {
            // タイルチェック(縦)
            for (int col = 0; col < across; col++) {
                if (mapValues[row * across + col]) {
                    // Values are added rather than assigned, so the caller must pass an array of
                    // zeros of length across, and mapValues must hold down * across entries.
                    blockPattern[col] += valuePosition;
                }
            }
            valuePosition *= 2;
        }
        return blockPattern;
    }

    /**
     * 列ごとにfalseのタイルをビットとして足し合わせる(下の行ほど下位ビット)
     */
    int[] boolean2BinaryFalse(int[] blockPattern, boolean[] mapValues,
                              int down, int across) {
        // Same weighting as boolean2BinaryTrue but counts false cells: with down 2, a column false
        // only in row 0 sums to 2, and one false in both rows sums to 3.
        int valuePosition = 1;
        for (int row = down - 1; row > -1; row--) {
            // タイルチェック(縦)
            for (int col = 0; col < across; col++) {
                if (!mapValues[row * across + col]) {
                    blockPattern[col] += valuePosition;
                }
            }
            valuePosition *= 2;
        }
        return blockPattern;
    }

    /**
     * @return the mapAnalysisObject
     */
    public MapAnalysis getMapAnalysisObject() {
        return mapAnalysisObject;
    }

    /**
     * @param mapAnalysisObject the mapAnalysisObject to set
     */
    public void setMapAnalysisObject(MapAnalysis mMapAnalysisObject) {
        this.mapAnalysisObject = mMapAnalysisObject;
    }

    /**
     * @return the startDoorPoint
     */
    public ArrayList<int[]> getStartDoorPoint() {
        // The returned list is the live field, so changes by the caller change the doors that
        // objectValueSet chooses from.
        return startDoorPoint;
    }

    /**
     * @param startDoorPoint the startDoorPoint to set
     */
    public void setStartDoorPoint(ArrayList<int[]> startDoorPoint) {
        this.startDoorPoint = startDoorPoint;
    }

    /**
     * @return the mKeyNum
     */
    public int getmKeyNum() {
        return mKeyNum;
    }

    /**
     * @param mKeyNum the mKeyNum to set
     */
    public void setmKeyNum(int mKeyNum) {
        this.mKeyNum = mKeyNum;
    }

    /**
     * @return the mTMXLayer
     */
    public ArrayList<TMXLayer> getmTMXLayer() {
        return mTMXLayer;
    }

    /**
     * @param mTMXLayer the mTMXLayer to set
     */
    public void setmTMXLayer(ArrayList<TMXLayer> mTMXLayer) {
        this.mTMXLayer = mTMXLayer;
    }

    /**
     * @return the mPlayerStartDoorPointNo
     */
    public int getmPlayerStartDoorPointNo() {
        return mPlayerStartDoorPointNo;
    }

    /**
     * @param mPlayerStartDoorPointNo the mPlayerStartDoorPointNo to set
     */
    public void setmPlayerStartDoorPointNo(int mPlayerStartDoorPointNo) {
        this.mPlayerStartDoorPointNo = mPlayerStartDoorPointNo;
    }

    /**
     * @return the mObjectCommon
     */
    public ObjectCommon getmObjectCommon() {
        return mObjectCommon;
    }

    /**
     * @param mObjectCommon the mObjectCommon to set
     */
    public void setmObjectCommon(ObjectCommon mObjectCommon) {
        this.mObjectCommon = mObjectCommon;
    }

    /**
     * @return the mTMXTiledMap
     */
    public TMXTiledMap[] getmTMXTiledMap() {
        // Returns the live two-element array: index MAIN_MAP holds the downloaded stage and
        // STATUS_MAP the asset property map.
        return mTMXTiledMap;
    }

    /**
     * @param mTMXTiledMap the mTMXTiledMap to set
     */
    public void setmTMXTiledMap(TMXTiledMap[] mTMXTiledMap) {
        this.mTMXTiledMap = mTMXTiledMap;
    }

    /**
     * @return the instructionPointList
     */
    public ArrayList<ArrayList<Integer>> getInstructionPointList() {
        return instructionPointList;
    }

    /**
     * @param instructionPointList the instructionPointList to set
     */
    public void setInstructionPointList(ArrayList<ArrayList<Integer>> instructionPointList) {
        this.instructionPointList = instructionPointList;
    }

}
