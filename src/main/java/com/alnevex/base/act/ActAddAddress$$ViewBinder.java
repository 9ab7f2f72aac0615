/*
 * Wires the address-form activity's views to its fields and click handler, and clears them again.
 * bind first lets the parent binder attach the inherited views. It then looks up each required
 * view by id in source and casts it into the matching field of target. The region text, the delete
 * text and the save button each get a debouncing listener that forwards to target.onClick. unbind
 * nulls the same six fields after the parent has released its own, so bind must run before the
 * activity reads any of them.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActAddAddress$$ViewBinder<T extends ActAddAddress> extends BaseActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string only says which field or method needed the view; ButterKnife puts it
    // in the exception it throws when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.ed_address, "field 'mEdAddress'");
    target.mEdAddress = finder.castView(view, R.id.ed_address, "field 'mEdAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_user, "field 'mEdUser'");
    target.mEdUser = finder.castView(view, R.id.ed_user, "field 'mEdUser'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
    target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
    view = finder.findRequiredView(source, R.id.iv_default, "field 'mIvDefault'");
    target.mIvDefault = finder.castView(view, R.id.iv_default, "field 'mIvDefault'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = finder.castView(view, R.id.tv_delete, "field 'mTvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button gets a listener but no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEdAddress = null;
    target.mTvAddress = null;
    target.mEdUser = null;
    target.mEdPhone = null;
    target.mIvDefault = null;
    target.mTvDelete = null;
  }
}
