package com.alnevex.base.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

/** Steps shared by the account and profile tests. */
final class Ui {

    private Ui() {
    }

    /** Idles first: the bound click listeners take one click per looper turn (call it at a test's end too). */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        if (id != 0) a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean toast(String text) {
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Map<String, Object> user(String mobile) {
        return Backend.server().table("users").stream().filter(u -> mobile.equals(u.get("mobile"))).findFirst().orElse(null);
    }
}
