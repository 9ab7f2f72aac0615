/*
 * Binds the province and district text views of ActChooseCity and sends clicks on them, and on the
 * right-hand title area, to the activity's single onClick. The base binder runs first. unbind
 * clears the same two fields so the activity stops holding those views.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActChooseCity$$ViewBinder<T extends ActChooseCity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws an IllegalStateException that quotes this description if the
        // layout has no view with this id, so a renamed id fails at bind time rather than later.
        view = finder.findRequiredView(source, R.id.tv_provence, "field 'mTvProvince' and method 'onClick'");
        target.mTvProvince = finder.castView(view, R.id.tv_provence, "field 'mTvProvince'");
        // DebouncingOnClickListener ignores further taps that arrive right after one it has passed
        // on, so a double tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity' and method 'onClick'");
        target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_right, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the two stored fields are nulled; layout_right was never kept in a field, so there
        // is nothing to clear for it.
        target.mTvProvince = null;
        target.mTvCity = null;
    }
}
