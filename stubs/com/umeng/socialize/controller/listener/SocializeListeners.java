/*
 * Stand-in for the Umeng share service (sign-in/share service): the callbacks of a share.
 * onComplete gets the platform, a status code (200 shared) and the shared item.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity);
    }

    public interface AuthListener {
        void onComplete(SHARE_MEDIA platform, String openId, String accessToken, String nickname, String avatar);

        void onError(SHARE_MEDIA platform, String message);

        void onCancel(SHARE_MEDIA platform);
    }
}
