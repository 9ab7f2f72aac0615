/*
 * Drives the login, registration, password-reset and login-gate screens end to end through
 * Robolectric against the backend from testutil.Backend, which setUp obtains before each test. The
 * helpers build up the common flow: smsCode requests a code and types the one the backend recorded
 * for that phone, and secondStep moves the view flipper to the password page and submits. register
 * chains both with the agreement box checked. Tests read the backend's user records through
 * Ui.user to check what the server stored, and UserPrefs and GoldUtils to check what the app kept.
 * Each test uses its own phone numbers.
 */
package com.alnevex.base.act;

import static testutil.Ui.click;
import static testutil.Ui.toast;
import static testutil.Ui.type;
import static testutil.Ui.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.GoldUtils;
import app.util.LoginRouter;

import com.alnevex.base.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;
import testutil.Ui;

/** Log in, register, reset the password, and the login check in front of screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @After
    public void tearDown() {
        // Runs tasks a test left queued on the main looper before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    /** Requests an SMS code on a register/reset screen and types the code the server sent. */
    private static void smsCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_getCode);
        // Waits until the code button is disabled, which the test takes as the sign that the
        // request went through, and only then reads the code the backend recorded.
        assertTrue(Backend.await(() -> !a.findViewById(R.id.btn_getCode).isEnabled()));
        type(a, R.id.et_code, Backend.server().lastSmsCode(phone));
    }

    /** Goes to the second step (code verified) and submits the password twice. */
    private static void secondStep(Activity a, String pwd) {
        click(a, R.id.btn_nextStep);
        // Child 1 of the flipper is the password page, so reaching it means the code was accepted.
        assertTrue(Backend.await(() -> ((ViewFlipper) a.findViewById(R.id.vf_content)).getDisplayedChild() == 1));
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_pwdRe, pwd);
        click(a, R.id.btn_submit);
    }

    private static ActRegist register(Intent intent, String phone, String pwd) {
        ActRegist reg = Robolectric.buildActivity(ActRegist.class, intent).setup().get();
        smsCode(reg, phone);
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        secondStep(reg, pwd);
        // Success finishes the screen with RESULT_REGIST_SUCCESS, and callers can hand that result
        // back to the login screen.
        assertTrue(Backend.await(reg::isFinishing));
        assertEquals(ActRegist.RESULT_REGIST_SUCCESS, shadowOf(reg).getResultCode());
        return reg;
    }

    @Test
    public void registerFromLoginThenLoggedInAndOpensTheTarget() {
        UserPrefs.setLoginAuth(false);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // While logged out, the gate refuses ActSetting, shows a toast and starts the login screen
        // instead. That intent is used to build ActLogin, and the last assertions show it carries
        // the target and the "k" extra forward.
        assertFalse(LoginRouter.startIfLoggedIn(from, ActSetting.class, extras));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ActLogin login = Robolectric.buildActivity(ActLogin.class, shadowOf(from).getNextStartedActivity()).setup().get();

        click(login, R.id.layout_right);
        IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ActRegist.REQUEST_CODE_REGIST, toReg.requestCode);
        ActRegist reg = register(toReg.intent, "13720010001", "abc123");
        // Delivers the registration result to the login screen as onActivityResult would. Login
        // then finishes, stores the account, broadcasts the login action and opens the original
        // target.
        shadowOf(login).receiveResult(toReg.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(Backend.await(login::isFinishing));
        assertTrue(UserPrefs.isLoginAuth());
        // The local uid and gold must equal the backend record's uid and vm for that phone.
        assertEquals(user("13720010001").get("uid"), UserPrefs.getUid());
        assertEquals(user("13720010001").get("vm"), GoldUtils.getUserGold());
        assertEquals("13720010001", UserPrefs.getString3("_phone"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.alnevex.base.action.user.login".equals(i.getAction())));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActSetting.class.getName(), next.getComponent().getClassName());
        assertEquals("v", next.getStringExtra("k"));
    }

    @Test
    public void loginRefusesABadPhoneAndAWrongPassword() {
        register(null, "13720010002", "abc123");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // A seven-digit phone fails locally, so its toast is read at once. The wrong password is
        // checked with Ui.toast, the helper these tests use for answers that come from the server.
        type(login, R.id.et_phone, "1391111");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13720010002");
        type(login, R.id.et_pwd, "abc124");
        click(login, R.id.btn_login);
        assertTrue(toast("密码错误"));
        assertFalse(login.isFinishing() || UserPrefs.isLoginAuth());
    }

    @Test
    public void qqSignInBindsAPhoneThroughRegist() {
        // Supply the openid and nickname that the QQ sign-in reads in this test. The finally block
        // clears them so no later test sees them.
        System.setProperty("umeng.qq.openid", "QQ7F3A");
        System.setProperty("umeng.qq.nickname", "小Q");
        try {
            ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
            click(login, R.id.iv_login_qq);
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep the intent it polls for.
            assertTrue(Backend.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
            assertEquals("QQ7F3A", next[0].getStringExtra("_uid"));
            ActRegist reg = Robolectric.buildActivity(ActRegist.class, next[0]).setup().get();
            smsCode(reg, "13720010008");
            ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
            // There is no password step here: binding finishes after the code step and links the
            // openid to that phone's record.
            click(reg, R.id.btn_nextStep);
            assertTrue(Backend.await(reg::isFinishing));
            assertEquals("QQ7F3A", user("13720010008").get("qqopenid"));
            assertEquals(user("13720010008").get("uid"), UserPrefs.getUid());
            assertEquals("13720010008", UserPrefs.getString3("_phone"));
            assertEquals(user("13720010008").get("vm"), GoldUtils.getUserGold());
            assertEquals(ActHome.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

            // A second sign-in with the bound account goes straight in, with no bind screen.
            UserPrefs.setLoginAuth(false);
            // With the openid now bound, sign-in finishes with RESULT_OK and starts no other
            // screen.
            ActLogin again = Robolectric.buildActivity(ActLogin.class).setup().get();
            click(again, R.id.iv_login_qq);
            assertTrue(Backend.await(again::isFinishing));
            assertNull(shadowOf(again).getNextStartedActivity());
            assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
            assertTrue(UserPrefs.isLoginAuth());
        } finally {
            System.clearProperty("umeng.qq.openid");
            System.clearProperty("umeng.qq.nickname");
        }
    }

    @Test
    public void registerRulesAndTheAgreementLink() {
        // A phone that is already registered, used for the duplicate check.
        Backend.server().addUser("13720010003");
        ActRegist reg = Robolectric.buildActivity(ActRegist.class).setup().get();
        click(reg, R.id.tv_user_agreement);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("_obj").endsWith("user.html"));
        // Eleven digits with a leading 2 fail the phone format check before any request.
        type(reg, R.id.et_phone, "23911110004");
        click(reg, R.id.btn_getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, "13720010003");
        click(reg, R.id.btn_getCode);
        assertTrue(toast("该手机号已注册，请直接登录"));

        smsCode(reg, "13720010004");
        // Appending a digit makes the code wrong, so the flipper stays on child 0.
        type(reg, R.id.et_code, Backend.server().lastSmsCode("13720010004") + "9");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        click(reg, R.id.btn_nextStep);
        assertTrue(toast("验证码错误"));
        assertEquals(0, ((ViewFlipper) reg.findViewById(R.id.vf_content)).getDisplayedChild());
        // The password checks run even though the flipper never left the code page, and four
        // characters are refused.
        type(reg, R.id.et_pwd, "ab12");
        click(reg, R.id.btn_submit);
        assertEquals("密码须为6到16位字母或数字", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "ab1234");
        type(reg, R.id.et_pwdRe, "ab1235");
        click(reg, R.id.btn_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // None of the failed attempts created a user.
        assertNull(user("13720010004"));
    }

    @Test
    public void forgotPasswordFromLoginResetsItBySms() {
        register(null, "13720010005", "abc123");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // The phone typed on login is prefilled on the reset screen. This phone isn't registered,
        // so the code request is refused.
        type(login, R.id.et_phone, "13720010006");
        click(login, R.id.tv_forget_pwd);
        ActUpdatePwd up = Robolectric.buildActivity(ActUpdatePwd.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13720010006", Ui.text(up, R.id.et_phone));
        click(up, R.id.btn_getCode);
        assertTrue(toast("该手机号未注册"));

        smsCode(up, "13720010005");
        secondStep(up, "new1234");
        assertTrue(toast("修改密码成功"));
        assertTrue(up.isFinishing());
        // The backend stores the password as its MD5, which is compared through AppUtil.md5.
        assertEquals(AppUtil.md5("new1234"), user("13720010005").get("pwd"));
    }

    @Test
    public void storePasswordResetTakesTheLoggedInPhoneAndMayBeEmpty() {
        // Store variant: the phone comes from the logged-in user and its field is disabled. The
        // store record is linked to that user and selected with setBusinessId.
        long uid = Backend.login("13720010007");
        UserPrefs.putString("_phone", "13720010007");
        // A mutable copy, because the backend changes this same map in place, and pwd is checked
        // on it at the end.
        Map<String, Object> store = new HashMap<>(Map.of("sid", 9077L, "uid", uid, "pwd", "x"));
        Backend.server().table("stores").add(store);
        UserPrefs.setBusinessId(9077);
        Intent intent = new Intent().putExtras(ActUpdatePwd.createArguments("设置密码", null, false, true));
        ActUpdatePwd up = Robolectric.buildActivity(ActUpdatePwd.class, intent).setup().get();
        assertFalse(up.findViewById(R.id.et_phone).isEnabled());
        smsCode(up, "13720010007");
        // Three characters are refused, while an empty password is accepted and clears the stored
        // pwd.
        secondStep(up, "abc");
        assertEquals("置空或输入4-12位密码", ShadowToast.getTextOfLatestToast());
        type(up, R.id.et_pwd, "");
        type(up, R.id.et_pwdRe, "");
        click(up, R.id.btn_submit);
        assertTrue(toast("修改密码成功"));
        assertNull(store.get("pwd"));
    }
}
