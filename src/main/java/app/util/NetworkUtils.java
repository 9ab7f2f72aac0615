/*
 * Classifies the current connection as mobile, Wi-Fi or none, using the application instance when
 * no context is passed; only the three constants are ever returned.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnevex.base.app.AppApplication;

public class NetworkUtils {

    public final static int NETWORK_MOBILE = 0x2;
    public final static int NETWORK_WIFI = 0x4;
    public final static int NETWORK_NONE = -0x1;

    /**
     * 获取当前网络类型.
     *
     * @return NETWORK_MOBILE、NETWORK_WIFI 或 NETWORK_NONE.
     */
    public static int getNetworkType() {
        // Returns NETWORK_NONE while the application instance is not available.
        return AppApplication.getInstance() != null ? getNetworkType(AppApplication.getInstance()) : NETWORK_NONE;
    }

    /**
     * 获取当前网络类型.
     *
     * @param context
     * @return NETWORK_MOBILE、NETWORK_WIFI 或 NETWORK_NONE.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int ntype = NETWORK_NONE;
        // Any exception while querying leaves ntype at NETWORK_NONE, since the catch is empty.
        try {
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (null != activeNetInfo && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                // Any connected network whose type is not TYPE_MOBILE is reported as NETWORK_WIFI,
                // not only Wi-Fi.
                ntype = NETWORK_WIFI;
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ntype = NETWORK_MOBILE;
                }
            } else {
                ntype = NETWORK_NONE;
            }
        } catch (Exception e) {
        }
        return ntype;
    }

}
