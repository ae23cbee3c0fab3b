/*
 * Robolectric tests for AdController: a banner with no billing key, an unpaid billing key, an
 * owned remove-ads purchase, a missing unit id and a failed load. Each test builds the controller,
 * runs the main looper, then checks the listener's calls and the view's visibility or children.
 */
package jp.co.renravia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import jp.co.renravia.ad_util.TestPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * A dummy ad unit id in the right format.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/0000000000";
    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity and empty counters.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> oks = new ArrayList<>();
    private int ngs;
    /**
     * Records each onAdOk id and counts onAdNg calls.
     */
    private final AdControllerListener listener = new AdControllerListener() {
        @Override
        public void onAdOk(int adId) {
            oks.add(adId);
        }

        @Override
        public void onAdNg() {
            ngs++;
        }
    };

    @After
    public void tearDown() {
        // Clears owned purchases so the remove-ads test does not affect the others.
        TestPurchases.clear();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where the controller posts its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutBillingKeyShowsTheAdMobBanner() {
        AdController controller = new AdController(UNIT, activity, null, listener);
        // No layout exists until the looper runs; then onAdOk reports AdMob.ID and the layout's
        // first child is an AdView.
        assertNull(controller.getAdLinearLayout());
        idle();

        assertEquals(List.of(AdMob.ID), oks);
        LinearLayout banner = (LinearLayout) controller.getAdLinearLayout();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The lifecycle calls must not throw once a banner exists.
        controller.onResume();
        controller.onPause();
        controller.onDestroy();
    }

    /** The caller's banner view, its ad unit id set as a layout would. */
    private AdView bannerView() {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(UNIT);
        return adView;
    }

    @Test
    public void withBillingKeyUnpaidShowsTheBannerView() {
        AdView adView = bannerView();
        AdController controller = new AdController(UNIT, adView, activity, "billing-key", listener);
        // The caller's view stays hidden until the result arrives, then becomes visible.
        assertEquals(View.GONE, adView.getVisibility());
        idle();

        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(List.of(AdMob.ID), oks);
        controller.onDestroy();
    }

    @Test
    public void removeAdsPurchaseShowsNoAd() {
        // Owning the remove-ads item makes onAdOk report AdController.ID; the view stays hidden
        // and the layout has no children.
        TestPurchases.own(AdController.SKU_REMOVEADS);
        AdView adView = bannerView();
        AdController controller = new AdController(UNIT, adView, activity, "billing-key", listener);
        idle();

        assertEquals(List.of(AdController.ID), oks);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(0, ((LinearLayout) controller.getAdLinearLayout()).getChildCount());
        controller.onDestroy();
    }

    @Test
    public void failedLoadReportsNothingAndGivesNoBanner() {
        // A null unit id gives no ok, and no layout either.
        AdController controller = new AdController(null, activity, null, listener);
        idle();

        assertTrue(oks.isEmpty());
        assertNull(controller.getAdLinearLayout());
    }

    @Test
    public void failedLoadReportsNgAndDestroyStillReachesTheView() {
        AdView adView = new AdView(activity);
        // A view with no unit id set fails, giving exactly one onAdNg.
        AdController controller = new AdController(UNIT, adView, activity, null, listener);
        idle();
        assertEquals(1, ngs);

        controller.onDestroy();
        // Loading again after onDestroy must not add a second failure.
        adView.loadAd(AdMob.adRequestCreate());
        idle();
        assertEquals(1, ngs);   // a destroyed view answers nothing
    }
}
