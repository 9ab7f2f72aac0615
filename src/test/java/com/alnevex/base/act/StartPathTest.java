/*
 * Follows the app's start under Robolectric: the Application's own setup, the ActWelcome splash,
 * the ActGuide pages and ActHome. Each test gets the Application from RuntimeEnvironment and reads
 * the activities and services it started through its shadow. Every getNextStartedActivity call
 * consumes one intent, so checks read starts in order. Backend.await polls until work done off the
 * test's flow has landed, such as the saved start picture or the unread dot.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.config.UserPrefs;
import app.message.MessageDao;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;
import com.alnevex.base.service.CoreService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testutil.Backend;

/** The start path: the application, the splash, the guide and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The running Application; its shadow records every activity and service started anywhere in
     * the app.
     */
    private Application app;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationSetsUpImagesAndStartsTheCoreService() {
        // By the time a test runs, the Application has initialised the shared ImageLoader and
        // started CoreService.
        assertTrue(ImageLoader.getInstance().isInited());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void splashStoresTheStartAdThenOpensGuideOnFirstRunAndHomeAfter() {
        ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class).setup().get();
        // The splash saves a start picture url under start_pic_url in the actwelcome preferences.
        assertTrue(Backend.await(() -> app.getSharedPreferences("actwelcome", 0).getString("start_pic_url", null) != null));
        // The wait's result is ignored; the next assertion fails anyway if nothing was started.
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActGuide.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second splash in the same test goes home instead, so the choice depends on state left
        // by the first run.
        Robolectric.buildActivity(ActWelcome.class).setup();
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // Destroying the splash, then moving the looper four seconds on, must leave no delayed
        // start pending.
        Robolectric.buildActivity(ActWelcome.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guideShowsGoOnTheLastPageOnly() {
        ActGuide guide = Robolectric.buildActivity(ActGuide.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View go = guide.findViewById(R.id.btn_go);
        assertTrue(go.getVisibility() != View.VISIBLE);
        // Jumping to the last page, at count minus one, is what makes the go button visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(ActHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsUnreadDotAndAsksBackTwice() {
        // A system message to the logged-in user is stored locally before home is built, so home
        // has one unread message to mark.
        long uid = Backend.login("13800000001");
        MessageBean msg = new MessageBean();
        msg.setReceiveUid(String.valueOf(uid));
        msg.setSenderUid("0");
        msg.setType(MsgTypeEnum.SYSTEM.getTypeValue());
        msg.setMsg("welcome");
        MessageDao.getInstance(app).insertMessage(msg);

        ActivityController<ActHome> controller = Robolectric.buildActivity(ActHome.class).setup();
        ActHome home = controller.get();
        View dot = home.findViewById(R.id.view_newMsgTag);
        assertTrue(Backend.await(() -> dot.getVisibility() == View.VISIBLE));

        // The logout broadcast clears the dot.
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.logout"));
        assertTrue(Backend.await(() -> dot.getVisibility() != View.VISIBLE));

        // The first back press only shows a toast asking for a second press, and the activity
        // stays open.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
