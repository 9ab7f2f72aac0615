/*
 * Binds the two list views of ActTradeCategoty, the parent category list and the subcategory list,
 * into the activity's fields after the base activity's bindings. Unbind nulls both so the activity
 * stops holding them; a missing view id fails binding.
 */
package com.alnevex.base.act;

import android.view.View;

import butterknife.ButterKnife;

import com.alnevex.base.R;

public class ActTradeCategoty$$ViewBinder<T extends com.alnevex.base.act.ActTradeCategoty> extends com.alnevex.base.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lv_categoryParent, "field 'mLvCategoryParent'");
    target.mLvCategoryParent = finder.castView(view, R.id.lv_categoryParent, "field 'mLvCategoryParent'");
    view = finder.findRequiredView(source, R.id.lv_categorySub, "field 'mLvCategorySub'");
    target.mLvCategorySub = finder.castView(view, R.id.lv_categorySub, "field 'mLvCategorySub'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLvCategoryParent = null;
    target.mLvCategorySub = null;
  }
}
