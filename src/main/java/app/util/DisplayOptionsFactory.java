/*
 * Builds image-loader display options that show one placeholder while loading, for an empty
 * address and on failure, with memory and disk caching on; the two public getters differ only in
 * the placeholder drawable.
 */
package app.util;

import com.alnevex.base.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示配置
 */
public final class DisplayOptionsFactory {

    private DisplayOptionsFactory() {
    }

    /**
     * 一般图片: 加载中/地址为空/失败时显示默认图
     */
    public static DisplayImageOptions getDefault() {
        return build(R.drawable.def_img);
    }

    /**
     * 头像: 加载中/地址为空/失败时显示默认圆形头像
     */
    public static DisplayImageOptions getAvatarOptions() {
        return build(R.drawable.default_image_circle);
    }

    private static DisplayImageOptions build(int placeholder) {
        // Each call returns a new options object.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
