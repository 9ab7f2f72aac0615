/*
 * Drives the store-onboarding screens under Robolectric against the shared backend from
 * Backend.server(). Each test seeds or logs in a user, builds an activity and clicks its views,
 * then waits with Backend.await for network replies before asserting on toasts, started
 * activities, view text or the backend's stores table. Store rows returned by Biz.store are live
 * maps, so changing their state, pwd or msg entries between clicks changes what the app sees on
 * its next request without rebuilding the screen. The home tab's store entry is routed by that
 * state. The form is checked on a first submit, on a reopened pending or rejected application, and
 * against the backend's review. The category and password screens are checked on their own.
 */
package com.alnevex.base.act.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.act.ActHome;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActTradeCategoty;
import com.alnevex.base.act.ActUpdatePwd;
import com.alnevex.base.act.ActWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testutil.Backend;
import testutil.Ui;

/** Becoming a store: the home tab's store entry, the agreement, the application form, the category and the password gate. */
@RunWith(RobolectricTestRunner.class)
public class StoreOnboardingTest {

    @Before
    public void setUp() {
        // Runs before each test so the shared backend is up before any activity makes a request;
        // the server is only created on the first call.
        Backend.server();
    }

    @Test
    public void storeEntryRoutesByTheStoreState() {
        // State 0 is the first case: clicking the entry must lead to the agreement screen.
        Map<String, Object> s = Biz.store("13911110001", 0);
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        // The store entry appears asynchronously, so the test waits until it exists and is visible
        // before keeping a reference; the same view is clicked for every state below.
        assertTrue(Backend.await(() -> home.findViewById(R.id.fl_storeContainer) != null
                && home.findViewById(R.id.fl_storeContainer).getVisibility() == View.VISIBLE));
        View entry = home.findViewById(R.id.fl_storeContainer);
        // Read once and dropped before the first click; each later check reads Biz.started() again
        // after its own click.
        Biz.started();

        Ui.click(entry);
        assertTrue(Backend.await(() -> ActBusinessAgreement.class.getName().equals(Biz.started())));

        // Reseeding the same mobile with state 1 gives a disabled store, whose only checked reply
        // is the disabled-store toast.
        s = Biz.store("13911110001", 1);
        Ui.click(entry);
        assertTrue(Ui.toast("当前用户商家功能已禁用!"));
        // States 2 and 3 both reopen the application form. They are read through
        // getNextStartedActivity so the extras can be checked: business_id must carry the row's
        // sid, and a _tag extra must be present.
        for (long state : new long[]{2, 3}) {
            s.put("state", state);
            Ui.click(entry);
            Intent[] next = new Intent[1];
            assertTrue(Backend.await(() -> (next[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null));
            assertEquals(ActRegistBusiness.class.getName(), next[0].getComponent().getClassName());
            assertEquals(s.get("sid"), next[0].getLongExtra("business_id", 0));
            assertTrue(next[0].hasExtra("_tag"));
        }
        // State 4 with no pwd entry goes straight to the store home; once pwd holds the MD5 of a
        // password, the same state routes through the password gate instead.
        s.put("state", 4L);
        Ui.click(entry);
        assertTrue(Backend.await(() -> ActBusinessHome.class.getName().equals(Biz.started())));
        s.put("pwd", AppUtil.md5("8888"));
        Ui.click(entry);
        assertTrue(Backend.await(() -> ActBusinessPwdValidate.class.getName().equals(Biz.started())));
    }

    @Test
    public void agreementOpensTheApplicationOrTheAgreementText() {
        // Two exits from the agreement: its text opens in ActWebView, and agreeing starts the
        // application form and finishes the agreement screen.
        ActBusinessAgreement a = Robolectric.buildActivity(ActBusinessAgreement.class).setup().get();
        Ui.click(a.findViewById(R.id.tv_agreement));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), web.getComponent().getClassName());
        Ui.click(a.findViewById(R.id.btn_agree));
        assertEquals(ActRegistBusiness.class.getName(), Biz.started());
        assertTrue(a.isFinishing());
    }

    @Test
    public void applyingWithoutALicenceSendsTheFormForReview() throws Exception {
        // A freshly logged-in user, so the submitted store row can be found by uid afterwards.
        long uid = Backend.login("13911110002");
        ActRegistBusiness a = Robolectric.buildActivity(ActRegistBusiness.class).setup().get();
        ((EditText) a.findViewById(R.id.et_businessName)).setText("老街面馆");
        Ui.click(a.findViewById(R.id.ll_tradeCategory));
        // Answers the form as if the category screen returned RESULT_OK (-1) with an industry,sub
        // pair in _tag.
        Biz.answer(a, -1, Biz.extra("_tag", "餐饮美食,中餐"));
        Ui.click(a.findViewById(R.id.ll_mapPosition));
        assertEquals(ActLocationMap.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The map answer gives coordinates as strings plus the address parts; district later shows
        // up as the row's region, and location fills the address detail field.
        Biz.answer(a, -1, new Intent().putExtra("latitude", "39.9").putExtra("longitude", "116.4").putExtra("location", "人民路5号")
                .putExtra("province", "北京").putExtra("city", "北京").putExtra("district", "东城区"));
        Ui.click(a.findViewById(R.id.iv_idCard));
        // The picture is answered on request code 1004 with a photo_path extra.
        Biz.answer(a, 1004, Biz.extra("photo_path", Biz.photo()));
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13911110002");
        // No licence photo is picked, yet the submit succeeds and the stored row's cii stays null.
        Ui.click(a.findViewById(R.id.btn_submit));

        assertTrue(Ui.toast("提交成功，等待审核"));
        assertTrue(a.isFinishing());
        Map<String, Object> s = Backend.server().table("stores").stream().filter(m -> m.get("uid").equals(uid)).findFirst().get();
        // State 3 is the pending-review state, which the home entry routes back to the form.
        assertEquals(3L, s.get("state"));
        assertEquals("东城区", s.get("region"));
        assertTrue(s.get("pii").toString().endsWith("idcard.jpg"));
        assertNull(s.get("cii"));

        // the pending application reopens read-only, with no licence photo to show
        ActRegistBusiness edit = Robolectric.buildActivity(ActRegistBusiness.class,
                new Intent().putExtras(ActRegistBusiness.createArguments(true, (Long) s.get("sid")))).setup().get();
        // Reopened in edit mode through createArguments(true, sid), the form loads the row
        // asynchronously, hence the wait; a pending row shows the under-review tip, hides submit
        // and fills the saved address.
        TextView tips = edit.findViewById(R.id.tv_tips);
        assertTrue(Backend.await(() -> "审核中".equals(tips.getText().toString())));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_submit).getVisibility());
        assertEquals("人民路5号", ((EditText) edit.findViewById(R.id.et_addressDetail)).getText().toString());
    }

    @Test
    public void aRejectedApplicationShowsWhyAndCanBeSentAgain() {
        // A rejected store (state 2) with a reason in msg. The tip joins the fixed failure text
        // and the reason with a colon, and the category saved with the seeded row is shown.
        Map<String, Object> s = Biz.store("13911110003", 2);
        s.put("msg", "照片不清晰");
        ActRegistBusiness a = Robolectric.buildActivity(ActRegistBusiness.class,
                new Intent().putExtras(ActRegistBusiness.createArguments(true, (Long) s.get("sid")))).setup().get();
        TextView tips = a.findViewById(R.id.tv_tips);
        assertTrue(Backend.await(() -> "审核失败:照片不清晰".equals(tips.getText().toString())));
        assertEquals("餐饮美食,中餐", ((TextView) a.findViewById(R.id.tv_categoryName)).getText().toString());
        // Resubmitting unchanged succeeds, moves the same row to state 3 and keeps the photo path
        // the row was seeded with.
        Ui.click(a.findViewById(R.id.btn_submit));
        assertTrue(Ui.toast("提交成功，等待审核"));
        assertEquals(3L, s.get("state"));
        assertEquals("store/aaidcard.jpg", s.get("pii"));
    }

    @Test
    public void theBackendRefusesOrApprovesASentApplication() {
        // Backend settings read from system properties: a zero review delay and a refusal reason,
        // so a sent application is already refused with that reason when the form is reopened.
        System.setProperty("backend.review_seconds", "0");
        System.setProperty("backend.review_refuse", "执照不清晰");
        Map<String, Object> s = Biz.store("13911110005", 2);
        Intent edit = new Intent().putExtras(ActRegistBusiness.createArguments(true, (Long) s.get("sid")));
        ActRegistBusiness a = Robolectric.buildActivity(ActRegistBusiness.class, edit).setup().get();
        // The seeded row has no msg yet, so the tip is the failure text alone.
        assertTrue(Backend.await(() -> "审核失败".equals(Ui.text(a, R.id.tv_tips))));
        Ui.click(a.findViewById(R.id.btn_submit));
        assertTrue(Ui.toast("提交成功，等待审核"));
        // Reopening with the same intent reloads the row, which now carries the backend's refusal
        // reason.
        ActRegistBusiness b = Robolectric.buildActivity(ActRegistBusiness.class, edit).setup().get();
        assertTrue(Backend.await(() -> "审核失败:执照不清晰".equals(Ui.text(b, R.id.tv_tips))));

        // With no refusal reason the next review approves, and the home entry then opens the store
        // home, as state 4 does.
        System.clearProperty("backend.review_refuse");
        Ui.click(b.findViewById(R.id.btn_submit));
        assertTrue(Ui.toast("提交成功，等待审核"));
        ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
        assertTrue(Backend.await(() -> home.findViewById(R.id.fl_storeContainer) != null
                && home.findViewById(R.id.fl_storeContainer).getVisibility() == View.VISIBLE));
        Biz.started();
        Ui.click(home.findViewById(R.id.fl_storeContainer));
        assertTrue(Backend.await(() -> ActBusinessHome.class.getName().equals(Biz.started())));
    }

    @Test
    public void theFormRefusesMissingOrWrongFields() throws Exception {
        // Each submit stops at the first bad field, in this order: name, category, ID-card photo,
        // then the phone check. Five digits fail the phone check even with every other field
        // filled.
        ActRegistBusiness a = Robolectric.buildActivity(ActRegistBusiness.class).setup().get();
        View submit = a.findViewById(R.id.btn_submit);
        Ui.click(submit);
        assertTrue(Ui.toast("请输入店铺名称"));
        ((EditText) a.findViewById(R.id.et_businessName)).setText("面馆");
        Ui.click(submit);
        assertTrue(Ui.toast("请选择行业分类"));
        Ui.click(a.findViewById(R.id.ll_tradeCategory));
        Biz.answer(a, -1, Biz.extra("_tag", "餐饮美食,中餐"));
        Ui.click(submit);
        assertTrue(Ui.toast("请选择您的身份证正面照"));
        Ui.click(a.findViewById(R.id.iv_idCard));
        Biz.answer(a, 1004, Biz.extra("photo_path", Biz.photo()));
        ((EditText) a.findViewById(R.id.et_addressDetail)).setText("人民路");
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phone)).setText("12345");
        Ui.click(submit);
        assertTrue(Ui.toast("请输入正确联系电话"));
    }

    @Test
    public void tradeCategoryRestoresThePickAndHandsBackIndustryAndSub() {
        // The _tag extra preselects an industry,sub pair; both lists fill from the backend, so the
        // test waits for three parents and three subs.
        ActTradeCategoty a = Robolectric.buildActivity(ActTradeCategoty.class,
                new Intent().putExtra("_tag", "生鲜果蔬,蔬菜")).setup().get();
        ListView parents = a.findViewById(R.id.lv_categoryParent);
        ListView subs = a.findViewById(R.id.lv_categorySub);
        assertTrue(Backend.await(() -> parents.getAdapter().getCount() == 3 && subs.getAdapter().getCount() == 3));
        assertEquals("水果", subs.getAdapter().getItem(0));
        // Robolectric does no layout, so the list's child views must be populated before one can
        // be clicked.
        shadowOf(subs).populateItems();
        // Clicking the second sub's name sets RESULT_OK and hands back industry and sub as one
        // comma-joined _tag.
        subs.getChildAt(1).findViewById(R.id.tv_name).performClick();
        assertEquals(-1, shadowOf(a).getResultCode());
        assertEquals("生鲜果蔬,蔬菜", shadowOf(a).getResultIntent().getStringExtra("_tag"));
    }

    @Test
    public void storePasswordGateChecksThePassword() {
        // The gate checks against the stored pwd, which is the MD5 of the password text made with
        // AppUtil.md5.
        Map<String, Object> s = Biz.store("13911110004", 4);
        s.put("pwd", AppUtil.md5("123456"));
        ActBusinessPwdValidate a = Robolectric.buildActivity(ActBusinessPwdValidate.class).setup().get();
        EditText pwd = a.findViewById(R.id.et_pwd);
        pwd.setText("111111");
        // A wrong password only gives a toast; the right one finishes the gate and starts the
        // store home.
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(Ui.toast("密码错误"));
        pwd.setText("123456");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(Backend.await(a::isFinishing));
        assertEquals(ActBusinessHome.class.getName(), Biz.started());

        ActBusinessPwdValidate b = Robolectric.buildActivity(ActBusinessPwdValidate.class).setup().get();
        // layout_right is the forgot-password action: it opens ActUpdatePwd with is_business_pass
        // set.
        b.findViewById(R.id.layout_right).performClick();
        Intent forgot = shadowOf(b).getNextStartedActivity();
        assertEquals(ActUpdatePwd.class.getName(), forgot.getComponent().getClassName());
        assertTrue(forgot.getBooleanExtra("is_business_pass", false));
    }
}
