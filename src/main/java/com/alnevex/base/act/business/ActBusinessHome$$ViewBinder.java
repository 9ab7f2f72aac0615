/*
 * Binds ActBusinessHome's views once the base-activity binder has run. Three display views are
 * looked up by id, cast and stored in the activity's fields. The title bar's right area and four
 * rows each get a listener that forwards to the activity's single onClick. bind needs the layout
 * already set so that every required view exists. unbind clears only the three fields and leaves
 * the listeners on the views.
 */
package com.alnevex.base.act.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActBusinessHome$$ViewBinder<T extends ActBusinessHome> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The base binder runs first, so the views BaseActivity declares are bound before this
    // subclass's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so
    // removing any of these views from the layout breaks binding.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // All five targets share the activity's onClick, which tells them apart by view id.
    // DebouncingOnClickListener drops a click that arrives before the previous click's debounce
    // has reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_red_package, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_discount, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_crowdFounding, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvMoney = null;
  }
}
