package com.alnevex.base.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
public class DrawPrizeTest {

    @Before
    public void setUp() {
        Backend.server();
    }

    @Test
    public void explore() {
        Backend.login("13911120001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActDrawPrize.class);
        ActDrawPrize a = Robolectric.buildActivity(ActDrawPrize.class, i).setup().get();
        TextView title = (TextView) a.findViewById(R.id.tv_draw_prize_title);
        assertTrue(Backend.await(() -> title.getText().length() > 0));
        System.out.println("title=" + title.getText() + " total=" + ((TextView) a.findViewById(R.id.tv_prize_totle_number)).getText()
            + " state=" + ((TextView) a.findViewById(R.id.tv_state_hint)).getText());
        ((EditText) a.findViewById(R.id.ed_number)).setText("12345");
        System.out.println("d5=" + ((TextView) a.findViewById(R.id.tv_number5)).getText());
    }
}
