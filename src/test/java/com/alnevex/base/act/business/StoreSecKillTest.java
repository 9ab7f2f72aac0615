/*
 * Drives a store's flash-sale screens against the shared backend: the list of applications, the
 * product picker and the application form. apply() seeds applications straight into the backend's
 * applies table. The form tests reach a filled form through formWithProduct(), startIn() and
 * addPicture(), which click the views a user would and answer the pickers. Assertions then read
 * toasts, dialogs, started activities and the applies and store rows.
 */
package com.alnevex.base.act.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActZeroSecKillDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testutil.Backend;
import testutil.Ui;

/** Flash-sale applications: the list, the product pick and the application form. */
@RunWith(RobolectricTestRunner.class)
public class StoreSecKillTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Seeds one application whose fields depend on state. applyid is 900 plus the state, so states
     * 1 to 3 give ids 901 to 903. Only state 2 gets sktid 1 and only state 3 a refusal msg. The
     * price 3000 shows as ￥30.00, so it is in hundredths.
     */
    private static void apply(Map<String, Object> s, long state) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("applyid", 900L + state);
        a.put("sid", s.get("sid"));
        a.put("productid", 51L);
        a.put("title", "单品咖啡");
        a.put("price", 3000L);
        a.put("state", state);
        a.put("sktid", state == 2 ? 1L : 0L);
        a.put("msg", state == 3 ? "图片不符" : "");
        Backend.server().table("applies").add(a);
    }

    /** Opens the application form with the product picked on its list, as the user does. */
    private static ActApplySecKillActivity formWithProduct() {
        ActApplySecKillActivity a = Robolectric.buildActivity(ActApplySecKillActivity.class).setup().get();
        Ui.click(a.findViewById(R.id.tl_selProduct));
        // Only the request is checked here; the picker is then built on its own rather than from
        // that intent.
        assertEquals(ActSelSecKillProductList.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ActSelSecKillProductList sel = Robolectric.buildActivity(ActSelSecKillProductList.class).setup().get();
        ListView lv = sel.findViewById(R.id.lv_content);
        // At least two products must load before the first one is picked.
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() >= 2));
        lv.performItemClick(null, 0, 0);
        // Picking finishes the picker, and the form then shows the product's price.
        assertTrue(sel.isFinishing());
        assertEquals("￥30.00", ((TextView) a.findViewById(R.id.tv_totalPrice)).getText().toString());
        return a;
    }

    /** Picks a start day in the form's date-time dialog, the given number of days ahead, at the current time. */
    private static void startIn(ActApplySecKillActivity a, int days) {
        Ui.click(a.findViewById(R.id.ll_startTimeContainer));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the DatePicker as its first child. Only the date is changed, so
        // the time part stays at the current time.
        DatePicker dp = (DatePicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button so the form holds the chosen start before
        // the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static void addPicture(ActApplySecKillActivity a) throws Exception {
        Ui.click(a.findViewById(R.id.iv_addPic));
        String photo = Biz.photo();
        // The picture is answered on request code 1004 with a photo_path extra.
        Biz.answer(a, 1004, Biz.extra("photo_path", photo));
        StoreDiscountTest.photoTaken(photo);
    }

    @Test
    public void listShowsTheApplicationsAndOpensThemByState() {
        Map<String, Object> s = Biz.store("13944440001", 4);
        apply(s, 1);
        apply(s, 2);
        apply(s, 3);
        ActSecKillActivityList a = Robolectric.buildActivity(ActSecKillActivityList.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_content);
        // Footer views count in the adapter, so they are subtracted to compare only the three
        // seeded rows.
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 3));
        // Rows follow the seed order. The state 1 row starts nothing, the state 2 row opens the
        // zero flash-sale detail, and the state 3 row reopens the form for a result.
        lv.performItemClick(null, 0, 0);
        assertNull(Biz.started());
        lv.performItemClick(null, 1, 0);
        assertEquals(ActZeroSecKillDetail.class.getName(), Biz.started());
        lv.performItemClick(null, 2, 0);
        // The reopened form is built from the intent the list started and shows the seeded
        // product's price.
        ActApplySecKillActivity again = Robolectric.buildActivity(ActApplySecKillActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("￥30.00", ((TextView) again.findViewById(R.id.tv_totalPrice)).getText().toString());
        // layout_right starts a new application for a result on request code 10001.
        Ui.click(a.findViewById(R.id.layout_right));
        assertEquals(10001, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void applyingSendsProductStartTimeAndPictures() throws Exception {
        Map<String, Object> s = Biz.store("13944440002", 4);
        ActApplySecKillActivity a = formWithProduct();
        // Two days ahead passes the 24-hour rule, so the first refusal is the missing picture.
        startIn(a, 2);
        Ui.click(a.findViewById(R.id.btn_apply));
        assertTrue(Ui.toast("请至少选择一张广告图片"));
        addPicture(a);
        Ui.click(a.findViewById(R.id.btn_apply));
        // Biz.confirm() accepts the dialog raised by the apply click.
        Biz.confirm();
        assertTrue(Ui.toast("申请成功"));
        assertEquals(-1, shadowOf(a).getResultCode());
        Map<String, Object> ap = Backend.server().table("applies").stream().filter(m -> s.get("sid").equals(m.get("sid"))).findFirst().get();
        assertEquals(51L, ((Number) ap.get("productid")).longValue());
        assertEquals(1, ((List<?>) ap.get("imgs")).size());
        // vm is the store balance in hundredths (1000 shows as 10.00 in the next test); 97000 is
        // the balance read back after this apply.
        assertEquals(97000L, s.get("vm"));
    }

    @Test
    public void applyingRefusesAnEarlyStartAndSendsAShortBalanceToRecharge() throws Exception {
        Map<String, Object> s = Biz.store("13944440003", 4);
        // A balance of 1000 hundredths, shown as 10.00, is too little for the apply.
        s.put("vm", 1000L);
        ActApplySecKillActivity a = formWithProduct();
        addPicture(a);
        // Day 0 at the current time is under 24 hours ahead, so the start is refused before the
        // balance is checked.
        startIn(a, 0);
        Ui.click(a.findViewById(R.id.btn_apply));
        assertTrue(Ui.toast("请选择24小时之后的时间"));
        startIn(a, 2);
        Ui.click(a.findViewById(R.id.btn_apply));
        assertEquals("店铺余额(10.00元)不足，现在去充值？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        Biz.confirm();
        // Confirming the recharge prompt opens ActPay for a result, with _type 2, on request code
        // 99.
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActPay.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(2, pay.intent.getIntExtra("_type", 0));
        assertEquals(99, pay.requestCode);
    }
}
