/*
 * Lists the store's seckill activity applications and lets the merchant open an application form
 * or an activity's details. Every load goes through loadApplyList with a mode that decides how
 * failures and completion are shown: 0 for a first load, 1 for pull-to-refresh and 2 for load
 * more. The adapter's page counter is the shared state: onRefresh resets it, onLoadMore advances
 * it before the request reads it, and a failed load-more steps it back. Applying or reapplying
 * opens ActApplySecKillActivity with one request code, and a RESULT_OK from it starts a refresh.
 */
package com.alnevex.base.act.business;

import span.SpannableBuilder;

import span.ColorSpanText;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ViewFinder;
import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.business.SecKillActivityInfoBean;
import com.alnevex.base.http.entity.business.StoreSkaGetApplyListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActSecKillActivityList extends BaseListActivity<SecKillActivityInfoBean> implements AdapterView.OnItemClickListener{
    /**
     * Shared by the apply button and the reapply path in onItemClick, so onActivityResult handles
     * both with one check.
     */
    private final int requestCode=10001;
    /**
     * Both formats use the device locale and are applied to server timestamps given in seconds,
     * which getItemView converts to milliseconds.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private DisplayImageOptions imageOptions;

    @Override
    protected void initViews() {
        super.initViews();
        navigationBar.setTitle("秒杀活动");
        navigationBar.setRightText("申请");
        imageOptions = DisplayOptionsFactory.getDefault();
        mListView.setOnItemClickListener(this);
        // The reload view retries as a first load, so a second failure shows the reload view again
        // rather than an error message.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadApplyList(0);
            }
        });
        loadApplyList(0);
    }
    // mode: 0 = first load, 1 = pull to refresh, 2 = load more
    private void loadApplyList(final int mode){
        // The page is read from the adapter at call time, so callers must set it first; with
        // business id 42 and page 0 the body is {"cmd":"store_ska_get_apply_list","sid":42,
        // "page": 0}.
        String json="{\"cmd\":\"store_ska_get_apply_list\","+
                "\"sid\":"+ UserPrefs.getBusinessId()+","+
                " \"page\": "+adapter.getPage()+"}";
        String url="http://api.shop.example:9012/v2/userapi";
        CachedRequestDispatcher.getInstance().send(url, json, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                // A failed first load has no rows to keep, so the reload view is shown; refresh
                // and load-more failures keep the current rows and report through ErrorHandler
                // with a fallback message.
                switch (mode) {
                    case 0:
                        showReload();
                        setLoadMoreEnabled(false);
                        break;
                    case 1:
                        ErrorHandler.getInstance().handle(ActSecKillActivityList.this, error.type, error.message, "获取数据失败");
                        stopRefresh();
                        break;
                    case 2:
                        // Undoes the nextPage from onLoadMore so the next attempt asks for the
                        // same page again.
                        adapter.previousPage();
                        ErrorHandler.getInstance().handle(ActSecKillActivityList.this, error.type, error.message, "加载更多数据失败");
                        finishLoadMore();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj, boolean b) {
                StoreSkaGetApplyListRes rs= (StoreSkaGetApplyListRes) obj;
                List<SecKillActivityInfoBean> list=rs.getDatas();
                if(list!=null&&list.size()>0){
                    // Spans are built once per bean here, so getItemView only assigns them when
                    // rows scroll into view.
                    for (SecKillActivityInfoBean bean:list){
                        //设置浏览量，点击量，参与量的字体颜色
                        bean.setBdSpan(new SpannableBuilder(null,null,"浏览量:" + bean.getBrowsed(),
                                new ColorSpanText("浏览量:", Color.GRAY)).build());
                        bean.setCkSpan(new SpannableBuilder(null,null,"点击量:" + bean.getClicked(),
                                new ColorSpanText("点击量:", Color.GRAY)).build());
                        bean.setJdSpan(new SpannableBuilder(null,null,"参与量:" + bean.getJoined(),
                                new ColorSpanText("参与量:", Color.GRAY)).build());
                    }

                    adapter.setItems(list);
                    // A page of fewer than ten rows is taken as the last one; for example 7 rows
                    // turn load more off, while 10 keep it on.
                    if(list.size()<10){
                        setLoadMoreEnabled(false);
                    }else{
                        setLoadMoreEnabled(true);
                    }
                }else {
                    // An empty result on refresh clears any rows still shown; an empty first load
                    // or load-more leaves the list as it is.
                    if (mode == 1 && adapter.getCount() > 0) {
                        adapter.clearAndNotify();
                    }
                    setLoadMoreEnabled(false);
                }
                switch (mode){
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
        }, StoreSkaGetApplyListRes.class);
    }
    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {
        // Refresh starts again from the first page, whose rows replace the ones shown.
        adapter.resetPage();
        loadApplyList(1);
    }

    @Override
    protected void onLoadMore() {
        // Advanced before the request because loadApplyList reads the page from the adapter;
        // onError steps it back if the load fails.
        adapter.nextPage();
        loadApplyList(2);
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        // A recycled row is reused when given; inflating with no parent means the item layout's
        // root layout parameters are not applied from the list.
        if (contentView == null)
            contentView = LayoutInflater.from(this).inflate(R.layout.item_sec_kill_activity, null);
        TextView tvDate=ViewFinder.findView(contentView,R.id.tv_date);
        TextView tvTitle=ViewFinder.findView(contentView,R.id.tv_title);
        ImageView ivImg=ViewFinder.findView(contentView,R.id.iv_img);
        ImageView ivState=ViewFinder.findView(contentView,R.id.iv_state);
        TextView tvKillTime=ViewFinder.findView(contentView,R.id.tv_kill_time);
        TextView tvPrice=ViewFinder.findView(contentView,R.id.tv_price);
        TextView tvBrowsed=ViewFinder.findView(contentView,R.id.tv_browsed);
        TextView tvClicked=ViewFinder.findView(contentView,R.id.tv_clicked);
        TextView tvJoined=ViewFinder.findView(contentView,R.id.tv_joined);
        LinearLayout llData=ViewFinder.findView(contentView,R.id.ll_data);

        SecKillActivityInfoBean item=adapter.getItem(position);
        // createtime is in seconds; the 1000L keeps the multiplication in long, since for example
        // 1,600,000,000 × 1000 would overflow an int.
        tvDate.setText(String.format("申请时间:%s", dateFormat.format(new Date(item.getCreatetime() * 1000L))));
        tvTitle.setText(item.getTitle());
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(item.getIcon()), ivImg, imageOptions);
        // States 2 and 4 show the browse, click and join counts and states 1 and 3 hide them; any
        // other value sets neither, so a reused row keeps its previous icon and visibility.
        switch (item.getState()){
            case 1:
                ivState.setImageResource(R.drawable.ic_sec_kill_state_wait);
                llData.setVisibility(View.GONE);
                break;
            case 2:
                ivState.setImageResource(R.drawable.ic_sec_kill_state_ing);
                llData.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivState.setImageResource(R.drawable.ic_sec_kill_state_fail);
                llData.setVisibility(View.GONE);
                break;
            case 4:
                ivState.setImageResource(R.drawable.ic_sec_kill_state_end);
                llData.setVisibility(View.VISIBLE);
                break;
        }
        tvKillTime.setText(String.format("%s开抢", dateTimeFormat.format(new Date(item.getStarttime()*1000L))));
        tvPrice.setText(String.format("￥%s", AppUtil.formatMoney(item.getPrice())));
        tvBrowsed.setText(item.getBdSpan());
        tvClicked.setText(item.getCkSpan());
        tvJoined.setText(item.getJdSpan());
        return contentView;
    }

    /**
     * Reached through the binder's debounced listener on the right navigation text; the click is
     * passed to the base activity first.
     */
    @OnClick({R.id.layout_right})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.layout_right:
                startActivityForResultByClass(ActApplySecKillActivity.class, requestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int activityRS, int rs, Intent data) {
        super.onActivityResult(activityRS, rs, data);
        if(activityRS==requestCode){
            if(rs==RESULT_OK){
                // Only a successful result from the apply screen reloads the list; a cancelled one
                // leaves it untouched.
                startRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while the adapter holds no rows.
        if (adapter.getCount() == 0) return;
        SecKillActivityInfoBean bean = adapter.getItem(position);
        // State 3 reopens the apply form filled from the bean and waits for a result so a
        // resubmission refreshes the list; states 2 and 4 open the detail screen by activity id
        // with no result, and state 1 does nothing.
        if(bean.getState()== 3){
            startActivityForResultWithBundle(ActApplySecKillActivity.class,requestCode,ActApplySecKillActivity.createArguments(bean));
        }
        if (bean.getState() == 2 || bean.getState() == 4) {
            startActivityWithBundle(ActZeroSecKillDetail.class, ActZeroSecKillDetail.createArguments(bean.getSktid()), false);
        }
    }


}
