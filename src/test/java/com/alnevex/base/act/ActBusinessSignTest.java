/*
 * Tests the store check-in reward screen against the backend's stores and attendance tables. setUp
 * logs in a new phone, adds a store with state 4 and vm 100000 for that user, and selects it
 * through UserPrefs. open waits until the control button's label has loaded before a test acts.
 * The first test turns the reward on with a button name and a cover photo and then turns it off.
 * The second checks amount validation, with the balance passed through newArguments.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import app.config.UserPrefs;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import testutil.Backend;
import testutil.Ui;

/** The store's check-in reward (reached through its manifest entry; the class's own arguments carry the balance). */
@RunWith(RobolectricTestRunner.class)
public class ActBusinessSignTest {

    private Map<String, Object> store;

    @Before
    public void setUp() {
        // Appends nanoTime % 10000 + 10000 so each run logs in a phone not used before.
        long uid = Backend.login("1395555" + (System.nanoTime() % 10000 + 10000));
        store = new LinkedHashMap<>();
        // The store id is derived from the uid, so the attendance record can be found by this
        // store's sid.
        store.put("sid", 70000L + uid);
        store.put("uid", uid);
        store.put("state", 4L);
        store.put("vm", 100000L);
        Backend.server().table("stores").add(store);
        UserPrefs.setBusinessId(70000L + uid);
    }

    private static ActBusinessSign open(Intent in) {
        ActBusinessSign a = Robolectric.buildActivity(ActBusinessSign.class, in).setup().get();
        Button control = a.findViewById(R.id.btn_control);
        // The open and close labels share this ending, so the wait ends on either state.
        assertTrue(Backend.await(() -> control.getText().toString().endsWith("签到系统")));
        return a;
    }

    private static void amounts(ActBusinessSign a, String total, String every, String follow) {
        ((EditText) a.findViewById(R.id.ed_totalPrice)).setText(total);
        ((EditText) a.findViewById(R.id.ed_everyPrice)).setText(every);
        ((EditText) a.findViewById(R.id.ed_follow_price)).setText(follow);
        // The control button submits the three typed amounts. Invalid values produce a toast, and
        // valid ones open a confirm dialog.
        Ui.click(a.findViewById(R.id.btn_control));
    }

    @Test
    public void openingSendsAmountsNameAndCoverThenClosingKeepsThem() throws Exception {
        ActBusinessSign a = open(new Intent().putExtras(ActBusinessSign.newArguments(100000L)));
        Button control = a.findViewById(R.id.btn_control);
        assertEquals("开启签到系统", control.getText().toString());
        Ui.click(a.findViewById(R.id.tv_buttonName));
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActEditText.class.getName(), edit.getComponent().getClassName());
        // Plays the edit screen returning OK with the new name in "content".
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("content", "打卡"));
        Ui.click(a.findViewById(R.id.iv_advertImage));
        Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("cover", ".jpg", a.getCacheDir());
        android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(photo));
        // Request code 1004 with a photo_path extra hands the screen a temporary JPEG, and the
        // wait for that file to vanish shows the screen has finished with it.
        shadowOf(a).receiveResult(cam, 1004, new Intent().putExtra("photo_path", photo.getAbsolutePath()));
        assertTrue(Backend.await(() -> !photo.exists()));
        ShadowLooper.idleMainLooper();

        // The stored amounts are the typed ones times 100: 100 becomes 10000, 0.5 becomes 50 and 1
        // becomes 100.
        amounts(a, "100", "0.5", "1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After confirming, the record's status is 1 and the button changes label and is disabled.
        assertTrue(Backend.await(() -> "正在审核中".equals(control.getText().toString())));
        assertFalse(control.isEnabled());
        Map<String, Object> att = Backend.server().table("attendance").stream().filter(m -> store.get("sid").equals(m.get("sid"))).findFirst().get();
        assertEquals(1L, ((Number) att.get("status")).longValue());
        assertEquals(10000L, ((Number) att.get("n_money")).longValue());
        assertEquals(50L, ((Number) att.get("n_base")).longValue());
        assertEquals(100L, ((Number) att.get("n_inc")).longValue());
        assertEquals("打卡", att.get("btnname"));
        assertTrue(att.get("cover").toString().startsWith("store/"));

        // Setting status 2 directly in the server record makes a newly opened screen offer to
        // close. Closing sets status 0 and keeps n_money.
        att.put("status", 2L);
        ActBusinessSign b = open(new Intent().putExtras(ActBusinessSign.newArguments(100000L)));
        Button close = b.findViewById(R.id.btn_control);
        assertEquals("关闭签到系统", close.getText().toString());
        Ui.click(close);
        assertTrue(Ui.toast("关闭成功"));
        assertEquals("开启签到系统", close.getText().toString());
        assertEquals(0L, ((Number) att.get("status")).longValue());
        assertEquals(10000L, ((Number) att.get("n_money")).longValue());
    }

    @Test
    public void rewardAmountsAreCheckedAgainstTheBalanceAndTheLimits() {
        // Opened without newArguments, the screen refuses a total of 20 with the same balance
        // toast that a balance of 1000 gets below.
        ActBusinessSign fromManifest = open(new Intent());
        amounts(fromManifest, "20", "0.5", "1");
        assertTrue(Ui.toast("账户余额不足"));

        ActBusinessSign a = open(new Intent().putExtras(ActBusinessSign.newArguments(1000L)));
        amounts(a, "20", "0.5", "1");
        assertTrue(Ui.toast("账户余额不足"));
        a = open(new Intent().putExtras(ActBusinessSign.newArguments(100000L)));
        // Each call puts one field out of range in turn: a total of 5, a per-user amount of 20,
        // then a follower amount of 30.
        amounts(a, "5", "0.5", "1");
        assertTrue(Ui.toast("活动总金额不正确（10元-100000元）"));
        amounts(a, "100", "20", "1");
        assertTrue(Ui.toast("普通用户签到金额不正确（0.10元-10元）"));
        amounts(a, "100", "0.5", "30");
        assertTrue(Ui.toast("粉丝签到金额不正确（0.10元-10元）"));
        // A lone "." is rejected as a missing amount.
        amounts(a, ".", "0.5", "1");
        assertTrue(Ui.toast("请输入活动金额"));
    }
}
