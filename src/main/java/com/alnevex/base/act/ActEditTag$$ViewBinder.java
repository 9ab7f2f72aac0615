/*
 * Looks up the four views ActEditTag declares with @Bind in the given source and assigns them to
 * the target, with findRequiredView failing if an id is absent. It also sends clicks on
 * layout_right to target.onClick through a debouncing listener. unbind nulls the same four fields
 * after the base class's unbind.
 */
package com.alnevex.base.act;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActEditTag$$ViewBinder<T extends ActEditTag> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited BaseActivity fields are bound before this class's
    // own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_selectedNum, "field 'mTvSelectedNum'");
    // castView converts the found view to the field's type; the description string names the field
    // in any failure message.
    target.mTvSelectedNum = finder.castView(view, R.id.tv_selectedNum, "field 'mTvSelectedNum'");
    view = finder.findRequiredView(source, R.id.gv_tagsSelected, "field 'mGvSelected'");
    target.mGvSelected = finder.castView(view, R.id.gv_tagsSelected, "field 'mGvSelected'");
    view = finder.findRequiredView(source, R.id.vp_tags, "field 'mVpTags'");
    target.mVpTags = finder.castView(view, R.id.vp_tags, "field 'mVpTags'");
    view = finder.findRequiredView(source, R.id.rg_radius, "field 'mRgRadius'");
    target.mRgRadius = finder.castView(view, R.id.rg_radius, "field 'mRgRadius'");
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks causes a
    // single save attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTvSelectedNum = null;
    target.mGvSelected = null;
    target.mVpTags = null;
    target.mRgRadius = null;
  }
}
