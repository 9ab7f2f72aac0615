/*
 * Shows a carousel of banner images loaded for a screen position and routes a tap to the screen
 * the banner points at. loadBanners posts a JSON command carrying the position, keeps the returned
 * banner list and feeds one image per banner into the carousel. Because of that one-to-one order,
 * a tapped position indexes straight into bannerList. The click listener then picks a detail
 * screen or web page from the banner's type and link fields.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import com.alnevex.base.act.ActAuctionDetail;
import com.alnevex.base.act.ActCrowdFundingDetail;
import com.alnevex.base.act.ActWebView;
import com.alnevex.base.act.ActZeroSecKillDetail;
import com.alnevex.base.http.entity.BannerInfoBean;
import com.alnevex.base.http.entity.UserGetBannerListRes;
import com.alnevex.base.view.wheelview.ScreenHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends CommonCarouselView {
    /**
     * Replaced on each successful load; its order matches the carousel image order.
     */
    private List<BannerInfoBean> bannerList;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Same sizing as the ad carousel: 40 times the truncated hundredth of screen height, so a
        // 1920 px screen gives 19 × 40 = 760 px. Requires an Activity context.
        int height = (int) (new ScreenHelper((Activity) getContext()).getScreenHeight() / 100.0) * 40;
        setHeight(height);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                if (bannerList != null && bannerList.size() > 0) {
                    BannerInfoBean bannerInfo = bannerList.get(position);
                    // Types 1, 2 and 4 open a detail screen only when link_id is positive; type 3
                    // opens the url in the web view only when it is non-empty; any other type does
                    // nothing.
                    switch (bannerInfo.getType()) {
                        case 1:
                            //众筹
                            if (bannerInfo.getLink_id()>0) {
                                Intent intent = new Intent(getContext(), ActCrowdFundingDetail.class);
                                // This detail screen also receives link_period along with the id.
                                intent.putExtras(ActCrowdFundingDetail.buildArguments(bannerInfo.getLink_id(), bannerInfo.getLink_period()));
                                getContext().startActivity(intent);
                            }
                            break;
                        case 2:
                            if (bannerInfo.getLink_id()>0) {
                                Intent intent = new Intent(getContext(), ActZeroSecKillDetail.class);
                                intent.putExtras(ActZeroSecKillDetail.createArguments(bannerInfo.getLink_id()));
                                getContext().startActivity(intent);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(bannerInfo.getUrl())) {
                                Intent intent = new Intent(getContext(), ActWebView.class);
                                intent.putExtras(ActWebView.buildArgs(bannerInfo.getUrl(), null));
                                getContext().startActivity(intent);
                            }
                            break;
                        case 4:
                            if (bannerInfo.getLink_id()>0) {
                                Intent intent = new Intent(getContext(), ActAuctionDetail.class);
                                intent.putExtras(ActAuctionDetail.buildArguments(bannerInfo.getLink_id()));
                                getContext().startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
    }

    public void loadBanners(int position) {
        // The body is built by concatenation; position is an int, so it lands as a bare JSON
        // number, e.g. 2 gives {"cmd": "user_get_banner_list", "position": 2}.
        String body = "{\"cmd\": \"user_get_banner_list\", \"position\": " + position + "}";
        CachedRequestDispatcher.getInstance().send("http://app.server.example:9012/v2/userapi", body, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onSuccess(Object o, boolean isCache) {
                UserGetBannerListRes res = (UserGetBannerListRes) o;
                bannerList = res.getDatas();
                if (bannerList != null && bannerList.size() > 0) {
                    List<String> urls = new ArrayList<>();
                    // One url per banner, null images included, keeps carousel index i equal to
                    // bannerList index i.
                    for (BannerInfoBean bannerInfo : bannerList) {
                        urls.add(bannerInfo.getImg());
                    }

                    // A lone banner neither auto-plays nor cycles.
                    if (urls.size() == 1) {
                        setAutoPlay(false);
                        setCycle(false);
                    } else {
                        setAutoPlay(true);
                        setCycle(true);
                    }
                    setImageUrls(urls);
                } else {
                    // A null or empty list hides the whole view.
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                // Error and finish are handed to the carousel base's load hooks.
                onLoadError();
            }

            @Override
            public void onFinish() {
                onLoadFinish();
            }
        }, UserGetBannerListRes.class);
    }
}
