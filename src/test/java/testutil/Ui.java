package testutil;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** What a user does and sees on a screen, and the backend's user rows. */
public final class Ui {

    /**
     * Wall-clock time of this class's last tap. It counts with AppUtil's own lastClickTime,
     * because a tap can also come from outside this class.
     */
    private static long last;

    private Ui() {
    }

    public static boolean click(Activity a, int id) {
        return click(a.findViewById(id));
    }

    /**
     * Taps a view the way a user would: 510 ms (wall clock) after the last tap, here or elsewhere, as
     * AppUtil.isDoubleClick drops taps less than 500 ms apart and a tap's request has come back by then; with
     * the main looper idle before and after; ButterKnife's one-click-per-looper-turn guard re-enabled, as a
     * detached view (list row, popup) never runs the turn that would. Clears the last toast first.
     */
    public static boolean click(View v) {
        // Example: if the later of the two taps was at 10 000 ms and it is now 10 200 ms, this tap
        // waits 310 ms.
        long wait = Math.max(last, ReflectionHelpers.<Long>getStaticField(AppUtil.class, "lastClickTime")) + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // The interrupt flag is kept, and the tap still happens, only early.
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        // Cleared before the tap, so toast() can only match a toast this tap caused.
        ShadowToast.reset();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        boolean handled = v.performClick();
        last = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
        return handled;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of a TextView in an activity or a view. */
    public static String text(Object in, int id) {
        // in must be an Activity or a View, and id must name a TextView; anything else fails with
        // a ClassCastException.
        return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    public static boolean toast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // count.
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The backend's user with this mobile (a String) or uid (a number), or null. */
    public static Map<String, Object> user(Object key) {
        String field = key instanceof String ? "mobile" : "uid";
        // Both sides are compared as strings, so an Integer uid matches a Long one. The first
        // matching row wins, and no match gives null.
        return Backend.server().table("users").stream().filter(u -> String.valueOf(key).equals(String.valueOf(u.get(field))))
                .findFirst().orElse(null);
    }
}
