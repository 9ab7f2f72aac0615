/*
 * Stand-in for the Umeng share service (a sign-in/share service): the picture of a share, from a
 * URL or a resource, with the title and link shared with it.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private final int imageRes;
    private String title;
    private String targetUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageRes = 0;
    }

    public UMImage(Context context, int imageRes) {
        this.imageUrl = null;
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
