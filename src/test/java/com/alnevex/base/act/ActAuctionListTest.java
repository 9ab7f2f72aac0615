package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ActAuctionListTest {

    @Test
    public void listsLiveAuctions() {
        Backend.server();
        ActAuctionList act = Robolectric.buildActivity(ActAuctionList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActAuctionList.class)).setup().get();
        final ListView lv = (ListView) act.findViewById(R.id.lv_content);
        assertTrue(Backend.await(() -> lv.getAdapter().getCount() > 0));
        System.out.println("COUNT " + lv.getAdapter().getCount());
    }
}
