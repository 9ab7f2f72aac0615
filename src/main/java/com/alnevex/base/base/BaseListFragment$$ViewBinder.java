/*
 * Binds the list fragment's two views: it finds `lv_content` and `empty` in the source, casts
 * them, and stores them in the target's fields. `unbind` clears both fields.
 */
package com.alnevex.base.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

// Generated code from Butter Knife. Do not modify!
public class BaseListFragment$$ViewBinder<T extends com.alnevex.base.base.BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_content, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
