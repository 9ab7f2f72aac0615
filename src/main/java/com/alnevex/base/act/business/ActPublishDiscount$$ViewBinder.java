/*
 * Connects the publish-discount layout to its activity. bind first lets the base class bind its
 * own views, then looks up each view by id and stores three of them in fields. It routes clicks on
 * the image, the expiry text and the publish button to the activity's single onClick, and unbind
 * clears the fields again.
 */
package com.alnevex.base.act.business;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActPublishDiscount$$ViewBinder<T extends com.alnevex.base.act.business.ActPublishDiscount> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The image view is both stored and made clickable, so one lookup serves both;
    // findRequiredView fails when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onClick'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'"), R.id.et_content, "field 'mEtContent'");
    target.mTvTextSize = finder.castView(finder.findRequiredView(source, R.id.tv_textSize, "field 'mTvTextSize'"), R.id.tv_textSize, "field 'mTvTextSize'");
    view = finder.findRequiredView(source, R.id.tv_expireTime, "field 'mTvExpireTime' and method 'onClick'");
    target.mTvExpireTime = finder.castView(view, R.id.tv_expireTime, "field 'mTvExpireTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The publish button gets no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIvImg = null;
    target.mEtContent = null;
    target.mTvTextSize = null;
    target.mTvExpireTime = null;
  }
}
