/*
 * Binds the three text views of ActSystemNews (title, message body and time) from the layout into
 * the activity's fields after the base activity's own bindings, and clears them again on unbind.
 * Each view is required, so binding fails if one of the ids is absent from the source.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class ActSystemNews$$ViewBinder<T extends com.alnevex.base.act.ActSystemNews> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override public void unbind(T target) {
    // The parent unbinds first; then the references are nulled so the activity no longer holds
    // them.
    super.unbind(target);

    target.mTvTitle = null;
    target.mTvMsg = null;
    target.mTvTime = null;
  }
}
