/*
 * Wraps two app broadcasts: one asks to open a new message by its database id, and the other
 * announces a gold change with its type.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.alnevex.base.http.entity.GoldChangeTypeEnum;

public class BroadcastSender {

    /**
     * 发送跳转阅读新消息的广播
     *
     * @param context
     * @param msgDbId 消息在数据库中的id
     */
    public static void sendReadNewMsgBroadcast(Context context, int msgDbId) {
        Intent intent = new Intent("com.alnevex.base.action.msg.notify_jump_read_new_msg");
        intent.putExtra("message_db_id", msgDbId);
        context.sendBroadcast(intent);
    }


    /**
     * 发送金币变化的广播
     *
     * @param context
     * @param type
     * @param changeVM
     * @see {@link GoldChangeTypeEnum }
     */
    public static void sendGoldChangeBroadcast(Context context, GoldChangeTypeEnum type, long changeVM) {
        Intent intent = new Intent("com.alnevex.base.action.user.gold_change");
        // The amount extra is left out when it is zero or negative, so receivers must handle its
        // absence.
        if (changeVM > 0L)
            intent.putExtra("_vm", changeVM);
        // type must be non-null, because getVal supplies the value sent as a_type.
        intent.putExtra("a_type", type.getVal());

        context.sendBroadcast(intent);
    }
}
