/*
 * Static log methods take a tag, a message and optionally a Throwable; every body is empty, so
 * calls produce no output and TAG is never read.
 */
package app.util;

/**
 * 日志工具类
 * 
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }


    public static void error(String tag, String msg,Throwable err) {
    }

}
