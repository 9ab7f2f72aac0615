/*
 * Lists the discount posts for the business id stored in user preferences, one page at a time, and
 * lets the user publish a new one. loadPage posts the list command with that id and the adapter's
 * page counter, and its int argument is a mode (0 first load, 1 refresh, 2 load-more) that picks
 * which view or spinner to close. The right navigation button opens the publish screen for a
 * result, and a result code of 19001 on return starts a refresh so the new post shows. Row images
 * carry their path in the view tag, which onClick reads to open the full picture.
 */
package com.alnevex.base.act.business;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import app.util.ErrorHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.OnClick;

import com.alnevex.base.R;
import com.alnevex.base.act.ActShowBigPicture;
import com.alnevex.base.base.BaseListActivity;
import com.alnevex.base.http.entity.DiscountInfoBean;
import com.alnevex.base.http.entity.UserGetDiscountListRes;
import com.alnevex.base.view.CustomSwipeToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActBusinessDiscountList extends BaseListActivity<DiscountInfoBean> {

    /**
     * Read once in initViews and sent as "sid" in every request.
     */
    private long storeId;
    private SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private DisplayImageOptions imageOptions;

    @Override
    protected void initViews() {
        super.initViews();
        storeId = UserPrefs.getBusinessId();
        // Rows show the banner placeholder while loading, on failure and for an empty path; images
        // are cached on disk but not in memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_banner_img)
                .showImageOnFail(R.drawable.def_banner_img)
                .showImageForEmptyUri(R.drawable.def_banner_img)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .build();
        navigationBar.setTitle("动态列表");
        navigationBar.setRightText("发布");
        setDividerWithPadding(12, false, true);
        loadPage(0);
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(0);
            }
        });
    }

    private void loadPage(final int page) {
        String url = "http://app.example:9012/v2/userapi";
        StringBuilder builder = new StringBuilder();
        // The page is read from the adapter when the request is built, so onRefresh and onLoadMore
        // adjust the counter first.
        builder.append("{").append("\"cmd\":\"").append("store_discount_get_list")
                .append("\", \"sid\": ").append(storeId)
                .append(", \"page\": ").append(adapter.getPage())
                .append("}");

        CachedRequestDispatcher.getInstance().send(url, builder.toString(),
                "application/json", new CachingResponseHandler.ResponseCallback() {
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
                                ErrorHandler.getInstance().handle(ActBusinessDiscountList.this,
                                        error.type, error.message, "获取数据失败");
                                stopRefresh();
                                break;
                            case 2:
                                // Rolling back the counter that onLoadMore advanced makes the next
                                // load-more ask for the same page again.
                                adapter.previousPage();
                                ErrorHandler.getInstance().handle(ActBusinessDiscountList.this,
                                        error.type, error.message, "加载更多数据失败");
                                finishLoadMore();
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCachedData) {
                        UserGetDiscountListRes res = (UserGetDiscountListRes) data;
                        List<DiscountInfoBean> datas = res.getDatas();
                        if (datas != null && datas.size() > 0) {
                            adapter.setItems(datas);
                            // A short page ends paging: 7 rows switch load-more off, while 10 or
                            // more keep it on.
                            if (datas.size() < 10) {
                                setLoadMoreEnabled(false);
                            } else {
                                setLoadMoreEnabled(true);
                            }
                        } else {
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
                                showContent();
                                break;
                            case 2:
                                finishLoadMore();
                                break;
                        }
                    }
                }, UserGetDiscountListRes.class);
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
            convertView = LayoutInflater.from(this).inflate(R.layout.item_business_discount,
                    parent, false);
            // The click listener is attached once per inflated view. The activity's onClick finds
            // the image path through the tag, so the listener does not need to know which row it
            // belongs to.
            ViewFinder.findView(convertView, R.id.iv_img).setOnClickListener(this);
        }

        TextView tvContent = (TextView) ViewFinder.findView(convertView, R.id.tv_content);
        ImageView ivImg = (ImageView) ViewFinder.findView(convertView, R.id.iv_img);
        TextView tvExpire = (TextView) ViewFinder.findView(convertView, R.id.tv_time);

        DiscountInfoBean item = adapter.getItem(position);

        // Expiry is treated as seconds and multiplied by a long 1000 to give milliseconds for
        // Date, then shown as year-month-day.
        tvExpire.setText(
                String.format("过期时间: %s", dateFormat.format(new Date(item.getExpire() * 1000L))));

        String img = item.getImg();
        if (!TextUtils.isEmpty(img)) {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(img), ivImg, imageOptions);
            ivImg.setTag(img);
        } else {
            ivImg.setVisibility(View.GONE);
            // Clearing the tag matters because views are recycled: a row without an image must not
            // keep the previous row's path, which onClick would otherwise open.
            ivImg.setTag(null);
        }

        String content = item.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            // Empty content hides the text view, so the row shows only the image and the expiry.
            tvContent.setVisibility(View.GONE);
        }
        return convertView;
    }

    @OnClick(R.id.layout_right)
    @Override
    public void onClick(View v) {
        // The base onClick runs for every click, before the double-click check that gates this
        // screen's own actions.
        super.onClick(v);
        if (!AppUtil.isDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_right:
                    // onActivityResult does not check request code 99; it reacts only to the
                    // result code.
                    startActivityForResultByClass(ActPublishDiscount.class, 99);
                    break;
                case R.id.iv_img:
                    Object object = v.getTag();
                    // A null tag means the row has no image, so nothing opens; otherwise the
                    // stored path is expanded to a full URL.
                    if (object != null) {
                        ActShowBigPicture.start(this, ApiUrls.buildDataUrl(object.toString()));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wg","resultCode = " + resultCode);
        // Only this result code starts a refresh; any other result, including a cancel, leaves the
        // list as it is.
        if (resultCode == 19001) {
            startRefresh();
        }
    }
}
