/*
 * Drives the home activity under Robolectric against the Backend test server and checks that each
 * of the three tabs loads its data and reacts to taps and broadcasts. Each test builds ActHome
 * itself and stores it in the shared home field, which the tab helper reads, so home must be set
 * before tab is called. Network loads are awaited with Backend.await polling, while the bulletin
 * tests advance the main looper by fixed amounts to drive flipping.
 */
package com.alnevex.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.message.MessageDao;

import com.alnevex.base.R;
import com.alnevex.base.act.ActAuctionDetail;
import com.alnevex.base.act.ActCrowdFundingDetail;
import com.alnevex.base.act.ActHome;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.http.entity.DiscountInfoBean;
import com.alnevex.base.view.TextViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import testutil.Backend;
import testutil.Ui;

/** The three home tabs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Activity under test, assigned by each test before it calls tab.
     */
    private ActHome home;

    @Before
    public void setUp() {
        // Called before each test so the server is up before any activity starts loading; later
        // calls to the same method reach its tables.
        Backend.server();
    }

    /**
     * Polls until a fragment of the given type is attached to home, then returns the first match;
     * the await result is ignored, so when none appears the loop finds nothing and the
     * AssertionError names the type.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        Backend.await(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static int rows(ListView list) {
        // Counts only data rows: 12 items with one header and one footer give 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void homeTabShowsBulletinCrowdfundingAndFlashSales() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        View view = tab(FmHomeTab1Home.class).getView();
        ListView list = (ListView) view.findViewById(R.id.lv_content);
        TextView crowd = (TextView) view.findViewById(R.id.tv_crowdFundingTitle);
        // Both the list and the crowdfunding title must be filled before the poll succeeds.
        assertTrue(Backend.await(() -> rows(list) > 0 && crowd.getText().length() > 0));
    }

    @Test
    public void bulletinTapOpensTheNoticeShownAfterReturningToTheTab() {
        // A window on screen is visible to its views, as ViewFlipper's own flipping needs.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ActivityController<ActHome> c = Robolectric.buildActivity(ActHome.class).setup();
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        home = c.get();
        View bulletin = tab(FmHomeTab1Home.class).getView().findViewById(R.id.cv_homeBulletinView);
        TextViewFlipper flipper = (TextViewFlipper) bulletin.findViewById(R.id.cv_textViewFlipper);
        assertTrue(Backend.await(() -> flipper.getChildCount() > 0));
        // Leaving and returning to the screen twice checks that flipping still runs after resume.
        c.pause().resume().pause().resume();
        // 5.5 seconds is just over the 5-second flip interval used in the three-notice test, so
        // one flip happens.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        String shown = ((TextView) flipper.getCurrentView()).getText().toString();
        // Finds the notice whose nickname begins the shown text and whose title ends it.
        Map<String, Object> notice = Backend.server().table("notices").stream()
                .filter(n -> shown.startsWith("恭喜" + n.get("nickname")) && shown.endsWith("获得了" + n.get("title"))).findFirst().get();
        Ui.click(bulletin);
        Class<?>[] screens = {ActCrowdFundingDetail.class, ActZeroSecKillDetail.class, ActAuctionDetail.class};
        // The notice type is 1-based: type 2 picks index 1, ActZeroSecKillDetail.
        assertEquals(screens[((Number) notice.get("type")).intValue() - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bulletinShowsTheTextAtItsPositionAcrossTheWrapWithThreeNotices() {
        TextViewFlipper flipper = new TextViewFlipper(RuntimeEnvironment.getApplication());
        flipper.setTexts(java.util.Arrays.<CharSequence>asList("a", "b", "c"));
        // Four flips over three texts cross the wrap: positions go 1, 2, 0, 1, and flip 3 gives 3
        // % 3 = 0, showing "a".
        for (int flips = 1; flips <= 4; flips++) {
            ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
            assertEquals(flips % 3, flipper.getCurrentShowPosition());
            assertEquals("abc".substring(flips % 3, flips % 3 + 1), ((TextView) flipper.getCurrentView()).getText().toString());
        }
    }

    @Test
    public void rotationRecreatesHomeAndKeepsTheMessageStoreOpen() {
        ActivityController<ActHome> c = Robolectric.buildActivity(ActHome.class).setup();
        MessageDao store = MessageDao.getInstance(RuntimeEnvironment.getApplication());
        c.recreate(); // as a rotation does: onDestroy must not end the process
        home = c.get();
        tab(FmHomeTab1Home.class);
        // The instance fetched after recreate must be the very object fetched before it.
        assertSame(store, MessageDao.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void discoverTabListsDiscountsAroundTheUser() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        // Clicking the tab label switches the fragment, and tab then waits for it to attach.
        home.findViewById(R.id.tv_tab2Discover).performClick();
        ListView list = (ListView) tab(FmHomeTab2Discover.class).getView().findViewById(R.id.lv_content);
        // Items may include entries that are not beans, so only a DiscountInfoBean with a positive
        // disid counts as a loaded discount.
        assertTrue(Backend.await(() -> IntStream.range(0, list.getCount()).mapToObj(list::getItemAtPosition)
                .anyMatch(d -> d instanceof DiscountInfoBean && ((DiscountInfoBean) d).getDisid() > 0)));
    }

    @Test
    public void myTabShowsLoginEntryOrTheProfile() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        home.findViewById(R.id.rl_tab3My).performClick();
        View view = tab(FmHomeTab3My.class).getView();
        // Logged out, the login entry shows and the charge button stays hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_login_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_charge).getVisibility());

        // Logs in with this number and returns the uid, which picks that user's row from the
        // server table.
        long uid = Backend.login("13800000002");
        Map<String, Object> user = Backend.server().table("users").stream()
                .filter(u -> ((Number) u.get("uid")).longValue() == uid).findFirst().get();
        // The login broadcast is what prompts the tab to reload the profile.
        home.sendBroadcast(new android.content.Intent("com.alnevex.base.action.user.login"));
        TextView name = (TextView) view.findViewById(R.id.tv_nickName);
        // Waits until the nickname shown matches the server row, after which the login entry must
        // be gone.
        assertTrue(Backend.await(() -> user.get("nickname").equals(name.getText().toString())));
        assertEquals(View.GONE, view.findViewById(R.id.ll_login_info).getVisibility());
    }
}
