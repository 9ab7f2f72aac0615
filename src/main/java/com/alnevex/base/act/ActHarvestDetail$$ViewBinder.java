/*
 * Binds every view of the harvest-detail layout to its field on the target activity, after the
 * superclass binder has bound the base activity's views. Clicks from seven views all go to the
 * target's single onClick. Each lookup uses findRequiredView, so a layout missing one of these ids
 * fails during binding instead of leaving a null field. castView then converts each found view to
 * the field's declared type. unbind clears the same fields after the superclass clears its own, so
 * fields are usable only between bind and unbind.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActHarvestDetail$$ViewBinder<T extends ActHarvestDetail> extends BaseActivity$$ViewBinder<T> {
  /**
   * Runs once per target. The quoted description strings are used only in the error ButterKnife
   * raises when an id is missing or the view has the wrong type, so each should match its field
   * and method names.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so base-activity views such as the navigation bar are set before
    // this class binds anything.
    super.bind(finder, target, source);

    // A single View variable is reused for every lookup, so each setOnClickListener call must come
    // right after the findRequiredView for its own id, before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.hv_harvest_item, "field 'mHvHarvestItem' and method 'onClick'");
    target.mHvHarvestItem = finder.castView(view, R.id.hv_harvest_item, "field 'mHvHarvestItem'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick. The
    // activity's onClick adds its own double-click check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every bound click forwards the clicked view unchanged, because the activity tells the
        // sources apart only by v.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tv_arrive_address, "field 'mTvArriveAddress'");
    target.mTvArriveAddress = finder.castView(view, R.id.tv_arrive_address, "field 'mTvArriveAddress'");
    view = finder.findRequiredView(source, R.id.tv_logistics_company, "field 'mTvCompany'");
    target.mTvCompany = finder.castView(view, R.id.tv_logistics_company, "field 'mTvCompany'");
    view = finder.findRequiredView(source, R.id.tv_logistics_number, "field 'mTvLogisticNumer'");
    target.mTvLogisticNumer = finder.castView(view, R.id.tv_logistics_number, "field 'mTvLogisticNumer'");
    view = finder.findRequiredView(source, R.id.tv_logistics_time, "field 'mTvLogisticTime'");
    target.mTvLogisticTime = finder.castView(view, R.id.tv_logistics_time, "field 'mTvLogisticTime'");
    view = finder.findRequiredView(source, R.id.btn_update_address, "field 'mBtnUpdateAddress' and method 'onClick'");
    target.mBtnUpdateAddress = finder.castView(view, R.id.btn_update_address, "field 'mBtnUpdateAddress'");
    // This id is both stored in a field and given a click handler, like the harvest item above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Both the field and the handler are bound here. The activity also enables, disables or hides
    // this button, depending on the loaded address and state.
    view = finder.findRequiredView(source, R.id.btn_address_sure, "field 'mBtnAddressSure' and method 'onClick'");
    target.mBtnAddressSure = finder.castView(view, R.id.btn_address_sure, "field 'mBtnAddressSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logistics_sure, "field 'mBtnLogisticsSure' and method 'onClick'");
    target.mBtnLogisticsSure = finder.castView(view, R.id.btn_logistics_sure, "field 'mBtnLogisticsSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The arrive button and the logistics button above both send the same confirm-receipt request
    // in the activity.
    view = finder.findRequiredView(source, R.id.btn_arrive_sure, "field 'mBtnArriveSure' and method 'onClick'");
    target.mBtnArriveSure = finder.castView(view, R.id.btn_arrive_sure, "field 'mBtnArriveSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_arrive_time, "field 'mTvArriveSureTime'");
    target.mTvArriveSureTime = finder.castView(view, R.id.tv_arrive_time, "field 'mTvArriveSureTime'");
    view = finder.findRequiredView(source, R.id.tv_address_sure_time, "field 'mTvAddressSureTime'");
    target.mTvAddressSureTime = finder.castView(view, R.id.tv_address_sure_time, "field 'mTvAddressSureTime'");
    view = finder.findRequiredView(source, R.id.tv_logistics_sure_time, "field 'mTvLogisticsSureTime'");
    target.mTvLogisticsSureTime = finder.castView(view, R.id.tv_logistics_sure_time, "field 'mTvLogisticsSureTime'");
    // The id says "ll", but the target field is a RelativeLayout. castView checks the view against
    // the field's type, not against the id's name.
    view = finder.findRequiredView(source, R.id.ll_send_address, "field 'mRlSendAddress'");
    target.mRlSendAddress = finder.castView(view, R.id.ll_send_address, "field 'mRlSendAddress'");
    view = finder.findRequiredView(source, R.id.ll_arrive_way, "field 'mllArriveWay'");
    target.mllArriveWay = finder.castView(view, R.id.ll_arrive_way, "field 'mllArriveWay'");
    view = finder.findRequiredView(source, R.id.ll_logistics, "field 'mllLogistic'");
    target.mllLogistic = finder.castView(view, R.id.ll_logistics, "field 'mllLogistic'");
    view = finder.findRequiredView(source, R.id.rl_onlineRemarkContainer, "field 'mRlOnlineRemarkContainer'");
    target.mRlOnlineRemarkContainer = finder.castView(view, R.id.rl_onlineRemarkContainer, "field 'mRlOnlineRemarkContainer'");
    view = finder.findRequiredView(source, R.id.rl_showRemarkContainer, "field 'mRlShowRemarkContainer'");
    target.mRlShowRemarkContainer = finder.castView(view, R.id.rl_showRemarkContainer, "field 'mRlShowRemarkContainer'");
    view = finder.findRequiredView(source, R.id.tv_showRemark, "field 'mTvShowRemark'");
    target.mTvShowRemark = finder.castView(view, R.id.tv_showRemark, "field 'mTvShowRemark'");
    view = finder.findRequiredView(source, R.id.et_onlineRemark, "field 'mEtOnlineRemark'");
    target.mEtOnlineRemark = finder.castView(view, R.id.et_onlineRemark, "field 'mEtOnlineRemark'");
    // Only a click handler is bound here, because the target has no field for this view. It
    // becomes the right-hand action of the navigation bar when a record can be shown off.
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // No field is bound for the remark submit button. Its text is read from the EditText bound
    // above.
    view = finder.findRequiredView(source, R.id.btn_onlineRemarkSure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind, in the same order, after the superclass clears its own. The
   * click listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvState = null;
    target.mHvHarvestItem = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mTvArriveAddress = null;
    target.mTvCompany = null;
    target.mTvLogisticNumer = null;
    target.mTvLogisticTime = null;
    target.mBtnUpdateAddress = null;
    target.mBtnAddressSure = null;
    target.mBtnLogisticsSure = null;
    target.mBtnArriveSure = null;
    target.mTvArriveSureTime = null;
    target.mTvAddressSureTime = null;
    target.mTvLogisticsSureTime = null;
    target.mRlSendAddress = null;
    target.mllArriveWay = null;
    target.mllLogistic = null;
    target.mRlOnlineRemarkContainer = null;
    target.mRlShowRemarkContainer = null;
    target.mTvShowRemark = null;
    target.mEtOnlineRemark = null;
  }
}
