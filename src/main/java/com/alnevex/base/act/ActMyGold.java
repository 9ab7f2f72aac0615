/*
 * Shows the user's gold coins: a header with the current gold text and an optional charge button,
 * above a paged list of gold records from the user API. initViews reads a tag from the extras,
 * shows the charge button only for tag 1 and starts the first page load. onResume repaints the
 * balance from GoldUtils. loadRecords serves the first load, refresh and load-more through a type
 * code of 0, 1 or 2, and a refresh also reloads user info to update the header. An empty result on
 * a request other than load-more adds a placeholder record flagged -999, which is drawn invisible.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;

import app.config.UserPrefs;

import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.GoldUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.GoldRecordRes;
import com.alnevex.base.http.entity.UserInfoRes;
import com.alnevex.base.view.CornerRadiusTransform;
import com.alnevex.base.view.CustomSwipeToRefresh;

public class ActMyGold extends BaseListActivity<GoldRecordRes.GoldRecord> {

	/**
	 * A tag of 1 makes initViews show the charge button.
	 */
	public static Bundle buildArgs(int tag){
		Bundle args = new Bundle();
		args.putInt("_tag" ,tag);
		return args;
	}

	private TextView balanceView;

	private Button chargeButton;

    /**
     * Stays 0 unless the extras carry _tag.
     */
    private int tag;

	//默认数据显示配置，加载图片用
	private DisplayImageOptions imageOptions;

	@Override
	protected void initViews() {
		super.initViews();
        Bundle arg = getIntent().getExtras();
        if (arg != null && arg.containsKey("_tag")){
            this.tag = arg.getInt("_tag");
        }
		navigationBar.setTitle("我的金币");
		navigationBar.setRightImage(R.drawable.ic_info_red);
		// chargeButton is assigned in getHeaderView, which must have run before this line.
		chargeButton.setVisibility(tag == 1 ? View.VISIBLE : View.GONE);
		initListView();
		initListView();
		// Load-more stays off until loadRecords receives a full page of 10.
		setLoadMoreEnabled(false);
		showEmptyView(null);

		setReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取金币记录
				showLoadingView();
				loadRecords(0);
			}
		});


		//初始化默认数据显示配置，加载图片用
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_image_circle)
				.showImageForEmptyUri(R.drawable.default_image_circle)
				.showImageOnFail(R.drawable.default_image_circle)
				.displayer(new CornerRadiusTransform(360 / 2))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		//获取金币记录
		loadRecords(0);
	}

	/**
	 * Supplies the list header and wires its charge button to this activity's onClick.
	 */
	@Override
	protected View getHeaderView() {
		View contentView = View.inflate(this, R.layout.act_my_gold, null);
		balanceView = ButterKnife.findById(contentView, R.id.tv_goldNum);
		chargeButton = ButterKnife.findById(contentView, R.id.btn_charge);
		chargeButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//显示持有金币
		balanceView.setText(GoldUtils.getGoldText());
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		adapter.resetPage();
		// Refresh also fetches user info; on success it is stored in UserPrefs and the header
		// balance is repainted.
		loadUserInfo();
		loadRecords(1);
	}

	/**
	 * 加载更多
	 */
	@Override
	protected void onLoadMore() {
		// 页码自增
		adapter.nextPage();
		loadRecords(2);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_my_gold, null);
		}

		ImageView iconView = ViewFinder.findView(convertView, R.id.iv_image);
		TextView timeView = ViewFinder.findView(convertView, R.id.tv_createDate);
		TextView numView = ViewFinder.findView(convertView, R.id.tv_num);
		TextView descView = ViewFinder.findView(convertView, R.id.tv_description);
		GoldRecordRes.GoldRecord msg = adapter.getItem(position);
		// A flag of -999 marks the placeholder added by loadRecords; that row stays in the list
		// but is hidden.
		if (msg.getFlag() == -999) {
			// 空结果的占位项不显示内容
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		// Visibility is restored because a recycled row may have held the placeholder.
		convertView.setVisibility(View.VISIBLE);

		// Timestamps are in seconds and are scaled to milliseconds before formatting.
		timeView.setText(AppUtil.formatTime(msg.getTs() * 1000L, "yyyy-MM-dd HH:mm"));
		numView.setText(msg.getVm() > 0 ? "+" + GoldUtils.formatGold(msg.getVm()): GoldUtils.formatGold(msg.getVm()));

		String path = "data/icon/gold/" + msg.getFlag() + ".png";
		String url = ApiUrls.buildDataUrl(path);
		ImageLoader.getInstance().displayImage(url, iconView, imageOptions);
		descView.setText(msg.getMemo());
		return convertView;
	}
	
	/**
	 * Clicks on layout_right (through the generated binder) and on btn_charge (wired in
	 * getHeaderView) both arrive here; isDoubleClick drops rapid repeats before super sees the
	 * click.
	 */
	@OnClick(R.id.layout_right)
	@Override
	public void onClick(View v) {
		if(AppUtil.isDoubleClick()){
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_charge:
				// 充值
				startActivityForResultWithBundle(ActPay.class, REQUEST_CODE_CHARGE, ActPay.buildExtras(
						1, UserPrefs.getUid(), UserPrefs.getNickname()));
				break;
			case R.id.layout_right:
				//用户金币说明
				String url = "http://www.help.example/prod/webapp/html/vm.html";
				String title = "用户金币说明";
				startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(url, title),false);
				break;
		}
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		// Requests the current user's info by the uid in UserPrefs; errors are ignored, so the
		// header keeps its old text.
		String data = "{"
				+ "\"cmd\":\"user_get_info\","
				+ "\"uid\":" + UserPrefs.getUid() + "}";
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi",
				data, "application/json", new ResponseCallback() {

					@Override
					public void onSuccess(Object response, boolean isHitCache) {
						UserInfoRes userInfo = (UserInfoRes) response;
						UserPrefs.saveUserInfo(userInfo);
						// 刷新用户金币
						balanceView.setText(GoldUtils.getGoldText());
					}

					@Override
					public void onError(ResponseError error) {

					}

					@Override
					public void onFinish() {

					}
				}, UserInfoRes.class);

	}

	/**
	 * 获取金币记录
	 */
	private void loadRecords(final int type) {
		// 类型 0为初始化，1为下拉加载，2为更多
		String data = "{" + "\"cmd\":\"user_get_vm_list\"," + "\"page\":" + adapter.getPage() + "}";
		// Only the page number goes into the body; callers set it with resetPage or nextPage
		// before calling.
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", data,
				"application/json", new ResponseCallback() {

					@Override
					public void onSuccess(Object response, boolean isHitCache) {
						GoldRecordRes result = (GoldRecordRes) response;
						// A null result or an empty list both go to the empty branch.
						if (result != null && result.getDatas() != null
								&& result.getDatas().size() > 0) {
							adapter.setItems(result.getDatas());
							Log.i("wg","res.getDatas().size() = " + result.getDatas().size());
							// Fewer than 10 records is taken as the last page, so 9 records turns
							// load-more off.
							if (result.getDatas().size() < 10) {
								// 不显示加载更多按钮
								setLoadMoreEnabled(false);
							} else {
								// 显示加载更多按钮
								Log.i("wg","add..");
								setLoadMoreEnabled(true);
							}
							hideEmptyView();
						} else {
							if (type == 1 && adapter.getCount() > 0) {
								adapter.clearAndNotify();
							}
							// On a first load or refresh that leaves the adapter empty, one record
							// flagged -999 is added, which getItemView then hides.
							if(type != 2 && adapter.getCount() == 0){
								GoldRecordRes.GoldRecord record = new GoldRecordRes.GoldRecord();
								// -999 标记空结果的占位项
								record.setFlag(-999);
								adapter.addItem(record);
							}
							// The empty view is shown for every empty result, including an empty
							// load-more page.
							showEmptyView(null);
							setLoadMoreEnabled(false);
						}
						switch (type) {
							case 0:
								showContent();
								break;
							case 1:
								stopRefresh();
								break;
							case 2:
								finishLoadMore();
								break;
						}
					}

					@Override
					public void onError(ResponseError error) {
						switch (type) {
							case 0:
								// 加载失败
								showReload();
								setLoadMoreEnabled(false);
								break;
							case 1:
								ErrorHandler.getInstance().handle(ActMyGold.this, error.type,
										error.message, "获取金币记录列表失败");
								stopRefresh();
								break;
							case 2:
								// 更多数据加载失败
								adapter.previousPage();
								ErrorHandler.getInstance().handle(ActMyGold.this, error.type,
										error.message, "加载更多金币记录失败");
								finishLoadMore();
								break;
						}

					}

					@Override
					public void onFinish() {

					}
				}, GoldRecordRes.class);
	}

	/**
	 * Request code for the ActPay screen opened from the charge button.
	 */
	public static final int REQUEST_CODE_CHARGE = 10001;
	/**
	 * Result code checked here and in ActMyAccount for a successful payment.
	 */
	public static final int RESULT_CODE_SUCCESS = 90011;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_CHARGE:
				// Only this result triggers startRefresh; any other result leaves the list as it
				// is.
				if(resultCode == RESULT_CODE_SUCCESS){
					// 充值金币成功，刷新记录
					startRefresh();
				}
				break;
		}
	}

}
