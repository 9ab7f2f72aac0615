/*
 * Keeps a page's reload view and a lazily created waiting dialog, and forwards state changes to
 * them. `init` supplies the activity and the reload view; each reload-view call checks for null,
 * so it does nothing until a view is set. Empty-view alignment changes one margin of the reload
 * view after the targets are first laid out. Showing content or the reload page dismisses the
 * waiting dialog first.
 */
package com.alnevex.base.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alnevex.base.view.ReloadView;
import com.alnevex.base.view.WaitingDialog;

/**
 * 为 Activity/Fragment 提供 页面状态提示/加载框/加载失败/空数据视图
 */

public class PageStateHelper {
    /**
     * Replaced through `setReloadView`, which hides the previous view.
     */
    private ReloadView reloadView;
    /**
     * Created on the first `showLoadingDialog` call and reused afterwards.
     */
    private WaitingDialog waitingDialog;
    private Activity activity;

    public void init(Activity activity, ReloadView reloadView) {
        this.reloadView = reloadView;
        this.activity = activity;
    }

    public void alignEmptyViewBelow(View... targets) {
        alignEmptyViewBelowWithOffset(0, targets);
    }

    /**
     * 空视图置于一组 {@code targets} View 之下偏移 offset 距离
     *
     * @param offset  偏移量
     * @param targets 组 View
     */
    public void alignEmptyViewBelowWithOffset(int offset, View... targets) {
        // Side 1 sets the top margin. For example, targets of 48 px and 56 px with offset 10 give
        // a top margin of 114 px.
        applyEmptyMargin(reloadView, offset, 1, targets);
    }

    /**
     * 空视图置于一组 {@code targets} View 之上偏移 offset 距离
     *
     * @param offset  偏移量
     * @param targets 组 View
     */
    public void alignEmptyViewAbove(int offset, View... targets) {
        // Side 2 sets the bottom margin, using the same sum of target heights plus offset.
        applyEmptyMargin(reloadView, offset, 2, targets);
    }

    /**
     * @param side 1 设置上边距, 2 设置下边距, 3 设置左边距, 4 设置右边距
     */
    private void applyEmptyMargin(final ReloadView view,
                                  final int extraSpace, final int side, final View... targets) {
        // With no view or no targets there is nothing to measure, so nothing happens.
        if (view == null || targets == null || targets.length <= 0) {
            return;
        }
        // Only `targets[0]` is observed, and the listener removes itself on its first call, so the
        // margin is computed once and not updated if the targets resize later.
        targets[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    targets[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    targets[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int space = 0;

                for (View t : targets) {
                    space += t.getMeasuredHeight();
                }

                // Only a positive offset is added; zero or negative offsets leave just the summed
                // heights.
                if (extraSpace > 0) {
                    space += extraSpace;
                }

                // The cast requires the reload view's parent to give it `MarginLayoutParams`.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                // Any side other than 1–4 leaves the margins unchanged.
                switch (side) {
                    case 1:
                        params.setMargins(params.leftMargin, space, params.rightMargin, params.bottomMargin);
                        break;
                    case 2:
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, space);
                        break;
                    case 3:
                        params.setMargins(space, params.topMargin, params.rightMargin, params.bottomMargin);
                        break;
                    case 4:
                        params.setMargins(params.leftMargin, params.topMargin, space, params.bottomMargin);
                        break;
                }
            }
        });
    }


    public void showDefaultLoading() {
        showLoadingDialog("加载中，请稍后...");
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog(String message) {
        // The dialog is created once with touch-outside cancelling disabled; later calls only
        // change its message.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(activity);
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        waitingDialog.setMessage(message);

        // Showing it only when hidden lets repeated calls update the text without showing it
        // again.
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissLoadingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public boolean isLoadingDialogShowing() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public void hideReloadMessage() {
        showReloadMessage(null);
    }

    public void showReloadMessage(String msg) {
        if (reloadView != null) {
            reloadView.showMessage(msg);
        }
    }

    public void showEmptyState() {
        showEmptyView(null);
    }

    public void showEmptyView(String msg) {
        if (reloadView != null) {
            reloadView.showEmpty();
        }
    }

    public void showReloadError(String msg, boolean displayNetErr) {
        if (reloadView != null) {
            // The network-error icon flag is set before the error is shown.
            reloadView.setDisplayNetErrIcon(displayNetErr);
            reloadView.showError(msg);
        }
    }

    public void setReloadClickListener(View.OnClickListener listener) {
        if (reloadView != null) {
            reloadView.setClickRelodListener(listener);
        }
    }

    public void showReloadView() {
        setReloadVisible(true);
    }

    /**
     * Showing the content or the reload page ends the page's loading state (showDefaultLoading).
     */
    public void setReloadVisible(boolean visible) {
        dismissLoadingDialog();
        if (reloadView != null) {
            reloadView.show(visible);
        }
    }

    public void setReloadView(ReloadView reloadView) {
        // The old view is set to `GONE` before being replaced, so passing null hides the current
        // view and clears the reference.
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.GONE);
        }
        this.reloadView = reloadView;
    }

    public ReloadView getReloadView() {
        return reloadView;
    }
}
