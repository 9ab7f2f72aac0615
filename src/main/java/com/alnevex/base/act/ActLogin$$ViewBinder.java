/*
 * Binds ActLogin's views after the base activity's bindings: the phone, password and login views
 * are found by id and stored in the activity's fields, and clicks on the login button,
 * forgot-password text and QQ and WeChat icons are sent to its onClick through debouncing
 * listeners. unbind clears the stored fields again. findRequiredView fails when a view is missing
 * from the layout, and the quoted text names the field or method in that error.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActLogin$$ViewBinder<T extends ActLogin> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The debouncing listener ignores a second click that arrives while the first one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; listeners stay on the views.
    target.mEtPhone = null;
    target.mEtPwd = null;
    target.mBtnLogin = null;
  }
}
