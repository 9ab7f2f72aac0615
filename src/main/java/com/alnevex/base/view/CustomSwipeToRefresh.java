package com.alnevex.base.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh layout whose pull is decided by chosen descendants: when swipeable children
 * are set, the pull starts only when none of them can scroll further up.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int[] swipeableChildren;

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ids ids of the descendants whose scroll position decides the pull
     */
    public void setSwipeableChildren(int... ids) {
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        // When ids are set, only those views decide. Any one that is shown and can scroll up
        // blocks the pull; ids not found or hidden views are skipped.
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (int id : swipeableChildren) {
                View view = findViewById(id);
                // A direction of -1 asks whether the view can still scroll toward its top.
                if (view != null && view.isShown() && ViewCompat.canScrollVertically(view, -1)) {
                    return true;
                }
            }
            return false;
        }
        // Without ids, SwipeRefreshLayout's own check is used.
        return super.canChildScrollUp();
    }
}
