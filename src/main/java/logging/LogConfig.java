/*
 * Turns the HTTP client's logging and the image loader's log writing on or off together with one
 * flag.
 */
package logging;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.utils.L;

/**
 * 日志开关: 通信(网络请求)日志和图片加载日志一起打开或关闭
 */
public final class LogConfig {

    private LogConfig() {
    }

    public static void setDebugMode(boolean debug) {
        AsyncHttpClient.log.setLoggingEnabled(debug);
        L.writeLogs(debug);
    }
}
