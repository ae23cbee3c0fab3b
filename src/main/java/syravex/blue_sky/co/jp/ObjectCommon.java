package syravex.blue_sky.co.jp;

import com.e3roid.drawable.tmx.TMXProperty;
import com.e3roid.drawable.tmx.TMXTile;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * オブジェクト共通<br>
 * <br>
 */
public class ObjectCommon {

	/**
	 * Shared map taken from the activity once; it supplies the tile layers, the tile analysis and
	 * the property lookup used by every check.
	 */
	private Map mMap;

	// 各オブジェクトのオブジェクト
	// 破壊オブジェクト
	private ObjectBroken mObjectBroken;

	// 崩壊オブジェクト
	private ObjectCollapse mObjectCollapse;

	// 落下オブジェクト
	private ObjectFall mObjectFall;

	// 表示オブジェクト
	private ObjectFadeIn mObjectFadeIn;

	// 非表示オブジェクト
	private ObjectFadeOut mObjectFadeOut;

	// Activity
	private GreatMission3E3Activity mE3Activity;

	/**
	 * コンストラクト
	 *
	 * @param e3Activity GreatMission3E3Activity
	 */
	public ObjectCommon(GreatMission3E3Activity e3Activity) {
		// Activity
		mE3Activity = e3Activity;

		// Map
		mMap = e3Activity.getmMap();

		// 破壊オブジェクト
		mObjectBroken = new ObjectBroken(e3Activity);

		// 崩壊オブジェクト
		mObjectCollapse = new ObjectCollapse(e3Activity);

		// 表示オブジェクト
		mObjectFadeIn = new ObjectFadeIn(e3Activity);

		// 非表示オブジェクト
		mObjectFadeOut = new ObjectFadeOut(e3Activity);

		// 落下オブジェクト
		mObjectFall = new ObjectFall(e3Activity, mMap, e3Activity
				.getmStickMan()[e3Activity.getmStickManNo()]);
	}

	/***
	 * オブジェクトアクションチェック<br>
	 * <br>
	 *  
	 * @param mStickManAreaX 棒人間の行列位置X座標
	 * @param mStickManAreaY 棒人間の行列位置Y座標
	 * @param mFlightFlg 飛行チェック
	 * @param mStickManFloatCheck スティックマン浮遊状態
	 * @param mDirectionValueX 方向線形Xの値

	 */
	public void objectActionCheck(int mStickManAreaX, int mStickManAreaY,
			boolean mFlightFlg, boolean mStickManFloatCheck,
			int mDirectionValueX) {
		// 滞空時
		int chkFlg = 0;
		// chkFlg is the side to test: 0 while flying means both sides, otherwise -1 for a
		// direction of -1 and 1 for any other value, so a direction of 0 also counts as right.
		if (!mFlightFlg) {
			if (mDirectionValueX == -1) {
				chkFlg = -1;
			} else {
				chkFlg = 1;
			}
		}
		boolean[] mCheck = null;

		// 壊すオブジェクト(構造)
		int mStructureColumn = 12 + 0, mStructureRow = 5 + 0, mAreaNo = 2, mDotLong = 9;
		mCheck = new boolean[60];
		// Block tests and DELETE flags both come from layer index 1 (mAreaNo - 1), in the window
		// built around the stick man's cell; the fade-out helper then gets those tiles with the
		// filtered flags.
		TMXTile[] mTheTileAroundTheStickMan = mMap.getMapAnalysisObject()
				.getTheTileAroundTheStickMan(
						mMap.getmTMXLayer().get(mAreaNo - 1), mStructureColumn,
						mStructureRow, mAreaNo, mDotLong, mStickManAreaX,
						mStickManAreaY);
		mCheck = getTMXPropertyBoolean(mTheTileAroundTheStickMan, null,
				mMap.XML_TAG_INDEX.get("DELETE"), mCheck, chkFlg,
				mStickManFloatCheck);
		mObjectFadeOut.objectDelete(mTheTileAroundTheStickMan, mCheck);

		// 復活オブジェクト(構造)
		int mFadeColumn = 12 + 0, mFadeRow = 5 + 0;
		mCheck = new boolean[60];
		// Appearance flags are read from layer index 2, but getTMXPropertyBoolean still takes its
		// block tests from the layer 1 tiles, so walls in layer 1 hide appearing objects.
		TMXTile[] mTheTileAroundTheTreasureBox = mMap.getMapAnalysisObject()
				.getTheTileAroundTheStickMan(
						mMap.getmTMXLayer().get(mAreaNo), mFadeColumn,
						mFadeRow, mAreaNo, mDotLong, mStickManAreaX,
						mStickManAreaY);
		mCheck = getTMXPropertyBoolean(mTheTileAroundTheStickMan,
				mTheTileAroundTheTreasureBox,
				mMap.XML_TAG_INDEX.get("APPEARANCE"), mCheck, chkFlg,
				mStickManFloatCheck);
		mObjectFadeIn.boxAppearance(mTheTileAroundTheStickMan, mCheck);

	} // End of objectActionCheck

	/***
	 * TMXPropertyから真偽を取得<br>
	 * <br>
	 *  
	 * @param tmxTileData TMXTile
	 * @param tmxTileData2 プロパティ参照用TMXTile (nullの場合はtmxTileDataを参照)
	 * @param strTAGName TAGの名前
	 * @param retBoolean 返値
	 * @param scrollEvoCheck スクロール移動方向 <-1>左方向,<1>右方向
	 * @param mStickManFloatCheck スティックマン浮遊状態

	 * @return boolean 返値

	 */
	private boolean[] getTMXPropertyBoolean(TMXTile[] tmxTileData,
			TMXTile[] tmxTileData2, String strTAGName, boolean[] retBoolean,
			int scrollEvoCheck, boolean mStickManFloatCheck) {

		class modori {
			int[] blockPattern = new int[5];
			boolean[] checkList = new boolean[4];
			boolean[] moveValues = new boolean[tmxTileData.length];
			boolean[] retBoolean = new boolean[tmxTileData.length];

			public modori() {
				// init
				Arrays.fill(checkList, false);
				Arrays.fill(moveValues, true);
				Arrays.fill(retBoolean, false);

				for (int cnt = 0; cnt < tmxTileData.length; cnt++) {

					if (cnt == 50 || (cnt > 53 && cnt != 57)) {
						retBoolean[cnt] = false;
						continue;
					}

					if (isBlock(tmxTileData[cnt].getGID())) {
						moveValues[cnt] = false;
						if (cnt > 29) {
							if (cnt >= 30 && cnt <= 34) {
								blockPattern[cnt - 30] = 8;
							}
							if (cnt >= 35 && cnt <= 39) {
								blockPattern[cnt - 35] = blockPattern[cnt - 35] + 4;
							}
							if (cnt >= 40 && cnt <= 44) {
								blockPattern[cnt - 40] = blockPattern[cnt - 40] + 2;
							}
							if (cnt >= 45 && cnt <= 49) {
								blockPattern[cnt - 45] = blockPattern[cnt - 45] + 1;
							}
						}
					}

					// Tag読み込み
					ArrayList<TMXProperty> tmxProp = new ArrayList<TMXProperty>();
					// Properties come from the second array when one is given, so block tests and
					// flag values can use different layers at the same index.
					TMXTile[] t = tmxTileData;
					if (tmxTileData2 != null) {
						t = tmxTileData2;
					}
					tmxProp = mMap.getMapObject(t, cnt);

					if (tmxProp != null) {
						// Tag読み込み
						for (TMXProperty tmxProperty : tmxProp) {
							// If several properties carry the tag, the last one wins; any value
							// other than "true" reads as false.
							if (tmxProperty.getName().equals(strTAGName)) {
								retBoolean[cnt] = tmxProperty.getValue().equals("true");
							}
						}
					} else {
						retBoolean[cnt] = false;
					}
				}
			}

			// 上
			private boolean[] upSide(boolean[] retBoolean) {
				for (int i = 0; i < 5; i++) {
					boolean f = false;
					for (int y = i + 35; y > -1; y -= 5) {
						if (!moveValues[y] && !f) {
							f = true;
						}
						if (f) {
							retBoolean[y] = false;
						}
					}
				}

				return retBoolean;
			}

			// 隣の列
			private boolean[] nextColumn(boolean[] retBoolean) {

				switch (blockPattern[1]) {
				case 0:
				case 4:
				case 8:
				case 12:
					checkList[1] = true;
					checkList[2] = true;
					break;
				case 1:
				case 9:
					retBoolean[45] = false;
					break;
				case 2:
				case 3:
					retBoolean[40] = false;
					retBoolean[45] = false;
					retBoolean[46] = false;
					break;
				case 5:
				case 6:
				case 7:
				case 10:
				case 11:
				case 13:
				case 14:
				case 15:
					for (int y = 45; y > -1; y -= 5) {
						retBoolean[y] = false;
					}
					retBoolean[36] = false;
					retBoolean[41] = false;
					retBoolean[46] = false;
					checkList[1] = true;
					checkList[2] = true;
					checkList[3] = true;
					break;
				}

				checkList[0] = true;

				return retBoolean;
			}

			// 頭上の行
			private boolean[] overhead37(boolean[] retBoolean) {
				if (!checkList[1]) {
					if (!moveValues[37]) {
						for (int y = 40; y > -1; y -= 5) {
							retBoolean[y] = false;
							retBoolean[y + 1] = false;
						}
						checkList[2] = true;
						checkList[3] = true;
					} else {
						switch (blockPattern[1]) {
						case 1:
						case 9:
							checkList[2] = true;
							break;
						}
					}

					checkList[1] = true;
				}
				return retBoolean;
			}

			// 頭上の行
			private boolean[] overhead32(boolean[] retBoolean) {
				if (!checkList[2]) {
					if (!moveValues[32]) {
						for (int y = 35; y > -1; y -= 5) {
							retBoolean[y] = false;
							retBoolean[y + 1] = false;
						}
						checkList[3] = true;
					}

					checkList[2] = true;
				}
				return retBoolean;
			}

			// 二つ隣の列
			private boolean[] nextTwoColumns(boolean[] retBoolean) {
				if (!checkList[3]) {

					// First decides on position 0 alone. Masks 0, 7 and 15 settle with no change;
					// 5 and 6, or 10, 11, 13 and 14, clear the lower cells of position 0 and
					// settle. Mask 2 clears 45 but still lets the combined test below run, as do
					// unlisted masks.
					switch (blockPattern[0]) {
					case 2:
						retBoolean[45] = false;
						break;
					case 5:
					case 6:
						retBoolean[40] = false;
						retBoolean[45] = false;
						checkList[3] = true;
						break;
					case 10:
					case 11:
					case 13:
					case 14:
						retBoolean[35] = false;
						retBoolean[40] = false;
						retBoolean[45] = false;
						checkList[3] = true;
						break;
					case 0:
					case 7:
					case 15:
						checkList[3] = true;
						break;
					}

					if (!checkList[3]) {
						// While still unsettled, the masks of positions 1 and 0 together pick
						// further cells of position 0 to clear; e.g. position 1 mask 4 with
						// position 0 mask 1 to 3 clears 40 and every cell above it.
						switch (blockPattern[1]) {
						case 1:
							switch (blockPattern[0]) {
							case 4:
							case 12:
								retBoolean[40] = false;
								break;
							}
							break;
						case 2:
						case 3:
							switch (blockPattern[0]) {
							case 8:
							case 9:
								retBoolean[35] = false;
								break;
							}
							break;
						case 4:
							switch (blockPattern[0]) {
							case 1:
							case 2:
							case 3:
								for (int y = 40; y > -1; y -= 5) {
									retBoolean[y] = false;
								}
								break;
							case 9:
								retBoolean[35] = false;
								retBoolean[40] = false;
								break;
							}
							break;
						case 8:
							switch (blockPattern[0]) {
							case 2:
							case 3:
								for (int y = 35; y > -1; y -= 5) {
									retBoolean[y] = false;
								}
								break;
							}
							break;
						case 9:
							switch (blockPattern[0]) {
							case 2:
							case 3:
								for (int y = 35; y > -1; y -= 5) {
									retBoolean[y] = false;
								}
								break;
							case 4:
							case 12:
								retBoolean[40] = false;
								retBoolean[45] = false;
								break;
							}
							break;
						case 12:
							switch (blockPattern[0]) {
							case 1:
							case 2:
							case 3:
								for (int y = 45; y > -1; y -= 5) {
									retBoolean[y] = false;
								}
								break;
							case 9:
								retBoolean[35] = false;
								retBoolean[40] = false;
								break;
							}
							break;
						}
					}
				}

				return retBoolean;
			}

			private boolean[] underSide(boolean[] retBoolean) {
				// A block at 52 clears 57, the centre cell one line below it.
				if (!moveValues[52]) {
					retBoolean[57] = false;
				}
				return retBoolean;
			}
		}
		// The constructor reads all tiles and properties, so it must finish before any pass;
		// upSide always runs first, on the unmirrored flags.
		modori checkDataObject = new modori();

		boolean[] zs = checkDataObject.upSide(checkDataObject.retBoolean);

		// Values -1 and 0 run the left-side pass in the order nextColumn, overhead37, overhead32,
		// nextTwoColumns, each skipping what checkList shows as settled.
		if (scrollEvoCheck < 1) {
			zs = checkDataObject.nextTwoColumns(checkDataObject
					.overhead32(checkDataObject.overhead37(checkDataObject
							.nextColumn(zs))));
		}

		// checkList is reset here, so when chkFlg is 0 and both passes run, flags set by the left
		// pass do not skip overhead37, overhead32 or nextTwoColumns in the mirrored pass.
		if (scrollEvoCheck > -1) {
			// 反対側からチェック
			Arrays.fill(checkDataObject.checkList, false);
			// Mirroring each line swaps positions 0 and 4, and 1 and 3, so the same index tests
			// then cover the right side. Centre cells 32 and 37 do not move, so moveValues needs
			// no mirroring, while blockPattern is reversed as one group of 5. The result is
			// mirrored back afterwards.
			boolean[] zs1 = arrayRev(zs, 12, 5);
			checkDataObject.blockPattern = arrayRev(checkDataObject.blockPattern, 0, 5);
			zs = arrayRev(
					checkDataObject.nextTwoColumns(checkDataObject
							.overhead32(checkDataObject.overhead37(checkDataObject
									.nextColumn((zs1))))), 12, 5);
		}

		// underSide runs last, on whichever result the direction passes produced.
		return checkDataObject.underSide(zs);

	}

	/**
	 * ObjectBrokenを取得<br>
	 * <br>
	 *  
	 */
	public ObjectBroken getmObjectBroken() {
		return mObjectBroken;
	}

	/***
	 * Gidのブロックを確認<br>
	 * <br>
	 *  
	 * @param gid GID
	 * @return boolean True:GIDがブロックで構成されている、False:GIDがブロックで構成されていない　
	 */
	private boolean isBlock(int gid) {
		boolean f = false;

		// Blocks are GIDs 103 to 108, any GID above 120, and Map.THROUGHWAND_BLOCK.
		if ((gid > 102 && gid < 109) || gid > 120 || gid == Map.THROUGHWAND_BLOCK) {
			f = true;
		}

		return f;
	}

	/***
	 * 配列の逆順を取得<br>
	 * <br>
	 *  
	 * @param values 配列の変数
	 * @param columns Column数
	 * @param rows Row数
	 * @return boolean[] 逆順された配列
	 */
	private boolean[] arrayRev(boolean[] values, int columns, int rows) {
		// Reverses each consecutive group of rows entries, for columns groups; with rows 5,
		// entries 35 to 39 {a,b,c,d,e} become {e,d,c,b,a}. values must hold at least columns *
		// rows entries.
		boolean[] retValues = new boolean[values.length];

		for (int x = 0; x < columns; x++) {
			int r = rows;
			for (int y = 0; y < rows; y++) {
				--r;
				retValues[x * rows + y] = values[x * rows + r];
			}
		}
		return retValues;
	}

	/***
	 * 逆順のarrayを取得<br>
	 * <br>
	 *  
	 * @param values 配列の変数
	 * @param columns Column数
	 * @param rows Row数
	 * @return int[] 逆順された配列
	 */
	private int[] arrayRev(int[] values, int columns, int rows) {
		int[] retValues = new int[values.length];

		// The outer bound is inclusive, so columns 0 still reverses one group of 5: {8,0,0,0,1}
		// becomes {1,0,0,0,8}; values needs (columns + 1) * rows entries.
		for (int x = 0; x <= columns; x++) {
			int r = rows;
			for (int y = 0; y < rows; y++) {
				--r;
				retValues[x * rows + y] = values[x * rows + r];
			}
		}

		return retValues;
	}

	/***
	 * Booleanのデバッグプリント<br>
	 * <br>
	 *  
	 * @param values 配列の変数
	 * @param strings 配列の変数
	 * @param strTrue 出力文字の真
	 * @param strFalse 出力文字の偽判定
	 * @return String[] 出力文字列
	 */
	private String[] debugPrintValue(boolean[] values, String[] strings,
			String strTrue, String strFalse) {

		// Builds 12 text lines of 5 cells from a 60-entry array, each prefixed with a two-digit
		// line number such as "07 : ". Cells 42 and 47 print fixed symbols in place of their
		// value, and strings needs at least 12 slots.
		int a = 0;
		for (int y = 0; y < 12; y++) {
			strings[y] = "";
			if (y < 10) {
				strings[y] = "0";
			}
			strings[y] += y + " : ";

			for (int x = 0; x < 5; x++) {

				String addStr = strFalse;

				if (values[a]) {
					addStr = strTrue;
				}

				if (a == 42) {
					addStr = "○";
				}

				if (a == 47) {
					addStr = "大";
				}

				strings[y] += addStr + " ";

				a++;
			}
		}

		return strings;
	}

	/***
	 * TMXTileのデバッグプリント<br>
	 * <br>
	 *  
	 * @param tMXTiles TMXTile
	 * @param strings 配列の変数
	 * @return String[] 出力文字列
	 */
	private String[] debugPrintTMXTile(TMXTile[] tMXTiles, String[] strings) {

		int a = 0;
		for (int y = 0; y < 12; y++) {
			strings[y] = "";
			if (y < 10) {
				strings[y] = "0";
			}

			strings[y] += y + " : ";

			for (int x = 0; x < 5; x++) {

				// GIDs are zero-padded to three digits, e.g. 7 prints as 007.
				String addStr = String.format("%03d", tMXTiles[a].getGID());

				if (a == 42) {
					addStr = " ○";
				}

				if (a == 47) {
					addStr = " 大";
				}

				strings[y] += addStr + " ";

				a++;
			}
		}

		return strings;
	}

	/***
	 * 破壊オブジェクトをセット<br>
	 * <br>
	 *  
	 * @param objectBrokenObject 破壊オブジェクト
	 */
	public void setmObjectBroken(ObjectBroken objectBrokenObject) {
		this.mObjectBroken = objectBrokenObject;
	}

	public ObjectCollapse getmObjectCollapse() {
		return mObjectCollapse;
	}

	public void setmObjectCollapse(ObjectCollapse mObjectCollapse) {
		this.mObjectCollapse = mObjectCollapse;
	}

	/**
	 * The fall helper was bound in the constructor to the stick man selected by getmStickManNo()
	 * at that moment.
	 */
	public ObjectFall getmObjectFall() {
		return mObjectFall;
	}

	public ObjectFadeIn getmObjectFadeIn() {
		return mObjectFadeIn;
	}

	public void setmObjectFadeIn(ObjectFadeIn mObjectFadeIn) {
		this.mObjectFadeIn = mObjectFadeIn;
	}

	public ObjectFadeOut getmObjectFadeOut() {
		return mObjectFadeOut;
	}

	public void setmObjectFadeOut(ObjectFadeOut mObjectFadeOut) {
		this.mObjectFadeOut = mObjectFadeOut;
	}

	public void setmObjectFall(ObjectFall mObjectFall) {
		this.mObjectFall = mObjectFall;
	}

}
