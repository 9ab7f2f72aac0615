/*
 * Shows one stored message in full, given its local database id in the launch extras. The message
 * is loaded through MessageDao; if it is still unread it is marked read and a broadcast announces
 * this, and the notification with the same id is cancelled. When opened from a notification,
 * closing the screen starts ActHome unless the current task's base activity is already ActHome.
 * The static createArgs helpers build the extras bundle that onCreate reads.
 */
package com.alnevex.base.act;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.message.MessageDao;
import app.util.AppUtil;
import app.util.BroadcastSender;

import butterknife.Bind;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.MessageBean;

import java.util.List;

public class ActSystemNews extends BaseActivity {

	@Bind(R.id.tv_title)
	TextView mTvTitle;
	@Bind(R.id.tv_msg)
	TextView mTvMsg;
	@Bind(R.id.tv_time)
	TextView mTvTime;

	/**
	 * Set from the "is_notify_jump" extra; finish() reads it to decide whether to start ActHome.
	 */
	private boolean isNotifyJump;

	private int messageDbId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_system_news);
		navigationBar.setTitle("消息详情");
		hideProgress();
		Bundle b = getIntent().getExtras();
		// On these early exits isNotifyJump has not been read yet, so finish() does not start
		// ActHome.
		if ((b == null) || !b.containsKey("message_db_id")) {
			AppUtil.makeToast("参数错误101");
			finish();
			return;
		}
		isNotifyJump = b.getBoolean("is_notify_jump", false);
		messageDbId = b.getInt("message_db_id", -1);
		// A missing key already exited above, so the -1 default is not used here; an id with no
		// stored row gives null and the error toast below.
		MessageBean bean = MessageDao.getInstance(this).getMessageById(messageDbId);
		if (bean == null) {
			AppUtil.makeToast("参数错误102");
			finish();
			return;
		}
		mTvTitle.setText(bean.getExtData());
		mTvMsg.setText(bean.getMsg());
		mTvTime.setText(bean.getUtime());
		// Read status 0 means unread: the broadcast goes out at once, while the database write to
		// 1 runs on a separate thread so the UI thread does not wait on it.
		if (bean.getReadStatus() == 0) {
			BroadcastSender.sendReadNewMsgBroadcast(this, messageDbId);
			new Thread(new Runnable() {
				@Override
				public void run() {
					MessageDao.getInstance(ActSystemNews.this).updateReadStatus(messageDbId, 1);
				}
			}).start();
		}
		NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted under an id equal to this message's database id.
		notifyMgr.cancel(messageDbId);
	}

	@Override
	public void finish() {
		if (isNotifyJump) {
			Intent intent = new Intent(this, ActHome.class);
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// At most one task is returned; an empty list skips the launch.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			if ((list.size() > 0) && !list.get(0).baseActivity.equals(intent.getComponent())) {
				startActivity(intent);
			}
		}
		super.finish();
	}

	public static Bundle createArgs(int messageDbId) {
		return createArgs(messageDbId, false);
	}

	public static Bundle createNotifyArgs(int messageDbId) {
		return createArgs(messageDbId, true);
	}

	public static Bundle createArgs(int messageDbId, boolean isNotifyJump) {
		Bundle bundle = new Bundle();
		// Ids of 0 or below are left out, so onCreate rejects them with the first error toast; for
		// example createArgs(0) yields a bundle with only "is_notify_jump".
		if (messageDbId > 0) {
			bundle.putInt("message_db_id", messageDbId);
		}
		bundle.putBoolean("is_notify_jump", isNotifyJump);
		return bundle;
	}

}
