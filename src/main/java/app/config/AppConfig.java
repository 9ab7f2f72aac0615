/*
 * Compile-time settings read across the app: a debug switch, platform and source type codes,
 * identifiers and secrets for QQ, WeChat and another third-party sign-in, a coupon key, and limits
 * on text length, image size and photo count.
 */
package app.config;

public class AppConfig {
    // 是否开启调试模式
    public static final boolean DEBUG_MODE = false;
    public static final String PLATFORM_TYPE = "1";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String THIRD_PARTY_APP_ID = "YOUR_THIRD_PARTY_APP_ID";
    public static final String COUPON_KEY = "roby_coupon";
    public static final int SOURCE_TYPE = 1;
    public static final int MAX_TEXT_LENGTH = 128;
    public static final int IMAGE_MAX_WIDTH = 640;
    public static final int IMAGE_MAX_HEIGHT = 640;
    public static final int MAX_PHOTO_COUNT = 3;
}
