/*
 * Shows a paged list of live auctions for the user's city, with ticking countdowns on auctions
 * that end soon. Every load carries a mode: 0 for the first load, 1 for pull-to-refresh and 2 for
 * load-more, and the mode decides which loading UI is closed when the request ends. Mode 0, or any
 * load made before a city is known, first requests a location; onLocationReceived then loads with
 * the parked pendingMode. The timers map, keyed by auction id, holds at most one countdown per
 * auction, and each timer updates its bean and the row view it was last bound to while that row
 * still shows the same auction.
 */
package com.alnevex.base.act;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.OnClick;

import callback.LocationListener;

import cn.iwgang.countdownview.CustomCountDownTimer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.AuctionBean;
import com.alnevex.base.http.entity.AuctionListRes;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.view.AuctionItemView;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActAuctionList extends BaseListActivity<AuctionBean> implements AdapterView.OnItemClickListener, LocationListener {
    // 只对两小时内结束的拍卖启动倒计时
    private static final long MAX_TIMER_MILLIS = 2 * 60 * 60 * 1000;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH时mm分", Locale.getDefault());
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private DisplayImageOptions imageOptions;
    private String city;
    /**
     * Mode to run once the location callback arrives; refreshAuctions sets it before it asks for a
     * location.
     */
    private int pendingMode = 0;
    /**
     * Countdown timers by auction id; onDestroy stops them and sets the map to null, which
     * onSuccess checks so that late responses are ignored.
     */
    private Map<Long, AuctionCountDownTimer> timers;
    /**
     * Set when the user opens an auction whose countdown is zero or less, so that returning to the
     * list reloads it.
     */
    private boolean refreshOnResume;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("即时拍卖");
        navigationBar.setRightText("历史");

        imageOptions = DisplayOptionsFactory.getDefault();
        timers = new HashMap<>();

        mListView.setOnItemClickListener(this);
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAuctions(0);
            }
        });
        refreshAuctions(0);
    }

    /**
     * Mode 0 always asks for the location again; modes 1 and 2 reuse the stored city unless none
     * has arrived yet, in which case the mode waits in pendingMode.
     */
    private void refreshAuctions(int mode) {
        if (mode == 0 || TextUtils.isEmpty(city)) {
            this.pendingMode = mode;
            // The activity itself is the listener, so the result comes back through
            // onLocationReceived.
            requestLocation(-1, this);
        } else {
            loadAuctions(mode);
        }
    }

    /**
     * Counts down one auction. Each tick stores the remaining whole seconds on the bean so a
     * rebound row shows the current value. It pushes the milliseconds to the row only if the row's
     * tag still holds this auction's id.
     */
    private class AuctionCountDownTimer extends CustomCountDownTimer {
        private AuctionBean bean;
        private AuctionItemView itemView;

        public AuctionCountDownTimer(long millisInFuture, long interval, AuctionBean bean) {
            super(millisInFuture, interval);
            this.bean = bean;
        }

        /**
         * Called from getItemView on every bind; a recycled row can later show another auction,
         * which the tag check in onTick guards against.
         */
        public void bindItemView(AuctionItemView view) {
            itemView = view;
        }

        @Override
        public void onTick(long leftMilliSeconds) {
            // Integer division drops the fraction, so 999 ms left is stored as 0 seconds.
            long leftSeconds = leftMilliSeconds / 1000;
            if (leftSeconds <= 0) {
                // 拍卖结束
                bean.setCountdown(0);
            } else {
                // 计时中
                bean.setCountdown(leftSeconds);
            }
            // The tag is the auction id set in getItemView, parsed back from its string form; a
            // mismatch means the row now shows a different auction.
            if (itemView != null && Long.valueOf(itemView.getTag().toString()) == bean.getAucid()) {
                itemView.updateCountdown(leftMilliSeconds);
            }
        }

        @Override
        public void onFinish() {
            long aucId = bean.getAucid();
            // If the bean's remaining seconds are zero or less, the auction is dropped from the
            // list; otherwise the list is redrawn and this timer's map entry is removed.
            if (bean.getLeftsecond() * 1000L <= 0) {
                // 拍卖结束
                adapter.removeItem(bean);
                adapter.notifyDataSetChanged();
            } else {
                // 计时结束后，刷新界面
                adapter.notifyDataSetChanged();
                timers.remove(aucId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // The flag is cleared before refreshing, so one return triggers exactly one reload.
            refreshOnResume = false;
            startRefresh();
        }
    }

    @Override
    protected View getItemView(int pos, View v, ViewGroup p) {
        AuctionItemView view;
        // The recycled view is reused only when it is an AuctionItemView; a new one gets the
        // shared image options and formatters once, at creation.
        if (v != null && v instanceof AuctionItemView) {
            view = (AuctionItemView) v;
        } else {
            view = new AuctionItemView(this);
            view.setFormatters(imageOptions, timeFormat, dayFormat);
        }
        AuctionBean auction = adapter.getItem(pos);
        view.bindAuction(auction);
        // The tag lets a timer tell whether this view still shows its auction.
        view.setTag(auction.getAucid());
        long aucId = auction.getAucid();
        long leftTime = auction.getCountdown();
        // Only an auction that already has a timer gets this view attached; timers are created in
        // onSuccess, not here.
        if (leftTime > 0 && leftTime <= MAX_TIMER_MILLIS && timers.containsKey(aucId)) {
            timers.get(aucId).bindItemView(view);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int p, long id) {
        if (adapter.getCount() == 0) {
            return;
        }
        AuctionBean auction = adapter.getItem(p);
        // The countdown is in seconds; zero or less marks the auction as ended, so the list
        // reloads when the user comes back.
        if (auction.getCountdown() * 1000L <= 0) {
            refreshOnResume = true;
        } else {
            refreshOnResume = false;
        }
        startActivityWithBundle(ActAuctionDetail.class, ActAuctionDetail.buildArguments(auction.getAucid()), false);
    }

    @Override
    public void onLocationReceived(LocationInfoBean bean) {
        // Stores the city for later loads, then runs the load that refreshAuctions deferred.
        city = bean.getCity();
        loadAuctions(pendingMode);
    }

    @Override
    @OnClick({R.id.layout_right})
    public void onClick(View v) {
        // The base class handles its own clicks first; here only the right-hand navigation item is
        // handled, and it opens the history screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_right:
                startActivityWithFlag(ActAuctionHistory.class, false);
                break;
        }
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh p) {
        // Refresh starts again from the first page and may pass through a location request before
        // loading.
        adapter.resetPage();
        refreshAuctions(1);
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request; on failure onError steps it back with
        // previousPage, so the next load-more asks for the same page.
        adapter.nextPage();
        loadAuctions(2);
    }

    private void loadAuctions(final int mode) {
        // The JSON body carries the adapter's current page and the city from the last location
        // callback.
        String param = "{\"cmd\":\"auc_get_list\",\"history\":false,\"page\":" + adapter.getPage() + ",\"city\":\""
                + city + "\"}";
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", param, "application/json", new CachingResponseHandler.ResponseCallback() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError err) {
                // Each mode closes its own loading UI: the first load shows the reload view,
                // refresh reports the error and stops the spinner, and load-more rolls back the
                // page it advanced.
                switch (mode) {
                    case 0:
                        showReload();
                        setLoadMoreEnabled(false);
                        break;
                    case 1:
                        ErrorHandler.getInstance().handle(ActAuctionList.this, err.type, err.message, "获取数据失败");
                        stopRefresh();
                        break;
                    case 2:
                        adapter.previousPage();
                        ErrorHandler.getInstance().handle(ActAuctionList.this, err.type, err.message, "加载更多数据失败");
                        finishLoadMore();
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj, boolean cache) {
                // A response that arrives after onDestroy finds timers null and returns, so no
                // timer starts on a finished screen.
                if (isFinishing() || timers == null) {
                    return;
                }
                if (adapter.getPage() == 1) {
                    // 第一页，设置可以分页
                    setLoadMoreEnabled(true);
                }
                List<AuctionBean> items = ((AuctionListRes) obj).getDatas();
                if (items != null && items.size() > 0) {
                    adapter.setItems(items);

                    // 启动计时器
                    for (AuctionBean auction : items) {
                        long aucId = auction.getAucid();
                        // For example, a countdown of 5400 seconds gives 5,400,000 ms, which is
                        // under the limit, so a one-second timer starts; 9000 seconds gives
                        // 9,000,000 ms, and any existing timer is stopped instead.
                        long leftTime = auction.getCountdown() * 1000L;
                        if (leftTime > 0 && leftTime <= MAX_TIMER_MILLIS) {
                            // 开始计时
                            if (timers.containsKey(aucId)) {
                                timers.get(aucId).stop();
                                timers.remove(aucId);
                            }
                            AuctionCountDownTimer timer = new AuctionCountDownTimer(leftTime, 1000, auction);
                            timer.start();
                            timers.put(aucId, timer);
                        } else {
                            // 停止计时
                            if (timers.containsKey(aucId)) {
                                timers.get(aucId).stop();
                                timers.remove(aucId);
                            }
                        }
                    }
                    // Fewer than 10 items is read as the last page and turns load-more off; a full
                    // page of 10 keeps it on.
                    if (items.size() < 10) {
                        // 已经全部加载完毕
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                } else {
                    // An empty refresh clears rows still shown from before; an empty load-more
                    // leaves them.
                    if (mode == 1 && adapter.getCount() > 0) {
                        adapter.clearAndNotify();
                    }
                    // 已经全部加载完毕
                    setLoadMoreEnabled(false);
                }
                // The loading UI for the mode is closed only after the list data and load-more
                // state are settled.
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
                }
            }
        }, AuctionListRes.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timers != null && timers.size() > 0) {
            // Every timer is stopped so that no tick touches the adapter after destruction; the
            // null map is what onSuccess checks.
            for (Map.Entry<Long, AuctionCountDownTimer> ent : timers.entrySet()) {
                ent.getValue().stop();
                ent.setValue(null);
            }
            timers.clear();
            timers = null;
        }
    }
}
