/*
 * Wires the password-update screen's views to the fields of its target. bind looks up each
 * required view by id, casts it to the field's type and stores it on the target. The three buttons
 * get debounced click listeners that all forward to the target's single onClick. unbind nulls the
 * same eight fields after the parent binder's own unbinding, so the fields are only valid between
 * bind and unbind.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActUpdatePwd$$ViewBinder<T extends ActUpdatePwd> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder handles the views inherited from the base activity before this class binds
    // its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.vf_content, "field 'mVfContent'");
    target.mVfContent = finder.castView(view, R.id.vf_content, "field 'mVfContent'");
    // The description names both the field and the method, so the error raised for a missing view
    // says what needed it; findRequiredView throws rather than returning null.
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'mBtnGetCode' and method 'onClick'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_getCode, "field 'mBtnGetCode'");
    // A debouncing listener ignores repeated clicks in quick succession, so a fast double tap does
    // not start the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nextStep, "field 'mBtnNextStep' and method 'onClick'");
    target.mBtnNextStep = finder.castView(view, R.id.btn_nextStep, "field 'mBtnNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.et_pwdRe, "field 'mEtPwdRe'");
    target.mEtPwdRe = finder.castView(view, R.id.et_pwdRe, "field 'mEtPwdRe'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references lets the views be collected once the activity is torn down.
    target.mVfContent = null;
    target.mBtnGetCode = null;
    target.mBtnNextStep = null;
    target.mBtnSubmit = null;
    target.mEtPhone = null;
    target.mEtCode = null;
    target.mEtPwd = null;
    target.mEtPwdRe = null;
  }
}
