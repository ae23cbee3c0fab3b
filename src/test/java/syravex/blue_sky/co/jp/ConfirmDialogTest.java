/*
 * Checks that ConfirmDialog.show puts the given title and message on the latest AlertDialog.
 */
package syravex.blue_sky.co.jp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void baseDialogShowsItsTitleAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The positive and negative labels are passed, but only the title and message are
        // asserted.
        new ConfirmDialog().show(activity, "Title", "Message", "OK", "Cancel");
        assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Message", Host.dialogMessage());
    }
}
