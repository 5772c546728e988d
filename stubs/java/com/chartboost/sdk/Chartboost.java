package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad network (an ad service that can't be had here): it shows no ads,
 * so it never consumes Back.
 */
public class Chartboost {

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
