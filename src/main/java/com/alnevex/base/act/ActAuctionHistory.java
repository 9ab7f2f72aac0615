/*
 * Lists past auctions for the user's current city page by page, and opens an auction's detail on
 * tap. Every initial load or refresh goes through reload. reload asks for a location first on an
 * initial load or when no city is known, keeping the load type in mLoadType so that
 * onLocationReceived can go on to loadAuctions. Load-more calls loadAuctions directly. The load
 * type (0 initial, 1 refresh, 2 load more) decides how success and failure end the matching UI
 * state, and a failed page load steps the adapter's page back.
 */
package com.alnevex.base.act;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import callback.LocationListener;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.AuctionBean;
import com.alnevex.base.http.entity.AuctionListRes;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.view.AuctionItemView;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActAuctionHistory extends BaseListActivity<AuctionBean> implements AdapterView.OnItemClickListener, LocationListener {

    /**
     * Filled by onLocationReceived; reload treats an empty value as needing a new location.
     */
    private String mCity;
    private DisplayImageOptions mConfig;
    /**
     * These formatters are shared by every AuctionItemView created in getItemView.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH时mm分", Locale.getDefault());
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private SimpleDateFormat mFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    // 0: normal load, 1: refresh, 2: load more
    private int mLoadType = 0;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("拍卖历史");
        mConfig = DisplayOptionsFactory.getDefault();
        mListView.setOnItemClickListener(this);
        // The right action always locates again, as a type 0 load.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(0);
            }
        });
        reload(0);
    }

    private void loadAuctions(final int loadType) {
        // The page number is read from the adapter, so callers move the page first: onRefresh
        // resets it and onLoadMore advances it.
        String json = "{\"cmd\":\"auc_get_list\",\"history\":true,\"page\":" + adapter.getPage() + ",\"city\":\"" + mCity + "\"}";
        CachedRequestDispatcher.getInstance()
                .send("http://app.example:9012/v2/userapi", json, "application/json",
                        new CachingResponseHandler.ResponseCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onError(CachingResponseHandler.ResponseError error) {
                                switch (loadType) {
                                    case 0:
                                        resetLoadMoreState();
                                        setLoadMoreEnabled(false);
                                        ErrorHandler.getInstance().handle(ActAuctionHistory.this, error.type, error.message, "获取数据失败");
                                        showContent();
                                        break;
                                    case 1:
                                        ErrorHandler.getInstance().handle(ActAuctionHistory.this, error.type, error.message, "获取数据失败");
                                        stopRefresh();
                                        break;
                                    case 2:
                                        // Undoes the nextPage from onLoadMore, so a retry asks for
                                        // the same page again.
                                        adapter.previousPage();
                                        ErrorHandler.getInstance().handle(ActAuctionHistory.this, error.type, error.message, "加载更多数据失败");
                                        finishLoadMore();
                                        break;
                                }
                            }

                            @Override
                            public void onSuccess(Object result, boolean isCachedData) {
                                if (adapter.getPage() == 1) {
                                    setLoadMoreEnabled(true);
                                }
                                List<AuctionBean> auctionList = ((AuctionListRes) result).getDatas();
                                if (auctionList != null && auctionList.size() > 0) {
                                    adapter.setItems(auctionList);
                                    // A page with fewer than 10 items is treated as the last one,
                                    // e.g. 7 items turn load-more off while 10 keep it on.
                                    if (auctionList.size() < 10) {
                                        setLoadMoreEnabled(false);
                                    } else {
                                        setLoadMoreEnabled(true);
                                    }
                                } else {
                                    // An empty refresh result clears the auctions still shown from
                                    // before instead of keeping them.
                                    if (loadType == 1 && adapter.getCount() > 0) {
                                        adapter.clearAndNotify();
                                    }
                                    setLoadMoreEnabled(false);
                                }
                                switch (loadType) {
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
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {
        adapter.resetPage();
        reload(1);
    }

    private void reload(final int loadType) {
        // Initial loads always locate again; a refresh locates only while no city is known, and
        // mLoadType carries its type across the location callback.
        if (loadType == 0 || TextUtils.isEmpty(mCity)) {
            mLoadType = loadType;
            requestLocation(-1L, this);
        } else {
            loadAuctions(loadType);
        }
    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadAuctions(2);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        AuctionItemView itemView;
        // A view is reused only when it is an AuctionItemView; the formatters are set once, when a
        // new view is created.
        if (convertView == null || !(convertView instanceof AuctionItemView)) {
            itemView = new AuctionItemView(this);
            itemView.setFormatters(mConfig, mTimeFormat, mDateFormat);
            itemView.setHistorySdf(mFullDateFormat);
        } else {
            itemView = (AuctionItemView) convertView;
        }
        itemView.bindHistory(adapter.getItem(position));
        return itemView;
    }

    @Override
    public void onLocationReceived(LocationInfoBean bean) {
        mCity = bean.getCity();
        // Continues the pending load with the type that reload stored.
        loadAuctions(mLoadType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against calling getItem on an empty adapter.
        if (adapter.getCount() != 0) {
            startActivityWithBundle(ActAuctionDetail.class, ActAuctionDetail.buildArguments(adapter.getItem(position).getAucid()), false);
        }
    }
}
