package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid view that measures itself to the full height of its items,
 * so it can be placed inside a scrolling container.
 */

public class FixedGridView extends BaseGridView {

    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedGridView(Context context) {
        super(context);
    }

    public FixedGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same expansion as the list version, so the grid's height covers every row instead of
        // scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
