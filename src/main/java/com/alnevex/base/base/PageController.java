/*
 * Declares the page operations an activity or fragment exposes: starting other activities, placing
 * the empty view relative to other views, switching between content, progress, reload, empty and
 * error states, and swapping the view that shows those states.
 */
package com.alnevex.base.base;

import android.os.Bundle;
import android.view.View;

import com.alnevex.base.view.ReloadView;

/**
 *  为 Activity/Fragment 提供 页面状态提示/加载框/加载失败/空数据视图
 */

public interface PageController {

    void startActivityWithFlag(Class<?> cls, boolean isFinish);

    void startActivityForResultWithBundle(Class<?> cls, int requestCode,Bundle bundle);
    void startActivityForResultByClass(Class<?> cls, int requestCode);
    void startActivityWithBundle(Class<?> cls, Bundle bundle, boolean finish);

    void alignEmptyViewBelow(View... targets);

    void alignEmptyViewBelowWithOffset(int offset, View... targets);

    void alignEmptyViewAbove(int offset, View... targets);

    void showReloadError(String error, boolean displayNetErr);

    void showEmptyView(String emptyMsg);

    void showError(String message);

    void setRefreshEnabled(boolean enabled);

    void showMessage(String message);

    void showProgress();

    void showLoadingView();

    void hideProgress();

    void showReload();

    void showContent();

    void hideReload();

    void setReloadClickListener(View.OnClickListener listener);

    /**
     * 获取重新加载界面控件
     */
    ReloadView getReloadView();

    /**
     * `BaseListFragment` passes null here after removing its footer, and treats `getReloadView()
     * == null` as meaning the footer is detached.
     */
    void setReloadView(ReloadView reloadView);
}
