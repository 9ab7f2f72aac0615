/*
 * Looks up the five child views of a crowdfunding item by id and assigns them to the item's bound
 * fields, casting each to the field's declared type. A missing id makes findRequiredView fail, and
 * the quoted field name is used in its message.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class CrowdFundingItemView$$ViewBinder<T extends CrowdFundingItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_icon, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.pb_progressBar, "field 'mPbProgressBar'");
    target.mPbProgressBar = finder.castView(view, R.id.pb_progressBar, "field 'mPbProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.tv_surplus, "field 'mTvSurplus'");
    target.mTvSurplus = finder.castView(view, R.id.tv_surplus, "field 'mTvSurplus'");
  }

  /**
   * Nulls the same five fields that bind assigned, so the item no longer holds its child views.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mPbProgressBar = null;
    target.mTvTotal = null;
    target.mTvSurplus = null;
  }
}
