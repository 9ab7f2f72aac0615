/*
 * Shows the current business's red packets as a list, fetched from the user API with the business
 * id and the adapter's current page. initViews starts the first load (mode 0), pull-to-refresh
 * resets the page and loads with mode 1, and load-more advances the page and loads with mode 2.
 * One shared callback uses the mode to decide which state to unwind: the reload view, the refresh
 * spinner or the load-more footer. Tapping a row opens its detail screen by rid, and the
 * right-hand button opens the send screen, whose OK result starts a refresh.
 */
package com.alnevex.base.act.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.config.UserPrefs;

import app.util.AppUtil;
import app.util.ErrorHandler;

import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.RedPackageListRes;
import com.alnevex.base.http.entity.RedPacketsBean;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 红包管理
 */
public class ActRedPacketsList extends BaseListActivity<RedPacketsBean> {

    /**
     * Request code that onActivityResult matches to tell the send-packet screen's result apart
     * from others.
     */
    private final int REQUEST_ADD_RED_PACKET = 1001;

    /**
     * Non-ASCII characters in the pattern are literals, so each output is the label text followed
     * by the year, month and day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("截止日期yyyy年MM月dd日", Locale.getDefault());

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("红包管理");
        navigationBar.setRightText("发红包");

        // Load-more stays off until a successful page holds 10 or more items.
        setLoadMoreEnabled(false);
        loadRedPackets(0);
        // The reload view, shown after a failed first load, repeats the first-load request in mode
        // 0.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRedPackets(0);
            }
        });


        setDividerDp(12.0F);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the adapter holds no items.
                if (adapter.getCount() == 0) {
                    return;
                }
                RedPacketsBean data = adapter.getItem(position);
                startActivityWithBundle(ActRedPacketsDetail.class,
                        ActRedPacketsDetail.newArguments(data.getRid()), false);
            }
        });
    }

    // mode: 0 = first load, 1 = pull to refresh, 2 = load more
    private void loadRedPackets(final int mode) {
        // The page comes from the adapter: onRefresh resets it and onLoadMore advances it before
        // calling here.
        String json = "{\"cmd\":\"store_redpaper_get_list\",\"sid\":"+ UserPrefs.getBusinessId() +
                ", \"page\": "+ adapter.getPage() +"}";

        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", json,
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        // Each mode undoes its own UI state. A failed load-more also steps the
                        // page back, so the next attempt requests the same page again.
                        switch (mode) {
                            case 0:
                                showReload();
                                setLoadMoreEnabled(false);
                                break;
                            case 1:
                                ErrorHandler.getInstance().handle(ActRedPacketsList.this, error.type, error.message,
                                        "获取数据失败");
                                stopRefresh();
                                break;
                            case 2:
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActRedPacketsList.this, error.type, error.message,
                                        "加载更多数据失败");
                                finishLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data, boolean isFromCache) {
                        List<RedPacketsBean> datas = ((RedPackageListRes) data).getDatas();
                        // A full page enables load-more and a short one is taken as the last page;
                        // e.g. 10 items enable it and 7 disable it.
                        if(datas != null && datas.size() > 0) {
                            adapter.setItems(datas);
                            if(datas.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                        } else {
                            // An empty refresh clears rows left from before, so old packets don't
                            // stay on screen.
                            if(mode == 1 && adapter.getCount() > 0) {
                                adapter.clearAndNotify();
                            }
                            setLoadMoreEnabled(false);
                        }

                        switch (mode) {
                            case 0:
                                showContent();
                                break;
                            case 1:
                                stopRefresh();
                                showContent();
                                break;
                            case 2:
                                finishLoadMore();
                                break;
                        }

                    }
                }, RedPackageListRes.class);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView, and ViewFinder.findView looks up each child by
            // id on every call.
            convertView = LayoutInflater.from(this).inflate(
                    R.layout.item_red_packets_manage, null);
        }

        TextView txtTitle = (TextView) ViewFinder.findView(convertView, R.id.tv_title);
        TextView txtTotalPrice = (TextView) ViewFinder.findView(convertView, R.id.tv_totalPrice);
        TextView txtGetRedNum = (TextView) ViewFinder.findView(convertView, R.id.tv_get_red_num);
        TextView txtExpiredDate = (TextView) ViewFinder.findView(convertView, R.id.tv_createTime);
        View vTop = ViewFinder.findView(convertView, R.id.rl_topContainer);
        ImageView ivGold = (ImageView) ViewFinder.findView(convertView, R.id.iv_goldFlag);


        RedPacketsBean redPackets = adapter.getItem(position);
        txtTitle.setText(redPackets.getTitle());
        txtTotalPrice.setText(String.format("总金额%s元",  AppUtil.formatMoney(redPackets.getN_money())));
        txtGetRedNum.setText(String.format("总个数 %d 个   已领取 %d 个", redPackets.getN_num(), redPackets.getN_get()));

        // vtime is multiplied by 1000 to give the milliseconds Date expects, e.g. 1500000000
        // becomes 1500000000000; the L suffix makes the multiplication long.
        txtExpiredDate.setText(dateFormat.format(new Date(redPackets.getVtime() * 1000L)));

        // State 2 uses the colored top and gold icon, and state 3 the gray versions. Other states
        // leave whatever background and icon the reused row last had.
        switch (redPackets.getState()) {
            case 2:
                vTop.setBackgroundResource(R.drawable.item_red_packets_list_top);
                ivGold.setImageResource(R.drawable.iv_gold);
                break;
            case 3:
                vTop.setBackgroundResource(R.drawable.item_red_packets_list_top_gray);
                ivGold.setImageResource(R.drawable.iv_gold_gray);
                break;
        }

        return convertView;
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh view) {
        // Resetting the page before loading makes the refresh request fetch the first page.
        adapter.resetPage();
        loadRedPackets(1);
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request; onError in mode 2 moves it back if the load
        // fails.
        adapter.nextPage();
        loadRedPackets(2);
    }

    @OnClick(R.id.layout_right)
    @Override
    public void onClick(View v) {
        // super.onClick runs first; after that only layout_right is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_right:
                startActivityForResultByClass(ActSendRedPackets.class, REQUEST_ADD_RED_PACKET);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the send screen starts a refresh, so a new packet can appear in
        // the list.
        if(requestCode == REQUEST_ADD_RED_PACKET && resultCode == RESULT_OK) {
            startRefresh();
        }
    }
}
