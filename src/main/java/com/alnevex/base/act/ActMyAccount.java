/*
 * Shows an account screen with a balance header, three action links and a paged list of expense
 * records fetched from the user API. onCreate reads the arguments packed by buildArgs. Without a
 * business id it only shows an error toast; otherwise it shows the passed balance and requests the
 * first page. loadRecords serves the first load, pull-to-refresh and load-more, told apart by a
 * type code of 0, 1 or 2. That code picks which loading indicator to end and how errors are
 * reported. When the pay screen returns success, the balance and the first record page are fetched
 * again.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.ExpenseRecordBean;
import com.alnevex.base.http.entity.ExpenseRecordReq;
import com.alnevex.base.http.entity.ExpenseRecordRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.alnevex.base.view.CommonEmptyView;
import com.alnevex.base.view.CornerRadiusTransform;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的账户
 */
public class ActMyAccount extends BaseListActivity<ExpenseRecordBean> {

	/**
	 * Extras key shared by buildArgs and onCreate for the starting balance.
	 */
	private static final String BALANCE_KEY = "account_balance";
	/**
	 * Starts from the extras and is replaced only when loadBalance receives a different value from
	 * the server.
	 */
	private long balance;
	// 余额
	private TextView balanceView;

	/**
	 * Read from the extras with -1 as the default; if there are no extras at all it keeps the
	 * field default of 0.
	 */
	private long businessId;
	// 用户昵称
	private String nickname;
	// bill item图片配置
	private DisplayImageOptions imageOptions;
	// 日期
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	/**
	 * Packs the three values under the keys onCreate reads back; for example buildArgs(7, name,
	 * 1500) yields business_id 7 and account_balance 1500.
	 */
	public static Bundle buildArgs(long sid, String nickname, long balance) {
		Bundle args = new Bundle();
		args.putLong("business_id", sid);
		args.putString("_nickname", nickname);
		args.putLong(BALANCE_KEY, balance);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extras are null, businessId stays 0 rather than -1, so the check below lets
		// setup continue.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			businessId = args.getLong("business_id", -1);
			nickname = args.getString("_nickname", null);
			balance = args.getLong(BALANCE_KEY, 0);
		}

		// Only the -1 default counts as missing; in that case an error toast is shown and no list
		// setup or loading happens.
		if (businessId == -1) {
			AppUtil.makeToast("参数错误 101");
		} else {
			// bill image配置
			imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image_circle)
					.showImageForEmptyUri(R.drawable.default_image_circle).showImageOnFail(R.drawable.default_image_circle)
					.displayer(new CornerRadiusTransform(360 / 2)).cacheInMemory(true).cacheOnDisk(true).build();
			// Relies on balanceView having already been assigned in initViews.
			balanceView.setText(AppUtil.formatMoney(balance));
			mEmpty.setTipsEmptyType(CommonEmptyView.EmptyTipsType.BILL);
			// The reload control requests the first page again as type 0, so a failed first load
			// can be retried.
			setReloadClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 获取账单
					loadRecords(0);
				}
			});
			// 获取账单
			loadRecords(0);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The header holds the balance text and three click targets, each routed to this
		// activity's onClick.
		View headView = View.inflate(this, R.layout.header_my_account, null);
		balanceView = ButterKnife.findById(headView, R.id.tv_balance);
		ButterKnife.findById(headView, R.id.tv_moreRecord).setOnClickListener(this);
		ButterKnife.findById(headView, R.id.tv_cash).setOnClickListener(this);
		ButterKnife.findById(headView, R.id.tv_recharge).setOnClickListener(this);
		addHeaderViews(headView);
		navigationBar.setTitle("我的账户");
	}

	/**
	 * 请求账单记录
	 */
	private void loadRecords(final int type) {
		// 类型 0为初始化，1为下拉加载，2为更多
		ExpenseRecordReq req = new ExpenseRecordReq("store_get_vm_list", UserPrefs.getBusinessId(), adapter.getPage());
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", req.toJson(),
				"application/json", new ResponseCallback() {
					@Override
					public void onSuccess(Object response, boolean isHitCache) {
						ExpenseRecordRes res = (ExpenseRecordRes) response;
						List<ExpenseRecordBean> records = res.getDatas();
						// A non-empty page goes to setItems, and a page shorter than 10 is taken
						// as the last one; 7 records turns load-more off, while 10 keeps it on.
						if (records != null && records.size() > 0) {
							adapter.setItems(records);
							if (records.size() < 10) {
								setLoadMoreEnabled(false);
							} else {
								setLoadMoreEnabled(true);
							}
						} else {
							// An empty refresh result clears the old rows; after an empty first
							// load or load-more, the existing rows stay.
							if (type == 1 && adapter.getCount() > 0) {
								adapter.clearAndNotify();
							}
							setLoadMoreEnabled(false);
						}
						// Ends the indicator that matches the request: the content view for type
						// 0, the refresh spinner for 1 and the load-more footer for 2.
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
						// A failed first load shows the reload view, while refresh and load-more
						// failures go to ErrorHandler with a fallback message.
						switch (type) {
						case 0:
							// 加载失败
							showReload();
							setLoadMoreEnabled(false);
							break;
						case 1:
							ErrorHandler.getInstance().handle(ActMyAccount.this, error.type, error.message, "获取账单数据失败");
							stopRefresh();
							break;
						case 2:
							// 更多数据加载失败
							adapter.previousPage();
							ErrorHandler.getInstance().handle(ActMyAccount.this, error.type, error.message, "加载更多账单数据失败");
							finishLoadMore();
							break;
						}

					}

					@Override
					public void onFinish() {

					}
				}, ExpenseRecordRes.class);
	}

	/**
	 * 获取账户余额
	 */
	private void loadBalance() {
		// The body is built by concatenation from the store info command, this screen's business
		// id and vm set to 1.
		String data = "{" + "\"cmd\":\"store_get_info\"," + "\"sid\":" + businessId + "," + "\"vm\":1}";
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", data,
				"application/json", new ResponseCallback() {

					@Override
					public void onSuccess(Object response, boolean isHitCache) {
						BusinessRegistInfoRes result = (BusinessRegistInfoRes) response;
						// The header text is rewritten only when the server balance differs from
						// the stored one.
						if (balance != result.getVm()) {
							balance = result.getVm();
							balanceView.setText(AppUtil.formatMoney(balance));
						}
						// 结束动画
						navigationBar.setLoading(false);
					}

					@Override
					public void onError(ResponseError error) {
						// 结束动画
						navigationBar.setLoading(false);
					}

					@Override
					public void onFinish() {
						navigationBar.setLoading(true);
					}
				}, BusinessRegistInfoRes.class);

	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: the layout is inflated only when no convertView is given, and the
		// ViewFinder lookups run on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.item_expense_record, null);
		}
		// 显示对象
		ImageView iconView = ViewFinder.findView(convertView, R.id.iv_icon);
		TextView nameView = ViewFinder.findView(convertView, R.id.tv_title);
		TextView dateView = ViewFinder.findView(convertView, R.id.tv_date);
		TextView numView = ViewFinder.findView(convertView, R.id.tv_price);
		// 数据
		ExpenseRecordBean record = adapter.getItem(position);
		nameView.setText(record.getMemo());
		long vm = record.getVm();
		// Positive amounts get a leading plus sign, while zero and negative amounts are shown
		// exactly as formatMoney returns them.
		numView.setText(vm > 0 ? "+" + AppUtil.formatMoney(vm) : AppUtil.formatMoney(vm));
		// The record timestamp is in seconds and is scaled to milliseconds for Date; the 1000L
		// keeps the multiplication in long arithmetic.
		dateView.setText(dateFormat.format(new Date(record.getTs() * 1000L)));
		// The icon file is chosen by the record's flag, so flag 3 maps to 3.png under this data
		// path.
		String path = "data/icon/ccount/" + record.getFlag() + ".png";
		String url = ApiUrls.buildDataUrl(path);
		ImageLoader.getInstance().displayImage(url, iconView, imageOptions);
		return convertView;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		// The page is reset before the type 1 request, so a refresh rebuilds the list from the
		// first page.
		adapter.resetPage();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the pay request returns ActMyGold.RESULT_CODE_SUCCESS.
		if (requestCode == REQUEST_CODE_PAY && resultCode == ActMyGold.RESULT_CODE_SUCCESS) {
			if (resultCode == ActMyGold.RESULT_CODE_SUCCESS || resultCode == RESULT_OK) {
				// 重新获取账户余额
				loadBalance();
				// 重新获取账单
				adapter.resetPage();
				loadRecords(0);
			}
		}
	}

	/**
	 * Request code passed to ActPay and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAY = 10091;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_moreRecord:
			// 更多记录

			startActivityWithFlag(ActExpenseRecord.class,false);
			break;
		case R.id.tv_cash:
			// 提现
			String msg = "功能即将开放";
			AppUtil.makeToast(msg);
			break;
		case R.id.tv_recharge:
			// 充值


			startActivityForResultWithBundle(ActPay.class, REQUEST_CODE_PAY, ActPay
					.buildExtras(2, businessId, nickname));
			break;
		default:
			break;
		}
	}

}
