/*
 * Finds the required image view by id and stores it in mIvImage once the parent binder has run;
 * unbind clears that field after the parent unbinds.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActWelcome$$ViewBinder<T extends ActWelcome> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
        target.mIvImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mIvImage = null;
    }
}
