/*
 * Checks that both logo screens, this package's LogoActivity and the commonlib one, start the
 * splash screen after one second of main-looper time. The app's own logo must also show a view
 * whose text is the app name.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void logoShowsItsLayoutThenOpensSplashAfterOneSecond() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Host.find walks the view tree for a TextView whose text is exactly the app name.
        assertNotNull(Host.find(logo, logo.getString(R.string.app_name)));
        // At 900 ms nothing has started yet, and another 100 ms reaches the one-second mark.
        Host.idle(900);
        assertNull(Host.nextScreen());
        Host.idle(100);
        assertEquals(BootSplashActivity.class.getName(), Host.nextScreen());
    }

    @Test
    public void commonLogoOpensSplashAfterOneSecond() {
        // The commonlib logo, with the same class name in another package, leads to the same
        // splash.
        Robolectric.buildActivity(jp.co.renravia.commonlib.LogoActivity.class).setup();
        Host.idle(1000);
        assertEquals(BootSplashActivity.class.getName(), Host.nextScreen());
    }
}
