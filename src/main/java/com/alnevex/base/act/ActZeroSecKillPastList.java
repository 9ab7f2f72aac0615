/*
 * Shows a paged list of entries fetched with history set to true for the user's city, each row
 * with image, title, store, price and start time, and opens a detail screen for a tapped row.
 * Loading waits for a location: initViews and the reload button request one, and
 * onLocationReceived stores the city and runs the first load. Refresh and load-more reuse loadPage
 * with modes 1 and 2, and the page number sent comes from the adapter counter that those handlers
 * reset or advance beforehand. The city field is read by every request, so later pages use the
 * city from the latest location fix.
 */
package com.alnevex.base.act;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import callback.LocationListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.http.entity.SkaGetListRes;
import com.alnevex.base.http.entity.ZeroSecKillBean;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActZeroSecKillPastList extends BaseListActivity<ZeroSecKillBean>
        implements AdapterView.OnItemClickListener, LocationListener {
    /**
     * One formatter reused for every row's start time, in the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    private DisplayImageOptions imageOptions;
    /**
     * Null until the first location arrives; loadPage is first called only after that.
     */
    private String city;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("历史秒杀");
        mListView.setOnItemClickListener(this);
        imageOptions = DisplayOptionsFactory.getDefault();
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload starts again from the location request rather than loading directly, so
                // the retry uses a fresh city.
                requestLocation(-1, ActZeroSecKillPastList.this);
            }
        });
        requestLocation(-1, this);
    }

    @Override
    public void onLocationReceived(LocationInfoBean bean) {
        // Each fix replaces the city and restarts in first-load mode, which closes the loading
        // view on success or shows the reload view on failure.
        city = bean.getCity();
        loadPage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks while the adapter holds no rows, so getItem is never called on an empty
        // list.
        if (adapter.getCount() != 0) {
            startActivityWithBundle(ActZeroSecKillDetail.class, ActZeroSecKillDetail.createArguments(adapter.getItem(position).getSktid()), false);
        }
    }

    private void loadPage(final int page) {
        String url = "http://app.example:9012/v2/userapi";
        StringBuilder jsonBuilder = new StringBuilder();
        // The city is inserted as a quoted string, and history is always true for this screen.
        jsonBuilder.append("{").append("\"cmd\":\"").append("ska_get_list")
                .append("\", \"city\":\"").append(city)
                .append("\",\"history\":true")
                .append(",\"page\":").append(adapter.getPage()).append("}");
        CachedRequestDispatcher.getInstance().send(url, jsonBuilder.toString(),
                "application/json",
                new CachingResponseHandler.ResponseCallback() {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        switch (page) {
                            case 0:
                                showReload();
                                setLoadMoreEnabled(false);
                                break;
                            case 1:
                                ErrorHandler.getInstance().handle(ActZeroSecKillPastList.this,
                                        error.type, error.message, "获取数据失败");
                                stopRefresh();
                                break;
                            case 2:
                                // Rolling back the counter that onLoadMore advanced makes the next
                                // load-more request the same page again.
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActZeroSecKillPastList.this,
                                        error.type, error.message, "加载更多数据失败");
                                finishLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCachedData) {
                        SkaGetListRes res = (SkaGetListRes) data;
                        List<ZeroSecKillBean> zeroSecKillBeans = res.getDatas();
                        if (zeroSecKillBeans != null && zeroSecKillBeans.size() > 0) {
                            adapter.setItems(res.getDatas());
                            // A short page ends paging: 7 rows switch load-more off, while 10 or
                            // more keep it on.
                            if (zeroSecKillBeans.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                        } else {
                            // An empty refresh clears old rows.
                            if (page == 1 && adapter.getCount() > 0) {
                                adapter.clearAndNotify();
                            }
                            setLoadMoreEnabled(false);
                        }
                        switch (page) {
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
                }, SkaGetListRes.class);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh l) {
        adapter.resetPage();
        loadPage(1);
    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadPage(2);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_zero_sec_kill, null);
            // These layout changes run once per inflated view: the plain time view is hidden and
            // the history start time shown, and both stay that way when the view is recycled.
            ViewFinder.findView(convertView, R.id.tv_time).setVisibility(View.GONE);
            ViewFinder.findView(convertView, R.id.tv_historyStartTime).setVisibility(View.VISIBLE);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has
            // to be turned on again afterwards.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.getPaint().setAntiAlias(true);
        }
        ImageView ivImage = (ImageView) ViewFinder.findView(convertView, R.id.iv_image);
        TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
        TextView tvHelpStore = (TextView) ViewFinder.findView(convertView, R.id.tv_help_store);
        TextView tvPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_price);
        TextView tvHistoryStartTime = (TextView) ViewFinder.findView(convertView, R.id.tv_historyStartTime);

        ZeroSecKillBean zeroSecKillBean = adapter.getItem(position);
        ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(zeroSecKillBean.getIcon()), ivImage, imageOptions);
        tvName.setText(zeroSecKillBean.getTitle());
        tvHelpStore.setText(zeroSecKillBean.getStorename());
        // The price is cast to int and then divided by 100 in integer arithmetic, so 1999 shows as
        // ￥19 and any remainder is dropped.
        tvPrice.setText(String.format("￥%d", (int) (zeroSecKillBean.getPrice()) / 100));
        // Start time is treated as seconds and multiplied by a long 1000 to give the milliseconds
        // Date expects, which also keeps the product from overflowing int.
        tvHistoryStartTime.setText(dateFormat.format(new Date(zeroSecKillBean.getStarttime() * 1000L)));
        return convertView;
    }
}
