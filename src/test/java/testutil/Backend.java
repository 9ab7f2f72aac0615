package testutil;

import app.config.UserPrefs;
import app.message.MessageDao;
import app.util.AppUtil;
import app.util.NotificationHelper;

import butterknife.internal.DebouncingOnClickListener;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The stand-in backend on the loopback, started once for all tests, and the waits that tests need.
 * Every test calls server() first.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        // ButterKnife lets one click through until the main looper runs again; a test that ends right
        // after a click would leave the next tests' clicks ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // AppUtil.isDoubleClick drops a tap within 500 ms (wall clock) of the last one, which may
        // have been the previous test's.
        ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
        // The application's CrashHandler ends the process on an uncaught exception, which would
        // end the whole test JVM (CrashTest checks it on its own).
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Each test has an application of its own; these singletons keep the first one's services.
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(MessageDao.class, "instance", null);
        // A paid answer that one test set and did not use must not reach the next.
        ReflectionHelpers.setStaticField(PayTask.class, "nextAnswerPaid", false);
        ReflectionHelpers.setStaticField(WXAPIFactory.class, "nextAnswerPaid", false);
        if (server == null) {
            try {
                server = new StubServer(9012, 80).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A new user on the backend, logged in on the app the way ActRegist.enterHome stores a login. */
    public static long login(String mobile) {
        Map<String, Object> user = server().addUser(mobile);
        long uid = ((Number) user.get("uid")).longValue();
        UserPrefs.setLoginAuth(true);
        UserPrefs.setToken((String) user.get("token"));
        UserPrefs.setUid(uid);
        return uid;
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds, 10 s at most. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
