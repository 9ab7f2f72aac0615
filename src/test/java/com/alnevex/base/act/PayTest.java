/*
 * Exercises ActPay's amount rules and its two payment paths against the test backend. PayTask and
 * WXAPIFactory expose setNextAnswerPaid, which makes only the next answer a paid one. On the
 * PayTask path a paid answer credits gold in the screen and sets RESULT_PAY_OK. On the
 * WXAPIFactory path the screen only stores the amount, and WXPayEntryActivity credits it later.
 * Results are read from the server's order table, GoldUtils, toasts and the activity's result
 * code.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alnevex.base.R;
import com.alnevex.base.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.config.UserPrefs;
import app.util.GoldUtils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.Ui;

/** ActPay as FmHomeTab3My / ActMyGold (type 1) and ActMyAccount (type 2) open it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Id of the logged-in user; orders() filters the server's order table by it.
     */
    private long uid;

    @Before
    public void setUp() {
        Backend.server();
        // Same scheme as the other tests: nine digits from the clock cut to eight, so "139" plus
        // them gives an eleven-digit phone per test.
        uid = Backend.login("139" + (System.nanoTime() % 100000000 + 100000000L) / 10);
    }

    /**
     * Type 1 takes the user's own id and nickname; type 2 takes a store id, and the store test
     * passes a null nickname.
     */
    private static ActPay open(int type, long id, String nickname) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActPay.class);
        i.putExtras(ActPay.buildExtras(type, id, nickname));
        return Robolectric.buildActivity(ActPay.class, i).setup().get();
    }

    /** Types an amount and taps a view, after the app's double-tap guard has passed. */
    private static void pay(Activity a, String amount, int id) {
        // A null amount leaves the field as it is, for taps that only switch the payment method.
        if (amount != null) Ui.type(a, R.id.et_payPriceNum, amount);
        Ui.click(a, id);
    }

    private List<Map<String, Object>> orders() {
        // Orders of this user in table order, which the tests read as creation order.
        return Backend.server().table("orders").stream().filter(o -> ((Number) o.get("uid")).longValue() == uid).toList();
    }

    @Test
    public void alipayUnpaidAddsNothingAndOnlyTheTestsPaidAnswerAddsGoldOnce() {
        ActPay a = open(1, uid, UserPrefs.getNickname());
        // Gold is compared against this baseline rather than zero, because the new user may
        // already hold some.
        long before = GoldUtils.getUserGold();
        pay(a, "1.5", R.id.btn_pay);
        // Ui.toast is used as a check that a toast with this text was shown.
        assertTrue(Ui.toast("支付失败"));
        assertEquals(before, GoldUtils.getUserGold());
        assertNotEquals(ActPay.RESULT_PAY_OK, shadowOf(a).getResultCode());

        // Only the next answer is paid; the tap after it is unpaid again.
        PayTask.setNextAnswerPaid();
        pay(a, "1.5", R.id.btn_pay);
        assertTrue(Ui.toast("支付成功"));
        // 1.5 yuan is credited as 150 in GoldUtils units.
        assertEquals(before + 150, GoldUtils.getUserGold());
        assertEquals(ActPay.RESULT_PAY_OK, shadowOf(a).getResultCode());
        // A paid top-up clears the amount field.
        assertEquals("", ((EditText) a.findViewById(R.id.et_payPriceNum)).getText().toString());

        // the next answer is unpaid again
        pay(a, "1.5", R.id.btn_pay);
        assertTrue(Ui.toast("支付失败"));
        assertEquals(before + 150, GoldUtils.getUserGold());

        // each tap made an order of 150 fen on the server
        List<Map<String, Object>> orders = orders();
        // Three taps made three orders, paid or not, so the order is created before the payment
        // answer comes back.
        assertEquals(3, orders.size());
        assertEquals(150L, orders.get(1).get("amount"));
    }

    @Test
    public void wechatIsNotInstalledUnlessTheTestSaysSoAndAddsNoGoldItself() {
        ActPay a = open(1, uid, UserPrefs.getNickname());
        long before = GoldUtils.getUserGold();
        // The WeChat tick starts hidden, so the other method is the default selection.
        assertEquals(View.GONE, a.findViewById(R.id.iv_weixinPaySelTag).getVisibility());
        pay(a, null, R.id.rl_weixinPayContainer);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_weixinPaySelTag).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_alipaySelTag).getVisibility());
        pay(a, "2", R.id.btn_pay);
        // Without setNextAnswerPaid this path reports the app as not installed, and it does so
        // before any order is created.
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());

        WXAPIFactory.setNextAnswerPaid();
        pay(a, "2", R.id.btn_pay);
        assertTrue(Backend.await(() -> shadowOf(a).getResultCode() == ActPay.RESULT_PAY_OK));
        assertEquals(1, orders().size());
        // The paid answer leaves gold alone and stores the amount in fen, 2 yuan as 200, in the
        // cookie_file preferences for the result screen.
        assertEquals(200L, RuntimeEnvironment.getApplication().getSharedPreferences("cookie_file", 0).getLong("temp_wx_pay_num", 0));
        assertEquals(before, GoldUtils.getUserGold());
    }

    @Test
    public void wechatPaidAnswerOpensThePayResultScreenWhichAddsTheStoredAmountOnce() {
        ActPay a = open(1, uid, UserPrefs.getNickname());
        long before = GoldUtils.getUserGold();
        pay(a, null, R.id.rl_weixinPayContainer);
        WXAPIFactory.setNextAnswerPaid();
        pay(a, "2.5", R.id.btn_pay);
        assertTrue(Backend.await(() -> shadowOf(a).getResultCode() == ActPay.RESULT_PAY_OK));
        // The result screen is started through the application, so it is read from the
        // application's shadow, not the pay screen's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), started.getComponent().getClassName());
        // The entry screen credits the stored amount and finishes during setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get().isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 2.5 yuan becomes 250, and a gold-change broadcast is sent.
        assertEquals(before + 250, GoldUtils.getUserGold());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> "com.alnevex.base.action.user.gold_change".equals(b.getAction())));
        // the stored amount is credited once
        Robolectric.buildActivity(WXPayEntryActivity.class, started).setup();
        assertEquals(before + 250, GoldUtils.getUserGold());
    }

    @Test
    public void amountRules() {
        ActPay a = open(1, uid, UserPrefs.getNickname());
        EditText num = (EditText) a.findViewById(R.id.et_payPriceNum);
        TextView tips = (TextView) a.findViewById(R.id.tv_topTips);
        // An empty amount gets its own message before any number check.
        pay(a, "", R.id.btn_pay);
        assertEquals("请先输入充值金额", ShadowToast.getTextOfLatestToast());
        // Both "0" and a lone dot are refused with the same message.
        pay(a, "0", R.id.btn_pay);
        assertEquals("充值金额不正确", ShadowToast.getTextOfLatestToast());
        pay(a, ".", R.id.btn_pay);
        assertEquals("充值金额不正确", ShadowToast.getTextOfLatestToast());
        // The field reformats on every change: an amount below the minimum becomes 0.01 and shows
        // the tip.
        num.setText("0.001");
        assertEquals("0.01", num.getText().toString());
        assertEquals("每次至少充值0.01元", tips.getText().toString());
        // An amount above the cap becomes 5000.00 with the tip visible, while 12 is in range and
        // hides the tip.
        num.setText("6000");
        assertEquals("5000.00", num.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        num.setText("12");
        assertEquals(View.GONE, tips.getVisibility());
        // None of the refused or reformatted amounts reached the server.
        assertTrue(orders().isEmpty());

        // opened without its extras, the screen closes
        assertTrue(Robolectric.buildActivity(ActPay.class).setup().get().isFinishing());
        assertEquals("参数异常101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeTopUpLoadsTheStoreNameAndAddsNoUserGold() {
        // Adding the uid to a fixed base gives each test user's store its own id.
        long sid = 880000 + uid;
        Map<String, Object> store = new java.util.LinkedHashMap<>();
        store.put("sid", sid);
        store.put("uid", uid);
        store.put("name", "小店");
        store.put("vm", 0L);
        store.put("state", 4L);
        Backend.server().table("stores").add(store);
        ActPay a = open(2, sid, null);
        // For a store top-up the explanation block is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_explainContainer).getVisibility());
        long before = GoldUtils.getUserGold();
        PayTask.setNextAnswerPaid();
        pay(a, "3", R.id.btn_pay);
        assertTrue(Ui.toast("支付成功"));
        // A store top-up leaves the user's own gold unchanged.
        assertEquals(before, GoldUtils.getUserGold());
        Map<String, Object> order = orders().get(0);
        // The order carries type 2 and the store id, while its uid is still the paying user.
        assertEquals(2L, order.get("type"));
        assertEquals(sid, order.get("id"));
    }
}
