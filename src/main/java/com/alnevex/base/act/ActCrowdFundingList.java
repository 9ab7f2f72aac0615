/*
 * Shows the crowd-funding items as a two-column grid that loads page by page from a JSON endpoint,
 * and opens an item's detail screen when the item is tapped. loadData takes a mode: 0 for the
 * first load or a retry, 1 for pull-to-refresh, 2 for loading the next page. It sends the
 * adapter's current page number. onRefresh and onRefreshData move that page counter before they
 * call loadData, and a failed page load moves it back. The header's right-hand button opens the
 * user's own records, and only for a logged-in user.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.LoginRouter;

import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseGridViewActivity;
import com.alnevex.base.http.entity.CfaGetListRes;
import com.alnevex.base.http.entity.CrowdFundingInfoBean;
import com.alnevex.base.view.CrowdFundingItemView;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.util.List;

/**
 * 金币夺宝 首页<br>
 * 列表样式，进入活动详情页<br>
 */
public class ActCrowdFundingList extends BaseGridViewActivity<CrowdFundingInfoBean> implements AdapterView.OnItemClickListener {

	/**图片参数*/
	private DisplayImageOptions imageOptions = DisplayOptionsFactory.getDefault();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// First load uses mode 0, so success hides the progress view and failure leaves it shown.
		loadData(0);
		
		setReloadClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Retry after a failed first load repeats mode 0 from the adapter's current page.
				loadData(0);
			}
		});
	}
	
	@Override
	protected void initGridView() {
		super.initGridView();
		
		navigationBar.setTitle("金币夺宝");
		navigationBar.setRightText("夺宝记录");
		
		mCvGridViewWithHeaderAndFooter.setNumColumns(2);
		// A half-dp divider is converted to pixels for this device's density.
		int dp = AppUtil.dp2px(this, 0.5f);
		mCvGridViewWithHeaderAndFooter.setDividerAllSize(dp);
		mCvGridViewWithHeaderAndFooter.setDividerAllColor(this.getResources().getColor(R.color.gray_line));
		
		mCvGridViewWithHeaderAndFooter.setOnItemClickListener(this);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is reused only when it is already a CrowdFundingItemView; otherwise a
		// new one is made and given the shared image options.
		if(view!=null&&view instanceof CrowdFundingItemView){
			
		}else{
			view = new CrowdFundingItemView(this);
			((CrowdFundingItemView)view).setImageOptions(imageOptions);
		}
		
		((CrowdFundingItemView)view).bindData(adapter.getItem(position));
		return view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against taps when the adapter holds no items.
		if(adapter.getCount()==0) return;
		
		CrowdFundingInfoBean data = adapter.getItem(position);
		
		// The detail screen is identified by the item's cfid and period.
		startActivityWithBundle(ActCrowdFundingDetail.class,
				ActCrowdFundingDetail.buildArguments(data.getCfid(), data.getPeriod()),
				false);
	}
	
	
	private void loadData(final int mode) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"cmd\":\"cfa_get_list\"");
		// The JSON is built by hand; on page 2 the body is {"cmd":"cfa_get_list", "page":2}.
		sb.append(", \"page\":").append(adapter.getPage());
		sb.append("}");
		CachedRequestDispatcher.getInstance().send("http://api.server.example:9012/v2/userapi", sb.toString(), "application/json", new CachingResponseHandler.ResponseCallback(){
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(Object obj, boolean isCache) {
				CfaGetListRes res = (CfaGetListRes)obj;
				List<CrowdFundingInfoBean> list = res.getDatas();
				if (list!=null&&list.size()>0) {
					// Fewer than 10 items means the last page was reached; for example, 7 items
					// turns off further paging and 10 leaves it on.
					if(list.size()<10){
						setRefreshEnabled2(false);
					}else{
					    setRefreshEnabled2(true);
					}
					adapter.setItems(list);
				} else {
					// A refresh that returns nothing clears the items already shown, so old data
					// does not stay on screen.
					if(mode == 1&&adapter.getCount()>0){
						adapter.clearAndNotify();
					}
					setRefreshEnabled2(false);
				}
				
				switch (mode) {
					case 0:
						hideProgress();
						break;
					case 1:
						stopRefresh();
						break;
					case 2:
						resetLoadState();
						break;
				}
			}

			@Override
			public void onError(CachingResponseHandler.ResponseError err) {
				switch (mode) {
					case 0:
						// When the first load fails, paging is turned off, and the reload listener
						// set in onCreate handles the retry.
						showProgress();
						setRefreshEnabled2(false);
						break;
					case 1:
						ErrorHandler.getInstance().handle(ActCrowdFundingList.this, err.type, err.message, "获取数据失败");
						stopRefresh();
						break;
					case 2:
						// Undoes the nextPage() from onRefreshData so that the next attempt asks
						// for the same page again.
						adapter.previousPage();
						ErrorHandler.getInstance().handle(ActCrowdFundingList.this, err.type, err.message, "加载更多数据失败");
						resetLoadState();
						break;
				}
			}

		}, CfaGetListRes.class);
	}
	
	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		// The page counter is reset before the request so that the refresh fetches the first page.
		adapter.resetPage();
		loadData(1);
	}

	@Override
	protected void onRefreshData() {
		adapter.nextPage();
		loadData(2);
	}
	
	@OnClick({R.id.layout_right})
	@Override
	public void onClick(View v) {
		// The base class handles its own ids first; then this switch handles the right-hand header
		// button.
		super.onClick(v);
		switch(v.getId()){
			case R.id.layout_right:
				LoginRouter.startIfLoggedIn(this, ActIndianaRecordList.class);
				break;
		}
	}
}
