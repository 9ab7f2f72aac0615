/*
 * Runs the discover tab: a banner header and a paged list of discount items. A type-0 load (first
 * load or reload button), or any load made before a city is known, asks for location first.
 * onLocationReceived then stores latitude, longitude and city and sends the deferred list request.
 * The request filter carries city, coordinates and the adapter's current page. Results follow the
 * same rules as the home tab: fewer than 10 items end paging, an empty result adds a placeholder
 * with disid -1, and load more steps the page back on error.
 */
package com.alnevex.base.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import callback.LocationListener;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.R;
import com.alnevex.base.act.ActShowList;
import com.alnevex.base.base.BaseListFragment;
import com.alnevex.base.http.entity.ComRequestFilter;
import com.alnevex.base.http.entity.DiscountInfoBean;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.http.entity.UserGetDiscountListRes;
import com.alnevex.base.http.entity.UserGetRedpaperListReq;
import com.alnevex.base.view.BannerView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.DiscountItemView;
import com.alnevex.base.view.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 发现
 */
public class FmHomeTab2Discover extends BaseListFragment<DiscountInfoBean> implements View.OnClickListener,LocationListener {
	private BannerView bannerView;
	private DisplayImageOptions listImageOptions;
	private DisplayImageOptions bannerImageOptions;
	private SimpleDateFormat dateFormat;
	/**
	 * Latitude and longitude stay at 0.0 until the first location arrives.
	 */
	private double lat;
	private double lng;
	private String city;
	/**
	 * Load type saved while a location request is pending. onLocationReceived uses it to run the
	 * deferred load.
	 */
	private int pendingLoadType;
	private NavigationBar navigationBar;
	private View statusBarView;

	public FmHomeTab2Discover() {
		dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		lat = 0.0;
		lng = 0.0;
		pendingLoadType = 0;
	}

	@Override
	protected void initRefreshLayout() {
		super.initRefreshLayout();
		hideEmptyView();
		addReloadFooter();
		setLoadMoreEnabled(false);
		initHeader();
		this.listImageOptions = DisplayOptionsFactory.getDefault();
		// Banner images in list rows are cached in memory only, with the default banner drawable
		// shown while loading, on failure and for an empty URI.
		this.bannerImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_banner_img)
				.showImageOnFail(R.drawable.def_banner_img)
				.showImageForEmptyUri(R.drawable.def_banner_img)
				.cacheInMemory(true).cacheOnDisk(false).build();


		this.mListView.setDivider(null);
		// Banners are loaded here and again by the reloadAll call below.
		this.bannerView.loadBanners(2);

		setReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadAll(0);
			}
		});

		reloadAll(0);
	}

	@Override
	protected View getHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_tab2_view, null);
		bannerView = (BannerView) ButterKnife.findById(view, R.id.mAdView);
		ButterKnife.findById(view, R.id.rl_tab2_show).setOnClickListener(this);
		return view;
	}


	private void initHeader() {
		View headerView = View.inflate(getActivity(), R.layout.header_tab2_discover, null);
		adjustEmptyMargin(headerView);
		// The navigation bar's own background colour is applied to the status bar spacer on KitKat
		// and later.
		this.navigationBar = (NavigationBar) ButterKnife.findById(headerView, R.id.nb_bar);
		statusBarView = ButterKnife.findById(headerView, R.id.view_statusBarView);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, AppUtil.getStatusBarHeight(getActivity()));
			statusBarView.setLayoutParams(params);
			statusBarView.setBackgroundColor(navigationBar.getBackgroundColor());
		}

		this.navigationBar.hideLeftLayout();
	}

	private void reloadAll(int type) {

		adapter.clearAndNotify();
		bannerView.loadBanners(2);

		loadPage(type);
	}

	@Override
	protected void onRefresh(CustomSwipeToRefresh view) {
		reloadAll(1);
	}

	@Override
	protected void onLoadMore() {
		adapter.nextPage();
		loadDiscountList(2);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView;

		if (convertView != null && convertView instanceof DiscountItemView) {
			itemView = convertView;
		} else {
			DiscountItemView discountItemView = new DiscountItemView(
					getActivity());
			itemView = discountItemView;
			discountItemView.setOptions(listImageOptions, bannerImageOptions,
					dateFormat);
			// Coordinates are set only when a view is created, so reused views keep whatever
			// location was known at that moment.
			discountItemView.setLocation(lat, lng);
		}

		DiscountItemView itemView2 = (DiscountItemView) itemView;

		DiscountInfoBean bean = adapter.getItem(position);
		itemView2.setDiscountInfo(bean);
		return itemView2;
	}

	@Override
	public void onLocationReceived(LocationInfoBean bean) {
		this.lat = bean.getLat();
		this.lng = bean.getLng();
		this.city = bean.getCity();
		loadDiscountList(this.pendingLoadType);
	}

	private void loadPage(int type) {
		// Type 0 always requests location. Refresh and load more do so only while no city is
		// known.
		if (type == 0 || TextUtils.isEmpty(city)) {
			pendingLoadType = type;
			requestLocation(-1, this);
		} else {
			loadDiscountList(type);
		}
	}

	private void loadDiscountList(final int loadType) {


		// The filter's page is the adapter's current page, which onLoadMore has already advanced
		// for type 2.
		UserGetRedpaperListReq req = new UserGetRedpaperListReq(
				"user_get_discount_list", new ComRequestFilter(city, lng, lat,
				adapter.getPage()));
		CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi",
				req.toJson(), "application/json",
				new CachingResponseHandler.ResponseCallback() {
					@Override
					public void onFinish() {
					}

					@Override
					public void onError(CachingResponseHandler.ResponseError error) {
						// Type 0 shows the content. Type 1 reports the error and stops the refresh
						// spinner. Type 2 steps the page back before reporting.
						switch (loadType) {
						case 0:
							showContent();
							setLoadMoreEnabled(false);
							break;
						case 1:
							ErrorHandler.getInstance().handle(
									getActivity(), error.type, error.message,
									"获取数据失败");
							stopRefresh();
							break;
						case 2:
							adapter.previousPage();
							ErrorHandler.getInstance().handle(
									getActivity(), error.type, error.message,
									"加载更多数据失败");
							resetLoadMoreState();
						}
					}

					@Override
					public void onSuccess(Object data, boolean fromCache) {
						UserGetDiscountListRes res = (UserGetDiscountListRes) data;
						List<DiscountInfoBean> list = res.getDatas();
						if (list != null && list.size() > 0) {
							adapter.appendItems(list);
							// A page with fewer than 10 items disables load more.
							if (list.size() < 10) {
								setLoadMoreEnabled(false);
							} else {
								setLoadMoreEnabled(true);
							}
						} else {
							// On an empty result, a refresh clears the old rows, and types 0 and 1
							// add a placeholder bean with disid -1. Load more adds nothing, so the
							// existing rows stay.
							if (loadType == 1 && adapter.getCount() > 0) {
								adapter.clearAndNotify();
							}

							if (loadType != 2) {
								DiscountInfoBean emptyBean = new DiscountInfoBean();
								emptyBean.setDisid(-1L);
								adapter.addItem(emptyBean);
							}

							setLoadMoreEnabled(false);
						}
						switch (loadType) {
						case 0:
							hideReload();
							break;
						case 1:
							stopRefresh();
							hideReload();
							break;
						case 2:
							resetLoadMoreState();
						default:
							break;
						}
					}
				}, UserGetDiscountListRes.class);
	}

	@Override
	public void onClick(View v) {
		if (!AppUtil.isDoubleClick()) {
			switch (v.getId()) {
			case R.id.rl_tab2_show:
				startActivityWithFlag(ActShowList.class, false);
				break;
			}
		}
	}

}
