/*
 * Binds the views of ActBusinessSign's layout to its fields and sends clicks on six of them to its
 * onClick. bind first lets the base binder fill the inherited fields. It then looks up each view
 * by id, casts it to the field's type, and attaches a debouncing click listener where the field is
 * also a click target. unbind clears the same fifteen fields after the base unbind, so it only
 * undoes what bind set.
 */
package com.alnevex.base.act;

import android.view.View;

import com.alnevex.base.R;

public class ActBusinessSign$$ViewBinder<T extends com.alnevex.base.act.ActBusinessSign> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  /**
   * The target's fields must all exist in the inflated layout before this runs; each lookup below
   * fails on a missing id rather than leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings come first so inherited views are ready before this screen's own fields are
    // set.
    super.bind(finder, target, source);
    View view;
    // The description string names the field and the method, so it only shows up in the message
    // raised when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_buttonName, "field 'mTvButtonName' and method 'onClick'");
    target.mTvButtonName = finder.castView(view, R.id.tv_buttonName, "field 'mTvButtonName'");
    // The debouncing listener drops repeat taps that come in quick succession, so one fast double
    // tap cannot open two pickers or send two status requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_buttonIcon, "field 'mIvButtonImage' and method 'onClick'");
    target.mIvButtonImage = finder.castView(view, R.id.iv_buttonIcon, "field 'mIvButtonImage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_advertImage, "field 'mIvAdvertImage' and method 'onClick'");
    target.mIvAdvertImage = finder.castView(view, R.id.iv_advertImage, "field 'mIvAdvertImage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_sum, "field 'mTvSignSum'");
    target.mTvSignSum = finder.castView(view, R.id.tv_sign_sum, "field 'mTvSignSum'");
    view = finder.findRequiredView(source, R.id.tv_sign_sum_today, "field 'mTvSignSumToday'");
    target.mTvSignSumToday = finder.castView(view, R.id.tv_sign_sum_today, "field 'mTvSignSumToday'");
    view = finder.findRequiredView(source, R.id.ed_totalPrice, "field 'mEdTotalPrice'");
    target.mEdTotalPrice = finder.castView(view, R.id.ed_totalPrice, "field 'mEdTotalPrice'");
    view = finder.findRequiredView(source, R.id.ed_everyPrice, "field 'mEdEveryPrice'");
    target.mEdEveryPrice = finder.castView(view, R.id.ed_everyPrice, "field 'mEdEveryPrice'");
    view = finder.findRequiredView(source, R.id.ed_follow_price, "field 'mEdFollowPrice'");
    target.mEdFollowPrice = finder.castView(view, R.id.ed_follow_price, "field 'mEdFollowPrice'");
    view = finder.findRequiredView(source, R.id.btn_control, "field 'mBtnControl' and method 'onClick'");
    target.mBtnControl = finder.castView(view, R.id.btn_control, "field 'mBtnControl'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The cover view is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_cover_click, "field 'mVCoverClick' and method 'onClick'");
    target.mVCoverClick = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The views from here on have no click handler and are only stored for the activity to update.
    view = finder.findRequiredView(source, R.id.cv_commonTipsView, "field 'mCommonTipsView'");
    target.mCommonTipsView = finder.castView(view, R.id.cv_commonTipsView, "field 'mCommonTipsView'");
    view = finder.findRequiredView(source, R.id.ll_btnContainerTemp, "field 'mLlBtnContainerTemp'");
    target.mLlBtnContainerTemp = finder.castView(view, R.id.ll_btnContainerTemp, "field 'mLlBtnContainerTemp'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view = finder.findRequiredView(source, R.id.btn_controlTemp, "field 'mBtnControlTemp' and method 'onClick'");
    target.mBtnControlTemp = finder.castView(view, R.id.btn_controlTemp, "field 'mBtnControlTemp'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = finder.castView(view, R.id.sv_content, "field 'mSvContent'");
  }

  /**
   * Every field that bind set is nulled again, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTvButtonName = null;
    target.mIvButtonImage = null;
    target.mIvAdvertImage = null;
    target.mTvSignSum = null;
    target.mTvSignSumToday = null;
    target.mEdTotalPrice = null;
    target.mEdEveryPrice = null;
    target.mEdFollowPrice = null;
    target.mBtnControl = null;
    target.mVCoverClick = null;
    target.mCommonTipsView = null;
    target.mLlBtnContainerTemp = null;
    target.mLlContent = null;
    target.mBtnControlTemp = null;
    target.mSvContent = null;
  }
}
