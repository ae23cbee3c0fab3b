/*
 * Settings screen that fills its radio groups and volume bar from the PlayerData instance and
 * plays the opening BGM while visible. Handlers edit that object. Music on/off and a completed BGM
 * download save to the DAO at once; the rest are saved when onPause updates the DAO. Choosing BGM
 * type 0 or 1 first checks storage and may open a download dialog. In that case the type is stored
 * only by DownLoadFinishRunnable after the download succeeds, using selectBgmType.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import syravex.blue_sky.co.jp.download.DownLoadBgmController;
import syravex.blue_sky.co.jp.sound.BgmManager;

public class ConfigActivity extends Activity{

    /**
     * Edits go to the object from PlayerData.getInstance() and reach storage through
     * playdatadao.update.
     */
    private PlayerData playdata = PlayerData.getInstance();
    PlayerDataDao playdatadao;
    private BgmManager bgmManagerObject;
    DownLoadBgmController downLoadBgmController;
    /**
     * Set just before a download dialog opens and read by DownLoadFinishRunnable once the download
     * ends.
     */
    private int selectBgmType;

    RadioGroup controllerbtn;
    RadioButton controllerbtnBig;
    RadioButton controllerbtnSmall;
    RadioButton vibratorbtn;
    RadioButton localeJAPANbtn;
    RadioButton voiceONbtn;
    RadioButton soundONbtn;

    RadioGroup soundGroup;
    RadioGroup bgmTypeGroup;
    RadioGroup vibratorGroup;
    RadioGroup voiceGroup;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      setContentView(R.layout.config);
      bgmManagerObject = new BgmManager(getApplicationContext());
      // The opening track is kept as the XML BGM: onResume starts it, onPause pauses it and
      // onDestroy releases it.
      bgmManagerObject.setXmlBgm(bgmManagerObject.create(R.raw.opening));
      downLoadBgmController = new DownLoadBgmController(this);
      playdatadao = new PlayerDataDao(this.getApplicationContext());
      soundGroup = (RadioGroup)findViewById(R.id.soundRadioGroup);
      bgmTypeGroup = (RadioGroup)findViewById(R.id.bgmTypeRadioGroup);
      vibratorGroup = (RadioGroup)findViewById(R.id.vibratorRadioGroup);
      voiceGroup = (RadioGroup)findViewById(R.id.voiceRadioGroup);

      SeekBar volumeSeekBar = (SeekBar) this.findViewById(R.id.seekBar1);
      // The bar runs from 0 to 100, and the stored volume uses the same scale.
      volumeSeekBar.setMax(100);
      volumeSeekBar.setProgress(playdata.getVolume());

      volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

    	  @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
                  boolean fromUser) {
        	  int vol = seekBar.getProgress();
    		  // Live preview while dragging: a progress of 50 gives 0.5f on both channels. Nothing
    		  // is stored yet.
    		  bgmManagerObject.getXmlBgm().setVolume(vol/100.0f,vol/100.0f);
    		  L.d("Volume "+vol );
    	  }
          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
          }
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
        	  int vol = seekBar.getProgress();
    		  bgmManagerObject.getXmlBgm().setVolume(vol/100.0f,vol/100.0f);
    		  // The volume is stored in the object only when the drag ends, and reaches the DAO in
    		  // onPause.
    		  playdata.setVolume(vol);
    		  L.d("Volume "+vol );

          }} );

      // 1 means on; any other stored value shows the off button.
      if (playdata.getMusic() == 1) {
    	  soundGroup.check(R.id.soundRadioON);
      } else {
    	  soundGroup.check(R.id.soundRadioOFF);
      }
      // -1 selects MIDI, 0 type 0 and 1 type 1. Any other value leaves no button checked.
      if (playdata.getBgmType() == -1) {
    	  bgmTypeGroup.check(R.id.bgmTypeRadioMidi);
      } else if (playdata.getBgmType() == 0) {
    	  bgmTypeGroup.check(R.id.bgmTypeRadio0);
      } else if (playdata.getBgmType() == 1) {
    	  bgmTypeGroup.check(R.id.bgmTypeRadio1);
      }
      if (playdata.getVibration() == 1) {
    	  vibratorGroup.check(R.id.vibratorRadioON);
      } else {
    	  vibratorGroup.check(R.id.vibratorRadioOFF);
      }
      if (playdata.getVoice() == 1) {
    	  voiceGroup.check(R.id.voiceRadioButtonON);
      } else {
    	  voiceGroup.check(R.id.voiceRadioButtonOFF);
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

  @Override
  public void onResume() {
      super.onResume();
      bgmManagerObject.start(bgmManagerObject.getXmlBgm());
  }

  @Override
  public void onPause() {
      super.onPause();
      bgmManagerObject.pause(bgmManagerObject.getXmlBgm());
      // Saves vibration, voice, MIDI choice and volume, whose handlers only change the object in
      // memory.
      playdatadao.update(playdata);
}

  @Override
  public void onDestroy() {
      super.onDestroy();
      bgmManagerObject.getXmlBgm().release();
  }

  public void soundRadioOnOnClick(View v) {
	  this.playdata.setMusic(1);
	  this.playdatadao.update(playdata);
  }

  public void soundRadioOffOnClick(View v) {
      this.playdata.setMusic(0);
      this.playdatadao.update(playdata);
  }

  public void bgmTypeRadioMidiOnClick(View v) {
      // Takes effect in storage only on the next onPause.
      this.playdata.setBgmType(-1);
  }

  public void bgmTypeRadio0OnClick(View v) {
	  DownLoadFinishRunnable downLoadFinishRunnable = new DownLoadFinishRunnable(this);
	  // With storage unusable, an error is shown and the BGM type is left unchanged.
	  if(DownLoadBgmController.checkExternalStorageState()){
		  // When the check is true, the type is applied only after the download dialog's download
		  // completes. Otherwise it is set now and saved on pause.
		  if(this.downLoadBgmController.isDownLoadFileCheck(0)){
			  selectBgmType = 0;
			  downLoadBgmController.selectDLDialog(0, downLoadFinishRunnable, R.string.bgmDownLoadTypeZero);
		  }
		  else{
			  this.playdata.setBgmType(0);
		  }
	  }else{
		  this.downLoadErrorDialog(R.string.sd_read_message);
	  }
  }

  /**
   * Same flow as bgmTypeRadio0OnClick, for BGM index 1.
   */
  public void bgmTypeRadio1OnClick(View v) {
	  DownLoadFinishRunnable downLoadFinishRunnable = new DownLoadFinishRunnable(this);
	  if(DownLoadBgmController.checkExternalStorageState()){
		  if(this.downLoadBgmController.isDownLoadFileCheck(1)){
			  selectBgmType = 1;
			  downLoadBgmController.selectDLDialog(1, downLoadFinishRunnable, R.string.bgmDownLoadTypeOne);
		  }
		  else{
			  this.playdata.setBgmType(1);
		  }
	  }else{
		  this.downLoadErrorDialog(R.string.sd_read_message);
	  }
  }

  public void VibrationRadioOnOnClick(View v) {
	  this.playdata.setVibration(1);
  }

  public void VibrationRadioOffOnClick(View v) {
      this.playdata.setVibration(0);
  }

  public void voiceRadioButtonOnOnClick(View v) {
	  this.playdata.setVoice(1);
  }

  public void voiceRadioButtonOffOnClick(View v) {
	  this.playdata.setVoice(0);
  }

  /**
   * OK-only dialog that cannot be cancelled with the back button.
   */
  private void downLoadErrorDialog(int errMsg){
	    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setMessage(errMsg);
	    dialog.setPositiveButton(
	        String.format(getString(R.string.ok)), new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	          }
	        });
	    dialog.setCancelable(false);
	    dialog.show();
	}

  @Override
  public void onConfigurationChanged(final Configuration newConfiguration) {
      super.onConfigurationChanged(newConfiguration);
  }


  /**
   * On success it stores selectBgmType and saves right away. On failure it shows a message and the
   * stored type stays as it was.
   */
  private class DownLoadFinishRunnable implements Runnable{

	private Activity activity;
	public DownLoadFinishRunnable(Activity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
  		if(!DownLoadBgmController.isDL_ERR_FLG()){
  			playdata.setBgmType(selectBgmType);
  	    	playdatadao.update(playdata);
		} else{
			DownLoadBgmController.dialog(this.activity,this.activity.getString(R.string.bgmdownload_fail));
  		}
	}
  }
}
