/*
 * Drives the crowd-funding screens under Robolectric against the in-process Backend. Tests read
 * its tables for expected values and sometimes edit a row to move a period along. The
 * detail-screen helpers (login, detail, popup, confirm, row, num) come from
 * ActCrowdFundingDetailTest, so a test logs in, opens a detail and buys through the same path used
 * there. open() and tapRow() are the shared steps for every list: build a screen, wait until its
 * list has loaded and laid out rows, then tap a row and inspect the Intent it starts.
 */
package com.alnevex.base.act;

import static com.alnevex.base.act.ActCrowdFundingDetailTest.detail;
import static com.alnevex.base.act.ActCrowdFundingDetailTest.confirm;
import static com.alnevex.base.act.ActCrowdFundingDetailTest.num;
import static com.alnevex.base.act.ActCrowdFundingDetailTest.popup;
import static com.alnevex.base.act.ActCrowdFundingDetailTest.row;
import static com.alnevex.base.act.ActCrowdFundingDetailTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.click;
import static testutil.Ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import testutil.Backend;

/** The draw of a full period, and the lists: all items, who joined, past winners, my records. */
@RunWith(RobolectricTestRunner.class)
public class CrowdFundingListsTest {

    @Before
    public void setUp() {
        Backend.server();
        // Butter Knife's debouncing listener keeps a static flag that a click clears and only a
        // posted task sets again. Forcing it back to true before each test keeps a leftover from
        // an earlier test from swallowing the first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Waits for both a non-empty adapter and at least one child view. tapRow takes the row view
     * from getChildAt, which returns null before layout.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent, int listId) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0));
        return a;
    }

    /**
     * pos indexes both the laid-out children and the adapter, so it names the same row only while
     * the list is scrolled to its top, as it is right after open().
     */
    static void tapRow(Activity a, int listId, int pos) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        list.performItemClick(list.getChildAt(pos), pos, list.getAdapter().getItemId(pos));
    }

    @Test
    public void listShowsItemsOpensTheDetailAndRecordsAfterLogin() {
        // The list screen opens with no Intent; its backend holds four items, and the first row is
        // expected to carry cfid 1.
        ActCrowdFundingList l = open(ActCrowdFundingList.class, null, R.id.cv_gridViewWithHeaderAndFooter);
        assertEquals(4, ((AdapterView<?>) l.findViewById(R.id.cv_gridViewWithHeaderAndFooter)).getAdapter().getCount());
        tapRow(l, R.id.cv_gridViewWithHeaderAndFooter, 0);
        Intent d = shadowOf(l).getNextStartedActivity();
        assertEquals(1L, d.getLongExtra("cfid", 0));
        // The period extra must match the actperiod column of the cfa row with cfid 1, the item's
        // current period.
        assertEquals(num("cfa", "cfid", 1, "actperiod"), d.getIntExtra("period", 0));

        // The top-right entry depends on login: logged out it starts ActLogin, and after login()
        // the same tap starts the records list.
        assertTrue(click(l.findViewById(R.id.layout_right)));
        assertEquals(ActLogin.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        login("13911110021");
        assertTrue(click(l.findViewById(R.id.layout_right)));
        assertEquals(ActIndianaRecordList.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullPeriodCountsDownDrawsAWinnerAndFillsTheLists() {
        long uid = login("13911110022");
        ActCrowdFundingDetail a = detail(3, -1);
        int period = (int) num("cfa", "cfid", 3, "actperiod");
        // Buys exactly the count shown as remaining, so the period sells out and the screen moves
        // from buying to the countdown state.
        confirm(a, popup(a), Integer.parseInt(text(a, R.id.tv_surplus_num)));
        assertTrue(Backend.await(() -> a.findViewById(R.id.ll_state_view2).getVisibility() == View.VISIBLE));
        assertEquals("揭晓倒计时:", text(a, R.id.tv_countdownLabel));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_countdownView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_join).getVisibility());
        // While the countdown runs the join button is gone, and the next-period link opens the
        // same item one period later.
        assertTrue(click(a.findViewById(R.id.cf_nextPeriodGo)));
        assertEquals(period + 1, shadowOf(a).getNextStartedActivity().getIntExtra("period", 0));

        // Finds the cfp row for item 3 and the sold-out period. It is the map the backend itself
        // holds, so edits to it change what the server answers.
        Map<String, Object> p = Backend.server().table("cfp").stream().filter(m -> m.get("cfid").equals(3L)
                && ((Number) m.get("period")).intValue() == period).findFirst().get();
        // endtime is in seconds since the epoch; one second in the past makes the draw due at
        // once.
        p.put("endtime", System.currentTimeMillis() / 1000 - 1);
        // Advances the main looper's clock by 31 seconds so work the screen posted with a delay
        // gets to run and it asks the backend again.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(Backend.await(() -> a.findViewById(R.id.ll_state_view3).getVisibility() == View.VISIBLE));
        // The backend writes winner and luckcode onto the same row when it draws, so the expected
        // texts are read back from it.
        long winner = ((Number) p.get("winner")).longValue();
        String nick = row("users", "uid", winner).get("nickname").toString();
        assertEquals("获奖者：" + nick, text(a, R.id.tv_price_user));
        assertEquals(p.get("luckcode").toString(), text(a, R.id.tv_luck_number));
        assertTrue(click(a.findViewById(R.id.iv_head)));
        assertEquals(winner, shadowOf(a).getNextStartedActivity().getLongExtra("_uid", 0));

        assertTrue(click(a.findViewById(R.id.tv_past)));
        // Each link's Intent is handed to open() so the list screen gets the item's extras as a
        // real start would.
        ActCfPastAnnouncedList past = open(ActCfPastAnnouncedList.class, shadowOf(a).getNextStartedActivity(), R.id.lv_content);
        assertEquals("第" + p.get("periodnumber") + "期", text(past, R.id.tv_period));
        tapRow(past, R.id.lv_content, 0);
        assertEquals(period, shadowOf(past).getNextStartedActivity().getIntExtra("period", 0));

        assertTrue(click(a.findViewById(R.id.tv_join_record)));
        ActCrowdFundingRecordList who = open(ActCrowdFundingRecordList.class, shadowOf(a).getNextStartedActivity(), R.id.lv_content);
        // The only joiner of this period is the user logged in above, so the first row shows that
        // user's nickname and opens their page.
        assertEquals(row("users", "uid", uid).get("nickname"), text(who, R.id.tv_name));
        tapRow(who, R.id.lv_content, 0);
        assertEquals(uid, shadowOf(who).getNextStartedActivity().getLongExtra("_uid", 0));

        // My records need no extras. The title joins the period number and the item name, and the
        // label names the winner once the period is drawn.
        ActIndianaRecordList rec = open(ActIndianaRecordList.class, null, R.id.lv_content);
        assertEquals("(第" + p.get("periodnumber") + "期)视频会员月卡", text(rec, R.id.tv_title));
        assertEquals("获得者：", text(rec, R.id.tv_stateOrWinnerLabel));
        tapRow(rec, R.id.lv_content, 0);
        Intent d = shadowOf(rec).getNextStartedActivity();
        assertEquals(3L, d.getLongExtra("cfid", 0));
        assertEquals(period, d.getIntExtra("period", 0));
    }

    @Test
    public void myRecordsRetryAfterAFailedLoadAndStopTheRefreshSpinner() {
        login("13911110024");
        ActCrowdFundingDetail a = detail(4, -1);
        // Tapping join starts an activity for result; the wait makes sure that has happened before
        // the network is taken away.
        assertTrue(click(a.findViewById(R.id.btn_join)));
        assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null));

        // The current network info is kept so it can be restored; with none active, the records
        // screen's first load fails and shows the reload view.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        net.setActiveNetworkInfo(null);
        ActIndianaRecordList rec = Robolectric.buildActivity(ActIndianaRecordList.class).setup().get();
        View reload = rec.findViewById(R.id.load_view);
        assertTrue(Backend.await(() -> reload.getVisibility() == View.VISIBLE));
        // The network must be back before the retry tap, or the retry would fail again and the
        // reload view would stay.
        net.setActiveNetworkInfo(online);
        assertTrue(click(reload));
        AdapterView<?> list = (AdapterView<?>) rec.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() > 0));
        assertEquals(View.GONE, reload.getVisibility());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rec.findViewById(R.id.cv_customSwipeToRefresh);
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener is
        // read and called as a pull gesture would. The spinner is turned on first so the test can
        // see the screen turn it off when the reload ends.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(Backend.await(() -> !swipe.isRefreshing()));
        assertEquals(View.GONE, reload.getVisibility());
    }
}
