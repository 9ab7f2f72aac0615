/*
 * Shows the signed-in user's messages from the local message store as a paged list, or a login
 * prompt when no user is signed in. Pages are read on background threads and posted to
 * MessageHandler, which applies them on the main thread and advances loadedCount, the offset that
 * the next page query starts from. A registered broadcast receiver reacts to login, logout, read
 * and new-message actions: it reloads, clears, marks rows read or inserts a row at the top. A long
 * press deletes a message from the store and then from the list, and a tap marks the message read
 * and opens the system-message screen.
 */
package com.alnevex.base.act;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.adapter.ViewFinder;
import app.config.AppConstants;
import app.config.UserPrefs;
import app.message.MessageDao;
import app.util.AppUtil;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.MessageBean;
import com.alnevex.base.http.entity.MsgTypeEnum;
import com.alnevex.base.view.ActionDialog;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 *
 * 用户消息页
 */
public class ActUserMessage extends
		BaseListActivity<MessageBean> implements
		AdapterView.OnItemClickListener {

	private static final int requestSelectMessage = 10001;	// 请求码
	private static final int requestOther = 10002;

	private static final int pageSize = 15; // 每页条数

	/**
	 * What codes for MessageHandler: one for the first page, one for the next page and one for a
	 * single pushed message.
	 */
	private static final int msgLoadFirst = 2001;
	private static final int msgLoadMore = 2002;
	private static final int msgNewMessage = 2003;

	private View loginView;

	private MessageHandler messageHandler = null;

	/**
	 * Set by loadFirstPage to the store's maximum message id for the user. It is then passed
	 * unchanged to every page query, so later pages use the same value as the first page.
	 */
	private int totalCount = -1;
	private long userId = -1;
	/**
	 * Offset of the next page query. loadFirstPage resets it to 0, and it grows by the size of
	 * each page the handler receives.
	 */
	private int loadedCount = 0;
	private MessageDao messageDao = null;

	private NotificationManager notificationManager;

	private SimpleDateFormat dateFormat = null;

	private Calendar calendar = null;
	/**
	 * Year at creation time; formatDate leaves out the year for dates that fall in this year.
	 */
	private int currentYear = 0;

	// 弹框控件
	private ActionDialog actionDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// 关闭下拉刷新
		setRefreshEnabled(false);

		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		userId = UserPrefs.getUid();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		messageDao = MessageDao.getInstance(this);
		messageHandler = new MessageHandler(this);

		actionDialog = new ActionDialog(this);
		actionDialog.setHeaderText("消息");

		// The receiver is registered before the login check, so a login broadcast that arrives
		// while the prompt is shown still triggers loadFirstPage through onLoggedIn.
		registerMessageReceiver();
		if (UserPrefs.isLoginAuth()) {
			loadFirstPage();
		} else {
			mListView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			// No load runs in this branch, so the handler, which calls showContent after a first
			// page, never runs; showContent is called here directly instead.
			showContent();
		}
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(this, R.layout.item_message, null);
		}

		TextView imgUrl = (TextView) ViewFinder.findView(convertView,
				R.id.tv_contactsName);
		TextView messageContentView = (TextView) ViewFinder.findView(convertView,
				R.id.tv_msgContent);
		TextView messageDateView = (TextView) ViewFinder.findView(convertView,
				R.id.tv_msgDate);
		MessageBean msgCenterBean = adapter.getItem(position);

		messageDateView.setText(formatDate(msgCenterBean.getUtime()));
		// A read status of 0 shows the title in the darker colour; any other value uses the
		// lighter grey.
		if (msgCenterBean.getReadStatus() == 0) {
			imgUrl.setTextColor(0xff333333);
		} else {
			imgUrl.setTextColor(0xff999999);
		}
		if (msgCenterBean.getType() == MsgTypeEnum.SYSTEM.getTypeValue()) { // 系统消息
			imgUrl.setText(msgCenterBean.getExtData()); // 消息标题

			messageContentView.setText(msgCenterBean.getMsg()); // 消息内容
		}
		return convertView;
	}

	/**
	 * Parses a timestamp in the dateFormat pattern and returns month-day, with the year in front
	 * only when it differs from currentYear. Fields are not zero-padded, and empty or null input
	 * returns an empty string.
	 */
	private String formatDate(String date) {
		String result = "";
		if (TextUtils.isEmpty(date)) {
			return result;
		}
		Calendar calendar = Calendar.getInstance();
		// If parsing fails, the stack trace is printed and the calendar keeps the current time, so
		// the current month and day are returned.
		try {
			calendar.setTime(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = calendar.get(Calendar.YEAR);
		StringBuilder sb = new StringBuilder();

		if (year != currentYear) {
			sb.append(year).append("-");
		}
		// Calendar months are zero-based, so month index 2 is written as 3.
		sb.append(calendar.get(Calendar.MONTH) + 1).append("-");
		sb.append(calendar.get(Calendar.DATE));
		result = sb.toString();
		return result;
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh refreshLayout) {

	}

	@Override
	protected void onLoadMore() {
		loadNextPage();
	}

	/**
	 * Handles the four actions added in registerMessageReceiver. Read notices carry the database
	 * id in message_db_id, new messages carry a MessageBean in _obj, and any other action is
	 * ignored.
	 */
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.alnevex.base.action.user.login".equals(action)) {
				onLoggedIn();
			} else if ("com.alnevex.base.action.user.logout".equals(action)) {
				onLoggedOut();
			} else if ("com.alnevex.base.action.msg.notify_jump_read_new_msg"
					.equals(action)) {
				int messageId = intent.getIntExtra(
						"message_db_id", -1);
				// Ids of zero or below are ignored, including the -1 default for a missing extra.
				if (messageId > 0) {
					markAsRead(messageId);
				}
			} else if ("com.alnevex.base.action.msg.new_msg".equals(action)) {
				Serializable objSer = intent
						.getSerializableExtra("_obj");
				if (objSer != null && objSer instanceof MessageBean) {
					MessageBean msg = (MessageBean) objSer;
					onNewMessage(msg);
				}
			}

		}
	};

	private void registerMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alnevex.base.action.user.login");
		filter.addAction("com.alnevex.base.action.user.logout");
		filter.addAction("com.alnevex.base.action.msg.notify_jump_read_new_msg");
		filter.addAction("com.alnevex.base.action.msg.new_msg");
		// Only senders that hold the app's dynamic-receiver permission can deliver to this
		// receiver. It is unregistered in onDestroy.
		registerReceiver(messageReceiver, filter, AppConstants.PERMISSION_DYNAMIC_RECEIVER, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void initViews() {
		super.initViews();
		navigationBar.setTitle("消息");
		loginView = View.inflate(this, R.layout.other_layout_message,
				null);
		// The login prompt is a list header, so it is hidden or shown with setVisibility rather
		// than removed.
		addHeaderViews(loginView);
		mListView.setOnItemClickListener(this);
		ButterKnife.findById(loginView, R.id.btn_login).setOnClickListener(this);
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						final MessageBean bean = (MessageBean) adapter.getItems().get(position);
						actionDialog.showAction(bean, "删除消息", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								actionDialog.dismiss();
								if (bean.getReadStatus() == 0) {
									// An unread message may still have a notification posted under
									// its id, so that notification is cancelled together with the
									// message.
									notificationManager.cancel(bean.getId());
								}
								// getChildAt indexes only the visible rows, so the adapter
								// position is shifted by the first visible position. A null child
								// means the row is off screen, and it is deleted without
								// animation.
								View childView = mListView.getChildAt(position
										- mListView.getFirstVisiblePosition());
								if (childView != null) {
									Animation animation = AnimationUtils
											.loadAnimation(ActUserMessage.this,
													android.R.anim.slide_out_right);
									animation
											.setAnimationListener(new Animation.AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {
													// skip
												}

												@Override
												public void onAnimationEnd(Animation animation) {
													// Deletion waits for the slide-out to end, so the
													// row leaves the list only after the animation
													// finishes.
													deleteMessage(position);
												}

												@Override
												public void onAnimationRepeat(Animation animation) {
													// skip
												}
											});
									childView.startAnimation(animation);
								} else {
									deleteMessage(position);
								}
							}
						});
						return true;
					}
				});
	}

	private void deleteMessage(final int position) {
		// The store deletion runs in the background and passes the position on to onPostExecute,
		// which removes the row and refreshes the list on the main thread.
		new AsyncTask<Integer, Void, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {
				int position = params[0];
				messageDao
						.deleteMessage(((MessageBean) adapter.getItems().get(position)).getId());
				return position;
			}

			@Override
			protected void onPostExecute(Integer val) {
				super.onPostExecute(val);
				adapter.getItems().remove(val.intValue());
				adapter.notifyDataSetChanged();
			}
		}.execute(position);
	}

	private void loadFirstPage() {
		// Resetting the load-more state and the offset makes a reload after login start again at
		// the first row.
		resetLoadMoreState();
		loadedCount = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// totalCount is read once here and reused by loadNextPage. The resulting list
				// reaches the main thread through the handler.
				totalCount = messageDao.getMaxMessageId(String
						.valueOf(userId));
				List<MessageBean> list = messageDao.listMessages(String.valueOf(userId),
						totalCount, pageSize, loadedCount);
				Message message = messageHandler.obtainMessage(msgLoadFirst, list);
				message.sendToTarget();
			}
		}).start();
	}

	private void loadNextPage() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uses the offset the handler advanced after the previous page, for example 30
				// after two full pages of 15.
				List<MessageBean> list = messageDao.listMessages(String.valueOf(userId),
						totalCount, pageSize, loadedCount);
				Message message = messageHandler.obtainMessage(msgLoadMore, list);
				message.sendToTarget();
			}
		}).start();
	}

	private int pendingMessageId = -1;

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case requestSelectMessage: // 跳转
				if (pendingMessageId != -1) {
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							boolean updated = false;
							if (data != null && data.hasExtra("_obj")) {
								ArrayList<String> uids = data.getStringArrayListExtra("_obj");
								List<MessageBean> messageList = messageDao.listMessagesBySenders(uids, String.valueOf(userId));
								if (messageList != null && messageList.size() > 0) {
									updated = true;
									List<MessageBean> data = adapter.getItems();
									for (MessageBean m : messageList) {
										for (MessageBean lm : data) {
											if (lm.getId() == m.getId()) {
												data.remove(lm);
												break;
											}
										}
										data.add(0, m);
									}
								}
							}

							MessageBean msg = messageDao.getMessageById(pendingMessageId);
							if (msg != null) {
								String msgContent = msg.getMsg();
								if (!TextUtils.isEmpty(msgContent)) {
									List<MessageBean> data = adapter.getItems();
									for (MessageBean m : data) {
										if (m.getId() == pendingMessageId) {
											if (!msgContent.equals(m.getMsg())) {
												updated = true;
												data.remove(m);
												data.add(0, msg);
											}
											String senderNickname = msg.getSenderNickname();
											String sourceName = m.getSenderNickname();
											if (!TextUtils.isEmpty(senderNickname) && !TextUtils.equals(sourceName, senderNickname)) {
												m.setSenderNickname(senderNickname);
												updated = true;
											}
											break;
										}
									}
								}
							}
							return updated;
						}

						@Override
						protected void onPostExecute(Boolean val) {
							super.onPostExecute(val);
							if (val) {
								adapter.notifyDataSetChanged();
							}
						}
					}.execute();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores rapid repeat taps, so the target screen is not opened twice.
		if (AppUtil.isDoubleClick()) {
			return;
		}
		if (adapter.getItems() != null
				&& position <= adapter.getItems().size() - 1) {
			MessageBean bean = (MessageBean) adapter
					.getItems().get(position);
			Class clazz = null;
			Bundle args = null;
			// Only system messages have a target screen; messages of other types are just marked
			// read.
			if (bean.getType() == MsgTypeEnum.SYSTEM.getTypeValue()) {
				clazz = ActSystemNews.class;
				args = ActSystemNews
						.createArgs(bean.getId());
			}
			// The read flag is set only on the in-memory bean, so the row turns grey before the
			// detail screen opens.
			if (bean.getReadStatus() != 1) {
				bean.setReadStatus(1);
				adapter.notifyDataSetChanged();
			}
			if (clazz != null) {
                startActivityForResultWithBundle(clazz, 0, args);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_login:
				// 前往登录
                startActivityWithFlag(ActLogin.class, false);
				break;
		}
	}

	private void onLoggedIn() {
		// Existing rows are dropped before the reload, so the previous user's messages are not
		// shown.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.clearAndNotify();
		}
		mEmpty.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		loginView.setVisibility(View.GONE);
		// userId is read again before loadFirstPage because every page query is made with it.
		userId = UserPrefs.getUid();
		loadFirstPage();
	}

	private void onLoggedOut() {
		if (adapter != null && adapter.getCount() > 0) {
			setLoadMoreEnabled(false);
			adapter.clearAndNotify();
		}
		mListView.setVisibility(View.GONE);
		mEmpty.setVisibility(View.GONE);
		loginView.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks only the first row with the given id as read and refreshes the list. An empty list or
	 * an unknown id changes nothing.
	 */
	private void markAsRead(int messageId) {
		if (adapter.getCount() > 0) {
			for (MessageBean data : (List<MessageBean>) adapter.getItems()) {
				if (data.getId() == messageId) {
					data.setReadStatus(1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	private void onNewMessage(MessageBean msg) {
		if (messageHandler != null) {
			// Posting through the handler applies the insert on the same main-thread path that
			// page loads use.
			messageHandler.obtainMessage(msgNewMessage, msg).sendToTarget();
		}
	}

	/**
	 * Holds the activity through a weak reference, so queued results do not keep it alive. Any
	 * message is dropped once the activity is gone or finishing.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<ActUserMessage> activityRef;

		private MessageHandler(ActUserMessage activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ActUserMessage activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
				case msgNewMessage:
					MessageBean newMsg = (MessageBean) msg.obj;
					List<MessageBean> list = activity.adapter.getItems();
					for (MessageBean m : list) {
						// A message already in the list is removed first, so a repeated id moves
						// to the top instead of appearing twice.
						if (m.getId() == newMsg.getId()) {
							list.remove(m);
							break;
						}
					}
					list.add(0, newMsg);
					activity.adapter.notifyDataSetChanged();
					break;
				case msgLoadFirst: {
					Object data = msg.obj;
					List<MessageBean> datas = null;
					if (data != null && data instanceof List) {
						datas = (List<MessageBean>) data;
						activity.loadedCount = datas.size();
						// A full page of 15 rows enables load-more; a shorter page, for example 9
						// rows, disables it.
						if (datas.size() == pageSize) {
							activity.setLoadMoreEnabled(true);
						} else {
							activity.setLoadMoreEnabled(false);
						}
					}
					// A missing or non-list result shows an empty list with load-more turned off.
					if (datas == null) {
						datas = new ArrayList<MessageBean>();
						activity.setLoadMoreEnabled(false);
					}
					activity.adapter.setItems(datas);
					activity.showContent();
				}
					break;
				case msgLoadMore: {
					Object data = msg.obj;
					if (data != null && data instanceof List) {
						List<MessageBean> datas = (List<MessageBean>) data;
						// The offset grows by the rows received, for example 15 + 6 = 21, and a
						// short page like that 6 turns load-more off.
						activity.loadedCount += datas.size();
						activity.adapter.appendItems(datas);
						if (datas.size() < pageSize) {
							activity.setLoadMoreEnabled(false);
						} else {
							activity.setLoadMoreEnabled(true);
						}
					} else {
						activity.setLoadMoreEnabled(false);
					}
					// Called on every outcome, so the load-more indicator always stops.
					activity.finishLoadMore();
				}
					break;
				default:
					break;
			}
		}
	}
}
