package testutil;

import android.app.Activity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Taps a view the way a user would: AppUtil.isDoubleClick drops taps less than 500 ms (wall clock) apart. */
public final class Tap {

    private static long last;

    private Tap() {
    }

    public static void on(Activity a, int id) {
        long wait = last + 520 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        a.findViewById(id).performClick();
        last = System.currentTimeMillis();
    }
}
