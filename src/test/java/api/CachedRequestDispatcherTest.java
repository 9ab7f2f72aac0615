/*
 * Exercises the request dispatcher and the upload client against a local JDK HttpServer that
 * answers every request to /api with a JSON body whose msg counts the hits so far, using the HTTP
 * status held in the status field. Each test gets a fresh server on a free port in setUp, and
 * tearDown stops it. Results are delivered on the main looper, so the await helper keeps idling
 * that looper until the recorder has enough results and onFinish, an error, or ten seconds pass.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alnevex.base.http.entity.CommRes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CachedRequestDispatcherTest {

    private HttpServer server;
    private String url;
    /**
     * Per test instance, because JUnit builds a new instance for each test, so assertions on hits
     * count only that test's requests.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the server handler reads it on the server's thread while a test writes it
     * on its own thread, as unauthorizedBroadcastsAuthError does with 401.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and the port actually bound is read back after
        // start to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            // The count starts at 1, so the first reply in a test carries msg "reply 1", the value
            // the assertions expect.
            int n = hits.incrementAndGet();
            byte[] body = ("{\"ret\":0,\"msg\":\"reply " + n + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length passed is the UTF-8 byte count, which matches what is written below.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Collects what the dispatcher delivers on the main looper. */
    static class Recorder implements CachingResponseHandler.ResponseCallback {
        final List<Object> results = new ArrayList<>();
        final List<Boolean> fromCache = new ArrayList<>();
        CachingResponseHandler.ResponseError error;
        boolean finished;

        @Override
        public void onSuccess(Object response, boolean cached) {
            results.add(response);
            fromCache.add(cached);
        }

        @Override
        public void onError(CachingResponseHandler.ResponseError e) {
            error = e;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * Polls for at most ten seconds. The loop stops early once results reach the count and
     * onFinish has run, or as soon as any error arrives. The last idle flushes callbacks posted
     * after the final check. A timeout returns quietly, and the assertions that follow then fail.
     */
    private void await(Recorder recorder, int results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && !(recorder.results.size() >= results && recorder.finished)
                && recorder.error == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void replyIsParsedIntoItsResClass() throws Exception {
        Recorder recorder = new Recorder();
        CachedRequestDispatcher.getInstance().send(url, "{\"cmd\":\"x\"}", "application/json", recorder, CommRes.class);
        await(recorder, 1);
        assertEquals(1, recorder.results.size());
        CommRes res = (CommRes) recorder.results.get(0);
        assertEquals("reply 1", res.getMsg());
        assertFalse(recorder.fromCache.get(0));
    }

    @Test
    public void cachedReplyIsServedAgain() throws Exception {
        // The body is made unique per run with nanoTime, and the same string is sent by both
        // requests.
        String body = "{\"cmd\":\"cache_me_" + System.nanoTime() + "\"}";
        Recorder first = new Recorder();
        CachedRequestDispatcher.getInstance().send(url, body, "application/json", first, CommRes.class,
                CachedRequestDispatcher.CachePolicy.ONLY_NET_BUT_SAVA_CACHE);
        await(first, 1);
        Thread.sleep(300); // the cache file is written on its own thread

        Recorder second = new Recorder();
        CachedRequestDispatcher.getInstance().send(url, body, "application/json", second, CommRes.class,
                CachedRequestDispatcher.CachePolicy.ONLY_CACHE);
        await(second, 1);
        // hits staying at 1 shows that the ONLY_CACHE request never reached the server and was
        // answered from what the first request stored.
        assertEquals(1, hits.get());
        assertTrue(second.fromCache.get(0));
        assertEquals("reply 1", ((CommRes) second.results.get(0)).getMsg());
    }

    /** The upload client, ApiClient, against the same server: each caller gets its own answer. */
    @Test
    public void overlappingUploadsAnswerEachCaller() {
        final List<String> first = new ArrayList<>();
        final List<String> second = new ArrayList<>();
        // Both posts are issued before either answer is awaited, and the wait ends at two answers
        // in total. Each list must then hold exactly one, so neither caller received both answers
        // or none.
        ApiClient.getInstance().post(url, null, answersTo(first));
        ApiClient.getInstance().post(url, null, answersTo(second));
        Backend.await(() -> first.size() + second.size() >= 2);
        assertEquals(1, first.size());
        assertEquals(1, second.size());
    }

    private static ApiClient.ApiCallback answersTo(final List<String> answers) {
        return new ApiClient.ApiCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object response) {
                // Success responses are cast to String. An error is stored as a prefixed string,
                // so it still counts toward the two answers and shows up in a failed size check.
                answers.add((String) response);
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        };
    }

    @Test
    public void unauthorizedBroadcastsAuthError() throws Exception {
        // Set before sending, so the handler answers this test's request with 401.
        status = 401;
        final List<Intent> received = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.alnevex.base.action.user.auth_err"));

        Recorder recorder = new Recorder();
        CachedRequestDispatcher.getInstance().send(url, "{\"cmd\":\"x\"}", "application/json", recorder, CommRes.class);
        await(recorder, 1);
        assertNotNull(recorder.error);
        assertEquals(CachingResponseHandler.ErrorCode.ERR_CODE_AUTHERR, recorder.error.type);
        // Exactly one broadcast with the auth-error action reached the receiver.
        assertEquals(1, received.size());
    }
}
