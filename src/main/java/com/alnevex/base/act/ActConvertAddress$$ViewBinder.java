/*
 * Binds the ten views of ActConvertAddress after the base binder: the receiver, phone, area and
 * detail fields, the minus and plus icons, the count, total and hint texts, and the submit button.
 * Clicks on the area text, minus, plus, submit and the left title area all go to the activity's
 * one onClick, which tells them apart by view id. unbind nulls the same ten fields.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActConvertAddress$$ViewBinder<T extends ActConvertAddress> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // castView throws if the view found is not of the field's declared type, so the layout
        // must keep these ids on views of matching types.
        view = finder.findRequiredView(source, R.id.ed_user, "field 'mEdUser'");
        target.mEdUser = finder.castView(view, R.id.ed_user, "field 'mEdUser'");
        view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
        target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
        // The area text is both a stored field and a click target, because the activity writes the
        // picked area into it and tapping it opens the area picker.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ed_address, "field 'mEdAddress'");
        target.mEdAddress = finder.castView(view, R.id.ed_address, "field 'mEdAddress'");
        // Minus and plus share the one onClick handler. The activity limits the count there, not
        // here.
        view = finder.findRequiredView(source, R.id.iv_less, "field 'mIvLess' and method 'onClick'");
        target.mIvLess = finder.castView(view, R.id.iv_less, "field 'mIvLess'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
        target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three texts are only written by the activity, so they get fields but no listeners.
        view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
        target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
        view = finder.findRequiredView(source, R.id.tv_total_gold, "field 'mTvTotalGold'");
        target.mTvTotalGold = finder.castView(view, R.id.tv_total_gold, "field 'mTvTotalGold'");
        view = finder.findRequiredView(source, R.id.tv_num_hint, "field 'mTvNumHint'");
        target.mTvNumHint = finder.castView(view, R.id.tv_num_hint, "field 'mTvNumHint'");
        // The submit button gets a field as well as a listener, so the activity can refer to it
        // directly.
        view = finder.findRequiredView(source, R.id.btn_convert, "field 'mBtnConvert' and method 'onClick'");
        target.mBtnConvert = finder.castView(view, R.id.btn_convert, "field 'mBtnConvert'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.layout_left, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base binder's own fields are cleared first, then the ten fields bound above.
        super.unbind(target);
        target.mEdUser = null;
        target.mEdPhone = null;
        target.mTvAddress = null;
        target.mEdAddress = null;
        target.mIvLess = null;
        target.mIvAdd = null;
        target.mTvNum = null;
        target.mTvTotalGold = null;
        target.mTvNumHint = null;
        target.mBtnConvert = null;
    }
}
