/*
 * Looks up the five views of one participant row by id and stores them in the holder's fields, and
 * clears those fields again on unbind.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class ActCrowdFundingRecordList$CrowdFundingRecordHolder$$ViewBinder<T extends ActCrowdFundingRecordList.CrowdFundingRecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is missing from the row layout; the
    // quoted field name is used in that message.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_ip, "field 'mTvIp'");
    target.mTvIp = finder.castView(view, R.id.tv_ip, "field 'mTvIp'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_datetime, "field 'mTvDatetime'");
    target.mTvDatetime = finder.castView(view, R.id.tv_datetime, "field 'mTvDatetime'");
  }

  /**
   * Clearing the fields lets the holder stop referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvIp = null;
    target.mTvNum = null;
    target.mTvDatetime = null;
  }
}
