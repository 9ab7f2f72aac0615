/*
 * Wires the seven view fields of ZeroSecKillItemView to their layout ids. For each one, bind finds
 * the required view in source, casts it to the field's type and assigns it, failing with the
 * quoted field description when a view is missing. unbind sets the same fields back to null, so
 * the view must be bound again before its setters use them.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;

public class ZeroSecKillItemView$$ViewBinder<T extends ZeroSecKillItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The target type is generic, so this binder serves ZeroSecKillItemView and any subclass of
    // it.
    target.imIvImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'imIvImage'"), R.id.iv_image, "field 'imIvImage'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvTitle'"), R.id.tv_name, "field 'mTvTitle'");
    target.mTvStore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_help_store, "field 'mTvStore'"), R.id.tv_help_store, "field 'mTvStore'");
    target.mTvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'"), R.id.tv_price, "field 'mTvPrice'");
    target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    target.mTvJoinSurplusTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_joinSurplusTips, "field 'mTvJoinSurplusTips'"), R.id.tv_joinSurplusTips, "field 'mTvJoinSurplusTips'");
    target.mCvCountdownView = (CountdownView) finder.castView((View) finder.findRequiredView(source, R.id.cv_countdownView, "field 'mCvCountdownView'"), R.id.cv_countdownView, "field 'mCvCountdownView'");
  }

  @Override public void unbind(T target) {
    target.imIvImage = null;
    target.mTvTitle = null;
    target.mTvStore = null;
    target.mTvPrice = null;
    target.mTvTime = null;
    target.mTvJoinSurplusTips = null;
    target.mCvCountdownView = null;
  }
}
