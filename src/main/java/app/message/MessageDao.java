package app.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton over the message table. Every method reopens the database if close() or
 * something else has closed it.
 */
public class MessageDao {

    /**
     * This formatter is shared and static. Timestamps are stored as text in this fixed-width
     * format, so string comparison orders them by time.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
    .getDefault());

    private SQLiteDatabase database;
    private Context context;
    private static MessageDao instance;

    private MessageDao() {
    }

    /**
     * The first caller's context is kept for reopening the database later.
     */
    public static synchronized MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao();
            instance.initDatabase(context);
        }
        return instance;
    }

    private void initDatabase(Context context) {
        this.context = context;
        database = new MessageDbHelper(context).getWritableDatabase();
    }

    /**
     * Synchronized: CoreService stores pushes from a thread pool, and another thread's insert
     * between this insert and its last_insert_rowid() would hand both messages the same id.
     */
    public synchronized int insertMessage(MessageBean messageBean) {
        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        int result = -1;

        if (messageBean != null) {
            // The creation time is set at insert, and the update time starts equal to it.
            messageBean.setCtime(DATE_FORMAT.format(new Date()));
            messageBean.setUtime(messageBean.getCtime());

            StringBuffer sql = new StringBuffer();
            sql.append("insert into ").append(MessageDbHelper.TABLE_NAME).append("(")
                    .append(MessageDbHelper.RECEIVE_UID).append(",")
                    .append(MessageDbHelper.SENDER_UID).append(",")
                    .append(MessageDbHelper.SENDER_NICKNAME).append(",")
                    .append(MessageDbHelper.SENDER_AVATAR).append(",")
                    .append(MessageDbHelper.TYPE).append(",")
                    .append(MessageDbHelper.EXT_DATA).append(",")
                    .append(MessageDbHelper.MSG).append(",").append(MessageDbHelper.CTIME).append(",")
                    .append(MessageDbHelper.UTIME).append(",")
                    .append(MessageDbHelper.READ_STATUS)
                    .append(") values(?,?,?,?,?,?,?,?,?,?) ");

            // Type and read status are bound as strings. Their order must match the column list
            // above.
            Object[] params = {messageBean.getReceiveUid(), messageBean.getSenderUid(),
                    messageBean.getSenderNickname(), messageBean.getSenderAvatar(),
                    messageBean.getType() + "", messageBean.getExtData(), messageBean.getMsg(),
                    messageBean.getCtime(), messageBean.getUtime(), messageBean.getReadStatus() +
                    ""};

            database.execSQL(sql.toString(), params);

            // Returns the rowid of this connection's latest insert. -1 means the bean was null.
            Cursor query = database.rawQuery("select last_insert_rowid() from " + MessageDbHelper
                    .TABLE_NAME, null);

            if (query.moveToFirst()) {
                result = query.getInt(0);
                messageBean.setId(result);
            }
            query.close();
        }

        return result;
    }

    public  boolean hasRedPacket(long rid, String receiveUid) {
        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        Cursor cursor = database.query(MessageDbHelper.TABLE_NAME, new String[]{MessageDbHelper
                .COLUMN_ID}, MessageDbHelper.EXT_DATA + " =? and "
                + MessageDbHelper.TYPE + "=? and " + MessageDbHelper.RECEIVE_UID + "=?", new
                String[]{rid + "", MsgTypeEnum.RED_PACKET.getTypeValue() + "", receiveUid}, null,
                null, null);

        boolean hasRedPaket = cursor.moveToNext();
        cursor.close();
        // Matches a red packet by rid stored in ext_data, for the given receiver.
        return hasRedPaket;
    }

    /**
     * 根据receiveUid分页读取信息
     */
    public List<MessageBean> listMessages(String receiveUid, int maxMsgId, int limit, int offset) {
        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        StringBuilder sql = new StringBuilder();
        sql.append("select * from ").append(MessageDbHelper.TABLE_NAME).append(" where ")
                .append(MessageDbHelper.RECEIVE_UID).append("=?")
                .append(" and ").append(MessageDbHelper.COLUMN_ID).append("<=?").append(" and ")
                .append(MessageDbHelper.COLUMN_ID).append(" not in(").append(buildExpiredIdsSql
                ()).append(")")
                .append(" order by ").append(MessageDbHelper.UTIME).append(" desc")
                .append(" limit ").append(limit).append(" offset ").append(offset);
        // There are three arguments: the receiver, the max id, and the receiver again, which binds
        // the placeholder in the expired-ids subquery.
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{receiveUid, maxMsgId + "", receiveUid});

        List<MessageBean> beans = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            beans.add(cursorToMessage(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        // Returns null, not an empty list, when there are no rows.
        return beans.size() == 0 ? null : beans;
    }

    /**
     * 查询创建超过三天的红包消息id，receiveUid以参数绑定
     */
    private String buildExpiredIdsSql() {
        Calendar now = Calendar.getInstance();
        Date expiredDate = new Date();
        // 259200000 ms is 3 × 24 × 3600 × 1000, which is three days.
        expiredDate.setTime(now.getTimeInMillis() - 259200000L);

        StringBuilder expiredIdsSQL = new StringBuilder();
        // The result contains one "?" placeholder, so callers must supply receiveUid for it after
        // their own arguments.
        expiredIdsSQL.append("select ").append(MessageDbHelper.COLUMN_ID).append(" from ")
                .append(MessageDbHelper.TABLE_NAME).append(" where ")
                .append(MessageDbHelper.RECEIVE_UID).append("=?")
                .append(" and ").append(MessageDbHelper.TYPE)
                .append("=").append(MsgTypeEnum.RED_PACKET.getTypeValue())
                .append(" and ").append(MessageDbHelper.CTIME)
                .append(" < '").append(DATE_FORMAT.format(expiredDate)).append("'");
        return expiredIdsSQL.toString();
    }

    /**
     * 根据id获取一条信息
     */
    public MessageBean getMessageById(int id) {
        MessageBean result = null;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        Cursor cursor = database.query(MessageDbHelper
                .TABLE_NAME, null, MessageDbHelper.COLUMN_ID + "=?", new String[]{id + ""}, null,
                null, null);
        if (cursor.moveToNext()) {
            result = cursorToMessage(cursor);
        }
        cursor.close();
        return result;
    }

    public List<MessageBean> listMessagesBySenders(List<String> senders, String receiveUid) {
        List<MessageBean> result = null;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        // A null or empty sender list returns null without querying.
        if (senders != null && senders.size() != 0) {
            StringBuffer appIdsBuf = new StringBuffer();
            // args[0] is the receiver, followed by one entry per sender, matched by one "?" each.
            // For example, three senders produce "?,?,?" and 4 arguments.
            String[] args = new String[senders.size() + 1];
            args[0] = receiveUid;
            int i = 1;
            for (String senderUid : senders) {
                appIdsBuf.append("?");
                args[i] = senderUid;

                if (i < senders.size()) {
                    appIdsBuf.append(",");
                }
                i++;
            }
            String sql = "select * from " + MessageDbHelper.TABLE_NAME + " where " + MessageDbHelper
                    .RECEIVE_UID + "=? and " + MessageDbHelper.SENDER_UID + " in (" + appIdsBuf
                    .toString() + ")";
            Cursor cursor = database.rawQuery(sql, args);

            result = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursorToMessage(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            if (result.size() == 0) {
                result = null;
            }
        }

        return result;
    }

    public boolean updateMessageContent(int id, String content) {
        boolean result = true;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put(MessageDbHelper.MSG, content);
        // Changing the content refreshes utime, which moves the message up in the utime-ordered
        // listing.
        values.put(MessageDbHelper.UTIME, DATE_FORMAT.format(new Date()));
        int updateCount = database.update(MessageDbHelper.TABLE_NAME, values,
                MessageDbHelper.COLUMN_ID + "=?", new String[]{id + ""});

        if (updateCount == -1) {
            result = false;
        }

        return result;
    }

    public boolean updateSenderNickname(String senderUid, String nickname) {
        boolean result = true;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put(MessageDbHelper.SENDER_NICKNAME, nickname);
        // Renames the sender on every row from that sender, across all receivers.
        int updateCount = database.update(MessageDbHelper.TABLE_NAME, values,
                MessageDbHelper.SENDER_UID + "=?", new String[]{senderUid + ""});

        if (updateCount == -1) {
            result = false;
        }

        return result;
    }

    public String getSenderNickname(String senderUid) {
        String result = null;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        Cursor cursor = database.rawQuery("select sender_nickname from " + MessageDbHelper
                .TABLE_NAME +
                        " where " + MessageDbHelper.SENDER_UID + "=? limit 1",
                new String[]{senderUid});

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    public boolean updateReadStatus(int id, int readStatus) {
        boolean result = true;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put(MessageDbHelper.READ_STATUS, readStatus);
        int updateCount = database.update(MessageDbHelper.TABLE_NAME, values,
                MessageDbHelper.COLUMN_ID + "=?", new String[]{id + ""});

        if (updateCount == -1) {
            result = false;
        }

        return result;
    }

    public boolean updateRpStatus(int id, int rpStatus) {
        boolean result = true;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put(MessageDbHelper.RP_STATUS, rpStatus);
        int updateCount = database.update(MessageDbHelper.TABLE_NAME, values,
                MessageDbHelper.COLUMN_ID + "=?", new String[]{id + ""});

        if (updateCount == -1) {
            result = false;
        }

        return result;
    }

    public int getMaxMessageId(String receiveUid) {
        int result = -1;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        Cursor cursor = database.rawQuery("select max(" + MessageDbHelper.COLUMN_ID + ") from " +
                        MessageDbHelper.TABLE_NAME
                        + " where " + MessageDbHelper.RECEIVE_UID + "=?",
                new String[]{receiveUid});

        if (cursor.moveToFirst()) {
            // max() on no rows is NULL, which getInt reads as 0. The -1 default applies only if no
            // row is returned at all.
            result = cursor.getInt(0);
        }

        cursor.close();

        return result;
    }

    public long countUnread(String receiveUid) {
        long result = 0;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        String expiredIdsSql = buildExpiredIdsSql();

        Cursor cursor = database.rawQuery("select count(*) from " + MessageDbHelper.TABLE_NAME +
                        " where " + MessageDbHelper.RECEIVE_UID + "=?"
                        + " and " + MessageDbHelper.READ_STATUS + "=0"
                        + " and " + MessageDbHelper.COLUMN_ID + " not in(" + expiredIdsSql + ")",
                new String[]{receiveUid, receiveUid});

        if (cursor.moveToFirst()) {
            result = cursor.getLong(0);
        }

        cursor.close();

        return result;
    }


    public boolean deleteMessage(int messageId) {
        boolean result = true;

        if (!database.isOpen()) {
            database = new MessageDbHelper(context).getWritableDatabase();
        }

        int deleteCount = database.delete(MessageDbHelper.TABLE_NAME, MessageDbHelper.COLUMN_ID +
                "=?", new String[]{messageId + ""});

        if (deleteCount == -1) {
            result = false;
        }

        return result;
    }

    private MessageBean cursorToMessage(Cursor cursor) {
        MessageBean bean = new MessageBean();
        bean.setId(cursor.getInt(cursor.getColumnIndex(MessageDbHelper.COLUMN_ID)));
        bean.setReceiveUid(cursor.getString(cursor.getColumnIndex(MessageDbHelper.RECEIVE_UID)));
        bean.setSenderUid(cursor.getString(cursor.getColumnIndex(MessageDbHelper.SENDER_UID)));
        bean.setSenderNickname(cursor.getString(cursor.getColumnIndex(MessageDbHelper
                .SENDER_NICKNAME)));
        bean.setSenderAvatar(cursor.getString(cursor.getColumnIndex(MessageDbHelper.SENDER_AVATAR)));
        bean.setType(cursor.getInt(cursor.getColumnIndex(MessageDbHelper.TYPE)));
        bean.setMsg(cursor.getString(cursor.getColumnIndex(MessageDbHelper.MSG)));
        bean.setExtData(cursor.getString(cursor.getColumnIndex(MessageDbHelper.EXT_DATA)));
        bean.setCtime(cursor.getString(cursor.getColumnIndex(MessageDbHelper.CTIME)));
        bean.setUtime(cursor.getString(cursor.getColumnIndex(MessageDbHelper.UTIME)));
        bean.setReadStatus(cursor.getInt(cursor.getColumnIndex(MessageDbHelper.READ_STATUS)));
        bean.setRpStatus(cursor.getInt(cursor.getColumnIndex(MessageDbHelper.RP_STATUS)));
        return bean;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }

        // Clearing the singleton makes the next getInstance build a new DAO.
        instance = null;
    }

}
