/*
 * Checks how AppApplication.requestLocation answers a caller's handler. Each request posts exactly
 * one message with what equal to LOCATION_WHAT, carrying a fix's coordinates and place names, or
 * no location keys on failure. The amap.* system properties set what the location source reports
 * and are cleared after each test. The interval argument decides whether a stored fix is reused or
 * a new one is taken.
 */
package com.alnevex.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationLocationTest {

    /** The 999 messages that reach a caller's handler, with their data. */
    private final List<Bundle> replies = new ArrayList<>();
    /**
     * Runs on the main looper so request() can collect replies by idling it. The data is copied
     * because a message is recycled once handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AppApplication.LOCATION_WHAT) {
                replies.add(new Bundle(msg.getData()));
            }
        }
    };

    /**
     * Clears earlier replies and fails unless exactly one arrives once the main looper is idle;
     * these tests pass -1 as the interval to get a fresh fix.
     */
    private Bundle request(long interval) {
        replies.clear();
        AppApplication.getInstance().requestLocation(interval, handler);
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @After
    public void clearSettings() {
        for (String k : new String[]{"amap.latitude", "amap.longitude", "amap.province", "amap.city", "amap.district", "amap.error_code"}) {
            System.clearProperty(k);
        }
    }

    @Test
    public void freshFixIsSentWithTheCityShortened() {
        System.setProperty("amap.latitude", "29.8683");
        System.setProperty("amap.longitude", "121.544");
        System.setProperty("amap.province", "浙江省");
        // The city's trailing 市 is dropped, so 宁波市 comes back as 宁波; province and district are
        // passed on as given.
        System.setProperty("amap.city", "宁波市");
        System.setProperty("amap.district", "海曙区");
        Bundle fix = request(-1);
        assertEquals(29.8683, fix.getDouble("location_latitude"), 1e-9);
        assertEquals(121.544, fix.getDouble("location_longitude"), 1e-9);
        assertEquals("浙江省", fix.getString("location_province"));
        assertEquals("宁波", fix.getString("location_city"));
        assertEquals("海曙区", fix.getString("location_region"));
    }

    @Test
    public void storedFixIsReusedWithinTheIntervalAndRenewedAfter() throws InterruptedException {
        // With no properties set, the source reports 30.2741 and 杭州. That fix is stored, so the
        // changed properties are ignored while a 60 s interval still covers it.
        request(-1);
        System.setProperty("amap.latitude", "31.2304");
        System.setProperty("amap.city", "上海市");
        Bundle stored = request(60 * 1000);
        assertEquals(30.2741, stored.getDouble("location_latitude"), 1e-9);
        assertEquals("杭州", stored.getString("location_city"));

        // After 30 ms the stored fix is older than a 20 ms interval, so a new fix is taken from
        // the changed properties.
        Thread.sleep(30);
        Bundle renewed = request(20);
        assertEquals(31.2304, renewed.getDouble("location_latitude"), 1e-9);
        assertEquals("上海", renewed.getString("location_city"));
    }

    @Test
    public void failedFixSendsAnEmptyMessageAndStoresNothing() {
        // An error code makes the fix fail; a reply still comes, but with no location keys.
        System.setProperty("amap.error_code", "30");
        assertFalse(request(-1).containsKey("location_latitude"));
        // nothing stored: within any interval the caller still gets an empty reply
        assertFalse(request(Long.MAX_VALUE).containsKey("location_latitude"));
    }
}
