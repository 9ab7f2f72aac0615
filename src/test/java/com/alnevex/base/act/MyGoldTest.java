/*
 * Drives ActMyGold against the in-process Backend. Each test logs in a new user and seeds or
 * strips that user's gold history on the server. It then opens the screen with a charge flag and
 * waits for the list, which loads asynchronously. A top-up is made by adding an unpaid order row
 * and asking the server to settle it. The charge test also plays the ActPay round trip by
 * answering the started activity with RESULT_PAY_OK, after which the screen reloads its balance
 * and history.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;

import app.util.GoldUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testutil.Backend;
import testutil.Ui;

/** ActMyGold as FmHomeTab3My opens it (after login, "_tag" = the user's charge flag). */
@RunWith(RobolectricTestRunner.class)
public class MyGoldTest {

    /**
     * Id of the user logged in for the current test; paid() writes orders for it and the
     * empty-history test filters by it.
     */
    private long uid;

    @Before
    public void setUp() {
        Backend.server();
        // Makes an eleven-digit phone from the clock: for example 123456789 + 100000000 =
        // 223456789, and /10 gives 22345678, so the phone is 13422345678; a new number per test
        // keeps users apart on the shared server.
        uid = Backend.login("134" + (System.nanoTime() % 100000000 + 100000000L) / 10);
    }

    /** A top-up the provider has confirmed: the server credits it and writes the history row. */
    private void paid(long fen) {
        // The nanoTime suffix gives each call its own order number, which the twelve calls in one
        // loop rely on.
        String no = "T" + System.nanoTime();
        // Type 1 with id equal to uid is a top-up of the user's own gold, the same pair the charge
        // button passes to ActPay; amount is in fen and paid starts at 0.
        Backend.server().table("orders").add(AddressTest.row("orderno", no, "uid", uid, "type", 1L, "id", uid, "amount", fen, "paid", 0L));
        // The assert makes a failed settlement stop the test here rather than later on a row
        // count.
        assertTrue(Backend.server().payOrder(no));
    }

    private static ActMyGold open(int tag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActMyGold.class).putExtras(ActMyGold.buildArgs(tag));
        // setup().visible() runs create through resume and attaches the window, so views can be
        // found and clicked.
        return Robolectric.buildActivity(ActMyGold.class, i).setup().visible().get();
    }

    private static int rows(ListView lv) {
        // Counts data rows only, because the adapter's count includes the list's header views.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    @Test
    public void historyChargeAndInfo() {
        paid(150);
        // Zeroes the local gold value, and the label then shows "0" even though the server holds
        // the top-up and bonus; only the reload after a paid result changes it.
        GoldUtils.setGold(0);
        ActMyGold a = open(1);
        ListView lv = (ListView) a.findViewById(R.id.lv_content);
        // the sign-up bonus and the top-up, newest first
        assertTrue(Backend.await(() -> rows(lv) == 2));
        // The row is built straight from the adapter, so no scrolling or layout is needed; 150 fen
        // shows as +1.5.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("+1.5", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        TextView balance = (TextView) a.findViewById(R.id.tv_goldNum);
        assertEquals("0", balance.getText().toString());

        Ui.click(a, R.id.btn_charge);
        ShadowActivity.IntentForResult charge = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActPay.class.getName(), charge.intent.getComponent().getClassName());
        // The pay screen is asked for a type-1 top-up whose business id is the user himself.
        assertEquals(1, charge.intent.getIntExtra("_type", 0));
        assertEquals(uid, charge.intent.getLongExtra("business_id", 0));
        // The order is settled before the result is delivered, so the reload triggered by
        // RESULT_PAY_OK already sees the third history row.
        paid(50);
        shadowOf(a).receiveResult(charge.intent, ActPay.RESULT_PAY_OK, null);
        assertTrue(Backend.await(() -> "12".equals(balance.getText().toString()) && rows(lv) == 3));

        Ui.click(a, R.id.layout_right);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), info.getComponent().getClassName());
        // Only checks that some extra names the vm.html page, not which key carries it.
        assertTrue(info.getExtras().toString().contains("vm.html"));
    }

    @Test
    public void pagedHistoryWithoutChargeButton() {
        // Twelve top-ups of 1 to 12 fen plus the sign-up bonus make 13 rows, more than the first
        // page of 10.
        for (int k = 1; k <= 12; k++) paid(k);
        ActMyGold a = open(0);
        assertEquals(View.GONE, a.findViewById(R.id.btn_charge).getVisibility());
        ListView lv = (ListView) a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> rows(lv) == 10));
        // Selecting the last adapter position scrolls to the end of the list, which makes the
        // screen request the next page.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        // 10 rows from the first page plus the remaining 3.
        assertTrue(Backend.await(() -> rows(lv) == 13));
    }

    @Test
    public void emptyHistoryShowsOnePlaceholder() {
        // Drops every history row of this user, the sign-up bonus included; rows without a uid are
        // left alone.
        Backend.server().table("vmlog").removeIf(l -> l.get("uid") != null && uid == ((Number) l.get("uid")).longValue());
        ActMyGold a = open(1);
        ListView lv = (ListView) a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> rows(lv) == 1));
        // With no history the adapter still holds one item, a placeholder view, so rows() is 1.
        assertTrue(lv.getAdapter().getView(1, null, lv) instanceof com.alnevex.base.view.CommonEmptyView);
    }

    @Test
    public void lateAnswerToAClosedScreenDoesNothing() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActMyGold.class).putExtras(ActMyGold.buildArgs(1));
        ActMyGold a;
        synchronized (Backend.server()) { // the backend answers once the user has left the screen
            // Create through destroy runs as one chain while the server is locked, so the screen
            // is gone before any reply.
            a = Robolectric.buildActivity(ActMyGold.class, i).setup().pause().stop().destroy().get();
        }
        // Takes the adapter's item list by reflection before the reply arrives, so the await below
        // sees items added after destroy.
        List<?> items = ReflectionHelpers.<app.adapter.BaseListAdapter<?>>getField(a, "adapter").getItems();
        assertTrue(Backend.await(() -> !items.isEmpty())); // the history has come in, after the screen closed
    }
}
