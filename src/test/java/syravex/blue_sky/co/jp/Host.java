package syravex.blue_sky.co.jp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import jp.co.renravia.syravex.app_config.Url;
import syravex.blue_sky.co.jp.sound.BgmManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests do as the host and the user: open the splash, press, wait, read row 1. */
final class Host {

    /** Opens the splash as the launcher path does (player row 1, Se, BgmManager), with sound playable. */
    static BootSplashActivity splash() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        return Robolectric.buildActivity(BootSplashActivity.class).setup().get();
    }

    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Puts the 16 tracks of a BGM type on external storage, as an earlier download leaves them. */
    static void bgmFiles(int type) throws IOException {
        File dir = bgmDir(type);
        dir.mkdirs();
        for (String name : Url.FILE_LIST) new File(dir, name).createNewFile();
    }

    /** Where BgmManager reads the tracks of a BGM type. */
    static File bgmDir(int type) {
        return new File(Environment.getExternalStorageDirectory() + BgmManager.BGM_FOLDER_NAME, "type" + type);
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static void press(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) throw new AssertionError("no button " + text);
        view.performClick();
        idle(0);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (real time, for the download and scene build on their threads) until done. */
    static void load(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end;) {
            Thread.sleep(5);
            idle(50);
        }
        if (!done.call()) throw new AssertionError("not loaded");
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    /** Class name of the next screen started, or null. */
    static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Column of player row 1 as stored (read without touching the PlayerData instance). */
    static int row(String column) {
        SQLiteDatabase db = new DatebaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("select " + column + " from player_tbl where id = 1", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
