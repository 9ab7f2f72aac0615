/*
 * Tests ActLocationMap in its show mode, where it marks a given point, and its pick mode, where it
 * returns the map centre and its address. The location fix and geocoding results are set through
 * amap.* system properties, which `clearSettings` removes after each test so they do not leak into
 * the next. `mapState` and `circle` read private map and activity state by reflection. `confirm`
 * presses the title bar's right button and returns the result intent once the activity finishes.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnevex.base.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActLocationMapTest {

    @After
    public void clearSettings() {
        for (String k : new String[]{"amap.latitude", "amap.longitude", "amap.province", "amap.city", "amap.district", "amap.address", "amap.error_code"}) {
            System.clearProperty(k);
        }
    }

    private static ActLocationMap open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActLocationMap.class);
        // Null extras start pick mode at the current fix.
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActLocationMap act = Robolectric.buildActivity(ActLocationMap.class, intent).setup().get();
        // Runs the location and geocode callbacks posted during setup, so views are filled before
        // the test reads them.
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** What the stand-in map holds (it keeps them for its own drawing only). */
    @SuppressWarnings("unchecked")
    private static <T> T mapState(Activity act, String member) throws Exception {
        AMap map = ((MapView) act.findViewById(R.id.map)).getMap();
        // Calls the named no-argument method on AMap; an unknown name throws
        // NoSuchMethodException, and the cast to T is unchecked.
        Method m = AMap.class.getDeclaredMethod(member);
        m.setAccessible(true);
        return (T) m.invoke(map);
    }

    private static Circle circle(ActLocationMap act) throws Exception {
        // Reads the activity's private radius circle, which is replaced or resized as the radius
        // changes.
        Field f = ActLocationMap.class.getDeclaredField("radiusCircle");
        f.setAccessible(true);
        return (Circle) f.get(act);
    }

    private static Intent confirm(ActLocationMap act) {
        act.findViewById(R.id.layout_right).performClick();
        // Finishing can follow the click asynchronously, so the test waits for it before reading
        // the result.
        assertTrue(Backend.await(act::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        return shadowOf(act).getResultIntent();
    }

    @Test
    public void showModeMarksTheGivenPlaceWithItsRadius() throws Exception {
        ActLocationMap act = open(ActLocationMap.buildShowBundleWithRadius(39.915, 116.404, 800));
        List<Marker> markers = mapState(act, "markers");
        assertEquals(1, markers.size());
        assertEquals(39.915, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.404, markers.get(0).getPosition().longitude, 1e-9);
        Object camera = mapState(act, "camera");
        assertEquals(39.915, ((com.amap.api.maps.model.CameraPosition) camera).target.latitude, 1e-9);
        // Show mode draws the given 800 m radius but hides the centre pin and the radius bar,
        // since nothing is picked.
        assertEquals(800, circle(act).getRadius(), 1e-9);
        assertEquals(View.GONE, act.findViewById(R.id.iv_centerMarkerIcon).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.sb_detail_play_progress).getVisibility());
        assertEquals("查看地图", ((TextView) act.findViewById(R.id.tv_title_bar)).getText().toString());
    }

    @Test
    public void pickModeReturnsTheCentreAndItsAddressToTheBusinessForm() {
        System.setProperty("amap.latitude", "39.9087");
        System.setProperty("amap.longitude", "116.3975");
        System.setProperty("amap.province", "北京市");
        // The empty city tests the fallback: the result below expects "北京" for both province and
        // city, with the 市 suffix dropped and the empty city filled in from the province.
        System.setProperty("amap.city", "");
        System.setProperty("amap.district", "东城区");
        System.setProperty("amap.address", "北京市东城区东长安街");
        ActLocationMap act = open(null);
        assertEquals("北京市东城区东长安街", ((TextView) act.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_address).getVisibility());

        Intent result = confirm(act);
        assertEquals(39.9087, Double.parseDouble(result.getStringExtra("latitude")), 1e-9);
        assertEquals(116.3975, Double.parseDouble(result.getStringExtra("longitude")), 1e-9);
        assertEquals("北京市东城区东长安街", result.getStringExtra("location"));
        assertEquals("北京", result.getStringExtra("province"));
        assertEquals("北京", result.getStringExtra("city"));
        assertEquals("东城区", result.getStringExtra("district"));
        // No screenshot was requested, so no path comes back.
        assertNull(result.getStringExtra("screenshot_path"));
    }

    @Test
    public void radiusStepsRunFrom300MetresTo30KilometresWithAScreenshot() throws Exception {
        Bundle extras = ActLocationMap.buildPickBundle(30.2741, 120.1551, 1000);
        // With ret_screenshot set, confirming also saves a map screenshot and returns its file
        // path.
        extras.putBoolean("ret_screenshot", true);
        ActLocationMap act = open(extras);
        SeekBar bar = (SeekBar) act.findViewById(R.id.sb_detail_play_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A radius of 1000 m corresponds to step 3 of the bar.
        assertEquals(3, bar.getProgress());
        assertEquals(1000, circle(act).getRadius(), 1e-9);

        bar.setProgress(0);
        // The bar's lowest step is 300 m and its highest is 30000 m, and the circle follows each
        // change at once.
        assertEquals(300, circle(act).getRadius(), 1e-9);
        bar.setProgress(bar.getMax());
        assertEquals(30000, circle(act).getRadius(), 1e-9);

        Intent result = confirm(act);
        assertEquals(30000, result.getIntExtra("radius", -1));
        // Province and city come from the fix the map resolves here, with no amap.* properties
        // set.
        assertEquals("浙江", result.getStringExtra("province"));
        assertEquals("杭州", result.getStringExtra("city"));
        assertTrue(new File(result.getStringExtra("screenshot_path")).length() > 0);
    }

    @Test
    public void failedFixLeavesNothingToConfirm() {
        // A location error code makes the fix fail, so no address is ever set.
        System.setProperty("amap.error_code", "30");
        ActLocationMap act = open(null);
        assertEquals("连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.layout_right).performClick();
        // Confirming without an address shows a toast and keeps the screen open.
        assertEquals("地址获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
