/*
 * Runs the home tab. It shows a title bar with a store entry, and a header with a banner, a
 * bulletin and the first crowdfunding item. Below that is a paged list of zero-sec-kill items,
 * loaded with type 0 (first load or reload button), 1 (pull to refresh) or 2 (load more). A type-0
 * load, or any load made before a city is known, asks for location first and sends the list
 * request from onLocationReceived. Each listed item gets a countdown timer keyed by its sktid,
 * stored in one of two maps. A start timer switches to an end timer when the start time is
 * reached, and an end timer removes the item when it runs out. onDestroy stops every timer and
 * nulls both maps, and onSuccess checks for that before using them.
 */
package com.alnevex.base.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import callback.LocationListener;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.LoginRouter;

import app.config.UserPrefs;

import butterknife.ButterKnife;

import cn.iwgang.countdownview.CustomCountDownTimer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.act.ActZeroSecKillPastList;
import com.alnevex.base.act.business.ActBusinessAgreement;
import com.alnevex.base.act.business.ActBusinessHome;
import com.alnevex.base.act.business.ActBusinessPwdValidate;
import com.alnevex.base.act.business.ActRegistBusiness;
import com.alnevex.base.base.BaseListFragment;
import com.alnevex.base.http.entity.CfaGetListRes;
import com.alnevex.base.http.entity.CrowdFundingInfoBean;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.http.entity.SkaGetListRes;
import com.alnevex.base.http.entity.ZeroSecKillBean;
import com.alnevex.base.http.entity.business.BusinessStatusRes;
import com.alnevex.base.view.BannerView;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.HomeBulletinView;
import com.alnevex.base.view.ZeroSecKillItemView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class FmHomeTab1Home extends BaseListFragment<ZeroSecKillBean>   implements View.OnClickListener, AdapterView.OnItemClickListener, LocationListener {
    /**
     * Limit in milliseconds for creating a start timer. onSuccess converts server seconds to
     * milliseconds before comparing, so a countdown of 7200 s (7,200,000 ms) gets a timer and 7201
     * s does not.
     */
    private static final long TWO_HOURS_MS = 7200000L;
    private BannerView bannerView;
    private FrameLayout storeContainer;
    private HomeBulletinView bulletinView;
    private TextView crowdFundingTitle;
    private ImageView crowdFundingIcon;
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat hourMinuteFormat, monthDayFormat;
    /**
     * End timers keyed by sktid. onDestroy sets this to null, and onSuccess checks that to ignore
     * responses that arrive after destruction.
     */
    private Map<Long, EndCountdown> endCountdowns;
    private String city;
    /**
     * Start timers keyed by sktid. onSuccess stops any existing timer for an id before replacing
     * it, so each id has at most one.
     */
    private Map<Long, FmHomeTab1Home.StartCountdown> startCountdowns;
    /**
     * Load type saved while a location request is pending. onLocationReceived uses it to run the
     * deferred list load.
     */
    private int pendingLoadType = 0;
    /**
     * Lets onResume skip resumePolling the first time, because reloadAll already calls
     * startPolling during setup.
     */
    private boolean firstResume = true;

    public FmHomeTab1Home() {
        // The same formatter instances are handed to every item view that getItemView creates.
        hourMinuteFormat = new SimpleDateFormat("HH时mm分", Locale.getDefault());
        monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();

        // Both maps are created before reloadAll runs, because onSuccess and getItemView read
        // them.
        startCountdowns = new HashMap();
        endCountdowns = new HashMap();
        this.mListView.setOnItemClickListener(this);

        this.hideEmptyView();
        this.addReloadFooter();
        // Load more stays off until a page with at least 10 items arrives.
        this.setLoadMoreEnabled(false);
        this.removeDivider();

        // The title bar with the store entry is added as a top view, separate from the list header
        // built in getHeaderView.
        View headerView = View.inflate(getActivity(), R.layout.title_tab1_home, null);
        this.storeContainer = (FrameLayout) ButterKnife.findById(headerView, R.id.fl_storeContainer);
        this.storeContainer.setOnClickListener(this);
        addTopView(headerView);
        adjustEmptyMargin(headerView);

        // On KitKat and later, the status bar spacer is made visible, sized to the status bar
        // height and given the title bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = ButterKnife.findById(headerView, R.id.view_statusBarView);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, AppUtil.getStatusBarHeight(getActivity()));
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(getResources().getColor(R.color.home_title_bar_bg));
        }

        this.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadAll(0);
            }
        });
        this.imageOptions = DisplayOptionsFactory.getDefault();
        // The first load uses type 0, which always goes through a location request before the list
        // is fetched.
        this.reloadAll(0);
    }



    @Override
    public void onLocationReceived(LocationInfoBean bean) {
        // Stores the city first, then runs the load that loadPage deferred, so the request
        // includes the new city.
        this.city = bean.getCity();
        loadZeroSecKillList(this.pendingLoadType);
    }

    @Override
    protected View getHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.header_tab1_home, null);
        this.crowdFundingTitle = (TextView) ButterKnife.findById(headerView, R.id.tv_crowdFundingTitle);
        this.crowdFundingIcon = (ImageView) ButterKnife.findById(headerView, R.id.iv_crowdFundingIcon);

        this.bulletinView = (HomeBulletinView) ButterKnife.findById(headerView, R.id.cv_homeBulletinView);
        this.bannerView = (BannerView) ButterKnife.findById(headerView, R.id.cv_bannerView);
        ButterKnife.findById(headerView, R.id.tv_zeroSecKillHistory).setOnClickListener(this);
        return headerView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!AppUtil.isDoubleClick()) {
            // Ignores taps while the list is empty or holds only the placeholder row. The position
            // is shifted down by one to skip the header row, so a tap at position 3 opens adapter
            // item 2.
            if (this.adapter.getCount() != 0 && (this.adapter.getCount() != 1 || !((ZeroSecKillBean) this.adapter.getItem(0)).isShowEmptyView())) {
                ZeroSecKillBean bean = (ZeroSecKillBean) this.adapter.getItem(position - 1);
                this.startActivityWithBundle(ActZeroSecKillDetail.class, ActZeroSecKillDetail.createArguments(bean.getSktid()), false);
            }
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View itemView;

        // Only a ZeroSecKillItemView can be reused. A newly created view receives the shared image
        // options and date formatters once, here.
        if (convertView != null && convertView instanceof ZeroSecKillItemView) {
            itemView = convertView;
        } else {
            ZeroSecKillItemView itemView1 = new ZeroSecKillItemView(getActivity());
            itemView = itemView1;
            itemView1.setFormatters(this.imageOptions, this.hourMinuteFormat, this.monthDayFormat);
        }

        ZeroSecKillItemView itemView2 = (ZeroSecKillItemView) itemView;
        ZeroSecKillBean bean = (ZeroSecKillBean) this.adapter.getItem(position);
        itemView2.setData(bean);
        // The view is tagged with the item's sktid. The timers compare this tag in onTick, so a
        // recycled row now showing another item is not updated.
        itemView2.setTag(bean.getSktid());
        long sktid = bean.getSktid();
        long startSecondLeft = bean.getCountdown();
        // Rebinds the running timer for this item to whichever view now shows it, so ticks reach
        // the visible row.
        if (startSecondLeft > 0L && startSecondLeft <= TWO_HOURS_MS) {
            if (this.startCountdowns.containsKey(sktid)) {
                ((FmHomeTab1Home.StartCountdown) this.startCountdowns.get(sktid)).setItemView(itemView2);
            }
        } else if (startSecondLeft <= 0L && bean.getLeftsecond() > 0L && this.endCountdowns.containsKey(sktid)) {
            ((FmHomeTab1Home.EndCountdown) this.endCountdowns.get(sktid)).setItemView(itemView2);
        }

        return itemView2;
    }

    /**
     * Restarts bulletin polling, empties the list, then requests banners, crowdfunding, the list
     * page and the store switch. The type is passed through to loadPage.
     */
    private void reloadAll(int type) {
        this.bulletinView.startPolling();
        this.adapter.clearAndNotify();
        this.bannerView.loadBanners(1);
        this.loadCrowdFunding();
        this.loadPage(type);
        updateStoreSwitch();
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh view) {
        // The list is emptied here and again inside reloadAll.
        this.adapter.clearAndNotify();
        this.reloadAll(1);
    }

    /**
     * Load more always sends type 2, so an error moves the page back and no placeholder row
     * is added.
     */
    @Override
    protected void onLoadMore() {
        // The page number is advanced before the request, so loadZeroSecKillList sends the next
        // page. onError steps it back for type 2.
        this.adapter.nextPage();
        this.loadZeroSecKillList(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null checks allow for a pause before the header views have been created.
        if (this.bannerView != null) {
            this.bannerView.stopAutoPlay();
        }

        if (this.bulletinView != null) {
            this.bulletinView.stopPolling();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.bannerView != null) {
            this.bannerView.startAutoPlay();
        }

        // Polling resumes only on later resumes. The first run is started by reloadAll.
        if (this.bulletinView != null && !this.firstResume) {
            this.bulletinView.resumePolling();
        }

        if (this.firstResume) {
            this.firstResume = false;
        }

    }

    private void loadPage(int loadType) {
        // Refresh and load more go straight to the list once a city is known. Type 0, or any type
        // without a city, requests location and stores the type in pendingLoadType.
        if (loadType != 0 && !TextUtils.isEmpty(this.city)) {
            this.loadZeroSecKillList(loadType);
        } else {
            this.pendingLoadType = loadType;
            this.requestLocation(-1L, this);
        }

    }

    private void loadZeroSecKillList(final int loadType) {
        String data;
        // Without a city, the request leaves out the city field. JSONObject.quote escapes the city
        // into a valid JSON string.
        if (TextUtils.isEmpty(this.city)) {
            data = "{\"cmd\":\"ska_get_list\", \"history\":false,\"page\":" + this.adapter.getPage() + "}";
        } else {
            data = "{\"cmd\":\"ska_get_list\", \"city\":" + JSONObject.quote(this.city) + ",\"history\":false,\"page\":" + this.adapter.getPage() + "}";
        }

        CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", data, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                // Type 0 shows the content and disables load more. Type 1 reports the error and
                // stops the refresh spinner. Type 2 undoes the page increment from onLoadMore,
                // reports the error and resets the load-more footer.
                switch (loadType) {
                    case 0:
                        FmHomeTab1Home.this.showContent();
                        FmHomeTab1Home.this.setLoadMoreEnabled(false);
                        break;
                    case 1:
                        ErrorHandler.getInstance().handle(FmHomeTab1Home.this.getActivity(), error.type, error.message, "获取数据失败");
                        FmHomeTab1Home.this.stopRefresh();
                        break;
                    case 2:
                        FmHomeTab1Home.this.adapter.previousPage();
                        ErrorHandler.getInstance().handle(FmHomeTab1Home.this.getActivity(), error.type, error.message, "加载更多数据失败");
                        FmHomeTab1Home.this.resetLoadMoreState();
                }

            }

            @Override
            public void onSuccess(Object object, boolean fromCache) {
                // Both maps are null after onDestroy, so a late response is dropped.
                if (FmHomeTab1Home.this.startCountdowns == null || FmHomeTab1Home.this.endCountdowns == null) {
                    return;
                }
                // New items are appended to the adapter before their timers are set up.
                List<ZeroSecKillBean> list = ((SkaGetListRes) object).getDatas();
                if (list != null && list.size() > 0) {
                    FmHomeTab1Home.this.adapter.appendItems(list);
                    Iterator iterator = list.iterator();

                    while (iterator.hasNext()) {
                        ZeroSecKillBean bean = (ZeroSecKillBean) iterator.next();
                        long sktid = bean.getSktid();
                        long startSecondLeft = bean.getCountdown();
                        long endSecondLeft = bean.getLeftsecond();
                        // The server sends seconds and the timers take milliseconds. For example,
                        // a countdown of 600 becomes 600,000 ms.
                        startSecondLeft *= 1000L;
                        endSecondLeft *= 1000L;
                        FmHomeTab1Home.EndCountdown endCountDown;
                        FmHomeTab1Home.StartCountdown startCountDown;
                        // There are three cases. An item starting within two hours gets a
                        // StartCountdown. An item already started with end time left gets an
                        // EndCountdown. Any other item has its start timer stopped and removed.
                        // Items starting more than two hours away get no timer.
                        if (startSecondLeft > 0L && startSecondLeft <= TWO_HOURS_MS) {
                            if (FmHomeTab1Home.this.startCountdowns.containsKey(sktid)) {
                                startCountDown = (FmHomeTab1Home.StartCountdown) FmHomeTab1Home.this.startCountdowns.get(sktid);
                                startCountDown.stop();
                                FmHomeTab1Home.this.startCountdowns.remove(sktid);
                            }

                            // The timer ticks once per second for the remaining start time.
                            startCountDown = new FmHomeTab1Home.StartCountdown(startSecondLeft, 1000L, bean);
                            startCountDown.start();
                            FmHomeTab1Home.this.startCountdowns.put(sktid, startCountDown);
                        } else if (startSecondLeft <= 0L && endSecondLeft > 0L) {
                            if (FmHomeTab1Home.this.endCountdowns.containsKey(sktid)) {
                                endCountDown = (FmHomeTab1Home.EndCountdown) FmHomeTab1Home.this.endCountdowns.get(sktid);
                                endCountDown.stop();
                                FmHomeTab1Home.this.startCountdowns.remove(sktid);
                            }

                            endCountDown = new FmHomeTab1Home.EndCountdown(endSecondLeft, 1000L, bean);
                            endCountDown.start();
                            FmHomeTab1Home.this.endCountdowns.put(sktid, endCountDown);
                        } else if (FmHomeTab1Home.this.startCountdowns.containsKey(sktid)) {
                            startCountDown = (FmHomeTab1Home.StartCountdown) FmHomeTab1Home.this.startCountdowns.get(sktid);
                            startCountDown.stop();
                            FmHomeTab1Home.this.startCountdowns.remove(sktid);
                        }
                    }

                    // A page with fewer than 10 items is treated as the last one, so load more is
                    // turned off.
                    if (list.size() < 10) {
                        FmHomeTab1Home.this.setLoadMoreEnabled(false);
                    } else {
                        FmHomeTab1Home.this.setLoadMoreEnabled(true);
                    }

                    FmHomeTab1Home.this.setDefaultDivider();
                } else {
                    // On an empty result, a refresh clears the old rows. Types 0 and 1 then add a
                    // placeholder bean with sktid -1. Load more adds nothing, so the existing rows
                    // stay.
                    if (loadType == 1 && FmHomeTab1Home.this.adapter.getCount() > 0) {
                        FmHomeTab1Home.this.adapter.clearAndNotify();
                    }

                    if (loadType != 2) {
                        ZeroSecKillBean emptyView = new ZeroSecKillBean();
                        emptyView.setSktid(-1L);
                        FmHomeTab1Home.this.adapter.addItem(emptyView);
                    }

                    FmHomeTab1Home.this.removeDivider();
                    FmHomeTab1Home.this.setLoadMoreEnabled(false);
                }


                // Finishes the UI state for the load type, such as hiding the reload footer and
                // stopping the refresh spinner.
                switch (loadType) {
                    case 0:
                        FmHomeTab1Home.this.hideReload();
                        break;
                    case 1:
                        FmHomeTab1Home.this.stopRefresh();
                        FmHomeTab1Home.this.hideReload();
                        break;
                    case 2:
                        FmHomeTab1Home.this.resetLoadMoreState();
                }
            }
        }, SkaGetListRes.class);
    }



    private void loadCrowdFunding() {
        // Errors are ignored. Only the first returned item fills the crowdfunding header's icon
        // and title.
        CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", "{\"cmd\":\"cfa_get_list\", \"page\":-1}", "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
            }

            @Override
            public void onSuccess(Object object, boolean fromCache) {
                List<CrowdFundingInfoBean> list = ((CfaGetListRes) object).getDatas();
                if (list != null && list.size() > 0) {
                    CrowdFundingInfoBean bean = (CrowdFundingInfoBean) list.get(0);
                    ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(bean.getIcon()), FmHomeTab1Home.this.crowdFundingIcon, FmHomeTab1Home.this.imageOptions);
                    FmHomeTab1Home.this.crowdFundingTitle.setText(bean.getTitle());
                }

            }
        }, CfaGetListRes.class);
    }

    @Override
    public void onClick(View view) {
        if (!AppUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_zeroSecKillHistory:
                    this.startActivityWithFlag(ActZeroSecKillPastList.class, false);
                    break;
                case R.id.fl_storeContainer:
                    // The store query is sent only when LoginRouter reports that the user is
                    // logged in.
                    if (LoginRouter.startIfLoggedIn(this.getActivity())) {
                        this.openStore();
                    }
            }
        }

    }



    private void openStore() {
        CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", "{\"cmd\":\"store_query\"}", "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                ErrorHandler.getInstance().handle(FmHomeTab1Home.this.getActivity(), error.type, error.message, "请求失败");
            }

            @Override
            public void onSuccess(Object object, boolean fromCache) {
                BusinessStatusRes entity = (BusinessStatusRes) object;
                // A positive sid is saved to UserPrefs before routing.
                if (entity.getSid() > 0) {
                    UserPrefs.setBusinessId(entity.getSid());
                }

                // Routes by store state: 0 opens the agreement, 1 shows a disabled toast, 2 and 3
                // open registration with the sid, and 4 opens password validation when haspw is 2,
                // otherwise the store home. Any other state does nothing.
                switch (entity.getState()) {
                    case 0:
                        FmHomeTab1Home.this.startActivityWithFlag(ActBusinessAgreement.class, false);
                        break;
                    case 1:
                        AppUtil.makeToast("当前用户商家功能已禁用!");
                        break;
                    case 2:
                        FmHomeTab1Home.this.startActivityWithBundle(ActRegistBusiness.class, ActRegistBusiness.createArguments(true, entity.getSid()), false);
                        break;
                    case 3:
                        FmHomeTab1Home.this.startActivityWithBundle(ActRegistBusiness.class, ActRegistBusiness.createArguments(true, entity.getSid()), false);
                        break;
                    case 4:
                        if (entity.getHaspw() == 2) {
                            FmHomeTab1Home.this.startActivityWithFlag(ActBusinessPwdValidate.class, false);
                        } else {
                            FmHomeTab1Home.this.startActivityWithFlag(ActBusinessHome.class, false);
                        }
                    default:
                        break;
                }
            }
        }, BusinessStatusRes.class);
    }

    private void updateStoreSwitch() {
        CachedRequestDispatcher.getInstance().send("http://server.example:9012/v2/userapi", "{\"cmd\":\"user_get_switchs\"}", "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
            }

            @Override
            public void onSuccess(Object object, boolean fromCache) {
                // Parses the response from its string form. The store entry is VISIBLE (0) only
                // when store_on is 1, and GONE (8) otherwise. A missing field counts as 0.
                String json = object.toString();
                JSONObject jsonObj = null;

                try {
                    jsonObj = new JSONObject(json);
                    int storeOn = jsonObj.optInt("store_on", 0);
                    if (storeOn == 1) {
                        FmHomeTab1Home.this.storeContainer.setVisibility(0);
                    } else {
                        FmHomeTab1Home.this.storeContainer.setVisibility(8);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator iterator;
        Map.Entry entry;
        // Stops every timer so no more ticks or finishes touch destroyed views. The maps are then
        // set to null, which onSuccess checks.
        if (this.startCountdowns != null) {
            iterator = this.startCountdowns.entrySet().iterator();

            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                ((FmHomeTab1Home.StartCountdown) entry.getValue()).stop();
                entry.setValue(null);
            }

            this.startCountdowns.clear();
            this.startCountdowns = null;
        }

        if (this.endCountdowns != null) {
            iterator = this.endCountdowns.entrySet().iterator();

            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                ((EndCountdown) entry.getValue()).stop();
                entry.setValue(null);
            }

            this.endCountdowns.clear();
            this.endCountdowns = null;
        }

    }

    /**
     * Counts down to an item's end. Each tick writes the remaining seconds back to the bean's
     * leftsecond, so a view bound later shows the current value. When it finishes, it removes the
     * item from the list and from endCountdowns.
     */
    private class EndCountdown extends CustomCountDownTimer {
        private ZeroSecKillItemView itemView;
        private ZeroSecKillBean bean;

        public EndCountdown(long millisInFuture, long countDownInterval, ZeroSecKillBean bean) {
            super(millisInFuture, countDownInterval);
            this.bean = bean;
        }

        public void setItemView(ZeroSecKillItemView itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this.bean != null) {
                // Remaining milliseconds are floored to whole seconds. For example, 59,999 ms is
                // stored as 59, and anything under 1000 ms is stored as 0.
                long seconds = millisUntilFinished / 1000L;
                if (seconds <= 0L) {
                    this.bean.setLeftsecond(0L);
                } else {
                    this.bean.setLeftsecond(millisUntilFinished / 1000L);
                }
            }

            // Updates the view only while its tag still matches this bean's sktid, because the row
            // may have been recycled for another item.
            if (this.itemView != null && Long.parseLong(this.itemView.getTag().toString()) == this.bean.getSktid()) {
                this.itemView.updateSurplusTips(millisUntilFinished);
            }

        }

        @Override
        public void onFinish() {
            if (this.bean != null) {
                FmHomeTab1Home.this.adapter.removeItem(this.bean);
                FmHomeTab1Home.this.adapter.notifyDataSetChanged();
                FmHomeTab1Home.this.endCountdowns.remove(this.bean.getSktid());
            }
        }
    }

    /**
     * Counts down to an item's start, writing the remaining seconds to the bean's countdown on
     * each tick. When it finishes, it either removes the item or hands over to an EndCountdown.
     */
    private class StartCountdown extends CustomCountDownTimer {
        private ZeroSecKillItemView itemView;
        private ZeroSecKillBean bean;

        public StartCountdown(long millisInFuture, long countDownInterval, ZeroSecKillBean bean) {
            super(millisInFuture, countDownInterval);
            this.bean = bean;
        }

        public void setItemView(ZeroSecKillItemView itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Floors to whole seconds in the same way as EndCountdown, storing 0 when under one
            // second remains.
            long seconds = millisUntilFinished / 1000L;
            if (seconds <= 0L) {
                this.bean.setCountdown(0L);
            } else {
                this.bean.setCountdown(millisUntilFinished / 1000L);
            }

            if (this.itemView != null && Long.parseLong(this.itemView.getTag().toString()) == this.bean.getSktid()) {
                this.itemView.updateCountdown(millisUntilFinished);
            }

        }

        @Override
        public void onFinish() {
            // If the item has no end time left, it is removed. Otherwise, any existing end timer
            // for the sktid is stopped and a new one is built from leftsecond × 1000 ms. The new
            // timer inherits the bound view, starts, and this start timer is dropped from
            // startCountdowns.
            this.bean.setCountdown(0L);
            long sktid = this.bean.getSktid();
            long endSecondLeft = this.bean.getLeftsecond();
            endSecondLeft *= 1000L;
            FmHomeTab1Home.EndCountdown endCountDown;
            if (endSecondLeft <= 0L) {
                FmHomeTab1Home.this.adapter.removeItem(this.bean);
                FmHomeTab1Home.this.adapter.notifyDataSetChanged();
            } else {
                FmHomeTab1Home.this.adapter.notifyDataSetChanged();
                if (FmHomeTab1Home.this.endCountdowns.containsKey(sktid)) {
                    endCountDown = (FmHomeTab1Home.EndCountdown) FmHomeTab1Home.this.endCountdowns.get(sktid);
                    endCountDown.stop();
                    FmHomeTab1Home.this.startCountdowns.remove(sktid);
                }

                endCountDown = new FmHomeTab1Home.EndCountdown(endSecondLeft, 1000L, this.bean);
                if (this.itemView != null) {
                    endCountDown.setItemView(this.itemView);
                }

                endCountDown.start();
                FmHomeTab1Home.this.endCountdowns.put(sktid, endCountDown);
                FmHomeTab1Home.this.startCountdowns.remove(sktid);
            }

        }
    }
}
