/*
 * Checks the auction list and history screens against auctions added to the backend's auc table.
 * addAuction builds a full record with a start time relative to now and a 600-second duration, and
 * position finds an auction's row in the adapter by aucid. Tests wait for the adapter to fill,
 * inflate rows through getView to read their state, and click rows and the title button to see
 * which screen opens.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.AuctionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActAuctionListTest {

    /** An auction of the stand-in server's kind, starting startIn seconds from now (sid 1, 10 minutes long). */
    static Map<String, Object> addAuction(long aucid, long startIn, String title) {
        Map<String, Object> a = new HashMap<>();
        // In epoch seconds to match duration. For example, startIn -60 gives a start 60 s ago and
        // an end 540 s from now, so the auction is running, while -3600 ended 3000 s ago.
        long now = System.currentTimeMillis() / 1000;
        Object[] kv = {"aucid", aucid, "sid", 1L, "adid", 2L, "title", title, "icon", "img/auc1.png", "price", 20000L,
                "minprice", 0L, "step", 200L, "freshinterval", 6L, "starttime", now + startIn, "duration", 600L,
                "getmode", 1L, "detailurl", "", "eeurl", "", "city", "全国", "imgs", new ArrayList<>(Arrays.asList("img/auc1.png"))};
        // kv alternates keys and values, so stepping by two stores each pair.
        for (int i = 0; i < kv.length; i += 2) {
            a.put((String) kv[i], kv[i + 1]);
        }
        Backend.server().table("auc").add(a);
        return a;
    }

    /**
     * Returns -1 when no AuctionBean has that aucid, which tests use to assert an auction isn't
     * listed. Items of other types are skipped.
     */
    private static int position(ListAdapter adapter, long aucid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AuctionBean && ((AuctionBean) item).getAucid() == aucid) {
                return i;
            }
        }
        return -1;
    }

    private static <T extends android.app.Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void listsLiveAuctionsWithCountdownsAndOpensHistoryAndDetail() {
        addAuction(9101, -60, "进行中的拍卖");
        addAuction(9102, 90, "即将开拍");
        addAuction(9104, -3600, "已结束的拍卖");
        ActAuctionList act = start(ActAuctionList.class);
        final ListView lv = (ListView) act.findViewById(R.id.lv_content);
        // Waiting for 9102 first means the list has loaded, so 9104's absence isn't just an empty
        // adapter.
        assertTrue(Backend.await(() -> position(lv.getAdapter(), 9102) >= 0));
        assertEquals(-1, position(lv.getAdapter(), 9104));

        // A row inflated with no convertView. A running auction shows fixed text in tv_time.
        View running = lv.getAdapter().getView(position(lv.getAdapter(), 9101), null, lv);
        assertEquals("进行中", ((TextView) running.findViewById(R.id.tv_time)).getText().toString());
        // An auction starting in 90 s shows the countdown view and hides the time text.
        View soon = lv.getAdapter().getView(position(lv.getAdapter(), 9102), null, lv);
        assertEquals(View.VISIBLE, soon.findViewById(R.id.cv_countdownView).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.tv_time).getVisibility());

        int p = position(lv.getAdapter(), 9101);
        // The same value is passed as position and id. The detail intent carries the aucid under
        // the extra "sucid".
        lv.performItemClick(running, p, p);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ActAuctionDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(9101L, detail.getLongExtra("sucid", 0));

        act.findViewById(R.id.layout_right).performClick();
        assertEquals(ActAuctionHistory.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowCountdownReachingZeroShowsTheAuctionInProgress() {
        addAuction(9111, 90, "一分半后开拍");
        ActAuctionList act = start(ActAuctionList.class);
        final ListView lv = (ListView) act.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> position(lv.getAdapter(), 9111) >= 0));
        View row = lv.getAdapter().getView(position(lv.getAdapter(), 9111), null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cv_countdownView).getVisibility());

        // Ninety-five one-second idles move the main looper clock 95 s in total, past the
        // 90-second countdown, and run its scheduled ticks.
        for (int i = 0; i < 95; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Passing the old row as convertView rebinds it, so the reused view must switch to the
        // running state.
        View again = lv.getAdapter().getView(position(lv.getAdapter(), 9111), row, lv);
        assertEquals("进行中", ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.cv_countdownView).getVisibility());
    }

    @Test
    public void historyListsEndedAuctionsAndOpensTheDetail() {
        // Two hours ago means ended and one minute ago means still running, so only 9121 belongs
        // in history.
        addAuction(9121, -7200, "昨天的拍卖");
        addAuction(9122, -60, "正在拍");
        ActAuctionHistory act = start(ActAuctionHistory.class);
        final ListView lv = (ListView) act.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> position(lv.getAdapter(), 9121) >= 0));
        assertEquals(-1, position(lv.getAdapter(), 9122));

        int p = position(lv.getAdapter(), 9121);
        View row = lv.getAdapter().getView(p, null, lv);
        lv.performItemClick(row, p, p);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ActAuctionDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(9121L, detail.getLongExtra("sucid", 0));
    }
}
