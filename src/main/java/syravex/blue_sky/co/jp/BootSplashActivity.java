/*
 * Shows a landscape splash screen, sets up background music and the sound effect object, and makes
 * sure player record 1 exists, inserting one on first run. When the user taps next, it checks
 * external storage and two BGM download files. It then offers a download dialog, shows an error
 * dialog, or goes straight to TopActivity. After a successful download, the chosen BGM type is
 * written into record 1 before moving on. The dialog's negative button, a download error and an
 * unreadable-storage error all also lead on to TopActivity.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import syravex.blue_sky.co.jp.download.DownLoadBgmController;
import syravex.blue_sky.co.jp.sound.BgmManager;
import syravex.blue_sky.co.jp.sound.Se;

public class BootSplashActivity extends Activity{

	private Context context;
	private Intent intent;
	PlayerData playdata;
	PlayerDataDao playdatadao;
	PlayerData playerData;
	private Se seObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.context = this.getApplicationContext();

                      new BgmManager(getApplicationContext());

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.bootsplash);
        this.seObject = new Se(getApplicationContext());
        // Registers this object as the shared instance that nextButtonOnClick later reaches
        // through Se.getInstance().
        seObject.setInstance(seObject);
        seObject.Initialize();

		this.playerData = new PlayerData();
		this.playdatadao = new PlayerDataDao(this.context);
	    // Record 1 is the single player record read throughout. On a first run it is missing, so a
	    // row is inserted and read back.
	    this.playdata = this.playdatadao.selectById(1);
		if(this.playdata == null){
			this.playerData.playerDataInsert(this.context);
			this.playdata = this.playdatadao.selectById(1);
		}
	}

	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onStop() {
	    super.onStop();
	}

	public void nextButtonOnClick(View v){

        Se.getInstance().se(1);

        // The result is 99 when storage is unusable; otherwise it is 0 plus 1 and/or 2 for the
        // failing file checks (see recommendDownLoad).
        int recommentDownLoadResult = recommendDownLoad();

        switch (recommentDownLoadResult) {
        	case 0:
        		// Only reached with a result of 0, so the resource looked up is the string named
        		// bgmDownLoadZeroBootSplash0.
        		String resName = "bgmDownLoadZeroBootSplash" + String.valueOf(recommentDownLoadResult);
        		int resIndex = getResources().getIdentifier( resName, "string", getPackageName());
        		// Inside this case the value is already 0, so the dialog's download uses BGM type
        		// 0.
        		recommentDownLoadResult = (recommentDownLoadResult != 2) ? recommentDownLoadResult : 0;
        		onClickBgmDownLoadButton(recommentDownLoadResult, null, getString(resIndex),
        								getString(R.string.yes), getString(R.string.no));
        		break;
        	case 1:
        	case 2:
        	case 3:
        		snsAutoLogin();
        		break;
        	case 99:
        	default :
        		// 99, or any unexpected value, means external storage could not be used.
        		downLoadErrorDialog(R.string.sd_read_message);
        }
	}

	/**
	 * Example: if isDownLoadFileCheck(0) is false and isDownLoadFileCheck(1) is true, the result
	 * is 0+1 = 1; if both are false, it is 1+2 = 3.
	 */
	public int recommendDownLoad(){
        int recommendDialogFlg = 99;
        DownLoadBgmController downLoadBgmController = new DownLoadBgmController(this);
        downLoadBgmController.creaeteDir();
        if(DownLoadBgmController.checkExternalStorageState()){
        recommendDialogFlg=0;
		  for(int i=0; i<2 ; i++){
		   if(!downLoadBgmController.isDownLoadFileCheck(i))
		   recommendDialogFlg+= (i==0)?1:2;
		  }
        }
        return recommendDialogFlg;
	}

 	/**
 	 * Positive re-checks the SD card for bgmStatus, then downloads or shows the controller's error
 	 * message. Negative skips straight to TopActivity.
 	 */
 	public void onClickBgmDownLoadButton(final int bgmStatus, String title, String message, String... buttonTxts) {
 		final boolean isCallBootSplash = true;

 		ConfirmDialog.OnResultListener listener = new ConfirmDialog.OnResultListener() {
 			@Override
			public void onPositive() {
				if(DownLoadBgmController.checkSdCardStatus(bgmStatus, isCallBootSplash))
 				callDownLoadBgmController(bgmStatus);
				else
 				downLoadErrorDialog(DownLoadBgmController.getErrMsg());
			}

			@Override
			public void onNegative() {
				snsAutoLogin();
			}

			@Override
			public void onNeutral() {
				Toast.makeText(BootSplashActivity.this.context,
						"Neutral",
						Toast.LENGTH_LONG).show();
			}
	 		};
	 		new MyConfirmDialog(context).show(this, listener, title, message, buttonTxts);

 	}

    private void callDownLoadBgmController(int bgmType) {
         DownLoadFinishRunnable finishRunnable = new DownLoadFinishRunnable(bgmType);
         DownLoadBgmController dbcClass = new DownLoadBgmController(this);
         dbcClass.callDownloadBgm(bgmType, finishRunnable);
    }


    /**
     * Has a single button that continues to TopActivity, so an error never stops startup.
     */
    public void downLoadErrorDialog(int errorMessage){
		final String errMsg = getString(errorMessage);

        ConfirmDialog.OnResultListener listener = new ConfirmDialog.OnResultListener() {
 			@Override
			public void onPositive() {
				snsAutoLogin();
			}
		};
		new MyConfirmDialog(context).show(this, listener, "",
                                          errMsg, getString(R.string.yes));
	}

	private void snsAutoLogin() {
	    callTopActivity();
	}

	private void callTopActivity() {
	    this.intent = new Intent(getApplicationContext(), TopActivity.class);
	    startActivity(this.intent);
	    finish();
	}

	/**
	 * Handed to the download controller and run when the download ends. It either saves the type
	 * and continues, or shows an error whose button also continues.
	 */
	private class DownLoadFinishRunnable implements Runnable{
		private int bgmType;
		public DownLoadFinishRunnable(int bgmType){
			this.bgmType = bgmType;
		}

		@Override
		public void run() {
	  		if(!DownLoadBgmController.isDL_ERR_FLG()){
	  			PlayerDataDao playdatadao = new PlayerDataDao(context);
	  			// Re-reads record 1 from the DAO rather than using the activity's fields.
	  			PlayerData playdata = playdatadao.selectById(1);
	  			playdata.setBgmType(this.bgmType);
	  	    	playdatadao.update(playdata);
			    snsAutoLogin();
			}else{
				downLoadErrorDialog(R.string.bgmDownLoadError);
			}
		}
	}
}
