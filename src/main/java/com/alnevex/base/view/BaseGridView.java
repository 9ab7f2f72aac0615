/*
 * A GridView subclass that adds no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to the matching GridView constructor.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Common base of the project's grid views.
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
