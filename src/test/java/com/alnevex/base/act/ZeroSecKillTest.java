/*
 * Robolectric tests for the zero-second flash sale screens: the detail screen, the past list and
 * the winners list, all run against the fake backend. Sale 11 is running and already has a winner,
 * sale 12 has not started, and sale 13 is the single past sale. The tests read the server tables
 * "ska" (sales) and "skj" (joins) directly to check what the screens sent. Each test opens a
 * detail screen through open(), which waits for the server's title. It then clicks views and
 * compares dialogs, toasts, list counts and started intents with those rows.
 */
package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.text;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.view.ShareDialog;
import com.alnevex.base.view.ZeroSecKillResultDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import cn.iwgang.countdownview.CountdownView;
import testutil.Backend;

/** Zero-second flash sales: the detail, the past list and the winners list. */
@RunWith(RobolectricTestRunner.class)
public class ZeroSecKillTest {

    @Before
    public void setUp() {
        // Calling the server before each test makes sure the fake backend exists before any screen
        // is built.
        Backend.server();
    }

    /**
     * Builds the screen with createArguments' extras, then waits for a non-empty title, which
     * marks the server reply as shown.
     */
    private static ActZeroSecKillDetail open(long sktid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActZeroSecKillDetail.class);
        i.putExtras(ActZeroSecKillDetail.createArguments(sktid));
        ActZeroSecKillDetail a = Robolectric.buildActivity(ActZeroSecKillDetail.class, i).setup().get();
        assertTrue(Backend.await(() -> text(a, R.id.tv_title).length() > 0));
        return a;
    }

    /** The server's join row of this user, or else its first winner. */
    private static Map<String, Object> join(long uid) {
        // Scans the join rows in table order and returns the first match.
        for (Map<String, Object> j : Backend.server().table("skj")) {
            // A positive uid picks that user's row. With uid 0, the helper picks the first row of
            // sale 11 whose kind is 1, the value the join test reads as a win. Ids are stored as
            // Long, so they are compared with 11L and 1L; a plain int 11 would never be equal.
            if (uid > 0 ? ((Number) j.get("uid")).longValue() == uid : j.get("sktid").equals(11L) && j.get("kind").equals(1L)) return j;
        }
        return null;
    }

    private static String texts(View v) {
        // Each TextView adds its text followed by "|". This lets one assertion check that two
        // lines sit next to each other, such as a success line and the number line after it.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        // Walks the views depth-first. A view that is neither a TextView nor a ViewGroup adds
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void joinShowsResultThenWinners() {
        long uid = Backend.login("13911120101");
        // Both screens are opened before joining, so the second one still offers the join button
        // when it is clicked later.
        ActZeroSecKillDetail a = open(11), second = open(11);
        assertEquals("赞助商:街角咖啡", text(a, R.id.tv_storeName));
        assertEquals("到店领取", text(a, R.id.tv_getMode));
        assertEquals("马上抢", text(a, R.id.tv_time));

        a.findViewById(R.id.fl_optBtnContainer).performClick();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ZeroSecKillResultDialog));
        // Whether the join won is decided by the server. The test reads the stored kind and then
        // expects the matching message.
        boolean won = join(uid).get("kind").equals(1L);
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The flattened text is passed as the failure message so that a mismatch shows what the
        // dialog said.
        assertTrue(shown, shown.contains(won ? "恭喜您，秒杀成功！|编号：" + join(uid).get("number") : "很遗憾，没有抢到"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_winningListContainer).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() > 2)); // header, winners, footer

        // a second screen opened before the join: the server refuses a second join
        second.findViewById(R.id.fl_optBtnContainer).performClick();
        // The refusal toast follows the server's answer, so the test waits for it.
        assertTrue(Backend.await(() -> "您已参与过本次秒杀".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loggedOutJoinLinksToLogin() {
        // No user is signed in here.
        ActZeroSecKillDetail a = open(11);
        TextView tips = (TextView) a.findViewById(R.id.tv_unLoginTips);
        assertEquals(View.GONE, a.findViewById(R.id.fl_optBtnContainer).getVisibility());
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        assertEquals(ActLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // No backend login happens first: the broadcast alone is enough for the button to appear
        // and the tip to hide.
        a.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        assertTrue(Backend.await(() -> a.findViewById(R.id.fl_optBtnContainer).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void notStartedShowsCountdownAndRefusesJoin() {
        long uid = Backend.login("13911120102");
        ActZeroSecKillDetail a = open(12);
        assertTrue(a.findViewById(R.id.tv_title).isShown()); // no winners yet: the header stays
        long remain = ((CountdownView) a.findViewById(R.id.cv_countdownView)).getRemainTime();
        // starttime is stored in seconds, hence the times 1000 before comparing with the
        // countdown's milliseconds.
        long start = ((Number) Backend.server().table("ska").stream().filter(s -> s.get("sktid").equals(12L)).findFirst().get().get("starttime")).longValue();
        // A 3000 ms tolerance covers the time spent between reading the clock and setting up the
        // countdown.
        assertEquals(start * 1000 - System.currentTimeMillis(), remain, 3000);
        a.findViewById(R.id.fl_optBtnContainer).performClick();
        assertEquals("活动暂未开始，请耐心等待", ShadowToast.getTextOfLatestToast());
        // A refused join leaves no join row on the server.
        assertNull(join(uid));
    }

    @Test
    public void mapDetailShopAndShare() {
        ActZeroSecKillDetail a = open(11);
        a.findViewById(R.id.tv_location).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(ActLocationMap.class.getName(), map.getComponent().getClassName());
        assertEquals(30.2752, map.getDoubleExtra("latitude", 0), 1e-9);
        a.findViewById(R.id.rl_imgAndTxtDetailContainer).performClick();
        // The detail page address is built from the sale type and its id.
        assertEquals("http://www.site.example/prod/webapp/html/detail.html?type=4&id=11",
                shadowOf(a).getNextStartedActivity().getStringExtra("_obj"));
        a.findViewById(R.id.tv_goShop).performClick();
        assertEquals("http://www.site.example/prod/webapp/html/shop.html",
                shadowOf(a).getNextStartedActivity().getStringExtra("_obj"));

        // The right-hand title button opens the share dialog.
        a.findViewById(R.id.layout_right).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        ((ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The click on the second child of the content's first child closes the dialog. The test
        // waits because the dismissal need not happen during the click.
        assertTrue(Backend.await(() -> !share.isShowing()));
    }

    @Test
    public void pastSalesOpenTheirDetail() {
        // The past list needs no extras.
        ActZeroSecKillPastList p = Robolectric.buildActivity(ActZeroSecKillPastList.class).setup().get();
        ListView list = (ListView) p.findViewById(R.id.lv_content);
        // Exactly one past sale is seeded on the server.
        assertTrue(Backend.await(() -> list.getAdapter().getCount() == 1));
        // getView builds the row directly, without needing a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("手冲咖啡体验", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The click passes the past sale's id, 13, to the detail screen.
        assertEquals(13, shadowOf(p).getNextStartedActivity().getLongExtra("sktid", 0));
    }

    @Test
    public void detailWithoutAnIdClosesAndIsDestroyed() {
        // The controller is kept so the screen can be destroyed afterwards.
        ActivityController<ActZeroSecKillDetail> c = Robolectric.buildActivity(ActZeroSecKillDetail.class).create();
        assertTrue(c.get().isFinishing());
        assertTrue(ReflectionHelpers.<Boolean>getField(c.get(), "mCalled")); // else the platform throws SuperNotCalledException
        c.destroy(); // with no login receiver registered, none is unregistered
    }

    @Test
    public void winnersListNeedsSktid() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActZeroSecKillLuckyList.class);
        // Resolving the intent checks that the winners screen is declared, so that finishing below
        // comes from the missing id and not from an unknown activity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0));
        // Without an sktid extra the winners screen finishes at once.
        assertTrue(Robolectric.buildActivity(ActZeroSecKillLuckyList.class, i).setup().get().isFinishing());

        long uid = Backend.login("13911120103");
        open(11).findViewById(R.id.fl_optBtnContainer).performClick();
        // The test waits for this user's join row so that the list opened next reads the server
        // after the join.
        assertTrue(Backend.await(() -> join(uid) != null));
        i.putExtras(ActZeroSecKillLuckyList.buildArgs(11));
        ActZeroSecKillLuckyList l = Robolectric.buildActivity(ActZeroSecKillLuckyList.class, i).setup().get();
        ListView list = (ListView) l.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        // The first row describes the first winner.
        assertEquals("第1位抢到", ((TextView) row.findViewById(R.id.tv_lucky_info)).getText().toString());
        row.findViewById(R.id.iv_head).performClick();
        // A click on the avatar opens the page of the first winner of sale 11, the row that
        // join(0) returns.
        assertEquals(join(0).get("uid"), shadowOf(l).getNextStartedActivity().getLongExtra("_uid", 0));
    }
}
