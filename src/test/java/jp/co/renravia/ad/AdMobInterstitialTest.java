/*
 * Checks that AdMobInterstitial shows a dialog once the main looper has run, while
 * getmInterstitialAd reports not loaded.
 */
package jp.co.renravia.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {

    @Test
    public void loadsTheInterstitialAndShowsItWhenLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobInterstitial interstitial = new AdMobInterstitial(activity, "ca-app-pub-0000000000000000/1111111111");
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is shown before the looper runs; the dialog appears only after.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(interstitial.getmInterstitialAd().isLoaded());
    }
}
