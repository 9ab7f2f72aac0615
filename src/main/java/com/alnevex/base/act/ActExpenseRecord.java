/*
 * Shows a paged list of account records for one selected day, with a header holding the date label
 * and previous and next day buttons. The date label is the single source of the requested day:
 * loadRecords reads its text, converts it and sends it with the adapter's current page and the
 * business id. Moving a day or picking a date updates selectedTime, rewrites the label, resets the
 * page and reloads, while load-more advances the page first. A failed later page rolls the page
 * back, and a failed first page shows the reload view.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import butterknife.ButterKnife;

import app.config.UserPrefs;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.ExpenseRecordBean;
import com.alnevex.base.http.entity.ExpenseRecordReq;
import com.alnevex.base.http.entity.ExpenseRecordRes;
import com.alnevex.base.view.CalendarDialog;
import com.alnevex.base.view.CommonEmptyView;
import com.alnevex.base.view.CornerRadiusTransform;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.AppUtil;
import app.util.ErrorHandler;

/**
 * 账目表
 */
public class ActExpenseRecord extends BaseListActivity<ExpenseRecordBean> implements CalendarDialog.OnDateSelectedListener {

	private TextView dateText;
	private CalendarDialog datePicker;
	/**
	 * Parses the year, month and day reported by the date picker back into milliseconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Milliseconds of the day being shown; it starts at the current time and changes by picker or
	 * by whole days.
	 */
	private long selectedTime = System.currentTimeMillis();
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same circular placeholder is used while loading, for an empty URL and on failure,
		// and icons are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image_circle).showImageForEmptyUri(R.drawable.default_image_circle).showImageOnFail(R.drawable.default_image_circle).displayer(new CornerRadiusTransform(180)).cacheInMemory(true).cacheOnDisk(true).build();

		// 设置头部显示的日期
		updateDateText();

		// Pull-to-refresh is off, which matches the empty onRefresh below.
		setRefreshEnabled(false);
		mEmpty.setEmptyTips(CommonEmptyView.EmptyTipsType.BILL, "当前没有账单");
		setReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries whatever page the adapter currently holds.
				loadRecords(false);
			}
		});

		loadRecords(false);

		datePicker = new CalendarDialog(this, this);
		datePicker.setMaxDate(1, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		navigationBar.setTitle("账目表");
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_expense_record, null);
		dateText = ButterKnife.findById(headerView, R.id.tv_date);
		ButterKnife.findById(headerView, R.id.fl_previousMonth).setOnClickListener(this);
		ButterKnife.findById(headerView, R.id.fl_nextMonth).setOnClickListener(this);
		ButterKnife.findById(headerView, R.id.tv_date).setOnClickListener(this);

		addHeaderViews(new View[] { headerView });
		adjustEmptyMargin(headerView);
	}

	/**
	 * 从服务器拉取数据
	 */
	private void loadRecords(final boolean loadMore) {
		// The label is in the year-month-day pattern with Chinese unit characters, and is
		// converted to yyyy-MM-dd for the request.
		String dateStr = dateText.getText().toString().trim();
		dateStr = AppUtil.convertDateFormat(dateStr, "yyyy年MM月dd日", "yyyy-MM-dd");
		ExpenseRecordReq req = new ExpenseRecordReq("store_get_vm_list", dateStr, adapter.getPage(), UserPrefs.getBusinessId());
		CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {

			@Override
			public void onFinish() {

				// Only first-page loads replace the screen with the loading view and block
				// load-more, so a load-more request keeps the current list visible.
				if (!loadMore) {
					showLoadingView();
					setLoadMoreEnabled(false);
				}

			}

			@Override
			public void onError(CachingResponseHandler.ResponseError error) {
				// Rolling the page back lets the next load-more ask for the same page again; a
				// first-page failure has nothing to keep, so the reload view is shown.
				if (adapter.getPage() > 1) {
					adapter.previousPage();
					ErrorHandler.getInstance().handle(ActExpenseRecord.this, error.type, error.message, "获取数据失败");
				} else {
					showReload();
				}

			}

			@Override
			public void onSuccess(Object result, boolean cached) {

				ExpenseRecordRes res = (ExpenseRecordRes) result;

				if (res != null && res.getDatas() != null && res.getDatas().size() > 0) {

					adapter.setItems(res.getDatas());
					// Fewer than 10 items is read as the last page: 7 items turn load-more off, 10
					// keep it on.
					if (res.getDatas().size() < 10) {
						setLoadMoreEnabled(false);
					} else {
						setLoadMoreEnabled(true);
					}

				} else {
					// An empty first page clears the list so the previous day's records do not
					// stay on screen; an empty later page leaves the loaded items.
					if (adapter.getPage() == 1) {
						adapter.clearAndNotify();
					}
					setLoadMoreEnabled(false);
				}

				showContent();

			}
		}, ExpenseRecordRes.class);
	}

	/**
	 * 获取item视图
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.item_expense_record, null);
		}

		ImageView iconImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_icon);
		TextView titleText = (TextView) ViewFinder.findView(convertView, R.id.tv_title);
		TextView timeText = (TextView) ViewFinder.findView(convertView, R.id.tv_date);
		TextView priceText = (TextView) ViewFinder.findView(convertView, R.id.tv_price);

		ExpenseRecordBean bean = adapter.getItem(position);
		titleText.setText(bean.getMemo());

		long vm = bean.getVm();
		// Only positive amounts get a leading plus; zero and negative values are shown exactly as
		// formatMoney returns them.
		priceText.setText(vm > 0 ? "+" + AppUtil.formatMoney(vm) : AppUtil.formatMoney(vm));
		// ts is in seconds; the 1000L factor makes the product a long count of milliseconds.
		timeText.setText(AppUtil.formatTime(bean.getTs() * 1000L, "yyyy-MM-dd HH:mm"));

		// The icon file is picked by the record's flag value.
		String iconUrl = ApiUrls.buildDataUrl("data/icon/ccount/" + bean.getFlag() + ".png");
		ImageLoader.getInstance().displayImage(iconUrl, iconImage, imageOptions);

		return convertView;
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh refresh) {

	}

	/**
	 * 设置日期的头部
	 */
	private void updateDateText() {
		// Load-more is re-enabled for every new date, and the first-page request in loadRecords
		// switches it off until a full page arrives.
		setLoadMoreEnabled(true);
		dateText.setText(AppUtil.formatTime(selectedTime, "yyyy年MM月dd日"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 前一天
			case R.id.fl_previousMonth:
				shiftDay(false);
				break;
			// 后一天
			case R.id.fl_nextMonth:
				shiftDay(true);
				break;
			case R.id.tv_date:
				datePicker.show();
				break;
		}
	}

	@Override
	public void onDateSelected(boolean sure, int year, int month, int day) {
		if (sure) {
			long tmpTime = 0;
			try {
				// If parsing fails, tmpTime stays 0 and the check below leaves the current day
				// untouched.
				tmpTime = dateFormat.parse(year + "-" + month + "-" + day).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (tmpTime > 0) {
				selectedTime = tmpTime;
				updateDateText();
				adapter.resetPage();
				loadRecords(false);
			}
		}
	}

	/**
	 * 移动一天
	 */
	private void shiftDay(boolean next) {
		if (next) {
			// One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int before it
			// is added to the long.
			selectedTime += 24 * 60 * 60 * 1000;
		} else {
			selectedTime -= 24 * 60 * 60 * 1000;
		}

		updateDateText();
		adapter.resetPage();
		loadRecords(false);
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		// The page must advance before loadRecords, because the request reads adapter.getPage().
		adapter.nextPage();
		loadRecords(true);
	}

}
