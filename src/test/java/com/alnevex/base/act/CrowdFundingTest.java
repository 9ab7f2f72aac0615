package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CrowdFundingTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void explore() {
        Backend.login("13911110001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActCrowdFundingDetail.class);
        i.putExtras(ActCrowdFundingDetail.buildArguments(1, -1));
        ActCrowdFundingDetail a = Robolectric.buildActivity(ActCrowdFundingDetail.class, i).setup().get();
        TextView all = (TextView) a.findViewById(R.id.tv_all_num);
        assertTrue(Backend.await(() -> all.getText().length() > 0));
        System.out.println("ALL=" + all.getText() + " title=" + ((TextView) a.findViewById(R.id.tv_title)).getText());
        a.findViewById(R.id.btn_join).performClick();
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
    }
}
