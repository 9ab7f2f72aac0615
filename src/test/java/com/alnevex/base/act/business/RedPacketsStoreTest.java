/*
 * Tests a store's red-packet screens against the fake backend: the list, a packet's detail and the
 * send form. Stores come from Biz.store; packets go into the "redpapers" table and takers into
 * "rdpusers". The newest packet's id is always nextRid. The send form is filled the way a user
 * fills it: each field's sub-screen is clicked, and Biz.answer delivers its result back to the
 * form. Amounts are in hundredths, so 2 packets at 1.50 cost 300. Because some replies change
 * nothing visible, settle() simply waits a fixed time for them.
 */
package com.alnevex.base.act.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.act.ActCamera;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActUserRecordList;
import com.alnevex.base.http.entity.RedPacketsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testutil.Backend;
import testutil.Ui;

/** A store's red packets: the list (from ActBusinessHome), one packet's detail, and sending one. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsStoreTest {

    /**
     * Shared by every test in the class. packet() increments it before use, so the first packet
     * gets 9901, and after any call nextRid is the id of the packet just added.
     */
    private static long nextRid = 9900;

    /**
     * num is the number of packets and got the number already taken. Each packet carries 100
     * hundredths, and loc lists longitude before latitude, which is why the detail test expects
     * latitude 39.9 from [116.4, 39.9].
     */
    private static Map<String, Object> packet(Map<String, Object> store, String title, long num, long got) {
        long now = System.currentTimeMillis() / 1000;
        // Map.of accepts at most ten pairs, so the last three fields are added with putAll. The
        // copy into a LinkedHashMap also makes the row editable, since Map.of returns an immutable
        // map.
        Map<String, Object> r = new LinkedHashMap<>(Map.of("rid", ++nextRid, "sid", store.get("sid"), "state", 2L, "title", title,
                "n_get", got, "n_num", num, "n_money", 100L * num, "loc", Arrays.asList(116.4, 39.9), "radius", 3000L));
        // The packet stays valid for one day after its creation time, both in seconds.
        r.putAll(Map.of("address", "人民路1号", "createtime", now, "vtime", now + 86400));
        // Inserted at the front, so the newest packet is row 0, as the list and the send test
        // expect.
        Backend.server().table("redpapers").add(0, r);
        return r;
    }

    /** Lets a reply that shows nothing on screen (the store's balance) arrive. */
    private static void settle() {
        // There is nothing on screen to poll, so this waits 1.5 seconds of wall time through
        // Backend.await and ignores its result.
        long end = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    private static String tomorrow() {
        // A date one day ahead in yyyy-MM-dd form, so the deadline lies in the future.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis() + 86400000L);
    }

    /** Fills the form through the sub-screens' answers; the place comes from the store. */
    private static void fill(ActSendRedPackets send, String count, String single) {
        // Each container click starts a sub-screen, and Biz.answer hands its result back to the
        // form. The date goes in under the key "_brithday", exactly as spelled.
        Ui.click(send, R.id.ll_titleContainer);
        Biz.answer(send, Activity.RESULT_OK, Biz.extra("content", "开业大吉"));
        Ui.click(send, R.id.ll_messageContainer);
        Biz.answer(send, Activity.RESULT_OK, Biz.extra("content", "欢迎光临"));
        Ui.click(send, R.id.ll_activityDeadlineDateContainer);
        Biz.answer(send, Activity.RESULT_OK, Biz.extra("_brithday", tomorrow()));
        ((EditText) send.findViewById(R.id.et_totalNum)).setText(count);
        ((EditText) send.findViewById(R.id.et_singleMoney)).setText(single);
    }

    /** Opened from the list's add button; the store's balance and place arrive from store_get_info. */
    private static ActSendRedPackets openSend() {
        // Built with no extras, as the list's add button starts it. settle() gives the store's
        // balance and place time to arrive before the form is used.
        ActSendRedPackets send = Robolectric.buildActivity(ActSendRedPackets.class).setup().get();
        settle();
        return send;
    }

    @Test
    public void listOpensAPacketAndAddsOneWithAPictureThenRefreshes() throws Exception {
        Map<String, Object> store = Biz.store("13710000001", 4);
        // The store's location gives the send form a place, which the form otherwise refuses.
        store.put("loc", Arrays.asList(116.4, 39.9));
        packet(store, "老红包", 2, 2);
        ActRedPacketsList list = Robolectric.buildActivity(ActRedPacketsList.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 1));
        // The packet is stored with state 2 and both of its 2 packets taken, yet it comes back
        // with state 3. The fresh packet checked at the end, with none taken, keeps state 2.
        assertEquals(3, ((RedPacketsBean) lv.getAdapter().getItem(0)).getState());
        shadowOf(lv).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ActRedPacketsDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id of the packet just seeded.
        assertEquals(nextRid, detail.getLongExtra("rid", 0));

        Ui.click(list, R.id.layout_right);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // 1001 is the request code that is later used to return the result to the list.
        assertEquals(1001, add.requestCode);
        // Robolectric only records the started intent, so the send screen is built here on its
        // own.
        ActSendRedPackets send = openSend();
        assertEquals("人民路1号", ((TextView) send.findViewById(R.id.tv_address)).getText().toString());
        fill(send, "2", "1.5");
        // 2 packets at 1.5 each show as ￥3.00.
        assertEquals("￥3.00", ((TextView) send.findViewById(R.id.tv_totalPrice)).getText().toString());
        Ui.click(send, R.id.iv_addPic);
        assertEquals(ActCamera.class.getName(), shadowOf(send).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The camera screen answers with its own result code and the path of the photo.
        Biz.answer(send, ActCamera.RESULT_PHOTO_PATH, Biz.extra("photo_path", Biz.photo()));
        LinearLayout pics = (LinearLayout) send.findViewById(R.id.ll_picContainer);
        // Adding a photo makes the picture container hold two children.
        assertTrue(Backend.await(() -> pics.getChildCount() == 2));
        Ui.click(send, R.id.btn_send);
        // Confirms the publish dialog.
        Biz.confirm();
        assertTrue(Backend.await(send::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        Map<String, Object> sent = Backend.server().table("redpapers").get(0);
        assertEquals("开业大吉", sent.get("title"));
        assertEquals("欢迎光临", sent.get("content"));
        // 2 packets at 1.50 each are stored as 300 hundredths.
        assertEquals(300L, ((Number) sent.get("n_money")).longValue());
        assertEquals(2L, ((Number) sent.get("n_num")).longValue());
        // The uploaded picture is stored under a key that starts with "store/".
        assertTrue(((List<?>) sent.get("imgs")).get(0).toString().startsWith("store/"));
        // The store's balance of 100000 drops by the 300 that was sent.
        assertEquals(100000L - 300L, ((Number) store.get("vm")).longValue());

        // Returning RESULT_OK under the add request's code makes the list reload.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        // Idling one second lets the reload that the result posted run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The new packet is expected first, at row 0.
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 2 && "开业大吉".equals(((RedPacketsBean) lv.getAdapter().getItem(0)).getTitle())));
        assertEquals(2, ((RedPacketsBean) lv.getAdapter().getItem(0)).getState());
    }

    @Test
    public void detailShowsThePacketAndWhoGotItAndOpensTheirPageAndTheArea() {
        Map<String, Object> store = Biz.store("13710000002", 4);
        Map<String, Object> r = packet(store, "周末福利", 4, 1);
        long taker = ((Number) Backend.server().addUser("13710000003").get("uid")).longValue();
        // The taker row stores its time in seconds and the 100 hundredths taken.
        Backend.server().table("rdpusers").add(new LinkedHashMap<>(Map.of("rid", r.get("rid"), "uid", taker, "gtime", 1700000000L, "vm", 100L)));

        ActRedPacketsDetail d = Robolectric.buildActivity(ActRedPacketsDetail.class,
                new Intent().putExtras(ActRedPacketsDetail.newArguments(nextRid))).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lv_content);
        // The one taker appears at position 1 of the adapter.
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 2));
        assertEquals("周末福利", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // Shows got/num: 1 of 4.
        assertEquals("1/4", ((TextView) d.findViewById(R.id.tv_get)).getText().toString());
        // 400 hundredths over 4 packets is 100, which shows as "1.00".
        assertEquals("1.00", ((TextView) d.findViewById(R.id.tv_singlePrice)).getText().toString());
        // The newest dialog is no longer showing once the data is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        android.view.View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("用户0003", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A click on the taker's picture opens that user's record list.
        row.findViewById(R.id.iv_pic).performClick();
        Intent user = shadowOf(d).getNextStartedActivity();
        assertEquals(ActUserRecordList.class.getName(), user.getComponent().getClassName());
        assertEquals(taker, user.getLongExtra("_uid", 0));

        Ui.click(d, R.id.fl_locationContainer);
        Intent map = shadowOf(d).getNextStartedActivity();
        assertEquals(ActLocationMap.class.getName(), map.getComponent().getClassName());
        // loc [116.4, 39.9] is passed as latitude 39.9 and longitude 116.4, together with the
        // packet's 3000 radius.
        assertEquals(39.9, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(116.4, map.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(3000, map.getIntExtra("radius", 0));
    }

    @Test
    public void detailWithoutAnIdCloses() {
        ActRedPacketsDetail d = Robolectric.buildActivity(ActRedPacketsDetail.class).setup().get();
        assertTrue(d.isFinishing());
        assertTrue(ReflectionHelpers.<Boolean>getField(d, "mCalled")); // else the platform throws SuperNotCalledException
    }

    @Test
    public void aTotalAboveTheBalanceOffersATopUpAndThePaidBalanceIsReloaded() {
        Map<String, Object> store = Biz.store("13710000004", 4);
        store.put("loc", Arrays.asList(116.4, 39.9));
        // A balance of 100 hundredths (1.00) is less than the 2 × 1.00 = 200 the form asks for.
        store.put("vm", 100L);
        ActSendRedPackets send = openSend();
        fill(send, "2", "1");
        Ui.click(send, R.id.btn_send);
        // The dialog states the balance in yuan, 1.00.
        assertEquals("店铺余额(1.00元)不足，现在去充值？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        Biz.confirm();
        ShadowLooper.idleMainLooper();
        IntentForResult pay = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ActPay.class.getName(), pay.intent.getComponent().getClassName());
        // The top-up is started with request code 99 and pay type 2.
        assertEquals(99, pay.requestCode);
        assertEquals(2, pay.intent.getIntExtra("_type", 0));

        // The server balance is raised before the result arrives, as if the payment had gone
        // through.
        store.put("vm", 1000L); // the top-up went through
        // Result code 90011 makes the form reload the balance, and settle() lets that reply
        // arrive.
        shadowOf(send).receiveResult(pay.intent, 90011, null);
        settle();
        Ui.click(send, R.id.btn_send);
        // With enough balance, the plain publish confirmation is shown instead of the top-up
        // offer.
        assertEquals("确认发布？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        Biz.confirm();
        assertTrue(Backend.await(send::isFinishing));
        // 1000 − 200 = 800 left after sending.
        assertEquals(800L, ((Number) store.get("vm")).longValue());
    }

    @Test
    public void refusesAMissingTitleDeadlineOrPlace() {
        Map<String, Object> store = Biz.store("13710000005", 4);
        // The form checks the title first, then the date, then the place.
        ActSendRedPackets send = openSend();
        Ui.click(send, R.id.btn_send);
        assertTrue(Ui.toast("请填写活动标题"));
        Ui.click(send, R.id.ll_titleContainer);
        Biz.answer(send, Activity.RESULT_OK, Biz.extra("content", "开业大吉"));
        Ui.click(send, R.id.btn_send);
        assertTrue(Ui.toast("请选择日期"));
        // fill() fills the title, date and amounts. This store has no location, so only the place
        // is missing.
        fill(send, "2", "1");
        Ui.click(send, R.id.btn_send);
        assertTrue(Ui.toast("请选择发送位置"));
        assertFalse(send.isFinishing());
        ((EditText) send.findViewById(R.id.et_singleMoney)).setText("0.29");
        assertEquals("￥0.58", ((TextView) send.findViewById(R.id.tv_totalPrice)).getText().toString());
    }
}
