/*
 * Connects the crowd-funding list screen's right-hand header area to its onClick method, after the
 * grid-view base class has bound its own views.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseGridViewActivity$$ViewBinder;

public class ActCrowdFundingList$$ViewBinder<T extends ActCrowdFundingList> extends BaseGridViewActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited grid and navigation views exist before this
    // class adds its handler.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives too soon after the first, so
    // one tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only a click handler was added here, so no field needs clearing beyond what the base class
   * clears.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
