/*
 * Logs at debug level the wall-clock milliseconds from timingStart to timingEnd, tagged with the
 * name; ending without a start subtracts 0.
 */
package syravex.blue_sky.co.jp;

import android.util.Log;

public class Timing {
    private long startTime;
    private long endTime;
    private String name;

    public void timingStart(String name) {
        this.name = name;
        this.startTime = System.currentTimeMillis();
    }

    public void timingEnd() {
        this.endTime = System.currentTimeMillis();
        long timing = endTime - startTime;
        Log.d("****************" + name + "Time********************************", Long.toString(timing));
    }
}
