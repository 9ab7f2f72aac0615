/*
 * Lets the merchant pick one product from the store's product list, loaded page by page with load
 * more only. Pull-to-refresh is switched off, so loadProducts has two modes: 0 for the first load
 * or a retry from the reload view, and 1 for load more. A tap posts the chosen
 * SecKillProductInfoBean on the default EventBus, where any subscriber for that type receives it,
 * and closes the screen.
 */
package com.alnevex.base.act.business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.business.SecKillProductInfoBean;
import com.alnevex.base.http.entity.business.StoreGetProdListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.SecKillProductItemView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActSelSecKillProductList extends BaseListActivity<SecKillProductInfoBean> implements AdapterView.OnItemClickListener{

    private DisplayImageOptions imageOptions;

    @Override
    protected void initViews() {
        super.initViews();
        // With refresh disabled, onRefresh is left empty and loadProducts has no mode for it.
        setRefreshEnabled(false);

        imageOptions = DisplayOptionsFactory.getDefault();
        navigationBar.setTitle("选择秒杀产品");
        mListView.setOnItemClickListener(this);
        loadProducts(0);

        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts(0);
            }
        });
    }
    private void loadProducts(final int mode){
        // Unlike the activity list, no store id is sent; with page 2 the body is
        // {"cmd":"store_get_prod_list", "page": 2}.
        String json="{\"cmd\":\"store_get_prod_list\", \"page\": "+adapter.getPage()+"}";
        String url="http://api.shop.example:9012/v2/userapi";
        CachedRequestDispatcher.getInstance().send(url, json, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                switch (mode) {
                    case 0:
                        showReload();
                        setLoadMoreEnabled(false);
                        break;
                    case 1:
                        // Rolls back the nextPage from onLoadMore so a retry requests the same
                        // page.
                        adapter.previousPage();
                        ErrorHandler.getInstance().handle(ActSelSecKillProductList.this, error.type, error.message, "加载更多数据失败");
                        finishLoadMore();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(Object obj, boolean b) {
                StoreGetProdListRes rs= (StoreGetProdListRes) obj;
                List<SecKillProductInfoBean> list=rs.getDatas();
                if(list!=null&&list.size()>0){
                    // Rows are appended, so each page extends the list; a page of fewer than ten
                    // rows turns load more off as the last page.
                    adapter.appendItems(list);
                    if(list.size()<10){
                        setLoadMoreEnabled(false);
                    }else{
                        setLoadMoreEnabled(true);
                    }
                }else {
                    setLoadMoreEnabled(false);
                }
                switch (mode) {
                    case 0:
                        showContent();
                        break;
                    case 1:
                        finishLoadMore();
                        break;
                }
            }
        }, StoreGetProdListRes.class);
    }
    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {

    }

    @Override
    protected void onLoadMore() {
        adapter.nextPage();
        loadProducts(1);
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        SecKillProductItemView itemView;
        // The instanceof test also rejects null, so a new item view is made whenever the given one
        // isn't a SecKillProductItemView; image options are set only on creation and kept by
        // reused views.
        if (contentView == null || !(contentView instanceof SecKillProductItemView)) {
            itemView = new SecKillProductItemView(this);
            itemView.setImageOptions(imageOptions);
        } else {
            itemView = (SecKillProductItemView) contentView;
        }
        itemView.bindData(adapter.getItem(position));
        return itemView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getCount() == 0) return;

        // The bean itself is the event, so subscribers are matched by its type; finish then closes
        // the picker.
        EventBus.getDefault().post(adapter.getItem(position));
        finish();
    }
}
