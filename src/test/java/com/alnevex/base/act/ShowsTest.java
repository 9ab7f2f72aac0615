/*
 * Drives the show screens under Robolectric against the Backend server. Helper methods seed users
 * and rows into the server's "shows" table. The tests then build ActShowList, ActShowBigPicture,
 * ActPublishShow and ActUserRecordList and check what those screens list and which activities
 * their clicks start. Every seeded show takes a fresh id from the static counter nextShow, which
 * keeps counting across tests in one run. List checks go through list, which waits with
 * Backend.await until the adapter is filled rather than reading it right after setup. Each call to
 * getNextStartedActivity consumes one recorded intent, so the checks read started activities in
 * order.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.ShowBean;
import com.alnevex.base.view.ShowItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import testutil.Backend;

/** 晒单: the show lists, posting a show, the picture viewer and a user's record page. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    /**
     * Pre-incremented by show, so the first id is 4401, and never reset between tests. Because
     * each content string reuses the same number, every seeded show's content is unique and row
     * can use it as a key.
     */
    private static long nextShow = 4400;

    @Before
    public void setUp() {
        Backend.server();
    }

    /**
     * Builds one show in the server's field names, inserts it at index 0 of the table and returns
     * the map so tests can read its content. type, linkId, state and msg pass straight through,
     * while link_period, both pictures and the timestamp are the same for every row.
     */
    private static Map<String, Object> show(long uid, long type, long linkId, long state, String msg) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("showid", ++nextShow);
        s.put("uid", uid);
        s.put("type", type);
        s.put("link_id", linkId);
        s.put("link_period", 1L);
        s.put("content", "晒单" + nextShow);
        s.put("imgs", Arrays.asList("usershow/a.jpg", "usershow/b.jpg"));
        s.put("ts", 1700000000L);
        s.put("state", state);
        s.put("msg", msg);
        Backend.server().table("shows").add(0, s);
        return s;
    }

    /**
     * Adds a user by mobile number and returns its uid, read through Number so any numeric type
     * stored in the map works.
     */
    private static long user(String mobile) {
        return ((Number) Backend.server().addUser(mobile).get("uid")).longValue();
    }

    /**
     * Fails the test if Backend.await gives up before the adapter holds at least count items. More
     * rows are allowed, so callers that need an exact number assert it themselves.
     */
    private static ListView list(Activity a, int count) {
        ListView lv = (ListView) a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() >= count));
        return lv;
    }

    /**
     * Finds the item whose content equals the given value and binds its row through getView with
     * no recycled view, which yields a filled ShowItemView without laying out the list. Returns
     * null when nothing matches, which tests use to prove a show was filtered out.
     */
    private static ShowItemView row(ListView lv, Object content) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (content.equals(((ShowBean) lv.getAdapter().getItem(i)).getContent())) {
                return (ShowItemView) lv.getAdapter().getView(i, null, lv);
            }
        }
        return null;
    }

    /**
     * Consumes the next started intent and returns its class name, or null when the activity
     * started nothing.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void allShowsListTheApprovedOnesWhoseRowsOpenItemUserAndPictures() {
        long other = user("13610000001");
        // ok has state 3 and pending has state 1; only the first is expected on the public list.
        Map<String, Object> ok = show(other, 1, 1, 3, "");
        Map<String, Object> pending = show(other, 2, 11, 1, "");
        ActShowList act = Robolectric.buildActivity(ActShowList.class).setup().get();
        ListView lv = list(act, 1);
        // row returns null only when no loaded item has this content, so this passes only if the
        // pending show was left out.
        assertNull(row(lv, pending.get("content")));
        ShowItemView item = row(lv, ok.get("content"));
        // The show map holds no name or title, so these texts are looked up from the row's uid and
        // link_id.
        assertEquals("用户0001", ((TextView) item.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("蓝牙音箱", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("夺宝", ((TextView) item.findViewById(R.id.tv_type)).getText().toString());

        // With type 1 the title opens the crowdfunding detail, passing link_id as cfid.
        click(item.findViewById(R.id.tv_title));
        Intent cf = shadowOf(act).getNextStartedActivity();
        assertEquals(ActCrowdFundingDetail.class.getName(), cf.getComponent().getClassName());
        assertEquals(1L, cf.getLongExtra("cfid", 0));
        // The avatar opens the poster's record page with their uid under _uid.
        click(item.findViewById(R.id.iv_image));
        Intent records = shadowOf(act).getNextStartedActivity();
        assertEquals(other, records.getLongExtra("_uid", 0));
        // The second thumbnail opens the viewer at position 1 with the whole picture list. The url
        // is checked by suffix because the stored path is not the full address.
        click(item.findViewById(R.id.show_picture2));
        Intent big = shadowOf(act).getNextStartedActivity();
        assertEquals(1, big.getIntExtra(ActShowBigPicture.EXTRA_SHOW_POS, 0));
        assertTrue(big.getStringArrayListExtra(ActShowBigPicture.EXTRA_PIC_URLS).get(1).endsWith("usershow/b.jpg"));

        // The viewer is built from the very intent the list produced, so its extras are tested end
        // to end.
        ActShowBigPicture viewer = Robolectric.buildActivity(ActShowBigPicture.class, big).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.picViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.onImageTouched();
        assertTrue(viewer.isFinishing());
        // Built without the extras, the viewer finishes straight away.
        assertTrue(Robolectric.buildActivity(ActShowBigPicture.class).setup().get().isFinishing());

        // one item's shows (from its crowdfunding page)
        show(other, 1, 2, 3, "");
        // createArgs(1, 2) limits the list to one item. The loop checks that every loaded row has
        // link_id 2, so the shows of item 1 seeded above are excluded.
        ActShowList one = Robolectric.buildActivity(ActShowList.class, new Intent().putExtras(ActShowList.createArgs(1, 2))).setup().get();
        ListView lv2 = list(one, 1);
        for (int i = 0; i < lv2.getAdapter().getCount(); i++) {
            assertEquals(2L, ((ShowBean) lv2.getAdapter().getItem(i)).getLink_id());
        }
    }

    @Test
    public void myShowsOfferARejectedOneForRepostingAndRefreshOnItsResult() {
        // Backend.login returns the signed-in user's uid. createUserArgs(true) then lists that
        // user's own shows, which here is the rejected one (state 2) with its reason.
        long me = Backend.login("13610000002");
        Map<String, Object> rejected = show(me, 3, 21, 2, "图片不清晰");
        ActShowList act = Robolectric.buildActivity(ActShowList.class, new Intent().putExtras(ActShowList.createUserArgs(true))).setup().get();
        ListView lv = list(act, 1);
        assertEquals(1, lv.getAdapter().getCount());
        ShowItemView item = row(lv, rejected.get("content"));
        TextView state = (TextView) item.findViewById(R.id.tv_state);
        // A rejected show's state line reads as a prompt to post again.
        assertEquals("审核失败,重新晒单->", state.getText().toString());
        click(item.findViewById(R.id.iv_image));
        // The own-list row opens nothing from the avatar, so the state line is the only path
        // onward.
        assertNull(next(act)); // not for one's own show
        // Tapping the state starts the publish screen for a result with request code 10001,
        // passing the rejection reason as failure_msg.
        click(state);
        IntentForResult again = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(10001, again.requestCode);
        assertEquals("图片不清晰", again.intent.getStringExtra("failure_msg"));

        // A second show, pending with state 1, is added before the result arrives, so a reload has
        // something new to find.
        show(me, 2, 12, 1, "");
        // RESULT_PUBLISHED makes the list fetch again. Idling the main looper lets the result
        // callback run, and a count of two shows the pending show is part of one's own list.
        shadowOf(act).receiveResult(again.intent, ActPublishShow.RESULT_PUBLISHED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() == 2));
    }

    /** ActCamera as the app uses it: take a photo with the host's camera, which writes the file it was given. */
    private static void takePhoto(Activity caller) throws Exception {
        // Registers ProfileTest.HostMedia under the MediaStore authority so the camera screen's
        // media-store calls have a provider.
        Robolectric.setupContentProvider(ProfileTest.HostMedia.class, MediaStore.AUTHORITY);
        // The add-picture slot starts ActCamera for a result, and that intent is used to build the
        // camera activity.
        click(caller.findViewById(R.id.iv_addPic));
        IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        ActCamera cam = Robolectric.buildActivity(ActCamera.class, req.intent).setup().get();
        cam.findViewById(R.id.id_btn_takePhoto).performClick();
        // The camera screen asks the host camera for a photo and passes an EXTRA_OUTPUT file Uri.
        IntentForResult shot = shadowOf(cam).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 64x48 JPEG at that path, doing the host camera's part, so there is an
        // image file for the app to use.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(cam).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The camera's own result code and data are handed to the caller, as Android would deliver
        // them.
        shadowOf(caller).receiveResult(req.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    @Test
    public void postsAShowWithTextAndPhotosThenReturnsPublished() throws Exception {
        long me = Backend.login("13610000003");
        // buildArguments(1, 3, 1) names the item being shown; the saved row later has link_id 3.
        ActPublishShow act = Robolectric.buildActivity(ActPublishShow.class,
                new Intent().putExtras(ActPublishShow.buildArguments(1, 3, 1))).setup().get();
        // Publishing with no picture is refused before the text is checked.
        click(act.findViewById(R.id.btn_publish));
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());

        LinearLayout pics = (LinearLayout) act.findViewById(R.id.ll_picContainer);
        View add = act.findViewById(R.id.iv_addPic);
        // Each photo adds one thumbnail, and the container also holds the add slot, so after n
        // photos it has n + 1 children.
        for (int n = 1; n <= 3; n++) {
            takePhoto(act);
            // Copied into an effectively final local so the lambda can use it.
            int shown = n;
            assertTrue(Backend.await(() -> pics.getChildCount() == shown + 1));
        }
        assertEquals(View.GONE, add.getVisibility()); // three is the most

        EditText text = (EditText) act.findViewById(R.id.et_content);
        text.setText("很好");
        click(act.findViewById(R.id.btn_publish));
        // A two-character text is refused with a 15-character minimum; the next text is long
        // enough.
        assertEquals("请填写内容，不少于15个字", ShadowToast.getTextOfLatestToast());
        text.setText("中奖了非常开心，音箱音质很好，推荐大家参与");
        click(act.findViewById(R.id.btn_publish));
        // Publishing first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after publishing, so this waits for the request to complete.
        assertTrue(Backend.await(act::isFinishing));
        assertEquals(ActPublishShow.RESULT_PUBLISHED, shadowOf(act).getResultCode());

        // New shows go in at index 0, so get(0) is the one just posted. Its state 1 is the same
        // pending state the public list hid.
        Map<String, Object> s = Backend.server().table("shows").get(0);
        assertEquals(me, ((Number) s.get("uid")).longValue());
        assertEquals(3L, ((Number) s.get("link_id")).longValue());
        assertEquals(1L, ((Number) s.get("state")).longValue());
        List<?> imgs = (List<?>) s.get("imgs");
        assertEquals(3, imgs.size());
        assertTrue(imgs.get(0).toString().startsWith("usershow/"));
    }

    @Test
    public void aUsersRecordPageShowsTheirLogAndOpensItsItems() {
        long other = user("13610000004");
        List<Map<String, Object>> log = Backend.server().table("actlog");
        // Three log rows of types 7, 3 and 5, each inserted at index 0 with a later time. The
        // type-5 row therefore comes first and the type-7 row last, below the header.
        log.add(0, new LinkedHashMap<>(Map.of("uid", other, "type", 7L, "link_id", 21L, "link_period", 0L, "icon", "", "content", "拍得 咖啡豆礼盒", "time", 1700000000L)));
        log.add(0, new LinkedHashMap<>(Map.of("uid", other, "type", 3L, "link_id", 11L, "link_period", 0L, "icon", "", "content", "参与0元秒杀 精品咖啡一杯", "time", 1700000100L)));
        log.add(0, new LinkedHashMap<>(Map.of("uid", other, "type", 5L, "link_id", 0L, "link_period", 0L, "icon", "", "content", "其他", "time", 1700000200L)));
        ActUserRecordList act = Robolectric.buildActivity(ActUserRecordList.class,
                new Intent().putExtras(ActUserRecordList.buildUidArgs(other))).setup().get();
        ListView lv = list(act, 4); // the header and three rows
        assertEquals("用户0004", ((TextView) act.findViewById(R.id.tv_nickName)).getText().toString());
        // Position 1 is the type-5 row, which opens nothing. Position 2 is type 3, which opens the
        // zero-price flash-sale detail, and position 3 is type 7, which opens the auction detail.
        shadowOf(lv).performItemClick(1);
        assertNull(next(act));
        shadowOf(lv).performItemClick(2);
        assertEquals(ActZeroSecKillDetail.class.getName(), next(act));
        shadowOf(lv).performItemClick(3);
        Intent auc = shadowOf(act).getNextStartedActivity();
        assertEquals(ActAuctionDetail.class.getName(), auc.getComponent().getClassName());

        // Without extras the record page finishes. With buildSelfArgs it uses the logged-in user
        // and fills the nickname once loaded.
        assertTrue(Robolectric.buildActivity(ActUserRecordList.class).setup().get().isFinishing());
        long me = Backend.login("13610000005");
        ActUserRecordList mine = Robolectric.buildActivity(ActUserRecordList.class,
                new Intent().putExtras(ActUserRecordList.buildSelfArgs())).setup().get();
        assertFalse(mine.isFinishing());
        assertTrue(Backend.await(() -> "用户0005".equals(((TextView) mine.findViewById(R.id.tv_nickName)).getText().toString())));
    }
}
