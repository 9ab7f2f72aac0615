/*
 * Lists the user's harvests as a paged list fetched with the user_get_harvest_list command.
 * initViews styles the list and loads the first page. loadHarvests handles the first load,
 * pull-to-refresh and load-more through a type code of 0, 1 or 2. Each row shows the harvest
 * through HarvestItemView, plus a delivery mode and a colored state label. Tapping a row not in
 * state 5 opens its detail screen for a result, and any OK result triggers a refresh.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler.ResponseCallback;
import api.CachingResponseHandler.ResponseError;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.MyHarvestBean;
import com.alnevex.base.http.entity.UserGetHarvestListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.HarvestItemView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 我的订单收获列表
 */
public class ActMyHarvestList extends
		BaseListActivity<MyHarvestBean> implements AdapterView.OnItemClickListener {
	
	/**
	 * Request code for the detail screen; onActivityResult does not check it.
	 */
	private static final int REQUEST_CODE_DETAIL = 10001;
	// bill item图片配置
		private DisplayImageOptions imageOptions = DisplayOptionsFactory.getDefault();
		// 日期
		private SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());

	@Override
	protected void initViews() {
		super.initViews();
		navigationBar.setTitle("我的收获");
		// An 18-pixel divider in the background color separates the rows.
		mListView.setDivider(getResources().getDrawable(R.color.background));
		mListView.setDividerHeight(18);
		mListView.setOnItemClickListener(this);
		// 获取我的收获列表
		 loadHarvests(0);
		setReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取我的收获列表
				 loadHarvests(0);
			}
		});
	}
	
	/**
	 * 获取我的收获列表
	 */
	private void loadHarvests(final int type) {
		// 类型 0为初始化，1为下拉加载，2为更多
		String data = "{" + "\"cmd\":\"user_get_harvest_list\", " + "\"page\":"
				+ adapter.getPage() + "}";
		// The body carries only the command and the adapter's current page.
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", data,
				"application/json", new ResponseCallback() {
					@Override
					public void onSuccess(Object response, boolean isHitCache) {
						UserGetHarvestListRes result= (UserGetHarvestListRes) response;
						// A null or empty data list goes to the else branch.
						if (result.getDatas() != null&&result.getDatas().size()>0) {
							// Fewer than 10 items is read as the last page, so load-more turns
							// off.
							if (result.getDatas().size() < 10) {
								// 不显示加载更多按钮
								setLoadMoreEnabled(false);
							} else {
								setLoadMoreEnabled(true);
							}
							adapter.setItems(result.getDatas());
						}else {
							// Only a refresh clears the old rows when the page comes back empty.
							if (type == 1&& adapter.getCount() > 0) {
								adapter.clearAndNotify();
							}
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
							ErrorHandler.getInstance().handle(ActMyHarvestList.this,
									error.type, error.message, "获取数据失败");
							stopRefresh();
							break;
						case 2:
							// 更多数据加载失败
							adapter.previousPage();
							ErrorHandler.getInstance().handle(ActMyHarvestList.this,
									error.type, error.message, "加载更多数据失败");
							finishLoadMore();
							break;
						}
					}

					@Override
					public void onFinish() {
						
					}
				}, UserGetHarvestListRes.class);
		
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		adapter.resetPage();
		loadHarvests(1);
	}

	/**
	 * 加载更多
	 */
	@Override
	protected void onLoadMore() {
		// 页码自增
		adapter.nextPage();
		loadHarvests(2);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// HarvestItemView gets the shared image options and date format only when the row is first
		// inflated; recycled rows keep that setup.
		if (convertView == null) {
			convertView = View.inflate(this, R.layout.item_my_harvest, null);
			HarvestItemView hiv_harvest=(HarvestItemView)ViewFinder.findView(convertView, R.id.hi_harvest);
			hiv_harvest.setDisplayConfig(imageOptions, dateFormat);
			
		}
		HarvestItemView hiv_harvest=(HarvestItemView)ViewFinder.findView(convertView, R.id.hi_harvest);
		TextView tv_send_way=(TextView)ViewFinder.findView(convertView, R.id.tv_send_way);
		TextView tv_state=(TextView)ViewFinder.findView(convertView, R.id.tv_state);
		MyHarvestBean	harvest = adapter.getItem(position);
		hiv_harvest.bindItem(harvest);
		// The label starts with a fixed prefix, and an unknown getmode leaves only the prefix.
		StringBuffer sb=new StringBuffer("配送方式 :");
		switch (harvest.getGetmode()) {
		case 1:
			sb.append("到店领取");
			break;
		case 2:
			sb.append("快递配送");
			break;
		case 3:
			sb.append("在线发货");
			break;
		case 4:
			sb.append("红包");
			break;
		default:
			break;
		}
		tv_send_way.setText(sb.toString());
		// The accent color is set again on each bind, so a recycled grey row does not stay grey;
		// state 5, and state 4 with showed other than 1, switch it back to grey.
		tv_state.setTextColor(0xffff5000);
		switch (harvest.getState()) {
		
		case 1:
			tv_state.setText("待确认");
			break;
		case 2:
			tv_state.setText("等待发货");
			break;
		case 3:
			tv_state.setText("已发货");
			break;
		case 4:
			if (harvest.getShowed()==1) {
				tv_state.setText("待晒单");
			} else {
				tv_state.setText("已完成");
				tv_state.setTextColor(0xff999999);
			}
			break;
		case 5:
			tv_state.setText("已过期");
			tv_state.setTextColor(0xff999999);
			break;

		default:
			break;
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		if (adapter.getCount() == 0) {
			return;
		}
		MyHarvestBean Harvest = adapter.getItem(pos);
		// Rows in state 5 open nothing; all other rows open the detail screen with their harvest
		// id.
		if (Harvest.getState()!=5) {
			startActivityForResultWithBundle(ActHarvestDetail.class, REQUEST_CODE_DETAIL,
					ActHarvestDetail
							.createArguments(Harvest.getHarvestid()));
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK refreshes the list, whichever request it answers.
		if (resultCode == RESULT_OK) {
			startRefresh();//刷新
		}
    }
}
