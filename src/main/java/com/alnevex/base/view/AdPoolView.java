/*
 * Shows a carousel of ad images fetched from the server and opens the tapped ad's link in the
 * in-app web view. loadAds and its typed variants set the request filters. They then either send
 * the request at once or first ask the application for a location. That location reply arrives on
 * LocationHandler, which fills city before requestAds runs. The success callback flattens the
 * images of every ad into one list and records, for each image position, the link of the ad it
 * came from, which the click listener reads later.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import com.alnevex.base.act.ActWebView;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.AdInfoBean;
import com.alnevex.base.http.entity.UserGetAdListReq;
import com.alnevex.base.http.entity.UserGetAdListRes;
import com.alnevex.base.view.wheelview.ScreenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdPoolView extends CommonCarouselView {
    /**
     * Request filters. adType is set only by the loadAdsOfType methods and adId only by
     * loadAdsById, so each keeps its last value across later loads; adId stays null until
     * loadAdsById runs.
     */
    private String adType;
    private Long adId;
    /**
     * Empty until a location reply fills it; once set, later loads skip the location lookup and
     * reuse it.
     */
    private String city;

    public AdPoolView(Context context) {
        this(context, null);
    }

    public AdPoolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPoolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Height is 40 percent of screen height, with the hundredth truncated first: a 1920 px
        // screen gives 19.2, cut to 19, times 40 = 760 px. The cast requires the view's context to
        // be an Activity.
        int height = (int) (new ScreenHelper((Activity) getContext()).getScreenHeight() / 100.0) * 40;
        setHeight(height);
        // Created before any load so loadAds can pass it to the location request.
        locationHandler = new LocationHandler(this);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                // The tapped position indexes images, not ads, so the link comes from
                // urlByPosition; a position with no entry or an empty link does nothing.
                if (urlByPosition != null && urlByPosition.size() > 0 && position < urlByPosition.size()) {
                    String link = urlByPosition.get(position);
                    if (!TextUtils.isEmpty(link)) {
                        Intent intent = new Intent(getContext(), ActWebView.class);
                        intent.putExtras(ActWebView.buildArgs(link, null));
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    public void loadAds() {
        // A missing city starts a location lookup whose reply calls requestAds later; otherwise
        // the request goes out at once.
        if (TextUtils.isEmpty(city)) {
            AppApplication.getInstance().requestLocation(-1, locationHandler);
        } else {
            requestAds();
        }
    }

    /**
     * Maps each carousel image position to the link of the ad that supplied that image; rebuilt on
     * every successful response.
     */
    private SparseArray<String> urlByPosition;

    private void requestAds() {
        UserGetAdListReq req = new UserGetAdListReq();
        req.setCmd("user_get_ad_list");
        req.setAdid(adId);
        req.setAdtype(adType);
        req.setCity(city);

        CachedRequestDispatcher.getInstance().send("http://app.server.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onSuccess(Object o, boolean isCache) {
                UserGetAdListRes res = (UserGetAdListRes) o;
                List<AdInfoBean> adInfos = res.getDatas();
                // Example: ad A with two images and ad B with one give positions 0 and 1 mapped to
                // A's link and position 2 to B's, matching the order images are appended. Ads
                // without images add no positions.
                urlByPosition = new SparseArray<>();
                if (adInfos != null && adInfos.size() > 0) {
                    List<String> images = new ArrayList<>();
                    int i = 0;
                    for (AdInfoBean item : adInfos) {
                        List<String> imgs = item.getImgs();
                        if (imgs != null && imgs.size() > 0) {
                            for (int j = 0; j < imgs.size(); j++) {
                                urlByPosition.put(i, item.getUrl());
                                i++;
                            }
                            images.addAll(imgs);
                        }
                    }

                    // When no ad had any image, the view is hidden, the same as for an empty or
                    // missing list.
                    if (images.size() == 0) {
                        setVisibility(GONE);
                    } else {
                        // A single image neither cycles nor auto-plays; two or more do both.
                        if (images.size() == 1) {
                            setAutoPlay(false);
                            setCycle(false);
                        } else {
                            setAutoPlay(true);
                            setCycle(true);
                        }
                        setImageUrls(images);
                    }
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                onLoadError();
            }

            @Override
            public void onFinish() {
                onLoadFinish();
            }
        }, UserGetAdListRes.class);
    }

    /**
     * Each typed loader only changes adType and then follows loadAds; adId is left as it was.
     */
    public void loadAdsOfType0() {
        adType = "0";
        loadAds();
    }

    public void loadAdsOfType2() {
        adType = "2";
        loadAds();
    }

    public void loadAdsOfType1() {
        adType = "1";
        loadAds();
    }

    public void loadAdsById(long adId) {
        this.adId = adId;
        loadAds();
    }

    private LocationHandler locationHandler;

    private static class LocationHandler extends Handler {
        /**
         * The weak reference lets the view be collected while a location reply is pending; a reply
         * arriving after that is ignored.
         */
        private WeakReference<AdPoolView> viewRef;

        public LocationHandler(AdPoolView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdPoolView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    // location request result
                    case 999:
                        Bundle bundle = msg.getData();
                        // City is read only when the reply carries a latitude, otherwise the
                        // previous value stays. An empty result falls back to a fixed default, so
                        // the next loadAds does not ask for location again.
                        if (bundle != null && bundle.containsKey("location_latitude")) {
                            view.city = bundle.getString("location_city", null);
                        }

                        if (TextUtils.isEmpty(view.city)) {
                            view.city = "全国";
                        }

                        // The handler was created on the thread that built the view, so the
                        // request is sent from that thread's looper.
                        view.requestAds();
                        break;
                }
            }
        }
    }
}
