/*
 * Robolectric tests for AD_Ce2QuickActivity: a touch opens the store page, and the splash screen
 * opens after five seconds.
 */
package jp.co.renravia.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCe2QuickActivityTest {

    @Test
    public void touchOpensTheStorePage() {
        AD_Ce2QuickActivity activity = Robolectric.buildActivity(AD_Ce2QuickActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to start the store intent.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected data is the market details URI for the greatmission2_quick package.
        assertEquals("market://details?id=jp.co.renravia.greatmission2_quick", store.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheSplashAfterFiveSeconds() {
        AD_Ce2QuickActivity activity = Robolectric.buildActivity(AD_Ce2QuickActivity.class).setup().get();
        // At 4900 ms no activity has started yet; 100 ms more makes the full five seconds, when
        // BootSplashActivity starts and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("syravex.blue_sky.co.jp.BootSplashActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
