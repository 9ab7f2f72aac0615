package app.util;

/**
 * 图片类型, 用于 AppUtil.getImageUrl 拼接头像/店铺图标地址
 */
public final class ImageType {
    // 用户头像
    public static final int USER_ICON = 1;
    // 店铺图标
    public static final int STORE_ICON = 2;

    /**
     * Constants only. They are compared with ==, and any value other than STORE_ICON gives the
     * user folder.
     */
    private ImageType() {
    }
}
