/*
 * Connects the FmHomeTab3My layout to the fragment's view fields and its click handler. bind looks
 * up each view by id in source and casts it to the field's declared type before storing it on
 * target. For the twelve tappable ids, it also attaches a debouncing listener that forwards to
 * target.onClick. unbind sets the eleven view fields to null so the fragment no longer holds those
 * views. Views bound only for clicks have no field, so unbind has nothing to clear for them.
 */
package com.alnevex.base.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class FmHomeTab3My$$ViewBinder<T extends FmHomeTab3My> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing
    // from source, so every id looked up here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    // castView casts to the field's declared type, ImageView here, so a layout widget of an
    // incompatible type fails at this step rather than later.
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_nickName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_refer, "field 'mTvRefer'");
    target.mTvRefer = finder.castView(view, R.id.tv_refer, "field 'mTvRefer'");
    // One lookup serves both the field and the click binding, so the listener below is attached to
    // the same instance stored in mLlMyInfo.
    view = finder.findRequiredView(source, R.id.ll_my_info, "field 'mLlMyInfo' and method 'onClick'");
    target.mLlMyInfo = finder.castView(view, R.id.ll_my_info, "field 'mLlMyInfo'");
    // DebouncingOnClickListener drops a click that comes right after another before calling
    // doClick. The fragment's onClick also runs its own double-click check, so a fast tap passes
    // two filters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_info, "field 'mllLoginInfo'");
    target.mllLoginInfo = finder.castView(view, R.id.ll_login_info, "field 'mllLoginInfo'");
    view = finder.findRequiredView(source, R.id.tv_goldNum, "field 'mTvGoldNum'");
    target.mTvGoldNum = finder.castView(view, R.id.tv_goldNum, "field 'mTvGoldNum'");
    view = finder.findRequiredView(source, R.id.tv_myHarvestNum, "field 'mTvMyHarvestNum'");
    target.mTvMyHarvestNum = finder.castView(view, R.id.tv_myHarvestNum, "field 'mTvMyHarvestNum'");
    view = finder.findRequiredView(source, R.id.tv_tig, "field 'mTvTig' and method 'onClick'");
    target.mTvTig = finder.castView(view, R.id.tv_tig, "field 'mTvTig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "field 'mIvMessage'");
    target.mIvMessage = finder.castView(view, R.id.iv_message, "field 'mIvMessage'");
    view = finder.findRequiredView(source, R.id.view_newMsgTag, "field 'mViewNewMsgTag'");
    // mViewNewMsgTag is declared as a plain View, so the found view is stored without a cast.
    target.mViewNewMsgTag = view;
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    // From here on the views are bound only for clicks. The description names just the method, and
    // no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.tv_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_show, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myGoldEntryContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_myInvolvedContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_myRecord, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears exactly the eleven fields assigned in bind, so the fragment can outlive its view
   * hierarchy without keeping those views reachable.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvRefer = null;
    target.mLlMyInfo = null;
    target.mllLoginInfo = null;
    target.mTvGoldNum = null;
    target.mTvMyHarvestNum = null;
    target.mTvTig = null;
    target.mIvMessage = null;
    target.mViewNewMsgTag = null;
    target.mBtnCharge = null;
  }
}
