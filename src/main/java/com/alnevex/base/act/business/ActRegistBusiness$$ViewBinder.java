/*
 * Binds the registration activity's form views to its fields after the base activity binder runs.
 * It also routes clicks on the ID-card image, licence image, submit button, trade-category row and
 * map-position row to the activity's single onClick through debouncing listeners. Each view is
 * looked up with findRequiredView, so a layout missing any of these ids fails at bind time. unbind
 * calls the base unbind and then nulls each field bound here; the two rows bound only for clicks
 * have no field to clear.
 */
package com.alnevex.base.act.business;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActRegistBusiness$$ViewBinder<T extends ActRegistBusiness> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // castView casts the found view to the field's declared type; the description string names
        // the target in any failure message.
        view = finder.findRequiredView(source, R.id.et_businessName, "field 'mEtBusinessName'");
        target.mEtBusinessName = finder.castView(view, R.id.et_businessName, "field 'mEtBusinessName'");
        view = finder.findRequiredView(source, R.id.et_addressDetail, "field 'mEtAddressDetail'");
        target.mEtAddressDetail = finder.castView(view, R.id.et_addressDetail, "field 'mEtAddressDetail'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
        target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
        // This view gets both a field and a click listener, so its description names both.
        view = finder.findRequiredView(source, R.id.iv_idCard, "field 'mIvIDCard' and method 'onClick'");
        target.mIvIDCard = finder.castView(view, R.id.iv_idCard, "field 'mIvIDCard'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_businessLicence, "field 'mIvBusinessLicence' and method 'onClick'");
        target.mIvBusinessLicence = finder.castView(view, R.id.iv_businessLicence, "field 'mIvBusinessLicence'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_categoryName, "field 'mTvCategoryName'");
        target.mTvCategoryName = finder.castView(view, R.id.tv_categoryName, "field 'mTvCategoryName'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // mVcontent is declared as a plain View, so it is assigned directly without a cast.
        view = finder.findRequiredView(source, R.id.v_content, "field 'mVcontent'");
        target.mVcontent = view;
        // These two rows are bound for clicks only; the activity has no field for them.
        view = finder.findRequiredView(source, R.id.ll_tradeCategory, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_mapPosition, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // These are the fields bound above, so the activity holds no views after unbinding; a
        // field added to bind needs a matching line here.
        target.mEtBusinessName = null;
        target.mEtAddressDetail = null;
        target.mEtName = null;
        target.mEtPhone = null;
        target.mTvTips = null;
        target.mIvIDCard = null;
        target.mIvBusinessLicence = null;
        target.mTvCategoryName = null;
        target.mBtnSubmit = null;
        target.mVcontent = null;
    }
}
