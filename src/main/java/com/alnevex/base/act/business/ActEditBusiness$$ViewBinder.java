/*
 * Binds ActEditBusiness's logo, phone and password views after the base binder and attaches
 * debounced listeners that all call the activity's onClick. The logo and the password text are
 * each both a field and a click target, so one lookup serves both uses. The phone and password
 * rows get listeners only. unbind nulls the three fields but leaves every listener attached.
 */
package com.alnevex.base.act.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActEditBusiness$$ViewBinder<T extends ActEditBusiness> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description names both uses, so a missing view is reported for the field and the method
    // together.
    view = finder.findRequiredView(source, R.id.iv_business_logo, "field 'mIvLogo' and method 'onClick'");
    target.mIvLogo = finder.castView(view, R.id.iv_business_logo, "field 'mIvLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_business_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_business_phone, "field 'mTvPhone'");
    // The password text and its row both carry listeners. The activity handles the two in one
    // branch, so either opens the same screen.
    view = finder.findRequiredView(source, R.id.tv_business_code, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = finder.castView(view, R.id.tv_business_code, "field 'mTvCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_business_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_business_code, "method 'onClick'");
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

    target.mIvLogo = null;
    target.mTvPhone = null;
    target.mTvCode = null;
  }
}
