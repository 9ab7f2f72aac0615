/*
 * Connects ActPay's annotated view fields and its click handler to the bound view hierarchy. bind
 * looks up each required view by id, casts it into the matching field on the target, and routes
 * clicks on the two payment containers and the pay button to target.onClick. unbind clears those
 * fields again. Both methods call the superclass first, so the BaseActivity bindings are handled
 * along with these.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActPay$$ViewBinder<T extends ActPay> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so every id listed
   * here must exist in the source hierarchy before ActPay can use the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_alipaySelTag, "field 'mIvAlipaySelTag'");
    target.mIvAlipaySelTag = finder.castView(view, R.id.iv_alipaySelTag, "field 'mIvAlipaySelTag'");
    view = finder.findRequiredView(source, R.id.iv_weixinPaySelTag, "field 'mIvWeiXinPaySelTag'");
    target.mIvWeiXinPaySelTag = finder.castView(view, R.id.iv_weixinPaySelTag, "field 'mIvWeiXinPaySelTag'");
    view = finder.findRequiredView(source, R.id.et_payPriceNum, "field 'mEtPayPriceNum'");
    target.mEtPayPriceNum = finder.castView(view, R.id.et_payPriceNum, "field 'mEtPayPriceNum'");
    view = finder.findRequiredView(source, R.id.tv_topTips, "field 'mTvTopTips'");
    target.mTvTopTips = finder.castView(view, R.id.tv_topTips, "field 'mTvTopTips'");
    view = finder.findRequiredView(source, R.id.ll_explainContainer, "field 'mLlexplainContainer'");
    target.mLlexplainContainer = finder.castView(view, R.id.ll_explainContainer, "field 'mLlexplainContainer'");
    view = finder.findRequiredView(source, R.id.rl_alipayContainer, "method 'onClick'");
    // Each listener is a DebouncingOnClickListener, which drops a click that arrives right after
    // another one, before ActPay's own isDoubleClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixinPayContainer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the five view fields are cleared here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIvAlipaySelTag = null;
    target.mIvWeiXinPaySelTag = null;
    target.mEtPayPriceNum = null;
    target.mTvTopTips = null;
    target.mLlexplainContainer = null;
  }
}
