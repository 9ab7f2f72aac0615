/*
 * Binds the auction detail screen's views to the activity's annotated fields and removes those
 * bindings again. bind first lets the base binder fill the inherited fields. It then finds each
 * required view by id in the given source, casts it to the field's type and stores it on the
 * target. The option button container also gets a debouncing click listener that forwards to the
 * activity's onClick. unbind runs the base unbind and sets every field bound here back to null, so
 * the activity keeps no view references after it.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

/**
 * The type parameter lets the same binder serve ActAuctionDetail or any subclass of it, while the
 * base binder handles the fields declared in the base activity.
 */
public class ActAuctionDetail$$ViewBinder<T extends ActAuctionDetail> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling the base binder first fills the inherited fields before the fields of this screen
    // are bound.
    super.bind(finder, target, source);


    // findRequiredView throws when no view with this id exists in source, using the quoted text to
    // name the missing field. castView then casts the view to the field's declared type, so a
    // layout whose view type differs from the field fails here rather than at first use.
    target.mCvAdPoolView = finder.castView((View) finder.findRequiredView(source, R.id.cv_adPoolView, "field 'mCvAdPoolView'"), R.id.cv_adPoolView, "field 'mCvAdPoolView'");
    target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mTvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvStoreName = finder.castView((View) finder.findRequiredView(source, R.id.tv_storeName, "field 'mTvStoreName'"), R.id.tv_storeName, "field 'mTvStoreName'");
    target.mTvGetMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_getMode, "field 'mTvGetMode'"), R.id.tv_getMode, "field 'mTvGetMode'");
    target.mTvLocation = finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'"), R.id.tv_location, "field 'mTvLocation'");
    target.mIvImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_img, "field 'mIvImg'"), R.id.iv_img, "field 'mIvImg'");
    target.mTvGoShop = finder.castView((View) finder.findRequiredView(source, R.id.tv_goShop, "field 'mTvGoShop'"), R.id.tv_goShop, "field 'mTvGoShop'");
    // These two fields are plain View, so no cast step is needed.
    target.mViewLine1 = (View) finder.findRequiredView(source, R.id.view_line1, "field 'mViewLine1'");
    target.mViewGoShopBottomLine = (View) finder.findRequiredView(source, R.id.view_goShopBottomLine, "field 'mViewGoShopBottomLine'");
    target.mRlImgAndTxtDetailContainer = finder.castView((View) finder.findRequiredView(source, R.id.rl_imgAndTxtDetailContainer, "field 'mRlImgAndTxtDetailContainer'"), R.id.rl_imgAndTxtDetailContainer, "field 'mRlImgAndTxtDetailContainer'");
    target.mPbProgress = finder.castView((View) finder.findRequiredView(source, R.id.pb_progress, "field 'mPbProgress'"), R.id.pb_progress, "field 'mPbProgress'");
    target.mLlCurrentGoldContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_currentGoldContainer, "field 'mLlCurrentGoldContainer'"), R.id.ll_currentGoldContainer, "field 'mLlCurrentGoldContainer'");
    target.mTvOriginalGold = finder.castView((View) finder.findRequiredView(source, R.id.tv_originalGold, "field 'mTvOriginalGold'"), R.id.tv_originalGold, "field 'mTvOriginalGold'");
    target.mTvCurrentGold = finder.castView((View) finder.findRequiredView(source, R.id.tv_currentGold, "field 'mTvCurrentGold'"), R.id.tv_currentGold, "field 'mTvCurrentGold'");
    target.mCvCountdownView = finder.castView((View) finder.findRequiredView(source, R.id.cv_countdownView, "field 'mCvCountdownView'"), R.id.cv_countdownView, "field 'mCvCountdownView'");
    target.mLlTimeContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_timeContainer, "field 'mLlTimeContainer'"), R.id.ll_timeContainer, "field 'mLlTimeContainer'");
    target.mTvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvTime2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_time2, "field 'mTvTime2'"), R.id.tv_time2, "field 'mTvTime2'");
    target.mTvUnLoginTips = finder.castView((View) finder.findRequiredView(source, R.id.tv_unLoginTips, "field 'mTvUnLoginTips'"), R.id.tv_unLoginTips, "field 'mTvUnLoginTips'");
    View view;
    // The description names both the field and the onClick method because this one lookup serves
    // both bindings.
    view = (View) finder.findRequiredView(source, R.id.fl_optBtnContainer, "field 'mFlOptBtnContainer' and method 'onClick'");
    target.mFlOptBtnContainer = finder.castView(view, R.id.fl_optBtnContainer, "field 'mFlOptBtnContainer'");
    // The debouncing listener drops clicks that arrive too soon after an earlier one, so rapid
    // taps on the option button reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBuyInfoContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_buyInfoContainer, "field 'mLlBuyInfoContainer'"), R.id.ll_buyInfoContainer, "field 'mLlBuyInfoContainer'");
    target.mTvBuyTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_buyTime, "field 'mTvBuyTime'"), R.id.tv_buyTime, "field 'mTvBuyTime'");
    target.mTvBuyName = finder.castView((View) finder.findRequiredView(source, R.id.tv_buyName, "field 'mTvBuyName'"), R.id.tv_buyName, "field 'mTvBuyName'");
    target.mTvCurrentGoldLabel = finder.castView((View) finder.findRequiredView(source, R.id.tv_currentGoldLabel, "field 'mTvCurrentGoldLabel'"), R.id.tv_currentGoldLabel, "field 'mTvCurrentGoldLabel'");
  }

  /**
   * Mirrors bind: each field set in bind is cleared here, and the base unbind clears the inherited
   * ones.
   */
  @Override public void unbind(T target) {
    super.unbind(target);


    // Clearing the references lets the views be collected even while the activity object itself is
    // still reachable.
    target.mCvAdPoolView = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvStoreName = null;
    target.mTvGetMode = null;
    target.mTvLocation = null;
    target.mIvImg = null;
    target.mTvGoShop = null;
    target.mViewLine1 = null;
    target.mViewGoShopBottomLine = null;
    target.mRlImgAndTxtDetailContainer = null;
    target.mPbProgress = null;
    target.mLlCurrentGoldContainer = null;
    target.mTvOriginalGold = null;
    target.mTvCurrentGold = null;
    target.mCvCountdownView = null;
    target.mLlTimeContainer = null;
    target.mTvTime = null;
    target.mTvTime2 = null;
    target.mTvUnLoginTips = null;
    target.mFlOptBtnContainer = null;
    target.mLlBuyInfoContainer = null;
    target.mTvBuyTime = null;
    target.mTvBuyName = null;
    target.mTvCurrentGoldLabel = null;
  }
}
