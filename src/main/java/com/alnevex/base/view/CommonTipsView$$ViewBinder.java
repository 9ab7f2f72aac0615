/*
 * Binds CommonTipsView's status text field and routes clicks on the delete button to the view's
 * onClick. The click goes through a debouncing listener, so rapid repeat taps are dropped.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class CommonTipsView$$ViewBinder<T extends CommonTipsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_statusTips, "field 'mTvStatusTips'");
    target.mTvStatusTips = finder.castView(view, R.id.tv_statusTips, "field 'mTvStatusTips'");
    view = finder.findRequiredView(source, R.id.ibtn_statusTipsDel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the field reference; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.mTvStatusTips = null;
  }
}
