/*
 * Shows one crowdfunding entry. Construction inflates the item layout and binds its views.
 * setImageOptions must be called before bindData, which then fills the title, total, remaining
 * count, icon and progress from a CrowdFundingInfoBean. ApiUrls turns the icon path into a full
 * address, and the shared ImageLoader loads it into the image view.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.alnevex.base.R;
import api.ApiUrls;
import com.alnevex.base.http.entity.CrowdFundingInfoBean;

public class CrowdFundingItemView extends FrameLayout {
    @Bind(R.id.iv_icon)
    ImageView mIvImage;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.pb_progressBar)
    ProgressBar mPbProgressBar;
    @Bind(R.id.tv_total)
    TextView mTvTotal;
    @Bind(R.id.tv_surplus)
    TextView mTvSurplus;

    private DisplayImageOptions imageOptions;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs once per
     * instance.
     */
    public CrowdFundingItemView(Context context) {
        this(context, null);
    }

    public CrowdFundingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrowdFundingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_crowd_funding, this);
        ButterKnife.bind(this);
    }

    public void setImageOptions(DisplayImageOptions imageOptions) {
        this.imageOptions = imageOptions;
    }

    public void bindData(CrowdFundingInfoBean data) {
        // Rejects binding when no display options were set, before any view is changed.
        if (imageOptions == null)
            throw new IllegalArgumentException("params err");
        mTvTitle.setText(data.getTitle());
        mTvTotal.setText(String.valueOf(data.getSum()));
        // Remaining is sum minus joined; for example, sum 8 and joined 3 shows 5.
        mTvSurplus.setText(String.valueOf(data.getSum() - data.getJoined()));
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(data.getIcon()), mIvImage, imageOptions);
        // Float division keeps the fraction before scaling. For example, joined 3 of sum 8 gives
        // 0.375 × 100 = 37.5, which is truncated to 37.
        int progress = (int) (data.getJoined() / (float) data.getSum() * 100);
        mPbProgressBar.setProgress(progress);
    }
}
