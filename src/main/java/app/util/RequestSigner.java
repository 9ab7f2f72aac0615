/*
 * Produces MD5 request hashes, keyed by the login token or uid when UserPrefs reports login auth,
 * and by a fixed salt otherwise.
 */
package app.util;

import app.config.UserPrefs;

/**
 * 服务器接口签名算法的实现类
 */
public class RequestSigner {

    public static String hashWithKey(String value) {
        if (UserPrefs.isLoginAuth())
            return AppUtil.md5(UserPrefs.getToken() + value);
        else
            return AppUtil.md5("SALT_PLACEHOLDER" + value);
    }

    /**
     * 生成签名
     * 
     * @param action
     *            接口编号
     * @param timestamp
     *            时间戳
     */
    public static String buildSignature(int action, long timestamp) {
        // Joins the uid (0L when not logged in), the action and the timestamp with commas, then
        // adds the salt.
        return AppUtil.md5((UserPrefs.isLoginAuth() ? UserPrefs.getUid() : 0L) + "," + action + ","
                + timestamp + ",SALT_PLACEHOLDER");
    }

}
