/*
 * Routes taps on the list screen's layout_right view to its onClick after the parent binder has
 * bound the inherited views, wrapping the call in ButterKnife's DebouncingOnClickListener so
 * repeated taps arriving before the first is handled are dropped.
 */
package com.alnevex.base.act.business;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity$$ViewBinder;

public class ActSecKillActivityList$$ViewBinder<T extends ActSecKillActivityList> extends BaseListActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails if the layout has no layout_right, and the string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
  }
}
