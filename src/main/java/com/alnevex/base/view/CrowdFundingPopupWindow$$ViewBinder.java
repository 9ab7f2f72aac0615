/*
 * Wires CrowdFundingPopupWindow to its layout. Three text fields are looked up and cast. Five
 * clickable views all send their clicks to the same onClick, which tells them apart by view id.
 * Every listener is a debouncing one, so rapid repeat taps on a control are dropped.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class CrowdFundingPopupWindow$$ViewBinder<T extends CrowdFundingPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_gold, "field 'mTvUserGold'");
    target.mTvUserGold = finder.castView(view, R.id.tv_user_gold, "field 'mTvUserGold'");
    view = finder.findRequiredView(source, R.id.tv_need_gold, "field 'mTvNeedGold'");
    target.mTvNeedGold = finder.castView(view, R.id.tv_need_gold, "field 'mTvNeedGold'");
    view = finder.findRequiredView(source, R.id.et_join_num, "field 'mEtJoinNum'");
    target.mEtJoinNum = finder.castView(view, R.id.et_join_num, "field 'mEtJoinNum'");
    // The local view variable is reused, so each listener is attached right after its own lookup,
    // before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pop_sure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_less, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are released; the five click listeners remain on their views and still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mTvUserGold = null;
    target.mTvNeedGold = null;
    target.mEtJoinNum = null;
  }
}
