/*
 * Lets code vibrate the device through a static call once construction has stored the platform
 * Vibrator.
 */
package jp.co.renravia.syravex.app_config;

import android.os.Vibrator;

/**
 * 振動機能を扱うクラス
 */

public class Vibrate
{
  /** マシンの振動機能を持ってるインスタンス */
  private static Vibrator vibrator;

  /**
   * コンストラクタ
   */
  public Vibrate(Vibrator vibrate)
  {
    // The static field is shared, so vibrator() with ON throws NullPointerException until this
    // constructor has run.
    vibrator = vibrate;
  }

  public static void vibrator(int vibratrion, int time)
  {
    if(vibratrion == Mode.ON)
    {

      try
      {
        vibrator.vibrate(time);
      }
      catch(SecurityException e)
      {
        // 権限がない場合は振動しない
      }

    }

  }

}
