/*
 * Catches uncaught exceptions in the process, writes a crash report file, posts a notification and
 * then ends the process. init must be called with a Context before any crash: it remembers the
 * previous default handler, installs this singleton in its place and creates the crash directory.
 * On a crash, uncaughtException runs handleException, which writes the report via
 * saveCrashInfoToFile. The resulting path, or null on failure, goes to showCrashNotification,
 * which uses it to pick the screen the notification opens.
 */
package com.alnevex.base.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConstants;

import app.util.LogUtils;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCrashReport;
import com.alnevex.base.act.ActHome;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 开发Exception捕获工具
 * 通过{@link CrashHandler#init(Context)}开启，会生成在{@link AppConstants#CRASH_DIR}目录下
 * 文件名为crash_ 时间戳 .cr
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily by getInstance. It is shared by all threads once it becomes the default
     * handler.
     */
    private static CrashHandler instance;

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 程序的Context对象
     */
    private Context context;

    /**
     * 用于格式化崩溃时间
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Reports use CRLF line endings regardless of the platform separator.
     */
    private static final String LINE_SEPARATOR = "\r\n";
    private static final String CRASH_FILE_SUFFIX = ".cr";
    /**
     * 通知数据
     */
    public static final int NOTIFICATION_ID = 90099;
    private static final String TAG = "ExCrashHandler";

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * Set by init and written into by saveCrashInfoToFile, so init must run before any crash is
     * handled.
     */
    private File crashDir;

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static synchronized CrashHandler getInstance() {
        // synchronized makes concurrent first calls share one instance.
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context ctx) {
        context = ctx;
        // Read before it is replaced, so the earlier handler is kept for the fallback branch in
        // uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        crashDir = new File(AppConstants.CRASH_DIR);
        if (!crashDir.exists()) {
            // Creates only the last element of CRASH_DIR. If this fails, a later report write
            // fails and no path is returned.
            crashDir.mkdir();
        }
    }

    /**
     * 当UncaughtException发生时会调用到
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true, so the else branch runs. After the report and
        // notification, the process is killed and exit status 10 is requested.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作
     */
    private boolean handleException(Throwable ex) {
        // A null throwable skips the report and notification but still counts as handled.
        if (ex != null) {
            String fileName = saveCrashInfoToFile(ex);
            showCrashNotification(fileName);
        }
        return true;
    }

    /**
     * 显示错误通知
     */
    private void showCrashNotification(String fileName) {

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        String text;
        // An empty name means the report could not be written, so the notification just reopens
        // ActHome. Otherwise it opens ActCrashReport with the report's absolute path in the
        // file_name extra.
        if (TextUtils.isEmpty(fileName)) {
            // 重新打开应用
            intent = new Intent(context, ActHome.class);
            text = "点击重新打开应用";
        } else {
            // 将报告文件发送给开发者
            intent = new Intent(context, ActCrashReport.class);
            intent.putExtra("file_name", fileName);
            text = "点击将报告发送给开发人员";
        }
        // Needed because the activity is started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A random request code keeps this PendingIntent distinct from earlier ones, so
        // FLAG_UPDATE_CURRENT does not overwrite their extras.
        PendingIntent pending = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Notification nf;
        builder.setContentIntent(pending).setContentTitle("程序出错了").setContentText(text).setTicker("程序出现异常").setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL);
        boolean lolLiPop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (lolLiPop) {
            builder.setSmallIcon(R.drawable.ic_lollipop_notifi_icon);
        } else {
            builder.setSmallIcon(R.drawable.ic_def_notifi_icon);
        }
        nf = builder.build();
        // Auto-cancel removes the notice when it is tapped. The fixed NOTIFICATION_ID makes a
        // later crash replace an earlier notice.
        nf.flags = Notification.FLAG_AUTO_CANCEL;
        nMgr.notify(NOTIFICATION_ID, nf);
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        sb.append("TIME：").append(dateFormat.format(new Date())).append(LINE_SEPARATOR);
        try {
            // If package info cannot be read, the version lines are left out and the report goes
            // on with device data.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pinfo != null) {
                sb.append("VERSION_NAME：").append(pinfo.versionName == null ? "not set" : pinfo.versionName).append(LINE_SEPARATOR);
                sb.append("VERSION_CODE：").append("" + pinfo.versionCode).append(LINE_SEPARATOR);
            }
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            LogUtils.error(TAG, "ExCrashHandler collectCrashDeviceInfo 1 Exception ", e2);
        }
        sb.append("PHONE_MODEL ：").append(android.os.Build.MODEL).append(LINE_SEPARATOR);
        sb.append("SYSTEM_VERSION ：").append(android.os.Build.VERSION.RELEASE).append("(").append(android.os.Build.VERSION.SDK_INT).append(")").append(LINE_SEPARATOR);
        sb.append("STACK_TRACE ：").append(Log.getStackTraceString(ex));
        // The millisecond timestamp in the name keeps reports from separate crashes apart.
        String fileName = "crash_" + System.currentTimeMillis() + CRASH_FILE_SUFFIX;
        File crashLogFile = new File(crashDir, fileName);
        String ret = null;
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(crashLogFile));
            writer.write(sb.toString());
            writer.flush();
            // The path is set only after the full write and flush, so callers get null on any
            // failure.
            ret = crashLogFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "ExCrashHandler saveCrashInfoToFile Exception ", e);
            // A partly written file is deleted, so no truncated report is left in crashDir.
            if (crashLogFile.exists()) {
                crashLogFile.delete();
            }
        } finally {
            // The writer is closed whether or not the write succeeded. A failure to close is only
            // printed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
