/*
 * Plays an animation that draws in the object in the cell one step ahead on the stick man's own
 * cols line, then removes it from the map. set() starts the action with cancellation blocked, and
 * each later action() call looks at the current animation frame. On frame 0 it moves the found
 * object into the carried slot and writes a starting tile. On middle frames it steps that tile
 * along its atlas row. On the last frame it erases the tile from the structure and fade-in layers,
 * sets the inhales flag and lifts the block. check() requires the INHALES tag at the probed entry
 * and the inhales flag off.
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

public class INHALES1 implements ActionInterface{
    @Override
    public int action(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                      Item itemObject, Controller mController) {
        int[][] mDirection = mStickMan.getmOperation();
        // The target is one cell from intRows by mDirection[0][1], on the same cols line. The same
        // tile is read and rewritten on every call.
        int breakPointX = mStickMan.getIntRows() + mDirection[0][1];

        int breakPointY = mStickMan.getIntCols();

        ArrayList<TMXLayer> mapLayers = mMap.getMapLayers();
        TMXLayer tmxlayer = mapLayers.get(Map.STRUCTURE_LAYER);
        // Read on every call because both branches below write to this one tile.
        TMXTile underTile = tmxlayer.getTileAt(breakPointX, breakPointY);
        //再生し終えるまで画像を変化させる
        if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex()
                == mStickMan.Frames[mStickMan.ANIMATION_TEXTURE_INDEX.get("INHALES1_R")].size() - 1){
            //キャリー中のオブジェクトがある時、それを両方の座標にコピーし、ブロックったタイルを消す
            mMap.setObjectAtlasCols(0);
            mMap.setObjectAtlasRow(0);

            // The atlas is copied before setGID(0), so the map keeps the image that the tile
            // showed on the frame before.
            mMap.setObjectAtlasCols(underTile.getAtlasColumn());mMap.setObjectAtlasRow(underTile.getAtlasRow());
            underTile.setGID(0);//タイルを見えなくする(今回は当たり判定があるタイルを見えなくするのみ)

            TMXLayer tmxCopyLayer = mapLayers.get(Map.FADEIN_LAYER);
            TMXTile copyTile = tmxCopyLayer.getTileAt(breakPointX, breakPointY);
            int copyMapGid = copyTile.getGID();
            // Only fade-in GIDs of 193 and above go to itemCheckGid. The value is taken into
            // copyMapGid before the tile is cleared.
            if(copyMapGid >= 193){
                //頭上アイテムが消えた後、gidを調べる
                itemObject.itemCheckGid(copyMapGid);
            }
            copyTile.setGID(0);//タイルを見えなくする(今回は当たり判定があるタイルを見えなくするのみ)

            seObject.se(32);
            // The lock from set() is lifted here. The inhales flag makes check() refuse until
            // something resets it, and the map analysis is told to update because tiles changed.
            mStickMan.setmNoCancellation(false);
            mStickMan.setInhales(true);
            mStickMan.setButtonAction(false);//イニシャライズ
            mMap.getMapAnalysisObject().setUpdate(true);

            //矢印数字の場合
            if(mStickMan.getCarryBox() == 6 || mStickMan.getCarryBox() == 7
                    || mStickMan.getCarryBox() == 9){
                // Only for carried values 6, 7 or 9, with differing findBoxDirection components
                // and rows plus infoObstacle[7] not equal to infoObstacle[4], is the first
                // component negated and a turn requested. For example, {1, -1} becomes {-1, -1}.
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
            // For findBox 8 the first findBoxDirection component becomes 0, and the second is
            // kept.
            if(mStickMan.getFindBox() == 8){
                int[] findBoxDirection = mStickMan.getFindBoxDirection();
                findBoxDirection[0] = 0;
                mStickMan.setFindBoxDirection(findBoxDirection);
            }

        }else{
            int underGid;
            int underAtlaRow;
            int underAtlaCol;
            // On frame 0 the found object becomes the carried one and findBox is cleared. The tile
            // then gets a starting GID and atlas cell, chosen by mDirection[1][1].
            if(mStickMan.getmAnimatedSprite()[0].getCurrentFrameIndex() == 0){
                mStickMan.setMustInhales(false);
                mStickMan.setCarryBox(mStickMan.getFindBox());
                mStickMan.setFindBox(0);

                if(mDirection[1][1] == -1){
                    underGid = 169;
                    underAtlaRow = 28;
                    underAtlaCol = 0;
                }else{
                    underGid = 157;
                    underAtlaRow = 26;
                    underAtlaCol = 0;
                }
            }else{
                // Later frames raise the GID and the atlas column together on the same row, so the
                // two stay in step. Starting from 169 at (0, 28), the next frames give 170 at (1,
                // 28), then 171 at (2, 28).
                underGid = underTile.getGID();
                underAtlaRow = underTile.getAtlasRow();
                underAtlaCol = underTile.getAtlasColumn();

                underGid += 1;
                underAtlaCol += 1;
            }
            underTile.setGID(underGid);
            underTile.setAtlas(underAtlaCol, underAtlaRow);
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
        // Probes three entries past objectCheckPoint(1, 1), where INHALES2 probes that entry
        // itself.
        if (!mStickMan.isInhales() && inhalesCheck(inhalesValues, inhalesCheckPoint + 3)) {
            result = true;
        }
        return result;
    }
    @Override
    public void set(GreatMission3E3Activity mE3Activity, StickMan mStickMan, Map mMap, Se seObject,
                    Item itemObject, Controller mController) {
        mStickMan.setBothSidesCheck(true);
        mStickMan.setStickManAction(
                CommonData.ACTION_INDEX.get("INHALES1"),
                mStickMan.ANIMATION_TEXTURE_INDEX.get("INHALES1_R"), 0);
        // Stays blocked from here until action() reaches the last frame.
        mStickMan.setmNoCancellation(true);

        mStickMan.animationDirectionSet();
        mStickMan.changeAnimation();
    }
    public boolean inhalesCheck(boolean[] inhalesValues, int inhsleCheckPoint){
        boolean result = false;
        // There is no bounds check, so a probe index outside inhalesValues throws
        // ArrayIndexOutOfBoundsException.
        if(inhalesValues[inhsleCheckPoint]){
            result = true;
        }
        return result;
    }
}
