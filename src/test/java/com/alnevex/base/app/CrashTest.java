/*
 * Tests the crash handler that the application installs as the default uncaught-exception handler.
 * On a crash it writes a crash file into CRASH_DIR and posts a notification. That notification
 * opens the report screen, or ActHome when the file could not be written, and then the process is
 * ended. Process.killProcess is shadowed to throw ProcessEnded, so the JVM keeps running and the
 * test can check which pid was ended. The report screen sends the file through a mail intent and
 * shows a failure toast when no app can take that intent.
 */
package com.alnevex.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import app.config.AppConstants;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCrashReport;
import com.alnevex.base.act.ActHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testutil.Backend;

/** Crash capture: the crash file, the notification, the process end and the report by e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashTest.EndingProcess.class)
public class CrashTest {

    /** The host's process end, which stops the crashing call here so the test's JVM lives on. */
    static class ProcessEnded extends RuntimeException {
        /**
         * The pid that was passed to killProcess.
         */
        final int pid;

        ProcessEnded(int pid) {
            this.pid = pid;
        }
    }

    @Implements(Process.class)
    public static class EndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // Throwing unwinds out of uncaughtException and back into crash(), where the test
            // catches it.
            throw new ProcessEnded(pid);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** An uncaught exception reaches the handler that the application installed; returns the notification's intent. */
    private Intent crash() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Confirms that the application installed its own handler.
        assertTrue(handler instanceof CrashHandler);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // This is reached only if the handler returned without ending the process.
            fail("the process goes on");
        } catch (ProcessEnded e) {
            // The handler must end its own process.
            assertEquals(Process.myPid(), e.pid);
        }
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(CrashHandler.NOTIFICATION_ID);
        // The notification's PendingIntent keeps the intent it will start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void crashIsWrittenNotifiedAndSentByMail() throws Exception {
        // Creating the directory first lets the crash file be written, unlike in the last test.
        new File(AppConstants.CRASH_DIR).mkdirs();
        Intent open = crash();
        assertEquals(ActCrashReport.class.getName(), open.getComponent().getClassName());
        File file = new File(open.getStringExtra(ActCrashReport.EXTRA_FILE_NAME));
        assertEquals(new File(AppConstants.CRASH_DIR).getAbsolutePath(), file.getParent());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("TIME："));
        assertTrue(text.contains("VERSION_NAME：1.0.1"));
        assertTrue(text.contains("PHONE_MODEL ：" + Build.MODEL));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));

        ActCrashReport report = Robolectric.buildActivity(ActCrashReport.class, open).setup().get();
        report.findViewById(R.id.btn_sureReport).performClick();
        assertTrue(report.isFinishing());
        // A one-element array, because the lambda can only assign into an effectively final
        // holder.
        Intent[] mail = new Intent[1];
        assertTrue(Backend.await(() -> (mail[0] = shadowOf(report).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        assertEquals("service@mail.example", mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail attaches the crash file as a file URI.
        assertEquals(Uri.fromFile(file), mail[0].getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void reportWithNoMailAppTellsTheUser() {
        // With activity checking on, starting an intent that no activity can handle throws, so the
        // mail cannot be sent.
        shadowOf(app).checkActivities(true);
        Intent open = new Intent(app, ActCrashReport.class).putExtra(ActCrashReport.EXTRA_FILE_NAME, AppConstants.CRASH_DIR + "/crash.log");
        ActCrashReport report = Robolectric.buildActivity(ActCrashReport.class, open).setup().get();
        report.findViewById(R.id.btn_sureReport).performClick();
        assertTrue(Backend.await(() -> "错误报告发送失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void crashWithNoWritableDirectoryOffersToReopenTheApp() throws Exception {
        File dir = new File(AppConstants.CRASH_DIR);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The files are removed first because File.delete does not remove a directory that still
        // has contents.
        dir.delete();
        dir.getParentFile().mkdirs();
        // A plain file at the directory's path keeps the crash file from being written there.
        assertTrue(dir.createNewFile());
        try {
            Intent open = crash();
            assertEquals(ActHome.class.getName(), open.getComponent().getClassName());
        } finally {
            // Removes the blocking file so that later tests can create the directory again.
            dir.delete();
        }
    }
}
