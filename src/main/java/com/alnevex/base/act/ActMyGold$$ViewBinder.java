/*
 * Butter Knife binder for ActMyGold: after the base binding, it forwards clicks on layout_right to
 * the activity's onClick through a debouncing listener.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity$$ViewBinder;

public class ActMyGold$$ViewBinder<T extends ActMyGold> extends BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout lacks this id, and its message names the onClick
    // method.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Adds nothing to the base unbind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
