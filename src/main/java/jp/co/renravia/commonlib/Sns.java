/*
 * Builds view intents that open the app's store page, or share a message plus the Play Store link
 * on Facebook, Twitter or LINE.
 */
package jp.co.renravia.commonlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * レビューとSNSへの紹介
 */
public class Sns {

    /** ストアのアプリページを開く */
    public static void review(Activity activity) {
        view(activity, "market://details?id=" + activity.getPackageName());
    }

    /** Facebookのシェア画面を開く */
    public static void button_facebook(Activity activity, String message) {
        // The store link and the message are encoded separately, each as its own query parameter.
        view(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(storeUrl(activity)) + "&quote=" + Uri.encode(message));
    }

    /** Twitterの投稿画面を開く */
    public static void button_twitter(Activity activity, String message) {
        // Twitter and LINE get a single encoded text, made of the message, a space and the store
        // link.
        view(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(message + " " + storeUrl(activity)));
    }

    /** LINEの送信画面を開く */
    public static void button_line(Activity activity, String message) {
        view(activity, "line://msg/text/" + Uri.encode(message + " " + storeUrl(activity)));
    }

    /**
     * The web store address with this package name, so the shared link opens in any browser.
     */
    private static String storeUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * Starts the ACTION_VIEW activity on the calling activity for the parsed URI.
     */
    private static void view(Activity activity, String uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
