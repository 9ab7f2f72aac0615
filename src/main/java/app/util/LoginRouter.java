/*
 * Routes navigation through a login gate: every public overload fills in defaults and calls
 * startWithLoginCheck, which reads UserPrefs.isLoginAuth. When the user is not logged in, it opens
 * ActLogin carrying the target class and extras so the login page can continue to them. When the
 * user is logged in, it starts the target directly, for a result when a positive request code and
 * an Activity context are given. The returned flag tells callers whether the user was logged in.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alnevex.base.R;
import com.alnevex.base.act.ActLogin;

import app.config.UserPrefs;

public class LoginRouter {

    /**
     * 未登录时跳转登录页（并带上目标页面及参数），已登录时启动目标页面
     *
     * @return 是否已登录 true:已登录
     */
    private static boolean startWithLoginCheck(Context context, Class cls,
                                               Bundle extras,
                                               int requestCode,
                                               boolean usePrompt,
                                               Fragment fragment) {
        boolean isLogin;
        if (!UserPrefs.isLoginAuth()) {
            if (usePrompt)
                AppUtil.makeToastFromResource(R.string.logn_hint);
            isLogin = false;
            Intent intent = new Intent(context, ActLogin.class);
            // The target class and extras are attached only when the target is not the login page
            // itself; a null cls is still attached.
            if (cls != ActLogin.class) {
                intent.putExtra("previous_activity_class", cls);
                if (extras != null)
                    intent.putExtra("jump_activity_bundle", extras);
            }

            // On the login path the fragment argument is ignored, so any result goes to the
            // Activity.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // With a null cls, a logged-in call starts nothing and just returns true.
            if (cls != null) {
                Intent intent = new Intent(context, cls);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                if (requestCode > 0
                        && context instanceof Activity) {
                    // startActivityFromFragment sends the result to the fragment's
                    // onActivityResult; this needs both a fragment and a FragmentActivity context,
                    // and otherwise the Activity receives it.
                    if (fragment != null && context instanceof FragmentActivity) {
                        ((FragmentActivity) context).startActivityFromFragment(fragment, intent, requestCode);
                    } else
                        ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // A zero or negative request code, or a non-Activity context, falls back to a
                    // plain start with no result.
                    context.startActivity(intent);
                }
            }
            isLogin = true;
        }
        return isLogin;
    }

    /* ======normal startActivity or startActivityForResult========== */

    /**
     * 启动cls指定的activity，该activity别要求用户登录授权，如果未授权，则自动弹出登录授权页面
     *
     * @param context
     * @param cls
     * @return 是否已登录 true:已登录
     */
    public static boolean startIfLoggedIn(Context context, Class cls) {
        return startWithLoginCheck(context, cls, null, 0, true, null);

    }

    public static boolean startIfLoggedIn(Context context, Class cls, Bundle extras) {
        return startWithLoginCheck(context, cls, extras, 0, true, null);

    }

    /**
     * Shows no toast and has no target, so it only checks login and opens the bare login page when
     * needed.
     */
    public static boolean startIfLoggedInQuietly(Context context) {
        return startWithLoginCheck(context, null, null, 0, false, null);

    }

    public static boolean startIfLoggedIn(Context context) {
        return startWithLoginCheck(context, null, null, 0, true, null);

    }

    public static boolean startIfLoggedIn(Context context, Class cls, int requestCode) {
        return startWithLoginCheck(context, cls, null, requestCode, true, null);
    }

    public static boolean startIfLoggedIn(Context context, Class cls, int requestCode, Fragment fragment) {
        return startWithLoginCheck(context, cls, null, requestCode, true, fragment);
    }

    public static boolean startIfLoggedIn(Context context, Class cls, Bundle bundle, int requestCode) {
        return startWithLoginCheck(context, cls, bundle, requestCode, true, null);
    }

    public static boolean startIfLoggedIn(Context context, Class cls, Bundle bundle, int requestCode, Fragment fragment) {
        return startWithLoginCheck(context, cls, bundle, requestCode, true, fragment);
    }

}
