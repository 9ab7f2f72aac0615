/*
 * Checks the store owner's screens under Robolectric: ActBusinessHome, ActEditBusiness,
 * ActMyAccount, ActExpenseRecord and ActVerifying. Each test gets a logged-in user with a store
 * from Biz.store and may add bill rows to the server's vmlog table through bill. It then builds
 * the screen and waits with Backend.await for loaded values. Activities started for a result are
 * answered through Biz.answer with a result code and data, as Android would. memos reads a list's
 * rows as one string, so both content and order are asserted in a single comparison.
 */
package com.alnevex.base.act.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.act.ActEditText;
import com.alnevex.base.act.ActExpenseRecord;
import com.alnevex.base.act.ActMyAccount;
import com.alnevex.base.act.ActPay;
import com.alnevex.base.act.ActUpdatePwd;
import com.alnevex.base.act.ActVerifying;
import com.alnevex.base.http.entity.ExpenseRecordBean;
import com.alnevex.base.view.CustomCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testutil.Backend;
import testutil.Ui;

/** The store's home, its editing, its account and bill, and the review-status page. */
@RunWith(RobolectricTestRunner.class)
public class StoreAccountTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Adds one vmlog row for store s, dated daysAgo whole days before now in epoch seconds. flag
     * is 1 for a positive amount and 2 otherwise, so -500 gives 2.
     */
    private static void bill(Map<String, Object> s, long vm, String memo, long daysAgo) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("sid", s.get("sid"));
        row.put("ts", System.currentTimeMillis() / 1000 - daysAgo * 86400);
        row.put("vm", vm);
        row.put("memo", memo);
        row.put("flag", vm > 0 ? 1L : 2L);
        Backend.server().table("vmlog").add(row);
    }

    private static String memos(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Skips header and footer views so only bill rows are read, each followed by ';'. An empty
        // list gives an empty string.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            b.append(((ExpenseRecordBean) lv.getItemAtPosition(i)).getMemo()).append(';');
        }
        return b.toString();
    }

    @Test
    public void homeShowsNameAndBalanceAndOpensItsEntries() {
        Map<String, Object> s = Biz.store("13922220001", 4);
        ActBusinessHome a = Robolectric.buildActivity(ActBusinessHome.class).setup().get();
        TextView money = a.findViewById(R.id.tv_money);
        // The store row holds vm 100000, and the screen shows it as 1000.00, that is divided by
        // 100 with two decimals.
        assertTrue(Backend.await(() -> "账户余额:￥1000.00".equals(money.getText().toString())));
        assertEquals(s.get("name"), ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // Each entry is paired by index with the screen it must open.
        int[] ids = {R.id.ll_discount, R.id.ll_red_package, R.id.ll_crowdFounding, R.id.ll_account};
        Class<?>[] opens = {ActBusinessDiscountList.class, ActRedPacketsList.class, ActSecKillActivityList.class, ActMyAccount.class};
        for (int i = 0; i < ids.length; i++) {
            Ui.click(a.findViewById(ids[i]));
            assertEquals(opens[i].getName(), Biz.started());
        }
        // The title bar's right button opens the editor for a result with request code 100.
        Ui.click(a.findViewById(R.id.layout_right));
        assertEquals(100, shadowOf(a).peekNextStartedActivityForResult().requestCode);
    }

    @Test
    public void editingChangesPhoneAndIconAndOpensThePassword() throws Exception {
        Map<String, Object> s = Biz.store("13922220002", 4);
        ActBusinessHome home = Robolectric.buildActivity(ActBusinessHome.class).setup().get();
        // Waits for the name to be filled before opening the editor.
        Backend.await(() -> ((TextView) home.findViewById(R.id.tv_name)).length() > 0);
        Ui.click(home.findViewById(R.id.layout_right));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        ActEditBusiness a = Robolectric.buildActivity(ActEditBusiness.class, edit).setup().get();
        TextView phone = a.findViewById(R.id.tv_business_phone);
        assertEquals("13900001111", phone.getText().toString());

        // The phone row opens ActEditText, whose answer comes back under the content key.
        Ui.click(a.findViewById(R.id.ll_business_phone));
        assertEquals(ActEditText.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Biz.answer(a, Activity.RESULT_OK, Biz.extra("content", "abc"));
        // "abc" is refused with an invalid-number toast. A valid number then updates both the
        // screen and the store row on the server.
        assertTrue(Ui.toast("非法号码，请重新输入"));
        Ui.click(a.findViewById(R.id.ll_business_phone));
        Biz.answer(a, Activity.RESULT_OK, Biz.extra("content", "13800138000"));
        assertTrue(Backend.await(() -> "13800138000".equals(phone.getText().toString())));
        assertEquals("13800138000", s.get("phone"));

        // The logo opens the camera, which answers with result code 1004 and the file under
        // photo_path.
        Ui.click(a.findViewById(R.id.iv_business_logo));
        Biz.answer(a, 1004, Biz.extra("photo_path", Biz.photo()));
        // The expected name comes from AppUtil.getImageUrl for this store id. Only '/' plus that
        // name is compared with the end of the saved icon.
        String icon = "store/" + AppUtil.getImageUrl(1, (Long) s.get("sid"), true);
        assertTrue(Backend.await(() -> s.get("icon") != null));
        assertTrue(s.get("icon").toString().endsWith(icon.substring(icon.indexOf('/'))));

        // The password row opens the password screen flagged as the store's password.
        Ui.click(a.findViewById(R.id.ll_business_code));
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("is_business_pass", false));
        // After the changes, finishing hands RESULT_OK back to the caller.
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void accountShowsTheBillAndReloadsAfterARecharge() {
        Map<String, Object> s = Biz.store("13922220003", 4);
        bill(s, -500, "发红包", 0);
        // buildArgs passes the store id, name and the raw balance; 100000 shows as 1000.00.
        Intent in = new Intent().putExtras(ActMyAccount.buildArgs((Long) s.get("sid"), "小店", 100000L));
        ActMyAccount a = Robolectric.buildActivity(ActMyAccount.class, in).setup().get();
        ListView lv = a.findViewById(R.id.lv_content);
        assertEquals("1000.00", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(Backend.await(() -> memos(lv).equals("发红包;")));

        // Recharge opens ActPay with _type 2.
        Ui.click(a.findViewById(R.id.tv_recharge));
        Intent pay = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(ActPay.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("_type", 0));
        // The server's balance and bill change before the pay screen answers. The reload after
        // result code 90011 must therefore show 1500.00 and put the new row first.
        s.put("vm", 150000L);
        bill(s, 50000, "充值", 0);
        Biz.answer(a, 90011, null);
        assertTrue(Backend.await(() -> "1500.00".equals(((TextView) a.findViewById(R.id.tv_balance)).getText().toString())));
        assertTrue(Backend.await(() -> memos(lv).equals("充值;发红包;")));

        Ui.click(a.findViewById(R.id.tv_moreRecord));
        assertEquals(ActExpenseRecord.class.getName(), Biz.started());
        // Cash-out only shows a coming-soon toast.
        Ui.click(a.findViewById(R.id.tv_cash));
        assertTrue(Ui.toast("功能即将开放"));
    }

    @Test
    public void expenseRecordShowsTheBillOfTheChosenDay() {
        Map<String, Object> s = Biz.store("13922220004", 4);
        bill(s, -300, "今天", 0);
        bill(s, -700, "前天", 2);
        // The record screen starts on today, so only today's row is listed.
        ActExpenseRecord a = Robolectric.buildActivity(ActExpenseRecord.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> memos(lv).equals("今天;")));
        // Two clicks on fl_previousMonth reach the day two days back, where only that day's row is
        // listed.
        Ui.click(a.findViewById(R.id.fl_previousMonth));
        Ui.click(a.findViewById(R.id.fl_previousMonth));
        assertTrue(Backend.await(() -> memos(lv).equals("前天;")));

        // The date opens a calendar dialog, and picking today there brings back today's row.
        Ui.click(a.findViewById(R.id.tv_date));
        CustomCalendar cal = ShadowDialog.getLatestDialog().findViewById(R.id.cc_calendar);
        // Showing the current month and laying the calendar out at 700x700 gives seven 100-pixel
        // columns, with the dates starting one row down.
        cal.showCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, 700);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // today's index in the month grid: the weekday offset of the 1st (Sunday 0) plus day of
        // month minus one. For example, a month starting on Wednesday (offset 3) gives cell 12 on
        // the 10th.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        // Centre of that cell. For cell 12, x = (5 + 0.5) * 100 = 550 and y = (1 + 1.5) * 100 =
        // 250.
        float x = (cell % 7 + 0.5f) * 100, y = (cell / 7 + 1.5f) * 100;
        // A down and an up at the same point make a tap on that day.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_calendarBtSel).performClick();
        assertTrue(Backend.await(() -> memos(lv).equals("今天;")));
    }

    @Test
    public void reviewStatusPageOpensFromItsManifestEntry() {
        // Built without extras, the review-status page still opens and sets its title.
        ActVerifying a = Robolectric.buildActivity(ActVerifying.class).setup().get();
        assertEquals("审核状态", ((TextView) a.findViewById(R.id.tv_title_bar)).getText().toString());
    }
}
