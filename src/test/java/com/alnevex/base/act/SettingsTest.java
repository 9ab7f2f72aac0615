/*
 * Tests ActSetting, ActFeedback and ActWebView under Robolectric. The settings tests check that
 * each switch writes UserPrefs at once and is re-read on resume, and that the cache size comes
 * from ImageLoader's disk-cache directory. They also check which screen each row starts and the
 * confirm-then-logout flow. The feedback tests submit text, wait for the screen to finish and read
 * the last row of the server's feedback table. The web view test calls the WebView's client
 * callbacks and pushes its history by hand.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.click;
import static testutil.Ui.text;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import app.config.UserPrefs;

import com.alnevex.base.R;
import com.alnevex.base.view.CustomWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import testutil.Backend;

/** Settings, feedback and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The about page the settings row opens, reused as the page the web view test loads.
     */
    private static final String ABOUT = "http://www.company.example/prod/webapp/html/about.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Drains main-thread work left over from each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesWriteAtOnceAndAreReadBackOnResume() {
        ActivityController<ActSetting> c = Robolectric.buildActivity(ActSetting.class).setup();
        ActSetting a = c.get();
        // The voice switch starts checked.
        assertTrue(((CheckBox) a.findViewById(R.id.cb_voice)).isChecked());
        // Tapping a row toggles its box and writes the pref at once: voice becomes false and
        // business push true.
        click(a, R.id.ll_voice);
        click(a, R.id.ll_businessPush);
        assertFalse(UserPrefs.getBoolean2("_voice", true));
        assertTrue(UserPrefs.getBoolean2("_business_push", false));

        // The vibrate pref is written behind the screen's back, so only the resume below brings it
        // to the box.
        UserPrefs.putBoolean("_vibrate", false);
        // Pause then resume reads every switch back: vibrate from the new pref and voice from the
        // earlier tap.
        c.pause().resume();
        assertFalse(((CheckBox) a.findViewById(R.id.cb_vibrate)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.cb_voice)).isChecked());
    }

    @Test
    public void imageCacheSizeIsShownAndCleared() throws Exception {
        // Starts from an empty cache so only the file below counts.
        ImageLoader.getInstance().clearDiskCache();
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "cached"), "rw")) {
            // 1536 KiB is 1.5 MiB, shown as 已使用1.5M; the file's length counts, not written bytes.
            f.setLength(1536 * 1024);
        }
        ActSetting a = Robolectric.buildActivity(ActSetting.class).setup().get();
        assertEquals("已使用1.5M", text(a, R.id.tv_cacheSize));
        click(a, R.id.ll_cache);
        assertEquals("已使用0.0M", text(a, R.id.tv_cacheSize));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() {
        ActSetting a = Robolectric.buildActivity(ActSetting.class).setup().get();
        click(a, R.id.tv_updatePwd);
        Intent pwd = shadowOf(a).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), pwd.getComponent().getClassName());
        // Changing the password goes through ActLogin, which gets ActUpdatePwd as the screen to
        // continue to.
        assertEquals(ActUpdatePwd.class, pwd.getSerializableExtra("previous_activity_class"));

        click(a, R.id.tv_feedback);
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(ActFeedback.class.getName(), feedback.getComponent().getClassName());
        // The feedback type travels as a serializable _tag extra.
        assertEquals(ActFeedback.FeedbackType.SUGGEST, feedback.getSerializableExtra("_tag"));

        click(a, R.id.tv_about);
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), about.getComponent().getClassName());
        assertEquals(ABOUT, about.getStringExtra("_obj"));

        click(a, R.id.tv_evaluation);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market link for the app's own package id.
        assertEquals("market://details?id=com.alnevex.base", rate.getDataString());

        click(a, R.id.ll_updateCenter);
        // The update check only reports the current version and shows v1.0.1.
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("v1.0.1", text(a, R.id.tv_updateCenter));
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndIsHiddenWhenLoggedOut() {
        // nanoTime % 100000000 + 100000000 is a nine-digit number with no division here, so this
        // phone has twelve digits.
        Backend.login("132" + (System.nanoTime() % 100000000L + 100000000L));
        // A posted notification that logout must cancel.
        app.getSystemService(NotificationManager.class).notify(3, new Notification());
        ActSetting a = Robolectric.buildActivity(ActSetting.class).setup().get();
        click(a, R.id.btn_logout);
        // The first tap only opens the confirm dialog; the user is still logged in.
        assertTrue(UserPrefs.isLoginAuth());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Runs the logout work that the confirm tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserPrefs.isLoginAuth());
        // After logout the stored uid reads back as -1.
        assertEquals(-1, UserPrefs.getUid());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The logout broadcast is the last one sent.
        assertEquals("com.alnevex.base.action.user.logout", sent.get(sent.size() - 1).getAction());
        assertTrue(a.isFinishing());

        ActSetting again = Robolectric.buildActivity(ActSetting.class).setup().get();
        // A new settings screen opened while logged out hides the logout button.
        assertEquals(View.GONE, again.findViewById(R.id.btn_logout).getVisibility());
    }

    private ActFeedback feedback() {
        // Every feedback test opens the screen as a suggestion.
        Intent it = new Intent(app, ActFeedback.class).putExtras(ActFeedback.createArguments(ActFeedback.FeedbackType.SUGGEST));
        return Robolectric.buildActivity(ActFeedback.class, it).setup().get();
    }

    @Test
    public void feedbackIsSentWithTypeAndPhone() {
        Backend.login("131" + (System.nanoTime() % 100000000L + 100000000L));
        UserPrefs.putString("_phone", "13100000000");
        ActFeedback a = feedback();
        // The phone field is filled from the _phone pref.
        assertEquals("13100000000", text(a, R.id.et_phone));
        ((EditText) a.findViewById(R.id.et_content)).setText("  好用  ");
        // The counter counts the text as typed, spaces included: two spaces, two characters and
        // two spaces make 6 of 250.
        assertEquals("6/250", text(a, R.id.tv_textSize));
        click(a, R.id.layout_right);
        assertTrue(Backend.await(a::isFinishing));
        assertEquals("提交成功，谢谢你的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = Backend.server().table("feedback");
        Map<String, Object> row = rows.get(rows.size() - 1);
        // The content is trimmed before it is sent.
        assertEquals("好用", row.get("content"));
        // SUGGEST is sent as type 2, along with the phone.
        assertEquals(2L, ((Number) row.get("type")).longValue());
        assertEquals("13100000000", row.get("phone"));
    }

    @Test
    public void emptyFeedbackIsRefusedAndLongFeedbackIsCut() {
        ActFeedback a = feedback();
        int before = Backend.server().table("feedback").size();
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        click(a, R.id.layout_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        StringBuilder sb = new StringBuilder();
        // 300 digits cycling through 0 to 9; the field keeps the first 250, so the counter reads
        // 250/250 and exactly that prefix is stored.
        for (int i = 0; i < 300; i++) {
            sb.append(i % 10);
        }
        ((EditText) a.findViewById(R.id.et_content)).setText(sb);
        assertEquals("250/250", text(a, R.id.tv_textSize));
        click(a, R.id.layout_right);
        assertTrue(Backend.await(a::isFinishing));
        List<Map<String, Object>> rows = Backend.server().table("feedback");
        // Only one row was added, so the refused empty submit sent nothing.
        assertEquals(before + 1, rows.size());
        assertEquals(sb.substring(0, 250), rows.get(rows.size() - 1).get("content"));
    }

    @Test
    public void webViewLoadsItsPageWithTitleReloadAndBack() {
        Intent it = new Intent(app, ActWebView.class).putExtras(ActWebView.buildArgs(ABOUT, "关于"));
        ActWebView a = Robolectric.buildActivity(ActWebView.class, it).setup().get();
        WebView web = ((CustomWebView) a.findViewById(R.id.wv_content)).getWebView();
        assertEquals(ABOUT, shadowOf(web).getLastLoadedUrl());
        // the page's title once it has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, ABOUT);
        assertEquals(web.getTitle(), text(a, R.id.tv_title_bar));

        a.findViewById(R.id.layout_right).performClick();
        // The right-hand button reloads the page.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // a link opens inside the page; back walks back before closing
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ABOUT + "#more");
        assertEquals(ABOUT + "#more", shadowOf(web).getLastLoadedUrl());
        // History entries are pushed by hand so that the first back press has something to go back
        // to.
        shadowOf(web).pushEntryToHistory(ABOUT);
        shadowOf(web).pushEntryToHistory(ABOUT + "#more");
        // The first back press goes back in the page and keeps the screen open; the second one
        // finishes it.
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
