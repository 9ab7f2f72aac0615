package com.alnevex.base.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.util.AppUtil;
import util.LoadMoreHelper;
import util.LoadState;
import callback.EmptyViewProvider;

import butterknife.Bind;

import com.alnevex.base.R;
import com.alnevex.base.view.CommonEmptyView;

/**
 * Description: 基类列表Activity，与 BaseListFragment 相同：下拉刷新 + 加载更多的 ListView
 */
public abstract class BaseListActivity<T> extends BaseRefreshActivity {

    @Bind(R.id.lv_content)
    protected ListView mListView;

    @Bind(R.id.empty)
    protected CommonEmptyView mEmpty;

    protected EmptyAwareAdapter adapter;
    private LoadMoreHelper loadMoreHelper;

    /**
     * 列表布局在这里装入，子类在 initViews 中(调用 super.initViews() 后)使用 mListView 与 adapter。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout is set here, so subclasses don't call setContentView. Binding fills
        // mListView and mEmpty before they are used below.
        setContentView(R.layout.common_base_listview);

        // The header must be added before setAdapter, because the adapter's empty-row check relies
        // on getHeaderViewsCount.
        View header = getHeaderView();
        if (header != null) {
            mListView.addHeaderView(header);
        }

        // Load-more requests go to onLoadMore, and the subclass ends each one with finishLoadMore.
        loadMoreHelper = new LoadMoreHelper(mListView) {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        };

        adapter = new EmptyAwareAdapter(this);
        mListView.setAdapter(adapter);
        initListView();

        // Called last, so subclasses find the adapter set and the list configured.
        initViews();
    }

    /**
     * 列表控件的设置：表头分隔线、空视图、可下拉的子控件。A list with a header keeps it shown when empty:
     * the empty view, which would hide the list, is only for lists without one.
     */
    protected void initListView() {
        mListView.setHeaderDividersEnabled(false);
        if (mListView.getHeaderViewsCount() == 0) {
            mListView.setEmptyView(mEmpty);
        }
        setSwipeableChildren(R.id.lv_content);
    }

    protected View getHeaderView() {
        return null;
    }

    /**
     * Views above the list (outside it): they stay when the list is hidden, and adjustEmptyMargin
     * moves the empty view below them.
     */
    protected void addHeaderViews(View... views) {
        // ll_listHeader must exist and be a ViewGroup; views are appended in the given order.
        ViewGroup header = (ViewGroup) findViewById(R.id.ll_listHeader);
        for (View view : views) {
            header.addView(view);
        }
    }

    protected void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    protected void onLoadMore() {

    }

    /**
     * 本次加载更多结束
     */
    protected void finishLoadMore() {
        loadMoreHelper.setState(LoadState.Type.NORMAL);
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        loadMoreHelper.setEnabled(enabled);
    }

    protected void resetLoadMoreState() {
        loadMoreHelper.setState(LoadState.Type.NORMAL);
    }

    /**
     * Pushes the empty view down by the sum of the targets' measured heights, after the first
     * layout pass.
     */
    protected void adjustEmptyMargin(final View... targets) {

        if (mEmpty != null && targets != null && targets.length > 0) {
            // Only the first target's observer is used. The listener removes itself, so the margin
            // is set once. For example, heights 120 and 80 give a top margin of 200 px.
            targets[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Below API 16 only the older method name exists.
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
                    // Only the top margin changes; left, right and bottom keep their values.
                    params.setMargins(params.leftMargin, height, params.rightMargin, params.bottomMargin);
                }
            });
        }

    }

    protected void setDividerDp(float dp) {
        setDividerWithPadding(dp, true, true);
    }

    /**
     * The divider is transparent, so dp only adds spacing; the same pixel value is used as top
     * and/or bottom padding.
     */
    protected void setDividerWithPadding(float dp, boolean paddingTop, boolean paddingBottom) {

        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // For example, if dp2px gives 16, rows are 16 px apart and the chosen sides get 16 px of
        // padding.
        int pixel = AppUtil.dp2px(this, dp);
        mListView.setDividerHeight(pixel);

        int paddingH = 0;
        int paddingV = 0;

        if (paddingTop) {
            paddingH = pixel;
        }

        if (paddingBottom) {
            paddingV = pixel;
        }
        // With both flags false, the list keeps its current padding.
        if (paddingH > 0 || paddingV > 0) {
            setListPadding(paddingH, paddingV);
        }
    }

    protected void setListPadding(int top, int bottom) {
        mListView.setPadding(0, top, 0, bottom);
        // Items scroll into the padding instead of being clipped at it.
        mListView.setClipToPadding(false);
    }

    /**
     * Detaches the empty view first, or ListView would show it again whenever the adapter is empty.
     * A late answer to a closed screen (its views unbound) does nothing.
     */
    protected void hideEmptyView() {
        if (mListView == null) {
            return;
        }
        mListView.setEmptyView(null);
        mEmpty.setVisibility(View.GONE);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Adapter that can draw one placeholder row filling the space under the header, instead of a
     * normal item.
     */
    public class EmptyAwareAdapter extends BaseListAdapter<T> {

        public EmptyAwareAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The placeholder is used only when the list has a header and its single item is an
            // EmptyViewProvider asking for it.
            if (getCount() == 1 && mListView.getHeaderViewsCount() > 0
                    && getItem(position) instanceof EmptyViewProvider
                    && ((EmptyViewProvider) getItem(position)).isShowEmptyView()) {

                // 只剩一条空数据项时，用 CommonEmptyView 填满表头以下的空间
                if (convertView == null || !(convertView instanceof CommonEmptyView)) {
                    // Height and type are set only on a new view; a recycled CommonEmptyView keeps
                    // its earlier ones.
                    CommonEmptyView emptyView = new CommonEmptyView(BaseListActivity.this);
                    // Fills what is left under the first visible child, the header. For example, a
                    // 1200 px list with a 400 px header gives 800 px.
                    emptyView.setEmptyViewHeight(mListView.getHeight()
                            - mListView.getChildAt(0).getHeight());
                    emptyView.setTipsEmptyType(((EmptyViewProvider) getItem(position)).getEmptyTypeEnum());
                    convertView = emptyView;
                }
            } else {
                // A recycled placeholder is never passed to getItemView, which then builds a fresh
                // row.
                if (convertView != null && convertView instanceof CommonEmptyView) {
                    convertView = null;
                }
                convertView = getItemView(position, convertView, parent);
            }

            return convertView;
        }
    }
}
