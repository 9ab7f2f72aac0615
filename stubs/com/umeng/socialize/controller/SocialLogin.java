/*
 * Stand-in for the Umeng share service's QQ/WeChat sign-in (a sign-in service, not rebuilt):
 * no platform client is reachable here, so every authorization ends in onError on the main looper.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public final class SocialLogin {

    private SocialLogin() {
    }

    public static void authorize(Activity activity, final SHARE_MEDIA platform,
                                 final SocializeListeners.AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, "sign-in service not available");
            }
        });
    }
}
