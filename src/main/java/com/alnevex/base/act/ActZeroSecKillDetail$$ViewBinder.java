/*
 * Binds the parent list activity's views first, then routes debounced clicks on the layout_right
 * view to the target activity's onClick handler.
 */
package com.alnevex.base.act;

import android.view.View;

public class ActZeroSecKillDetail$$ViewBinder<T extends com.alnevex.base.act.ActZeroSecKillDetail> extends com.alnevex.base.base.BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The string names the handler method and goes into ButterKnife's error if the view is absent.
    view = finder.findRequiredView(source, com.alnevex.base.R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the parent unbinds anything, since this binder stores no view fields.
    super.unbind(target);

  }
}
