/*
 * Shows a user's activity log under a header with that user's avatar and nickname. The user comes
 * from the launch extras: either an explicit _uid, or the _isUser flag for the signed-in user;
 * without either, the screen finishes. The profile is fetched first, and only when it succeeds is
 * the first page of records requested; both requests are JSON command strings sent through
 * CachedRequestDispatcher. The mode passed to loadRecords (0 for the first load, 1 for pull
 * refresh, 2 for load more) decides how errors and completion are reported, and the adapter's page
 * counter selects which page is requested.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.UserGetActLogRes;
import com.alnevex.base.http.entity.UserInfoRes;
import com.alnevex.base.http.entity.UserRecordBean;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActUserRecordList extends
		BaseListActivity<UserRecordBean> implements
		AdapterView.OnItemClickListener {
	private long userId;

	private ImageView avatarView;
	private TextView nicknameView;

	private DisplayImageOptions avatarOptions;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	@Override
	protected void initViews() {
		super.initViews();
		navigationBar.setTitle("用户日志");

		Bundle args = getIntent().getExtras();
		// An explicit uid takes precedence over the signed-in flag.
		if (args != null && args.containsKey("_uid")) {
			userId = args.getLong("_uid");
			avatarOptions = DisplayOptionsFactory.getAvatarOptions();
			loadUserInfo();
		} else if (args != null && args.getBoolean("_isUser", false)) {
			userId = UserPrefs.getUid();
			avatarOptions = DisplayOptionsFactory.getAvatarOptions();
			loadUserInfo();
		} else {
			// Returning here skips setting listeners on a screen that is already closing.
			finish();
			return;
		}
		setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying the profile restarts the whole chain, because records are loaded only
				// after the profile request succeeds.
				loadUserInfo();
			}
		});
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected View getHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.head_user_record, null);
		avatarView = (ImageView) ButterKnife.findById(view, R.id.iv_head);
		nicknameView = (TextView) ButterKnife.findById(view, R.id.tv_nickName);
		return view;
	}

	private void loadUserInfo() {
		String params = "{\"cmd\":\"user_get_info\",\"uid\":"
				+ userId
				+ "}";
		CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", params, "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
				// skip
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				// A profile failure shows the reload view, and records are not requested.
				showReload();
			}

			@Override
			public void onSuccess(Object obj, boolean fromCache) {
				UserInfoRes userInfo = (UserInfoRes) obj;
				showUserInfo(userInfo);
				// Records start in mode 0, so the first page ends with showContent.
				loadRecords(0);
			}
		}, UserInfoRes.class);
	}

	private void loadRecords(final int mode) {
		String params = "{\"cmd\":\"user_get_actlog\",\"uid\":"
				+ userId
				+ ",\"page\":" + adapter.getPage() + "}";
		CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", params, "application/json", new CachingResponseHandler.ResponseCallback() {
			@Override
			public void onFinish() {
				// skip
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				switch (mode) {
					case 0:
						showReload();
						setLoadMoreEnabled(false);
						break;
					case 1:
						ErrorHandler.getInstance().handle(ActUserRecordList.this, error.type, error.message, "获取数据失败");
						stopRefresh();
						break;
					case 2:
						// onLoadMore advanced the page before this request, so it is stepped back
						// here and the next attempt asks for the same page again.
						adapter.previousPage();
						ErrorHandler.getInstance().handle(ActUserRecordList.this, error.type, error.message, "加载更多数据失败");
						finishLoadMore();
						break;
					default:
						break;
				}
			}

			@Override
			public void onSuccess(Object obj, boolean fromCache) {
				UserGetActLogRes data = (UserGetActLogRes) obj;
				List<UserRecordBean> newsBeans = data.getDatas();
				if (newsBeans != null && newsBeans.size() > 0) {
					// setItems replaces the list on the first page and adds a load-more page after
					// the rows already shown.
					adapter.setItems(newsBeans);
					// Fewer than 10 rows is taken as the last page: for example, 7 rows turns
					// load-more off, while 10 rows leaves it on.
					if (newsBeans.size() < 10) {
						setLoadMoreEnabled(false);
					} else {
						setLoadMoreEnabled(true);
					}
				} else {
					// An empty result on refresh clears any rows already shown.
					if (mode == 1 && adapter.getCount() > 0) {
						adapter.clearAndNotify();
					}
					setLoadMoreEnabled(false);
				}
				switch (mode) {
					case 0:
						showContent();
						break;
					case 1:
						stopRefresh();
						break;
					case 2:
						finishLoadMore();
						break;
					default:
						break;
				}
			}
		}, UserGetActLogRes.class);
	}

	private void showUserInfo(UserInfoRes userInfo) {
		if (userInfo != null) {
			// 用户头像
			ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(userInfo.getIcon()), avatarView, DisplayOptionsFactory.getAvatarOptions());
		}
		nicknameView.setText(userInfo.getNickname());
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh refresh) {
		adapter.resetPage();
		loadRecords(1);
	}

	@Override
	protected void onLoadMore() {
		adapter.nextPage();
		loadRecords(2);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.item_user_record, null);
		}

		ImageView icon = (ImageView) ViewFinder.findView(convertView, R.id.iv_image);
		TextView title = (TextView) ViewFinder.findView(convertView, R.id.tv_title);
		TextView datetime = (TextView) ViewFinder.findView(convertView, R.id.tv_datetime);
		UserRecordBean bean = adapter.getItem(position);

		ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(bean.getIcon()), icon, avatarOptions);
		title.setText(bean.getContent());
		// Record time is in seconds; the 1000L factor keeps the product as a long value in
		// milliseconds.
		datetime.setText(dateFormat.format(new Date(bean.getTime() * 1000L)));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getCount() == 0) {
			return;
		}
		// The offset of one accounts for the header view at list position 0.
		UserRecordBean bean = adapter.getItem(position - 1);
		int type = bean.getType();
		Class<?> clz;
		Bundle args = null;
		// Types 2, 3 and 7 open the ActCrowdFundingDetail, ActZeroSecKillDetail and
		// ActAuctionDetail screens, keyed by link id; taps on any other type do nothing.
		if (type == 2) {
			clz = ActCrowdFundingDetail.class;
			args = ActCrowdFundingDetail.buildArguments(bean.getLink_id(), bean.getLink_period());
		} else if (type == 3) {
			clz = ActZeroSecKillDetail.class;
			args = ActZeroSecKillDetail.createArguments(bean.getLink_id());
		} else if (type == 7) {
			clz = ActAuctionDetail.class;
			args = ActAuctionDetail.buildArguments(bean.getLink_id());
		} else {
			clz = null;
		}
		if (clz != null) {
            startActivityWithBundle(clz, args, false);
		}
	}

	/**
	 * 生成指定用户的参数
	 */
	public static Bundle buildUidArgs(long uid) {
		Bundle args = new Bundle();
		args.putLong("_uid", uid);
		return args;
	}

	/**
	 * 生成当前登录用户的参数
	 */
	public static Bundle buildSelfArgs() {
		Bundle args = new Bundle();
		args.putBoolean("_isUser", true);
		return args;
	}
}
