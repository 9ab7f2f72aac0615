/*
 * Stand-in for the Umeng analytics service (a server): nothing is sent anywhere. In debug mode each
 * page report is printed to the log, as the SDK's debug mode does; otherwise reports are dropped.
 */
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static volatile boolean debugMode;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onPageStart(String page) {
        if (debugMode) {
            Log.d(TAG, "page start: " + page);
        }
    }

    public static void onPageEnd(String page) {
        if (debugMode) {
            Log.d(TAG, "page end: " + page);
        }
    }
}
