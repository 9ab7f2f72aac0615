/*
 * Binds ActGetRedPackage's store name, button and web view fields after the base binder has run,
 * and routes clicks on the left and right title-bar items to the activity's onClick through
 * debouncing listeners. unbind clears the three fields.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;
import com.alnevex.base.view.CustomWebView;

public class ActGetRedPackage$$ViewBinder<T extends ActGetRedPackage> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView fails with an error naming the field when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName'");
    target.mTvStoreName = finder.castView(view, R.id.tv_store_name, "field 'mTvStoreName'");
    view = finder.findRequiredView(source, R.id.tv_get_red_package, "field 'mTvGetRedPackage'");
    target.mTvGetRedPackage = finder.castView(view, R.id.tv_get_red_package, "field 'mTvGetRedPackage'");
    view = finder.findRequiredView(source, R.id.cv_web, "field 'mCWebView'");
    target.mCWebView = finder.castView(view, R.id.cv_web, "field 'mCWebView'");
    // The red-packet button itself is not wired here; the activity sets its listener in initView.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // Both title-bar items reach the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the click listeners remain on their views.
    target.mTvStoreName = null;
    target.mTvGetRedPackage = null;
    target.mCWebView = null;
  }
}
