/*
 * Binds the list view of ActChooseText after the base binder, and nulls it again on unbind. No
 * click handler is set here, because the activity receives item picks through CityChooserAdapter's
 * listener.
 */
package com.alnevex.base.act;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity$$ViewBinder;

public class ActChooseText$$ViewBinder<T extends ActChooseText> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.lv_content, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_content, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mListView = null;
    }
}
