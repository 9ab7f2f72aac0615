/*
 * Tests the won-prize list and a prize's detail screen against the Backend's harvests table. Each
 * test logs in a fresh user, and prize() adds rows for that uid with a type, a getmode and a
 * state. The tests use getmode 2 for delivery, 1 for pickup and 3 for an online prize. detail()
 * opens one prize and waits for its state text. confirm() presses a button, accepts its dialog and
 * waits for the reloaded state.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.AddressBean;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testutil.Backend;
import testutil.Ui;

/** Prizes won: ActMyHarvestList from the "my" tab, and ActHarvestDetail as the list opens it. */
@RunWith(RobolectricTestRunner.class)
public class HarvestTest {

    private long uid;

    @Before
    public void setUp() {
        Backend.server();
        // Builds an 11-digit number per run: nanoTime % 100000000 + 100000000 lies in
        // 100000000..199999999, and dividing by 10 leaves eight digits. For example, 23456789
        // gives 123456789, then 12345678, so "13612345678".
        uid = Backend.login("136" + (System.nanoTime() % 100000000 + 100000000L) / 10);
    }

    /**
     * The map is added to the table as is and returned, so a test can later read fields the
     * backend writes into it, such as addrid or note.
     */
    private Map<String, Object> prize(long id, long type, long getmode, long state) {
        Map<String, Object> h = AddressTest.row("harvestid", id, "uid", uid, "type", type, "link_id", 1L, "link_period", 0L,
                "title", "奖品", "icon", "img/p.png", "getmode", getmode, "state", state, "showed", 0L, "createtime", 1L, "sid", 1L);
        Backend.server().table("harvests").add(h);
        return h;
    }

    private static ActHarvestDetail detail(long id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActHarvestDetail.class).putExtras(ActHarvestDetail.createArguments(id));
        ActHarvestDetail d = Robolectric.buildActivity(ActHarvestDetail.class, i).setup().visible().get();
        // Text in tv_state marks the prize as loaded.
        assertTrue(Backend.await(() -> ((TextView) d.findViewById(R.id.tv_state)).getText().length() > 0));
        return d;
    }

    /** Taps a button and confirms its dialog; the screen reloads into the given state. */
    private static void confirm(Activity d, int button, String state) {
        Ui.click(d, button);
        // The latest dialog is the one the tap just opened; its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(Backend.await(() -> state.equals(((TextView) d.findViewById(R.id.tv_state)).getText().toString())));
    }

    @Test
    public void listOpensAPrizeAndReloadsOnItsResult() {
        // State 5 is shown as expired and ignores taps; state 1 opens its detail for a result.
        prize(7101, 2, 2, 5);
        prize(7102, 2, 2, 1);
        ActMyHarvestList a = Robolectric.buildActivity(ActMyHarvestList.class).setup().visible().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 2));
        View expired = lv.getAdapter().getView(0, null, lv);
        assertEquals("已过期", ((TextView) expired.findViewById(R.id.tv_state)).getText().toString());
        lv.performItemClick(expired, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(7102L, open.getLongExtra("harvestid", 0));
        // Added before the result is delivered, so a count of three can only come from a reload
        // triggered by RESULT_OK.
        prize(7103, 1, 1, 1);
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 3));
    }

    @Test
    public void detailWithoutAPrizeCloses() {
        // Built with no extras, the screen finishes during onCreate; mCalled shows super.onCreate
        // still ran.
        ActHarvestDetail d = Robolectric.buildActivity(ActHarvestDetail.class).create().get();
        assertTrue(d.isFinishing());
        assertTrue(ReflectionHelpers.<Boolean>getField(d, "mCalled")); // else the platform throws SuperNotCalledException
    }

    @Test
    public void deliveryNeedsAnAddress() {
        Map<String, Object> h = prize(7201, 2, 2, 1);
        ActHarvestDetail d = detail(7201);
        // With no address chosen, the confirm button is disabled and a tap only shows a toast.
        assertFalse(d.findViewById(R.id.btn_address_sure).isEnabled());
        Ui.click(d, R.id.btn_address_sure);
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());

        // An address row for this user must exist before the picker's result is handled, because
        // the screen then shows it.
        AddressTest.address(uid, 5201);
        Ui.click(d, R.id.btn_update_address);
        ShadowActivity.IntentForResult choose = shadowOf(d).getNextStartedActivityForResult();
        assertTrue(choose.intent.getBooleanExtra("_isChoose", false));
        AddressBean picked = new AddressBean();
        picked.setAddrid(5201);
        // The picker returns an AddressBean in _obj that carries only the address id; after
        // confirming, the backend stores that id on the prize row.
        shadowOf(d).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("_obj", picked));
        confirm(d, R.id.btn_address_sure, "等待发货");
        assertEquals(5201L, h.get("addrid"));
        assertEquals("张三", ((TextView) d.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void storePickupIsConfirmedThenShown() {
        ActHarvestDetail d = detail((Long) prize(7401, 1, 1, 1).get("harvestid"));
        assertTrue(((TextView) d.findViewById(R.id.tv_arrive_address)).getText().toString().startsWith("人民路12号"));
        // Confirming a pickup moves the prize to 待晒单, where the top-right entry opens the publish
        // screen for a result.
        confirm(d, R.id.btn_arrive_sure, "待晒单");
        Ui.click(d, R.id.layout_right);
        ShadowActivity.IntentForResult show = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(ActPublishShow.class.getName(), show.intent.getComponent().getClassName());
        // RESULT_PUBLISHED switches the state to 已完成 at once, with no reload wait. The screen then
        // finishes with RESULT_OK, which is the result the list reloads on.
        shadowOf(d).receiveResult(show.intent, ActPublishShow.RESULT_PUBLISHED, null);
        assertEquals("已完成", ((TextView) d.findViewById(R.id.tv_state)).getText().toString());
        d.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // Tapping the prize item opens the crowd-funding detail it came from.
        Ui.click(d, R.id.hv_harvest_item);
        assertEquals(ActCrowdFundingDetail.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlinePrizeTakesARemark() {
        Map<String, Object> h = prize(7301, 2, 3, 1);
        ActHarvestDetail d = detail(7301);
        EditText remark = (EditText) d.findViewById(R.id.et_onlineRemark);
        assertEquals("请输入兑奖所需的账号信息", remark.getHint().toString());
        Ui.click(d, R.id.btn_onlineRemarkSure);
        // An empty remark is refused with a toast; a filled one is stored as the row's note.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        remark.setText("QQ 10001");
        confirm(d, R.id.btn_onlineRemarkSure, "等待发货");
        assertEquals("QQ 10001", h.get("note"));
    }
}
