/*
 * Binds ActEditSex's two buttons into mBtMan and mBtWomen and routes taps on each to the same
 * onClick, which tells them apart by view id. A debouncing listener drops rapid repeat taps.
 * findRequiredView and castView fail if a button is missing or has the wrong type. unbind clears
 * both button fields after the base binder.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActEditSex$$ViewBinder<T extends ActEditSex> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btn_man, "field 'mBtMan' and method 'onClick'");
        target.mBtMan = finder.castView(view, R.id.btn_man, "field 'mBtMan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_women, "field 'mBtWomen' and method 'onClick'");
        target.mBtWomen = finder.castView(view, R.id.btn_women, "field 'mBtWomen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mBtMan = null;
        target.mBtWomen = null;
    }
}
