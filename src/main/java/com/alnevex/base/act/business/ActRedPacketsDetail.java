/*
 * Shows one red packet's details in a list header and the users who received it as list rows. The
 * packet id comes from the rid extra, which newArguments builds. initViews first loads the packet
 * info with refresh and load-more off, and only when that succeeds does bindRedPacketInfo fill the
 * header, enable pull-to-refresh and request the first page of recipients. loadUserList serves
 * first load, refresh and load-more, and its argument chooses how success and failure update the
 * list state. Taps on the header's location and web-ad views and on recipient avatars all reach
 * onClick, which opens the map, web page or user record screen.
 */
package com.alnevex.base.act.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActUserRecordList;
import com.alnevex.base.act.ActWebView;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.business.RpGetUserInfoBean;
import com.alnevex.base.http.entity.business.StoreRedpaperGetInfoRes;
import com.alnevex.base.http.entity.business.StoreRedpaperGetUserListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.DrawableTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActRedPacketsDetail extends BaseListActivity<RpGetUserInfoBean> {

    // 红包ID
    private static final String EXTRA_RID = "rid";

    private TextView tvTitle; // 标题
    private TextView tvTotalPrice; // 总金额
    private TextView tvGetCount; // 领取情况
    private TextView tvSendTime; // 发送时间
    private TextView tvExpTime; // 过期时间
    private TextView tvSinglePrice; // 每个红包的平均价格
    private DrawableTextView tvLocation; // 投放位置
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getDefault();
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Both ids are read in initViews and used in the info request; loadUserList reads the business
     * id from UserPrefs again rather than using storeId.
     */
    private long storeId;
    private long redPacketId;
    /**
     * Null until the info request succeeds; until then onClick ignores web-ad and location taps.
     */
    private StoreRedpaperGetInfoRes redPacketInfo;

    /**
     * Finishes when the "rid" extra is missing; initViews then loads nothing without an id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // finish only marks the activity as finishing, so super.onCreate still runs afterwards.
        if (args == null || !args.containsKey(EXTRA_RID)) {
            AppUtil.makeToast("参数错误 101");
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Returning here also skips the getExtras call below, which would be null when no extras
        // were passed.
        if (isFinishing()) {
            return;
        }
        super.initViews();
        navigationBar.setTitle("红包详情");
        storeId = UserPrefs.getBusinessId();
        redPacketId = getIntent().getExtras().getLong(EXTRA_RID);
        showLoadingView();
        // Both list gestures stay off until the header info arrives; bindRedPacketInfo turns
        // refresh back on, and a full page of recipients turns load-more on.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        loadRedPacketInfo();
        // Until the info loads, the reload view retries the info request; bindRedPacketInfo later
        // replaces this listener with one that reloads recipients.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRedPacketInfo();
            }
        });
    }

    @Override
    protected View getHeaderView() {
        View header = View.inflate(this, R.layout.header_rp_detail, null);
        tvTitle = ButterKnife.findById(header, R.id.tv_title);
        tvTotalPrice = ButterKnife.findById(header, R.id.tv_totalPrice);
        tvGetCount = ButterKnife.findById(header, R.id.tv_get);
        tvSendTime = ButterKnife.findById(header, R.id.tv_sendTime);
        tvExpTime = ButterKnife.findById(header, R.id.tv_expTime);
        tvLocation = ButterKnife.findById(header, R.id.tv_location);
        tvSinglePrice = ButterKnife.findById(header, R.id.tv_singlePrice);

        // The activity itself listens to these two header views, so their taps arrive in onClick
        // by id.
        ButterKnife.findById(header, R.id.fl_locationContainer).setOnClickListener(this);
        ButterKnife.findById(header, R.id.tv_webad).setOnClickListener(this);
        return header;
    }

    private void loadRedPacketInfo() {
        // The request body is built by string concatenation; both values are longs, so no quoting
        // is needed.
        String json = "{\"cmd\":\"store_redpaper_get_info\",\"sid\":"
                + storeId + ", \"rid\": " + redPacketId + "}";
        CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", json,
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        // Any failure of the info request shows the reload view, whose listener
                        // retries this method.
                        ActRedPacketsDetail.this.showReload();
                    }

                    @Override
                    public void onSuccess(Object res, boolean dataFromCache) {
                        redPacketInfo = (StoreRedpaperGetInfoRes) res;
                        ActRedPacketsDetail.this.bindRedPacketInfo(redPacketInfo);
                    }
                }, StoreRedpaperGetInfoRes.class);
    }

    private void bindRedPacketInfo(StoreRedpaperGetInfoRes res) {
        tvTitle.setText(res.getTitle());
        long totalPrice = res.getN_money();
        tvTotalPrice.setText(AppUtil.formatMoney(totalPrice));
        tvGetCount.setText(String.format("%d/%d",
                res.getN_get(), res.getN_num()));
        // Server times are in seconds, so they are multiplied by 1000 into milliseconds before
        // formatting; the L suffix keeps the product in long arithmetic.
        tvSendTime.setText(dateFormat.format(new Date(res.getCreatetime() * 1000L)));
        tvExpTime.setText(dateFormat.format(new Date(res.getVtime() * 1000L)));
        // Average per packet is the total divided by 100 and then by the packet count; for
        // example, a total of 1000 over 4 packets shows 2.50.
        tvSinglePrice.setText(String.format("%.2f",
                (totalPrice / 100d) / res.getN_num()));
        String area = res.getAddress();
        if (!TextUtils.isEmpty(area)) {
            tvLocation.setText(area);
        }
        showContent();
        setRefreshEnabled(true);
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserList(0);
            }
        });
        // The first recipient page is requested in mode 0, so its result either shows the content
        // or the reload view.
        loadUserList(0);
    }

    // errorType: 0 首次加载，1 下拉刷新，2 加载更多
    private void loadUserList(final int errorType) {
        // The page number comes from the adapter, which onRefresh resets and onLoadMore advances
        // before calling here.
        String json = "{\"cmd\":\"store_redpaper_get_user_list\",\"sid\":"
                + UserPrefs.getBusinessId() + ", \"rid\": " + redPacketId
                + ", \"page\": " + adapter.getPage() + "}";
        CachedRequestDispatcher.getInstance().send("http://api.service.example:9012/v2/userapi", json,
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        switch (errorType) {
                            case 0:
                                showReload();
                                setLoadMoreEnabled(false);
                                break;
                            case 2:
                                // A failed load-more steps the adapter back to the page it
                                // advanced from, so the next attempt asks for the same page again.
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActRedPacketsDetail.this,
                                        error.type, error.message, "加载更多数据失败");
                                finishLoadMore();
                                break;
                            case 1:
                                ErrorHandler.getInstance().handle(ActRedPacketsDetail.this,
                                        error.type, error.message, "获取数据失败");
                                stopRefresh();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object res, boolean dataFromCache) {
                        StoreRedpaperGetUserListRes getUserListRes = (StoreRedpaperGetUserListRes) res;
                        List<RpGetUserInfoBean> beans = getUserListRes.getDatas();
                        if (beans != null && beans.size() > 0) {
                            adapter.setItems(beans);
                            // Fewer than 10 rows is treated as the last page, so load-more is
                            // disabled; for example, 7 rows turns it off and 10 keeps it on.
                            if (beans.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                        } else {
                            // An empty refresh result empties a list that still holds rows, so old
                            // recipients do not stay on screen.
                            if (errorType == 1
                                    && adapter.getCount() > 0) {
                                adapter.clearAndNotify();
                            }
                            setLoadMoreEnabled(false);
                        }
                        switch (errorType) {
                            case 0:
                                showContent();
                                break;
                            case 2:
                                finishLoadMore();
                                break;
                            case 1:
                                stopRefresh();
                                showContent();
                                break;
                            default:
                                break;
                        }
                    }
                }, StoreRedpaperGetUserListRes.class);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh pullToRefreshLayout) {
        adapter.resetPage();
        loadUserList(1);
    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadUserList(2);
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.item_rp_detail_rec_user, null);
            // The avatar's click listener is attached only when a row view is first inflated;
            // recycled rows keep it, and only the tag below changes per position.
            ViewFinder.findView(contentView, R.id.iv_pic).setOnClickListener(this);
        }
        ImageView imgv = ViewFinder.findView(contentView, R.id.iv_pic);
        TextView tvName = ViewFinder.findView(contentView, R.id.tv_name);
        TextView tvRecTime = ViewFinder.findView(contentView, R.id.tv_recTime);
        RpGetUserInfoBean user = adapter.getItem(position);
        tvName.setText(user.getNickname());
        tvRecTime.setText(dateTimeFormat.format(new Date(user.getGtime() * 1000L)));
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(user.getIcon()), imgv, imageOptions);
        // The tag carries the row's user id to onClick, which turns it into an Integer with
        // Integer.valueOf after toString.
        imgv.setTag(user.getUid());
        return contentView;
    }

    public static Bundle newArguments(long rid) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_RID, rid);
        return args;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_pic: { // 点击头像跳转用户领取记录页面
                // A row whose tag is null opens nothing.
                Object uid = v.getTag();
                if (uid != null) {
                    startActivityWithBundle(ActUserRecordList.class,
                            ActUserRecordList.buildUidArgs(Integer.valueOf(uid.toString())), false);
                }
            }
            break;
            case R.id.tv_webad: {
                if (redPacketInfo != null) {
                    startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(
                            redPacketInfo.getWebad(), null), false);
                }
            }
            break;
            case R.id.fl_locationContainer: {
                // 跳转到地图，显示投放区域
                if (redPacketInfo != null) {
                    List<Double> loc = redPacketInfo.getLoc();
                    // Fewer than two coordinates leaves the method without opening the map;
                    // otherwise element 1 is passed before element 0, together with the radius.
                    if (loc == null || loc.size() < 2) {
                        return;
                    }
                    startActivityWithBundle(ActLocationMap.class, ActLocationMap.buildShowBundleWithRadius(
                            loc.get(1), loc.get(0), redPacketInfo.getRadius()), false);
                }
            }
            break;
            default:
                break;
        }
    }
}
