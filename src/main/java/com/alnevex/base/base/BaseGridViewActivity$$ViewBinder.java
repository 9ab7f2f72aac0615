/*
 * Binds BaseGridViewActivity's three views after the parent binder has bound its own: each id is
 * looked up in the source as a required view and cast to its field type. unbind clears the
 * parent's fields first, then nulls these three.
 */
package com.alnevex.base.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.view.CommonEmptyView;
import com.alnevex.base.view.GridViewWithHeaderAndFooter;

public class BaseGridViewActivity$$ViewBinder<T extends BaseGridViewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // The quoted field name is the text used in the error if the id is missing or has the
        // wrong view type.
        target.mCvGridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) finder.castView((View) finder.findRequiredView(source, R.id.cv_gridViewWithHeaderAndFooter, "field 'mCvGridViewWithHeaderAndFooter'"),
                R.id.cv_gridViewWithHeaderAndFooter, "field 'mCvGridViewWithHeaderAndFooter'");
        target.mEmpty = (CommonEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"),
                R.id.empty, "field 'mEmpty'");
        target.mFlOtherViewContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_otherViewContainer, "field 'mFlOtherViewContainer'"),
                R.id.fl_otherViewContainer, "field 'mFlOtherViewContainer'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mCvGridViewWithHeaderAndFooter = null;
        target.mEmpty = null;
        target.mFlOtherViewContainer = null;
    }
}
