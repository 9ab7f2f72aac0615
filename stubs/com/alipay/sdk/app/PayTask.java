/*
 * Stand-in for the Alipay SDK (billing). pay() answers unpaid: resultStatus 6001 (the payment was
 * not completed) with an empty result. Only a test's own call to setNextAnswerPaid() makes the
 * next pay() answer paid (resultStatus 9000, the order string as result); after it the answers
 * are unpaid again. App code never calls setNextAnswerPaid.
 * The answer has the SDK's text form: resultStatus={..};memo={..};result={..}
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean nextAnswerPaid;

    /**
     * The activity is ignored here; the Alipay SDK uses it to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the next pay() answers paid (see the class comment). */
    public static synchronized void setNextAnswerPaid() {
        nextAnswerPaid = true;
    }

    private static synchronized boolean takePaidAnswer() {
        boolean paid = nextAnswerPaid;
        nextAnswerPaid = false;
        return paid;
    }

    /** Pays the order described by orderInfo; blocks, so it is called off the main thread. */
    public String pay(String orderInfo) {
        if (orderInfo != null && takePaidAnswer()) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
