/*
 * Connects the auction list screen's views: it first runs the base list bindings, then finds the
 * right-hand layout and sends its clicks to the activity's onClick through a debouncing listener.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity$$ViewBinder;

public class ActAuctionList$$ViewBinder<T extends ActAuctionList> extends BaseListActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView stops binding with an error if the layout has no layout_right, so every
        // layout used by this screen must contain it.
        view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        ((View)view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the parent's bindings are released; the click listener set in bind stays on the
        // view.
        super.unbind(target);
    }
}
