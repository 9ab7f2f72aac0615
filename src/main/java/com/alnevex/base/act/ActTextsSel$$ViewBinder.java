/*
 * Wires clicks on the right-hand navigation area (layout_right) to the activity's onClick, through
 * a listener that drops rapid repeat clicks, after the base list bindings. Unbind only defers to
 * the parent.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class ActTextsSel$$ViewBinder<T extends com.alnevex.base.act.ActTextsSel> extends com.alnevex.base.base.BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
