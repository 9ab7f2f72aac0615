/*
 * Tests the address list (ActAddressList) in manage and choose modes, and the form (ActAddAddress)
 * for adding, editing and deleting. Each test logs in a new number, so the only addresses are
 * those it seeds with `address`. `list` opens the list and waits until it shows at least one
 * address, so a seeded row must exist first. `form` opens the form from the intent the list or a
 * test supplies, `chooseRegion` answers the city picker, and `mine` reads this user's rows
 * straight from the backend.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.AddressBean;

import java.util.LinkedHashMap;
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

/** The address book as FmHomeTab3My (manage) and ActHarvestDetail (choose) open it, and ActAddAddress. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private long uid;

    @Before
    public void setUp() {
        Backend.server();
        // Derives a new 11-digit number per test: for example, nanoTime % 100000000 = 23456789
        // gives 123456789, then /10 gives 12345678, so the number is "13712345678".
        uid = Backend.login("137" + (System.nanoTime() % 100000000 + 100000000L) / 10);
    }

    /**
     * Pairs alternating arguments into an ordered map; the keys must be Strings and the count
     * even, or the cast or the index throws.
     */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> address(long uid, long addrid) {
        // The ids are boxed as Long, which `mine` needs, because Long.equals never matches an
        // Integer.
        Map<String, Object> a = row("addrid", addrid, "uid", uid, "name", "张三", "phone", "13800000000", "province", "广东",
                "city", "深圳", "address", "南山路1号", "flag", true, "time", 1L);
        Backend.server().table("addresses").add(a);
        return a;
    }

    private List<Map<String, Object>> mine() {
        return Backend.server().table("addresses").stream().filter(a -> a.get("uid").equals(uid)).toList();
    }

    private static ListView list(Bundle args) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActAddressList.class).putExtras(args);
        ListView lv = (ListView) Robolectric.buildActivity(ActAddressList.class, i).setup().visible().get().findViewById(R.id.lv_content);
        // Waiting for a non-empty adapter means the list request has answered. With no address for
        // the user, this times out and fails the test.
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() > 0));
        return lv;
    }

    private static ActAddAddress form(Intent started) {
        return Robolectric.buildActivity(ActAddAddress.class, started).setup().get();
    }

    private static void type(Activity a, String user, String phone) {
        ((TextView) a.findViewById(R.id.ed_user)).setText(user);
        ((TextView) a.findViewById(R.id.ed_phone)).setText(phone);
    }

    /** ActChooseCity answers "province city" under "content". */
    static void chooseRegion(Activity a, String region) {
        Ui.click(a, R.id.tv_address);
        // The form starts the city picker for result; the test answers with the "province city"
        // string in place of the picker.
        Intent city = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActChooseCity.class.getName(), city.getComponent().getClassName());
        shadowOf(a).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("content", region));
    }

    @Test
    public void manageAddsEditsAndDeletes() {
        address(uid, 5001);
        ListView lv = list(ActAddressList.buildTagArguments("地址管理"));
        Activity a = (Activity) lv.getContext();
        View item = lv.getAdapter().getView(0, null, lv);
        // A list row joins province, city and detail address without separators.
        assertEquals("广东深圳南山路1号", ((TextView) item.findViewById(R.id.tv_address)).getText().toString());

        Ui.click(a, R.id.layout_right);
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        ActAddAddress f = form(add);
        type(f, "李四", "13900001111");
        chooseRegion(f, "浙江 杭州");
        ((TextView) f.findViewById(R.id.ed_address)).setText("西湖路2号");
        Ui.click(f, R.id.btn_save);
        assertTrue(Backend.await(f::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // The new address is expected second, after the seeded one.
        assertEquals("杭州", mine().get(1).get("city"));
        // Passing the form's result back to the list makes it reload and show both addresses.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 2));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_edit).performClick();
        ActAddAddress e = form(shadowOf(a).getNextStartedActivityForResult().intent);
        // The edit form shows the stored region in the same "province city" form that was chosen.
        assertEquals("浙江 杭州", ((TextView) e.findViewById(R.id.tv_address)).getText().toString());
        Ui.click(e, R.id.tv_delete);
        assertTrue(Backend.await(e::isFinishing));
        assertEquals(1, mine().size());
    }

    @Test
    public void chooseModeReturnsTheTappedAddress() {
        address(uid, 5002);
        ListView lv = list(ActAddressList.buildArguments("选择地址", true));
        // In choose mode, tapping a row finishes the list and returns that address as "_obj".
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Activity a = (Activity) lv.getContext();
        assertTrue(a.isFinishing());
        assertEquals(5002, ((AddressBean) shadowOf(a).getResultIntent().getParcelableExtra("_obj")).getAddrid());
    }

    @Test
    public void formRulesAndAnAddressInUseStays() {
        ActAddAddress f = form(new Intent(RuntimeEnvironment.getApplication(), ActAddAddress.class));
        // Each step fills in one more field, so the save click triggers the next rule in turn:
        // name, phone present, phone valid, region.
        String[][] steps = {{"", "", "请输入收货人"}, {"王五", "", "请输入11位手机号"}, {"王五", "12345", "手机号非法"},
                {"王五", "13900002222", "请输入所在地区"}};
        for (String[] s : steps) {
            type(f, s[0], s[1]);
            Ui.click(f, R.id.btn_save);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        chooseRegion(f, "广东 广州");
        Ui.click(f, R.id.btn_save);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // No step saves anything, so none of the checks reach the server.
        assertTrue(mine().isEmpty());

        // a prize waiting for delivery to this address keeps it
        Map<String, Object> inUse = address(uid, 5004);
        // This is the pending-delivery prize referencing address 5004, as the comment above
        // describes.
        Backend.server().table("harvests").add(row("harvestid", 7004L, "uid", uid, "addrid", 5004L, "state", 2L, "getmode", 2L));
        AddressBean bean = new AddressBean();
        bean.setAddrid(5004);
        // The form needs only the address id to attempt a delete.
        ActAddAddress d = form(new Intent(RuntimeEnvironment.getApplication(), ActAddAddress.class).putExtras(ActAddAddress.buildArguments(bean)));
        Ui.click(d, R.id.tv_delete);
        assertTrue(Backend.await(() -> "该地址有待收货的奖品，不能删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(d.isFinishing());
        // The refusal comes from the server after the request, so the form stays open and the same
        // row is still stored.
        assertTrue(mine().contains(inUse));
    }
}
