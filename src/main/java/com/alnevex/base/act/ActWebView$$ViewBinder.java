/*
 * Binds the views that ActWebView needs once the parent binder has run. The web view container
 * found by id is stored in mWebView, and clicks on the left layout go to target.onClick. unbind
 * clears mWebView after the parent unbinds.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;
import com.alnevex.base.view.CustomWebView;

public class ActWebView$$ViewBinder<T extends ActWebView> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.wv_content, "field 'mWebView'");
        target.mWebView = (CustomWebView) finder.castView(view, R.id.wv_content, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
        // A debouncing listener drops rapid repeat clicks, so onClick runs once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mWebView = null;
    }
}
