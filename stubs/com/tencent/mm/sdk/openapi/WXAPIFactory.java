/*
 * Stand-in for the WeChat pay SDK (billing). It answers unpaid: the WeChat app is not installed
 * (isWXAppInstalled and isWXAppSupportAPI are false) and sendReq takes no request (false).
 * Only a test's own call to setNextAnswerPaid() changes that, for one payment: WeChat then counts
 * as installed and supported until the next sendReq, which takes the request and answers true;
 * after it the answers are unpaid again. App code never calls setNextAnswerPaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static volatile boolean nextAnswerPaid;

    private WXAPIFactory() {
    }

    /** For tests only: the next WeChat payment is taken (see the class comment). */
    public static void setNextAnswerPaid() {
        nextAnswerPaid = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    private static final class StandInApi implements IWXAPI {

        private String registeredAppId;

        StandInApi(String appId) {
            registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return nextAnswerPaid;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return nextAnswerPaid;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return nextAnswerPaid;
        }

        @Override
        public boolean sendReq(PayReq req) {
            synchronized (WXAPIFactory.class) {
                if (!nextAnswerPaid || req == null || registeredAppId == null) {
                    return false;
                }
                nextAnswerPaid = false;
                return true;
            }
        }
    }
}
