package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ViewFlipper;

import app.config.UserPrefs;
import app.util.LoginRouter;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

/** Log in, register, reset the password, and the login check in front of screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Application app;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toast(String text) {
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Requests an SMS code on a register/reset screen and types the code the server sent. */
    private static void smsCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_getCode).performClick();
        assertTrue(Backend.await(() -> !a.findViewById(R.id.btn_getCode).isEnabled()));
        type(a, R.id.et_code, Backend.server().lastSmsCode(phone));
    }

    /** Fills ActRegist (started by the given intent) up to the result it gives back. */
    private static ActRegist register(Intent intent, String phone, String pwd) {
        ActRegist reg = Robolectric.buildActivity(ActRegist.class, intent).setup().get();
        smsCode(reg, phone);
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        reg.findViewById(R.id.btn_nextStep).performClick();
        ViewFlipper vf = (ViewFlipper) reg.findViewById(R.id.vf_content);
        assertTrue(Backend.await(() -> vf.getDisplayedChild() == 1));
        type(reg, R.id.et_pwd, pwd);
        type(reg, R.id.et_pwdRe, pwd);
        reg.findViewById(R.id.btn_submit).performClick();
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
        assertFalse(LoginRouter.startIfLoggedIn(from, ActSetting.class, extras));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent toLogin = shadowOf(from).getNextStartedActivity();
        ActLogin login = Robolectric.buildActivity(ActLogin.class, toLogin).setup().get();

        login.findViewById(R.id.layout_right).performClick();
        ShadowActivity.IntentForResult toReg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ActRegist.class.getName(), toReg.intent.getComponent().getClassName());
        assertEquals(ActRegist.REQUEST_CODE_REGIST, toReg.requestCode);
        ActRegist reg = register(toReg.intent, "13911110001", "abc123");
        shadowOf(login).receiveResult(toReg.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(Backend.await(login::isFinishing));
        assertTrue(UserPrefs.isLoginAuth());
        assertEquals(Backend.server().table("users").stream().filter(u -> "13911110001".equals(u.get("mobile")))
                .findFirst().get().get("uid"), UserPrefs.getUid());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.alnevex.base.action.user.login".equals(i.getAction())));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActSetting.class.getName(), next.getComponent().getClassName());
        assertEquals("v", next.getStringExtra("k"));
    }
}
