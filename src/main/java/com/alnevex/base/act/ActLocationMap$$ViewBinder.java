/*
 * Binds the three views of ActLocationMap after the base class binding and routes clicks on
 * layout_right to the activity's onClick; unbind clears the same three fields after the base
 * unbind runs. Each required view lookup fails if the id is missing from the layout, and castView
 * converts the view to the field's type.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;
import com.alnevex.base.view.CustomTipsSeekBar;

public class ActLocationMap$$ViewBinder<T extends ActLocationMap> extends BaseActivity$$ViewBinder<T>{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.mTvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        target.mIvCenterMarkerIcon = finder.castView(finder.findRequiredView(source, R.id.iv_centerMarkerIcon, "field 'mIvCenterMarkerIcon'"), R.id.iv_centerMarkerIcon, "field 'mIvCenterMarkerIcon'");
        target.mSbDetailPlayProgress = finder.castView(finder.findRequiredView(source, R.id.sb_detail_play_progress, "field 'mSbDetailPlayProgress'"), R.id.sb_detail_play_progress, "field 'mSbDetailPlayProgress'");
        View view;
        view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTvAddress = null;
        target.mIvCenterMarkerIcon = null;
        target.mSbDetailPlayProgress = null;
    }
}
