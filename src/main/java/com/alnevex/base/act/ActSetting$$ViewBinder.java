/*
 * Binds the settings screen's views into ActSetting. bind first lets the BaseActivity binder do
 * its own part, then looks up each required view by id in the source. It stores the six that have
 * fields into the target and routes ten clickable views to the target's single onClick. unbind
 * runs the base unbind and then clears only those six fields. Every lookup is required, so each id
 * must exist in the layout given as source.
 */
package com.alnevex.base.act;

import android.view.View;

import com.alnevex.base.R;

// Generated code from Butter Knife. Do not modify!
public class ActSetting$$ViewBinder<T extends com.alnevex.base.act.ActSetting> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  /**
   * The super call binds whatever the BaseActivity binder owns before these views. The single
   * local view is reused for each lookup, so each listener is attached to the view just found.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source. castView then casts the view to the field's declared type, here a CheckBox.
    view = finder.findRequiredView(source, R.id.cb_voice, "field 'mCbVoice'");
    target.mCbVoice = finder.castView(view, R.id.cb_voice, "field 'mCbVoice'");
    view = finder.findRequiredView(source, R.id.cb_vibrate, "field 'mCbVibrate'");
    target.mCbVibrate = finder.castView(view, R.id.cb_vibrate, "field 'mCbVibrate'");
    view = finder.findRequiredView(source, R.id.cb_businessPush, "field 'mCbBusinessPush'");
    target.mCbBusinessPush = finder.castView(view, R.id.cb_businessPush, "field 'mCbBusinessPush'");
    view = finder.findRequiredView(source, R.id.tv_cacheSize, "field 'mTvCacheSize'");
    target.mTvCacheSize = finder.castView(view, R.id.tv_cacheSize, "field 'mTvCacheSize'");
    // btn_logout is both a field and a click target, so its description names both. The listener
    // is attached to the same view the field receives.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_updateCenter, "field 'mTvUpdateCenter'");
    target.mTvUpdateCenter = finder.castView(view, R.id.tv_updateCenter, "field 'mTvUpdateCenter'");
    // From here on the views are click targets only, such as the ll_ rows that wrap the check
    // boxes. No field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_voice, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_vibrate, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_businessPush, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_updatePwd, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cache, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_updateCenter, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_evaluation, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six fields are nulled, after the base unbind; the click listeners stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCbVoice = null;
    target.mCbVibrate = null;
    target.mCbBusinessPush = null;
    target.mTvCacheSize = null;
    target.mBtnLogout = null;
    target.mTvUpdateCenter = null;
  }
}
