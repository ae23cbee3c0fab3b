/*
 * Holds screen metrics copied from a DisplayMetrics at construction, a per-instance stage number
 * starting at 1, and static game constants.
 */
package syravex.blue_sky.co.jp;

import android.util.DisplayMetrics;

public class SystemStatus {


    private int displayHeight;
    private int displayWidth;
    private float scaled;
    public static final int ABNORMALITY_FPS = 5;
    public static final int NOMAL_FPS = 15;
    /**
     * Not final: every class reading SystemStatus.FPS shares one value, which starts at NOMAL_FPS
     * and changes for all readers when reassigned.
     */
    public static int FPS = NOMAL_FPS;
    /**
     * StageClearActivity.finishActivity treats a stage number above this as the end of all stages.
     */
    public static final int STAGE_MAX = 100;
    private int stageNum = 1;
    public static final int HEIGHT = 320;
    public static final int WIDTH = 480;
    public static final int ANIMATION_SPEED = 10;

    /**
     * コンストラクタ
     * @param DisplayMetrics
     */

    public SystemStatus(DisplayMetrics metrics){

        setDISPLAYWIDTH(metrics.widthPixels);
        setDISPLAYHEIGHT(metrics.heightPixels);
        // scaledDensity is the display density factor that also includes the user's font size
        // setting.
        setScaled(metrics.scaledDensity);
    }

    public void setDISPLAYWIDTH(int DISPLAYWIDTH){
        displayWidth = DISPLAYWIDTH;
    }

    public int getDISPLAYWIDTH(){
        return displayWidth;
    }

    public void setDISPLAYHEIGHT(int  DISPLAYHEIGHT){
        displayHeight = DISPLAYHEIGHT;
    }

    public  int getDISPLAYHEIGHT(){
        return displayHeight;
    }

    public void setScaled (float Scaled){
        scaled = Scaled;
    }

    public float getScaled(){
        return scaled;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public int getStageNum() {
        return stageNum;
    }

}
