/*
 * Tests the message centre, a system message screen, the home screen's unread dot, the handling of
 * a rejected login token and the network-state receiver. Messages are written straight into the
 * MessageDao singleton, each with a notification under its row id. The screens are then driven by
 * the app's broadcasts for login, new message and auth errors. onTop() replaces ActivityManager's
 * task list so code that checks the running task sees a chosen base or top activity. sent() counts
 * broadcasts so a test can check one went out only once. After each test the main looper is
 * drained and the DAO closed.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config.UserPrefs;
import app.message.MessageDao;
import app.util.NetworkUtils;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;
import com.alnevex.base.receiver.NetStateBroadcastReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testutil.Backend;

/** The message centre, a system message, the home screen's dot, and the two receivers. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * One DAO instance serves both the test and the screens, so rows inserted here are what the
     * screens read.
     */
    private final MessageDao dao = MessageDao.getInstance(app);
    private long uid;

    @After
    public void tearDown() {
        // Runs posted work first so no pending task touches the DAO after it is closed.
        shadowOf(Looper.getMainLooper()).idle();
        dao.close();
    }

    private void login() {
        // The suffix lies in 100000000..199999999, so each run logs in with a different number,
        // and uid keeps that user's id for the receiver checks.
        uid = Backend.login("135" + (System.nanoTime() % 100000000L + 100000000L));
    }

    /** A system message stored as CoreService stores a push, with its notification. */
    private int store(long receiver, String title) {
        // Receiver and type mark it as a system message for that user; extData holds the title and
        // msg the body.
        MessageBean m = new MessageBean();
        m.setReceiveUid(String.valueOf(receiver));
        m.setType(MsgTypeEnum.SYSTEM.getTypeValue());
        m.setExtData(title);
        m.setMsg("内容" + title);
        int id = dao.insertMessage(m);
        // The notification id equals the row id, which lets deleting or reading the message cancel
        // that notification.
        nm.notify(id, new Notification());
        return id;
    }

    private ActUserMessage centre() {
        ActUserMessage a = Robolectric.buildActivity(ActUserMessage.class).setup().get();
        // The wait's outcome is not checked here; tests that need a count assert it themselves.
        Backend.await(() -> items(a).size() > 0);
        return a;
    }

    private static ListView list(ActUserMessage a) {
        return (ListView) a.findViewById(R.id.lv_content);
    }

    /**
     * Copies what the adapter holds at the moment of the call, so calling it again after a change
     * sees the new rows.
     */
    private static List<MessageBean> items(ActUserMessage a) {
        List<MessageBean> l = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            l.add((MessageBean) list(a).getAdapter().getItem(i));
        }
        return l;
    }

    private void onTop(ComponentName base, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = base;
        task.topActivity = top;
        // Replaces the whole task list with this one task; a null component leaves that slot
        // empty.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void loggedOutShowsTheLoginViewUntilALogin() {
        ActUserMessage a = Robolectric.buildActivity(ActUserMessage.class).setup().get();
        View login = a.findViewById(R.id.btn_login);
        assertTrue(login.isShown());
        assertFalse(list(a).isShown());
        // Logged out, the centre hides its list behind a login button that starts ActLogin.
        login.performClick();
        assertEquals(ActLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        store(uid, "a");
        // The login broadcast makes the open centre load the new user's message and hide the login
        // view.
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        assertTrue(Backend.await(() -> items(a).size() == 1));
        assertFalse(login.isShown());
    }

    @Test
    public void listsOwnMessagesFifteenAPageThenMore() {
        login();
        // One message for another uid checks that the centre filters by receiver.
        store(uid + 1, "someone else's");
        for (int i = 0; i < 16; i++) {
            store(uid, "t" + i);
        }
        ActUserMessage a = centre();
        assertFalse(a.findViewById(R.id.btn_login).isShown());
        assertEquals(15, items(a).size());
        // Selecting row 14, the last of the first 15, reaches the end of the list and loads the
        // next page, which holds the 16th message.
        list(a).setSelection(14);
        assertTrue(Backend.await(() -> items(a).size() == 16));
        for (MessageBean m : items(a)) {
            assertEquals(String.valueOf(uid), m.getReceiveUid());
        }
    }

    @Test
    public void longPressDeletesTheMessageAndItsNotification() {
        login();
        int id = store(uid, "gone");
        ActUserMessage a = centre();
        // The listener is called directly with a null view, and the dialog's 删除消息 entry is found
        // by its text. One tap removes the row from the list, the DAO and the notification bar.
        list(a).getOnItemLongClickListener().onItemLongClick(list(a), null, 0, 0);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "删除消息", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(Backend.await(() -> items(a).isEmpty()));
        assertNull(dao.getMessageById(id));
        assertNull(shadowOf(nm).getNotification(id));
    }

    @Test
    public void aSystemItemOpensItsNewsAndABadIdIsRefused() {
        login();
        int id = store(uid, "x");
        ActUserMessage a = centre();
        // A system item opens ActSystemNews with the row id under message_db_id.
        list(a).performItemClick(list(a).getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ActSystemNews.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getIntExtra("message_db_id", -1));

        // Id 0 makes ActSystemNews refuse to open: it finishes at once with a 参数错误101 toast.
        Intent bad = new Intent(app, ActSystemNews.class).putExtras(ActSystemNews.createArgs(0));
        assertTrue(Robolectric.buildActivity(ActSystemNews.class, bad).setup().get().isFinishing());
        assertEquals("参数错误101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessagesArriveLiveAndOneReadFromItsNotificationIsMarked() {
        login();
        store(uid, "old");
        ActUserMessage a = centre();
        MessageBean fresh = dao.getMessageById(store(uid, "新"));
        // The new_msg broadcast carries the stored bean, which the open centre puts at the top of
        // the list.
        app.sendBroadcast(new Intent("com.alnevex.base.action.msg.new_msg").putExtra("_obj", fresh));
        assertTrue(Backend.await(() -> items(a).size() == 2));
        assertEquals("新", ((TextView) list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.tv_contactsName)).getText());

        // the notification's screen is the base of its task
        onTop(new ComponentName(app, ActSystemNews.class), null);
        // Opened from a notification, the screen shows title and body and cancels that
        // notification. It marks the row read both in the DAO and in the open centre.
        Intent open = new Intent(app, ActSystemNews.class).putExtras(ActSystemNews.createNotifyArgs(fresh.getId()));
        ActSystemNews s = Robolectric.buildActivity(ActSystemNews.class, open).setup().get();
        assertEquals("新", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("内容新", ((TextView) s.findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(nm).getNotification(fresh.getId()));
        assertTrue(Backend.await(() -> dao.getMessageById(fresh.getId()).getReadStatus() == 1));
        assertEquals(1, items(a).get(0).getReadStatus());
        // Because the finished screen is the base of its task, finishing it starts ActHome.
        s.finish();
        assertEquals(ActHome.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeDotFollowsTheStore() {
        login();
        int id = store(uid, "dot");
        ActivityController<ActHome> home = Robolectric.buildActivity(ActHome.class).setup();
        View dot = home.get().findViewById(R.id.view_newMsgTag);
        assertTrue(Backend.await(() -> dot.getVisibility() == View.VISIBLE));
        // Marking the row read hides the dot only once the screen resumes and checks the store
        // again.
        dao.updateReadStatus(id, 1);
        home.pause().resume();
        assertTrue(Backend.await(() -> dot.getVisibility() == View.GONE));
    }

    private int sent(String action) {
        int n = 0;
        // Counts every broadcast with this action that the app has sent since the test began.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += action.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** Feedback sent with a login token the backend did not issue, which it answers with 401. */
    private void staleRequest(ActFeedback screen) {
        // Prefs say logged in with this uid, but the token is one the backend never issued, so
        // saving feedback gets a 401.
        UserPrefs.setLoginAuth(true);
        UserPrefs.setUid(uid);
        UserPrefs.setToken("not-the-issued-one");
        ((EditText) screen.findViewById(R.id.et_content)).setText("hi");
        screen.findViewById(R.id.layout_right).performClick();
        // The count is taken before the wait, so only a new auth_err broadcast ends it; the idle
        // then lets the app's handler run.
        int before = sent("com.alnevex.base.action.user.auth_err");
        Backend.await(() -> sent("com.alnevex.base.action.user.auth_err") > before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authFaultOnAnAppScreenOpensLoginOnceUntilTheNextLogin() {
        // The same login broadcast that later re-arms the handler is sent first, so the first
        // fault below counts as the first since a login.
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        login();
        // A notification posted up front shows that the fault clears the notification bar.
        nm.notify(5, new Notification());
        ActFeedback screen = Robolectric.buildActivity(ActFeedback.class).setup().get();
        // ActFeedback is made the top task so the fault is seen as happening on an app screen.
        onTop(null, new ComponentName(app, ActFeedback.class));

        staleRequest(screen);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), open.getComponent().getClassName());
        // Login is started from the app context, so it needs FLAG_ACTIVITY_NEW_TASK. The fault
        // also shows a toast, sends one logout broadcast and clears the login flag.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowToast.showedToast("授权失败，请重新登录"));
        assertEquals(1, sent("com.alnevex.base.action.user.logout"));
        assertEquals(0, shadowOf(nm).size());
        assertFalse(UserPrefs.isLoginAuth());

        // A second fault before any login starts nothing and sends no second logout.
        staleRequest(screen);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, sent("com.alnevex.base.action.user.logout"));
        // A new login broadcast re-arms the handler, so the next fault opens ActLogin again.
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        staleRequest(screen);
        assertEquals(ActLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void netStateKeepsTheTypeForItsListener() {
        List<Boolean> heard = new ArrayList<>();
        // The listener is static and hears true or false per change; it is cleared at the end so
        // it does not reach later tests.
        NetStateBroadcastReceiver.setListener(heard::add);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A connected mobile network gives NETWORK_MOBILE.
        assertEquals(NetworkUtils.NETWORK_MOBILE, NetStateBroadcastReceiver.getNetworkType(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        // Two broadcasts with no network produce one false, because the listener hears only
        // changes, so heard holds exactly true, false.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkUtils.NETWORK_NONE, NetStateBroadcastReceiver.getNetworkType(app));
        assertEquals(Arrays.asList(true, false), heard);
        NetStateBroadcastReceiver.setListener(null);
    }
}
