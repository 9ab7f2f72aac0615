/*
 * Stand-in for the Umeng share service's QQ/WeChat sign-in (a sign-in service, not rebuilt):
 * no platform client is reachable here. The platform account that signs in is a setting, the
 * system properties umeng.qq.openid / umeng.qq.nickname (QQ) and umeng.weixin.openid /
 * umeng.weixin.nickname (WeChat); an authorization answers that account with a new access token,
 * or onError when no open id is set. The answer comes on the main looper.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Locale;
import java.util.UUID;

public final class SocialLogin {

    private SocialLogin() {
    }

    public static void authorize(Activity activity, final SHARE_MEDIA platform,
                                 final SocializeListeners.AuthListener listener) {
        final String key = "umeng." + platform.name().toLowerCase(Locale.ROOT);
        final String openId = System.getProperty(key + ".openid", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openId.isEmpty()) {
                    listener.onError(platform, "sign-in service not available");
                } else {
                    listener.onComplete(platform, openId, UUID.randomUUID().toString().replace("-", ""),
                            System.getProperty(key + ".nickname", ""), "");
                }
            }
        });
    }
}
