/*
 * Binds the crowdfunding detail screen's views for ButterKnife. bind first lets the base binder
 * run, then looks up each required view by resource id and casts it into the matching field of the
 * target activity. It also attaches debounced click listeners to six clickable ids, and each one
 * forwards to target.onClick. unbind reverses the field part by clearing the twenty view fields
 * after the base unbind. The activity must call bind before touching any of these fields.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;
import com.alnevex.base.view.CommonCarouselView;

/**
 * The generic bound T lets the same binder fill fields of ActCrowdFundingDetail or any subclass of
 * it, while the base binder handles fields declared higher up in the activity hierarchy.
 */
public class ActCrowdFundingDetail$$ViewBinder<T extends ActCrowdFundingDetail> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first, so fields inherited from the base activity are set before
        // this screen's own views are looked up.
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws if the id is absent from the inflated layout, and the quoted
        // description names the field in that error. castView then converts the view to the
        // declared field type and fails the same way if the layout's widget type does not match.
        view = finder.findRequiredView(source, R.id.cv_commonCarouselView, "field 'mCommonCarouselView'");
        target.mCommonCarouselView = finder.castView(view, R.id.cv_commonCarouselView, "field 'mCommonCarouselView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.pb_progress, "field 'mPbProgress'");
        target.mPbProgress = finder.castView(view, R.id.pb_progress, "field 'mPbProgress'");
        view = finder.findRequiredView(source, R.id.tv_all_num, "field 'mTvAllNum'");
        target.mTvAllNum = finder.castView(view, R.id.tv_all_num, "field 'mTvAllNum'");
        view = finder.findRequiredView(source, R.id.tv_surplus_num, "field 'mTvSurplusNum'");
        target.mTvSurplusNum = finder.castView(view, R.id.tv_surplus_num, "field 'mTvSurplusNum'");
        view = finder.findRequiredView(source, R.id.rl_state_view1, "field 'mRlStateView1'");
        target.mRlStateView1 = finder.castView(view, R.id.rl_state_view1, "field 'mRlStateView1'");
        view = finder.findRequiredView(source, R.id.ll_state_view2, "field 'mLlStateView2'");
        target.mLlStateView2 = finder.castView(view, R.id.ll_state_view2, "field 'mLlStateView2'");
        view = finder.findRequiredView(source, R.id.ll_state_view3, "field 'mLlStateView3'");
        target.mLlStateView3 = finder.castView(view, R.id.ll_state_view3, "field 'mLlStateView3'");
        // The description string and the field name keep the spelling used in the activity.
        // Renaming the field there requires changing both here.
        view = finder.findRequiredView(source, R.id.ll_user_join_info, "field 'mLlUserJionInfo'");
        target.mLlUserJionInfo = finder.castView(view, R.id.ll_user_join_info, "field 'mLlUserJionInfo'");
        view = finder.findRequiredView(source, R.id.tv_user_not_join, "field 'mTvNotJoin'");
        target.mTvNotJoin = finder.castView(view, R.id.tv_user_not_join, "field 'mTvNotJoin'");
        view = finder.findRequiredView(source, R.id.tv_user_join_time, "field 'mTvJoinTimes'");
        target.mTvJoinTimes = finder.castView(view, R.id.tv_user_join_time, "field 'mTvJoinTimes'");
        view = finder.findRequiredView(source, R.id.tv_user_join_number, "field 'mTvJoinNumber'");
        target.mTvJoinNumber = finder.castView(view, R.id.tv_user_join_number, "field 'mTvJoinNumber'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.tv_price_user, "field 'mTvPriceUser'");
        target.mTvPriceUser = finder.castView(view, R.id.tv_price_user, "field 'mTvPriceUser'");
        view = finder.findRequiredView(source, R.id.tv_price_join_num, "field 'mTvPriceJoinNum'");
        target.mTvPriceJoinNum = finder.castView(view, R.id.tv_price_join_num, "field 'mTvPriceJoinNum'");
        view = finder.findRequiredView(source, R.id.cv_countdownView, "field 'mCvCountdownView'");
        target.mCvCountdownView = finder.castView(view, R.id.cv_countdownView, "field 'mCvCountdownView'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
        view = finder.findRequiredView(source, R.id.tv_luck_number, "field 'mTvLuckNumber'");
        target.mTvLuckNumber = finder.castView(view, R.id.tv_luck_number, "field 'mTvLuckNumber'");
        view = finder.findRequiredView(source, R.id.tv_countdownLabel, "field 'mTvTab'");
        target.mTvTab = finder.castView(view, R.id.tv_countdownLabel, "field 'mTvTab'");
        view = finder.findRequiredView(source, R.id.tv_error_tig, "field 'mTvError'");
        target.mTvError = finder.castView(view, R.id.tv_error_tig, "field 'mTvError'");
        // Six ids are wired to the shared onClick handler: join record, past periods, both
        // calculate-detail controls, the right navigation slot and the join-show entry. The
        // footer's join and next-period buttons are not among them, because the activity wires
        // those by hand on a separately inflated view.
        view = finder.findRequiredView(source, R.id.tv_join_record, "method 'onClick'");
        // ButterKnife's debouncing listener drops repeated taps that arrive before it re-enables
        // itself on the main thread. That keeps a double tap from opening the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_past, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_calculate_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_calculate_detail, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_join_show, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Only the view fields are cleared. The click listeners stay attached to their views, which
     * are released together with the activity's layout.
     */
    @Override
    public void unbind(T target) {
        // The base fields are released first, which mirrors the order used in bind.
        super.unbind(target);
        target.mCommonCarouselView = null;
        target.mTvTitle = null;
        target.mPbProgress = null;
        target.mTvAllNum = null;
        target.mTvSurplusNum = null;
        target.mRlStateView1 = null;
        target.mLlStateView2 = null;
        target.mLlStateView3 = null;
        target.mLlUserJionInfo = null;
        target.mTvNotJoin = null;
        target.mTvJoinTimes = null;
        target.mTvJoinNumber = null;
        target.mIvHead = null;
        target.mTvPriceUser = null;
        target.mTvPriceJoinNum = null;
        target.mCvCountdownView = null;
        target.mTvEndTime = null;
        target.mTvLuckNumber = null;
        target.mTvTab = null;
        target.mTvError = null;
    }
}
