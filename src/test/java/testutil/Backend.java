package testutil;

import app.config.UserPrefs;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The stand-in backend on the loopback, started once for all tests, and the waits that tests need.
 * Every test calls server() first (testutil.FreshStart clears the state that tests leave behind).
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() {
        // The application's CrashHandler ends the process on an uncaught exception, which would
        // end the whole test JVM (CrashTest checks it on its own).
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (server == null) {
            try {
                // Started once per JVM and shared by all later calls, so its tables carry over
                // between tests unless cleared.
                server = new StubServer(9012, 80).start();
            } catch (Exception e) {
                // Wraps the checked failure so callers need no throws clause.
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
            // Each round advances the looper 50 ms and sleeps 20 ms of real time so network
            // threads can answer. The 10 s limit is real time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up without checking the condition again.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check at the deadline.
        return condition.getAsBoolean();
    }
}
