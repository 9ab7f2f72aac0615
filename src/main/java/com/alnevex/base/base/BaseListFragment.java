/*
 * Generic list fragment that places a `ListView` and its empty view inside the pull-to-refresh
 * frame of `BaseRefreshFragment`. Subclasses supply rows, an optional header, load-more handling
 * and an optional reload footer. `onViewCreated` sets the content layout, then `initListView`
 * wires the header, `LoadMoreHelper`, adapter and empty view, and only then calls the
 * `initRefreshLayout` hook. The footer instance stays in a field after `hideReload` detaches it,
 * so `showError` can attach the same view again. The inner adapter replaces a lone placeholder
 * item with a `CommonEmptyView` that fills the space under the header.
 */
package com.alnevex.base.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.util.AppUtil;
import util.LoadMoreHelper;
import util.LoadState;
import callback.EmptyViewProvider;

import butterknife.Bind;

import com.alnevex.base.R;
import com.alnevex.base.view.CommonEmptyView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.ReloadView;

/**
 * Description: 基类列表Fragment
 */
public abstract class BaseListFragment<T> extends BaseRefreshFragment {

    /**
     * Filled by the generated binder from `R.id.lv_content`; most methods below use it, so they
     * need the content to be bound first.
     */
    @Bind(R.id.lv_content)
    protected ListView mListView;

    @Bind(R.id.empty)
    protected CommonEmptyView mEmpty;

    /**
     * Footer built by `addReloadFooter`; it stays referenced after `hideReload` removes it from
     * the list.
     */
    private ReloadView reloadView;
    protected EmptyAwareAdapter adapter;
    /**
     * Set only by `addReloadFooter`; `showError` uses it to choose between re-attaching the footer
     * and the parent's error display.
     */
    private boolean hasReloadFooter = false;
    /**
     * Null until `initListView` runs, so `setLoadMoreEnabled` and `resetLoadMoreState` must not be
     * called earlier.
     */
    private LoadMoreHelper loadMoreHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before `initListView`, which works on the bound list and empty view.
        setContentLayout(R.layout.common_base_listview);
        initListView();
        initRefreshLayout();
    }

    protected void initListView() {

        mListView.setHeaderDividersEnabled(false);

        // The header is added before `setAdapter`; `getHeaderView` returns null by default, so
        // there is no header unless a subclass overrides it.
        View header = getHeaderView();
        if (header != null) {
            mListView.addHeaderView(header);
        }

        // The helper's load-more request is forwarded to the `onLoadMore` hook, which does nothing
        // unless overridden.
        loadMoreHelper = new LoadMoreHelper(mListView) {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        };

        adapter = new EmptyAwareAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mEmpty);

        // Only the list's id is given to the swipe layout.
        setSwipeableChildren(R.id.lv_content);
    }

    protected void addReloadFooter() {
        hasReloadFooter = true;

        reloadView = new ReloadView(getActivity());
        // The footer is 180 dp tall and spans the list's width, converted to pixels via `AppUtil`.
        reloadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(getActivity(), 180)));
        mListView.addFooterView(reloadView);
        // Registers the footer as the page's reload view, so later reload and error states use it.
        setReloadView(reloadView);
    }

    protected void onLoadMore() {

    }

    @Override
    public void showReload() {
        // Routed through `showError` with no message, so a detached footer gets re-attached here
        // too.
        showError(null);
    }

    @Override
    public void showError(String errMsg) {

        // The footer is re-attached only when one was created and `getReloadView` is null, meaning
        // `hideReload` removed it. Otherwise, including when there is no footer, the parent's
        // error display is used.
        if (hasReloadFooter && getReloadView() == null) {
            mListView.addFooterView(reloadView);
            setReloadView(reloadView);
        } else {
            super.showError(errMsg);
        }
    }

    @Override
    public void hideReload() {
        // The footer leaves the list and the reload view is cleared, but the `reloadView` field
        // keeps the instance.
        ReloadView rv = getReloadView();
        if (rv != null) {
            mListView.removeFooterView(rv);
            setReloadView((ReloadView) null);
        }
    }

    /**
     * Runs once on the first layout of `targets[0]` and sets the empty view's top margin to the
     * summed measured heights of all targets. For example, targets of 48 px and 120 px give a top
     * margin of 168 px. Nothing happens if `mEmpty` is null or no targets are given.
     */
    protected void adjustEmptyMargin(final View... targets) {

        if (mEmpty != null && targets != null && targets.length > 0) {
            targets[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // API levels below 16 only have the older, differently named removal method.
                    if (Build.VERSION.SDK_INT < 16) {
                        targets[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        targets[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    int height = 0;

                    for (View t : targets) {
                        height += t.getMeasuredHeight();
                    }

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEmpty.getLayoutParams();
                    params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin);
                }
            });
        }

    }

    protected View getHeaderView() {
        return null;
    }

    /**
     * List adapter whose row views come from `getItemView`, except for the single-placeholder case
     * handled below.
     */
    public class EmptyAwareAdapter extends BaseListAdapter<T> {

        public EmptyAwareAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The placeholder applies only when there is exactly one item, the list has at least
            // one header, and that item is an `EmptyViewProvider` asking for the empty view.
            if (getCount() == 1 && mListView.getHeaderViewsCount() > 0
                    // 这里是为在 ListView 中  显示一个（例如：空数据的）item 添加的一个扩展，
                    && getItem(position) instanceof EmptyViewProvider
                    && ((EmptyViewProvider) getItem(position)).isShowEmptyView()) {

                // 只剩一条空数据项时，用 CommonEmptyView 填满表头以下的空间
                if (convertView == null || !(convertView instanceof CommonEmptyView)) {
                    // The height is the list's height minus its first laid-out child, for example
                    // 1000 − 300 = 700 px. It is computed only when the view is created; a reused
                    // `CommonEmptyView` keeps its earlier height.
                    convertView = new CommonEmptyView(getActivity());
                    ((CommonEmptyView) convertView).setEmptyViewHeight(mListView.getHeight()
                            - mListView.getChildAt(0).getHeight());
                }
            } else {
                if (convertView != null && convertView instanceof CommonEmptyView) {
                    // A recycled placeholder is discarded so `getItemView` never receives a
                    // `CommonEmptyView` as `convertView`.
                    convertView = null;
                }
                convertView = getItemView(position, convertView, parent);
            }

            return convertView;
        }
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreHelper.setEnabled(enabled);
    }

    protected void resetLoadMoreState() {
        loadMoreHelper.setState(LoadState.Type.NORMAL);
    }

    protected void setDefaultDivider() {
        // 0.5 dp divider, converted to pixels.
        mListView.setDividerHeight(AppUtil.dp2px(getActivity(), 0.5f));
    }

    protected void removeDivider() {
        mListView.setDividerHeight(0);
    }

    protected void setDividerDp(float dp) {

        setDividerWithPadding(dp, true, true);

    }

    /**
     * Draws a transparent divider `dp` tall and reuses the same pixel value as top and/or bottom
     * list padding when the flags ask for it. With both flags false, the list's existing padding
     * is left as it is.
     */
    protected void setDividerWithPadding(float dp, boolean paddingTop, boolean paddingBottom) {

        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        int pixel = AppUtil.dp2px(getActivity(), dp);
        mListView.setDividerHeight(pixel);

        int paddingH = 0;
        int paddingV = 0;

        if (paddingTop) {
            paddingH = pixel;
        }

        if (paddingBottom) {
            paddingV = pixel;
        }
        if (paddingH > 0 || paddingV > 0) {
            setListPadding(paddingH, paddingV);
        }
    }

    protected void setListPadding(int top, int bottom) {
        mListView.setPadding(0, top, 0, bottom);
        // Turning off clipping lets rows scroll through the padding, so the gap shows only at the
        // ends of the list.
        mListView.setClipToPadding(false);
    }

    protected void hideEmptyView() {
        // The empty view is detached from the list first; otherwise the `ListView` would make it
        // visible again when the data changes.
        mListView.setEmptyView(null);
        mEmpty.setVisibility(View.GONE);
    }


    /**
     * Supplies every ordinary row; `convertView` is either null or a previously returned
     * non-placeholder view.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    protected abstract void onRefresh(CustomSwipeToRefresh swipeRefreshLayout);

}
