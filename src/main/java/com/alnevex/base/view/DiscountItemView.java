/*
 * A list row that inflates its own layout, binds its child views through ButterKnife and renders
 * one DiscountInfoBean: store logo, name, address, distance, post time, optional image and
 * optional text. Callers must pass image and date options with setOptions before each
 * setDiscountInfo call, and should set the viewer's position with setLocation first, because the
 * distance is computed during binding. Taps open a map or a full-size picture, build and show a
 * share dialog, or show a report sheet whose choices send a report request and toast the result.
 */
package com.alnevex.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;
import app.util.AppUtil;
import app.util.ErrorHandler;
import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import com.alnevex.base.act.ActLocationMap;
import com.alnevex.base.act.ActShowBigPicture;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.CommRes;
import com.alnevex.base.http.entity.DiscountInfoBean;
import com.alnevex.base.http.entity.StoreBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscountItemView extends FrameLayout implements View.OnClickListener {
    @Bind(R.id.iv_logo)
    ImageView   mIvLogo;
    @Bind(R.id.tv_name)
    TextView    mTvName;
    @Bind(R.id.tv_location)
    TextView    mTvLocation;
    @Bind(R.id.tv_distance)
    TextView    mTvDistance;
    @Bind(R.id.tv_content)
    TextView    mTvContent;
    @Bind(R.id.iv_img)
    ImageView   mIvImg;
    @Bind(R.id.tv_time)
    TextView    mTvTime;

    /**
     * The item currently shown; the click handlers and the report callback read it, so it must be
     * set before any of them run.
     */
    private DiscountInfoBean discountInfo;
    private DisplayImageOptions logoOptions;
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;
    private double latitude;
    private double longitude;
    /**
     * The cached share dialog and the item it was built for; comparing the two by reference
     * detects when the row has been rebound.
     */
    private ShareDialog shareDialog;
    private DiscountInfoBean shareDialogInfo;

    public DiscountItemView(Context context) {
        this(context, null);
    }

    public DiscountItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_nearby_discount, this);
        ButterKnife.bind(this);
    }

    /**
     * These are stored, not copied, and setDiscountInfo rejects the item while any of them is
     * still null.
     */
    public void setOptions(DisplayImageOptions logoOptions, DisplayImageOptions imageOptions, SimpleDateFormat dateFormat) {
        this.logoOptions = logoOptions;
        this.imageOptions = imageOptions;
        this.dateFormat = dateFormat;
    }

    public void setDiscountInfo(DiscountInfoBean discountInfo) {
        // A null item or a missing option set by setOptions throws before any field or view
        // changes.
        if (discountInfo == null || logoOptions == null || imageOptions == null || dateFormat == null) {
            throw new IllegalArgumentException("params err");
        }
        this.discountInfo = discountInfo;
        StoreBean store = this.discountInfo.getStore();
        // Without a store, the logo falls back to the default drawable and the three texts are
        // cleared, so no store data from an item bound earlier remains.
        if (store != null) {
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(store.getIcon()), mIvLogo, logoOptions);
            mTvName.setText(store.getName());
            mTvLocation.setText(store.getAddress());
            List<Double> loc = store.getLoc();
            // Distance is shown only when the store location has exactly two values; it uses the
            // latitude and longitude from setLocation, which are 0 until that is called.
            if (loc != null && loc.size() == 2) {
                mTvDistance.setText(AppUtil.getDistanceText(loc, latitude, longitude));
            } else {
                mTvDistance.setText("");
            }
        } else {
            mIvLogo.setImageResource(R.drawable.def_img);
            mTvName.setText("");
            mTvLocation.setText("");
            mTvDistance.setText("");
        }

        // Createtime is treated as seconds and scaled to milliseconds; for example 1500 becomes
        // 1500000 ms. The long literal keeps the product in long arithmetic.
        mTvTime.setText(dateFormat.format(new Date(this.discountInfo.getCreatetime() * 1000L)));
        String img = this.discountInfo.getImg();
        // An empty or null image path hides the image view, so no picture from an item bound
        // earlier stays visible.
        if (!TextUtils.isEmpty(img)) {
            mIvImg.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(img), mIvImg, imageOptions);
        } else {
            mIvImg.setVisibility(GONE);
        }

        String content = this.discountInfo.getContent();
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(VISIBLE);
            mTvContent.setText(content);
        } else {
            mTvContent.setVisibility(GONE);
        }
    }

    /**
     * Only stores the position; the displayed distance changes at the next setDiscountInfo call.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @OnClick({R.id.tv_location, R.id.iv_img, R.id.tv_shape, R.id.tv_off})
    @Override
    public void onClick(View v) {
        // Along with the binder's debouncing listener, this early return drops a tap when
        // AppUtil.isDoubleClick() reports true.
        if(AppUtil.isDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_location: {
                // Assumes a bound item; clicking before setDiscountInfo throws, and an item
                // without a store does nothing.
                StoreBean store = this.discountInfo.getStore();
                List<Double> loc = store != null ? store.getLoc() : null;
                // The map opens only for a two-element location, and the second element is passed
                // to buildShowBundle first.
                if (loc != null && loc.size() == 2) {
                    ((BaseActivity) getContext()).startActivityWithBundle(ActLocationMap.class,
                            ActLocationMap.buildShowBundle(loc.get(1), loc.get(0)), false);
                }
            }
            break;
            case R.id.iv_img: {
                // Unlike the location and share branches, this one checks for a bound item, so a
                // tap before binding does nothing.
                if (this.discountInfo != null) {
                    String img = this.discountInfo.getImg();
                    if (!TextUtils.isEmpty(img)) {
                        ActShowBigPicture.start(getContext(), ApiUrls.buildDataUrl(img));
                    }
                }
            }
            break;
            case R.id.tv_shape: {
                // The dialog is reused while the row stays bound to the same item and rebuilt once
                // the row is rebound.
                if (shareDialog == null || shareDialogInfo != discountInfo) {
                    shareDialogInfo = discountInfo;
                    StoreBean store = discountInfo.getStore();
                    // The share link is built from the item's share url, the constant 3 and the
                    // item id; a missing store gives an empty title and passes a null icon to
                    // buildPicUrl.
                    String shareUrl = AppUtil.buildShareUrl(discountInfo.getShareurl(), 3, discountInfo.getDisid());
                    shareDialog = new ShareDialog((Activity) getContext(), store != null ? store.getName() : "",
                            discountInfo.getContent(), shareUrl, ApiUrls.buildPicUrl(store != null ? store.getIcon() : null), 0, null, shareListener);
                }
                shareDialog.showDialog();
            }
            break;
            case R.id.tv_off:
                if (this.discountInfo != null) {
                    // The first report choice is always offered; the content and image choices
                    // appear only when the item has non-empty text or an image. Each choice calls
                    // reportUser with 1, 2 or 3 and then dismisses the sheet.
                    final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
                    dialog.addButton("虚假动态", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportUser(1);
                            dialog.dismiss();
                        }
                    });
                    if(!TextUtils.isEmpty(discountInfo.getContent())){
                        dialog.addButton("内容不合法", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportUser(2);
                                dialog.dismiss();
                            }
                        });
                    }
                    if(!TextUtils.isEmpty(discountInfo.getImg())){
                        dialog.addButton("图片不合法", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportUser(3);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reason texts sent with a report; they match the labels of the three sheet buttons.
     */
    private final String fakeReason = "虚假动态";
    private final String contentReason = "内容不合法";
    private final String imageReason = "图片不合法";

    /**
     * 举报
     */
    private void reportUser(int type) {
        // The type chooses the reason text. onClick passes only 1, 2 or 3, and any other value
        // would leave reason null.
        String reason = null;
        switch (type) {
            case 1:
                reason = fakeReason;
                break;
            case 2:
                reason = contentReason;
                break;
            case 3:
                reason = imageReason;
                break;
        }
        // The request body is a JSON string assembled by concatenation around the item id and the
        // reason text.
        String msg = "{\"cmd\":\"user_tipoff\",\"type\":1,\"id\":" + discountInfo.getDisid()
                + ",\"content\":\"" + reason + "\"}";
        // The report is posted as application/json and the reply is parsed as CommRes; onFinish
        // does nothing, and the result is shown only from onError or onSuccess.
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", msg, "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        // Failures go to the shared ErrorHandler with the view's context and a
                        // report-failed message.
                        ErrorHandler.getInstance().handle(getContext(), error.type, error.message, "举报失败");
                    }

                    @Override
                    public void onSuccess(Object response, boolean fromCache) {
                        // The success message reads the store name, left empty for an item
                        // without a store.
                        StoreBean store = discountInfo.getStore();
                        AppUtil.makeToast("举报:" + (store != null ? store.getName() : "") + "成功");
                    }
                }, CommRes.class);
    }

    /**
     * One listener is created with the view and passed to every share dialog this row builds.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                               SocializeEntity entity) {
            // Codes 200 and 40000 produce no toast, and any other code is shown in a failure
            // toast; the dialog is dismissed in both cases.
            if (eCode != 200 && eCode != 40000) {
                AppUtil.makeToast("分享失败:" + eCode);
            }
            shareDialog.dismiss();
        }
    };
}
