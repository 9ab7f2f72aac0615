/*
 * Binds the WebView and exchange button of ActConvertThing after the base binder, sends button
 * clicks to the activity's onClick, and nulls both fields on unbind.
 */
package com.alnevex.base.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActConvertThing$$ViewBinder<T extends ActConvertThing> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.wv_content, "field 'mWvContent'");
        target.mWvContent = finder.castView(view, R.id.wv_content, "field 'mWvContent'");
        view = finder.findRequiredView(source, R.id.btn_convert, "field 'mBtnConvert' and method 'onClick'");
        target.mBtnConvert = finder.castView(view, R.id.btn_convert, "field 'mBtnConvert'");
        // The debounced listener keeps a quick double tap from opening the address screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mWvContent = null;
        target.mBtnConvert = null;
    }
}
