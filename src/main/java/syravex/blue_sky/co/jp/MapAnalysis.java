/*
 * Builds a graph of walkable areas from the tile map and uses it to choose how each stick man
 * moves toward a destination. searchVerticalSpace runs on a worker thread. It starts at each
 * unassigned walkable tile and walks left and right through goNext and areaFurtherInvestigation,
 * writing area ids into a grid and recording the ladders, falls, walls, holes, warp doors,
 * breakable boxes and steps that link areas. areaAnalysis then weights those links in
 * InitAdjacencyMatrix, runs Dijkstra from the stick man's area, picks one link into the first area
 * on the path and returns a step direction. findBox and carryBox pass each obstacle kind to
 * routines that decide whether to walk, turn round, inhale a box or put one down. The update and
 * mAreaUpdating flags make areaAnalysis wait for a finished scan before it plans a route.
 */
package syravex.blue_sky.co.jp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MapAnalysis {

  /**
   * Area id per tile, indexed y * Map.ROWS + x, where 0 means no area. It is static, so every
   * instance shares it. A scan fills a local grid and copies it in here only at the end.
   */
  private static int[] area;
  /**
   * Any nonzero value makes debugAreaPrint dump the area grid after each scan.
   */
  private int DP = 1; // デバッグプリントメッセージ

  public static final int NONE = 0;

  /**
   * Indices into the nine-value rows of connectPoint and into the stick man's infoObstacle array,
   * in the same order as the ObstacleClass constructor arguments.
   */
  public static final int NAME = 0;
  public static final int X1 = 1;
  public static final int Y1 = 2;
  public static final int FROM = 3;
  public static final int X2 = 4;
  public static final int Y2 = 5;
  public static final int TO = 6;
  public static final int DIRECTION = 7;
  public static final int REQUIREDNUMBER = 8;

  /**
   * Obstacle kind codes stored in ObstacleClass.name, which also index debugObstacle. STEP and
   * OBSTACLE share 9. areaAnalysis treats a lower code as the better kind of link, and
   * ObstacleComparator sorts by these codes.
   */
  public static final int LADDERUNDER = 1;
  public static final int LADDERTOP = 2;
  public static final int WARPEND = 3;
  public static final int FALL = 4;
  public static final int BREAKBOX = 5;
  public static final int WALL = 6;
  public static final int HOLE = 7;
  public static final int ROOF = 8;
  public static final int STEP = 9;
  public static final int OBSTACLE = 9;

  /**
   * Indices into the flattened 7-tall, 3-wide window that areaFurtherInvestigation reads around
   * (tryX, tryY) with origin 1 and offset 3. Index = row * 3 + column, so BODY 10 is row 3, column
   * 1, the tile at (tryX, tryY). HEAD 7 is the tile above it and FOOT 13 the tile below. BODY +
   * direction is the neighbouring tile on the same row.
   */
  public static final int HEAD = 7;
  public static final int BODY = 10;
  public static final int FOOT = 13;

  /**
   * Number of areas plus one, because index 0 is kept free as the Dijkstra seed node. It sizes the
   * adjacency matrix and the cost arrays.
   */
  private int areaNo;
  /**
   * Index n holds the Area for area id n. Index 0 holds null so that ids and indices line up.
   */
  private ArrayList<Area> areaObject = new ArrayList<Area>();

  private GreatMission3E3Activity mE3Activity;
  private Map mMap;

  /**
   * Caches the action ids from CommonData so that goToTrial results can be compared as plain ints.
   * It also sizes the progress total.
   */
  public MapAnalysis(GreatMission3E3Activity e3Activity) {
    mE3Activity = e3Activity;
    mMap = mE3Activity.getmMap();

    // Sized to the whole map, so every tile has a slot even though the scan skips the border.
    area = new int[Map.COLS * Map.ROWS];

    // These ids fill the WALK to STOP fields that goToTrial results are compared against. They
    // must be set before any analysis runs.
    WALK = CommonData.ACTION_INDEX.get("WALK");
    JUMPOFF = CommonData.ACTION_INDEX.get("JUMPOFF");
    JUMPOFF2 = CommonData.ACTION_INDEX.get("JUMPOFF2");
    CLIMB1 = CommonData.ACTION_INDEX.get("CLIMB1");
    CLIMB2 = CommonData.ACTION_INDEX.get("CLIMB2");
    JUMPOFF2_FALLING = CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
    STOP = CommonData.ACTION_INDEX.get("STOP");

    // 解析するタイル数
    mTotalTile = (Map.ROWS - 1 - 1) * (Map.COLS - 2 - 1);
  }

  /**
   * Signed horizontal gap from the truncated position to the destination column. Only its sign and
   * zero are used. For example, x 5.7 becomes 5, and destination 3 gives -2, so the stick man goes
   * left.
   */
  private int getPlayerDirectionX(float rows, int destinationX) {
    return (destinationX - (int) rows);
  }

  /**
   * Returns {code, NONE}. The code is the direction -1 or 1 when a simulated walk reaches the
   * destination, NONE when the stick man is already there, and -99 when the destination cannot be
   * reached or is in the same column at another height.
   */
  public int[] arriveIfYouGoNext(StickMan mStickMan, int destinationX,
      int destinationY) {
    int[] result = new int[] { NONE, NONE };
    int direction = NONE;

    int directionStickManX = getPlayerDirectionX(mStickMan.getRows(),
        destinationX); // スティックマンの向きベクトル

    if (directionStickManX <= -1) {
      direction = -1;
    } else if (directionStickManX >= 1) {
      direction = 1;
    } else {
      // Same column and same height counts as arrival, so the route info and obstacle are cleared.
      if (mStickMan.getCols() == destinationY) {
        result[0] = NONE;
        mStickMan.setRootInfo(0);
        mStickMan.setObstacle(NONE);
      } else {
        result[0] = -99;
      }
    }

    // Only a nonzero direction gets a step-by-step trial walk. A column match has already been
    // decided above.
    if (direction == -1 || direction == 1) {
      result = proceedingToTrialBox(mStickMan, direction, destinationX,
          destinationY, mStickMan.getIntRows(), mStickMan.getIntCols());
    }

    return result;
  }

  /**
   * Simulates the walk column by column with goToTrial, tracking height through the returned
   * offsets, and succeeds only if it ends exactly on (destinationX, destinationY). A STOP caused
   * by a kickable box is passed by moving one extra column. On success it also clears findBox and
   * may ask a non-player stick man to drop a held box.
   */
  private int[] proceedingToTrialBox(StickMan mStickMan, int direction,
      int destinationX, int destinationY, int locationX, int locationY) {
    int[] result = new int[2];
    result[0] = NONE;
    result[1] = NONE;
    int tryX = locationX;
    int tryY = locationY;
    // loop counts columns apart from tryX, so the loop ends after the column gap even when kicks
    // shift tryX. It must start away from destinationX, with direction pointing toward it, or the
    // do-while cannot reach the stop value.
    int loop = tryX;
    int[] movingToTrial;
    do {
      movingToTrial = goToTrial(mStickMan, tryX, tryY, direction);

      if (movingToTrial[0] == STOP) {
        // Maps direction -1 to index 0 and 1 to index 2 of the three-column pattern, where index 1
        // is the stick man's own column.
        int oneStepAhead = direction + 1;
        int[] tryBlockPattern = getPattern(mMap.XML_TAG_INDEX.get("KICK"),
            mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 7, 3, 1, 3, tryX, tryY);
        // Any value with (x & 0x18) == 0x18 also has bit 0x08 set, so the whole test comes down to
        // bit 0x08 of the KICK pattern in the column ahead.
        if ((tryBlockPattern[oneStepAhead] & 0x18) == 0x18
            || (tryBlockPattern[oneStepAhead] & 0x0C) == 0x0C // 何かありますか
            || (tryBlockPattern[oneStepAhead] & 0x08) == 0x08// 何かありますか
        ) {
          // A kick is only requested at the first column, right next to the stick man. Boxes
          // further along only let the simulation pass through.
          if (loop == locationX) {
            // 箱を探している時や運んでいる時は蹴らない
            if (mStickMan.getFindBox() == NONE
                && mStickMan.getCarryBox() == NONE) {
              mStickMan.setMustKick(true);
              Log.d("kick", mStickMan.getColor(mStickMan.getNo())
                  + " proceedingToTrial 箱を蹴る A loop " + loop + " tryX "
                  + tryX);
            } else {
              Log.d("kick", mStickMan.getColor(mStickMan.getNo())
                  + " proceedingToTrial 箱を探しているので蹴らない A loop " + loop + " tryX "
                  + tryX);
            }
          }
          // Skips over the box column, because a STOP result carries zero offsets.
          tryX += direction;
        }
      }
      // goToTrial always returns {action, dx, dy} with dy growing downward, so these sums follow
      // the trial path.
      tryX += movingToTrial[1];
      tryY += movingToTrial[2];
      loop += direction;

    } while (loop != destinationX);
    // Both coordinates must match. A path that ends at the right column but the wrong height still
    // fails with -99.
    if (tryX == destinationX && tryY == destinationY) {
      mStickMan.setRootInfo(1);
      mStickMan.setObstacle(NONE);
      result[0] = direction;
      mStickMan.setFindBox(NONE);

      // 持ち上げた箱を吐き出す
      if (mStickMan.isInhales()
          && mStickMan.getNo() != mE3Activity.getmStickManNo()) {
        mStickMan.setMustVomits(true);
        Log.d("proceedingToTrialBox", "箱を吐きます proceedingToTrial");
      }

    } else {
      result[0] = -99;
    }
    return result;
  }

  /**
   * Returns cx, the horizontal step: -1 or 1 to walk, 2 at a ladder bottom, -2 at a ladder top,
   * and 0 for no move. With no area data it starts a scan and returns 0. Otherwise it finds the
   * cheapest area route, selects one connecting obstacle into the next area, stores it on the
   * stick man and steers toward its X1 column, or X2 for walls and roofs.
   */
  public int areaAnalysis(StickMan mStickMan, int destinationX,
      int destinationY) {
    int cx = 0; // スティックマンのX軸方向

    // ---- エリア解析での脱出マップの作成処理 ----

    // エリア解析中の場合は取りやめる
    if (ismAreaUpdating()) {
      // Skipped while the worker thread is scanning, because the area grid and obstacleList are
      // being rebuilt.
      return cx;
    }

    // エリア解析でのマップの作成
    if (update || mStickMan.getDestinationUnknownCount() > 1000) {
      searchVerticalSpace(mStickMan);
      return cx;
    }

    // ---- ダイクストラ法によるエリアID間、最短距離の出力 ----
    adjacency_matrix = InitAdjacencyMatrix(mStickMan, areaNo);
    debugObstacleList();

    // Area under the stick man, searched upward when it is on a ladder.
    int startingpoint = getAreaNo(mStickMan, mStickMan.getIntRows(),
        mStickMan.getIntCols());
    int inf = Integer.MAX_VALUE;
    int[] prev = new int[areaNo];
    int[] cost = new int[areaNo];

    Arrays.fill(cost, Integer.MAX_VALUE);
    boolean[] visited = new boolean[areaNo];
    Arrays.fill(visited, false);
    // Node 0 is a virtual source joined to the start area by weight 1. The start area's prev is
    // therefore 0, and firstDestinationArea uses that to know where to stop.
    cost[0] = 0;
    adjacency_matrix[0][startingpoint] = 1;

    // Plain O(n²) Dijkstra: each round takes the cheapest unvisited node, and u stays -1 once no
    // finite-cost node is left.
    for (;;) {
      int min = Integer.MAX_VALUE;
      int u = -1;
      int i;
      for (i = 0; i < areaNo; i++) {
        if (!visited[i] && cost[i] < min) {
          min = cost[i];
          u = i;
        }
      }
      if (u == -1) {
        // 到着したときの大まかなルート
        for (i = 1; i < areaNo; i++) {
          // toList holds only this call's entry, so it does not grow call by call. Index 0 is
          // skipped because areaObject holds null there.
          areaObject.get(i).toList.clear();
          // Unreachable areas and the start area are left with an empty toList.
          if (cost[i] == inf || i == startingpoint)
            continue;
          areaObject.get(i).toList.add(prev[i]);
        }
        break;
      }
      visited[u] = true;
      // A weight of 0 means no link. Every kind code maps to a positive weight, so any recorded
      // obstacle counts.
      for (i = 0; i < areaNo; i++) {
        int w = adjacency_matrix[u][i];
        if (w > 0) {
          int c = cost[u] + w;
          if (c < cost[i]) {
            cost[i] = c;
            prev[i] = u;
          }
        }
      }
    }

    // 最終的な到着するエリアを求める
    int destinationAreaNo = getAreaNo(null, destinationX, destinationY);
    // Area entered right after the start area on the shortest path, which is where the chosen
    // obstacle must lead.
    int resultArea = firstDestinationArea(prev, destinationAreaNo);

    // 行動選択

    int mx = 0;

    // 対象のエリア間オブジェクトをconnectPointリストにいれる
    connectPoint.clear();
    // Only obstacles that go straight from the start area into that next area become candidates.
    for (int i = 0, n = obstacleList.size(); i < n; i++) {
      ObstacleClass ob = obstacleList.get(i);

      if (ob.from == startingpoint && ob.to == resultArea) {

        ArrayList<Integer> tmpList = new ArrayList<Integer>();

        tmpList.add(ob.name);
        tmpList.add(ob.x1);
        tmpList.add(ob.y1);
        tmpList.add(ob.from);
        tmpList.add(ob.x2);
        tmpList.add(ob.y2);
        tmpList.add(ob.to);
        tmpList.add(ob.direction);
        tmpList.add(ob.requiredNumber);

        connectPoint.add(tmpList);

        Log.d("対象障害リスト", i + ": " + debugObstacle[ob.name] + " " + ob.x1 + ","
            + ob.y1 + " (" + ob.from + ") --> " + ob.x2 + "," + ob.y2 + " ("
            + ob.to + ") 向き " + ob.direction + " 箱 " + ob.requiredNumber);
      }
    }

    // Starts above every kind code, which reaches at most 9, so after the loop it holds the lowest
    // code among the candidates.
    int score = 10;

    int connectNo = 0;
    boolean decision = false;

    // 距離の近い（程度の良い）距離を選択
    if (connectPoint.isEmpty() == false) {

      // １番スコアの低い障害を求める
      for (int i = 0, n = connectPoint.size(); i < n; i++) {
        int s = connectPoint.get(i).get(NAME);

        if (score > s) {
          score = s;
        }
      }

      // Map.ROWS is larger than any horizontal gap, so the first matching candidate always wins
      // the first comparison.
      int distance = Map.ROWS;

      // Type 0 takes the nearest candidate of the lowest kind, type 1 picks one at random, and any
      // other type keeps the stick man's earlier obstacle.
      switch (mStickMan.getType()) {
      case 0:

        for (int i = 0, n = connectPoint.size(); i < n; i++) {
          int name = connectPoint.get(i).get(NAME);

          // score holds the minimum, so this is true only for candidates of the lowest kind.
          if (score >= name) { // スコアの最も低い障害の中から近い点を選択する

            int d = (int) (mStickMan.getRows() - connectPoint.get(i).get(X1));
            d = Math.abs(d);

            // A tie in distance is settled by the candidate's DIRECTION matching twice
            // getmOperation()[0][1], the doubled form that ladders store as ±2. This branch takes
            // only exact ties, so the next one acts as a strict "closer".
            if (d == distance) {

              if (mStickMan.getmOperation()[0][1] * 2 == connectPoint
                  .get(i).get(DIRECTION)) {
                decision = true;
              }
            } else if (d <= distance) {
              decision = true;
            }

            if (decision) {
              decision = false;
              ArrayList<Integer> cp = connectPoint.get(i);
              distance = d;
              mx = cp.get(1);

              mStickMan.setObstacle(cp.get(0)); // 5:breakBox 6:wall 7:hole 8:roof
              mStickMan.setInfoObstacle(new int[] { cp.get(0), cp.get(1),
                  cp.get(2), cp.get(3), cp.get(4), cp.get(5), cp.get(6),
                  cp.get(7), cp.get(8) });

              connectNo = i;
            }
          }
        }
        break;
      case 1: {
        // 行動をランダマイズ

        int randomNo = (int) Math.floor(Math.random() * connectPoint.size());

        ArrayList<Integer> cp = connectPoint.get(randomNo);
        mx = cp.get(1);

        mStickMan.setObstacle(cp.get(0)); // 5:breakBox 6:wall 7:hole 8:roof
        mStickMan.setInfoObstacle(new int[] { cp.get(0), cp.get(1), cp.get(2),
            cp.get(3), cp.get(4), cp.get(5), cp.get(6), cp.get(7), cp.get(8) });

        // Kept so that the roof pass below starts from the chosen candidate's gap.
        distance = Math.abs((int) (mStickMan.getRows() - connectPoint
            .get(randomNo).get(X1)));

        break;
      }
      default:
        break;
      }

      // Read back from the stick man, because the switch may have left an earlier obstacle in
      // place.
      int obstacle = mStickMan.getObstacle();

      if (obstacle == WALL) {
        // For a wall, the stick man heads for the far-side column X2, where the box pile goes.
        mx = connectPoint.get(connectNo).get(X2);
        branchStateBox(mStickMan, WALL, connectNo);
      }

      if (obstacle == HOLE) {
        branchStateBox(mStickMan, HOLE, connectNo);
      }

      // Among ROOF candidates, this keeps the one whose |rows - Y1| is larger than the current
      // distance, or equal with a DIRECTION matching getmOperation()[0][1]. connectNo then points
      // at it, and the target column becomes its X2.
      if (obstacle == ROOF) { // 屋根乗りは特殊で、複数の箱がある時に距離を優先する

        for (int i = 0, n = connectPoint.size(); i < n; i++) {
          int name = connectPoint.get(i).get(NAME);

          if (ROOF == name) {

            int d = (int) (mStickMan.getCols() - connectPoint.get(i).get(Y1));
            d = Math.abs(d);

            if (d == distance) {
              if (mStickMan.getmOperation()[0][1] == connectPoint.get(i).get(DIRECTION)) {
                ArrayList<Integer> cp1 = connectPoint.get(i);
                distance = d;
                mx = cp1.get(Y1);

                mStickMan.setObstacle(cp1.get(0)); // 8:roof
                mStickMan.setInfoObstacle(new int[] { cp1.get(0), cp1.get(1),
                    cp1.get(2), cp1.get(3), cp1.get(4), cp1.get(5),
                    cp1.get(6), cp1.get(7), cp1.get(8) });

                connectNo = i;
              }

            } else if (d > distance) {
              ArrayList<Integer> cp1 = connectPoint.get(i);
              distance = d;
              mx = cp1.get(Y1);

              mStickMan.setObstacle(cp1.get(0)); // 8:roof
              mStickMan.setInfoObstacle(new int[] { cp1.get(0), cp1.get(1),
                  cp1.get(2), cp1.get(3), cp1.get(4), cp1.get(5), cp1.get(6),
                  cp1.get(7), cp1.get(8) });

              connectNo = i;
            }
          }
        }

        mx = connectPoint.get(connectNo).get(X2);

        branchStateBox(mStickMan, ROOF, connectNo);
        L.d("屋根乗ります : " + connectPoint.get(connectNo).get(X1) + ","
            + connectPoint.get(connectNo).get(Y1)
            + " (" + connectPoint.get(connectNo).get(FROM) + ")"
            + " --> " + connectPoint.get(connectNo).get(X2) + ","
            + connectPoint.get(connectNo).get(Y2)
            + " (" + connectPoint.get(connectNo).get(TO) + ")"
            + " 箱 " + connectPoint.get(connectNo).get(TO) + " 方向 "
            + mStickMan.getFindBoxDirection()[1] + " これを上ろう");
      }

      if (obstacle == STEP) {

        branchStateBox(mStickMan, STEP, connectNo);

        L.d("踏み台" + " : "
            + connectPoint.get(connectNo).get(X1) + ","
            + connectPoint.get(connectNo).get(Y1)
            + " (" + connectPoint.get(connectNo).get(FROM) + ")"
            + " --> " + connectPoint.get(connectNo).get(X2) + ","
            + connectPoint.get(connectNo).get(Y2)
            + " (" + connectPoint.get(connectNo).get(TO) + ")"
            + " 箱 " + connectPoint.get(connectNo).get(TO) + " 方向 "
            + mStickMan.getFindBoxDirection()[1] + " これを上ろう");

      }

      // Logs the nine values stored by setInfoObstacle, named through debugObstacle.
      int[] ob = mStickMan.getInfoObstacle();
      Log.d("決定", debugObstacle[ob[0]] + " " + ob[1] + "," + ob[2] + " ("
          + ob[3] + ") --> " + ob[4] + "," + ob[5] + " (" + ob[6] + ") 向き "
          + ob[7] + " 箱 " + ob[8]);

      L.d("----- 決定 -----");

    }

    mStickMan.debugPrintStatus();

    // 移動方向を決定する
    // 渡る点の座標とスティックマンの位置の座標を比較して
    // スティックマンの方が大きければマイナスの方向に行く
    // スティックマンの方が小さければプラスの方向に行く
    int xx = (int) mStickMan.getRows();
    // A ladder at the target column gives ±2. Otherwise the stick man only walks when it is
    // neither due to turn round nor searching for a box, so cx stays 0 in those states.
    int obstacle = mStickMan.getObstacle();

    if (mx == xx) {
      if (obstacle == LADDERUNDER) {
        cx = 2;
      }
      if (obstacle == LADDERTOP) {
        cx = -2;
      }
    } else if (mx < xx) {
      if (mStickMan.ismMustTurnRound() == false
          && mStickMan.getFindBox() == NONE) {
        cx = -1;
      }
    } else {
      if (mStickMan.ismMustTurnRound() == false
          && mStickMan.getFindBox() == NONE) {
        cx = 1;
      }
    }

    // A BREAKBOX choice always asks for a kick, whatever cx is.
    if (nextToTheWallBreak(mStickMan)) {
      mStickMan.setMustKick(true);
      L.d("箱を蹴る " + mStickMan.getColor(mStickMan.getNo()));
    }

    // mx keeps its starting 0 when no obstacle was chosen, and column 0 is never scanned. The miss
    // is counted, and after 1000 of them the next call rescans.
    if (mx == 0) {
      L.d(mStickMan.getColor(mStickMan.getNo())
          + " 壁、穴、屋根、落下、箱を壊す、はしご、ワープドアではたどり着けない");
      mStickMan.setRootInfo(2);
      mStickMan.setDestinationUnknownCount(mStickMan
          .getDestinationUnknownCount() + 1);
      cx = 0;
    } else {
      mStickMan.setRootInfo(1);
    }

    L.d("cx = " + cx + " rows = " + mStickMan.getIntRows() + ", cols = "
        + mStickMan.getIntCols() + " " + mStickMan.getColor(mStickMan.getNo()));

    return cx;
  }

  /**
   * Stores the obstacle kind as the box to carry if the stick man is holding one, or else as the
   * box to find. It then sets findBoxDirection to {current operation direction, obstacle side}.
   * For STEP the side is recomputed from X1: X1 10 with the stick man at 7.5 gives +2.5 > 0, so 1.
   */
  private void branchStateBox(StickMan mStickMan, int obstacle, int connectNo) {
    if (mStickMan.isInhales()) {
      mStickMan.setCarryBox(obstacle);
    } else {
      mStickMan.setFindBox(obstacle);
    }

    int findBoxDirection = mStickMan.getInfoObstacle()[DIRECTION];

    if (mStickMan.getObstacle() == STEP) {
      if (connectPoint.get(connectNo).get(X1)
          - mStickMan.getRows() > 0) {
        findBoxDirection = 1;
      } else {
        findBoxDirection = -1;
      }
    }

    mStickMan.setFindBoxDirection(new int[] { mStickMan.getmOperation()[0][1],
        findBoxDirection });

  }

  /**
   * 壊せる箱を蹴る必要があるか判断する
   * 
   * @param mStickMan
   * @return
   */
  private boolean nextToTheWallBreak(StickMan mStickMan) {
    // True only for BREAKBOX. areaAnalysis turns that into a kick request.
    boolean result = false;
    if (mStickMan.getObstacle() == BREAKBOX) {
      result = true;
    }

    return result;
  }

  /**
   * 縦方向の空間をしらべ、その空間エリアの番号をエリア別に番号付け 同時にプログレスダイアログを進める
   * 
   * @param mStickMan
   */
  Handler mSearchVerticalSpaceHandler = new Handler();
  /**
   * Counts the tiles visited by scans.
   */
  float mTileNo = 0;
  /**
   * May be null, so every use checks it first. It is dismissed and cleared when a scan ends.
   */
  ProgressDialog mProgressDialog;
  /**
   * Equals the number of scanned tiles, (ROWS - 2) * (COLS - 3). For example, ROWS 20 and COLS 15
   * give 18 * 12 = 216.
   */
  float mTotalTile;

  /**
   * Runs the full area scan on a new thread. It fills a local grid, rebuilds areaObject and
   * obstacleList, copies the grid into the shared array, then clears update, resets the stick
   * man's miss count, sets roofUpdate, releases mAreaUpdating and closes the dialog.
   */
  private void searchVerticalSpace(final StickMan mStickMan) {

    mAreaUpdating = true; // 解析中を示す(スレッドが動き出す前に立て、解析が二重に始まらないようにする)
    Thread t = new Thread(new Runnable() {

      @Override
      public void run() {

        mSearchVerticalSpaceHandler.post(new Runnable() {

          @Override
          public void run() {
          }
        });

        // The field stays at -1 during the scan, while a local counter numbers the areas.
        MapAnalysis.this.areaNo = -1; // エリア番号の初期化

        // A separate grid lets readers of getArea() keep using the old ids until the single copy
        // at the end.
        int[] area = new int[Map.COLS * Map.ROWS];

        Arrays.fill(area, 0);// エリアに０を入れる
        areaObject.clear(); // エリアオブジェクトをクリアする
        // The null placeholder at index 0 keeps area id n at index n.
        areaObject.add(null); // エリアオブジェクトにnullを入れる。
        obstacleList.clear(); // すべての障害ブロック

        int areaNo = 0;
        int type;
        int z;

        // マップ全体を調べる
        for (int y = 2, ny = Map.COLS - 1; y < ny; y++) {

          for (int x = 1, nx = Map.ROWS - 1; x < nx; x++) {

            mTileNo++;
            mSearchVerticalSpaceHandler.post(new Runnable() {

              @Override
              public void run() {
                if (mProgressDialog != null) {
                  mProgressDialog.incrementProgressBy(1);
                }
              }
            });

            // Reads a 3-tall column from y - 1 to y + 1. A low value of exactly 1 is the standing
            // case that heightLandingSite also looks for.
            type = getBlockPattern(3, 1, 0, 1, x, y, true)[0] & 7; // 自分の足場を調べる（通れるタイルとアクションを表す）

            if (type == 1) { // 通行可能の場合
              // Each new area is seeded here and marked on this row and the row below, z +
              // Map.ROWS. It then spreads sideways.
              z = y * Map.ROWS + x;

              if (area[z] == 0) { // エリアが未設定の場合
                areaNo++;
                areaObject.add(new Area());

                area[z] = areaNo;
                area[z + Map.ROWS] = areaNo;

                area = goNext(mStickMan, area, x, y, areaNo);

              }
            }

          }

        }

        // Copies into the shared array rather than replacing it, so references taken earlier from
        // getArea() see the new ids.
        System.arraycopy(area, 0, getArea(), 0, area.length);
        debugAreaPrint();

        // Adds the unused index 0. Four areas found gives 5, and so a 5 × 5 adjacency matrix.
        areaNo++; // エリア数を求めるため

        setAreaNo(areaNo);
        setUpdate(false); // 解析終了マークをつける

        mStickMan.setDestinationUnknownCount(0);

        roofUpdate = true;

        // Cleared last, after update, roofUpdate and the new grid are in place, so areaAnalysis
        // never plans with half-built data.
        setmAreaUpdating(false);

        mSearchVerticalSpaceHandler.post(new Runnable() {

          @Override
          public void run() {
            if (mProgressDialog != null) {
              mProgressDialog.dismiss();
              mProgressDialog = null;
            }
          }
        });

      }
    });
    t.start();

  }

  /**
   * Sets the area count used to size Dijkstra's arrays.
   */
  private void setAreaNo(int areaNo) {
    this.areaNo = areaNo;
  }

  /**
   * オブジェクトリストからエリア間（隣接）行列を作成する
   * 
   * @param areaNo
   *          エリア数
   * @return 隣接行列
   */
  int[][] adjacency_matrix; // 障害ブロック又は箱

  /**
   * Fills in the missing end area of each obstacle from the grid. Right after a scan it adds ROOF
   * links derived from FALL entries. It then sorts by kind, highest code first, and writes a
   * weight per kind. When two obstacles link the same pair, the lower code is written last and
   * wins. For example, a WALL (100) and a LADDERUNDER (1) between the same pair leave a weight of
   * 1.
   */
  private int[][] InitAdjacencyMatrix(StickMan mStickMan, int areaNo) {
    int[][] adjacency_matrix = new int[areaNo][areaNo]; // エリア間(隣接）接続行列を確保
    // 左右移動ブロックの接続エリアIDを調べる

    for (int i = 0, n = obstacleList.size(); i < n; i++) {
      ObstacleClass ob = obstacleList.get(i);

      // A STEP is created with a known target area and from 0, so its source area is found. Every
      // other kind is created with to 0, so its target area is found.
      if (ob.name != STEP) { // 踏み台は参照先が（座標から）決まっているので参照元を求める
        int to = getAreaNo(null, ob.x2, ob.y2);
        ob.to = to;
      } else {
        int from = getAreaNo(null, ob.x1, ob.y1);
        ob.from = from;
      }

      obstacleList.set(i, ob);
    }

    // Runs once per scan. Without the flag, each call would append the same roofs again.
    if (roofUpdate) {
      Log.d("屋根検索", "-----");

      // 落下物の中から屋根を探す
      for (int fallNo = 0, n = obstacleList.size(); fallNo < n; fallNo++) {
        ObstacleClass ob = obstacleList.get(fallNo);
        if (ob.name == FALL) {
          Log.d("屋根検索", fallNo + " : " + ob.name + " " + ob.x1 + "," + ob.y1
              + "(" + ob.from + ") --> " + ob.x2 + "," + ob.y2 + " (" + ob.to
              + ") " + ob.direction);

          // The roof faces back against the fall, starting one column behind the fall's first
          // column.
          int roofDirection = ob.direction * -1;
          int x1 = ob.x1 + roofDirection; // 屋根が成立するのは落下地点の次のX.Y
          int y1 = ob.y1;
          int from = ob.from;
          int x2 = ob.x2;
          int y2 = ob.y2;
          int to = ob.to;

          // 段差が3以上ある場合
          if (y2 - y1 >= 3) {
            // Needs a way to walk from the landing spot back toward the wall.
            if (goToTrial(mStickMan, x2, y2, roofDirection)[0] != STOP) {
              // はしごがある場合は、飛び越えるように開始点を設定する
              int[] ladderPattern = getPattern(mMap.XML_TAG_INDEX.get("LADDER"),
                  mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 1, 1, 0, 1, x1, y1 + 2);
              // A ladder two rows below the start moves the start two more columns along, so the
              // pile does not sit on it.
              if (ladderPattern[0] != NONE) {
                x1 = x1 + roofDirection + roofDirection;
              }

              int[] stackResult = checkStack(x1, y1, y2, roofDirection);

              if (stackResult[0] != -1) {
                // 2タイル分空間を調べる
                int checkAreaNo = getAreaNo(null, stackResult[0],
                    stackResult[1] - 2);

                if (checkAreaNo == to) {
                  int wallHeight = y2 - y1;
                  // Boxes needed for a wall of height h: h = 3 gives 1, 4 gives 2, 5 gives 4 and 6
                  // gives 7.
                  stackResult[5] = //
                      (wallHeight * wallHeight - wallHeight * 5 + 8) / 2;

                  // Stored in reverse, from the landing spot and its area up to the roof start and
                  // the upper area.
                  obstacleAdd(ROOF, x2, y2, to, x1, y1, from,
                      roofDirection, stackResult[5]);
                }
              }
            }

          }

        }
      }

      roofUpdate = false;
    }

    // The sort is stable, and the reverse leaves the highest kind codes first.
    Collections.sort(obstacleList, new ObstacleComparator());
    Collections.reverse(obstacleList);

    for (int i = 0, n = obstacleList.size(); i < n; i++) {

      ObstacleClass ob = obstacleList.get(i);

      int from = ob.from;
      int to = ob.to;

      switch (ob.name) {
      case ROOF: // 屋根
        adjacency_matrix[from][to] = 1000;
        break;
      case HOLE: // 穴
        adjacency_matrix[from][to] = 100;
        break;
      case WALL: // 壁
        adjacency_matrix[from][to] = 100;
        break;
      case LADDERUNDER: // はしご下
        adjacency_matrix[from][to] = 1;
        break;
      case LADDERTOP: // はしご上
        adjacency_matrix[from][to] = 1;
        break;
      case WARPEND: // ワープドア出口
        adjacency_matrix[from][to] = 2;
        break;
      case FALL: // 落下物
        adjacency_matrix[from][to] = 1;
        break;
      case BREAKBOX: // 箱を壊す
        adjacency_matrix[from][to] = 3;
        break;
      case STEP: // 踏み台
        adjacency_matrix[from][to] = 4;
        break;
      default:
        adjacency_matrix[from][to] = 10000;
        break;
      }
    }

    return adjacency_matrix;
  }

  /**
   * ダイクストラを解いて目的地へ着くエリア、目的地の座標からゴールエリアのfromエリアを求める
   * 
   * @param prev
   * @param destination
   * @return　最終目的地から遡ったエリアのNO
   */
  private int firstDestinationArea(int[] prev, int destination) {
    // Follows prev back until the next hop is the start area, whose prev is 0. For the path start
    // 3 → 5 → 8, prev[8] = 5 and prev[5] = 3, and prev[3] = 0, so the call for 8 recurses to 5 and
    // returns 5. An unreachable destination or the start itself returns unchanged, because prev[0]
    // is 0.
    int result;
    if (prev[prev[destination]] != 0) {
      result = firstDestinationArea(prev, prev[destination]);
    } else {
      return destination;
    }
    return result;
  }

  /**
   * ロケーションから左右、各方向を調べてエリアを拡張する
   * 
   * @param area
   * @param tryX
   * @param tryY
   * @param areaNo
   * @return
   */
  private int[] goNext(StickMan mStickMan, int[] area, int tryX, int tryY,
      int areaNo) {

    // Both passes start from the same seed tile and write into the same grid, so the area covers
    // both sides.
    area = areaFurtherInvestigation(mStickMan, area, tryX, tryY, -1, areaNo);// 左
    area = areaFurtherInvestigation(mStickMan, area, tryX, tryY, 1, areaNo); // 右

    return area;
  }

  /**
   * ワープもジャンプも梯子も何もない場合は落下して終了 梯子ではワープドアは発見できない。入口を調べるだけになる。
   * 
   * @param area
   * @param tryX
   * @param tryY
   * @param direction
   * @return
   */
  private int[] areaFurtherInvestigation(StickMan mStickMan, int[] area,
      int tryX, int tryY, int direction, int areaNo) {
    // Walks one column at a time in direction, classifying each move with goToTrial. Level walks
    // and climbs stay in the area. One-way drops, walls, holes and warp doors end the walk and are
    // recorded as obstacles, and ladder ends are recorded along the way. Overlapping another area
    // becomes BREAKBOX or FALL links. The last position is stored as the area's left or right end.
    boolean arrival = false;
    int oneStepAhead = direction + 1;
    do {
      int addX = 0;
      int addY = 0;

      int[] movingToTrial = goToTrial(mStickMan, tryX, tryY, direction);

      if (movingToTrial[0] == WALK) {
        addX = movingToTrial[1];

      } else if (movingToTrial[0] == JUMPOFF) {

        addX = movingToTrial[1];
        addY = movingToTrial[2];

        // Steps back from the landing spot. If that move's vertical change does not cancel the
        // drop, the drop is one-way. Dropping 1 and getting CLIMB1 (-1) back gives a sum of 0, so
        // the area continues. A STOP back gives 1 + 0, so a FALL is recorded.
        if (goToTrial(mStickMan, tryX + addX, tryY + addY, direction * -1)[2] + addY != 0) { // 壁の場合を考慮
          arrival = true; // 無駄な計算を避けるために
          int x1 = tryX + direction;
          int y1 = tryY;
          int x2 = tryX + direction;
          int y2 = tryY + addY;

          // The target area is left at 0 and filled in by InitAdjacencyMatrix once the grid is
          // complete.
          obstacleAdd(FALL, x1, y1, areaNo, x2, y2, 0,
              direction, 0);

        }

      } else if (movingToTrial[0] == JUMPOFF2) {
        addX = movingToTrial[1];
        addY = movingToTrial[2];

        if (goToTrial(mStickMan, tryX + addX, tryY + addY, direction * -1)[2] + addY != 0) { // 壁の場合を考慮

          arrival = true; // 無駄な計算を避けるために

          int x1 = tryX + direction;
          int y1 = tryY;
          int x2 = tryX + direction;
          int y2 = tryY + addY;

          obstacleAdd(FALL, x1, y1, areaNo, x2, y2, 0,
              direction, 0);

        }

      } else if (movingToTrial[0] == CLIMB1) {
        addX = movingToTrial[1];
        addY = movingToTrial[2];

      } else if (movingToTrial[0] == CLIMB2) {
        addX = movingToTrial[1];
        addY = movingToTrial[2];

      } else if (movingToTrial[0] == JUMPOFF2_FALLING) {
        arrival = true;

        int[][] data = new int[3][2];
        data[0][0] = tryX;
        data[0][1] = tryY;
        data[1][0] = tryX + direction;
        data[2][0] = data[1][0] + direction;
        int landingPoint = heightLandingSite(tryX + direction, tryY);
        data[1][1] = landingPoint;

        int twoStepsAheadX = tryX + direction + direction;
        // Starts three rows above the landing row. Each failed landing probe moves the start up
        // one row, until a floor is found or the row drops below 2.
        int testY = landingPoint - 3; // 最大３段下の穴を探す（よじのぼれないので）
        int twoStepsAheadY;

        boolean done = false;
        do {
          twoStepsAheadY = heightLandingSite(twoStepsAheadX, testY);
          if (twoStepsAheadY == -1) {
            testY--;

            if (testY < 2) {
              done = true;
            }

          } else {
            done = true;
          }

        } while (done == false);

        // 穴が十分に深い場合は穴を設定する
        if (twoStepsAheadY <= landingPoint - 3 && twoStepsAheadY != -1
            && twoStepsAheadY > 1) {
          obstacleAdd(HOLE, tryX, tryY, areaNo, twoStepsAheadX,
              twoStepsAheadY, 0, direction, 0);
        }

        obstacleAdd(FALL, tryX + direction, tryY, areaNo,
            tryX + direction, landingPoint, 0, direction, 0);

        // side[0] is the left end of the area and side[1] the right end.
        int sideIndex = 0;
        if (direction == 1) {
          sideIndex = 1;
        }
        areaObject.get(areaNo).side[sideIndex] = HOLE; // 落ちるエリアの当たり判定を穴に

      } else {
        // 蹴れる箱が無ければ壁として扱う

        int[] tryKickPattern = getPattern(mMap.XML_TAG_INDEX.get("KICK"),
            mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 7, 3, 1, 3, tryX, tryY);

        // Same bit 0x08 test as the kick check. Without a kickable box the block is a wall, and
        // with one the column is walked through.
        if ((tryKickPattern[oneStepAhead] & 0x18) != 0x18
            && (tryKickPattern[oneStepAhead] & 0x0C) != 0x0C
            && (tryKickPattern[oneStepAhead] & 0x08) != 0x08) {
          arrival = true;

          // Top of the neighbouring column. -1 means no standing spot, so no WALL is added.
          int y2 = heightOfTheWall(tryX, tryY, direction);
          if (y2 != -1) {

            // The stair runs from the wall top back down to the current row. -1 means no room for
            // it.
            int[] stackResult = checkStack(tryX + direction, y2, tryY, direction);

            if (stackResult[0] != -1) { // -1ならエラー

              obstacleAdd(WALL, tryX, tryY, areaNo, tryX
                  + direction, y2, stackResult[4], direction, stackResult[5]);

              // 到着したエリアオブジェクトに壁属性を付ける
              int sideIndex = 0;
              if (direction == 1) {
                sideIndex = 1;
              }
              areaObject.get(areaNo).side[sideIndex] = WALL;

            }
          }
        } else {
          addX = direction;
          L.d("歩けたことにする");

        }

      }

      // 梯子、ワープドアなどがある場合は障害オブジェクトを生成する

      // ----- アクションを保存するパターン判定

      TMXTile[] tryStickManSurroundingsTileDoor = getTheTileAroundTheStickMan(
          mMap.getmTMXLayer().get(Map.DOOR_LAYER), 7, 3, 1, 3, tryX, tryY);
      TMXTile[] tryStickManSurroundingsTile = getTheTileAroundTheStickMan(
          mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 7, 3, 1, 3, tryX, tryY);
      TMXTile[] tryStickManSurroundingsTileCopy = getTheTileAroundTheStickMan(
          mMap.getmTMXLayer().get(Map.FADEIN_LAYER), 7, 3, 1, 3, tryX, tryY);

      // 梯子の下かどうか
      boolean[] tryLadderUnderPattern = mMap.xmlTagValue(
          tryStickManSurroundingsTile,
          mMap.XML_TAG_INDEX.get("LADDER_UNDER"), false);
      // A ladder bottom at head or body height gives an upward link with direction 2. When the top
      // is blocked, the arrival row falls back to the current row.
      if (tryLadderUnderPattern[HEAD] == true
          || tryLadderUnderPattern[BODY] == true) {
        int arraivalY = heightLadderUp(tryX, tryY,
            mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER),
            mMap.XML_TAG_INDEX.get("LADDER_TOP"),
            mMap.XML_TAG_INDEX.get("LADDER_UNDER"));
        if (arraivalY == -1) {
          arraivalY = tryY;
        }

        obstacleAdd(LADDERUNDER, tryX, tryY, areaNo, tryX,
            arraivalY, 0, 2, 0);
      }

      // はしごの上かどうか(落下できるチェック)

      if (mMap.xmlTagValue(tryStickManSurroundingsTile,
          mMap.XML_TAG_INDEX.get("LADDER_TOP"), false)[FOOT] == true) {
        int y2 = heightLadderDown(tryX, tryY,
            mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER),
            mMap.XML_TAG_INDEX.get("LADDER_UNDER"));
        obstacleAdd(LADDERTOP, tryX, tryY, areaNo, tryX, y2,
            0, -2, 0);

        int y3 = heightLandingSite(tryX, y2);
        if (y3 - y2 == 2 || y3 - y2 == 3) {
          obstacleAdd(STEP, tryX, y3, 0, tryX, tryY, areaNo, 0, 0);

        }
      }

      // はしごの下かどうか(アクションレイヤー)

      boolean[] tryActionLadderUnderPattern = mMap.xmlTagValue(
          tryStickManSurroundingsTileCopy,
          mMap.XML_TAG_INDEX.get("ACTION_LADDER_UNDER"), false);

      if (tryActionLadderUnderPattern[HEAD] == true
          || tryActionLadderUnderPattern[BODY] == true) {
        int arraivalY = heightLadderUp(tryX, tryY,
            mMap.getmTMXLayer().get(Map.FADEIN_LAYER),
            mMap.XML_TAG_INDEX.get("ACTION_LADDER_TOP"),
            mMap.XML_TAG_INDEX.get("ACTION_LADDER_UNDER"));
        if (arraivalY == -1) {
          arraivalY = tryY;
        }
        obstacleAdd(LADDERUNDER, tryX, tryY, areaNo, tryX,
            arraivalY, 0, 2, 0);
      }

      // はしごの上かどうか(アクションレイヤー)

      if (mMap.xmlTagValue(tryStickManSurroundingsTileCopy,
          mMap.XML_TAG_INDEX.get("ACTION_LADDER_TOP"), false)[FOOT] == true) {
        int y2 = heightLadderDown(tryX, tryY,
            mMap.getmTMXLayer().get(Map.FADEIN_LAYER),
            mMap.XML_TAG_INDEX.get("ACTION_LADDER_UNDER"));
        obstacleAdd(LADDERTOP, tryX, tryY, areaNo, tryX, y2,
            0, -2, 0);

        int y3 = heightLandingSite(tryX, y2);
        if (y3 - y2 == 2 || y3 - y2 == 3) {
          obstacleAdd(STEP, tryX, y3, 0, tryX, tryY, areaNo, 0, 0);

        }
      }

      boolean[] warpValue = mMap.xmlTagValue(tryStickManSurroundingsTileDoor,
          mMap.XML_TAG_INDEX.get("WARP"), false);
      // The body tile and the neighbour in the direction of travel must both be warp tiles. One
      // WARPEND is added for each warp point, and the walk stops.
      if (warpValue[BODY] && warpValue[BODY + direction]) {
        arrival = true; // ワープ（ドア）に侵入したときは到着でおわる
        addX = 0;
        addY = 0;

        ArrayList<int[]> warpPointList = mMap.getWarpPoint();

        // ワープが複数ある場合
        for (int warpPointNum = 0; warpPointNum < warpPointList.size(); warpPointNum++) {
          obstacleAdd(WARPEND, tryX, tryY, areaNo, warpPointList
              .get(warpPointNum)[0], warpPointList.get(warpPointNum)[1], 0, 0,
              0);

        }

      }

      // ------

      tryX = tryX + addX;
      tryY = tryY + addY;

      int no = Map.ROWS * tryY + tryX;

      // エリアが重なった場合
      if (((area[no] != 0 && area[no] != areaNo) || (area[Map.ROWS + no] != 0 && area[Map.ROWS
          + no] != areaNo)) && arrival == false) {
        Log.d("重なった", "重なった X " + tryX + " Y " + tryY + " old " + area[no]
            + " new " + areaNo);
        arrival = true;
        boolean mIsthecauseabox = true;

        // 箱によって重なっていると考えられる場合
        for (int i = 0, n = obstacleList.size(); i < n; i++) {

          int mOverlapX = obstacleList.get(i).x2;
          int mOverlapY = obstacleList.get(i).y2;
          if (mOverlapX == tryX && mOverlapY == tryY) {
            mIsthecauseabox = false;
            break;
          }

        }

        // Adds a pair of BREAKBOX links, one each way, with opposite directions.
        if (mIsthecauseabox) {

          obstacleAdd(BREAKBOX, tryX - addX, tryY
              - addY, areaNo, tryX, tryY, area[no], direction, 0);

          obstacleAdd(BREAKBOX, tryX, tryY, area[no],
              tryX - addX, tryY - addY, areaNo, direction * -1, 0);

        } else {

          // 段差を上った場合の判定
          if ((movingToTrial[0] == CLIMB1)
              || (movingToTrial[0] == CLIMB2)) {

            int x1 = tryX + direction;
            int y1 = tryY;
            int x2 = tryX + direction;
            int y2 = heightLandingSite(x2, y1);

            obstacleAdd(FALL, x1, y1, areaNo, x2, y2, 0,
                direction, 0);

            area[no] = areaNo;
            area[Map.ROWS + no] = areaNo;

            continue;

          }
          // Otherwise the tile is claimed and the walk goes on, so the area grows over the
          // obstacle's end point.
          arrival = false;
          area[no] = areaNo;
          area[Map.ROWS + no] = areaNo;

        }
      } else if (arrival != true) {
        area[no] = areaNo;
        area[Map.ROWS + no] = areaNo;

      }

    } while (arrival == false);

    // Walking left sets the left end point, and walking right sets the right one.
    if (direction == -1) {
      areaObject.get(areaNo).setX1(tryX);
      areaObject.get(areaNo).setY1(tryY);
    } else {
      areaObject.get(areaNo).setX2(tryX);
      areaObject.get(areaNo).setY2(tryY);
    }

    return area;
  }

  /**
   * Orders by kind code, lowest first. InitAdjacencyMatrix then reverses the list.
   */
  private class ObstacleComparator implements Comparator<ObstacleClass> {
    public int compare(ObstacleClass o1, ObstacleClass o2) {
      int no1 = o1.name;
      int no2 = o2.name;

      int x = no1 > no2 ? +1 : no1 == no2 ? 0 : -1;

      return x;
    }
  }

  /**
   * 箱を持たないで箱を探す
   * 
   * @param mStickMan
   *          スティックマン
   * @param direction
   *          最初はゼロで次の移動方向が入る
   * @return
   */
  int[] findBox(StickMan mStickMan, int mode, int[] direction) {

    // Returns {direction, action}: direction -1 or 1 to walk, NONE to stay; action 2 means inhale
    // the box ahead. After more than 10 turn-rounds the search is dropped and a rescan is
    // requested, which falls through to {NONE, NONE}.
    int[] result = new int[] { NONE, NONE };

    if (mStickMan.getArrivalCount() > 10) {
      mStickMan.setArrivalCount(NONE);
      mode = NONE;
      mStickMan.setFindBox(NONE);
      setUpdate(true);
    }

    switch (mode) {
    case WALL:
    case HOLE:
      result = findBoxNormal(mStickMan, mode, direction);
      break;
    case ROOF:
      result = findBoxRoof(mStickMan, mode, direction);
      break;
    case STEP:
      result = findBoxStep(mStickMan, mode, direction);
      break;
    default:

    }

    return result;
  }

  private int exceptionConditionJudgment(int obstacleHeight, int X1, int Y1,
      int direction) {
    // Only walls of height 4 are tested. Code 1 means the tile in front of the wall is inhalable
    // while the next tile is blocked. Code 2 means the tile above and its neighbour are inhalable
    // too. When both hold, the later test leaves 2.
    int result = 0;

    // Local indices into a 3 × 3 window with origin 1 and offset 2: 7 is the tile at (X1, Y1) and
    // 4 is the one above it.
    int HEAD = 4, BODY = 7;

    if (obstacleHeight == 4) {
      TMXTile[] mTMXTile = getTheTileAroundTheStickMan(
          mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 3, 3, 1, 2, X1, Y1);

      boolean[] inhalesValues = mMap.xmlTagValue(mTMXTile,
          mMap.XML_TAG_INDEX.get("INHALES"), false);

      boolean[] moveValues = mMap.xmlTagValue(mTMXTile, mMap.XML_TAG_INDEX
          .get("MOVE"), false);

      if (inhalesValues[BODY] && moveValues[BODY + direction] == false) {
        result = 1;
      }

      if (inhalesValues[HEAD + direction] && inhalesValues[HEAD]
          && moveValues[BODY + direction] == false) {
        result = 2;
      }
    }

    return result;

  }

  /**
   * 壁・穴を越えるための箱を探す
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   *          [0] 進む方向 [1] 障害物の向き
   */
  int[] findBoxNormal(StickMan mStickMan, int mode, int[] direction) {

    // Finds a box to pile against a wall or into a hole. Below height 3 no box is needed, and a
    // rescan is requested. If the step ahead climbs or is blocked and holds an inhalable box, it
    // returns {NONE, 2}, subject to the exception codes. If the stick man is blocked or falling,
    // it turns round. Otherwise a box behind may flip the direction. direction is changed in place
    // and stored on the stick man.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];
    int[][] backSteps = new int[2][3];

    int mExceptionPattern = 0;

    int stickmanX = mStickMan.getIntRows();
    int putBoxX = 0;
    int obstacleHeight = 0;

    int[] infoObstacle = mStickMan.getInfoObstacle();

    // 箱を置くタイルの行を算出
    String ob = null;
    if (mode == WALL) {
      ob = "壁";
      obstacleHeight = heightWallNow(mStickMan);
      putBoxX = infoObstacle[X2];
      mExceptionPattern = exceptionConditionJudgment(obstacleHeight, //
          infoObstacle[X1] + direction[1] * -1, infoObstacle[Y1], direction[1] * -1);
    }
    if (mode == HOLE) {
      ob = "穴";
      obstacleHeight = depthHoleNow(mStickMan, direction[1]);
      putBoxX = infoObstacle[X1];
    }

    L.d("-----");
    L.d("" + mStickMan.getColor(mStickMan.getNo()) + " stickmanX = "
        + stickmanX + " putBoxX = " + putBoxX + "  現在の方向 " + direction[0] + " " + ob
        + " の方向 " + direction[1]);
    L.d(ob + "の高さ（深さ） " + obstacleHeight);

    // -- 高さのチェック
    if (obstacleHeight < 3) {
      mStickMan.setFindBox(NONE);
      mMap.getMapAnalysisObject().setUpdate(true);
    } else {

      // -- 邪魔な箱がある場合
      // 1歩前に進んで、さらに1歩前に進むとき、箱に引っかかる場合は、こっちに来ないようにする

      int tryX = mStickMan.getIntRows();
      int tryY = mStickMan.getIntCols();
      boolean arrival = false;
      boolean check = false;

      steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

      if (steps[0][0] == WALK) {
        // 1タイル前進
      } else if (steps[0][0] == JUMPOFF) {
        // 1タイル前進後に飛び降りる
      } else if (steps[0][0] == JUMPOFF2) {
        // ２段下の足場に飛び降りる
      } else if (steps[0][0] == CLIMB1) {
        check = true;
      } else if (steps[0][0] == CLIMB2) {
        // ２段上の行き先
        check = true;
      } else if (steps[0][0] == JUMPOFF2_FALLING) {
        // 落下 穴

        // 渡る方向が壁と合っていればここで折り返す

        if (mode == WALL && direction[0] == direction[1]) {

          // 落下で到着に時間がかかる時は箱を置かないで様子を見る
          if (mStickMan.getArrivalCount() > 10) {
            arrival = true;
          }

        } else {
          arrival = true;
        }

      } else {
        // - 箱にぶつかる
        arrival = true;
        check = true;
      }

      Log.d("findBoxNormal", mStickMan.getColor(mStickMan.getNo()) + " １歩前 "
          + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
          + direction[1]);

      // Walking toward the obstacle needs a second step to be clear, so the stick man does not
      // inhale a box that it needs to climb over.
      if (check
          && someThingInhalableInThatDirection(tryX, tryY, direction[0]) != NONE) {
        // 手前に吸える箱がある
        if (direction[0] == direction[1]) {
          // 折り返し判定なので２歩目が必要
          steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY
              + steps[0][2], direction[0]);

          if (steps[1][0] == WALK) {
            // 1タイル前進
          } else if (steps[1][0] == JUMPOFF) {
            // 1タイル前進後に飛び降りる
          } else if (steps[1][0] == JUMPOFF2) {
            // ２段下の足場に飛び降りる
          } else if (steps[1][0] == JUMPOFF2_FALLING) {
            // 落下 穴
          } else if (steps[1][0] == CLIMB1) {
            if (steps[0][0] == CLIMB1 && direction[0] == direction[1]) {
              check = false;
            }
          } else if (steps[1][0] == CLIMB2) {
            // ２段上の行き先
            check = false;
          } else {
            // - 箱にぶつかる
            check = false;
          }

          Log.d("findBoxNormal", mStickMan.getColor(mStickMan.getNo())
              + " ２歩前 " + CommonData.ActionClassName[steps[1][0]] + " "
              + direction[0] + " " + direction[1]);

        }
        // Exception 0 always allows inhaling. Exception 1 allows it only when walking away from
        // the wall while standing at X1. Exception 2 forbids it only when walking away while
        // standing one column in front of the wall.
        if (check
            && (mExceptionPattern == 0
                || mExceptionPattern == 2
                || (mExceptionPattern == 1 && direction[0] != direction[1] && tryX == infoObstacle[X1]))
            && (mExceptionPattern != 2 || direction[0] == direction[1]
                || tryX != infoObstacle[X1] + direction[1] * -1)) {
          Log.d("findBoxNormal", mStickMan.getColor(mStickMan.getNo())
              + " 前方 吸います");
          // 前方の箱で折り返さない
          result[0] = NONE;
          result[1] = 2;
          return result;
        }

      }

      // Turning flips direction[0] in place, stores it and counts the turn. findBox gives up once
      // the count passes 10.
      if (arrival) {
        // - 折り返し

        direction[0] *= -1;
        mStickMan.setFindBoxDirection(direction);

        result[0] = direction[0];
        result[1] = NONE;

        mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント

        Log.d("findBoxNormal", mStickMan.getColor(mStickMan.getNo()) + " "
            + mStickMan.getArrivalCount());

      } else {
        // 後方をチェック

        Log.d("findBoxNormal", mStickMan.getColor(mStickMan.getNo())
            + " 前方箱無し 後方確認開始！");

        // Backward check: a box behind is taken only on a climb or block, and only without a wall
        // exception.
        int backwardDirection = direction[0] * -1; // 進む方向を後方に

        // - 後方に吸う箱があるかないか

        check = false;

        backSteps[0] = goToTrial(mStickMan, tryX, tryY, backwardDirection);

        if (backSteps[0][0] == WALK) {
          // 1タイル前進

        } else if (backSteps[0][0] == JUMPOFF) {
          // 1タイル前進後に飛び降りる
        } else if (backSteps[0][0] == JUMPOFF2) {
          // ２段下の足場に飛び降りる
        } else if (backSteps[0][0] == CLIMB1) {
          // はしごを上る
          check = true;
        } else if (backSteps[0][0] == CLIMB2) {
          // ２段上の行き先
          check = true;
        } else if (backSteps[0][0] == JUMPOFF2_FALLING) {
          // 落下したら箱はない
        } else {
          // - 箱にぶつかる
          check = true;
        }

        Log.d("findBoxNormal後", mStickMan.getColor(mStickMan.getNo()) + " １歩後 "
            + CommonData.ActionClassName[backSteps[0][0]] + " "
            + backwardDirection + " " + direction[1]);

        if (check
            && someThingInhalableInThatDirection(tryX, tryY, backwardDirection) != NONE) {
          // 後方に吸える箱があったとき

          if (backwardDirection == direction[1]) {
            backSteps[1] = goToTrial(mStickMan, tryX + backSteps[0][1], tryY
                + backSteps[0][2], backwardDirection);

            if (backSteps[1][0] == WALK) {
              // 1タイル前進
            } else if (backSteps[1][0] == JUMPOFF) {
              // 1タイル前進後に飛び降りる
            } else if (backSteps[1][0] == JUMPOFF2) {
              // ２段下の足場に飛び降りる
            } else if (backSteps[1][0] == JUMPOFF2_FALLING) {
              // 落下 穴
            } else if (backSteps[1][0] == CLIMB1) {
              check = false;
            } else if (backSteps[1][0] == CLIMB2) {
              // ２段上の行き先
              check = false;
            } else {
              // - 箱にぶつかる
              check = false;
            }

            Log.d("findBoxNormal後", mStickMan.getColor(mStickMan.getNo())
                + " ２歩後 " + CommonData.ActionClassName[backSteps[1][0]] + " "
                + backwardDirection + " " + direction[1]);

          }

          if (check && mExceptionPattern == 0) {
            // 後方の箱優先
            Log.d("findBoxNormal後",
                mStickMan.getColor(mStickMan.getNo()) + " 後方 吸います"
                    + backwardDirection + " " + direction[1]);

            direction[0] = backwardDirection;

            mStickMan.setFindBoxDirection(direction);
          }
        }

        // With no turn, the stick man keeps walking in direction[0], which may have just become
        // the backward direction.
        result[0] = direction[0]; // 歩くと吸うの一致条件を満たす

      }

    }

    return result;
  }

  /**
   * 屋根に上るための箱を探す
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   */
  int[] findBoxRoof(StickMan mStickMan, int mode, int[] direction) {

    // Finds a box for a roof pile. roofStatus places the stick man relative to the pile spot X2.
    // Forward inhaling is refused when the second step climbs two, when two single climbs lead
    // further up, or when the pile spot is two columns ahead before three turn-rounds. It is then
    // allowed if blocked, if on the spot facing the roof, or in pattern 1 to 3. Otherwise it turns
    // or checks behind.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];
    int[][] backSteps = new int[2][3];

    int tryX = mStickMan.getIntRows();
    int tryY = mStickMan.getIntCols();
    int stickmanX = tryX;
    int nowRoofY1 = 0;
    int roofHeight = 0;

    int[] infoObstacle = mStickMan.getInfoObstacle();

    // -----
    // -- 屋根乗り

    nowRoofY1 = heightLandingSite(infoObstacle[X1], infoObstacle[Y2]);
    // Only used in the log output.
    roofHeight = nowRoofY1 - infoObstacle[Y2];
    int putBoxX = infoObstacle[X2];

    Log.d("findBoxRoof", "-----");
    Log.d("findBoxRoof",
        "stickmanX = " + stickmanX + " putBoxX = " + putBoxX + "  現在の方向 "
            + direction[0] + " 屋根の方向 " + direction[1]);

    int pattern = roofStatus(putBoxX, stickmanX, direction);
    Log.d("findBoxRoof", "パターン " + pattern + " 屋根の高さ " + roofHeight);

    // With no direction yet, the search starts toward the roof.
    if (direction[0] == 0) {
      direction[0] = direction[1]; // 屋根は渡る方向と行き先の方向を同じにする
      mStickMan.setFindBoxDirection(direction);
    }

    boolean arrival = false;
    boolean check = false;

    steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

    if (steps[0][0] == WALK) {
      // 1タイル前進
    } else if (steps[0][0] == JUMPOFF) {
      // 1タイル前進後に飛び降りる
    } else if (steps[0][0] == JUMPOFF2) {
      // ２段下の足場に飛び降りる
      arrival = true;
    } else if (steps[0][0] == CLIMB1) {
      // はしごを登る １段
      check = true;
    } else if (steps[0][0] == CLIMB2) {
      // はしごを登る ２段
      check = true;
    } else if (steps[0][0] == JUMPOFF2_FALLING) {
      // - 落下して穴

      arrival = true;

    } else {
      // - 箱にぶつかる
      arrival = true;
      check = true;
    }

    Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
        + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
        + direction[1]);

    if (check
        && someThingInhalableInThatDirection(tryX, tryY, direction[0]) != NONE) {
      steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY + steps[0][2],
          direction[0]);

      if (pattern > 1) {
        if (steps[1][0] == CLIMB2) // 不要な箱吸い
        {
          check = false;
          Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
              + "F10 前方 ２歩 ２上 吸わない" + direction[0] + " " + direction[1]);

        }

        if (steps[0][0] == CLIMB1
            && steps[1][0] == CLIMB1) {
          Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
              + "F11 前方 ２歩 １上 " + direction[0] + " " + direction[1]);
          if (someThingInhalableInThatDirection(direction[0] + tryX, steps[0][2]
              + tryY, direction[0]) != NONE) {
            if (steps[0][2] == -1) {
              // ３歩目が存在する場合は箱吸わない
              Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
                  + "F12 前方 ２歩 １上 吸わない " + direction[0] + " " + direction[1]);
              check = false;
            }
          }

          if (direction[0] + tryX + direction[0] == putBoxX) {
            if (mStickMan.getArrivalCount() < 3) {
              check = false;
            }
          }

        }
      }

      if (check) {

        int count = 0;
        if (arrival) {
          count++;
        }

        if (pattern == 5 && direction[0] == direction[1]) {
          count++;
        }

        // Pattern 0, on the near side and facing the roof, is the only case that never inhales
        // forward unless blocked.
        if ((pattern != 0 && pattern != 5)) {
          count++;
        }

        if (count != 0) {
          Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
              + "F14 前方 吸います パターン " + pattern + " " + direction[0] + " "
              + direction[1] + " " + arrival);
          result[0] = NONE;
          result[1] = 2;
          return result;
        }

      }
    }

    if (arrival) {
      // - 折り返し
      direction[0] *= -1; // 折り返すから逆になる
      mStickMan.setFindBoxDirection(direction);
      result[0] = direction[0];
      result[1] = NONE;

      mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
      Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
          + CommonData.ActionClassName[steps[0][0]] + " "
          + mStickMan.getArrivalCount());

    } else {
      // --- 後方チェック可能か調べる

      check = false;

      int backwardDirection = direction[0] * -1; // 進む方向を後方に

      // - 吸う箱があるかないか

      backSteps[0] = goToTrial(mStickMan, tryX, tryY, backwardDirection);

      // Only a climb behind can hold a box worth taking.
      if (backSteps[0][0] == CLIMB1) {
        check = true;
      } else if (backSteps[0][0] == CLIMB2) {
        check = true;
      }

      if (check) {

        // Same 2-row, 3-column INHALES query as someThingInhalableInThatDirection, with index
        // backwardDirection + 1.
        int[] tryInhalesPattern = getPattern(
            mMap.XML_TAG_INDEX.get("INHALES"), mMap.getmTMXLayer()
                .get(Map.STRUCTURE_LAYER), 2, 3, 1, 1, tryX, tryY);

        if (tryInhalesPattern[backwardDirection + 1] != NONE) {
          // - 後方に吸える箱があったとき

          backSteps[1] = goToTrial(mStickMan, tryX + backSteps[0][1], tryY
              + backSteps[0][2], backwardDirection);

          if (backSteps[1][0] == CLIMB2) // 不要な箱吸い
          {
            check = false;
            Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
                + "R4 後ろ２歩先 ２段上ダメ " + backwardDirection + direction[0] + " "
                + direction[1]);

          }

          if (backSteps[1][0] == CLIMB1) // 不要な箱吸い
          {
            check = false;
            Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
                + "R5 後ろ２歩先 ２段上ダメ " + backwardDirection + direction[0] + " "
                + direction[1]);
          }

          // Going back is never chosen in pattern 5, on the spot, or pattern 1.
          if ((check || (backSteps[0][2] == 0 && backwardDirection != direction[1]))
              && pattern != 5 && pattern != 1) {
            // - 後方に吸う箱があれば後方優先
            Log.d("findBoxRoof", mStickMan.getColor(mStickMan.getNo())
                + "R6 後ろ 吸います" + backwardDirection + direction[0] + " "
                + direction[1]);

            direction[0] = backwardDirection;
            mStickMan.setFindBoxDirection(direction);
          }

        }

      }
      result[0] = direction[0]; // 歩くと吸うの一致条件を満たす

    }

    return result;

  }

  /**
   * 踏み台にする箱を探す
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   */
  int[] findBoxStep(StickMan mStickMan, int mode, int[] direction) {

    // Finds a box for a step. The pile spot is always one column beside X2 on the stick man's
    // side. For example, X2 10 with the stick man at 13.2 gives pile spot 11 and direction[1] =
    // -1. Forward inhaling follows the roof rules, but is refused when standing on the pile spot
    // facing the step.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];
    int[][] backSteps = new int[2][3];

    int tryX = mStickMan.getIntRows();
    int tryY = mStickMan.getIntCols();
    int stickmanX = tryX;
    int putBoxX = 0;

    int[] infoObstacle = mStickMan.getInfoObstacle();

    // -- 箱を置く場所は左右1タイルのどちらか（常に）
    putBoxX = infoObstacle[X2];
    if (mStickMan.getRows() > infoObstacle[X2]) {
      putBoxX++;
      direction[1] = -1;
    } else {
      putBoxX--;
      direction[1] = 1;
    }

    Log.d("findBoxStep", "-----");
    Log.d("findBoxStep",
        "stickmanX = " + stickmanX + " putBoxX = " + putBoxX + "  現在の方向 "
            + direction[0] + " 屋根の方向 " + direction[1]);

    if (direction[0] == 0) {
      direction[0] = direction[1]; // 渡る方向と行き先の方向を同じにする
      mStickMan.setFindBoxDirection(direction);
    }

    boolean arrival = false;
    boolean check = false;

    steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

    if (steps[0][0] == WALK) {
      // 1タイル前進
    } else if (steps[0][0] == JUMPOFF) {
      // 1タイル前進後に飛び降りる
    } else if (steps[0][0] == JUMPOFF2) {
      // ２段下の足場に飛び降りる
    } else if (steps[0][0] == CLIMB1) {
      // はしごを登る １段
      check = true;
    } else if (steps[0][0] == CLIMB2) {
      // はしごを登る ２段
      check = true;
    } else if (steps[0][0] == JUMPOFF2_FALLING) {
      // - 落下して穴

      arrival = true;

    } else {
      // - 箱にぶつかる
      arrival = true;
      check = true;
    }

    Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
        + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
        + direction[1]);

    if (check
        && someThingInhalableInThatDirection(tryX, tryY, direction[0]) != NONE) {
      steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY + steps[0][2],
          direction[0]);

      if (steps[1][0] == CLIMB2) // 不要な箱吸い
      {
        check = false;
        Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
            + "F10 前方 ２歩 ２上 吸わない" + direction[0] + " " + direction[1]);

      }

      if (steps[0][0] == CLIMB1 && steps[1][0] == CLIMB1) {
        Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
            + "F11 前方 ２歩 １上 " + direction[0] + " " + direction[1]);
        if (someThingInhalableInThatDirection(direction[0] + tryX, steps[0][2]
            + tryY, direction[0]) != NONE) {
          if (steps[0][2] == -1) {
            // ３歩目が存在する場合は箱吸わない
            Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
                + "F12 前方 ２歩 １上 吸わない " + direction[0] + " " + direction[1]);
            check = false;
          }
        }

        if (direction[0] + tryX + direction[0] == putBoxX) {
          if (mStickMan.getArrivalCount() < 3) {
            check = false;
          }
        }

      }

      if (check) {

        // On the pile spot, inhaling is only allowed when facing away from the step.
        if (tryX != putBoxX
            || (tryX == putBoxX && direction[0] != direction[1])) {
          result[0] = NONE;
          result[1] = 2;
          return result;
        }

      }
    }

    if (arrival) {
      // - 折り返し
      direction[0] *= -1; // 折り返すから逆になる
      mStickMan.setFindBoxDirection(direction);
      result[0] = direction[0];
      result[1] = NONE;

      mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
      Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
          + CommonData.ActionClassName[steps[0][0]] + " "
          + mStickMan.getArrivalCount());

    } else {
      // --- 後方チェック可能か調べる

      check = false;

      int backwardDirection = direction[0] * -1; // 進む方向を後方に

      // - 吸う箱があるかないか

      backSteps[0] = goToTrial(mStickMan, tryX, tryY, backwardDirection);

      if (backSteps[0][0] == WALK) {
      } else if (backSteps[0][0] == JUMPOFF) {
      } else if (backSteps[0][0] == JUMPOFF2) {
      } else if (backSteps[0][0] == CLIMB1) {
        check = true;
      } else if (backSteps[0][0] == CLIMB2) {
        check = true;
      } else if (backSteps[0][0] == JUMPOFF2_FALLING) {
      } else {
        check = true;
      }

      if (check) {

        int[] tryInhalesPattern = getPattern(
            mMap.XML_TAG_INDEX.get("INHALES"), mMap.getmTMXLayer()
                .get(Map.STRUCTURE_LAYER), 2, 3, 1, 1, tryX, tryY);

        if (tryInhalesPattern[backwardDirection + 1] != NONE) {
          // - 後方に吸える箱があったとき

          backSteps[1] = goToTrial(mStickMan, tryX + backSteps[0][1], tryY
              + backSteps[0][2], backwardDirection);

          if (backSteps[1][0] == CLIMB2) // 不要な箱吸い
          {
            check = false;
            Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
                + "R4 後ろ２歩先 ２段上ダメ " + backwardDirection + direction[0] + " "
                + direction[1]);

          }

          if (backSteps[1][0] == CLIMB1) // 不要な箱吸い
          {
            check = false;
            Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
                + "R5 後ろ２歩先 ２段上ダメ " + backwardDirection + direction[0] + " "
                + direction[1]);
          }

          // Going back needs a box behind and the same condition about not facing the step from
          // the pile spot.
          if ((check || (backSteps[0][2] == 0 && backwardDirection != direction[1]))
              && (tryX != putBoxX || (tryX == putBoxX && direction[0] != direction[1]))) {
            // - 後方に吸う箱があれば後方優先
            Log.d("findBoxStep", mStickMan.getColor(mStickMan.getNo())
                + "R6 後ろ 吸います" + backwardDirection + direction[0] + " "
                + direction[1]);

            direction[0] = backwardDirection;
            mStickMan.setFindBoxDirection(direction);
          }

        }

      }
      result[0] = direction[0]; // 歩くと吸うの一致条件を満たす

    }

    return result;
  }

  /**
   * そのまま直進するか戻るか決める
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   * @return
   */
  int[] carryBox(StickMan mStickMan, int mode, int[] direction) {
    // Used while carrying. Returns {direction, action} with action 3 meaning put the box down,
    // which always comes with direction NONE. Unknown modes give {NONE, NONE}.
    int[] result = new int[] { NONE, NONE };

    switch (mode) {
    case WALL:
    case HOLE:
      result = pileUp(mStickMan, mode, direction);
      break;
    case ROOF:
      result = gather(mStickMan, mode, direction);
      break;
    case STEP:
      result = step(mStickMan, mode, direction);
      break;
    default:

    }

    return result;
  }

  /**
   * 壁・穴のために箱を置く場所へ移動する
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   * @return
   */
  private int[] pileUp(StickMan mStickMan, int mode, int[] direction) {

    // Moves a carried box toward a wall or hole and decides where to drop it. It puts the box down
    // at once when facing a drop toward the obstacle, or when the second step ahead is a double
    // climb or a block in the obstacle's direction. Climbs, blocks and wrong-way drops turn it
    // round. Wall exception codes let it drop early while walking away.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];

    int stickmanX = mStickMan.getIntRows();
    int obstacleTmp;
    int obstacleHeight = 0;
    int putBoxX = 0;
    int[] infoObstacle = mStickMan.getInfoObstacle();

    // 箱を置くタイルの行を算出
    String ob = null;
    if (mode == WALL) {
      ob = "壁";
      // Height from the wall top Y2 down to the floor at X1.
      obstacleTmp = heightLandingSite(infoObstacle[X1], infoObstacle[Y2]);
      obstacleHeight = obstacleTmp - infoObstacle[Y2]; // 地面は対象外
      putBoxX = infoObstacle[X2];

      // 壁で例外パターンが発生する場合
      int mExceptionPattern = exceptionConditionJudgment(obstacleHeight, //
          infoObstacle[X1] + direction[1] * -1, infoObstacle[Y1], direction[1] * -1);

      int row = mStickMan.getIntRows();

      // With a wall exception and walking away, the box goes down at the first level or downward
      // step. At the column right in front of the wall only a WALK allows it.
      if (mExceptionPattern != 0 && direction[0] != direction[1]) {
        // 後で折り返すので紛らわしいが向きが逆なので注意

        int[][] mExceptionSteps = new int[2][3];
        mExceptionSteps[0] = goToTrial(mStickMan, mStickMan.getIntRows(),
            mStickMan.getIntCols(), direction[0]);

        if (infoObstacle[X1] + direction[1] * -1 == row) {
          // 壁の手前の列にいる場合
          if (mExceptionSteps[0][0] == JUMPOFF
              || mExceptionSteps[0][0] == JUMPOFF2
              || mExceptionSteps[0][0] == JUMPOFF2_FALLING) {
            // 何もしない
          } else if (mExceptionSteps[0][0] == WALK) {
            result[0] = NONE;
            result[1] = 3;
            L.d(mStickMan.getColor(mStickMan.getNo()) + " 特殊 箱を置く ");
            return result;
          }
        } else {
          if (mExceptionSteps[0][0] == WALK
              || mExceptionSteps[0][0] == JUMPOFF
              || mExceptionSteps[0][0] == JUMPOFF2
              || mExceptionSteps[0][0] == JUMPOFF2_FALLING) {
            result[0] = NONE;
            result[1] = 3;
            L.d(mStickMan.getColor(mStickMan.getNo()) + " 特殊 箱を置く ");
            return result;
          }
        }
      }

    }

    if (mode == HOLE) {
      ob = "穴";
      // Depth from the hole's edge row down to the floor one column in.
      obstacleTmp = heightLandingSite(infoObstacle[X1] + direction[1],
          infoObstacle[Y1]);
      obstacleHeight = obstacleTmp - infoObstacle[Y1]; // 地面は対象外
      putBoxX = infoObstacle[X1];
    }

    L.d("-----");
    L.d("" + mStickMan.getColor(mStickMan.getNo()) + " stickmanX = " + stickmanX
        + " putBoxX = " + putBoxX + "  現在の方向 " + direction[0] + " " + ob + " の方向 "
        + direction[1]);
    L.d(ob + "の高さ（深さ） " + obstacleHeight);

    // With no direction yet, it walks toward the obstacle.
    if (direction[0] == 0) {
      direction[0] = direction[1];
      mStickMan.setFindBoxDirection(direction);
    }

    int tryX = mStickMan.getIntRows();
    int tryY = mStickMan.getIntCols();

    boolean arrival = false;

    steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

    if (steps[0][0] == WALK) {
    } else if (steps[0][0] == CLIMB1) {
    } else if (steps[0][0] == CLIMB2) {
      arrival = true;
    } else if (steps[0][0] == JUMPOFF) {
    } else if (steps[0][0] == JUMPOFF2) {
      // ２段下の足場に飛び降りる
      if (direction[0] != direction[1]) {
        arrival = true;
      }
    } else if (steps[0][0] == JUMPOFF2_FALLING) {
      // 穴の場合
      arrival = true;
      // A drop in the obstacle's direction is the hole itself, so the box goes in here.
      if (direction[0] == direction[1]) {
        result[0] = NONE;
        result[1] = 3;
        L.d(mStickMan.getColor(mStickMan.getNo()) + " １歩先 落下 穴埋め 箱を置く A");
        return result;
      }
    } else {
      arrival = true;
    }

    L.d(mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
        + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
        + direction[1]);

    // --1歩先判定ok--

    if (arrival) {
      direction[0] *= -1;
      mStickMan.setFindBoxDirection(direction);
      result[0] = direction[0];
      mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
      L.d(mStickMan.getColor(mStickMan.getNo())
          + "１歩先が、２上、落下、壁 Direction " + direction[0] + " " + direction[1]
          + " " + mStickMan.getArrivalCount());
    } else {
      // 次の歩行判定
      steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY + steps[0][2],
          direction[0]);

      if (steps[1][0] == WALK) {
      } else if (steps[1][0] == JUMPOFF) {
      } else if (steps[1][0] == JUMPOFF2) {
      } else if (steps[1][0] == JUMPOFF2_FALLING) {
      } else if (steps[1][0] == CLIMB1) {
      } else if (steps[1][0] == CLIMB2) {
        if (direction[0] == direction[1]) {
          arrival = true;
          result[1] = 3;
          L.d(mStickMan.getColor(mStickMan.getNo()) + " ２歩先 ２上 箱を置くB");
        }
      } else {
        // 渡る方向が壁と合ってない場合は箱を置かない
        if (direction[0] == direction[1]) {
          result[1] = 3;
          L.d(mStickMan.getColor(mStickMan.getNo()) + " ２歩先 壁 箱を置くC");
        }

      }
      L.d(mStickMan.getColor(mStickMan.getNo()) + " ２歩先 "
          + CommonData.ActionClassName[steps[1][0]] + " " + direction[0] + " "
          + direction[1]);

      if (arrival) {
        direction[0] *= -1;
        mStickMan.setFindBoxDirection(direction);
        result[0] = direction[0];
        mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
        L.d("ターン " + mStickMan.getColor(mStickMan.getNo()) + " "
            + mStickMan.getArrivalCount());
      } else {
        L.d(mStickMan.getColor(mStickMan.getNo()) + "  移動する "
            + direction[0] + " " + direction[1]);
        result[0] = direction[0];
      }

      // Putting a box down always overrides movement, even when a turn was just stored.
      if (result[1] == 3) {
        result[0] = NONE;
      }

    }

    return result;
  }

  /**
   * 屋根に上るために箱を置く場所へ移動する
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   * @return
   */
  private int[] gather(StickMan mStickMan, int mode, int[] direction) {
    // Moves a carried box toward a roof pile spot X2 and drops it when facing the roof two columns
    // before the spot with no door underfoot. A first-step drop sets caution. A double climb on
    // the second step, while the operation direction matches the roof, turns it round and, outside
    // pattern 0, puts the box down.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];

    int stickmanX = mStickMan.getIntRows();
    int tryX = mStickMan.getIntRows();
    int tryY = mStickMan.getIntCols();
    int roofHeight = 0;
    int[] infoObstacle = mStickMan.getInfoObstacle();

    int nowRoofY1 = heightLandingSite(infoObstacle[X1], infoObstacle[Y2]);
    roofHeight = nowRoofY1 - infoObstacle[Y2];
    int putBoxX = infoObstacle[X2];
    if (mode == STEP) {
      if (direction[0] > direction[1]) {
        putBoxX++;
      } else {
        putBoxX--;
      }
    }

    Log.d("gather", "-----");
    Log.d("gather",
        "stickmanX = " + stickmanX + " putBoxX = " + putBoxX + "  現在の方向 "
            + direction[0] + " 屋根の方向 " + direction[1]);

    int pattern = roofStatus(putBoxX, stickmanX, direction);
    Log.d("gather", "パターン " + pattern + " 屋根の高さ " + roofHeight);

    if (direction[0] == 0) {
      // With no direction yet, it walks away from the roof first.
      direction[0] = direction[1] * -1;
      mStickMan.setFindBoxDirection(direction);
      Log.d("gather", "進む方向決定 " + direction[1]);
    }

    // Single tile under the stick man. A door there blocks the drop.
    int tryDoorPattern[] = getPattern(mMap.XML_TAG_INDEX.get("DOOR"),
        mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 1, 1, 0, 1, tryX, tryY);

    boolean arrival = false;
    boolean caution = false;

    steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

    if (steps[0][0] == WALK) {
    } else if (steps[0][0] == JUMPOFF) {

      // A one-row drop ahead is only a concern if the next step is a double climb.
      caution = true;

    } else if (steps[0][0] == JUMPOFF2) {
      // ２段下の足場に飛び降りる
      if (pattern != 0) {
        arrival = true;
      } else {
        caution = true;
      }
    } else if (steps[0][0] == CLIMB1) {
    } else if (steps[0][0] == CLIMB2) {
      arrival = true;
    } else if (steps[0][0] == JUMPOFF2_FALLING) {
      arrival = true;
    } else {
      arrival = true;

    }

    Log.d("gather", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
        + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
        + direction[1]);

    // --1歩先判定ok--

    if (arrival) {
      direction[0] *= -1;
      mStickMan.setFindBoxDirection(direction);
      result[0] = direction[0];
      mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
      Log.d("gather", mStickMan.getColor(mStickMan.getNo())
          + "１歩先が、２段上る、落下、壁 Direction " + direction[0] + " " + direction[1]
          + " " + mStickMan.getArrivalCount());
    } else if (direction[0] == direction[1]
        && direction[1] * 2 + tryX == putBoxX && tryDoorPattern[0] == 0) {
      // 屋根の２歩手前で、足元にドアが無ければ箱を置く
      result[1] = 3;
      Log.d("gather", mStickMan.getColor(mStickMan.getNo())
          + " 屋根に上るために箱を置く ");
    } else

    {
      int oneStepForwardY = steps[0][2];
      steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY + steps[0][2],
          direction[0]);

      if (steps[1][0] == WALK) {
      } else if (steps[1][0] == JUMPOFF) {

      } else if (steps[1][0] == JUMPOFF2) {
        // ２段下の足場に飛び降りる
      } else if (steps[1][0] == CLIMB1) {
      } else if (steps[1][0] == CLIMB2) {
        if (caution && mStickMan.getmOperation()[0][1] == direction[1]) {
          arrival = true;
          if (pattern != 0) {
            result[1] = 3;
            Log.d("gather", mStickMan.getColor(mStickMan.getNo())
                + " 箱を置くA " + direction[0] + " " + direction[1]
                + " oneStepForwardY " + oneStepForwardY);
          }
        }
        // This covers the caution case above too, so caution itself does not change the result.
        if (mStickMan.getmOperation()[0][1] == direction[1]) {
          Log.d("gather", mStickMan.getColor(mStickMan.getNo()) + " 箱を置くB "
              + direction[0] + " " + direction[1] + " oneStepForwardY "
              + oneStepForwardY);
          arrival = true;
          if (pattern != 0) {
            result[1] = 3;
          }
        }

      } else if (steps[1][0] == JUMPOFF2_FALLING) {
      } else {
      }
      Log.d("gather", mStickMan.getColor(mStickMan.getNo()) + "２歩先 "
          + CommonData.ActionClassName[steps[1][0]] + " " + direction[0] + " "
          + direction[1]);

      // --2歩先判定ok--

      if (arrival) {
        direction[0] *= -1;
        mStickMan.setFindBoxDirection(direction);
        result[0] = direction[0];
        mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
        Log.d("gather", "ターン " + mStickMan.getColor(mStickMan.getNo()) + " "
            + mStickMan.getArrivalCount());
      } else {
        Log.d("gather", mStickMan.getColor(mStickMan.getNo()) + "  移動する "
            + direction[0] + " " + direction[1]);
        result[0] = direction[0];
      }

      if (result[1] == 3) { // 箱を置くときは移動しない
        result[0] = NONE;
      }

      Log.d("gather", mStickMan.getColor(mStickMan.getNo()) + " 結果 direction "
          + direction[0] + "," + direction[1] + " result = " + result[0] + " "
          + result[1]);

    }

    return result;
  }

  /**
   * 踏み台にする箱を置く場所へ移動する
   * 
   * @param mStickMan
   * @param mode
   * @param direction
   * @return
   */
  private int[] step(StickMan mStickMan, int mode, int[] direction) {
    // Like gather, but the pile spot is one column beside X2 on the stick man's side, recomputed
    // each call. The box goes down when the stick man is on that column facing the step with no
    // door. It also goes down when a double climb follows in the operation direction, or when a
    // two-row drop is followed by a block.
    int[] result = new int[] { NONE, NONE };

    int[][] steps = new int[2][3];

    int stickmanX = mStickMan.getIntRows();
    int tryX = mStickMan.getIntRows();
    int tryY = mStickMan.getIntCols();
    int roofHeight = 0;
    int[] infoObstacle = mStickMan.getInfoObstacle();

    int nowRoofY1 = heightLandingSite(infoObstacle[X1], infoObstacle[Y2]);
    roofHeight = nowRoofY1 - infoObstacle[Y2];
    int putBoxX = infoObstacle[X2];

    // Recomputed here in the same way as findBoxStep, so both routines agree on the spot.
    if (mStickMan.getRows() > infoObstacle[X2]) {
      putBoxX++;
      direction[1] = -1;
    } else {
      putBoxX--;
      direction[1] = 1;
    }

    Log.d("step", "-----");
    Log.d("step",
        "stickmanX = " + stickmanX + " putBoxX = " + putBoxX + "  現在の方向 "
            + direction[0] + " 屋根の方向 " + direction[1]);

    int pattern = roofStatus(putBoxX, stickmanX, direction);
    Log.d("step", "パターン " + pattern + " 屋根の高さ " + roofHeight);

    if (direction[0] == 0) {
      direction[0] = direction[1] * -1;
      mStickMan.setFindBoxDirection(direction);
      Log.d("step", "進む方向決定 " + direction[1]);
    }

    int tryDoorPattern[] = getPattern(mMap.XML_TAG_INDEX.get("DOOR"),
        mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 1, 1, 0, 1, tryX, tryY);

    boolean arrival = false;
    boolean caution = false;

    steps[0] = goToTrial(mStickMan, tryX, tryY, direction[0]);

    if (steps[0][0] == WALK) {
    } else if (steps[0][0] == JUMPOFF) {
      caution = true;
    } else if (steps[0][0] == JUMPOFF2) {
      // ２段下の足場に飛び降りる
      caution = true;
    } else if (steps[0][0] == CLIMB1) {
    } else if (steps[0][0] == CLIMB2) {
      arrival = true;
    } else if (steps[0][0] == JUMPOFF2_FALLING) {
      arrival = true;
    } else {
      arrival = true;

    }

    Log.d("step", mStickMan.getColor(mStickMan.getNo()) + "１歩先 "
        + CommonData.ActionClassName[steps[0][0]] + " " + direction[0] + " "
        + direction[1]);

    // --1歩先判定ok--

    if (arrival) {
      direction[0] *= -1;
      mStickMan.setFindBoxDirection(direction);
      result[0] = direction[0];
      mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
      Log.d("step", mStickMan.getColor(mStickMan.getNo())
          + "１歩先が、２段上る、落下、壁 Direction " + direction[0] + " " + direction[1]
          + " " + mStickMan.getArrivalCount());
    } else if (direction[0] == direction[1]
        && mStickMan.getRows() == putBoxX && tryDoorPattern[0] == 0) {
      // 箱を置く位置で、足元にドアが無ければ箱を置く
      result[1] = 3;
      Log.d("step", mStickMan.getColor(mStickMan.getNo())
          + " 屋根に上るために箱を置く ");
    } else

    {
      int oneStepForwardY = steps[0][2];
      steps[1] = goToTrial(mStickMan, tryX + steps[0][1], tryY + steps[0][2],
          direction[0]);

      if (steps[1][0] == WALK) {
      } else if (steps[1][0] == JUMPOFF) {

      } else if (steps[1][0] == JUMPOFF2) {
        // ２段下の足場に飛び降りる
      } else if (steps[1][0] == CLIMB1) {
      } else if (steps[1][0] == CLIMB2) {
        if (caution && mStickMan.getmOperation()[0][1] == direction[1]) {
          arrival = true;
          result[1] = 3;
          Log.d("step", mStickMan.getColor(mStickMan.getNo()) + " 箱を置くA "
              + direction[0] + " " + direction[1] + " oneStepForwardY "
              + oneStepForwardY);
        }
        if (mStickMan.getmOperation()[0][1] == direction[1]) {
          Log.d("step", mStickMan.getColor(mStickMan.getNo()) + " 箱を置くB "
              + direction[0] + " " + direction[1] + " oneStepForwardY "
              + oneStepForwardY);
          arrival = true;
          result[1] = 3;
        }

      } else if (steps[1][0] == JUMPOFF2_FALLING) {
      } else {
        if (steps[0][0] == JUMPOFF2) {
          result[1] = 3;
        }
      }
      Log.d("step", mStickMan.getColor(mStickMan.getNo()) + "２歩先 "
          + CommonData.ActionClassName[steps[1][0]] + " " + direction[0] + " "
          + direction[1]);

      // --2歩先判定ok--

      if (arrival) {
        direction[0] *= -1;
        mStickMan.setFindBoxDirection(direction);
        result[0] = direction[0];
        mStickMan.setArrivalCount(mStickMan.getArrivalCount() + 1); // 実験用カウント
        Log.d("step", "ターン " + mStickMan.getColor(mStickMan.getNo()) + " "
            + mStickMan.getArrivalCount());
      } else {
        Log.d("step", mStickMan.getColor(mStickMan.getNo()) + "  移動する "
            + direction[0] + " " + direction[1]);
        result[0] = direction[0];
      }

      if (result[1] == 3) { // 箱を置くときは移動しない
        result[0] = NONE;
      }

      Log.d("step", mStickMan.getColor(mStickMan.getNo()) + " 結果 direction "
          + direction[0] + "," + direction[1] + " result = " + result[0] + " "
          + result[1]);

    }

    return result;
  }

  /**
   * 箱を置く位置とスティックマンの位置・向きの関係をパターンで返す
   * 
   * @param putBoxX
   *          箱を置くX座標
   * @param stickmanX
   *          スティックマンのX座標
   * @param direction
   *          [0] 進む方向 [1] 屋根の方向
   * @return 5:同じ位置 0,1:屋根の手前側 2,3:屋根の反対側
   */
  private int roofStatus(int putBoxX, int stickmanX, int[] direction) {
    // Gives 5 on the pile spot. Otherwise it measures an = (putBoxX - (stickmanX - 2·d)) · d, with
    // d the roof direction. For example, putBoxX 10, stickmanX 14, d -1 gives (10 - 16) · -1 = 6 >
    // 0, so 1, or 0 when facing the roof. stickmanX 8 gives 0, so 3, or 2 when facing the roof.
    int result = 0;

    if (putBoxX == stickmanX) {
      result = 5;
    } else {
      int an = (putBoxX - (stickmanX - direction[1] - direction[1])) * direction[1];

      if (an > 0) {
        // -- 屋根の真横
        result = 1;
        if (direction[0] == direction[1]) {
          result = 0;
        }
      } else {
        // -- 屋根の反対側
        result = 3;
        if (direction[0] == direction[1]) {
          result = 2;
        }
      }
    }

    return result;
  }

  /**
   * 隣の列の壁の上端（足場）のY座標を調べる
   * 
   * @param tryX
   * @param tryY
   * @param direction
   *          向き
   * @return 壁の上端のY座標、無ければ-1
   */
  private int heightOfTheWall(int tryX, int tryY, int direction) {
    // Searches the neighbouring column upward, starting three rows above tryY because lower steps
    // can be climbed. It returns the first row whose pattern is exactly 1. For example, tryY 12
    // tests 9, 8 and so on. It returns -1 at a map edge or above row 2.
    int result = 0;

    if (tryX + direction < 1 || tryX + direction >= Map.ROWS - 1) {
      result = -1;
    } else {
      boolean test = false;
      int h = tryY - 2;
      do {
        h--;
        if (h < 2) {
          // 壁はありません
          result = -1;
          test = true;
        } else if (getBlockPattern(3, 1, 0, 1, tryX + direction, h, true)[0] == 1) {
          result = h;
          test = true;
        }

      } while (test == false);

    }

    return result;
  }

  /**
   * 箱を階段状に積み上げられるかどうか調べる
   * 
   * @param tryX
   * @param tryY
   * @param tryY2
   *          到着地点のY
   * @param direction
   *          向き
   * @return [0] X (-1ならエラー) [1] Y [2] 開始X [3] 開始Y [4] エリアID [5] 必要な箱の数
   */
  private int[] checkStack(int tryX, int tryY, int tryY2, int direction) {

    // Walks away from the wall one column and two rows down at a time, until it reaches the row
    // tryY2. Each column must have no fixed block in its own or the wall-side column, no ladder
    // and no door. For example, tryY 5 and tryY2 11 visit rows 7, 9 and 11; the last height of 6
    // needs 7 boxes.
    int[] result = new int[6];

    int tryX2 = tryX;
    int checkY = tryY;
    int s = direction * -1;
    int box;

    do {
      tryX2 = tryX2 + s;
      if (tryX2 < 1 || tryX2 > Map.ROWS - 1) {
        result[0] = -1;
        return result;
      }

      checkY += 2;

      int[] tmp1 = getBlockPattern(4, 3, 1, 3, tryX2, checkY, true);

      int[] tryKickPattern = getPattern(mMap.XML_TAG_INDEX.get("KICK"),
          mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 4, 3, 1, 3, tryX2, checkY);

      // 蹴れる箱は除外する
      int n = tmp1.length;
      for (int i = 0; i < n; i++) {
        // Bitwise NOT, so kickable blocks are masked out and do not stop the stair.
        tryKickPattern[i] = tryKickPattern[i] ^ 0xFFFFFFFF; // NOT
        tmp1[i] = tmp1[i] & tryKickPattern[i];
      }

      if ((tmp1[1] & 0x0C) != 0) { // 何かありますか
        result[0] = -1;
        return result;
      }

      if ((tmp1[1 - s] & 0x0C) != 0) { // 何かありますか
        result[0] = -1;
        return result;
      }

      if (getPattern(mMap.XML_TAG_INDEX.get("LADDER"),
          mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 1, 1, 0, 1, tryX2, checkY)[0] != NONE) {
        result[0] = -1;
        return result;
      }

      if (getPattern(mMap.XML_TAG_INDEX.get("DOOR"),
          mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 1, 1, 0, 1, tryX2, checkY)[0] != NONE) { // ドアがある場合は
        result[0] = -1;
        return result;
      }

      // 必要な箱の数
      int wallHeight = checkY - tryY;
      box = (wallHeight * wallHeight - wallHeight * 5 + 8) / 2;

    } while (checkY < tryY2);

    result[0] = tryX2;
    result[1] = checkY;
    result[2] = tryX;
    result[3] = tryY;
    // Read from the shared grid, which during a scan still holds the last finished scan. For WALL
    // entries InitAdjacencyMatrix recomputes to anyway.
    result[4] = getArea()[Map.ROWS * tryY2 + tryX2]; // エリアID
    result[5] = box;

    return result;
  }

  /**
   * ある点に着地する高さを求める
   * 
   * @param tryX
   * @param tryY
   * @return
   */
  public int heightLandingSite(int tryX, int tryY) {
    // Mode 0: returns -1 if the start tile is blocked.
    return heightLandingSite(tryX, tryY, 0);
  }

  /**
   * Scans down from tryY to the first row whose pattern is exactly 1. Beyond Map.COLS it gives
   * Map.COLS - 2. Mode 0 returns -1 for a blocked start, and mode 1 returns tryY at once if it is
   * already standing. For example, open rows 5 to 7 with floor under row 8 return 8.
   */
  public int heightLandingSite(int tryX, int tryY, int mode) {
    int result = 0;

    int[] tmp = getBlockPattern(3, 1, //
        0, 1, tryX, tryY, true);

    if (tmp[0] > 1 && mode == 0) {
      result = -1;
    } else if (mode == 1 && tmp[0] == 1) {
      result = tryY;
    } else {
      result = tryY - 1;
      do {
        result++;
        tmp = getBlockPattern(3, 1, //
            0, 1, tryX, result, true);

        if (result > Map.COLS) {
          tmp[0] = 1;
          result = Map.COLS - 2;
        }

      } while (tmp[0] != 1);
    }

    return result;
  }

  /**
   * 指定位置の周囲 col x row のタイルから通行可否のパターンを求める
   * 
   * @return 行ごとのビットパターン
   */
  public int[] getBlockPattern(int col, int row, int x, int y, float tryX,
      float tryY, boolean mode) {
    // Builds a passability grid from the MOVE tag, then packs it into one int per column. Ladder
    // tops below the centre row are made solid so they act as floor. Falling objects found by
    // exceptFall become passable when mode is true (box search). Otherwise their whole column
    // becomes solid, unless the current player's stick man has isStopWand. Boxes on the action
    // layer always make a tile solid.
    int[] block1 = new int[row];
    TMXTile[] mTMXTile = getTheTileAroundTheStickMan(
        mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), col, row, x, y, tryX, tryY); // 前景

    // 梯子がある場所は、梯子の上り下りでいかせる
    boolean[] tmp1 = mMap.xmlTagValue(mTMXTile, mMap.XML_TAG_INDEX.get("MOVE"),
        true);

    boolean[] ladderTopTagValue = mMap.xmlTagValue(mTMXTile,
        mMap.XML_TAG_INDEX.get("LADDER_TOP"), false);

    // アクションレイヤー
    TMXTile[] mActionStickManSurroundingsTile = getTheTileAroundTheStickMan(
        mMap.getmTMXLayer().get(Map.FADEIN_LAYER), col, row, x, y, tryX, tryY);

    boolean[] actionLadderTopTagValue = mMap.xmlTagValue(
        mActionStickManSurroundingsTile, mMap.XML_TAG_INDEX
            .get("ACTION_LADDER_TOP"), false);

    boolean[] actionBox = mMap.xmlTagValue(mActionStickManSurroundingsTile,
        mMap.XML_TAG_INDEX.get("ACTION_BOX"), false);

    // Window rows start at y above the centre, so (y + 1) * row is the first index below the row
    // being checked.
    for (int i = (y + 1) * row, n = mTMXTile.length; i < n; i++) { // 今調べている行より下

      if (ladderTopTagValue[i] || actionLadderTopTagValue[i]) {
        tmp1[i] = false;
      }
    }

    // 落下物を調べる

    TMXTile[] mFallStickManSurroundingsTile = getTheTileAroundTheStickMan(
        mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), col + 1, row, x, y, tryX, tryY);

    boolean[] fallFall = mMap.xmlTagValue(mFallStickManSurroundingsTile,
        mMap.XML_TAG_INDEX.get("FALL"), false);

    boolean[] point = exceptFall(fallFall, mFallStickManSurroundingsTile, col + 1, row,
        x, y, tryX, tryY);

    for (int i = 0, n = mTMXTile.length; i < n; i++) {

      if (point[i]) {
        if (mode) {
          // 箱のため切り出し
          tmp1[i] = true;
        } else {
          // 移動するため探している場合
          // 落下物を発見！！ 列ごと通行不可にする
          if (mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].isStopWand() != true) {

            // i % row is the window column, so ii * row + mFallRow visits every row of that
            // column.
            int mFallRow = i % row;
            for (int ii = 0, nn = col; ii < nn; ii++) {
              int batu = ii * row + mFallRow;
              L.d("ii = " + ii + " col = " + col + " mFallRow = " + mFallRow + " batu = "
                  + batu + " / " + tmp1.length);
              tmp1[batu] = false;

            }
          }
        }
      }

      if (actionBox[i]) {
        tmp1[i] = false; // アクションレイヤーに箱が存在する場合は無視
      }

    }

    return mMap.boolean2BinaryFalse(block1, tmp1, col, row);
  }

  /**
   * Here cols counts rows and rows counts columns. A tile z is marked, along with the tile z2
   * above it, when z2 is tagged FALL, z is not, and z's GID is 0 or at least 193. Rows are scanned
   * from the bottom up to row 1, so row 0 is only ever marked as the upper half of a pair.
   */
  private boolean[] exceptFall(boolean[] fallValue, TMXTile[] tiles, int cols,
      int rows, int length, int height, float tryX, float tryY) {
    boolean[] result = new boolean[tiles.length];
    int x;
    int yy;
    int z, z2;

    for (x = 0; x < rows; x++) {
      for (yy = cols - 1; yy > 0; yy--) {
        z = x + yy * rows;
        z2 = yy * rows + x - rows;

        if (fallValue[z] == false && fallValue[z2] == true
            && (tiles[z].getGID() == 0 || tiles[z].getGID() >= 193)) {
          // 落下物を発見！！
          result[z] = true;
          result[z2] = true;

          float fallX = tryX - length + x;
          float fallY = tryY - height + yy;

          L.d("落下物発見!! " + (int) fallX + "," + (int) fallY);
        }

      }
    }

    return result;
  }

  /*
   * レイヤーから調べる
   */
  private int[] getPattern(String tag, TMXLayer layer, int col, int row,
      int x, int y, float tryX, float tryY) {

    // Reads one tag through this class's xmlTagValue and packs it into one int per column with
    // boolean2BinaryTrue.
    int[] tmp = new int[row];

    boolean[] tagValue;

    tagValue = xmlTagValue(tag, false, layer, col, row, x, y, tryX, tryY); // レイヤーへ指定から読み込む
    tmp = mMap.boolean2BinaryTrue(tmp, tagValue, col, row);

    return tmp;
  }

  /**
   * A tile with properties gets the value of its last property named tagName, true only for the
   * string "true", and false if none match. A tile with no properties gets readNull.
   */
  public boolean[] xmlTagValue(String tagName, boolean readNull, TMXLayer layer, int col,
      int row, int x, int y, float tryX, float tryY) {
    boolean[] result = new boolean[col * row];

    TMXTile[] tiles = getTheTileAroundTheStickMan(layer, col, row, x, y, tryX, tryY);

    for (int i = 0; i < tiles.length; i++) {

      ArrayList<TMXProperty> props = mMap.getMapObject(tiles, i);
      if (props != null) {
        for (TMXProperty property : props) {

          if (property.getName().equals(tagName)) {
            result[i] = property.getValue().equals("true");
          }

        }
      } else {
        result[i] = readNull;

      }

    }
    return result;

  }

  /**
   * The outer loop runs down the rows and the inner loop across the columns, so tile p = row *
   * rows + column comes from (pstx - origin + column, psty - offset + row). For example, 7 × 3
   * with origin 1 and offset 3 at (5, 10) puts (5, 10) at p = 10. Missing or out-of-range tiles
   * are replaced by tile (0, 0).
   */
  public TMXTile[] getTheTileAroundTheStickMan(TMXLayer tmxLayer, int cols,
      int rows, int origin, int offset, float pstx, float psty) {
    TMXTile[] mSurroundingsTile = new TMXTile[cols * rows];

    float baseX = pstx - origin;
    float baseY = psty - offset;

    int p = 0;
    for (int y = 0; y < cols; y++) {
      for (int x = 0; x < rows; x++) {

        try {
          int pointX = mMap.signCheck((int) baseX + x);
          int pointY = mMap.signCheck((int) baseY + y);

          mSurroundingsTile[p] = tmxLayer.getTileAt(pointX, pointY);
          if (mSurroundingsTile[p] == null) {
            mSurroundingsTile[p] = tmxLayer.getTileAt(0, 0);
          }

        } catch (ArrayIndexOutOfBoundsException e) {
          mSurroundingsTile[p] = tmxLayer.getTileAt(0, 0);
        } catch (NullPointerException e) {
          mSurroundingsTile[p] = tmxLayer.getTileAt(0, 0);
        }

        p++;
      }
    }

    return mSurroundingsTile;
  }

  /**
   * 自分の座標からエリアIDを取得する
   * 
   * @param stickMan
   *          その座標にいる棒人間。はしごを登っている時だけ上へ探す。棒人間の位置でなければnull
   * @param x
   *          自分の座標
   * @param y
   *          自分の座標
   * @return　エリアID
   */
  private int getAreaNo(StickMan stickMan, int x, int y) {
    // Searches upward when the stick man is in the LADDER_UP action, otherwise downward, until it
    // finds a nonzero id. Walking off the top or bottom returns 0. Since each standing spot is
    // marked on two rows, a point slightly above the floor still finds its area.
    int result = 0;
    boolean test = false;

    if (stickMan != null && stickMan.getNowAction() == //
        CommonData.ACTION_INDEX.get("LADDER_UP")) {
      do {
        if (y < 2) {
          test = true;
          result = 1; // 一番上まで見つからなければ終了する
        } else {
          result = getArea()[Map.ROWS * y + x];
        }
        y--;
      } while (result == 0);

      if (test) {
        result = 0;
      }
    } else {
      do {
        if (y >= Map.COLS) {
          test = true;
          result = 1; // 一番下まで見つからなければ終了する
        } else {
          try {
            result = getArea()[Map.ROWS * y + x]; // 例外処理あり
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        y++;
      } while (result == 0);

      if (test) {
        result = 0;
      }
    }

    return result;
  }

  /**
   * 梯子の一番下の段差を求める
   * 
   * @param tryX
   *          自分の座標
   * @param tryY
   *          自分の座標
   * @return　梯子の下端のY座標
   */
  private int heightLadderDown(int tryX, int tryY, TMXLayer layer, String XMLTAG_UNDER) {
    // Starts two rows below tryY and moves down until the tile at (tryX, i) carries the under tag,
    // then returns i.
    int result = 0;
    boolean test = false;

    int i = tryY + 1; // tryY + 2 から調べる
    boolean[] colQuads;
    do {
      i++;
      colQuads = xmlTagValue(XMLTAG_UNDER, false, layer, 2, 1, 0, 0, tryX, i);
      if (colQuads[0]) {
        test = true;

        getBlockPattern(2, 1, 0, 0, tryX, i, true);

        result = i;
      }
    } while (test == false);

    return result;
  }

  /**
   * 梯子を上った先の高さを求める 梯子の上にブロックがある場合は-1
   * 
   * @param tryX
   * @param tryY
   */
  private int heightLadderUp(int tryX, int tryY, TMXLayer layer, String XMLTAG_TOP, String XMLTAG_UNDER) {
    // Returns -99 unless the tile under the feet or the one above it carries the under tag. It
    // then climbs one row at a time until (tryX, tryY) carries the top tag, and returns the row
    // above it. It returns -1 if that spot's low pattern bits exceed 1.
    int result = 0;
    boolean test = false;

    boolean[] colQuads = xmlTagValue(XMLTAG_UNDER, false, layer, 2, 1, 0, 1, tryX, tryY); // 自分の足元
    if ((colQuads[0] != true) && (colQuads[1] != true)) {
      // 到着不可能
      result = -99;
      return result;
    }

    do {
      tryY--;

      int[] tmp = getBlockPattern(3, 1, 0, 2, tryX, tryY, true);
      colQuads = xmlTagValue(XMLTAG_TOP, false, layer, 3, 1, 0, 2, tryX, tryY);

      if (colQuads[2] == true) {
        test = true;
        if ((tmp[0] & 7) > 1) {
          return -1;
        }
      }
    } while (test == false);

    result = tryY - 1;

    return result;
  }

  /**
   * True for 40–63, 80–95 and 104–127. The last two ranges touch at 111/112.
   */
  boolean isWall(int pattern) {
    boolean result = false;
    if (39 < pattern && pattern < 64) {
      result = true;
    } else if (79 < pattern && pattern < 96) {
      result = true;
    } else if (103 < pattern && pattern < 112) {
      result = true;
    } else if (111 < pattern && pattern < 128) {
      result = true;
    }
    return result;
  }

  /**
   * One link between two areas: a start point and area, an end point and area, a direction, and a
   * box count. MapAnalysis reads and changes the fields directly. from or to may be 0 until
   * InitAdjacencyMatrix fills them in.
   */
  public static class ObstacleClass {
    private int name;
    private int x1;
    private int y1;
    private int from;
    private int x2;
    private int y2;
    private int to;
    private int direction;
    private int requiredNumber;

    public ObstacleClass(int name, int x1, int y1, int from, int x2, int y2,
        int to, int direction, int requiredNumber) {
      super();
      this.name = name;
      this.x1 = x1;
      this.y1 = y1;
      this.from = from;
      this.x2 = x2;
      this.y2 = y2;
      this.to = to;
      this.direction = direction;
      this.requiredNumber = requiredNumber;
    }

  }

  /**
   * Action ids from CommonData, set in the constructor.
   */
  int WALK;
  int JUMPOFF;
  int JUMPOFF2;
  int CLIMB1;
  int CLIMB2;
  int JUMPOFF2_FALLING;
  int STOP;

  public int[] goToTrial(StickMan mStickMan, int tryX, int tryY, int direction) {
    return goToTrial(mStickMan, tryX, tryY, direction, true);
  }

  /**
   * Reads a 7-tall window, rows tryY - 3 to tryY + 3, and tests the column one step ahead against
   * the patterns in order; the first match wins. Ahead values give: 0x04 → WALK; 0x02 → JUMPOFF,
   * dy 1; 0x01 → JUMPOFF2, dy 2; 0x08 → CLIMB1 when bit 0x20 of the own column is clear; 0x00 →
   * falling. Every path returns a real action id, with STOP carrying zero offsets.
   */
  public int[] goToTrial(StickMan mStickMan, int tryX, int tryY,
      int direction, boolean mMode) {

    int[] item = new int[] { -99, 0, 0 };
    int oneStepAhead = direction + 1;
    boolean stop = false;

    // -- マップ探索
    int[] tmp1 = getBlockPattern(7, 3, 1, 3, tryX, tryY, mMode);

    if ((tmp1[oneStepAhead] & 0x1C) == 4) { // 歩ける
      item[0] = CommonData.ACTION_INDEX.get("WALK");
      item[1] = direction;
    } else if ((tmp1[oneStepAhead] & 0x1E) == 2) { // 1段下に飛び降りる
      item[0] = CommonData.ACTION_INDEX.get("JUMPOFF");
      item[1] = direction;
      item[2] = 1;
    } else if ((tmp1[oneStepAhead] & 0x1F) == 1) { // 2段下に飛び降りる
      item[0] = CommonData.ACTION_INDEX.get("JUMPOFF2");
      item[1] = direction;
      item[2] = 2;
    } else if ((tmp1[oneStepAhead] & 0x38) == 8 // 1段上る
        && (tmp1[1] & 0x20) == 0) { // 頭
      item[0] = CommonData.ACTION_INDEX.get("CLIMB1");
      item[1] = direction;
      item[2] = -1;

    } else if ((tmp1[oneStepAhead] & 0x70) == 0x10 // 2段上る
        && (tmp1[1] & 0x60) == 0)// 頭2
    {
      // A stick man holding an inhaled box cannot climb two rows, so it gets STOP.
      if (mStickMan.isInhales() == false) {
        item[0] = CommonData.ACTION_INDEX.get("CLIMB2");
        item[1] = direction;
        item[2] = -2;
      } else {
        stop = true; // 箱を持っている時は2段上れない
      }
    } else if ((tmp1[oneStepAhead] & 0x1F) == 0) { // 足場が無く落下
      item[0] = CommonData.ACTION_INDEX.get("JUMPOFF2_FALLING");
      item[1] = direction;
      // dy is the landing row found by heightLandingSite minus the current row.
      item[2] = heightLandingSite(tryX + direction, tryY) - tryY;

    } else {
      stop = true;
    }

    if (stop) {
      item[0] = CommonData.ACTION_INDEX.get("STOP");
    }

    return item;
  }

  /**
   * 指定した方向の箱を調べる
   * 
   * @param tryX
   * @param tryY
   * @param direction
   * @return
   */
  private int someThingInhalableInThatDirection(int tryX, int tryY,
      int direction) {
    // Index 0 is the column to the left and 2 the column to the right. NONE means no INHALES tile
    // in that column within the current and upper row.
    int[] tmp1 = getPattern(mMap.XML_TAG_INDEX.get("INHALES"),
        mMap.getmTMXLayer().get(Map.STRUCTURE_LAYER), 2, 3, 1, 1, tryX, tryY); // 前景

    return tmp1[direction + 1];
  }

  /**
   * 現在の壁の高さ
   */
  public int heightWallNow(StickMan mStickMan) {
    // Rows from the wall top Y2 down to the floor at X1. For example, Y2 6 with the floor found at
    // 10 gives 4.
    int[] infoObstacle = mStickMan.getInfoObstacle();
    int obstacleTmp = heightLandingSite(infoObstacle[X1], infoObstacle[Y2]);
    return obstacleTmp - infoObstacle[Y2];
  }

  /**
   * 現在の穴の深さ
   */
  public int depthHoleNow(StickMan mStickMan, int direction) {
    // Rows from the edge row Y1 down to the floor one column into the hole.
    int[] infoObstacle = mStickMan.getInfoObstacle();
    int obstacleTmp = heightLandingSite(infoObstacle[X1] + direction, infoObstacle[Y1]);
    return obstacleTmp - infoObstacle[Y1];
  }

  /**
   * Appends without checking for duplicates, so repeated calls for the same link add more entries.
   */
  private void obstacleAdd(int name, int x1, int y1, int from, int x2, int y2,
      int to, int direction, int requiredNumber) {
    obstacleList.add(new ObstacleClass(name, x1, y1, from, x2, y2, to,
        direction, requiredNumber));
  }

  // ----- 状態 -----

  public int[] getArea() {
    // Returns the shared static grid itself, not a copy.
    return area;
  }

  /**
   * Replaces the static grid for all instances.
   */
  public void setArea(int[] area) {
    MapAnalysis.area = area;
  }

  public ArrayList<Area> getAreaObject() {
    return areaObject;
  }

  public void setAreaObject(ArrayList<Area> areaObject) {
    this.areaObject = areaObject;
  }

  public boolean isUpdate() {
    return update;
  }

  public void setUpdate(boolean update) {
    this.update = update;
  }

  public boolean ismAreaUpdating() {
    return mAreaUpdating;
  }

  public void setmAreaUpdating(boolean mAreaUpdating) {
    this.mAreaUpdating = mAreaUpdating;
  }

  // ---- オブジェクト・ブロック名 ------
  String[] debugObstacle = new String[] { "なし",
      // 0
      "はしご下",// 1
      "はしご上", // 2
      "ワープドア", // 3
      "落下", // 4
      "箱を壊す", // 5
      "壁", // 6
      "穴", // 7
      "屋根", // 8
      "踏み台", // 9
  };

  /**
   * Filled by the scan thread and read, changed and sorted by areaAnalysis. Its order changes with
   * every InitAdjacencyMatrix call.
   */
  ArrayList<ObstacleClass> obstacleList = new ArrayList<ObstacleClass>();
  /**
   * Rebuilt on each areaAnalysis call. Its rows use the NAME to REQUIREDNUMBER layout.
   */
  ArrayList<ArrayList<Integer>> connectPoint = new ArrayList<ArrayList<Integer>>(); // 選択された障害ブロック又は箱

  /**
   * Starts true so that the first areaAnalysis call starts a scan.
   */
  private boolean update = true;

  private boolean mAreaUpdating = false;

  /**
   * Set when a scan ends and cleared once roofs are added, so roofs are derived once per scan.
   */
  private boolean roofUpdate;

  private void debugObstacleList() {

    if (DP == 0) {
    }
  }

  /**
   * Logs one line per map row with each area id as two digits.
   */
  private void debugAreaPrint() {

    if (DP != 0) {

      Log.d("エリア", "-----");

      for (int y = 0; y < Map.COLS; y++) {

        String test = "";
        for (int x = 0; x < Map.ROWS; x++) {

          int i = Map.ROWS * y + x;
          String t = String.format("%02d", Integer.valueOf(getArea()[i]));
          test += "," + t;
        }
        Log.d("エリア", test);
      }

    }

  }

}
