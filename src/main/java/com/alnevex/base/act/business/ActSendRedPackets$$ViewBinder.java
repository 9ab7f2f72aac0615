/*
 * Binds the red-packet sending screen's views to fields of the activity and connects its clickable
 * views to the activity's single onClick handler, using Butterknife's Finder over the given
 * source. bind lets the base binder run first. It then looks up each required view by id, casts it
 * to the field's declared type and stores it on the target. Views that also take clicks get a
 * debouncing listener that forwards to target.onClick. unbind clears the same seventeen fields
 * after the base unbind, so the target must not read them once unbound.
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

public class ActSendRedPackets$$ViewBinder<T extends ActSendRedPackets> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first, so views that the base activity declares are set before this
        // screen's fields.
        super.bind(finder, target, source);
        // Holds each view that needs a click listener, whether or not it also fills a field.
        View view;
        //活动截止日期文本
        target.mTvActivityDeadline = finder.castView((View)finder.findRequiredView(source, R.id.tv_activityDeadline, "field 'mTvActivityDeadline'"), R.id.tv_activityDeadline, "field 'mTvActivityDeadline'");
        //红包留言文本
        target.mTvMessageContent = finder.castView((View)finder.findRequiredView(source, R.id.tv_messageContent, "field 'mTvMessageContent'"), R.id.tv_messageContent, "field 'mTvMessageContent'");
        //附近用户半径文本
        target.mTvAppointNearbyUserRadius = finder.castView((View)finder.findRequiredView(source, R.id.tv_appointNearbyUserRadius, "field 'mTvAppointNearbyUserRadius'"), R.id.tv_appointNearbyUserRadius, "field 'mTvAppointNearbyUserRadius'");
        //指定位置文本
        target.mTvAddress = finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        //红包总个数编辑框
        target.mEtTotalNum = finder.castView((View)finder.findRequiredView(source, R.id.et_totalNum, "field 'mEtTotalNum'"), R.id.et_totalNum, "field 'mEtTotalNum'");
        //单个金额编辑框
        target.mEtSingleMoney = finder.castView((View)finder.findRequiredView(source, R.id.et_singleMoney, "field 'mEtSingleMoney'"), R.id.et_singleMoney, "field 'mEtSingleMoney'");
        //活动标题文本
        target.mTvTitleContent = finder.castView((View)finder.findRequiredView(source, R.id.tv_titleContent, "field 'mTvTitleContent'"), R.id.tv_titleContent, "field 'mTvTitleContent'");
        //提示布局
        target.mLlDeclareTips = finder.castView((View)finder.findRequiredView(source, R.id.ll_declareTips, "field 'mLlDeclareTips'"), R.id.ll_declareTips, "field 'mLlDeclareTips'");
        //通用提示视图
        target.mCommonTipsView = finder.castView((View)finder.findRequiredView(source, R.id.cv_commonTipsView, "field 'mCommonTipsView'"), R.id.cv_commonTipsView, "field 'mCommonTipsView'");
        //内容滚动条
        target.mSvContent = finder.castView((View)finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'"), R.id.sv_content, "field 'mSvContent'");
        //内容线型布局
        target.mLlContent = finder.castView((View)finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'"), R.id.ll_content, "field 'mLlContent'");
        //底部操作相对布局
        target.mRlBottomOptContainer = finder.castView((View)finder.findRequiredView(source, R.id.rl_bottomOptContainer, "field 'mRlBottomOptContainer'"), R.id.rl_bottomOptContainer, "field 'mRlBottomOptContainer'");
        //底部操作相对布局临时
        target.mRlBottomOptContainerTemp = finder.castView((View)finder.findRequiredView(source, R.id.rl_bottomOptContainerTemp, "field 'mRlBottomOptContainerTemp'"), R.id.rl_bottomOptContainerTemp, "field 'mRlBottomOptContainerTemp'");
        //总价格文本
        target.mTvTotalPrice = finder.castView((View)finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'"), R.id.tv_totalPrice, "field 'mTvTotalPrice'");
        //总价格文本临时
        target.mTvTotalPriceTemp = finder.castView((View)finder.findRequiredView(source, R.id.tv_totalPriceTemp, "field 'mTvTotalPriceTemp'"), R.id.tv_totalPriceTemp, "field 'mTvTotalPriceTemp'");
        //图片容器布局
        target.mLlPicContainer = finder.castView((View)finder.findRequiredView(source, R.id.ll_picContainer, "field 'mLlPicContainer'"), R.id.ll_picContainer, "field 'mLlPicContainer'");
        //添加图片
        view = (View)finder.findRequiredView(source, R.id.iv_addPic, "field 'mIvAddPic' and method 'onClick'");
        // This one lookup fills the mIvAddPic field and also serves as the click source below,
        // which is why its lookup description names both the field and the method; a missing id
        // fails with that text.
        target.mIvAddPic = finder.castView(view, R.id.iv_addPic, "field 'mIvAddPic'");
        // DebouncingOnClickListener suppresses a repeat click that arrives right after another
        // one, so a fast double tap does not start the camera twice. doClick passes the clicked
        // view to target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, views are bound only for clicks and no field keeps them. Each forwards to
        // the same target.onClick, so a new clickable view needs both a block here and a case in
        // onClick's switch.
        view = (View)finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_titleContainer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_messageContainer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_activityDeadlineDateContainer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The send button and btn_sendTemp further down both reach onClick, which sends both ids
        // to submit; the activity shows only one of the two bottom bars at a time.
        view = (View)finder.findRequiredView(source, R.id.btn_send, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_chooseRadius, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ll_location, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound like the others even though it may be hidden, since findRequiredView fails only
        // when the id is missing from the layout, not when the view is invisible.
        view = (View)finder.findRequiredView(source, R.id.btn_sendTemp, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Drops the view references after the base unbind so that the activity no longer holds views
     * from its layout. The listeners set in bind remain attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulls exactly the fields filled in bind; views bound only for clicks have no field to
        // clear.
        target.mTvActivityDeadline = null;
        target.mTvMessageContent = null;
        target.mTvAppointNearbyUserRadius = null;
        target.mTvAddress = null;
        target.mEtTotalNum = null;
        target.mEtSingleMoney = null;
        target.mTvTitleContent = null;
        target.mLlDeclareTips = null;
        target.mCommonTipsView = null;
        target.mSvContent = null;
        target.mLlContent = null;
        target.mRlBottomOptContainer = null;
        target.mRlBottomOptContainerTemp = null;
        target.mTvTotalPrice = null;
        target.mTvTotalPriceTemp = null;
        target.mLlPicContainer = null;
        target.mIvAddPic = null;
    }
}
