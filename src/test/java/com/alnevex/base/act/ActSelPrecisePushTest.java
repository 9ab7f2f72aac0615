/*
 * Tests ActSelPrecisePush, which starts with the tags chosen so far in the "tag" extra. `start`
 * waits for the two parent categories to load, `row` builds list rows from the adapter to click
 * them, and `selNum` reads the chosen-count label. The tests cover picking sub-tags under
 * different parents, dropping a tag from the chosen grid, returning the tags under "_tag" on
 * confirm, and the limit of nine.
 */
package com.alnevex.base.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import testutil.Backend;

/** 精准推送: reached through its manifest entry with the tags chosen so far; the tags come from push_tag.json. */
@RunWith(RobolectricTestRunner.class)
public class ActSelPrecisePushTest {

    private ActSelPrecisePush act;
    private ListView parents, subs;

    @Before
    public void setUp() {
        Backend.server();
    }

    private void start(String... tags) {
        Intent i = new Intent().putStringArrayListExtra("tag", new ArrayList<>(Arrays.asList(tags)));
        act = Robolectric.buildActivity(ActSelPrecisePush.class, i).setup().get();
        parents = (ListView) act.findViewById(R.id.lv_parent);
        subs = (ListView) act.findViewById(R.id.lv_sub);
        // Two parent rows mean the tag data has loaded.
        assertTrue(Backend.await(() -> parents.getAdapter().getCount() == 2));
    }

    private View row(ListView lv, int i) {
        // Passing a null convertView builds a new row for position i each time, with the adapter's
        // click handling attached.
        return lv.getAdapter().getView(i, null, lv);
    }

    private String selNum() {
        return act.mTvSelNum.getText().toString(); // the list rows hold views of the same id
    }

    @Test
    public void picksTagsAcrossIndustriesAndReturnsThem() {
        start("电影");
        // The preselected tag already counts toward the nine.
        assertEquals("1/9", selNum());
        // The first parent's badge counts the preselected tag that belongs to it.
        assertEquals("(1)", ((TextView) row(parents, 0).findViewById(R.id.tv_selNum)).getText().toString());
        row(subs, 0).performClick(); // 兴趣: 美食
        row(parents, 1).performClick(); // 人群
        assertEquals(3, subs.getAdapter().getCount());
        row(subs, 1).performClick(); // 上班族
        // The preselected tag plus two picks from two parents gives three chosen.
        assertEquals("3/9", selNum());
        assertEquals(3, ((GridView) act.findViewById(R.id.gv_sel)).getAdapter().getCount());

        // tapping a chosen tag drops it again
        GridView grid = (GridView) act.findViewById(R.id.gv_sel);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Position 0 in the grid is the preselected "电影"; dropping it leaves the two tags returned
        // below.
        assertEquals("2/9", selNum());

        // Reopens ButterKnife's once-per-looper-turn click gate, so the clicks earlier in this
        // turn cannot swallow the confirm.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        act.findViewById(R.id.layout_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(Arrays.asList("美食", "上班族"), shadowOf(act).getResultIntent().getStringArrayListExtra("_tag"));
    }

    @Test
    public void noMoreThanNineTags() {
        start("a", "b", "c", "d", "e", "f", "g", "h", "i");
        assertEquals("9/9", selNum());
        // The first sub-tag is not among the nine chosen, so selecting it would be a tenth and is
        // refused.
        row(subs, 0).performClick();
        assertEquals("最多只能选择9个", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9", selNum());
    }
}
