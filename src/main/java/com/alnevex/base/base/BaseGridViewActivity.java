/*
 * Abstract activity showing a pull-to-refresh grid with an optional header, an empty view and an
 * overlay container. onCreate sets common_base_gridview and then initGridView, which adds the
 * header, sets up the adapter and a load-more helper that calls onRefreshData. After
 * initRefreshLayout, the reload state is shown as a grid footer that showError adds and hideReload
 * removes. GridAdapter passes rows to getItemView, except for a lone empty-data item under a
 * header, which becomes a full-height empty view.
 */
package com.alnevex.base.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import app.adapter.BaseListAdapter;
import app.util.AppUtil;
import util.LoadState;
import util.LoadMoreHelper;

import butterknife.Bind;

import callback.EmptyViewProvider;

import com.alnevex.base.R;
import com.alnevex.base.view.CommonEmptyView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.GridViewWithHeaderAndFooter;
import com.alnevex.base.view.ReloadView;

/**
 * 带下拉刷新View的GridView
 */
public abstract class BaseGridViewActivity<T> extends BaseRefreshActivity {

    @Bind(R.id.cv_gridViewWithHeaderAndFooter)
    protected GridViewWithHeaderAndFooter mCvGridViewWithHeaderAndFooter;
    @Bind(R.id.empty)
    protected CommonEmptyView mEmpty;
    @Bind(R.id.fl_otherViewContainer)
    FrameLayout mFlOtherViewContainer;

    /**
     * Made in initGridView; its rows come from getItemView.
     */
    protected GridAdapter adapter;

    /**
     * Made in initGridView over the grid; its load-more callback runs onRefreshData.
     */
    private LoadMoreHelper refreshController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_gridview);
        // initGridView uses the grid and empty views from this layout, so it must come after
        // setContentView.
        initGridView();
    }

    /**
     * View顶部
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * 初始化GridView
     */
    protected void initGridView() {
        View headerView = getHeaderView();
        // The header is optional; when there is one, GridAdapter can replace a lone empty item
        // with a full-height empty view.
        if (headerView != null) {
            mCvGridViewWithHeaderAndFooter.addHeaderView(headerView);
        }
        adapter = new GridAdapter(this);
        refreshController = new LoadMoreHelper(mCvGridViewWithHeaderAndFooter) {
            @Override
            public void onLoadMoreRequested() {
                onRefreshData();
            }
        };
        mCvGridViewWithHeaderAndFooter.setAdapter(adapter);
        // The grid shows mEmpty whenever the adapter has no items.
        mCvGridViewWithHeaderAndFooter.setEmptyView(mEmpty);
        setSwipeableChildren(R.id.cv_gridViewWithHeaderAndFooter);
    }

    /**
     * 显示其它布局
     *
     * @param view 需要显示的View
     */
    protected void setOtherView(View view) {
        // Made visible and cleared each time, so only the newest view covers the grid.
        mFlOtherViewContainer.setVisibility(View.VISIBLE);
        mFlOtherViewContainer.removeAllViews();
        mFlOtherViewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ReloadView reloadView2;
    /**
     * Set by initRefreshLayout; it switches showError and hideReload to footer mode.
     */
    private boolean reloadEnabled = false;

    protected void initRefreshLayout() {
        reloadEnabled = true;
        reloadView2 = new ReloadView(this);
        // AbsListView params because the view becomes a grid footer, 100dp tall.
        reloadView2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(this, 100)));
        reloadView2.setDisplayNetErrIcon(true);
        mCvGridViewWithHeaderAndFooter.addFooterView(reloadView2);
        setReloadView(reloadView2);
    }

    @Override
    public void showReload() {
        // Goes through showError so footer mode is handled in one place.
        showError(null);
    }

    @Override
    public void showError(String msg) {
        // In footer mode, when no reload view is registered (as after hideReload), the footer is
        // added again and registered; the message is not used on that path. In every other case
        // the parent shows the message.
        if (reloadEnabled && getReloadView() == null) {
            mCvGridViewWithHeaderAndFooter.addFooterView(reloadView2);
            setReloadView(reloadView2);
        } else {
            super.showError(msg);
        }
    }

    @Override
    public void hideReload() {
        // Removing the footer and clearing the registered view lets the next showError add it
        // back; outside footer mode the parent hides the reload view.
        if (reloadEnabled && getReloadView() != null) {
            mCvGridViewWithHeaderAndFooter.removeFooterView(reloadView2);
            setReloadView(null);
        } else {
            super.hideReload();
        }
    }

    /**
     * 根据TopView来调整EmptyView的上边距
     * 如果GridView顶部有TopView那么需要调整，这样不会使TopView被覆盖
     */
    protected void adjustEmptyViewMargin(final View... views) {
        // Listens on the first view only, since all views are measured by the time it has been
        // laid out.
        if (mEmpty != null && views != null && views.length > 0) {
            views[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself on the first layout pass, using the older method name below
                    // API 16.
                    if (Build.VERSION.SDK_INT < 16) {
                        views[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        views[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    int topHeight = 0;
                    // Example: views 120px and 48px tall give a top margin of 168px on mEmpty.
                    for (View view : views) {
                        topHeight += view.getMeasuredHeight();
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mEmpty.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, topHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    protected void onRefreshData() {

    }

    /**
     * 设置下拉刷新是否可用
     */
    protected void setRefreshEnabled2(boolean refreshEnabled) {
        // Toggles the load-more helper, which decides whether onRefreshData can be triggered.
        refreshController.setEnabled(refreshEnabled);
    }

    protected void resetLoadState() {
        refreshController.setState(LoadState.Type.NORMAL);
    }

    /**
     * @see BaseListAdapter#getView(int, View, ViewGroup)
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    protected abstract void onRefresh(CustomSwipeToRefresh refreshLayout);

    /**
     * 当只有一条空数据且有Header时，返回占满剩余高度的空View
     *
     * @see BaseListAdapter
     */
    public class GridAdapter extends BaseListAdapter<T> {

        public GridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Taken only when there is exactly one item, the grid has at least one header, and
            // that item is an EmptyViewProvider asking to show the empty view.
            if (getCount() == 1 && mCvGridViewWithHeaderAndFooter.getHeaderViewCount() > 0 && getItem(position) instanceof EmptyViewProvider && ((EmptyViewProvider) getItem(position)).isShowEmptyView()) {
                // A recycled CommonEmptyView is reused as it is; any other view is replaced by a
                // new one.
                if (convertView == null || !(convertView instanceof CommonEmptyView)) {
                    EmptyViewProvider emptyViewProvider = (EmptyViewProvider) getItem(position);
                    CommonEmptyView commonEmptyView = new CommonEmptyView(BaseGridViewActivity.this);
                    // Height is the grid height minus its first child's height, e.g. 1000px -
                    // 300px = 700px, so the empty view fills the space below.
                    commonEmptyView.setEmptyViewHeight(mCvGridViewWithHeaderAndFooter.getHeight() - mCvGridViewWithHeaderAndFooter.getChildAt(0).getHeight());
                    commonEmptyView.setTipsEmptyType(emptyViewProvider.getEmptyTypeEnum());
                    convertView = commonEmptyView;
                }
            } else {
                // A recycled empty view is never given to getItemView, so subclasses only get
                // their own row views, or null, to reuse.
                if (convertView != null && convertView instanceof CommonEmptyView) {
                    convertView = null;
                }
                convertView = getItemView(position, convertView, parent);
            }
            return convertView;
        }
    }
}
