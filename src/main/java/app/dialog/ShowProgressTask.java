/*
 * Runnable run on the UI thread that creates the helper's ProgressDialog when none exists, applies
 * the message and a non-cancelable setting, and shows it. If show throws, the reference is
 * dropped, so isShowing reports false and the next show creates a new dialog.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 显示进度提示框的任务
 */
final class ShowProgressTask implements Runnable{

	/**
	 * 对应的进度提示辅助类
	 */
	final LoadingDialogHelper owner;
	
	/**
	 * Dialog是否可以取消
	 */
	final boolean cancelable;
	
	/**
	 * Dialog的取消事件监听者
	 */
	final DialogInterface.OnCancelListener cancelListener;
	
	/**
	 * Dialog的消息
	 */
	final CharSequence message;
	
	/**
	 * 显示进度提示框的任务
	 * @param owner 对应的进度提示辅助类
	 * @param message 进度提示框显示的消息
	 */
	ShowProgressTask(LoadingDialogHelper owner, CharSequence message) {
		this.owner = owner;
		// Fixed to non-cancelable with no cancel listener, so back can't cancel the loading
		// dialog.
		this.cancelable = false;
		this.cancelListener = null;
		this.message = message;
	}
	
	@Override
	public final void run() {
		if (this.owner.dialog == null) {
			this.owner.dialog = new ProgressDialog(this.owner.activity);
		}

		this.owner.dialog.setCancelable(this.cancelable);
		this.owner.dialog.setOnCancelListener(this.cancelListener);
		this.owner.dialog.setMessage(message);
		try{
			owner.dialog.show();
		}catch (Exception e){
			owner.dialog = null;
		}
	}
	
}
