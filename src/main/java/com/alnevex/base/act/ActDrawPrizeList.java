/*
 * Shows a paged list of past draw periods and opens the details of a tapped one. Every load goes
 * through loadPrizes, which posts a drw_get_list request with the adapter's current page number.
 * onRefresh and onLoadMore move that page counter first, and the loadType argument picks which
 * loading indicator is finished when the reply or error arrives. getItemView renders each period's
 * number, its open time or a status text, and its join count.
 */
package com.alnevex.base.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ViewFinder;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.ErrorHandler;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.DrwGetInfoRes;
import com.alnevex.base.http.entity.DrwGetListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActDrawPrizeList extends BaseListActivity<DrwGetInfoRes> implements AdapterView.OnItemClickListener {
    /**
     * Reused for every row in getItemView. It shows the open time to the second in the device
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("往期记录");
        mListView.setOnItemClickListener(this);
        // A failed first load shows the reload view, and this retries it as a first load.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPrizes(0);
            }
        });
        loadPrizes(0);
    }

    // loadType: 0 first load, 1 pull to refresh, 2 load more
    private void loadPrizes(final int loadType) {
        // The page number comes from the adapter, so onRefresh and onLoadMore must move it before
        // calling here.
        String body = "{\"cmd\":\"drw_get_list\", \"page\":" + adapter.getPage() + "}";
        CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", body, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                switch (loadType) {
                    // A first load has no content yet, so the reload view replaces it and paging
                    // stays off.
                    case 0:
                        showReload();
                        setLoadMoreEnabled(false);
                        break;
                    case 1:
                        ErrorHandler.getInstance().handle(ActDrawPrizeList.this, error.type, error.message, "获取往期数据失败");
                        stopRefresh();
                        break;
                    case 2:
                        // onLoadMore advanced the page before this request. Stepping back means
                        // the next load-more asks for the same page again.
                        adapter.previousPage();
                        ErrorHandler.getInstance().handle(ActDrawPrizeList.this, error.type, error.message, "加载更多数据失败");
                        finishLoadMore();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(Object result, boolean isCache) {
                if (adapter.getPage() == 1) {
                    setLoadMoreEnabled(true);
                }
                DrwGetListRes res = (DrwGetListRes) result;
                List<DrwGetInfoRes> datas = res.getDatas();
                if (datas != null && datas.size() > 0) {
                    adapter.setItems(datas);
                    // A page of fewer than 10 items is taken as the last one. For example, 7 items
                    // turn load-more off, while 10 keep it on.
                    if (datas.size() < 10) {
                        setLoadMoreEnabled(false);
                    } else {
                        setLoadMoreEnabled(true);
                    }
                } else {
                    // An empty refresh result empties a list that had rows, so older periods don't
                    // stay on screen.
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
                    default:
                        break;
                }
            }
        }, DrwGetListRes.class);
    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh swipeToRefresh) {
        // Refresh returns to the adapter's starting page before loading.
        adapter.resetPage();
        loadPrizes(1);
    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadPrizes(2);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this, R.layout.item_draw_prize_list, null);
        }
        TextView tvPrizeName = ViewFinder.findView(convertView, R.id.tv_prize_name);
        TextView tvPrizeDatetime = ViewFinder.findView(convertView, R.id.tv_prize_datetime);
        TextView tvJoinNum = ViewFinder.findView(convertView, R.id.tv_join_num);
        DrwGetInfoRes res = adapter.getItem(position);
        tvPrizeName.setText(String.format("第%d期", res.getPeriod()));
        // States 2 and 4 replace the time with a status text; any other state shows the open time.
        if (res.getState() == 2) {
            tvPrizeDatetime.setText("正在开奖...");
        } else if (res.getState() == 4) {
            tvPrizeDatetime.setText("开奖故障");
        } else {
            // getOpentime is in seconds. Multiplying by 1000L keeps the product long and gives the
            // milliseconds Date expects, so 1 becomes 1000.
            tvPrizeDatetime.setText(dateFormat.format(new Date(res.getOpentime() * 1000L)));
        }
        tvJoinNum.setText(String.format("参与人数：%d人", res.getJoined()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter is empty. The tapped period is passed on to
        // ActDrawPrize.
        if (adapter.getCount() != 0)
            startActivityWithBundle(ActDrawPrize.class, ActDrawPrize.createArguments(adapter.getItem(position).getPeriod(), true), false);
    }
}
