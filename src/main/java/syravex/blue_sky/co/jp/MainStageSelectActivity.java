/*
 * MainStageSelectActivity builds 100 stage buttons in rows of five inside the layout's scroll
 * view. Buttons past the number of reachable stages are disabled unless Mode.CAN_STAGESELECT is
 * true. A click stores the chosen stage, resets the retry count, sets select mode 1 and opens the
 * game activity; onResume sets select mode back to 0.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import syravex.blue_sky.co.jp.sound.Se;

import jp.co.renravia.syravex.app_config.Mode;

/**
 * ステージ選択画面
 *
 */
public class MainStageSelectActivity extends Activity implements View.OnClickListener {

	/**
	 * 選択可能なステージ数
	 */
	private int select_stage;
	private Button[] stage_Button;
	private Context context;
	private PlayerData playerdata = PlayerData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        //widowTitleを表示しない
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//音声設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //画面表示の設定
    	setContentView(R.layout.main_stage_select);

    	//ステージ選択
    	if (playerdata.getAllStageClear() == 1) {
    		// Once every stage is cleared, all 100 buttons are enabled.
    		select_stage = 100;
    	} else {
    		// Button index i, counted from 0, is enabled when i < select_stage: a value of 3
    		// enables stages 1 to 3 and disables stage 4 onward.
    		select_stage = playerdata.getStageNumberOfThisMode();
    	}
		//100ステージ分
		stage_Button = new Button[100];

		int creatStageNumber = 0;

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Because 100 is divisible by 5, this makes exactly 20 rows, and the inner loop never runs
		// past the array.
		while (creatStageNumber < stage_Button.length) {
			
			LinearLayout layoutRow = new LinearLayout(context);
			layoutRow.setLayoutParams(layoutParams);
		
			for(int j=0;j<5;j++){
	    		//ステージナンバーに設定
				String buttonText = getString(R.string.stage) + "\n"
						+ getStageNumber(creatStageNumber + 1);
	        	
	    		//ボタン作成後用意した配列に格納
	    		stage_Button[creatStageNumber] = new Button(context);	
	        	//ステージ番号をタグに設定
				stage_Button[creatStageNumber].setTag(
						creatStageNumber +1);
	        	//ボタンのイベント処理を登録
				stage_Button[creatStageNumber].setOnClickListener(this);

            	// The comparison uses the 0-based index, so stage number n is disabled when n - 1
            	// >= select_stage.
            	if( creatStageNumber >= select_stage  && Mode.CAN_STAGESELECT != true)
            	{
            		//選択不可能なボタンを選択不能に
            		stage_Button[creatStageNumber].setEnabled(false);
            		stage_Button[creatStageNumber].setBackgroundResource(R.drawable.disable);
            	}else{

    				//ボタンの背景を設定
            		stage_Button[creatStageNumber].setBackgroundResource(R.drawable.stateful);
    				//ボタンの文字を黒に設定
            		stage_Button[creatStageNumber].setTextColor(Color.BLACK);
            	}
				//ボタンのテキストサイズ
            	stage_Button[creatStageNumber].setTextSize(12.0f);
				//ボタンに文字を設定
            	stage_Button[creatStageNumber].setText(buttonText);
				//ボタンをLinearLayoutに追加
            	layoutRow.addView(stage_Button[creatStageNumber]);


            	// Setting this on each pass gives the same result as setting it once per row.
            	layoutRow.setGravity(Gravity.CENTER_HORIZONTAL);

            	creatStageNumber++;
				
			}
			// Each row is added only after all five of its buttons.
			buttonLayout.addView(layoutRow);
		}


		// scrollView1 comes from the main_stage_select layout set above; the whole button column
		// becomes its one child.
		ScrollView scrollview = (ScrollView) this.findViewById(R.id.scrollView1);
		
		LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		scrollview.setLayoutParams(scrollLayoutParams);
		//LinearLayoutをScrollViewに追加
		scrollview.addView(buttonLayout);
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
	protected void onResume() {
		super.onResume();
		// The game activity receives mode 1 from onClick, and returning here puts it back to 0.
		playerdata.setSelectStageMode(0);
	}

	/**
	 * ステージ番号が10未満の場合
	 * 先頭に空白を付けて桁をそろえる
	 *
	 * @param creatStageNumber
	 * @return
	 */
	private String getStageNumber(int creatStageNumber) {
		String result = "";
		// Two leading spaces pad single digits: 7 becomes "  7", while 12 stays "12".
		if (creatStageNumber < 10) {
			result = result + "  ";
		}
		//ステージ番号をセット
		result = result + Integer.toString(creatStageNumber);

		return result;
	}

    /**
     * ステージ選択時イベント
     */
	@Override
	public void onClick(View view) {
		Se.getInstance().se(1);
		// The tag holds the 1-based stage number stored when the buttons were built, so the first
		// button yields 1.
		int stage_No = Integer.parseInt(view.getTag().toString());
		//メインステージへ画面遷移
		Intent i = new Intent(this.getApplication(), GreatMission3E3Activity.class);
		//ステージ番号を設定
		playerdata.setPlayingStageNumber(stage_No);

		//リトライカウントを設定
		playerdata.setRetryCount(0);

		//ステージ選択モードを設定
		playerdata.setSelectStageMode(1);

		// This screen is not finished, so Back from the game returns to the selection grid.
		startActivity(i);
		
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
}
