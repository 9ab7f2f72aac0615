/*
 * Connects AuctionItemView's annotated fields to views inside its inflated layout and later clears
 * them. bind looks up each id in the source, fails if the view is missing, and casts it to the
 * field's type; unbind sets each of the same fields back to null.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;

public class AuctionItemView$$ViewBinder<T extends AuctionItemView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // Each pair finds the required view by id, using the field description in the failure
        // message, then casts it to the declared widget type; ids and fields mirror the @Bind
        // annotations in AuctionItemView.
        view = finder.findRequiredView(source, R.id.iv_image, "field 'imIvImage'");
        target.imIvImage = finder.castView(view, R.id.iv_image, "field 'imIvImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_name, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_help_store, "field 'mTvStore'");
        target.mTvStore = finder.castView(view, R.id.tv_help_store, "field 'mTvStore'");
        view = finder.findRequiredView(source, R.id.tv_cur_price, "field 'mTvCurPrice'");
        target.mTvCurPrice = finder.castView(view, R.id.tv_cur_price, "field 'mTvCurPrice'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.cv_countdownView, "field 'mCvCountdownView'");
        target.mCvCountdownView = finder.castView(view, R.id.cv_countdownView, "field 'mCvCountdownView'");
        view = finder.findRequiredView(source, R.id.tv_historyStartTime, "field 'mTvHistoryStartTime'");
        target.mTvHistoryStartTime = finder.castView(view, R.id.tv_historyStartTime, "field 'mTvHistoryStartTime'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so a target kept after its layout is discarded no longer holds
        // those views.
        target.imIvImage = null;
        target.mTvTitle = null;
        target.mTvStore = null;
        target.mTvCurPrice = null;
        target.mTvPrice = null;
        target.mTvTime = null;
        target.mCvCountdownView = null;
        target.mTvHistoryStartTime = null;
    }
}
