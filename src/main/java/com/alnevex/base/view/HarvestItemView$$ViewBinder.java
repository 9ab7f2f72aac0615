/*
 * Assigns a HarvestItemView's image field and two text fields from the views with matching ids,
 * and sets them back to null on unbind.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class HarvestItemView$$ViewBinder<T extends HarvestItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view must exist under this id; the quoted field name only labels the error raised when
    // it is missing.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_datetime, "field 'mTvDatetime'");
    target.mTvDatetime = finder.castView(view, R.id.tv_datetime, "field 'mTvDatetime'");
  }

  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvName = null;
    target.mTvDatetime = null;
  }
}
