/*
 * Central store of fixed strings for the app's web endpoints, asset paths, file extensions and
 * audio file names, plus small helpers. Each endpoint array keeps its test address at index 0 and
 * its live address at index 1, and callers choose one with getUrlIndex, which reads Mode.TEST.
 * Language handling goes from localeCheck through getLocaleIndex into LOCALE, and setMlLangURL
 * appends the result to a given URL.
 */
package jp.co.renravia.syravex.app_config;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/* URL定義を行うクラス */
public class Url
{
  /**
   * マーケットURL
   */
  public static final String MARKET_URL           = "http://market.android.com/search?q=pname:syravex.renravia.co.jp";
  /**
   * マーケットURL(マップエディター用)
   */
  public static final String MARKET_URL_MAPEDITOR = "https://market.android.com/search?q=pname:greatmission_mapeditor.renravia.co.jp";

  private static final String WANDROID_TOP_URL = "http://www.portal.example/";

  private static final String TEST_WANDROID_TOP_URL = "http://test.studio.example#lineup";

  /**
   * Indexed by getUrlIndex, so with Mode.TEST false the live entry at index 1 is used; the other
   * endpoint arrays below keep the same test-then-live order.
   */
  public static String[] WANDROID_TOP = {TEST_WANDROID_TOP_URL, WANDROID_TOP_URL};

  private static final String STAGE_BGM_PATH_URL = "http://data.portal.example/stage_bgm/";

  private static final String TEST_STAGE_BGM_PATH_URL = "http://data.studio.example/stage_bgm/";

  public static String[] STAGE_BGM_PATH = {TEST_STAGE_BGM_PATH_URL,
      STAGE_BGM_PATH_URL};

  private static final String VERSION_CODE_URL = "http://webapp.portal.example/version.html";

  private static final String TEST_VERSION_CODE_URL = "http://webapp.studio.example/version.html";

  public static String[] VERSION_CODE = {TEST_VERSION_CODE_URL,
      VERSION_CODE_URL};

  private static final String MASSAGE_URL = "http://www.portal.example/portal-api/messages/text?language=";

  private static final String TEST_MASSAGE_URL = "http://api-test.vendor.example/messages/text?language=";

  public static final String[] MESSAGE = {TEST_MASSAGE_URL, MASSAGE_URL};

  /**
   * 使用するURLのインデックスを返す.
   */
  public static final int getUrlIndex()
  {
    /* テストフラグが立ってるときはテスト用URLを返す */
    return Mode.TEST ? 0 : 1;
  }

  /** ボイスID */
  public static final String VOICE = "voice";

  public static final int[] FILE_LENGTH_MP3 = {
      14284680,
      14256405,
      14256405};

  /**
   * Evaluates to "voice_" by joining VOICE with an underscore.
   */
  public static final String MOVIEFILE_PREFIX = VOICE + "_";

  /**
   * The order must match getLocaleIndex: index 0 is Japanese and index 1 is English.
   */
  public static String[] LOCALE = {"ja", "en"};

  public static final String[] FILE_LIST = {

      /* 0.fantasyland */
      "fantasyland",
      /* 1.cheerfulman */
      "cheerfulman",
      /* 2.adventure1 */
      "adventure1",
      /* 3.dream */
      "dream",
      /* 4.a_new_ordeal */
      "a_new_ordeal",
      /* 5.a_never_ending_maze */
      "a_never_ending_maze",
      /* 6.challenger */
      "challenger",
      /* 7.courage_to_overflowing */
      "courage_to_overflowing",
      /* 8.you_can_do_it */
      "you_can_do_it",
      /* 9.trap */
      "trap",
      /* 10.full_power */
      "full_power",
      /* 11.my_pace */
      "my_pace",
      /* 12.eternal_promise */
      "eternal_promise",
      /* 13.to_the_future */
      "to_the_future",
      /* 14.human_bonds */
      "human_bonds",
      /* 15.piece_of_my_heart */
      "piece_of_my_heart"};

  public static final String DIR[] = {"type0",
      "type1", "type2"};

  /**
   * 定数
   */

  /* ディレクトリ階層 */
  public static final String PATH = "file:///android_asset/";
  /** HTML拡張子 */
  public static final String HTML = ".html";

  /**
   * GIF拡張子
   */
  public static final String GIF = ".gif";

  public static final String PNG = ".png";

  /**
   * 使い方・ゲーム内解説 用 urlパス名.
   */
  public static final String GUIDE = "guide";

  /**
   * マップ用 urlパス名.
   */
  public static final String MAP = "map";

  /** スタッフロール用 urlパス名. */
  public static final String STAFFROLL = "staffroll";
  
  
  
  
  
  public static final String MP3 = ".mp3";
  
  public static final String MP4 = ".mp4";
  
  public static final String AdMakerUrl = "http://images.ad-maker.info/apps/YOUR_AD_ID.html";

  /**
   * ステージのzipファイル名.
   */
  public static final String ZIP_FILE = "/stage_01.zip";

  /**
   * 日本語.
   */
  public static final String JAPAN = "ja";
  /**
   * 英語.
   */
  public static final String ENGLISH = "en";

  /** 区切り文字. */
  public static final String PUNCTUARION = "_";

  /**
   * ステージ番号.
   */
  public static final String STAGE_NUMBER = "/?stageNum=1";

  /**
   * 言語
   */
  public static final String MY_LANG = "/?ml_lang=";

  public static final String BUY_SUCCESS = "成功";

  /**
   * Turns the text into UTF-8 bytes and decodes them back as UTF-8. If that charset is reported
   * unsupported, the error is printed and an empty string is returned. A null argument throws
   * NullPointerException at getBytes.
   */
  public static String utfEncode(String encodeData)
  {
    String encode = "";
    try
    {
      byte[] bytes = encodeData.getBytes("UTF-8");
      encode = new String(bytes, "UTF-8");
    }
    catch(UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return encode;

  }

  public static boolean localeCheck()
  {
    Locale locale = Locale.getDefault();
    boolean flg = false;
    // Only the language code is compared, so a Japanese locale in any country yields true and
    // every other language yields false.
    if(locale.getLanguage().equals(JAPAN))
    {
      flg = true;
    }
    return flg;
  }

  /**
   * Writes the tens quotient and then the ones digit, so numbers below 10 gain a leading zero. For
   * example, 7 gives "07" and 42 gives "42", while 123 gives "12" and then "3", which is "123".
   */
  public static String numberFormat(int before)
  {
    int num = before;
    int digit = 10; // 二桁
    StringBuffer buf = new StringBuffer();

    while(digit > 0)
    {
      buf.append(num / digit);
      num = num % digit;
      // Dividing 10 by 10 gives 1, and 1 by 10 gives 0, which ends the loop after exactly two
      // passes.
      digit = digit / 10;

    }
    return buf.toString();
  }

  /**
   * Appends the language query suffix and then the current language code, so "base" on a Japanese
   * device becomes "base/?ml_lang=ja".
   */
  public static String setMlLangURL(String url)
  {
    String mlLangUrl = url;
    /* 言語の設定 */
    mlLangUrl = mlLangUrl + Url.MY_LANG;
    mlLangUrl = mlLangUrl + LOCALE[Url.getLocaleIndex()];
    return mlLangUrl;
  }

  /**
   * [ja]の場合0を[en]の場合1を返します
   */
  public static int getLocaleIndex()
  {
    return localeCheck() ?
    //ja
        0
        : 1; //en
  }

}
