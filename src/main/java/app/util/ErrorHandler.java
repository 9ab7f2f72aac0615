/*
 * Turns a request error into a single toast, choosing by error type between the error's own
 * message and the caller's fallback text; one lazily created instance is shared.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import api.CachingResponseHandler;

/**
 * 请求出错时的统一提示
 */
public class ErrorHandler {

    private static ErrorHandler instance;

    private ErrorHandler() {
    }

    /**
     * synchronized so concurrent first calls create just one instance.
     */
    public static synchronized ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    public void handle(Context context, CachingResponseHandler.ErrorCode type, String message, String defaultMessage) {
        handle(context, type, message, defaultMessage, false);
    }

    /**
     * 网络不可用和认证失败显示错误本身的提示(认证失败的广播已由CachingResponseHandler发出);
     * 服务端返回的业务错误优先显示服务端的消息; 服务出错时优先显示调用方给出的提示.
     *
     * @param message        错误消息, 即 ResponseError.message
     * @param defaultMessage 调用方的提示, 可以为null
     * @param longToast      是否长时间显示
     */
    public void handle(Context context, CachingResponseHandler.ErrorCode type, String message, String defaultMessage,
                       boolean longToast) {
        String text;
        // Service errors prefer the caller's text: (SER_ERR, "timeout", "登录失败") shows 登录失败. All
        // other types prefer the error message and fall back to the caller's text; if both are
        // empty, nothing is shown.
        if (type == CachingResponseHandler.ErrorCode.ERR_CODE_SER_ERR) {
            text = TextUtils.isEmpty(defaultMessage) ? message : defaultMessage;
        } else {
            text = TextUtils.isEmpty(message) ? defaultMessage : message;
        }
        AppUtil.makeToastWithDuration(text, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
