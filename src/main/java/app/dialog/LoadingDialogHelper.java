/*
 * Owns one progress dialog for an activity and does all its work through runOnUiThread, so it can
 * be called from any thread. Each show first queues a dismiss, which drops the old dialog. It then
 * queues a show task that builds a fresh dialog with the given text.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 管理进度提示框的类
 */
public final class LoadingDialogHelper{

    Activity activity;

    /**
     * 进度提示框实例
     */
    ProgressDialog dialog;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void showLoading() {
        dismiss();
        this.activity.runOnUiThread(new ShowProgressTask(this,
                "正在加载"));
    }

    private void showMessage(CharSequence message) {
        dismiss();
        this.activity.runOnUiThread(new ShowProgressTask(this, message));
    }

    /**
     * 隐藏进度提示框
     */
    public final void dismiss() {
        this.activity.runOnUiThread(new DismissProgressTask(this));
    }

}
