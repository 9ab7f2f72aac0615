/*
 * Tests exchanging gold for goods: ActConvertThing shows the item and enables exchange only when
 * the balance covers it, and ActConvertAddress takes a delivery address and quantity and submits
 * the exchange. `setUp` logs in a new user and keeps that user's backend row, so tests can change
 * the server's balance directly. `balance` sets the server and app balances together.
 * `LoadingWebView` completes each page load, because ActConvertThing reveals its button only after
 * the page has loaded.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.GoodsInfoBean;

import app.util.GoldUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import testutil.Backend;
import testutil.Ui;

/** Exchanging goods for gold: ActConvertThing (reached through its manifest entry) and ActConvertAddress. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConvertTest.LoadingWebView.class)
public class ConvertTest {

    private Map<String, Object> user;

    @Before
    public void setUp() {
        Backend.server();
        // Same 11-digit scheme as AddressTest, with the 135 prefix.
        long uid = Backend.login("135" + (System.nanoTime() % 100000000 + 100000000L) / 10);
        // Keeps the live map from the users table, so a `put` on it changes what the server reads.
        user = Backend.server().table("users").stream().filter(u -> u.get("uid").equals(uid)).findFirst().get();
    }

    /** The balance as user_get_info leaves it, on the server and in the app. */
    private void balance(long vm) {
        user.put("vm", vm);
        GoldUtils.setGold(vm);
    }

    private static GoodsInfoBean goods(long spid, long vm) {
        GoodsInfoBean g = new GoodsInfoBean();
        g.setSpid(spid);
        g.setName("定制马克杯");
        g.setImg("img/sp1.png");
        g.setVm(vm);
        return g;
    }

    /** A WebView that finishes each page it is given, as a device's does; Robolectric's calls no client by default. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Fires the page-finished client callbacks, then records the load through super so the
            // test can still read back the HTML.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /** The goods page as its manifest entry starts it with a goods item: the page loads, then the button shows. */
    private static View convertButtonAfterLoad(GoodsInfoBean g) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActConvertThing.class).putExtras(ActConvertThing.buildArguments(g));
        ActConvertThing a = Robolectric.buildActivity(ActConvertThing.class, i).setup().get();
        View convert = a.findViewById(R.id.btn_convert);
        assertEquals(View.VISIBLE, convert.getVisibility());
        String page = shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        // The page HTML must carry the name, image path and price formatted by GoldUtils followed
        // by 金币.
        assertTrue(page, page.contains("定制马克杯") && page.contains("img/sp1.png") && page.contains(GoldUtils.formatGold(g.getVm()) + "金币"));
        return convert;
    }

    private static TextView text(ActConvertAddress a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void goodsPageOffersTheExchangeOnlyWhenTheBalanceCoversIt() {
        balance(1000);
        View convert = convertButtonAfterLoad(goods(41, 800));
        assertTrue(convert.isEnabled());
        convert.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActConvertAddress.class.getName(), next.getComponent().getClassName());
        assertEquals(41, ((GoodsInfoBean) next.getSerializableExtra("_obj")).getSpid());
        // The goods page hands the next screen the balance it had, 1000, under "_vm".
        assertEquals(1000, next.getLongExtra("_vm", 0));

        balance(500);
        // A fresh page with 500 against a price of 800 keeps the button disabled.
        assertFalse(convertButtonAfterLoad(goods(41, 800)).isEnabled());
    }

    @Test
    public void exchangeChecksTheCostAndUpdatesTheBalance() {
        balance(1200);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActConvertAddress.class).putExtras(ActConvertAddress.buildArguments(goods(42, 500), 1200));
        ActConvertAddress a = Robolectric.buildActivity(ActConvertAddress.class, i).setup().get();
        assertEquals("500", text(a, R.id.tv_total_gold).getText().toString());
        text(a, R.id.ed_user).setText("张三");
        text(a, R.id.ed_phone).setText("13800000000");
        AddressTest.chooseRegion(a, "广东 深圳");
        Ui.click(a, R.id.btn_convert);
        // Name, phone and region are set, so the missing detail address is the only error left.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        text(a, R.id.ed_address).setText("南山路1号");
        for (int k = 0; k < 2; k++) Ui.click(a, R.id.iv_add);
        // Two additions make three items at 500 each, 1500, which exceeds the 1200 balance, so the
        // app refuses without a request.
        assertEquals("1500", text(a, R.id.tv_total_gold).getText().toString());
        Ui.click(a, R.id.btn_convert);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());

        Ui.click(a, R.id.iv_less);
        // One removal leaves two items for 1000, within the app's 1200.
        assertEquals("共2个物品", text(a, R.id.tv_num_hint).getText().toString());
        // Only the server sees 900, less than 1000, so the request goes out and the server's own
        // refusal is shown, while the app balance stays 1200.
        user.put("vm", 900L);
        Ui.click(a, R.id.btn_convert);
        assertTrue(Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1200L, GoldUtils.getUserGold());

        user.put("vm", 1200L);
        Ui.click(a, R.id.btn_convert);
        assertTrue(Backend.await(a::isFinishing));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> swap = Backend.server().table("swaps").stream().filter(s -> s.get("uid").equals(user.get("uid"))).findFirst().get();
        assertEquals(2L, swap.get("count"));
        assertEquals("深圳", swap.get("city"));
        // On success the server and app balances both become 1200 − 1000 = 200.
        assertEquals(200L, user.get("vm"));
        assertEquals(200L, GoldUtils.getUserGold());
        // Takes the last gold-change broadcast. Its "_vm" is 1000, the amount spent, not the 200
        // left.
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(b -> "com.alnevex.base.action.user.gold_change".equals(b.getAction())).reduce((x, y) -> y).get();
        assertEquals(1000L, changed.getLongExtra("_vm", 0));
    }
}
