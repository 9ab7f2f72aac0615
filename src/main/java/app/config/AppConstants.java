/*
 * Shared string keys and fixed values: preference keys read and written by UserPrefs, bundle and
 * intent keys, broadcast action names with a receiver permission, and file paths under a base
 * folder on external storage that are computed once when the class loads.
 */
package app.config;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    public static final String BUSINESS_ID_KEY = "business_id";
    public static final String BUSINESS_NAME_KEY = "business_name";
    /**
     * Stored values are looked up by the exact string, so changing any key here leaves data
     * already saved under the old string unread, and reads fall back to their defaults.
     */
    public static final String SEX_KEY = "_sex";
    public static final String BIRTHDAY_KEY = "_brithday";
    public static final String RID_KEY = "rid";
    public static final String CFID_KEY = "cfid";
    public static final String PERIOD_KEY = "period";
    public static final String HARVEST_ID_KEY = "harvestid";
    public static final String SKT_ID_KEY = "sktid";
    public static final String AD_ID_KEY = "adid";
    public static final String IS_COMMON_EDIT_TAG_KEY = "_is_common_edit_tag";
    public static final String COMMON_EDIT_TAG_MAX_TAG_NUM_KEY = "_common_edit_tag_max_tag_nul";
    public static final String COMMON_EDIT_TAG_TITLE_KEY = "_common_edit_tag_title";
    public static final String HXPATH_KEY = "hxpath";
    public static final String USER_KEY = "user";
    public static final String AVATAR_KEY = "_avatar";
    public static final String UID_PREF_KEY = "_uid";
    public static final String TYPE_KEY = "_type";
    public static final String OBJ_KEY = "_obj";
    public static final String IS_FIRST_KEY = "_isFirst";
    public static final String IS_USER_KEY= "_isUser";
    public static final String IS_CHOOSE_KEY = "_isChoose";
    public static final String IS_CLOSE_RIGHT_KEY = "_isCloseRight";
    public static final String TAG_PREF_KEY = "_tag";
    /**
     * Default that UserPrefs.getToken and getNickname return when nothing is saved, so callers get
     * an empty string rather than null.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Passed as the alias type in UserPrefs.setLoginAuth(false) when the push alias for the stored
     * uid is removed.
     */
    public static final String APP_NAME = "boai";
    public static final String NICKNAME_KEY = "_nickname";
    public static final String USER_SIGN_KEY = "_usersign";
    public static final String VM_KEY = "_vm";
    public static final String PHONE_KEY = "_phone";
    public static final String PWD_KEY = "_pwd";
    public static final String STORE_KEY = "store";
    public static final String PROJECT_KEY = "project";
    public static final String USER_SHOW_KEY = "usershow";
    public static final String HXREMOVED_KEY = "hxremoved";
    public static final String IM_KEY = "im";
    public static final String OTHER_KEY = "other";
    public static final String INDUSTRY_KEY = "industry";
    public static final String TAG_KEY = "tag";
    public static final String APP_JSONS_KEY = "APP_JSONS";
    public static final String TOKEN_PREF_KEY = "_token";
    public static final String BUSINESS_TOKEN_KEY = "business_token";

    /**
     * Login state and notification settings kept as preferences; LOGIN_AUTH_KEY is the flag that
     * UserPrefs.isLoginAuth and setLoginAuth read and write.
     */
    public static final String LOGIN_AUTH_KEY = "_login_auth";
    public static final String BUSINESS_LOGIN_STATUS_KEY = "business_login_status";
    public static final String VOICE_KEY = "_voice";
    public static final String VIBRATE_KEY = "_vibrate";
    public static final String BUSINESS_PUSH_KEY = "_business_push";

    /**
     * Last known location, stored under separate keys for the coordinates and for the province,
     * city and region names.
     */
    public static final String LOCATION_LATITUDE_KEY = "location_latitude";
    public static final String LOCATION_LONGITUDE_KEY = "location_longitude";
    public static final String LOCATION_PROVINCE_KEY = "location_province";
    public static final String LOCATION_CITY_KEY = "location_city";
    public static final String LOCATION_REGION_KEY = "location_region";

    public static final String IS_NOTIFY_JUMP_KEY = "is_notify_jump";
    public static final String MESSAGE_DB_ID_KEY = "message_db_id";

    public static final String A_TYPE_KEY = "a_type";
    /**
     * Plain "uid" and "token" differ from UID_PREF_KEY and TOKEN_PREF_KEY, so a value put under
     * one is not found under the other.
     */
    public static final String UID = "uid";
    public static final String TOKEN = "token";

    /**
     * Broadcast action names; a sender and a registered receiver must use identical strings for an
     * intent to match.
     */
    public static final String ACTION_USER_LOGIN = "com.alnevex.base.action.user.login";
    public static final String ACTION_USER_LOGOUT = "com.alnevex.base.action.user.logout";
    public static final String ACTION_NOTIFY_JUMP_READ_NEW_MSG = "com.alnevex.base.action.msg.notify_jump_read_new_msg";
    public static final String ACTION_UMENG_PUSH_MSG = "com.alnevex.base.action.msg.umeng_push_msg";
    public static final String ACTION_NEW_MSG = "com.alnevex.base.action.msg.new_msg";
    public static final String ACTION_USER_AUTH_ERR = "com.alnevex.base.action.user.auth_err";
    public static final String ACTION_GOLD_CHANGE = "com.alnevex.base.action.user.gold_change";
    /**
     * Held only by apps signed like this one: a receiver registered with it takes no other app's broadcasts.
     */
    public static final String PERMISSION_DYNAMIC_RECEIVER = "com.alnevex.base.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    public static final String HXTS_KEY = "hxts";

    public static final String CARD_BASE_DIR_NAME = "card_base";

    /**
     * Built once during class initialization from the external storage root, with a trailing
     * separator so folder names can be appended directly, e.g. a root of /sdcard gives
     * /sdcard/card_base/.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory()
            + File.separator + CARD_BASE_DIR_NAME + File.separator;
    /**
     * Concatenates to BASE_DIR plus "dCache", e.g. /sdcard/card_base/dCache.
     */
    public static final String D_CACHE_DIR = BASE_DIR + "d" + "Cache";
    // 崩溃日志
    public static final String CRASH_DIR = BASE_DIR + "crash";
    // 保存图片到本机的路径
    public static final String IMG_TEMP_DIR = BASE_DIR + "imgTemp";

    public static final String CHENGDU_CITY = "成都";

    public static final int MAX_ITEM_COUNT = 10;


}
