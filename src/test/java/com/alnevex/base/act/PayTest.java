package com.alnevex.base.act;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.alnevex.base.R;

import app.util.GoldUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import app.config.UserPrefs;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void explore() {
        long uid = Backend.login("13922220001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActPay.class);
        i.putExtras(ActPay.buildExtras(1, uid, UserPrefs.getNickname()));
        ActPay a = Robolectric.buildActivity(ActPay.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_payPriceNum)).setText("1.5");
        PayTask.setNextAnswerPaid();
        a.findViewById(R.id.btn_pay).performClick();
        Backend.await(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) || "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast() + " gold=" + GoldUtils.getUserGold() + " result=" + shadowOf(a).getResultCode() + " orders=" + Backend.server().table("orders"));
    }
}
