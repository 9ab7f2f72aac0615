/*
 * Activity base that wraps any content set by a subclass in the shared pull-to-refresh frame from
 * `fm_base_refresh`. The frame also has optional top and bottom containers and a reload view.
 * `onCreate` builds the frame and routes the swipe gesture to the abstract `onRefresh`. Every
 * `setContentView` overload funnels into the one that puts the view inside the swipe layout,
 * installs the frame as the activity's content and registers the frame's reload view. Since the
 * frame is built after `super.onCreate`, content may only be set after that call returns.
 */
package com.alnevex.base.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.ReloadView;

/**
 * Description: 刷新的基础Activity基类，可以在此类里面实现下拉刷新
 */

public abstract class BaseRefreshActivity extends BaseActivity {

    private CustomSwipeToRefresh swipeRefresh;
    private FrameLayout topContainer, bottomContainer;
    private View rootView;
    private ReloadView reloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must exist before any `setContentView` call, as those use `swipeRefresh` and
        // `rootView`.
        initRefreshLayout();


    }

    /**
     * 初始化刷新控件等
     */
    private void initRefreshLayout() {
        rootView = View.inflate(this, R.layout.fm_base_refresh, null);
        swipeRefresh = ButterKnife.findById(rootView, R.id.cv_customSwipeToRefresh);
        topContainer = ButterKnife.findById(rootView, R.id.fl_topContainer);
        bottomContainer = ButterKnife.findById(rootView, R.id.fl_bottomContainer);
        reloadView = ButterKnife.findById(rootView, R.id.load_view);
        // Colours cycled by the refresh spinner.
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF5000"),//
                Color.RED,//
                Color.YELLOW,//
                Color.GREEN);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Qualified with the outer class, because inside the listener a bare `onRefresh`
                // names the listener's own method.
                BaseRefreshActivity.this.onRefresh(swipeRefresh);
            }
        });
    }

    @Override
    public void setContentView(int resId) {
        setContentView(View.inflate(this, resId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The content goes inside the swipe layout, and the whole frame becomes the activity's
        // content view.
        swipeRefresh.addView(view, params);

        super.setContentView(rootView);
        // The reload view is registered only after the frame is on screen.
        setReloadView(reloadView);
    }

    protected void setSwipeableChildren(int... ids) {
        swipeRefresh.setSwipeableChildren(ids);
    }

    protected void addTopLayout(int layoutId) {
        addTopView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    /**
     * A null view is ignored; the container is made visible only once it has something in it.
     */
    protected void addTopView(View view) {
        if (view != null) {
            topContainer.addView(view);
            topContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void addBottomLayout(int layoutId) {
        addBottomView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    protected void addBottomView(View view) {
        if (view != null) {
            bottomContainer.addView(view);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置下拉刷新是否可用
     */
    public void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Routes the page-controller toggle to the swipe layout's enabled flag.
        setSwipeRefreshEnabled(enabled);
    }

    public boolean isRefreshEnabled() {
        return swipeRefresh.isEnabled();
    }

    /**
     * Shows the spinner at once, then calls `onRefresh` 1000 ms later through a `Handler` on the
     * calling thread. The spinner stays until `stopRefresh` is called.
     */
    protected void startRefresh() {
        swipeRefresh.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh(swipeRefresh);
            }
        }, 1000);
    }

    protected void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Whether it is possible for the child view of this layout to scroll up.
     */
    protected boolean canScrollUp() {
        // Delegates to the custom swipe layout's check of its child.
        return swipeRefresh.canChildScrollUp();
    }

    /**
     * Called both by the swipe gesture and by `startRefresh`; the implementation ends the spinner
     * with `stopRefresh`.
     */
    protected abstract void onRefresh(CustomSwipeToRefresh swipeRefreshLayout);
}
