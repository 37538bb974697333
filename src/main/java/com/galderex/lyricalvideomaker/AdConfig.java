package com.galderex.lyricalvideomaker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Ad placement ids, the more-apps request url and the Home share/rate actions.
 */
public class AdConfig {

    public static String interstitialPlacementId = "YOUR_PLACEMENT_ID";
    public static String nativeAdPlacementId = "YOUR_PLACEMENT_ID";
    public static String bannerPlacementId = "YOUR_PLACEMENT_ID";

    /** The local more-apps server. */
    public static String requestUrl = "http://127.0.0.1:8765/apps";

    /** SharedPreferences key the more-apps response is stored under. */
    public static String RESPONSE_KEY = "apps_response";

    /**
     * True when the active network is connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same check as hasInternet.
     */
    public static boolean isOnline(Context context) {
        return hasInternet(context);
    }

    /**
     * Opens this app's store page.
     */
    public static void onToastButtonClick(Home home) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + home.getPackageName()));
        home.startActivity(intent);
    }

    /**
     * Shares this app's store link as plain text through a chooser.
     */
    public static void onActionButtonClick(Home home) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + home.getPackageName());
        home.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
