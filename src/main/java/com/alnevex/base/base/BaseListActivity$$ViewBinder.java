/*
 * Extends the base binder so the title bar's left button and load_view are bound first, then
 * requires lv_content and empty from the page layout; a missing id makes bind fail. unbind clears
 * the base field as well as both list fields.
 */
package com.alnevex.base.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

/**
 * Binds the list and its empty view from common_base_listview after the BaseActivity views.
 */
public class BaseListActivity$$ViewBinder<T extends BaseListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_content, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mEmpty = null;
  }
}
