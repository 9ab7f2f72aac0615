/*
 * Binds ActFeedback's annotated view fields to their layout views and routes clicks on the right
 * title-bar item to its onClick, after the base binder has run. unbind clears those same four
 * fields again.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActFeedback$$ViewBinder<T extends ActFeedback> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_textSize, "field 'mTvTextSize'");
    target.mTvTextSize = finder.castView(view, R.id.tv_textSize, "field 'mTvTextSize'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.rl_rootView, "field 'mRlRootView'");
    target.mRlRootView = finder.castView(view, R.id.rl_rootView, "field 'mRlRootView'");
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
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

    // Only the fields are cleared here; the click listener stays on the view.
    target.mTvTextSize = null;
    target.mEtContent = null;
    target.mEtPhone = null;
    target.mRlRootView = null;
  }
}
