/*
 * Runnable posted to the UI thread that dismisses the helper's progress dialog if it is showing.
 * It then always clears the reference, even when dismiss throws, so the next show builds a new
 * dialog.
 */
package app.dialog;

/**
 * 隐藏进度提示框的任务
 */
final class DismissProgressTask implements Runnable{

	/**
	 * 进度提示辅助类
	 */
	final LoadingDialogHelper owner;
	
	/**
	 * 隐藏进度提示框的任务
	 * @param helper 进度提示辅助类
	 */
	DismissProgressTask(LoadingDialogHelper helper) {
		this.owner = helper;
	}

	@Override
	public final void run() {
		try	{
			if (this.owner.dialog != null && owner.isShowing()) {
				this.owner.dialog.dismiss();
			}
		} catch (Exception e) {
			return;
		} finally{
			this.owner.dialog = null;
		}
	}

}
