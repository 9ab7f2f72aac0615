/*
 * Static accessors over one private SharedPreferences file that holds the signed-in user's token,
 * uid, nickname, vm, login flag and business id and name, plus generic typed get and put by key.
 * Every call fetches the file through the application instance, and every write goes through
 * apply, so it returns before the value reaches disk while later reads in this process already see
 * it. setLoginAuth(false) clears the user fields together, resets gold through GoldUtils and
 * removes the push alias on a background thread.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.GoldUtils;

import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.UserInfoRes;
import com.umeng.message.PushAgent;

public class UserPrefs {

    /**
     * All methods here share this file name; values that other classes store under other file
     * names are not visible through it.
     */
    private static final String PREFS_NAME = "cookie_file";

    public static String getToken() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.TOKEN_PREF_KEY, AppConstants.EMPTY_STRING);
    }

    public static void setToken(String token) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.TOKEN_PREF_KEY, token);
        editor.apply();
    }

    /**
     * Returns -1 when no uid has been saved or after setLoginAuth(false), so a value of 0 or below
     * means no user; setLoginAuth checks uid > 0 the same way.
     */
    public static long getUid() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(AppConstants.UID_PREF_KEY, -1);
    }
    public static void setVm(long vm){
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(AppConstants.VM_KEY, vm);
        editor.apply();
    }
    /**
     * Returns -1 when unset; saveUserInfo does not write this key, because it sends the vm value
     * to GoldUtils instead.
     */
    public static long getVm() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(AppConstants.VM_KEY, -1);
    }

    public static String getNickname() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.NICKNAME_KEY, AppConstants.EMPTY_STRING);
    }
    
    

    public static void setUid(long uid) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(AppConstants.UID_PREF_KEY, uid);
        editor.apply();
    }

    /**
     * Stays false until setLoginAuth(true) has been called.
     */
    public static boolean isLoginAuth() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(AppConstants.LOGIN_AUTH_KEY, false);
    }

    /**
     * On false, the uid, nickname and sign are written into the same editor, so the single apply
     * at the end commits them together with the flag; gold is reset separately through GoldUtils.
     */
    public static void setLoginAuth(boolean loginAuth) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(AppConstants.LOGIN_AUTH_KEY, loginAuth);

        if (!loginAuth) {
            // Read before the editor is applied, so it is the uid being signed out; e.g. uid 42 is
            // later removed as alias "42" of type APP_NAME.
            final long uid = getUid();
            // A stored -1 means no one was signed in, so no alias removal is attempted.
            if (uid > 0) {
                // Runs on its own thread so the caller does not wait on the push client; any
                // exception is printed and dropped, and the preferences are cleared either way.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PushAgent mPushAgent = PushAgent.getInstance(AppApplication
                                    .getInstance());
                            mPushAgent.removeAlias(uid + "", AppConstants.APP_NAME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

            editor.putLong(AppConstants.UID_PREF_KEY, -1);
            editor.putString(AppConstants.NICKNAME_KEY, "");
            editor.putString(AppConstants.USER_SIGN_KEY, "");

            GoldUtils.setGold(0L);
        }
        // Commits the flag and, on sign-out, the cleared fields; none of the editor's writes are
        // visible until this runs.
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * getString2 lets the caller choose the default; getString3 always defaults to an empty
     * string.
     */
    public static String getString2(String key, String defVal) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defVal);
    }

    public static String getString3(String key) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Each generic put applies immediately; reading a key with a different type than the one
     * written under it throws ClassCastException.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Boxed result of a primitive read, so it is never null; a missing key yields defval.
     */
    public static Integer getInt2(String key, int defval) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defval);
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static Float getFloat2(String key, float defval) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defval);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Boolean getBoolean2(String key, boolean defVal) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defVal);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong2(String key, long defval) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defval);
    }

    /**
     * Null input does nothing; otherwise the nickname and phone are written with two separate
     * applies, and the vm value goes to GoldUtils rather than to VM_KEY.
     */
    public static void saveUserInfo(UserInfoRes userInfoRes){
        if( userInfoRes != null){
            putString(AppConstants.NICKNAME_KEY, userInfoRes.getNickname());
            putString(AppConstants.PHONE_KEY, userInfoRes.getMobile());
            GoldUtils.setGold(userInfoRes.getVm());
        }
    }

    /**
     * Returns -1 when no business id has been saved; the business name defaults to an empty
     * string.
     */
    public static long getBusinessId() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences
                        (PREFS_NAME,
                Context.
                        MODE_PRIVATE);
        return sharedPreferences.getLong(AppConstants.BUSINESS_ID_KEY, -1);
    }

    public static void setBusinessId(long businessId) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences
                (PREFS_NAME,
                Context
                .MODE_PRIVATE).edit();
        editor.putLong(AppConstants.BUSINESS_ID_KEY, businessId);
        editor.apply();
    }

    public static String getBusinessName() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences
                (PREFS_NAME,
                Context.
                MODE_PRIVATE);
        return sharedPreferences.getString(AppConstants.BUSINESS_NAME_KEY, "");
    }

    public static void setBusinessName(String name) {
        SharedPreferences.Editor editor = AppApplication.getInstance().getSharedPreferences
                (PREFS_NAME, Context
                .MODE_PRIVATE).edit();
        editor.putString(AppConstants.BUSINESS_NAME_KEY, name);
        editor.apply();
    }
}
