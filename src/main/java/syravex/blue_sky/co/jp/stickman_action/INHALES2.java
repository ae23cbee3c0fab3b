/*
 * Plays the same draw-in-and-remove animation as INHALES1, but on the cell one step ahead and one
 * less in cols. set() blocks cancellation. On frame 0 action() moves the found object into the
 * carried slot and writes a starting tile, on middle frames it steps that tile along its atlas
 * row, and on the last frame it erases it from the structure and fade-in layers. check() probes
 * the INHALES tag at objectCheckPoint(1, 1) itself rather than three entries further.
 */
package syravex.blue_sky.co.jp.stickman_action;

import com.e3roid.drawable.tmx.TMXLayer;
import com.e3roid.drawable.tmx.TMXTile;

import syravex.blue_sky.co.jp.CommonData;
import syravex.blue_sky.co.jp.Controller;
import syravex.blue_sky.co.jp.GreatMission3E3Activity;
import syravex.blue_sky.co.jp.Item;
import syravex.blue_sky.co.jp.Map;
import syravex.blue_sky.co.jp.StickMan;
import syravex.blue_sky.co.jp.sound.Se;

import java.util.ArrayList;

public class INHALES2 implements ActionInterface{
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        int[][] mDirection = mStickMan.getmOperation();
        int breakPointX = mStickMan.getIntRows() + mDirection[0][1];

        // One less than INHALES1 on the cols line. X is still one cell ahead by mDirection[0][1].
        int breakPointY = mStickMan.getIntCols() - 1;

        ArrayList<TMXLayer> mapLayers = mMap.getMapLayers();

        TMXLayer tmxlayer = mapLayers.get(Map.STRUCTURE_LAYER);
        TMXTile putTileObject = tmxlayer.getTileAt(breakPointX, breakPointY);

        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
                == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("INHALES2_R")].size() - 1){
            //オブジェクトが消える座標のgidとアトラスを変更
            mMap.setObjectAtlasCols(putTileObject.getAtlasColumn());
            // Copied before the tile is cleared, so the map keeps the atlas cell written on the
            // frame before.
            mMap.setObjectAtlasRow(putTileObject.getAtlasRow());

            putTileObject.setGID(0);//タイルを見えなくする(今回は当たり判定があるタイルを見えなくするのみ)

            TMXLayer tmxCopyLayer = mapLayers.get(Map.FADEIN_LAYER);
            TMXTile copyTile = tmxCopyLayer.getTileAt(breakPointX, breakPointY);
            int copyMapGid = copyTile.getGID();
            // GIDs of 193 and above on the fade-in layer go to itemCheckGid. They are read before
            // the tile is set to 0.
            if(copyMapGid >= 193){
                //頭上アイテムが消えた後、gidを調べる
                itemObject.itemCheckGid(copyMapGid);
            }
            copyTile.setGID(0);//タイルを見えなくする(今回は当たり判定があるタイルを見えなくするのみ)

            seObject.se(32);
            // Lifts the lock from set(). The inhales flag keeps check() refusing until it is
            // reset, and the map analysis is flagged to update.
            mStickMan.setmNoCancellation(false);
            mStickMan.setInhales(true);
            mStickMan.setButtonAction(false);//イニシャライズ
            mMap.getMapAnalysisObject().setUpdate(true);
            //矢印数字の場合
            if(mStickMan.getCarryBox() == 6 || mStickMan.getCarryBox() == 7
                    || mStickMan.getCarryBox() == 9){
                // For carried values 6, 7 or 9 only: when the findBoxDirection components differ
                // and rows plus infoObstacle[7] is not infoObstacle[4], the first component is
                // negated, e.g. {-1, 1} to {1, 1}, and a turn is requested. Unlike INHALES1, there
                // is no findBox 8 step afterwards.
                if(mStickMan.getFindBoxDirection()[0] != mStickMan.getFindBoxDirection()[1]) {
                    int[] infoObstacle = mStickMan.getInfoObstacle();
                    //オブジェクトが空もしくはオブジェクトマップ情報配列と方向が違う
                    if(mStickMan.getRows() + infoObstacle[7] != infoObstacle[4]){
                        int[] direction = mStickMan.getFindBoxDirection();
                        direction[0] *= -1;
                        mStickMan.setFindBoxDirection(direction);
                        mStickMan.setmMustTurnRound(true);
                    }
                }
            }
        }else{
            int topGid;
            int topAtlasRow;
            int topAtlaCol;
            // Frame 0 hands the found object to the carried slot, clears findBox and picks the
            // start tile from mDirection[1][1].
            if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0){
                //一度ここを通れば必要ではなくなるのでfalseにする。
                mStickMan.setMustInhales(false);
                mStickMan.setCarryBox(mStickMan.getFindBox());
                mStickMan.setFindBox(0);

                if(mDirection[1][1] == -1){
                    topGid = 181;
                    topAtlasRow = 30;
                    topAtlaCol = 0;
                }else{
                    topGid = 175;
                    topAtlasRow = 29;
                    topAtlaCol = 0;
                }
            }else{
                // GID and atlas column advance by one together on a fixed row. From 175 at (0,
                // 29), the next frames give 176 at (1, 29), then 177 at (2, 29).
                topGid = putTileObject.getGID();
                topAtlasRow = putTileObject.getAtlasRow();
                topAtlaCol = putTileObject.getAtlasColumn();

                topGid += 1;
                topAtlaCol += 1;
            }
            putTileObject.setGID(topGid);
            putTileObject.setAtlas(topAtlaCol, topAtlasRow);
        }
        return -1;
    }

    @Override
    public boolean check(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap,
                         Item itemObject, Controller mController) {
        boolean result = false;
        boolean[] inhalesValues = mMap.xmlTagValue(mStickMan.getmSurroundingsTile21()
                , mMap.XML_TAG_INDEX.get("INHALES"), false);
        int inhalesCheckPoint = mStickMan.objectCheckPoint(1, 1);
        // Needs the inhales flag off and the entry at the probe point itself to be true.
        if (!mStickMan.isInhales() && inhalesCheck(inhalesValues, inhalesCheckPoint)) {
            result = true;
        }
        return result;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setBothSidesCheck(true);
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("INHALES2"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("INHALES2_R"), 0);
        mStickMan.setmNoCancellation(true);

        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }
    public boolean inhalesCheck(boolean[] inhalesValues, int inhsleCheckPoint){
        boolean result = false;
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        if(inhalesValues[inhsleCheckPoint]){
            result = true;
        }
        return result;
    }
}
