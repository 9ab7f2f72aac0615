/*
 * Stand-in for the Umeng update service (a server). A check is answered on the main looper with
 * code 1, "no update", and a response without an update, since the stand-in server has no newer
 * version, so there is never a dialog to show, whether auto-popup is on or off.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

    private static final int NO_UPDATE = 1;

    private static volatile UmengUpdateListener listener;
    private static volatile boolean autoPopup = true;

    private UmengUpdateAgent() {
    }

    /**
     * Never read here; the real agent shows its own update dialog when this is on.
     */
    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    /** The check the app makes on its own (e.g. at start). */
    public static void update(Context context) {
        check();
    }

    /** The check the user asks for. */
    public static void forceUpdate(Context context) {
        check();
    }

    /**
     * Shows the update on offer. Every response of the stand-in server is "no update", so there
     * is nothing to show.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void check() {
        final UpdateResponse response = new UpdateResponse(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener l = listener;
                if (l != null) {
                    l.onUpdateReturned(NO_UPDATE, response);
                }
            }
        });
    }
}
