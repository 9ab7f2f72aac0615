/*
 * Binds the two category lists of ChooseCategoryPopWindow from its inflated content view and wires
 * clicks on the background view to the window's onClick. unbind clears only the list fields; the
 * click listener stays attached to the view.
 */
package com.alnevex.base.view;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnevex.base.R;

public class ChooseCategoryPopWindow$$ViewBinder<T extends ChooseCategoryPopWindow> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.lv_categoryParent, "field 'mLvCategoryParent'");
        target.mLvCategoryParent = finder.castView(view, R.id.lv_categoryParent, "field 'mLvCategoryParent'");
        view = finder.findRequiredView(source, R.id.lv_categorySub, "field 'mLvCategorySub'");
        target.mLvCategorySub = finder.castView(view, R.id.lv_categorySub, "field 'mLvCategorySub'");
        view = finder.findRequiredView(source, R.id.ll_background, "method 'onClick'");
        // The debouncing listener ignores a second click that follows right after the first, so
        // one tap leads to a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLvCategoryParent = null;
        target.mLvCategorySub = null;
    }
}
