package com.alnevex.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.act.ActHome;
import com.alnevex.base.http.entity.DiscountInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.stream.IntStream;

import testutil.Backend;

/** The three home tabs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private ActHome home;

    @Before
    public void setUp() {
        Backend.server();
    }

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
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void homeTabShowsBulletinCrowdfundingAndFlashSales() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        View view = tab(FmHomeTab1Home.class).getView();
        ListView list = (ListView) view.findViewById(R.id.lv_content);
        TextView crowd = (TextView) view.findViewById(R.id.tv_crowdFundingTitle);
        assertTrue(Backend.await(() -> rows(list) > 0 && crowd.getText().length() > 0));
    }

    @Test
    public void discoverTabListsDiscountsAroundTheUser() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        home.findViewById(R.id.tv_tab2Discover).performClick();
        ListView list = (ListView) tab(FmHomeTab2Discover.class).getView().findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> IntStream.range(0, list.getCount()).mapToObj(list::getItemAtPosition)
                .anyMatch(d -> d instanceof DiscountInfoBean && ((DiscountInfoBean) d).getDisid() > 0)));
    }

    @Test
    public void myTabShowsLoginEntryOrTheProfile() {
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        home.findViewById(R.id.rl_tab3My).performClick();
        View view = tab(FmHomeTab3My.class).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_login_info).getVisibility());

        long uid = Backend.login("13800000002");
        Map<String, Object> user = Backend.server().table("users").stream()
                .filter(u -> ((Number) u.get("uid")).longValue() == uid).findFirst().get();
        home.sendBroadcast(new android.content.Intent("com.alnevex.base.action.user.login"));
        TextView name = (TextView) view.findViewById(R.id.tv_nickName);
        assertTrue(Backend.await(() -> user.get("nickname").equals(name.getText().toString())));
        assertEquals(View.GONE, view.findViewById(R.id.ll_login_info).getVisibility());
    }
}
