/*
 * Links WaitingDialog's mTvMsg to the tv_waiting view. bind finds and casts it, failing with the
 * quoted field description if it is missing, and unbind clears it.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class WaitingDialog$$ViewBinder<T extends WaitingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mTvMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_waiting, "field 'mTvMsg'"), R.id.tv_waiting, "field 'mTvMsg'");
  }

  @Override public void unbind(T target) {
    target.mTvMsg = null;
  }
}
