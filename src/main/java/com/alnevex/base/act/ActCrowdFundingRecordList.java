/*
 * Lists, page by page, the participants of one crowd-funding round, identified by the cfid and
 * period passed in the intent, and opens a participant's own record list when that participant is
 * tapped. loadData sends a request for the adapter's current page and uses the same mode numbers
 * as the grid screen: 0 initial, 1 refresh, 2 load more. onRefresh and onLoadMore change the page
 * counter before each call, and a failed load-more steps it back. Rows are reused through
 * CrowdFundingRecordHolder, which is kept in each row's tag.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.CfaGetMembersReq;
import com.alnevex.base.http.entity.CrowdFundingJoinBean;
import com.alnevex.base.http.entity.CrowdFundingJoinRecordRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActCrowdFundingRecordList extends BaseListActivity<CrowdFundingJoinBean> implements AdapterView.OnItemClickListener{

	/**
	 * Created in onCreate with the device locale and used by every row to format join times.
	 */
	private SimpleDateFormat dateFormat; 
	
	private long crowdFundingId;
	private int period;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		navigationBar.setTitle("参与记录");
		
		Bundle extras = getIntent().getExtras();
		// Without a cfid the screen closes and no request is sent; if period is missing it reads
		// as 0.
		if (extras != null && extras.containsKey("cfid")) {
			crowdFundingId = extras.getLong("cfid");
			period = extras.getInt("period");
			loadData(0);
		}else {
			finish();
		}
		
		mListView.setOnItemClickListener(this);
		
		setReloadClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadData(0);
				
			}
			
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(adapter.getCount()==0) return;
		
		// Opens the participant's own record list, keyed by that row's uid.
		startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(adapter.getItem(position).getUid()), false);
	}


	private void loadData(final int mode) {
		CfaGetMembersReq req = new CfaGetMembersReq();
		req.setCmd("cfa_get_members");
		req.setCfid(crowdFundingId);
		req.setPeriod(period);
		// The request page comes from the adapter, which onRefresh and onLoadMore have already
		// moved.
		req.setPage(adapter.getPage());
		
		CachedRequestDispatcher.getInstance().send("http://api.server.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback(){

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(Object obj, boolean isCache) {
				// On the first page, load-more is turned back on before the list size decides
				// whether it stays on.
				if(adapter.getPage()==1){
					setLoadMoreEnabled(true);
				}

				CrowdFundingJoinRecordRes data = (CrowdFundingJoinRecordRes)obj;
				List<CrowdFundingJoinBean> list = data.getDatas();
				if (list!=null&&list.size()>0) {
					adapter.setItems(list);
					// A page with fewer than 10 entries is taken as the last one, so load-more is
					// turned off.
					if(list.size()<10){
						setLoadMoreEnabled(false);
					}else{
					    setLoadMoreEnabled(true);
					}
				} else {
					// A refresh that comes back empty clears the rows that were shown before.
					if(mode == 1&&adapter.getCount()>0){
						adapter.clearAndNotify();
					}
					setLoadMoreEnabled(false);
				}
				
				switch (mode) {
					case 0:
						hideProgress();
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
			public void onError(CachingResponseHandler.ResponseError err) {
				switch (mode) {
					case 0:
						showProgress();
						setLoadMoreEnabled(false);
						break;
					case 1:
						ErrorHandler.getInstance().handle(ActCrowdFundingRecordList.this, err.type, err.message, "获取参与人员数据失败");
						stopRefresh();
						break;
					case 2:
						// Steps back from the page that failed so that the next load-more asks for
						// it again.
						adapter.previousPage();
						ErrorHandler.getInstance().handle(ActCrowdFundingRecordList.this, err.type, err.message, "加载更多参与人员数据失败");
						finishLoadMore();
						break;
				}
				
			}
			
		}, CrowdFundingJoinRecordRes.class);
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		adapter.resetPage();
		loadData(1);
	}

	@Override
	protected void onLoadMore() {
		adapter.nextPage();
		loadData(2);
	}
	
	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {
		CrowdFundingRecordHolder holder = null;
		
		if (view == null) {
			// Inflated without a parent; the holder is stored in the view's tag so that recycled
			// rows skip the id lookups.
			view = LayoutInflater.from(this).inflate(R.layout.item_crowdfunding_record, null);
			holder = new CrowdFundingRecordHolder(view);
        	view.setTag(holder);
		} else {
			holder = (CrowdFundingRecordHolder) view.getTag();
		}
		
		CrowdFundingJoinBean item = adapter.getItem(position);
		
		// The icon field is turned into a full image URL, and the avatar options are shared by all
		// rows.
		ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(item.getIcon()), holder.mIvHead, CrowdFundingRecordHolder.imageOptions);
		holder.mTvName.setText(item.getNickname());
		holder.mTvIp.setText("("+item.getIp()+")");
		holder.mTvNum.setText(""+item.getNumber());
		// jointime is in seconds; multiplying by 1000L gives milliseconds as a long, so 1 becomes
		// 1000 ms and large values do not overflow int.
		holder.mTvDatetime.setText(dateFormat.format(new Date(item.getJointime()*1000L)));
		
		return view;
	}

	/**
	 * Holds one row's views; the fields are filled by ButterKnife.bind in the constructor.
	 */
	static class CrowdFundingRecordHolder {
		@Bind(R.id.iv_head)
		ImageView mIvHead;
		@Bind(R.id.tv_name)
		TextView mTvName;
		@Bind(R.id.tv_ip)
		TextView mTvIp;
		@Bind(R.id.tv_num)
		TextView mTvNum;
		@Bind(R.id.tv_datetime)
		TextView mTvDatetime;
		
		public CrowdFundingRecordHolder(View view){
			ButterKnife.bind(this, view);
		}
		private static DisplayImageOptions imageOptions = DisplayOptionsFactory.getAvatarOptions();
	}
	
	/**
	 * Builds the "cfid" and "period" extras that onCreate reads back.
	 */
	public static Bundle buildArguments(long cfid, int period){
		Bundle bundle = new Bundle();
		bundle.putLong("cfid", cfid);
		bundle.putInt("period", period);
		
		return bundle;
	}
}
