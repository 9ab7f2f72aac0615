/*
 * Connects the payment-result screen's four text views and its two buttons to
 * ActCrowdFundingResult, after the base activity's own views are bound.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActCrowdFundingResult$$ViewBinder<T extends ActCrowdFundingResult> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited views, such as the navigation bar, are set
    // before this screen's own views.
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with an exception if the layout lacks the id, so the layout and
    // these fields must stay in step.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_join_num, "field 'mTvJoinNum'");
    target.mTvJoinNum = finder.castView(view, R.id.tv_join_num, "field 'mTvJoinNum'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'mTvCode'");
    target.mTvCode = finder.castView(view, R.id.tv_code, "field 'mTvCode'");
    view = finder.findRequiredView(source, R.id.btn_again_join, "method 'onClick'");
    // Both buttons go to the same onClick method, which tells them apart by view id; the
    // debouncing listener drops a click that comes too soon after the one before.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_see_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four view fields are cleared; the button listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvName = null;
    target.mTvJoinNum = null;
    target.mTvNumber = null;
    target.mTvCode = null;
  }
}
