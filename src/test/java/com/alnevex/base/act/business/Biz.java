package com.alnevex.base.act.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import app.config.UserPrefs;

import com.alnevex.base.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import testutil.Backend;

/** Store-side test fixtures: a logged-in user with a store on the stand-in server, photos, answers. */
public final class Biz {

    /**
     * Shared counter; store ids start at 80001 and never repeat within a run.
     */
    private static long nextSid = 80000;

    private Biz() {
    }

    /** Logs a new user in and gives them a store in the given state (0: none), saved as the app's store id. */
    public static Map<String, Object> store(String mobile, long state) {
        // The login happens even for state 0. That case returns an empty map, adds no store and
        // sets no store id.
        long uid = Backend.login(mobile);
        Map<String, Object> s = new LinkedHashMap<>();
        if (state == 0) {
            return s;
        }
        s.put("sid", ++nextSid);
        s.put("uid", uid);
        s.put("name", "小店" + nextSid);
        s.put("state", state);
        s.put("vm", 100000L);
        s.put("phone", "13900001111");
        s.put("industry", "餐饮美食");
        s.put("subclass", "中餐");
        s.put("pii", "store/aaidcard.jpg");
        s.put("cii", "store/bblicence.jpg");
        s.put("address", "人民路1号");
        s.put("contact", "张三");
        Backend.server().table("stores").add(s);
        // Saved so store screens act on this store.
        UserPrefs.setBusinessId(nextSid);
        return s;
    }

    /** A small picture file, as ActCamera hands back its path. */
    public static String photo() throws Exception {
        // Created in the app's cache dir, where the app can read it back.
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // A solid-colour 60x40 picture saved as JPEG at quality 90.
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f.getAbsolutePath();
    }

    /** Answers the last activity started for a result, as ActCamera (1004 + photo_path) or a picker would. */
    public static void answer(Activity a, int resultCode, Intent data) {
        // Consumes the pending request; if nothing was started for a result, .intent throws
        // NullPointerException.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
    }

    public static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /** Confirms the ConfirmDialog on screen. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        // The dialog answers from its dismiss listener, which only runs once the main looper is
        // idled.
        ShadowLooper.idleMainLooper(); // the dialog answers from its dismiss listener
    }

    /** The class of the next activity started anywhere in the app, or null. */
    public static String started() {
        // Read from the application, so starts made from any activity or context are caught.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
