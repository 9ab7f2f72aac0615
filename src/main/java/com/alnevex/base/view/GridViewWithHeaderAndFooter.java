/*
 * Makes a GridView show header and footer views as whole rows above and below the items. It does
 * this by wrapping the given ListAdapter. Each header or footer takes one row's worth of cells:
 * the row's first cell returns a container measured to the grid's inner width, and the other cells
 * return invisible spacers as tall as that container. The last item row is padded with invisible
 * fillers, so footers start on a row of their own. Adding headers or footers, removing footers and
 * changing the column count all call notifyDataSetChanged on the wrapper. Changes in the wrapped
 * adapter reach the grid through an observer.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header and footer views that span the whole width, above and below the items.
 * Like ListView, positions given to item listeners count the header cells.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Read live by the wrapper at count and view time, so views added before setAdapter are still
     * shown once an adapter is set.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Column count last given to setNumColumns; AUTO_FIT until then, in which case columns() asks
     * the grid for its computed count.
     */
    private int numColumns = AUTO_FIT;
    /**
     * Null until setAdapter gets a non-null adapter; changed() does nothing while it is null.
     */
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        changed();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        changed();
    }

    public boolean removeFooterView(View view) {
        boolean removed = footerViews.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    /**
     * Space between cells, both ways, in pixels.
     */
    public void setDividerAllSize(int size) {
        setHorizontalSpacing(size);
        setVerticalSpacing(size);
    }

    /**
     * Color seen in the space between cells.
     */
    public void setDividerAllColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // The count is stored after the grid takes it, then changed() recounts cells, since every
        // header, footer and filler cell count depends on it.
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        changed();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper's observer, so the old adapter stops notifying a wrapper the
        // grid no longer uses.
        if (wrapper != null) {
            wrapper.release();
        }
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Never returns less than 1, so the modulo and division in the wrapper cannot fail; with
     * AUTO_FIT and no computed count yet, for example, it returns 1.
     */
    private int columns() {
        int count = numColumns > 0 ? numColumns : getNumColumns();
        return count > 0 ? count : 1;
    }

    /**
     * Container of a header or footer: measured to the grid's full inner width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Grid's measured width minus its padding, e.g. 1080 with 20 on each side gives 1040,
            // forced as an exact width; before the grid is measured the width is 0 and the given
            // spec is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Invisible cell beside a header or footer, as tall as the row's full-width view.
     */
    private static class SpacerView extends View {
        /**
         * The container in the same row, whose last measured height this spacer copies.
         */
        private View rowView;

        SpacerView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = rowView == null ? 0 : rowView.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final List<FullWidthLayout> headerContainers = new ArrayList<>();
        private final List<FullWidthLayout> footerContainers = new ArrayList<>();
        /**
         * Forwards changes and invalidations of the wrapped adapter, so the grid recounts header,
         * item and footer cells.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Registered for the wrapper's whole life; release() must run before the wrapper is
            // dropped.
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * Item count rounded up to whole rows, e.g. 7 items in 3 columns gives 7 + 3 - 1 = 9
         * cells; 0 items gives 0.
         */
        private int itemCells() {
            int count = adapter.getCount();
            int columns = columns();
            // The last row of items is filled up, so footers start on a row of their own.
            return count % columns == 0 ? count : count + columns - count % columns;
        }

        @Override
        public int getCount() {
            int columns = columns();
            // E.g. 2 headers, 7 items, 1 footer and 3 columns give 6 + 9 + 3 = 18 cells.
            return headerViews.size() * columns + itemCells() + footerViews.size() * columns;
        }

        @Override
        public boolean isEmpty() {
            // Only the wrapped items count, so headers and footers alone do not make the grid
            // non-empty.
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Grid positions include header cells: with 2 headers and 3 columns, position 6 is
            // item 0; header, filler and footer cells are disabled.
            int item = position - headerViews.size() * columns();
            return item >= 0 && item < adapter.getCount() && adapter.isEnabled(item);
        }

        @Override
        public Object getItem(int position) {
            int item = position - headerViews.size() * columns();
            return item >= 0 && item < adapter.getCount() ? adapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headerViews.size() * columns();
            // -1 stands for every header, filler and footer cell.
            return item >= 0 && item < adapter.getCount() ? adapter.getItemId(item) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headerViews.size() * columns();
            if (item >= 0 && item < adapter.getCount()) {
                return adapter.getItemViewType(item);
            }
            // Header, footer and filler cells are never recycled.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int headerCells = headerViews.size() * columns;
            // E.g. with 3 columns, position 3 is header 1's container and positions 4 and 5 are
            // its spacers.
            if (position < headerCells) {
                FullWidthLayout row = container(headerContainers, headerViews, position / columns);
                return position % columns == 0 ? row : spacer(row);
            }
            int item = position - headerCells;
            if (item < adapter.getCount()) {
                // Only real items get convertView, since all other cells report
                // ITEM_VIEW_TYPE_IGNORE.
                return adapter.getView(item, convertView, parent);
            }
            int itemCells = itemCells();
            if (item < itemCells) {
                View filler = new View(getContext());
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            // Footer cells are counted from the end of the padded item rows, so footer index =
            // cell / columns.
            int footer = item - itemCells;
            FullWidthLayout row = container(footerContainers, footerViews, footer / columns);
            return footer % columns == 0 ? row : spacer(row);
        }

        /**
         * Reuses the container already holding the view, found by identity, so repeated getView
         * calls do not rewrap it. A new container first detaches the view from any earlier parent,
         * since a view can have only one parent.
         */
        private FullWidthLayout container(List<FullWidthLayout> containers, List<View> views, int index) {
            View view = views.get(index);
            for (FullWidthLayout container : containers) {
                if (container.getChildCount() > 0 && container.getChildAt(0) == view) {
                    return container;
                }
            }
            FullWidthLayout container = new FullWidthLayout(getContext());
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            containers.add(container);
            return container;
        }

        /**
         * A new spacer is made on each call, pointing at the row's container.
         */
        private View spacer(View rowView) {
            SpacerView spacer = new SpacerView(getContext());
            spacer.rowView = rowView;
            return spacer;
        }
    }
}
