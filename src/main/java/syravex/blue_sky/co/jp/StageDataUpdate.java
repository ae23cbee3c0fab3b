/*
 * Advances and saves stage progress in the shared PlayerData singleton, writing it through a
 * PlayerDataDao built from the given Context; StageClearActivity and TutorialInfoActivity call it.
 */
package syravex.blue_sky.co.jp;

import android.content.Context;
import android.database.sqlite.SQLiteException;

public class StageDataUpdate {

    private Context context;
    private PlayerData playerdata = PlayerData.getInstance();

    /**
     * コンストラクタ
     * @param context
     */
    public StageDataUpdate(Context context) {
        this.context = context;
    }

    /**
     * プレイヤーデータの更新
     * 次のステージを設定する
     */
    public void playerDataUpdate() throws SQLiteException {
        PlayerDataDao pdd = new PlayerDataDao(context);

        // Stays 0 unless select mode is 0, so after a stage played in another mode the playing
        // stage number is saved as 0. In mode 0, stage 5 gives 6 for both numbers.
        int nextStageNum = 0;

        //通常の流れでプレイしているなら
        if (playerdata.getSelectStageMode() == 0) {

            //いま選択しているステージをクリアしている
            nextStageNum = playerdata.getStageNumberOfThisMode() + 1;
            playerdata.setStageNumber(nextStageNum);
        }

        //どんな時でもplayingStageNumberのステージクリアを更新する
        playerdata.setPlayingStageNumber(nextStageNum);

        pdd.update(playerdata);

    }

    /**
     * プレイヤーデータの更新
     * チュートリアルステージ用
     * @param stageNumber 何番目のステージをクリアしているか
     * @param isTutorialEnd チュートリアルの有り無し
     */
    public void playerDataUpdate(int stageNumber, boolean isTutorialEnd){

        PlayerDataDao pdd = new PlayerDataDao(context);
        // Sets both numbers to stageNumber, e.g. 1 when the tutorial screen finds no stage
        // recorded.
        playerdata.setStageNumber(stageNumber);
        playerdata.setPlayingStageNumber(stageNumber);
        pdd.update(playerdata);

    }

}
