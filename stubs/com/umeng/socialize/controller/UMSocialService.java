/*
 * Stand-in for the Umeng share service (a sign-in/share service): keeps the content and picture
 * set for a share and reports a post to the listener as posted, on the main looper.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    private String shareContent;
    private UMImage shareMedia;

    public void setShareContent(String content) {
        this.shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        this.shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        final String url = shareMedia == null ? null : shareMedia.getTargetUrl();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always 200 here; the real service reports failure with other codes.
                listener.onComplete(platform, 200, new SocializeEntity(url));
            }
        });
    }
}
