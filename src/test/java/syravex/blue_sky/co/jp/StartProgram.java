/*
 * Runs the app as a loop over screens. Each pass builds the activity named by the pending intent
 * and prints its texts. It then idles the main looper in 100 ms ticks, at most 150 ticks (15
 * seconds of clock), printing each newly shown dialog, and ends the wait as soon as an activity
 * start is recorded. When nothing starts, the next queued press is tried on the dialog first and
 * then on the screen. An empty queue or a failed press ends the run. Intents without a component
 * are only printed, and the last built screen stays the target for presses.
 */
package syravex.blue_sky.co.jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's start under Robolectric, its host here (README: "Start the program"). It opens the
 * manifest's launcher activity and, doing the host's part only, moves the main looper's clock and
 * follows each activity that the running screen starts, printing each screen's class and its
 * visible texts, until a screen waits for the user. -Dpress=A,B presses the buttons with those
 * texts, one each time a screen waits. It is not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        // "-Dpress=Start,Continue" becomes the queue Start, Continue. The empty check is needed
        // because splitting "" gives one empty entry, which would be pressed.
        Deque<String> presses = new ArrayDeque<>();
        String press = System.getProperty("press", "");
        if (!press.isEmpty()) presses.addAll(Arrays.asList(press.split(",")));
        // The host plays any sound the app opens (Robolectric's MediaPlayer needs media info for it).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Without a launch intent, next is null from the start, so the loop goes straight to
        // waiting with no screen.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        Dialog shown = null;
        while (true) {
            if (next != null) {
                // A start with no component, such as a view intent with a URL, is printed and no
                // activity is built for it.
                if (next.getComponent() == null) {
                    System.out.println("[intent] " + next.getAction() + " " + next.getDataString());
                } else {
                    try {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        screen = Robolectric.buildActivity(cls, next).setup().get();
                    } catch (ClassNotFoundException e) {
                        System.out.println("[screen] " + next.getComponent().getClassName() + " does not exist");
                        return;
                    }
                    System.out.println("[screen] " + screen.getClass().getName());
                    printTexts(screen.getWindow().getDecorView());
                }
            }
            // Cleared before the wait so that only a start recorded during these ticks moves the
            // loop to a new screen.
            next = null;
            for (int tick = 0; tick < 150 && next == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // shown keeps the last printed dialog, so a dialog that stays open is printed once
                // and not on every tick. It is also the dialog that presses go to.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    System.out.println("[dialog]");
                    printTexts(dialog.getWindow().getDecorView());
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                // After a successful press, next is still null. The next pass builds nothing and
                // only waits again for a start caused by the press.
                if (presses.isEmpty() || !press(presses.poll(), screen, shown)) {
                    System.out.println("[waits for the user] " + (screen == null ? "" : screen.getClass().getName()));
                    return;
                }
            }
        }
    }

    /**
     * Returns false when no visible view carries the text or when the click has nothing to run.
     * Either case ends the run in start().
     */
    private static boolean press(String text, Activity screen, Dialog dialog) {
        View view = null;
        if (dialog != null && dialog.isShowing()) view = find(dialog.getWindow().getDecorView(), text);
        if (view == null && screen != null) view = find(screen.getWindow().getDecorView(), text);
        System.out.println("[press] " + text + (view == null ? ": not found" : ""));
        return view != null && view.performClick();
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given one.
     * Buttons are TextViews, so this finds button labels.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Prints each shown, non-empty text in tree order, indented under the screen or dialog line.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
