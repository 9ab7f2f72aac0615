/*
 * Stand-in for the WeChat pay SDK (billing). It answers unpaid: the WeChat app is not installed
 * (isWXAppInstalled and isWXAppSupportAPI are false) and sendReq takes no request (false).
 * Only a test's own call to setNextAnswerPaid() changes that, for one payment: WeChat then counts
 * as installed and supported until the next sendReq, which takes the request, answers true and,
 * as the WeChat app would, starts the app's <package>.wxapi.WXPayEntryActivity (from the Context
 * the IWXAPI was created with, FLAG_ACTIVITY_NEW_TASK) with a success answer (errCode 0) in its
 * extras, which handleIntent reads, once; it takes no answer that this sendReq did not send.
 * After it the answers are unpaid again. App code never calls setNextAnswerPaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static final String EXTRA_PAY_ERR_CODE = "wx_pay_resp_err_code";

    private static final String EXTRA_ANSWER = "wx_pay_resp_answer";

    private static volatile boolean nextAnswerPaid;

    /** The answer the last accepted sendReq sent, until handleIntent takes it. */
    private static String sentAnswer;

    private WXAPIFactory() {
    }

    /** For tests only: the next WeChat payment is taken (see the class comment). */
    public static void setNextAnswerPaid() {
        nextAnswerPaid = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;
        private String registeredAppId;

        StandInApi(Context context, String appId) {
            this.context = context;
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
                // Only a null request is refused and the fields are never checked, whereas the
                // SDK's sendReq returns false for a request that fails its argument check.
                if (!nextAnswerPaid || req == null || registeredAppId == null) {
                    return false;
                }
                nextAnswerPaid = false;
                sentAnswer = UUID.randomUUID().toString();
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_ANSWER, sentAnswer);
            result.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result.putExtra(EXTRA_PAY_ERR_CODE, BaseResp.ERR_OK);
            context.startActivity(result);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            synchronized (WXAPIFactory.class) {
                if (intent == null || sentAnswer == null || !sentAnswer.equals(intent.getStringExtra(EXTRA_ANSWER))) {
                    return false;
                }
                sentAnswer = null;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, BaseResp.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
