/*
 * Binds ActRegist's view fields to the views found through the finder and sends clicks on four of
 * them to the target's single onClick method. bind fills the fields and attaches the listeners.
 * unbind clears the same eleven fields, so the two methods must list the same fields.
 */
package com.alnevex.base.act;

import android.view.View;

import com.alnevex.base.R;

public class ActRegist$$ViewBinder<T extends com.alnevex.base.act.ActRegist> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
    @Override 
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds first, so BaseActivity's own views are set before this class's
        // fields.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error, so every view listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.vf_content, "field 'mVfContent'");
        target.mVfContent = finder.castView(view, R.id.vf_content, "field 'mVfContent'");
        // The same view reference is reused for the listener, so each listener goes on the button
        // that was just cast into its field.
        view = finder.findRequiredView(source, R.id.btn_getCode, "field 'mBtnGetCode' and method 'onClick'");
        target.mBtnGetCode = finder.castView(view, R.id.btn_getCode, "field 'mBtnGetCode'");
        // Butter Knife's debouncing listener drops rapid repeat taps, so one burst of taps on a
        // button reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                // All four listeners call the same onClick, which tells the views apart by
                // comparing them to the bound fields, so those fields must be assigned before any
                // click arrives.
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_nextStep, "field 'mBtnNextStep' and method 'onClick'");
        target.mBtnNextStep = finder.castView(view, R.id.btn_nextStep, "field 'mBtnNextStep'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
        target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
        view = finder.findRequiredView(source, R.id.et_oldUid, "field 'mEtOldUid'");
        target.mEtOldUid = finder.castView(view, R.id.et_oldUid, "field 'mEtOldUid'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.et_pwdRe, "field 'mEtPwdRe'");
        target.mEtPwdRe = finder.castView(view, R.id.et_pwdRe, "field 'mEtPwdRe'");
        view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'mTvUserAgree' and method 'onClick'");
        target.mTvUserAgree = finder.castView(view, R.id.tv_user_agreement, "field 'mTvUserAgree'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The checkbox gets no listener here, because its checked-change listener is set in
        // ActRegist.initView.
        view = finder.findRequiredView(source, R.id.cb_agreement, "field 'mCheck'");
        target.mCheck = finder.castView(view, R.id.cb_agreement, "field 'mCheck'");
    }

    @Override 
    public void unbind(T target) {
        // The fields are nulled after the superclass unbind so the activity no longer holds the
        // view tree.
        super.unbind(target);

        target.mVfContent = null;
        target.mBtnGetCode = null;
        target.mBtnNextStep = null;
        target.mBtnSubmit = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtOldUid = null;
        target.mEtPwd = null;
        target.mEtPwdRe = null;
        target.mTvUserAgree = null;
        target.mCheck = null;
    }
}
