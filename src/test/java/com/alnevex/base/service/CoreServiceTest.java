/*
 * Starts CoreService the way the application does and checks two jobs against the shared backend:
 * uploading location fixes for a logged-in user, and turning push messages into stored messages,
 * broadcasts and notifications. For push tests, start() makes the current process look like the
 * ":push" process and reruns the application's onCreate, so the push handler is installed before
 * PushAgent delivers JSON. Results are read from the backend's users table, from MessageDao for
 * the current uid and from the shadow notification manager. settle() gives asynchronous work time
 * to finish before an absence is checked.
 */
package com.alnevex.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import app.config.UserPrefs;
import app.message.MessageDao;

import com.alnevex.base.act.ActSystemNews;
import com.alnevex.base.http.entity.MessageBean;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
    /**
     * Stays -1 until start() logs a user in; stored() reads messages for this uid.
     */
    private long uid = -1;

    @After
    public void tearDown() {
        // Closes the MessageDao instance after each test.
        MessageDao.getInstance(app).close();
    }

    /** The service as AppApplication starts it; with push, the ":push" process installs its handler. */
    private void start(boolean login, boolean push) {
        if (login) {
            // nanoTime modulo 10^8 plus 10^8 lies in 100000000 to 199999999, so the mobile is 137
            // followed by nine digits starting with 1.
            uid = Backend.login("137" + (System.nanoTime() % 100000000L + 100000000L));
        }
        // Takes the service intent that the application already started at launch, then creates
        // the service and starts it with flags 0 and start id 1.
        Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        if (push) {
            // The running-process list reports this pid as the :push process, so the rerun
            // onCreate takes the push-process path.
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
            app.onCreate();
            PushAgent.getInstance(app).enable();
        }
    }

    private void push(String json) {
        // deliverCustomMessage must accept the JSON; idling the main looper then runs the work the
        // handler posted.
        assertTrue(PushAgent.getInstance(app).deliverCustomMessage(json));
        ShadowLooper.idleMainLooper();
    }

    private List<MessageBean> stored() {
        MessageDao dao = MessageDao.getInstance(app);
        // Pages down from the highest message id for the uid, at most 50 rows; the tests treat a
        // null result as no messages.
        return dao.listMessages(String.valueOf(uid), dao.getMaxMessageId(String.valueOf(uid)), 50, 0);
    }

    private static void settle() {
        // Waits about 600 ms while still running the main looper; used before asserting that
        // something did not happen.
        long end = System.currentTimeMillis() + 600;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void heartbeatUploadsTheFixWhileLoggedIn() {
        start(true, false);
        Map<String, Object> me = Backend.server().table("users").stream()
                .filter(u -> ((Number) u.get("uid")).longValue() == uid).findFirst().get();
        // The heartbeat fills loccity and lat with the fix the location source reports when
        // nothing is configured.
        assertTrue(Backend.await(() -> "杭州".equals(me.get("loccity"))));
        assertEquals(30.2741, ((Number) me.get("lat")).doubleValue(), 1e-6);

        // loccity is cleared, the user logs out and two hours of looper time pass; loccity must
        // stay empty, so nothing is uploaded without a login.
        me.remove("loccity");
        UserPrefs.setLoginAuth(false);
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.logout"));
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        settle();
        assertNull(me.get("loccity"));
        // Restoring the login prefs and broadcasting a login brings the uploads back.
        UserPrefs.setLoginAuth(true);
        UserPrefs.setUid(uid);
        app.sendBroadcast(new Intent("com.alnevex.base.action.user.login"));
        assertTrue(Backend.await(() -> me.get("loccity") != null));
    }

    @Test
    public void systemPushIsStoredBroadcastAndNotified() {
        start(true, true);
        // msgtype 3 is stored with the title in extData and the text in msg, unread.
        push("{\"msgtype\":3,\"title\":\"公告\",\"msg\":\"系统维护通知\"}");
        assertTrue(Backend.await(() -> stored() != null && nm.size() == 1));
        MessageBean m = stored().get(0);
        assertEquals("公告", m.getExtData());
        assertEquals("系统维护通知", m.getMsg());
        assertEquals(0, m.getReadStatus());
        // The notification opens ActSystemNews with the stored row id and a flag marking a jump
        // from a notification.
        Intent open = shadowOf(nm.getNotification(m.getId()).contentIntent).getSavedIntent();
        assertEquals(ActSystemNews.class.getName(), open.getComponent().getClassName());
        assertEquals(m.getId(), open.getIntExtra("message_db_id", -1));
        assertTrue(open.getBooleanExtra("is_notify_jump", false));
        // The new_msg broadcast must carry the same stored bean in _obj.
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "com.alnevex.base.action.msg.new_msg".equals(i.getAction())
                    && ((MessageBean) i.getSerializableExtra("_obj")).getId() == m.getId();
        }
        assertTrue(sent);
    }

    @Test
    public void redPacketIsKeptOncePerRid() {
        start(true, true);
        // A second red packet with the same rid is not stored again but a new rid is, giving two
        // rows; each stored packet's text is also its sender nickname.
        push("{\"msgtype\":8,\"msg\":\"红包来了\",\"rid\":77}");
        assertTrue(Backend.await(() -> stored() != null));
        push("{\"msgtype\":8,\"msg\":\"红包来了\",\"rid\":77}");
        push("{\"msgtype\":8,\"msg\":\"又一个\",\"rid\":78}");
        settle();
        assertEquals(2, stored().size());
        for (MessageBean m : stored()) {
            assertEquals(m.getMsg(), m.getSenderNickname());
        }
    }

    @Test
    public void settingsRuleTheNotification() {
        start(true, true);
        // With _voice off, the notification gets only DEFAULT_VIBRATE.
        UserPrefs.putBoolean("_voice", false);
        push("{\"msgtype\":3,\"title\":\"t\",\"msg\":\"one\"}");
        assertTrue(Backend.await(() -> nm.size() == 1));
        assertEquals(Notification.DEFAULT_VIBRATE, nm.getAllNotifications().get(0).defaults);
        // with both on, sound and vibration come once per 30 s
        UserPrefs.putBoolean("_voice", true);
        push("{\"msgtype\":3,\"title\":\"t\",\"msg\":\"two\"}");
        push("{\"msgtype\":3,\"title\":\"t\",\"msg\":\"three\"}");
        // Two more pushes make three notifications, and only one of them gets DEFAULT_ALL.
        assertTrue(Backend.await(() -> nm.size() == 3));
        int alerting = 0;
        for (Notification n : nm.getAllNotifications()) {
            alerting += n.defaults == Notification.DEFAULT_ALL ? 1 : 0;
        }
        assertEquals(1, alerting);
        // business push on: stored, not notified
        UserPrefs.putBoolean("_business_push", true);
        push("{\"msgtype\":3,\"title\":\"t\",\"msg\":\"quiet\"}");
        assertTrue(Backend.await(() -> stored().size() == 4));
        settle();
        assertEquals(3, nm.size());
    }

    @Test
    public void pushWhileLoggedOutIsDropped() {
        // No login: the push is neither stored nor notified.
        start(false, true);
        push("{\"msgtype\":3,\"title\":\"t\",\"msg\":\"nobody\"}");
        settle();
        assertNull(stored());
        assertEquals(0, nm.size());
    }
}
