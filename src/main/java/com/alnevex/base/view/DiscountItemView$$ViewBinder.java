/*
 * Binds each required view in a DiscountItemView's inflated layout to its matching field and
 * routes clicks from four of those views to the target's onClick. bind takes the target's fields,
 * and unbind later sets them back to null. Each listener is a DebouncingOnClickListener, so
 * repeated taps are filtered before they reach onClick.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class DiscountItemView$$ViewBinder<T extends DiscountItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks up the view by id in source and fails with the quoted description if
    // it is absent, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    // The listener keeps a reference to the final target and forwards the tapped view, so onClick
    // can tell the sources apart with getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onClick'");
    target.mIvImg = finder.castView(view, R.id.iv_img, "field 'mIvImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    // tv_shape and tv_off have no field on the target; only their click listeners are attached.
    view = finder.findRequiredView(source, R.id.tv_shape, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_off, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mTvName = null;
    target.mTvLocation = null;
    target.mTvDistance = null;
    target.mTvContent = null;
    target.mIvImg = null;
    target.mTvTime = null;
  }
}
