/*
 * Extends ScrollView so that each change of scroll position is passed, with the new and old
 * offsets, to one optional listener set through setListener. The superclass handles the change
 * first. With no listener set, the view behaves as a plain ScrollView.
 */
package com.alnevex.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 封装ScrollView，可监听滚动
 */
public class ObservableScrollView extends ScrollView {
    private ScrollListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollListener getListener() {
        return listener;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (listener != null) {
            listener.onScrolled(x, y, oldX, oldY);
        }
    }

    /**
     * Receives x and y as the new scroll offsets and oldX and oldY as the previous ones, as
     * ScrollView reports them.
     */
    public interface ScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }
}
