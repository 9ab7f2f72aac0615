/*
 * Generated ButterKnife binder for ActGuide. bind first lets the base binder fill BaseActivity's
 * fields, then looks up the pager, the dot container and the go button by id and stores them in
 * ActGuide's fields. unbind calls the base first and then clears the same three fields.
 */
package com.alnevex.base.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActGuide$$ViewBinder<T extends ActGuide> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView fails when the id is absent, so vp_guide, fl_pointContainer and btn_go
        // must all exist in the layout being bound.
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_guide, "field 'mViewPager'"), R.id.vp_guide, "field 'mViewPager'");
        target.mFlPointContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_pointContainer, "field 'mFlPointContainer'"), R.id.fl_pointContainer, "field 'mFlPointContainer'");
        target.mBtnGo = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_go, "field 'mBtnGo'"), R.id.btn_go, "field 'mBtnGo'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // After unbind these fields are null, so the activity must not use them afterward.
        target.mViewPager = null;
        target.mFlPointContainer = null;
        target.mBtnGo = null;
    }
}
