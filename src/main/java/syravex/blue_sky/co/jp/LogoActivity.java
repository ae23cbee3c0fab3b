/*
 * LogoActivity requests a backup restore with an observer that ignores every callback, then shows
 * the logo layout. After SLEEP_TIME seconds it starts BootSplashActivity and finishes itself, and
 * onDestroy cancels a start that has not run yet. The version helpers return 0 or a single space
 * when the package lookup throws.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * ロゴ画面
 *
 */
public class LogoActivity extends Activity {

	
	private Handler handler = new Handler();
	private Runnable waitLogo;
	/**
	 * This is in seconds and becomes milliseconds at the post: 1 × 1000 gives 1000 ms.
	 */
	private final int SLEEP_TIME = 1;

	private BackupManager backupManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backupManager = new BackupManager(this);
		backupManager.requestRestore(new RestoreObserver() {

			@Override
			public void onUpdate(int nowBeingRestored, String currentPackage) {}

			@Override
			public void restoreFinished(int error) {}

			@Override
			public void restoreStarting(int numPackages) {}

		});

		//音声設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 画面表示の設定
		setContentView(R.layout.logo);
		  // 1秒後に呼び出す処理（Runnable）を定義
		  waitLogo = new Runnable() {
			  public void run() {
				  //設定している時間後（1秒後）にこのメソッドの中の
				  //処理を行う
				  finishActivity();
			  }
		  };
		  handler.postDelayed(waitLogo,  SLEEP_TIME * 1000);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back or a rotation drops the pending start, so the next screen opens once and not after
		// the user left.
		handler.removeCallbacks(waitLogo);
	}

	/**
	 * 終了処理
	 *
	 */
	private void finishActivity() {
		//タイトル画面を表示
		Intent i = new Intent(this.getApplication(), BootSplashActivity.class);
		this.startActivity(i);
		// Finishing after the start removes the logo from the back stack, so Back on the next
		// screen does not return here.
		finish();
	}



	   private int getVersionCode(Context context)
	    {
	          // This default of 0 is returned when getPackageInfo throws.
	          int ver = 0;
	          try {
	              ver = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
	          } catch (PackageManager.NameNotFoundException e) {

	          }catch (Exception e) {

	          }

	          return ver;
	    }

	    private  String getVersionName(Context context)
	    {
	          // The single-space default is returned when the lookup throws.
	          String versionName = " ";
	          try {
	              versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
	          } catch (PackageManager.NameNotFoundException e) {
	          }catch (Exception e) {
	          }

	          return versionName;
	   }
}
