/*
 * Tests ActMyUserInfo and the editor screens it opens for result. setUp writes a full profile into
 * the logged-in user's server row and waits until the screen shows it. The tests keep that same
 * row map to see what the screen saves. edit() plays one round trip: it taps a row, checks which
 * editor and request code were started, and builds that editor from the started intent. It then
 * drives the editor, waits for it to finish and hands its result back to the profile.
 */
package com.alnevex.base.act;

import static testutil.Ui.click;
import static testutil.Ui.text;
import static testutil.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import api.ApiUrls;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ImageType;

import com.alnevex.base.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

/** The profile screen and the editors and pickers it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The same map object the server's users table holds, so later server writes show up in it
     * directly.
     */
    private Map<String, Object> user;
    private ActMyUserInfo info;

    @Before
    public void setUp() {
        long uid = Backend.login("13922220000");
        user = Backend.server().table("users").stream().filter(u -> u.get("uid").equals(uid)).findFirst().get();
        // Overwrites these fields in every setUp; the birthday is stored as yyyyMMdd and labels is
        // a list of two tags.
        user.putAll(Map.of("nickname", "小明", "sex", "男", "birthday", "19900215", "province", "广东", "city", "深圳",
                "labels", Arrays.asList("美食", "电影")));
        // Built without an intent; the profile loads from the server after creation, so the
        // nickname check has to wait.
        info = Robolectric.buildActivity(ActMyUserInfo.class).setup().get();
        assertTrue(Backend.await(() -> "小明".equals(text(info, R.id.tv_nickName))));
    }

    @After
    public void tearDown() {
        // Runs anything still queued on the main looper so it doesn't spill into the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a row of the profile, runs the editor it opens, and hands the editor's result back. */
    private <T extends Activity> void edit(int row, Class<T> editor, int request, Consumer<T> driver) throws InterruptedException {
        Thread.sleep(600); // the profile ignores taps closer than 0.5 s
        click(info, row);
        // Fails unless the click started an activity for result; the request code tells which
        // row's editor was opened.
        IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        // The editor is built from the exact intent the profile made, so extras such as the
        // current value reach it.
        T e = Robolectric.buildActivity(editor, started.intent).setup().get();
        driver.accept(e);
        // Editors may finish only after a server reply, so this waits rather than checking once.
        assertTrue(Backend.await(e::isFinishing));
        // The result goes back with the same intent and whatever code and data the editor set.
        shadowOf(info).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void showsTheProfileAndSavesNicknameSexAndBirthday() throws Exception {
        assertEquals("男", text(info, R.id.tv_sex));
        // The stored 19900215 is shown as 1990-02-15, and province and city are joined by a space.
        assertEquals("1990-02-15", text(info, R.id.tv_birthday));
        assertEquals("广东 深圳", text(info, R.id.tv_usual_address));
        // One child view per label.
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.cv_tagContainer)).getChildCount());

        // Request 21 opens the text editor; an empty text is refused before the new name is
        // accepted.
        edit(R.id.ll_nickName, ActEditText.class, 21, e -> {
            assertEquals("小明", text(e, R.id.et_content));
            type(e, R.id.et_content, "");
            click(e, R.id.layout_right);
            assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
            type(e, R.id.et_content, "大明");
            click(e, R.id.layout_right);
        });
        // The new nickname lands in local prefs under _nickname as well as in the server row.
        assertTrue(Backend.await(() -> "大明".equals(UserPrefs.getString3("_nickname"))));
        assertEquals("大明", user.get("nickname"));

        edit(R.id.ll_sex, ActEditSex.class, 17, e -> click(e, R.id.btn_women));
        assertTrue(Backend.await(() -> "女".equals(user.get("sex"))));
        // Saving the date picker without a change writes back the birthday it started from.
        edit(R.id.ll_birthday, ActEditDate.class, 18, e -> click(e, R.id.layout_right));
        assertTrue(Backend.await(() -> "19900215".equals(user.get("birthday"))));

        info.finish();
        // Closing after edits returns is_refresh true in the result intent.
        assertTrue(shadowOf(info).getResultIntent().getBooleanExtra("is_refresh", false));
    }

    @Test
    public void regionIsPickedThroughChooseCityAndChooseText() throws Exception {
        edit(R.id.ll_address, ActChooseCity.class, 19, city -> {
            assertEquals("深圳", text(city, R.id.tv_city));
            // The city list loads in the background; field() reads the private cityList by
            // reflection to wait for it.
            assertTrue(Backend.await(() -> field(city, "cityList") != null));
            // Tapping the province starts ActChooseText for result; that chooser is built from the
            // started intent and its choice is fed back by hand.
            click(city, R.id.tv_provence);
            IntentForResult pick = shadowOf(city).getNextStartedActivityForResult();
            ActChooseText chooser = Robolectric.buildActivity(ActChooseText.class, pick.intent).setup().get();
            ListView list = (ListView) chooser.findViewById(R.id.lv_content);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            ShadowLooper.idleMainLooper(); // the list lays out again, reusing its rows
            // The child at index 3 is the one the next line expects to be 浙江.
            list.getChildAt(3).findViewById(R.id.tv_name).performClick();
            assertEquals("浙江", shadowOf(chooser).getResultIntent().getStringExtra("content"));
            shadowOf(city).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            // Choosing a new province also replaces the city.
            assertEquals("杭州", text(city, R.id.tv_city));
            click(city, R.id.layout_right);
        });
        // The profile shows the new region joined by a space.
        assertEquals("浙江 杭州", text(info, R.id.tv_usual_address));
        assertTrue(Backend.await(() -> "浙江".equals(user.get("province")) && "杭州".equals(user.get("city"))));
    }

    @Test
    public void tagsAreAddedAndSavedByTheTagEditor() throws Exception {
        edit(R.id.ll_tag, ActEditTag.class, 20, tags -> {
            ViewPager pager = (ViewPager) tags.findViewById(R.id.vp_tags);
            // The pager adds its pages only after the tags load, so this waits for the first page.
            assertTrue(Backend.await(() -> pager.getChildCount() > 0));
            GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.gv_tags);
            // The item at position 2 of the first grid is built through the adapter and its name
            // is clicked, adding one tag: two existing plus one makes 3 of at most 7.
            grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_name).performClick();
            assertEquals("已有标签 (3/7)", text(tags, R.id.tv_selectedNum));
            click(tags, R.id.layout_right);
        });
        // The new tag is appended after the two existing ones.
        assertEquals(Arrays.asList("美食", "电影", "旅行"), user.get("labels"));
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.cv_tagContainer)).getChildCount());
    }

    @Test
    public void avatarIsTakenCroppedAndUploaded() throws Exception {
        // Registers HostMedia under the media-store authority, so calls the camera screen makes
        // there get an answer.
        Robolectric.setupContentProvider(HostMedia.class, MediaStore.AUTHORITY);
        // Request 14 runs the camera screen: take a photo, then crop, with each host screen
        // answered by answer().
        edit(R.id.ll_head, ActCamera.class, 14, cam -> {
            click(cam, R.id.id_btn_takePhoto);
            answer(cam, MediaStore.ACTION_IMAGE_CAPTURE);
            answer(cam, "com.android.camera.action.CROP");
        });
        assertTrue(Backend.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // The stored icon path, resolved through ApiUrls, must equal the URL AppUtil builds for
        // this user's icon.
        assertEquals(AppUtil.getImageUrl(ImageType.USER_ICON, (Long) user.get("uid")), ApiUrls.buildDataUrl((String) user.get("icon")));
    }

    /** The host's camera or crop screen: writes a picture to the file it was given and returns OK. */
    private static void answer(Activity cam, String action) {
        IntentForResult r = shadowOf(cam).getNextStartedActivityForResult();
        // Fails if the next started activity is not the expected host action.
        assertEquals(action, r.intent.getAction());
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            // A real 64x64 RGB JPEG is written, so the file at the output Uri can be decoded as an
            // image.
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The host answers RESULT_OK with no data, so the app has to read its own output file.
        shadowOf(cam).receiveResult(r.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void pickersRefuseWhatTheirRulesForbidAndReturnTheRest() {
        // A date in next year with is_litter_than_today set must be refused.
        Intent date = new Intent().putExtra("_tag", (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01")
                .putExtra("is_litter_than_today", true);
        ActEditDate d = Robolectric.buildActivity(ActEditDate.class, date).setup().get();
        click(d, R.id.layout_right);
        assertEquals("日期选择不合法", ShadowToast.getTextOfLatestToast());
        // Opened with no extras and no tag chosen, the tag editor refuses to save.
        ActEditTag t = Robolectric.buildActivity(ActEditTag.class).setup().get();
        click(t, R.id.layout_right);
        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());

        // With bounds 2 to 5, the start value 9 is refused as given.
        Intent num = new Intent().putExtra("min_num", 2).putExtra("max_num", 5).putExtra("content", 9);
        ActEditNumberActivity n = Robolectric.buildActivity(ActEditNumberActivity.class, num).setup().get();
        click(n, R.id.layout_right);
        assertEquals("取值不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // 99999999999 is refused too, though it doesn't fit in an int; 3 is in range and comes
        // back as an int extra.
        type(n, R.id.et_content, "99999999999");
        click(n, R.id.layout_right);
        assertEquals("取值不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(n, R.id.et_content, "3");
        click(n, R.id.layout_right);
        assertEquals(3, shadowOf(n).getResultIntent().getIntExtra("content", 0));

        // Two texts with nothing preselected, so saving first is refused.
        Intent texts = new Intent().putExtra("texts", new ArrayList<>(Arrays.asList("甲", "乙")));
        ActTextsSel sel = Robolectric.buildActivity(ActTextsSel.class, texts).setup().get();
        click(sel, R.id.layout_right);
        assertEquals("您还未选择", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) sel.findViewById(R.id.lv_content);
        // performItemClick positions count header views, so 1 plus the header count is the second
        // text.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
        click(sel, R.id.layout_right);
        assertEquals("乙", shadowOf(sel).getResultIntent().getStringExtra("content"));
    }

    /** The host's media store, as far as a camera intent with a file output needs it: the file is scanned as itself. */
    public static class HostMedia extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; any
            // reflection failure becomes an IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
