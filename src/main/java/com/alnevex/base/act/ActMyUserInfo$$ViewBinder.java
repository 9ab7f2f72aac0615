/*
 * Connects ActMyUserInfo's view fields and row clicks to its inflated layout through Butter Knife.
 * bind runs the parent binder first. It then finds each required view by id in the source, casts
 * it into the matching field on the target, and gives seven row containers a debouncing click
 * listener that forwards to target.onClick. unbind runs the parent's unbind and then nulls the
 * same eight fields, so it pairs with bind and must run only after it.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

// Generated code from Butter Knife. Do not modify!
public class ActMyUserInfo$$ViewBinder<T extends com.alnevex.base.act.ActMyUserInfo> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup goes through the finder, so the same code serves any source the finder
   * understands. The last string argument only names the binding in the error raised when an id is
   * absent or the view has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup, because after its field or listener is set the view
    // needs no further reference here.
    View view;
    view = finder.findRequiredView(source, R.id.nb_bar, "field 'mBar'");
    target.mBar = finder.castView(view, R.id.nb_bar, "field 'mBar'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nickName, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_usual_address, "field 'mTvUsualAddress'");
    target.mTvUsualAddress = finder.castView(view, R.id.tv_usual_address, "field 'mTvUsualAddress'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'mTvSign'");
    target.mTvSign = finder.castView(view, R.id.tv_sign, "field 'mTvSign'");
    view = finder.findRequiredView(source, R.id.cv_tagContainer, "field 'mCvTagContainer'");
    target.mCvTagContainer = finder.castView(view, R.id.cv_tagContainer, "field 'mCvTagContainer'");
    // The row containers have no field on the target. They are fetched only to attach a listener,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_background, "method 'onClick'");
    // DebouncingOnClickListener suppresses a repeated click that arrives while one is still being
    // handled, so quick double taps reach onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        // Every row forwards to the same target.onClick, which tells the rows apart by view id. A
        // new row added to the layout needs both a listener here and a branch there.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nickName, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tag, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the eight field references are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the target's references to the views once the screen is unbound.
    target.mBar = null;
    target.mIvHead = null;
    target.mTvNickName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvUsualAddress = null;
    target.mTvSign = null;
    target.mCvTagContainer = null;
  }
}
