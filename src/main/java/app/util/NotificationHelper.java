/*
 * A process-wide singleton that turns push messages into system notifications. The constructor
 * decodes three large icons once and keeps the first context passed. showNotification builds a
 * notification only for SYSTEM-type messages, which open ActSystemNews. It picks sound and
 * vibration from user preferences and rate-limits them through lastNotifyTime, which is shared
 * across calls.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alnevex.base.R;
import com.alnevex.base.act.ActSystemNews;
import com.alnevex.base.http.entity.MsgTypeEnum;
import com.alnevex.base.http.entity.PushMsgBean;

import java.util.UUID;

import app.config.UserPrefs;

public class NotificationHelper {
    private static NotificationHelper instance;
    private Context context;
    private NotificationManager notificationManager;
    private Bitmap userIcon;
    private Bitmap rpMsgIcon;
    private Bitmap sysMsgIcon;
    /**
     * The minimum gap, in milliseconds, between alerting notifications.
     */
    private static final long NOTIFY_INTERVAL = 30000; // 30秒，目前用于通知“通知声音和震动间隔时间”
    /**
     * The time of the last notification that refreshed the interval; it starts at 0, so the first
     * call always passes the check.
     */
    private long lastNotifyTime;

    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        userIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_user_icon);
        rpMsgIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_rp_msg_icon);
        sysMsgIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notify_sys_msg_icon);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void showNotification(PushMsgBean msgBean, int notificationId, Bitmap bitmap) {
        Intent intent = null;
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);

        String title = null, content = null;
        // Only SYSTEM messages set intent; any other type leaves it null, and nothing is shown.
        if (msgBean.getMsgtype() == MsgTypeEnum.SYSTEM.getTypeValue()) {
            intent = new Intent(context, ActSystemNews.class);
            content = msgBean.getMsg();
            intent.putExtras(ActSystemNews.createNotifyArgs(notificationId));
            title = msgBean.getTitle();
            // Content longer than 20 characters is cut to 20 plus "...", so a 25-character message
            // becomes 23 characters.
            if (!TextUtils.isEmpty(content) && content.length() > 20) {
                content = content.substring(0, 20) + "...";
            }
            notifyBuilder.setLargeIcon(sysMsgIcon);
        }
        if (intent != null) {

            boolean isLollipop = Build.VERSION.SDK_INT >= 21;
            // API 21 and above gets the separate lollipop icon and a tint colour.
            notifyBuilder.setSmallIcon(isLollipop ? R.drawable.ic_lollipop_notifi_icon : R.drawable.ic_def_notifi_icon);

            if (isLollipop) {
                notifyBuilder.setColor(Color.parseColor("#FF5000"));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not overwrite the extras of an earlier notification's intent.
            notifyBuilder
                    .setContentIntent(PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(title).setContentText(content).setTicker(content)
                    .setWhen(System.currentTimeMillis());

            boolean useVoice = UserPrefs.getBoolean2("_voice", true);
            boolean useVibrate = UserPrefs.getBoolean2("_vibrate", true);

            // Sound-only applies sound every time; the interval check here only refreshes
            // lastNotifyTime.
            if (useVoice && !useVibrate) {
                notifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
                if (System.currentTimeMillis() - lastNotifyTime > NOTIFY_INTERVAL) {
                    notifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    lastNotifyTime = System.currentTimeMillis();
                }
            } else if (!useVoice && useVibrate)
                notifyBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            else if (useVoice && useVibrate) {
                // With both enabled, defaults apply only when more than 30 s have passed, so two
                // messages 10 s apart alert only for the first; vibrate-only has no limit.
                if (System.currentTimeMillis() - lastNotifyTime > NOTIFY_INTERVAL) {
                    notifyBuilder.setDefaults(Notification.DEFAULT_ALL);
                    lastNotifyTime = System.currentTimeMillis();
                }
            }

            Notification notification = notifyBuilder.build();
            // The assignment replaces any other flags with FLAG_AUTO_CANCEL, so tapping the
            // notification dismisses it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Reusing a notificationId replaces the notification already shown with that id.
            notificationManager.notify(notificationId, notification);
        }
    }

}
