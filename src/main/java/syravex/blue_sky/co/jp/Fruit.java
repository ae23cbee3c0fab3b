package syravex.blue_sky.co.jp;

import android.os.Handler;

import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.sprite.AnimatedSprite;
import com.e3roid.drawable.texture.TiledTexture;

import syravex.blue_sky.co.jp.sound.Se;

import java.util.ArrayList;

/**
 * One fruit sprite per character. Its status goes APPEAR, then BLINK after 5 s, then REMOVE 5 s
 * later, unless get() removes it first.
 */
public class Fruit {
	
	/** HANDLER インスタンス */
	private static final Handler blinkHandler = new Handler();
	/**
	 * Both handlers are created when the class loads and run their tasks on that thread's Looper.
	 */
	private static final Handler removeHandler = new Handler();

	/** フルーツスプライト（各キャラは1枚ずつしか持たない）*/
	private AnimatedSprite mFruitAnimatedSprite;
	/** フルーツテクスチャー（各キャラは1枚ずつしか持たない）*/
	private TiledTexture mFruitTiledTexture;
	/** アニメーションフレーム */
	public ArrayList<AnimatedSprite.Frame>[] Frames;
	/** 行 */
	private int rows;
	/** 列 */
	private int cols;
	/** ディレクター */
	private GreatMission3E3Activity mE3Activity;
	/** ドローアブルリスト（ユニーク） */
	private ArrayList<Drawable> fruit_list;
	/** 点滅ステータス */
	static final int REMOVE = 0; // 消滅
	static final int APPEAR = 1; // 出現
	static final int BLINK = 2;	// 点滅
	private int status = REMOVE;	// 点滅ステータス
	
	/** 一定時間経過後、点滅を開始させる Runnable */
	private final Runnable blinkTask = new Runnable() {
		// A fruit taken within the 5 s cancels this task in remove(), so no removal is queued.
		@Override
		public void run() {
			// ステータスが出現である場合のみ
			if (status == APPEAR) {
				setStatus(BLINK);
				L.d("点滅");
				removeHandler.postDelayed(removeTask, 5000);
			}
		}
	};
	
	/** 一定時間経過後、フルーツを消去する Runnable */
	private final Runnable removeTask = new Runnable() {
		// Runs 5 s after blinking starts and hides the fruit; a fruit taken before is removed
		// at once and cancels this task.
		@Override
		public void run() {
			L.d("消去 run");
				remove();
			
		}
	};
	
	
	public Fruit(GreatMission3E3Activity e3Activity) {
		mE3Activity = e3Activity;
	}

	/** ●アニメーションタイプ ●イメージのロード */
	public void OnLoadResources() {
		
		// Nine lists with one frame each. Frames[y*3+x] holds tile (x, y) of the 20x20 sheet, so
		// tile (2, 1) is list 5.
		final ArrayList<AnimatedSprite.Frame>[] Frames = new ArrayList[9];
		for(int i=0; i<Frames.length; i++) {
			Frames[i] = new ArrayList<AnimatedSprite.Frame>();
		}

		mFruitTiledTexture = new TiledTexture(
						"fruit.png",	// ファイル名
						20, 									// 1コマの横幅
						20, 									// 1コマの縦幅
						0, 
						0, 
						0, 
						mE3Activity);

		// アニメーションフレーム作成ループ
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
			
			int z = y * 3 + x;
			
				// --- コマだけ追加 ---
						Frames[z].add(new AnimatedSprite.Frame(x, y));
	
			}

		}
		// ■ビットマップ非保持　ピクセルデータだけをGL環境に保持。ビットマップはメモリから解放
		mFruitTiledTexture.recycleBitmap(true);
		
		// アニメーションフレーム配列をメンバ変数に
		this.Frames = Frames;
	}

	/**	■   シーン作成 */
	public ArrayList<Drawable> OnLoadScene() {
		ArrayList<Drawable> drawable_list = new ArrayList<Drawable>();

		// Needs mFruitTiledTexture, so OnLoadResources must run first.
		mFruitAnimatedSprite = new AnimatedSprite(
					mFruitTiledTexture,
					0, 										// スプライトX座標
					0 										// スプライトY座標
					);
		
		// スプライト非表示
		mFruitAnimatedSprite.setVisible(false);
		
		drawable_list.add(mFruitAnimatedSprite);
		
		return drawable_list;
	}
		
	/** ゲッターセッター */
	public AnimatedSprite getmFruitAnimatedSprite() {
		return mFruitAnimatedSprite;
	}

	public void setmFruitAnimatedSprite(AnimatedSprite mFruitAnimatedSprite) {
		this.mFruitAnimatedSprite = mFruitAnimatedSprite;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public void setFruit_list(ArrayList<Drawable> fruit_list) {
		this.fruit_list = fruit_list;
	}

	/** 出現 */
	public void appear(int  rows, int cols) {
		setRows(rows);
		setCols(cols);
		mFruitAnimatedSprite.setVisible(true);
		// フルーツの種類をランダムに選ぶ（0〜7）
        int fruitTypes = 8;
        // Math.random() is below 1, so this gives 0 to 7 and Frames[8] is never chosen.
        int animationType = (int) Math.floor(Math.random() * fruitTypes);
		mFruitAnimatedSprite.animate(10, Frames[animationType]);	// 5秒後に点滅
		// An untaken fruit stays for about 10 s in total: 5 s shown, then 5 s blinking.
		blinkHandler.postDelayed(blinkTask, 5000);  
		// 状態を出現に
		setStatus(APPEAR);
	}
	
	/** 取得 */
	public void get() {
		
		/* ★★★★★★★★★★★★★★★★★★★★★★★★★★★★ 取得処理 ★★★★★★★★★★★★★★★★★★★★★★★★★★★★ */
		int fruit = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getFruit();
		fruit++;
		// The counter keeps 0 to 9. Taking a fruit at 9 gives 10, which adds one life and resets
		// the counter to 0.
		if(fruit > 9) {
			// エクステンド１機加算
			int life = mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].getLife();
			life++;
			mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].setLife(life);
			// フル値。次のエクステンドに向けて 0 に初期化
			fruit = 0;
			// エクステンド１UPのSE
			Se.getInstance().se(39);
		} else {
			// その他の取得SE
			Se.getInstance().se(37);
		}
		// ストック数アップ
		mE3Activity.getmStickMan()[mE3Activity.getmStickManNo()].setFruit(fruit);
		
		// フルーツを消す
		remove();
	}
	
	/** 消去 */
	public void remove() {
		// 状態を消滅に
		setStatus(REMOVE);
		// Pending blink and removal are cancelled, so they cannot act on the next fruit.
		blinkHandler.removeCallbacks(blinkTask);
		removeHandler.removeCallbacks(removeTask);
		mFruitAnimatedSprite.setVisible(false);
		// A removed fruit goes back to the origin as well as being hidden.
		mFruitAnimatedSprite.move(0, 0);
	}

	/**
	 * @return   status 「消滅」は REMOVE「出現」は APPEAR「点滅」はBLINK のどれか
	 */ 
	public int getStatus() {
		return status;
	}

	/**
	 * @param status  「消滅」は REMOVE「出現」は APPEAR「点滅」はBLINK のどれか
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
