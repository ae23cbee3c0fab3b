/*
 * Builds the game scene in two phases. A background task prepares each stick man's drawables and
 * fruit sprite, the map, the start BGM, sound effects and the counters. Afterwards, on the UI
 * thread, layerAdd places the HUD and character sprites on the top layer, and the engine, map
 * helpers and scene listeners are set up. The HUD tiles are positioned relative to one another,
 * and the timer digit sprites are written into GameTimer's static array.
 */
package syravex.blue_sky.co.jp;

import android.os.AsyncTask;

import com.e3roid.E3Scene;
import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.Sprite;
import com.e3roid.drawable.sprite.TiledSprite;

import syravex.blue_sky.co.jp.sound.BgmManager;

import java.util.ArrayList;

import jp.co.renravia.syravex.app_config.Url;

public class GreatMission3E3Init {
	GreatMission3E3Activity e3Activity;
	/** ドローアブルリスト（ユニーク） */
	private ArrayList<Drawable> controller_list;

	public GreatMission3E3Init(GreatMission3E3Activity e3Activity) {
		this.e3Activity = e3Activity;
	}

	/**
	 * ステージを作成する。そのために読み込み等をする
	 */
	public E3Scene onLoadScene(final E3Scene scene){

		// onLoadScene returns the scene at once. Layers, listeners and the frame rate are applied
		// only later, in onPostExecute, after doInBackground has finished.
		new AsyncTask<Void, Void, Integer>(){
			@Override
			protected void onPreExecute(){
				
			}
			@Override
			protected Integer doInBackground(Void... params){
				// result stays 0, and onPostExecute does not use it.
				int result = 0;
				//★★★★★★★★★★★★★★★★★★★★　オブジェクト　★★★★★★★★★★★★★★★★★★★★★
				/* ==== オブジェクトアニメーションの種類を設置するメソッド =====*/
				objectaAnimationSpeed(e3Activity.getmSystemStatus().getStageNum());
				
				
				/**★★★★★★★★★★★★★★★★★　E3R：ドローアブルリスト作成　★★★★★★★★★★★★★★★★★ */
				for(int i = 0; i < e3Activity.getmStickMan().length; i++) {
					// The drawable lists stored here are read back in layerAdd. They must exist
					// before onPostExecute runs; Fruit.OnLoadScene creates its sprite hidden at
					// (0,0).
					e3Activity.getmStickMan()[i].setStickMan_list(e3Activity.getmStickMan()[i].OnLoadScene());
					e3Activity.getmStickMan()[i].getmFruit().setFruit_list(e3Activity.getmStickMan()[i].getmFruit().OnLoadScene());
				}
				e3Activity.getmMap().tmxMapLoadExtension();
				e3Activity.getmMap().onLoadScene(e3Activity.getWidth(), e3Activity.getHeight());
				
			
				/* ★★★★★★★★★★★★★★★★★★★★★★★★★★★★　BGM　★★★★★★★★★★★★★★★★★★★★★★★★★★★★　*/
				// 現在再生中のＢＧＭをリセット */
				BgmManager.setCurrentPlayBgm(-1);
				// ゲームスタートＢＧＭを再生 */
				BgmManager.getInstance().play(e3Activity.getFirst_bgm());
				e3Activity.getMSeObject().Initialize();
 
				/* ★★★★★★★★★★★★★★★★★★★★★★★★★★★★　カウント　★★★★★★★★★★★★★★★★★★★★★★★★★★★★　*/
				e3Activity.getCount().Initialize();
				
				
				
				return result;
			}

			@Override
			protected void onPostExecute(Integer params){

				/* ★★★★★★★★★★★★★★★★★★★★★ 各種レイヤーの種類を登録するメソッド　★★★★★★★★★★★★★★★★★★★★★ */
				layerAdd(scene);
				// 毎秒のフレームレート
				e3Activity.getEngine().setPreferredFPS(SystemStatus.FPS);
				
				/* マップ解析クラスを設置 */
				e3Activity.getmMap().setMapAnalysisObject(new MapAnalysis(e3Activity));
				
				/* オブジェクト定数クラスを設置 */
				e3Activity.getmMap().setmObjectCommon(new ObjectCommon(e3Activity));
				
				// シーンイベントリスナーを登録（Drawableインターフェイスのイベントはシーンを通して受け取ります）
				scene.addEventListener(e3Activity);
				
				// シーン毎フレームイベントリスナー登録（10 の間隔で onUpdate を呼び出す）
				scene.registerUpdateListener(10, e3Activity);				

			}

		}.execute();
		
		return scene;
	}

	/** ==== オブジェクトアニメーションのスピードを設定するメソッド =====*/
	private void objectaAnimationSpeed(int stageNum) {
		// A non-zero speed already set on the map is kept. Only 0 is replaced with 500. stageNum
		// is not consulted.
		int animationSpeed = e3Activity.getmMap().getObjectAnimationSpeed();
		// ゼロのときにスピードを設定
		if (animationSpeed == 0) {
			// オブジェクトのアニメーションスピード
			int objectSpeed = 500;
			 animationSpeed = objectSpeed;
			 e3Activity.getmMap().setObjectAnimationSpeed(animationSpeed);
		}
		
	}
	
	/** ステージ数を ０、０、０の形に切る */
	private int[] stageCut(int stage) {
		// 現在のステージ数をstringに変換して桁数を取得
		int keta = String.valueOf(stage).length();
		// Digits are right-aligned into three slots, and leading slots stay 0. For stage 42:
		// keta=2, cutPoint=10, cutIndex=1, so slot 1 gets 4; then slot 2 gets 2, giving [0,4,2].
		// This works for stages 0 to 999.
		int[] stageCut = new int[3];
		// stageを10で指数計算して最大の桁を取得(一の位なら1、十の位なら10...)。keta-1はketa=2の時に10の１乗になるように。
		int cutPoint = (int) Math.pow(10, keta-1);
		// 最大桁を入れる配列の位置をcutIndexとする
		int cutIndex = 3-keta;
		// do-while runs at least once, so stage 0 still writes slot 2. For 40, the loop ends after
		// writing 4, and slot 2 keeps its default 0.
		do {
			// 配列に代入。桁数で割って、最大桁だけを配列に入れる
			stageCut[cutIndex] =  stage / cutPoint;
			// ステージ数の余り
			stage = stage % cutPoint;
			// 次の配列
			cutIndex++;
			//　桁数を10で割る次の回転に進める
			cutPoint /= 10;
			// ステージ数が0になるまで
		} while(stage>0);
		
		return stageCut;
	}
	
	/**各種レイヤーの種類を登録するメソッド */
	private E3Scene layerAdd(E3Scene scene){
		// 背景色、カラー、Ａ（アルファ＝透過）を設定。 (0、0、0、1)は黒
		scene.setBackgroundColor(0, 0, 0, 1);

		//---------------------------------------------
		// ぼかしスプライトを追加
		//---------------------------------------------
		e3Activity.setBokashiSprite(new Sprite(e3Activity.getBokashiTexture(), 0,0));
		// Sprites are added to the top layer in this order: blur sprite, controller drawables,
		// then characters and fruit.
		scene.getTopLayer().add(e3Activity.getBokashiSprite());

		// コントローラースプライトのレイヤーを追加。コントローラードローアブルリストを取得
		controller_list = e3Activity.getmController().onLoadScene(scene);
		//---------------------------------------------
		// ◆ コントローレイヤー
		//---------------------------------------------
		for (int i = 0; i < controller_list.size(); i++) {
			scene.getTopLayer().add(controller_list.get(i));
		}
		
		/** キャラのドローアブルを後ろの番号から登録する */		
        for (int i = e3Activity.getmStickMan().length-1; i > -1; i--) {
            // Stick men are walked from the highest index down, so stick man 0's drawables and
            // fruit are added last.
            for (int j = 0; j < e3Activity.getmStickMan()[i].getStickMan_list().size(); j++) {
            	scene.getTopLayer().add(e3Activity.getmStickMan()[i].getStickMan_list().get(j));
            }
            // 一個に限りのユニークなフルーツオブジェクトを追加
            scene.getTopLayer().add(e3Activity.getmStickMan()[i].getmFruit().getmFruitAnimatedSprite());
        }

		/** ワード列の間に整数と記号を挟んで表示する配列データ */
		int wordY = 1;
		String currentLocale = Url.LOCALE[Url.getLocaleIndex()];
			if(currentLocale.equals("ja")) {
				// 言語による行の切り替えはなし
			}
		// wordY becomes 2, the sprite-sheet row used for the STAGE, TIME and POINTS label tiles
		// below.
		wordY++; // スプライトシートの単語記号の行
		
		// ワードの文字サイズXの幅
		int wordWidth = e3Activity.getWordsTexture().getTileWidth(); // ワードのコマX方向の大きさ
		
		// 「ＳＴＡＧＥ」（０、０、０の形に切る。ＳＴＡＧＥは実際3コマ）
		// 現在のステージ数
		int[] stageCut = stageCut(e3Activity.getmSystemStatus().getStageNum());
		for(int i = 0,n=e3Activity.getStageTile().length; i < n; i++){
			// Tiles are laid left to right from x=5, one tile width apart, at y=30.
			e3Activity.getStageTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),5+(wordWidth*i),30,0,0);
			scene.getTopLayer().add(e3Activity.getStageTile()[i]);
		}
		e3Activity.getStageTile()[0].setTile(0, wordY);
		e3Activity.getStageTile()[1].setTile(1, wordY);
		e3Activity.getStageTile()[2].setTile(2, wordY);
		e3Activity.getStageTile()[3].setTile(10, 0); // T（Stage）とNo（Number）の中間に見せる空たる部分
		// Digit tiles use row 0, where the column equals the digit; stage 42 sets columns 0, 4 and
		// 2.
		e3Activity.getStageTile()[4].setTile(stageCut[0], 0);
		e3Activity.getStageTile()[5].setTile(stageCut[1], 0);
		e3Activity.getStageTile()[6].setTile(stageCut[2], 0);
			
		// 「ＫＥＹ」
		for(int i = 0, n = e3Activity.getKeyTile().length; i < n; i++){
			// 英字ＳＴＡＧＥ　＋　No　が終了した位置を基準に
			e3Activity.getKeyTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),e3Activity.getStageTile()[6].getRealX()+wordWidth+(wordWidth*i)+5,30,0,0);
			scene.getTopLayer().add(e3Activity.getKeyTile()[i]);
		}
		// KEY starts one tile width plus 5 px past the last stage digit.
		e3Activity.getKeyTile()[0].setTile(8, 4);
		e3Activity.getKeyTile()[1].setTile(5, 4);
		e3Activity.getKeyTile()[2].setTile(10, 0);
			
		// 「ＬＩＦＥ」
		for(int i = 0, n = e3Activity.getLifeTile().length; i < n; i++){
			// 「ＫＥＹ」が終了した位置を基準に
			e3Activity.getLifeTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),e3Activity.getKeyTile()[4].getRealX()+wordWidth+(wordWidth*i)+5,30,0,0);
			// LIFE is placed after key tile 4, so the KEY array must hold at least five sprites.
			scene.getTopLayer().add(e3Activity.getLifeTile()[i]);
		}
		e3Activity.getLifeTile()[0].setTile(8, 4);
		e3Activity.getLifeTile()[1].setTile(7, 4);
		e3Activity.getLifeTile()[2].setTile(10, 0);
			
		// 「ＴＩＭＥ」（０、０、０：０、０、０の形に切る）
		for(int i = 0, n = e3Activity.getGameTimer().getTimeTile().length; i < n; i++){
			// These sprites fill GameTimer's static array. Its timer then updates slots 4, 5, 7,
			// 8, 10 and 11 each second and skips drawing while slot 4 is null.
			e3Activity.getGameTimer().getTimeTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),235+(wordWidth*i),5,0,0);
			scene.getTopLayer().add(e3Activity.getGameTimer().getTimeTile()[i]);
		}
		// Slots 0–2 take label columns 3–5 of the word row. Slots 3, 6 and 9 get the separator
		// tile at column 10 of row 0.
		e3Activity.getGameTimer().getTimeTile()[0].setTile(3, wordY);
		e3Activity.getGameTimer().getTimeTile()[1].setTile(4, wordY);
		e3Activity.getGameTimer().getTimeTile()[2].setTile(5, wordY);
		e3Activity.getGameTimer().getTimeTile()[3].setTile(10, 0);
		e3Activity.getGameTimer().getTimeTile()[6].setTile(10, 0);
		//タイマーのコンマ符号表示 
		e3Activity.getGameTimer().getTimeTile()[9].setTile(10, 0);

		// 「ＰＯＩＮＴＳ」
		for(int i = 0, n = e3Activity.getPointsTile().length; i < n; i++){
			e3Activity.getPointsTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),255+(wordWidth*i),30,0,0);
		}
		// POINTS uses columns 6–8 of the word row, plus a separator in slot 3.
		e3Activity.getPointsTile()[0].setTile(6, wordY);
		e3Activity.getPointsTile()[1].setTile(7, wordY);
		e3Activity.getPointsTile()[2].setTile(8, wordY);
		e3Activity.getPointsTile()[3].setTile(10, 0);
		
		// フルーツ
		for(int i = 0; i < 3; i++){
			// The fruit tiles use a fixed 20 px step rather than wordWidth.
			e3Activity.getFruitTile()[i]= new TiledSprite(e3Activity.getWordsTexture(),375+wordWidth+(20*i),30,0,0);
		}
		e3Activity.getFruitTile()[0].setTile(9, 4);
		e3Activity.getFruitTile()[1].setTile(10, 0);
		// 画像をライン登録
		scene.getTopLayer().add(e3Activity.getFruitTile()[0]);
		scene.getTopLayer().add(e3Activity.getFruitTile()[1]);
		scene.getTopLayer().add(e3Activity.getFruitTile()[2]);
		// ビットマップの解放
		e3Activity.getWordsTexture().recycleBitmap(true);

		//=====================================================================
		// ●レイヤー操作
		//=====================================================================
		// レイヤーを削除
		
		// ローディングテキスト
		scene.removeHUD(e3Activity.getLoadingText());
		// HUD
		scene.removeHUD(e3Activity.getLoading_back());

		// By this point the loading text and its background have been removed from the HUD.
		return scene;
	}
}
