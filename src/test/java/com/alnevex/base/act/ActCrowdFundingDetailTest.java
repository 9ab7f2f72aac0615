/*
 * Drives ActCrowdFundingDetail under Robolectric against the testutil Backend tables, checking the
 * screen, the app's gold and the server's records. Each test logs a user in, or stays logged out,
 * before `detail` opens the screen, because the join button branches on login. `detail` waits
 * until the period has loaded, `popup` clicks join to get the share popup, and `confirm` enters a
 * share count and returns the result screen the detail starts for result. `row` and `num` read the
 * backend tables directly, so assertions can compare the server's balance with the app's cached
 * one.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.click;
import static testutil.Ui.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.util.GoldUtils;

import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.JoinRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import testutil.Backend;

/** Crowdfunding detail: the period on show, joining through the login check and the share popup, the result. */
@RunWith(RobolectricTestRunner.class)
public class ActCrowdFundingDetailTest {

    @Before
    public void setUp() {
        Backend.server();
        // ButterKnife lets one click through per main-looper turn; a turn dropped at another test's end must not block these.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Linear scan for the first row of `table` whose `key` column equals `value`, compared through
     * `Number.longValue` so Integer and Long columns both match. It returns null when nothing
     * matches, which `popupRefusesMoreSharesThanRemainAndTooLittleGold` relies on to prove that no
     * join row was written.
     */
    static Map<String, Object> row(String table, String key, long value) {
        for (Map<String, Object> m : Backend.server().table(table)) {
            if (((Number) m.get(key)).longValue() == value) return m;
        }
        return null;
    }

    /**
     * Has no null check: if no row matches, `row` returns null and this throws, so use it only for
     * rows the test knows exist.
     */
    static long num(String table, String key, long value, String field) {
        return ((Number) row(table, key, value).get(field)).longValue();
    }

    /** A logged-in backend user with the gold balance the app keeps from user_get_info. */
    static long login(String mobile) {
        long uid = Backend.login(mobile);
        // Copies the server's vm into GoldUtils so the popup and the local gold check start from
        // the same balance the server holds. A new user's 1000 shows as "10" in the popup.
        GoldUtils.setGold(num("users", "uid", uid, "vm"));
        return uid;
    }

    static ActCrowdFundingDetail detail(long cfid, int period) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActCrowdFundingDetail.class)
                .putExtras(ActCrowdFundingDetail.buildArguments(cfid, period));
        ActCrowdFundingDetail a = Robolectric.buildActivity(ActCrowdFundingDetail.class, i).setup().get();
        // A non-empty total count means the detail request has answered and filled the page;
        // asserting on `await` makes a timeout fail the test instead of leaving it on an empty
        // screen.
        assertTrue(Backend.await(() -> text(a, R.id.tv_all_num).length() > 0));
        return a;
    }

    static View popup(Activity a) {
        // The popup appears only for a logged-in user on a paid period: logged out, the click
        // opens ActLogin, and a free period joins without any popup.
        assertTrue(click(a.findViewById(R.id.btn_join)));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Confirms the popup and returns the result screen that the detail opens. */
    static IntentForResult confirm(Activity a, View pop, int shares) {
        ((EditText) pop.findViewById(R.id.et_join_num)).setText(String.valueOf(shares));
        // The join goes through the backend asynchronously, so the result screen is only queued
        // after `await` sees it.
        assertTrue(click(pop.findViewById(R.id.pop_sure)));
        assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        // The same launch is also recorded as a plain started activity; this drains that entry so
        // a later `getNextStartedActivity` check sees the next launch, such as the list opened
        // after "join again".
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void paidJoinDeductsGoldOpensTheResultAndAgainOpensTheList() {
        long uid = login("13911110001");
        ActCrowdFundingDetail a = detail(1, -1);
        assertTrue(text(a, R.id.tv_title).contains("蓝牙音箱"));
        View pop = popup(a);
        assertEquals("10", text(pop, R.id.tv_user_gold));
        IntentForResult res = confirm(a, pop, 2);
        // Two shares at 100 each cost 200 hundredths, shown as "2". That takes 1000 down to the
        // 800 checked next, both in the app and on the server.
        assertEquals("2", text(pop, R.id.tv_need_gold));
        assertEquals(10001, res.requestCode);
        JoinRes joined = res.intent.getParcelableExtra("_obj");
        assertEquals(2, joined.getUsercodes().size());
        assertEquals(800, GoldUtils.getUserGold());
        assertEquals(800, num("users", "uid", uid, "vm"));
        // The user's join count is refreshed by a separate request after the join, hence the wait.
        assertTrue(Backend.await(() -> "2".equals(text(a, R.id.tv_user_join_time))));

        ActCrowdFundingResult r = Robolectric.buildActivity(ActCrowdFundingResult.class, res.intent).setup().get();
        // The result screen lists the returned codes in order, separated by ", ".
        assertEquals("夺宝号码：" + joined.getUsercodes().get(0) + ", " + joined.getUsercodes().get(1), text(r, R.id.tv_code));
        assertTrue(click(r.findViewById(R.id.btn_see_record)));
        assertEquals(ActIndianaRecordList.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click(r.findViewById(R.id.btn_again_join)));
        // "Join again" ends the result screen with RESULT_OK. Feeding that result back to the
        // detail opens the crowdfunding list and finishes the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(a).receiveResult(res.intent, Activity.RESULT_OK, null);
        assertEquals(ActCrowdFundingList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void freePeriodJoinsOneShareWithoutThePopupThenDisablesJoin() {
        long uid = login("13911110002");
        ActCrowdFundingDetail a = detail(4, -1);
        assertEquals("免费参与", text(a, R.id.btn_join));
        assertTrue(click(a.findViewById(R.id.btn_join)));
        // With no popup created during this test, Robolectric reports none at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        JoinRes joined = shadowOf(a).getNextStartedActivityForResult().intent.getParcelableExtra("_obj");
        assertEquals(1, joined.getUsercodes().size());
        // The free share leaves the starting 1000 untouched, and afterwards the join button is
        // disabled.
        assertEquals(1000, num("users", "uid", uid, "vm"));
        assertTrue(Backend.await(() -> !a.findViewById(R.id.btn_join).isEnabled()));
    }

    @Test
    public void loggedOutJoinOpensLogin() {
        ActCrowdFundingDetail a = detail(1, -1);
        assertTrue(click(a.findViewById(R.id.btn_join)));
        assertEquals(ActLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a.getString(R.string.logn_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupRefusesMoreSharesThanRemainAndTooLittleGold() {
        long uid = login("13911110003");
        // Only the app's cached gold is lowered, while the server keeps its balance, so the
        // refusal below can only come from the popup's own check.
        GoldUtils.setGold(150);
        ActCrowdFundingDetail a = detail(2, -1);
        View pop = popup(a);
        EditText n = (EditText) pop.findViewById(R.id.et_join_num);
        // One more than the remaining shares is refused on input: a toast appears and the field
        // falls back to "1".
        n.setText(String.valueOf(Integer.parseInt(text(a, R.id.tv_surplus_num)) + 1));
        assertEquals("数据超出剩余数", ShadowToast.getTextOfLatestToast());
        assertEquals("1", n.getText().toString());
        assertTrue(click(pop.findViewById(R.id.tv_time_add)));
        assertTrue(click(pop.findViewById(R.id.pop_sure)));
        assertEquals("金币数不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2", n.getText().toString());
        // Neither refusal reaches the server, so no join row exists for this user.
        assertNull(row("cfj", "uid", uid));
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        long uid = login("13911110004");
        // This is the opposite of the popup test: the server balance is lowered while the app
        // keeps 1000, so the popup lets the join through and the server's own message is what the
        // user sees.
        row("users", "uid", uid).put("vm", 50L);
        ActCrowdFundingDetail a = detail(2, -1);
        assertTrue(click(popup(a).findViewById(R.id.pop_sure)));
        assertTrue(Backend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(1000, GoldUtils.getUserGold());
    }

    @Test
    public void linksOpenRulesRecordsPastWinnersAndShows() {
        ActCrowdFundingDetail a = detail(2, -1);
        assertTrue(click(a.findViewById(R.id.tv_calculate_detail)));
        assertEquals(ActWebView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click(a.findViewById(R.id.tv_join_record)));
        // The join-record link passes the period that the backend table lists as current for this
        // crowdfunding.
        assertEquals(num("cfa", "cfid", 2, "actperiod"), shadowOf(a).getNextStartedActivity().getIntExtra("period", 0));
        assertTrue(click(a.findViewById(R.id.tv_past)));
        assertEquals(ActCfPastAnnouncedList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click(a.findViewById(R.id.tv_join_show)));
        Intent shows = shadowOf(a).getNextStartedActivity();
        assertEquals(ActShowList.class.getName(), shows.getComponent().getClassName());
        assertEquals(2L, shows.getLongExtra("cfid", 0));
    }
}
