/*
 * Assigns the five views ActEditText declares with @Bind from the given source, with
 * findRequiredView failing if any id is missing. Clicks on layout_left and layout_right are each
 * sent to target.onClick through its own debouncing listener, and the target tells the two apart
 * by view id. unbind nulls the five view fields after the base class's unbind.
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

public class ActEditText$$ViewBinder<T extends ActEditText> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited BaseActivity fields are bound before this class's
    // own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    // castView converts the found view to the field's type; the description string names the field
    // in any failure message.
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_textSize, "field 'mTvTextSize'");
    target.mTvTextSize = finder.castView(view, R.id.tv_textSize, "field 'mTvTextSize'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.tv_bottomTips, "field 'mTvBottomTips'");
    target.mTvBottomTips = finder.castView(view, R.id.tv_bottomTips, "field 'mTvBottomTips'");
    view = finder.findRequiredView(source, R.id.rl_rootView, "field 'mRlRootView'");
    target.mRlRootView = finder.castView(view, R.id.rl_rootView, "field 'mRlRootView'");
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    // Debouncing filters rapid repeated taps on the left control.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // The same filtering applies to save taps, so a burst of taps calls saveAndFinish once.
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

    target.mEtContent = null;
    target.mTvTextSize = null;
    target.mTvTips = null;
    target.mTvBottomTips = null;
    target.mRlRootView = null;
  }
}
