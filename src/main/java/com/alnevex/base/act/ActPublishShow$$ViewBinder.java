/*
 * Connects an ActPublishShow's layout views to its fields, routes two of its views' clicks to its
 * onClick, and clears those fields again on unbind. bind first lets the base binder do its part,
 * then looks up each view by id and casts it into the matching field.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActPublishShow$$ViewBinder<T extends ActPublishShow> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent, so every view listed here must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.ll_picContainer, "field 'mLlPicContainer'");
    target.mLlPicContainer = finder.castView(view, R.id.ll_picContainer, "field 'mLlPicContainer'");
    view = finder.findRequiredView(source, R.id.iv_addPic, "field 'mIvAddPic'");
    target.mIvAddPic = finder.castView(view, R.id.iv_addPic, "field 'mIvAddPic'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_textSize, "field 'mTvTextSize'");
    target.mTvTextSize = finder.castView(view, R.id.tv_textSize, "field 'mTvTextSize'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    // The debouncing listener drops a repeat click posted before the previous one is handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the five view fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLlPicContainer = null;
    target.mIvAddPic = null;
    target.mEtContent = null;
    target.mTvTextSize = null;
    target.mTvTips = null;
  }
}
