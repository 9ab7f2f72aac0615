/*
 * Shows a paged list of rows, each with avatar, nickname, IP and an info line, for one item whose
 * long id arrives in the launch bundle under the key that buildArgs writes. initViews reads that
 * id and starts the first load, and swipe refresh and load-more go through the same loadPage,
 * which posts a JSON command and hands the rows to the shared list adapter. The int passed to
 * loadPage is a mode, not a page number: 0 is the first load, 1 a refresh and 2 a load-more, and
 * it picks which view or spinner to close. The page number sent comes from the adapter's counter,
 * which onRefresh resets and onLoadMore advances before calling loadPage.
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

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.SkaGetLuckyListRes;
import com.alnevex.base.http.entity.ZskLuckInfo;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.util.List;

public class ActZeroSecKillLuckyList extends BaseListActivity<ZskLuckInfo> {

    /**
     * Avatar display options, reused by every row bind.
     */
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getAvatarOptions();

    /**
     * Sent as "sktid" in every request; set only in initViews from the launch bundle.
     */
    private long sktId;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("幸运名单");
        Bundle bundle = getIntent().getExtras();
        // Without the id the activity closes instead of loading, since every request needs it.
        if (bundle != null && bundle.containsKey("sktid")) {
            sktId = bundle.getLong("sktid");
            loadPage(0);
        } else {
            finish();
        }
        // Reload from the error view repeats the first-load mode, so success switches back to the
        // content view.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(0);
            }
        });
    }

    private void loadPage(final int page) {
        String url = "http://app.example:9012/v2/userapi";
        StringBuilder jsonBuilder = new StringBuilder();
        // The page field is read from the adapter when the request is built, so callers must move
        // the adapter counter first, as onRefresh and onLoadMore do.
        jsonBuilder.append("{").append("\"cmd\":\"").append("ska_get_lucky_list")
                .append("\", \"sktid\":").append(sktId)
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
                                ErrorHandler.getInstance().handle(ActZeroSecKillLuckyList.this,
                                        error.type, error.message, "获取往期数据失败");
                                stopRefresh();
                                break;
                            case 2:
                                // Rolling back the counter that onLoadMore advanced makes the next
                                // load-more ask for the same page again instead of skipping it.
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActZeroSecKillLuckyList.this,
                                        error.type, error.message, "加载更多数据失败");
                                finishLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCachedData) {
                        if (adapter.getPage() == 1) {
                            setLoadMoreEnabled(true);
                        }
                        List<ZskLuckInfo> zskLuckInfos = ((SkaGetLuckyListRes) data).getDatas();
                        if (zskLuckInfos != null && zskLuckInfos.size() > 0) {
                            adapter.setItems(zskLuckInfos);
                            // A short page is taken as the last one: for example, 7 rows turn
                            // load-more off, while 10 or more leave it on for another page.
                            if (zskLuckInfos.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                        } else {
                            // An empty refresh clears the old rows so the list is not left stale.
                            if (page == 1 && adapter.getCount() > 0) {
                                adapter.clearAndNotify();
                            }
                            setLoadMoreEnabled(false);
                        }
                        // The mode's view or spinner is closed only after the rows are handled, so
                        // the list is filled before content shows or the spinner stops.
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
                }, SkaGetLuckyListRes.class);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh l) {
        // Resetting first makes the request that follows ask for the first page.
        adapter.resetPage();
        loadPage(1);
    }

    @Override
    protected void onLoadMore() {
        // Advancing first makes the request ask for the next page; onError undoes this if the load
        // fails.
        adapter.nextPage();
        loadPage(2);
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given; ViewFinder then looks up the
        // child views on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_zsk_lucky_list, null);
        }
        ImageView ivHead = (ImageView) ViewFinder.findView(convertView, R.id.iv_head);
        TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
        TextView tvIp = (TextView) ViewFinder.findView(convertView, R.id.tv_ip);
        TextView tvLuckInfo = (TextView) ViewFinder.findView(convertView, R.id.tv_lucky_info);

        final ZskLuckInfo zskLuckInfo = adapter.getItem(position);
        ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(zskLuckInfo.getIcon()), ivHead, imageOptions);
        tvName.setText(zskLuckInfo.getNickname());
        tvIp.setText(zskLuckInfo.getIp());
        tvLuckInfo.setText(zskLuckInfo.getInfo());

        // A new listener is attached on every bind, so a recycled row opens the record list for
        // the user it now shows, not the one it showed before.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundle(ActUserRecordList.class,
                        ActUserRecordList.buildUidArgs(zskLuckInfo.getUid()), false);
            }
        });
        return convertView;
    }

    /**
     * The key written here must match the one initViews checks, or the activity finishes at once.
     */
    public static Bundle buildArgs(long sktid) {
        Bundle bundle = new Bundle();
        bundle.putLong("sktid", sktid);
        return bundle;
    }
}
