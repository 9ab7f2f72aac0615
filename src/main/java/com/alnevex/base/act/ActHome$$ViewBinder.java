package com.alnevex.base.act;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActHome$$ViewBinder<T extends ActHome> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_tab1Home, "field 'mTvTab1Home' and method 'onClick'");
    target.mTvTab1Home = finder.castView(view, R.id.tv_tab1Home, "field 'mTvTab1Home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab2Discover, "field 'mTvTab2Discover' and method 'onClick'");
    target.mTvTab2Discover = finder.castView(view, R.id.tv_tab2Discover, "field 'mTvTab2Discover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTab3My = finder.castView((View) finder.findRequiredView(source, R.id.tv_tab3My, "field 'mTvTab3My'"), R.id.tv_tab3My, "field 'mTvTab3My'");
    target.mNewMsgTag = (View) finder.findRequiredView(source, R.id.view_newMsgTag, "field 'mNewMsgTag'");
    view = finder.findRequiredView(source, R.id.rl_tab3My, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvTab1Home = null;
    target.mTvTab2Discover = null;
    target.mTvTab3My = null;
    target.mNewMsgTag = null;
  }
}
