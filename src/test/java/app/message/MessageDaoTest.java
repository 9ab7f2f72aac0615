/*
 * Tests the message DAO's insert, lookup, paging, unread count and red-packet rules on
 * Robolectric's SQLite. The DAO is a shared instance taken from the application and closed after
 * each test. The second test writes to the table directly through a separate MessageDbHelper to
 * age a row.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    private final MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        dao.close();
    }

    private MessageBean message(String receiver, String sender, int type, String ext) {
        MessageBean bean = new MessageBean();
        bean.setReceiveUid(receiver);
        bean.setSenderUid(sender);
        bean.setSenderNickname("nick" + sender);
        bean.setType(type);
        bean.setExtData(ext);
        bean.setMsg("hello from " + sender);
        return bean;
    }

    @Test
    public void insertListCountAndReadStatus() {
        int first = dao.insertMessage(message("7", "1", MsgTypeEnum.SYSTEM.getTypeValue(), null));
        int second = dao.insertMessage(message("7", "2", MsgTypeEnum.FOLLOW.getTypeValue(), null));
        // A message for another receiver, which must be neither counted nor listed for receiver 7.
        dao.insertMessage(message("8", "1", MsgTypeEnum.SYSTEM.getTypeValue(), null));
        assertTrue(second > first);
        // the id handed back is the new row's
        assertEquals("2", dao.getMessageById(second).getSenderUid());

        // Starting from receiver 7's highest id, with arguments 10 and 0, both of its rows come
        // back and receiver 8's row does not.
        List<MessageBean> list = dao.listMessages("7", dao.getMaxMessageId("7"), 10, 0);
        assertEquals(2, list.size());
        assertEquals(2, dao.countUnread("7"));

        // Marking one of the two as read drops the unread count from 2 to 1.
        dao.updateReadStatus(first, 1);
        assertEquals(1, dao.countUnread("7"));
        assertEquals(1, dao.getMessageById(first).getReadStatus());
        // paging stops past the last row
        assertNull(dao.listMessages("7", second, 10, 2));
    }

    @Test
    public void redPacketsOlderThanThreeDaysAreHidden() {
        // The ext data "55" is what hasRedPacket matches, per receiver, so 56 finds nothing for
        // receiver 9.
        int rp = dao.insertMessage(message("9", "3", MsgTypeEnum.RED_PACKET.getTypeValue(), "55"));
        assertTrue(dao.hasRedPacket(55, "9"));
        assertFalse(dao.hasRedPacket(56, "9"));
        assertEquals(1, dao.countUnread("9"));

        SQLiteDatabase db = new MessageDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Back-dates the row's creation time by years. The same DAO then neither counts nor lists
        // it, so the age rule is applied when querying.
        db.execSQL("update " + MessageDbHelper.TABLE_NAME + " set " + MessageDbHelper.CTIME + "=? where "
                + MessageDbHelper.COLUMN_ID + "=?", new Object[]{"2000-01-01 00:00:00", rp});
        db.close();

        assertEquals(0, dao.countUnread("9"));
        assertNull(dao.listMessages("9", rp, 10, 0));
    }
}
