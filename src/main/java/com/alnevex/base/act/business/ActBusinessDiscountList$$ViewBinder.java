/*
 * Binds the list screen's right navigation area to ActBusinessDiscountList.onClick through a
 * debouncing listener, on top of the views the base list binder handles. Unbinding only defers to
 * the base, since nothing else is held here.
 */
package com.alnevex.base.act.business;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity$$ViewBinder;

public class ActBusinessDiscountList$$ViewBinder<T extends ActBusinessDiscountList> extends BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
