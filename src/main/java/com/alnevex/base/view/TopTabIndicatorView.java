/*
 * Draws a bar one tab wide that slides with a ViewPager. setViewPager registers this view as the
 * pager's page listener. onPageScrolled stores the page and offset and redraws, and onDraw places
 * the bar from them. Every page event is then passed on to the listener given to
 * setOnPageChangeListener.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line under the top tabs that follows the pager: one tab wide, it slides along as the pages
 * scroll. It listens to the pager and passes the page events on to its own listener.
 */
public class TopTabIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int position;
    private float positionOffset;

    public TopTabIndicatorView(Context context) {
        this(context, null);
    }

    public TopTabIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTabIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(0xFFFF5000);
    }

    /**
     * Removes this view from the old pager first, so it does not keep drawing from two pagers.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Starts at the current page, so the bar is right before any scroll event.
            position = viewPager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the left page on screen and offset its fraction scrolled toward the next,
        // from 0 up to 1.
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No adapter or no pages leaves nothing to divide the width by, so nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // E.g. width 1080, no padding, 4 pages: tabWidth 270; at position 1 with offset 0.5 the
        // bar starts at 405.
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
        float left = getPaddingLeft() + tabWidth * (position + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + tabWidth, getHeight() - getPaddingBottom(), paint);
    }
}
