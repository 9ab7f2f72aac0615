/*
 * Tests the store's discount screens. ActBusinessDiscountList shows the store's rows from the
 * server's discounts table and reloads when the publish screen answers RESULT_PUBLISHED.
 * ActPublishDiscount checks its input, takes a photo through ActCamera and sends the post. post
 * seeds a row expiring one day ahead, contents reads the list as one string, and photoTaken waits
 * for the screen's background copy of a picked photo. Expiry days pass through DAY in the form
 * sent back under _brithday.
 */
package com.alnevex.base.act.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevex.base.R;
import com.alnevex.base.act.ActEditDate;
import com.alnevex.base.act.ActShowBigPicture;
import com.alnevex.base.http.entity.DiscountInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import testutil.Backend;
import testutil.Ui;

/** The store's discount posts: the list and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class StoreDiscountTest {

    /**
     * Formats and parses days in the default time zone, so a parsed day is that day's local
     * midnight.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Before
    public void setUp() {
        Backend.server();
    }

    private static void post(Map<String, Object> s, String content) {
        Map<String, Object> d = new LinkedHashMap<>();
        // nanoTime gives each seeded row its own id within a run.
        d.put("disid", System.nanoTime());
        d.put("sid", s.get("sid"));
        d.put("content", content);
        d.put("img", "store/d.jpg");
        // Expiry one day ahead, in epoch seconds.
        d.put("expire", System.currentTimeMillis() / 1000 + 86400);
        Backend.server().table("discounts").add(d);
    }

    private static String contents(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Reads from index 0, so no header views are expected; footers are skipped.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            b.append(((DiscountInfoBean) lv.getItemAtPosition(i)).getContent()).append(';');
        }
        return b.toString();
    }

    /** Waits until the screen's AsyncTask has turned the picked photo into its own copy. */
    static void photoTaken(String path) {
        // The picked file is gone once the copy is made. Idling the main looper then lets the
        // task's completion run on the main thread.
        assertTrue(Backend.await(() -> !new File(path).exists()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsThePostsAndRefreshesAfterPublishing() {
        Map<String, Object> s = Biz.store("13933330001", 4);
        post(s, "八折");
        ActBusinessDiscountList a = Robolectric.buildActivity(ActBusinessDiscountList.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> contents(lv).equals("八折;")));

        Ui.click(a.findViewById(R.id.layout_right));
        // Publishing is started for a result with request code 99.
        assertEquals(99, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        // A post added before the answer must show up after the reload, ahead of the older one.
        post(s, "满减");
        Biz.answer(a, ActPublishDiscount.RESULT_PUBLISHED, null);
        assertTrue(Backend.await(() -> contents(lv).equals("满减;八折;")));

        // populateItems lays out the rows so getChildAt(0) exists; its picture opens the
        // big-picture viewer.
        shadowOf(lv).populateItems();
        Ui.click(lv.getChildAt(0).findViewById(R.id.iv_img));
        assertEquals(ActShowBigPicture.class.getName(), Biz.started());
    }

    @Test
    public void publishingSendsTextPhotoAndTheEndOfTheExpiryDay() throws Exception {
        Map<String, Object> s = Biz.store("13933330002", 4);
        ActPublishDiscount a = Robolectric.buildActivity(ActPublishDiscount.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("全场八折");
        Ui.click(a.findViewById(R.id.tv_expireTime));
        assertEquals(ActEditDate.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Tomorrow's date, sent back under _brithday as ActEditDate's answer.
        String tomorrow = DAY.format(System.currentTimeMillis() + 86400000L);
        Biz.answer(a, Activity.RESULT_OK, Biz.extra("_brithday", tomorrow));
        Ui.click(a.findViewById(R.id.iv_img));
        String photo = Biz.photo();
        Biz.answer(a, 1004, Biz.extra("photo_path", photo));
        photoTaken(photo);

        Ui.click(a.findViewById(R.id.btn_publish));
        // The post is sent only after the confirm dialog is accepted.
        Biz.confirm();
        assertTrue(Ui.toast("发布成功"));
        assertEquals(ActPublishDiscount.RESULT_PUBLISHED, shadowOf(a).getResultCode());
        // Picks this store's post by sid, since the table may hold other stores' rows.
        Map<String, Object> d = Backend.server().table("discounts").stream().filter(m -> s.get("sid").equals(m.get("sid"))).findFirst().get();
        assertEquals("全场八折", d.get("content"));
        assertTrue(d.get("img").toString().startsWith("store/"));
        // The expiry sent is the last second of the chosen day: local midnight in seconds plus
        // 86399, which is 23:59:59.
        assertEquals(DAY.parse(tomorrow).getTime() / 1000 + 86399, ((Number) d.get("expire")).longValue());
    }

    @Test
    public void publishingRefusesAnEmptyPostAMissingOrPastExpiry() {
        Biz.store("13933330003", 4);
        ActPublishDiscount a = Robolectric.buildActivity(ActPublishDiscount.class).setup().get();
        // The checks run in order: an empty post, then a missing expiry, then a day two days in
        // the past.
        Ui.click(a.findViewById(R.id.btn_publish));
        assertTrue(Ui.toast("内容和图片不能全部为空"));
        ((EditText) a.findViewById(R.id.et_content)).setText("全场八折");
        Ui.click(a.findViewById(R.id.btn_publish));
        assertTrue(Ui.toast("请选择过期时间"));
        Ui.click(a.findViewById(R.id.tv_expireTime));
        Biz.answer(a, Activity.RESULT_OK, Biz.extra("_brithday", DAY.format(System.currentTimeMillis() - 2 * 86400000L)));
        Ui.click(a.findViewById(R.id.btn_publish));
        assertTrue(Ui.toast("过期时间设置不正确"));
    }
}
