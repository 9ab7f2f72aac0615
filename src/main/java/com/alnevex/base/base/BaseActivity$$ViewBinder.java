package com.alnevex.base.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

/**
 * Binds the views every BaseActivity has: the title bar's left (back) button goes to onClick, and
 * the page's load_view, if the layout has one, becomes the reload view. Subclass binders call
 * super.bind first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the bind when the layout has no layout_left; every BaseActivity layout
   * needs one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Optional: loadView stays null on layouts without load_view.
    view = finder.findOptionalView(source, R.id.load_view, null);
    target.loadView = finder.castView(view, R.id.load_view, "field 'loadView'");
  }

  @Override public void unbind(T target) {
    // Only loadView is cleared; the left button keeps its listener.
    target.loadView = null;
  }
}
