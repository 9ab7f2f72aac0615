/*
 * Fragment base that builds a pull-to-refresh frame in `onCreate` and later wraps whatever content
 * a subclass sets inside it. The frame has optional top and bottom containers. The swipe gesture
 * and the delayed `startRefresh` both lead to the abstract `onRefresh`. `setContentLayout`
 * inflates a layout and passes it to `setContentView`, which puts it in the swipe layout and hands
 * the whole frame to `BaseFragment`.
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

/**
 * Description: 刷新的基础Fragment基类，可以在此类里面实现下拉刷新
 */

public abstract class BaseRefreshFragment extends BaseFragment {

    private CustomSwipeToRefresh swipeRefresh;
    private FrameLayout topContainer, bottomContainer;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the frame in `onCreate` means the swipe layout already exists when subclasses
        // set content, as `BaseListFragment` does in `onViewCreated`.
        buildRefreshLayout();
    }

    /**
     * Hook for subclasses, run once the content views exist (BaseListFragment calls it after its
     * list is set up).
     */
    protected void initRefreshLayout() {
    }

    /**
     * 初始化刷新控件等
     */
    private void buildRefreshLayout() {
        // `getActivity()` is available here because the fragment is attached before `onCreate`.
        rootView = View.inflate(getActivity(), R.layout.fm_base_refresh, null);
        swipeRefresh = ButterKnife.findById(rootView, R.id.cv_customSwipeToRefresh);
        topContainer = ButterKnife.findById(rootView, R.id.fl_topContainer);
        bottomContainer = ButterKnife.findById(rootView, R.id.fl_bottomContainer);

        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF5000"),//
                Color.RED,//
                Color.YELLOW,//
                Color.GREEN);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Qualified with the outer class, because inside the listener a bare `onRefresh`
                // names the listener's own method.
                BaseRefreshFragment.this.onRefresh(swipeRefresh);
            }
        });
    }

    @Override
    protected void setContentLayout(int resId) {
        setContentView(View.inflate(getActivity(), resId, null));
    }

    @Override
    protected void setContentView(View view) {
        // The content fills the swipe layout, then the frame rather than the content goes to the
        // parent's `setContentView`.
        swipeRefresh.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(rootView);
    }

    protected void setSwipeableChildren(int... ids) {
        // `BaseListFragment` passes its list's id here.
        swipeRefresh.setSwipeableChildren(ids);
    }

    protected void addTopLayout(int layoutId) {
        addTopView(LayoutInflater.from(getActivity()).inflate(layoutId, null));
    }

    protected void addTopView(View view) {
        // A null view is ignored; the container becomes visible only after a view is added.
        if (view != null) {
            topContainer.addView(view);
            topContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void addBottomLayout(int layoutId) {
        addBottomView(LayoutInflater.from(getActivity()).inflate(layoutId, null));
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

    public boolean isRefreshEnabled() {
        return swipeRefresh.isEnabled();
    }

    protected void startRefresh() {
        // The spinner shows at once and `onRefresh` follows 1000 ms later on the calling thread's
        // `Handler`. `stopRefresh` is what hides it.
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
        return swipeRefresh.canChildScrollUp();
    }

    /**
     * Reached from both the swipe gesture and `startRefresh`; implementations end the spinner with
     * `stopRefresh`.
     */
    protected abstract void onRefresh(CustomSwipeToRefresh swipeRefreshLayout);
}
