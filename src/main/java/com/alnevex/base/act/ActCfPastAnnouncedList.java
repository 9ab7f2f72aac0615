/*
 * Lists the past periods of one crowdfunding item, page by page, showing for each period either
 * its winner or a pending notice. The item id comes from the cfid extra, and without it the screen
 * closes. Loads follow the same mode scheme as the auction list: 0 is the first load, 1 is
 * pull-to-refresh and 2 is load-more, and the mode picks which loading UI closes afterwards.
 * Tapping a row opens that period's detail, and tapping a winner's avatar opens that user's
 * records.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.adapter.ViewFinder;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.CfPastAnnouncedInfoBean;
import com.alnevex.base.http.entity.CfaGetWinnerListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActCfPastAnnouncedList extends BaseListActivity<CfPastAnnouncedInfoBean> implements AdapterView.OnItemClickListener {

    /**
     * Formats the announce time, which arrives in seconds and is scaled to milliseconds in
     * getItemView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Id of the crowdfunding item whose periods are listed; it is sent with every request and
     * passed to the detail screen.
     */
    private long cfId;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        // Without a cfid extra, finish is called and nothing is loaded.
        if (extras != null && extras.containsKey("cfid")) {
            cfId = extras.getLong("cfid");
            imageOptions = DisplayOptionsFactory.getAvatarOptions();
            setReloadClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadWinners(0);
                }
            });
            loadWinners(0);
            mListView.setOnItemClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("往期揭晓");
        setDividerWithPadding(12.0F, false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (adapter.getCount() == 0) {
            return;
        }
        CfPastAnnouncedInfoBean item = adapter.getItem(pos);
        // Opens the detail at this row's getPeriod value, not the getPeriodnumber shown in the
        // row.
        startActivityWithBundle(ActCrowdFundingDetail.class, ActCrowdFundingDetail.buildArguments(cfId, item.getPeriod()), false);
    }

    private void loadWinners(final int mode) {
        // The JSON body carries cfid and the adapter's current page.
        String param = "{\"cmd\": \"cfa_get_winner_list\", \"cfid\": " + cfId + ", \"page\":" + adapter.getPage() + "}";
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", param, "application/json", new CachingResponseHandler.ResponseCallback() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError err) {
                // For load-more, the page increment made in onLoadMore is undone, so the same page
                // is asked for next time.
                switch (mode) {
                    case 0:
                        showReload();
                        setLoadMoreEnabled(false);
                        break;
                    case 1:
                        ErrorHandler.getInstance().handle(ActCfPastAnnouncedList.this, err.type, err.message, "获取数据失败");
                        stopRefresh();
                        break;
                    case 2:
                        adapter.previousPage();
                        ErrorHandler.getInstance().handle(ActCfPastAnnouncedList.this, err.type, err.message, "加载更多数据失败");
                        finishLoadMore();
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj, boolean cache) {
                List<CfPastAnnouncedInfoBean> items = ((CfaGetWinnerListRes) obj).getDatas();
                if (items != null && items.size() > 0) {
                    adapter.setItems(items);
                    // A page shorter than 10 items ends paging.
                    if (items.size() < 10) {
                        // 已经全部加载完毕
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                } else {
                    // An empty refresh clears stale rows; an empty load-more keeps what is shown.
                    if (mode == 1 && adapter.getCount() > 0) {
                        adapter.clearAndNotify();
                    }
                    // 已经全部加载完毕
                    setLoadMoreEnabled(false);
                }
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
        }, CfaGetWinnerListRes.class);
    }

    @Override
    protected View getItemView(int pos, View v, ViewGroup p) {
        // A layout is inflated only when no view is recycled; the child lookups below then run
        // against the reused view.
        if (v == null) {
            v = LayoutInflater.from(this).inflate(R.layout.item_cf_past_announced, null);
        }
        TextView tvPeriod = (TextView) ViewFinder.findView(v, R.id.tv_period);
        TextView tvStateOrTime = (TextView) ViewFinder.findView(v, R.id.tv_stateOrTime);
        View rlWinningUserContainer = ViewFinder.findView(v, R.id.rl_winningUserContainer);
        ImageView ivWinningUserIcon = (ImageView) ViewFinder.findView(v, R.id.iv_winningUserIcon);
        TextView tvWinningUserInfo = (TextView) ViewFinder.findView(v, R.id.tv_winningUserInfo);
        final CfPastAnnouncedInfoBean item = adapter.getItem(pos);
        // A new listener is set on every bind and captures this row's item, so a recycled icon
        // opens the user of the row it now shows.
        ivWinningUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(item.getUid()), false);
            }
        });
        tvPeriod.setText("第" + item.getPeriodnumber() + "期");
        int luckycode = item.getLuckycode();
        // A positive lucky code means the period has been announced; zero or less hides the winner
        // block and shows the pending text instead.
        if (luckycode > 0) {
            // 已经揭晓
            rlWinningUserContainer.setVisibility(View.VISIBLE);
            tvStateOrTime.setText("揭晓时间：" + dateFormat.format(new Date(item.getTime() * 1000L)));
            tvStateOrTime.setTextColor(0xff333333);

            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(item.getIcon()), ivWinningUserIcon, imageOptions);
            StringBuilder sb = new StringBuilder();
            sb.append("获取者：").append(item.getNickname()).append("\n幸运号码：").append(item.getLuckycode())
                    .append("\n本期参与：").append(item.getNumber()).append("人次");
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            // The span offsets are counted from the same literal pieces appended above, so the two
            // must change together. For example, nickname "abc", code 10000123 and 56 entries give
            // start 4 + 3 + 6 = 13 and end 21 for the code, then start 27 and end 29 for the
            // count.
            int start = "获取者：".length() + item.getNickname().length() +"\n幸运号码：".length();
            int end = start + String.valueOf(luckycode).length();
            ssb.setSpan(new ForegroundColorSpan(0xffff5000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            start = end + "\n本期参与：".length();
            end = start + String.valueOf(item.getNumber()).length();
            ssb.setSpan(new ForegroundColorSpan(0xffff5000), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvWinningUserInfo.setText(ssb);
        } else {
            // 正在揭晓
            rlWinningUserContainer.setVisibility(View.GONE);
            tvStateOrTime.setText("正在揭晓，请稍后...");
            tvStateOrTime.setTextColor(0xffff5000);
        }
        return v;
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh p) {
        // Refresh reloads from the first page.
        adapter.resetPage();
        loadWinners(1);
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request; onError steps it back if the load fails.
        adapter.nextPage();
        loadWinners(2);
    }

    /**
     * Builds the extras that onCreate expects; the cfid key must match the one read there.
     */
    public static Bundle buildExtras(long cfId) {
        Bundle extras = new Bundle();
        extras.putLong("cfid", cfId);
        return extras;
    }
}
