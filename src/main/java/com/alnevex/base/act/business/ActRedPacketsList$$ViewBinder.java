/*
 * Wires the red-packet list screen's right-hand navigation button to the activity's onClick
 * through a debouncing listener, after the base list binder has done its own binding. unbind
 * clears nothing beyond what the base binder clears, since no fields are bound here.
 */
package com.alnevex.base.act.business;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity$$ViewBinder;

public class ActRedPacketsList$$ViewBinder<T extends ActRedPacketsList> extends BaseListActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

    }
}
