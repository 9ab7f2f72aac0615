/*
 * Tests the lucky-number draw screen and its list of periods against the Backend tables drw, one
 * row per period, and drj, one row per join. current() takes the last drw row as the running
 * period, and open() waits until a period title has loaded. join() types a number and presses the
 * input popup's first button. Each test reads its expected values from the same rows the screen
 * shows. Tests that join log in first with a phone number, and a user may join a period only once.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.text;
import static testutil.Ui.toast;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.iwgang.countdownview.CountdownView;
import testutil.Backend;

/** Lucky-number draws: ActDrawPrize (reached through its manifest entry) and ActDrawPrizeList. */
@RunWith(RobolectricTestRunner.class)
public class DrawPrizeTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Takes the last row added as the current period; an empty drw table would throw
     * IndexOutOfBoundsException.
     */
    private static Map<String, Object> current() {
        List<Map<String, Object>> drw = Backend.server().table("drw");
        return drw.get(drw.size() - 1);
    }

    /**
     * An empty title means the period has not loaded yet, so waiting on it keeps later asserts
     * from reading blank views.
     */
    private static ActDrawPrize open(Intent intent) {
        ActDrawPrize a = Robolectric.buildActivity(ActDrawPrize.class, intent).setup().get();
        assertTrue(Backend.await(() -> text(a, R.id.tv_draw_prize_title).length() > 0));
        return a;
    }

    private static ActDrawPrize open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ActDrawPrize.class));
    }

    /** Types the number and taps the input popup's "确定". */
    private static void join(ActDrawPrize a, String number) throws Exception {
        ((EditText) a.findViewById(R.id.ed_number)).setText(number);
        // popupWindow is private, so it is read by reflection. The screen must already have
        // created it, or get() returns null and the cast and call fail.
        Field f = ActDrawPrize.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ((ViewGroup) ((PopupWindow) f.get(a)).getContentView()).getChildAt(0).performClick();
    }

    @Test
    public void showsCurrentPeriodRulesAndPastPeriods() throws Exception {
        Intent manifest = new Intent(RuntimeEnvironment.getApplication(), ActDrawPrize.class);
        // Shows the screen is declared in the manifest, which is how the app reaches it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(manifest, 0));
        ActDrawPrize a = open(manifest);
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        assertEquals("第" + current().get("period") + "期", text(a, R.id.tv_draw_prize_title));
        assertEquals("金币100", text(a, R.id.tv_prize_totle_number));
        assertEquals("投注截止", text(a, R.id.tv_state_hint));
        long remain = ((CountdownView) a.findViewById(R.id.cv_prize_cd_time)).getRemainTime();
        // Expected remaining time is opentime in seconds times 1000 minus now in milliseconds,
        // with 3000 ms allowed for loading. For example, an opentime 60 s ahead gives about 60000.
        assertEquals(((Number) current().get("opentime")).longValue() * 1000 - System.currentTimeMillis(), remain, 3000);
        a.findViewById(R.id.tv_result_hint).performClick();
        // The rules link opens a page whose address is passed in the _obj extra.
        assertEquals("http://pages.site.example/prod/webapp/html/rules.html", shadowOf(a).getNextStartedActivity().getStringExtra("_obj"));
        Thread.sleep(600); // the screen ignores a second tap within 0.5 s
        assertEquals("往期", text(a, R.id.tv_right));
        a.findViewById(R.id.layout_right).performClick();
        assertEquals(ActDrawPrizeList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinShowsMyNumberAndEachJoinerOnce() throws Exception {
        Backend.login("13911120001");
        // A first user joins so the list later holds more than the second user's row.
        join(open(), "24680");
        assertTrue(toast("参与活动成功"));

        Backend.login("13911120002");
        ActDrawPrize a = open();
        join(a, "13579");
        // After joining, the hint switches and the five digit views each show one digit of the
        // number.
        assertTrue(Backend.await(() -> "我的幸运号码".equals(text(a, R.id.tv_number_hint))));
        assertEquals("13579", text(a, R.id.tv_number1) + text(a, R.id.tv_number2) + text(a, R.id.tv_number3)
                + text(a, R.id.tv_number4) + text(a, R.id.tv_number5));
        assertEquals(View.GONE, a.findViewById(R.id.ed_number).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        // Counts every join of the current period, the first user's included. The adapter holds
        // one row more than this count, and row 1 shows this user's number.
        long joined = Backend.server().table("drj").stream().filter(j -> j.get("period").equals(current().get("period"))).count();
        assertTrue(Backend.await(() -> list.getAdapter().getCount() - 1 == joined));
        assertEquals("号码:13579", text(list.getAdapter().getView(1, null, list), R.id.tv_choice_number));
    }

    @Test
    public void joinRules() throws Exception {
        // Baseline size, so the final check proves exactly one join was stored across all four
        // attempts.
        int before = Backend.server().table("drj").size();
        ActDrawPrize out = open();
        // A four-digit number is refused with a toast before any login check; a valid one while
        // logged out starts ActLogin instead of joining.
        join(out, "1234");
        assertEquals("请先输入5位幸运号码", ShadowToast.getTextOfLatestToast());
        join(out, "11111");
        assertEquals(ActLogin.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13911120003");
        ActDrawPrize a = open();
        join(a, "11111");
        assertTrue(toast("参与活动成功"));
        // A second join by the same user in the same period is refused with a toast and adds no
        // row.
        join(a, "22222");
        assertTrue(toast("您已参与本期"));
        assertEquals(before + 1, Backend.server().table("drj").size());
    }

    @Test
    public void pastPeriodOpensWithItsLuckyNumber() {
        Map<String, Object> past = current();
        past.put("opentime", System.currentTimeMillis() / 1000 - 1); // the draw is due: the server opens it
        // Taken before the list loads; the list is expected to show one row more than the drw rows
        // counted here.
        int periods = Backend.server().table("drw").size() + 1;
        ActDrawPrizeList l = Robolectric.buildActivity(ActDrawPrizeList.class).setup().get();
        ListView list = (ListView) l.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == periods));
        // A one-element array lets the anonymous observer set a flag that the await lambda can
        // read.
        boolean[] changed = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        l.onRefresh(null); // a pull-to-refresh shows each period once
        assertTrue(Backend.await(() -> changed[0]));
        // The same count after the refresh shows it replaced the rows instead of appending to
        // them.
        assertEquals(periods, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第" + past.get("period") + "期", text(row, R.id.tv_prize_name));

        // Row 1 is the period edited above. Its Intent asks for the right-hand title to be hidden,
        // and the opened past period shows its lottery code, the winners label and that this user
        // took no part.
        list.performItemClick(row, 1, 0);
        Intent next = shadowOf(l).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("_isCloseRight", false));
        ActDrawPrize a = open(next);
        assertEquals("开奖号码： " + past.get("lotterycode"), text(a, R.id.tv_open_prize_number));
        assertEquals("中奖名单", text(a, R.id.tv_join_list));
        assertEquals("未参与此期", text(a, R.id.tv_number_hint));
        assertEquals("", text(a, R.id.tv_right));
    }
}
