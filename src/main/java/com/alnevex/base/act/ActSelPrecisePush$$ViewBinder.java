/*
 * Connects the fields of an ActSelPrecisePush layout to their views and wires the click on the
 * finish area. It extends the base activity binder, so the inherited bindings are done first and
 * cleared first.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActSelPrecisePush$$ViewBinder<T extends ActSelPrecisePush> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted string only names
    // the field in that error message.
    view = finder.findRequiredView(source, R.id.lv_parent, "field 'mLvParent'");
    target.mLvParent = finder.castView(view, R.id.lv_parent, "field 'mLvParent'");
    view = finder.findRequiredView(source, R.id.lv_sub, "field 'mLvSub'");
    target.mLvSub = finder.castView(view, R.id.lv_sub, "field 'mLvSub'");
    view = finder.findRequiredView(source, R.id.gv_sel, "field 'mGvSelTag'");
    target.mGvSelTag = finder.castView(view, R.id.gv_sel, "field 'mGvSelTag'");
    view = finder.findRequiredView(source, R.id.tv_selNum, "field 'mTvSelNum'");
    target.mTvSelNum = finder.castView(view, R.id.tv_selNum, "field 'mTvSelNum'");
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onClick'");
    // The debouncing listener drops taps that arrive right after a handled one, then forwards to
    // the activity's onClick, which checks the id.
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

    // Only the four view fields are cleared; the click listener set in bind stays on its view.
    target.mLvParent = null;
    target.mLvSub = null;
    target.mGvSelTag = null;
    target.mTvSelNum = null;
  }
}
