/*
 * Tests ActGetRedPackage against the backend's redpapers table. `packet` inserts a packet, `start`
 * builds the screen and keeps its store-name and grab-button views, and `loadAndWatchAd` waits for
 * the packet and then advances the main looper past the ad countdown. The amap.latitude system
 * property moves the device's location fix; `setUp` clears it so each test begins at the default
 * fix.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.GoldUtils;

import com.alnevex.base.R;
import com.alnevex.base.view.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testutil.Backend;
import testutil.Ui;

/** 周边红包: reached through its manifest entry; the packets come from a store on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActGetRedPackageTest {

    /**
     * Static, so every packet created while the class is loaded gets a new rid, starting at 7701;
     * the rid also names the packet's ad page.
     */
    private static long nextRid = 7700;
    private ActGetRedPackage act;
    private TextView store, button;

    @Before
    public void setUp() {
        Backend.server();
        System.clearProperty("amap.latitude");
    }

    /** A store's packet of `num` shares of 100 fen each, 1 km around the device's default fix. */
    private static Map<String, Object> packet(long num) {
        // Map.of is immutable and takes at most ten pairs, which is exactly what this uses;
        // copying it into a LinkedHashMap lets tests change n_get later. Here vtime is one hour
        // ahead in epoch seconds, and loc lists longitude before latitude.
        Map<String, Object> r = new LinkedHashMap<>(Map.of("rid", ++nextRid, "sid", 1L, "state", 2L, "n_get", 0L, "n_num", num,
                "n_money", 100L * num, "loc", Arrays.asList(120.1551, 30.2741), "radius", 1000L,
                "vtime", System.currentTimeMillis() / 1000 + 3600, "webad", "http://www.site.example/rdp/" + nextRid + ".html"));
        // Inserting at index 0 puts the newest packet ahead of any older rows in the table.
        Backend.server().table("redpapers").add(0, r);
        return r;
    }

    private void start() {
        act = Robolectric.buildActivity(ActGetRedPackage.class).setup().get();
        store = (TextView) act.findViewById(R.id.tv_store_name);
        button = (TextView) act.findViewById(R.id.tv_get_red_package);
    }

    /** Waits for the packet, then lets the ad's countdown run out. */
    private void loadAndWatchAd() {
        assertTrue(Backend.await(() -> store.getText().length() > 0));
        assertEquals("街角咖啡提供", store.getText().toString());
        // During the ad the button stays disabled.
        assertFalse(button.isEnabled());
        // Six seconds of looper time runs the countdown out, after which the button offers the
        // grab.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("领红包", button.getText().toString());
    }

    @Test
    public void grabsAPacketNearbyAfterItsAdAndAddsTheGold() {
        long uid = Backend.login("13900000001");
        Map<String, Object> r = packet(2);
        start();
        loadAndWatchAd();
        Ui.click(button);
        assertTrue(Backend.await(() -> "恭喜你获得1金币".equals(ShadowToast.getTextOfLatestToast()))); // 100 hundredths
        // The grab adds one share of 100 hundredths to a balance that started at 0.
        assertEquals(100, GoldUtils.getUserGold());
        assertEquals(1L, ((Number) r.get("n_get")).longValue());
        assertTrue(Backend.server().table("rdpusers").stream().anyMatch(g -> r.get("rid").equals(g.get("rid")) && ((Number) g.get("uid")).longValue() == uid));
        // One of the two shares is still left, so the button is enabled again.
        assertTrue(button.isEnabled());
    }

    @Test
    public void aPacketTakenMeanwhileIsTooLateAndNoneLeftShowsTheNoPacketPage() {
        Backend.login("13900000002");
        Map<String, Object> r = packet(1);
        start();
        loadAndWatchAd();
        // Setting n_get to n_num uses up the packet on the server after the ad has already been
        // watched.
        r.put("n_get", 1L); // someone else was quicker
        Ui.click(button);
        assertTrue(Backend.await(() -> "来晚了，去领下一个吧!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, GoldUtils.getUserGold());

        // far from every packet: none around
        System.setProperty("amap.latitude", "10.0");
        // A fix at latitude 10 is thousands of kilometres from the packet at about 30.27, well
        // outside its 1000 m radius, so the server finds no packet in range.
        start();
        assertTrue(Backend.await(() -> button.getVisibility() == View.GONE));
        CustomWebView web = (CustomWebView) act.findViewById(R.id.cv_web);
        assertEquals("http://www.site.example/prod/webapp/html/no-hongbao.html", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void loggedOutItAsksForLoginAndReloadsOnceLoggedIn() {
        packet(1);
        start();
        assertTrue(Backend.await(() -> store.getText().length() > 0));
        // With no user logged in the screen skips the ad, and the button is usable straight away.
        assertTrue(button.isEnabled());
        Ui.click(button);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), login.getComponent().getClassName());

        Backend.login("13900000003");
        // The login broadcast reloads the packet for the new user. Once the reload is done, the
        // button shows only digits and is disabled.
        act.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        ShadowLooper.idleMainLooper();
        assertTrue(Backend.await(() -> button.getText().toString().matches("\\d+")));
        assertFalse(button.isEnabled());
    }
}
