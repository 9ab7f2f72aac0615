/*
 * Binds ActEditNumberActivity's content field, label and tips views into its fields. Taps on the
 * right navigation area go to onClick through a debouncing listener that drops rapid repeats.
 * findRequiredView and castView fail if a view is absent from the layout or has the wrong type.
 * unbind clears the three view fields after the base binder, so the activity keeps no references
 * to the views.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActEditNumberActivity$$ViewBinder<T extends ActEditNumberActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.tv_etLabel, "field 'mTvEtLabel'");
        target.mTvEtLabel = finder.castView(view, R.id.tv_etLabel, "field 'mTvEtLabel'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
        target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
        // This view only gets a click listener; it is not stored in a field.
        view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mEtContent = null;
        target.mTvEtLabel = null;
        target.mTvTips = null;
    }
}
