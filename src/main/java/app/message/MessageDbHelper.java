/*
 * Opens message.db at schema version 1 and defines the single message table, exposing its column
 * names as constants so queries elsewhere use the same strings; write-ahead logging is switched
 * off when the helper is built.
 */
package app.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "message_table";

    /**
     * An id column named _id matches what Android's CursorAdapter expects.
     */
    public static final String COLUMN_ID = "_id";
    public static final String RECEIVE_UID = "receive_uid";
    public static final String SENDER_UID = "sender_uid";
    public static final String SENDER_NICKNAME = "sender_nickname";
    public static final String SENDER_AVATAR = "sender_avatar";
    public static final String MSG = "msg";
    public static final String EXT_DATA = "ext_data";
    public static final String RP_STATUS = "rp_status";
    public static final String TYPE = "type";
    public static final String CTIME = "ctime";
    public static final String UTIME = "utime";
    public static final String READ_STATUS = "read_status";

    private static final String DB_NAME = "message.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this one is higher.
     */
    private static final int DB_VERSION = 1;

    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // MessageDao reads a new row's id back with last_insert_rowid(), which only the connection
        // that inserted it knows; with the write-ahead log a query may run on another connection.
        setWriteAheadLoggingEnabled(false);
    }

    /**
     * Runs only when the database file is first created, on the first getWritableDatabase or
     * getReadableDatabase call, not at construction.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // Autoincrement ids only grow, so the id of a deleted row is not handed out again; times
        // are stored as text, and type, rp_status and read_status as integers.
        sql.append("create table if not exists ").append(TABLE_NAME).append(" (")
                .append(COLUMN_ID).append(" integer primary key autoincrement")
                .append(", ").append(RECEIVE_UID).append(" text")
                .append(", ").append(SENDER_UID).append(" text")
                .append(", ").append(SENDER_NICKNAME).append(" text")
                .append(", ").append(SENDER_AVATAR).append(" text")
                .append(", ").append(MSG).append(" text")
                .append(", ").append(EXT_DATA).append(" text")
                .append(", ").append(TYPE).append(" integer")
                .append(", ").append(RP_STATUS).append(" integer")
                .append(", ").append(CTIME).append(" text")
                .append(", ").append(UTIME).append(" text")
                .append(", ").append(READ_STATUS).append(" integer")
                .append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
