package jp.co.renravia.syravex.app_config;

/**
 * マクロ定義を行うクラス.
 *
 */
public class Mode
{
  /* 開発用ツールを使うかどうか */
  public static final boolean IS_DEBAG = false;

  /**
   * フルマップ表示可・不可設定.
   */
  public static boolean CAN_STAGESELECT = false;
  
  /* 最終パッケージのフラッグ*/
  public static final boolean FLG_EXTRA = true;
  
  /* テストフラグ */
  public static final boolean TEST = false;

  /* ON */
  public static final int ON = 1;
  /* OFF */
  public static final int OFF = 0;

  /* 小 */
  public static final int SMALL = 0;
  /* 大 */
  public static final int BIG = 1;

  /* BGMタイプ2の解放フラグ（デフォルト false） */
  public static boolean BGM_TYPE_2_RELEASE = false;

  /* キーボード使用フラグ */
  public static final boolean KEY_BOARD = false;
  
  /* BGMのタイプ一 */
  public static final int BGM_TYPE_ZERO  = 0;
  /* BGMのタイプ二 */
  public static final int BGM_TYPE_ONE   = 1;
  /* BGMのタイプ三 */
  public static final int BGM_TYPE_TWO   = 2;
  
  /* BGMのタイプ(MIDI) */
  public static final int BGM_TYPE_MIDI   = -1;
}
