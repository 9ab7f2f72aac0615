package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActGetRedPackageTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void explore() {
        Backend.login("13900000001");
        ActGetRedPackage act = Robolectric.buildActivity(ActGetRedPackage.class).setup().get();
        TextView store = (TextView) act.findViewById(R.id.tv_store_name);
        Backend.await(() -> false);
        System.out.println("STORE=" + store.getText() + " btn=" + ((TextView) act.findViewById(R.id.tv_get_red_package)).getText() + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
