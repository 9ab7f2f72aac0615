/*
 * Stand-in for the AMap location SDK (a device) and the AMap geocoder (a server): the setting that
 * both answer from. The fix and its address are read from Java system properties each time, so a
 * test or the start command can choose them (-Damap.latitude=... and so on):
 *   amap.latitude, amap.longitude   degrees                     (default 30.2741, 120.1551)
 *   amap.province, amap.city, amap.district                     (default 浙江省, 杭州市, 西湖区)
 *   amap.address                    formatted address            (default province + city + district)
 *   amap.error_code                 0 = a fix; any other value is the error the device reports
 */
package com.amap.api.location;

public final class AMapStandInSettings {

    private AMapStandInSettings() {
    }

    public static double latitude() {
        return number("amap.latitude", 30.2741);
    }

    public static double longitude() {
        return number("amap.longitude", 120.1551);
    }

    public static String province() {
        return System.getProperty("amap.province", "浙江省");
    }

    public static String city() {
        return System.getProperty("amap.city", "杭州市");
    }

    public static String district() {
        return System.getProperty("amap.district", "西湖区");
    }

    public static String address() {
        return System.getProperty("amap.address", province() + city() + district());
    }

    public static int errorCode() {
        return (int) number("amap.error_code", 0);
    }

    private static double number(String key, double def) {
        String value = System.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
