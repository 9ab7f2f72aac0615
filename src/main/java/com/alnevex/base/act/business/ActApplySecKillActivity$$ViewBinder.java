/*
 * Connects the sec-kill application screen to its layout. bind first lets the base binder wire its
 * own views. It then looks up each required view by resource id, casts it to the field's type and
 * stores it on the target activity. The add-picture image and five other views also get debouncing
 * click listeners. All of them forward to the activity's single onClick, which branches on the
 * view id. unbind clears only the fields assigned here, after the base class has cleared its own.
 */
package com.alnevex.base.act.business;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;
import com.alnevex.base.view.CommonTipsView;
import com.alnevex.base.view.SecKillProductItemView;

/**
 * The type parameter T lets subclasses of the activity reuse this binder. Every field written here
 * must stay non-private in the activity, or these direct assignments would not compile.
 */
public class ActApplySecKillActivity$$ViewBinder<T extends ActApplySecKillActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs before any field here is set, so the base activity's views are bound first.
        // findRequiredView fails with the given description when an id is absent from the layout,
        // which is why each call carries the field name.
        super.bind(finder, target, source);
        // Each assignment passes the id and description to castView as well. A view of the wrong
        // type in the layout is then reported against the field name.
        target.mEtAdUrl = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_adUrl, "field 'mEtAdUrl'"), R.id.et_adUrl, "field 'mEtAdUrl'");
        target.mTvStartTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_startTime, "field 'mTvStartTime'"), R.id.tv_startTime, "field 'mTvStartTime'");
        target.mTvTotalPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'"), R.id.tv_totalPrice, "field 'mTvTotalPrice'");
        target.mLlPicContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_picContainer, "field 'mLlPicContainer'"), R.id.ll_picContainer, "field 'mLlPicContainer'");
        View addPicView;
        // The add-picture view is looked up once and used twice: it is stored in mIvAddPic and
        // given a click listener, so the description names both uses.
        addPicView = (View) finder.findRequiredView(source, R.id.iv_addPic, "field 'mIvAddPic' and method 'onClick'");
        target.mIvAddPic = (ImageView) finder.castView(addPicView, R.id.iv_addPic, "field 'mIvAddPic'");
        // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself.
        // A fast double tap therefore cannot start the camera twice or submit twice.
        addPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSecKillProductItemView = (SecKillProductItemView) finder.castView((View) finder.findRequiredView(source, R.id.cv_secKillProductItemView, "field 'mSecKillProductItemView'"), R.id.cv_secKillProductItemView, "field 'mSecKillProductItemView'");
        target.mSvContent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'"), R.id.sv_content, "field 'mSvContent'");
        target.mRlBottomOptContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottomOptContainer, "field 'mRlBottomOptContainer'"), R.id.rl_bottomOptContainer, "field 'mRlBottomOptContainer'");
        target.mRlBottomOptContainerTemp = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bottomOptContainerTemp, "field 'mRlBottomOptContainerTemp'"), R.id.rl_bottomOptContainerTemp, "field 'mRlBottomOptContainerTemp'");
        target.mTvTotalPriceTemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_totalPriceTemp, "field 'mTvTotalPriceTemp'"), R.id.tv_totalPriceTemp, "field 'mTvTotalPriceTemp'");
        target.mCvCommonTipsView = (CommonTipsView) finder.castView((View) finder.findRequiredView(source, R.id.cv_commonTipsView, "field 'mCvCommonTipsView'"), R.id.cv_commonTipsView, "field 'mCvCommonTipsView'");
        target.mLlDeclareTips = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_declareTips, "field 'mLlDeclareTips'"), R.id.ll_declareTips, "field 'mLlDeclareTips'");
        View layoutRightView;
        // layout_right, btn_apply, btn_applyTemp, tl_selProduct and ll_startTimeContainer get
        // listeners but no fields, so unbind has nothing to clear for them.
        layoutRightView = (View) finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        layoutRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View applyView;
        applyView = (View) finder.findRequiredView(source, R.id.btn_apply, "method 'onClick'");
        applyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View applyTempView;
        applyTempView = (View) finder.findRequiredView(source, R.id.btn_applyTemp, "method 'onClick'");
        applyTempView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View selProductView;
        selProductView = (View) finder.findRequiredView(source, R.id.tl_selProduct, "method 'onClick'");
        selProductView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View startTimeContainerView;
        startTimeContainerView = (View) finder.findRequiredView(source, R.id.ll_startTimeContainer, "method 'onClick'");
        startTimeContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the twelve bound fields are nulled. The click listeners stay attached to their
        // views and still refer to the target.
        super.unbind(target);
        target.mEtAdUrl = null;
        target.mTvStartTime = null;
        target.mTvTotalPrice = null;
        target.mLlPicContainer = null;
        target.mIvAddPic = null;
        target.mSecKillProductItemView = null;
        target.mSvContent = null;
        target.mRlBottomOptContainer = null;
        target.mRlBottomOptContainerTemp = null;
        target.mTvTotalPriceTemp = null;
        target.mCvCommonTipsView = null;
        target.mLlDeclareTips = null;
    }
}
