/*
 * Renders one auction row: image, title, store, current and original price, plus either a
 * countdown, a start time or an in-progress label. Callers must pass formatters through
 * setFormatters before any bind call, because bindCommon rejects missing ones. bindAuction picks
 * the time display from the remaining seconds, and updateCountdown lets the caller refresh it
 * afterwards. setHistorySdf switches the row to history mode, where bindHistory shows a formatted
 * start time in place of the original price and time label.
 */
package com.alnevex.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import app.util.AppUtil;
import app.util.GoldUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.AuctionBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuctionItemView extends FrameLayout {
    /**
     * Threshold in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000;
    @Bind(R.id.iv_image)
    ImageView imIvImage;

    @Bind(R.id.tv_name)
    TextView mTvTitle;

    @Bind(R.id.tv_help_store)
    TextView mTvStore;

    @Bind(R.id.tv_cur_price)
    TextView mTvCurPrice;

    @Bind(R.id.tv_price)
    TextView mTvPrice;

    @Bind(R.id.tv_time)
    TextView mTvTime;

    @Bind(R.id.cv_countdownView)
    CountdownView mCvCountdownView;

    @Bind(R.id.tv_historyStartTime)
    TextView mTvHistoryStartTime;
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat historyFormat;

    public AuctionItemView(Context context) {
        this(context, null);
    }

    public AuctionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.item_auction, this);
        // Must follow inflate so the @Bind fields resolve against the children just added.
        ButterKnife.bind(this);
        // setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
        // switched back on next.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvPrice.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Image options and formatters come from the caller rather than being built per row; all three
     * must be non-null before binding.
     */
    public void setFormatters(DisplayImageOptions imageOptions, SimpleDateFormat todayFormat, SimpleDateFormat dateFormat) {
        this.imageOptions = imageOptions;
        this.todayFormat = todayFormat;
        this.dateFormat = dateFormat;
    }

    /**
     * Shows the history start-time label and hides the original price and time label; nothing here
     * switches them back.
     */
    public void setHistorySdf(SimpleDateFormat historySdf) {
        this.historyFormat = historySdf;
        mTvHistoryStartTime.setVisibility(VISIBLE);
        mTvPrice.setVisibility(GONE);
        mTvTime.setVisibility(GONE);
    }

    public void bindAuction(AuctionBean auction) {
        bindCommon(auction, false);
        // Countdown arrives in seconds. Example: 3,600 s gives 3,600,000 ms, under the threshold,
        // so the live countdown shows; 0 or less shows in progress; 10,000 s gives 10,000,000 ms,
        // so the formatted start time shows instead.
        long countDown = auction.getCountdown() * 1000L;
        if (countDown <= TWO_HOURS_MS) {
            if (countDown <= 0) {
                showInProgress();
            } else {
                mCvCountdownView.updateShow(countDown);
                mTvTime.setVisibility(View.GONE);
                mCvCountdownView.setVisibility(View.VISIBLE);
            }
        } else {
            mTvTime.setText(formatStartTime(auction.getStarttime() * 1000L));
            mTvTime.setTextColor(Color.parseColor("#49ca65"));
            mTvTime.setBackgroundResource(R.drawable.shape_zero_sec_kill_btn_bg_2);
            mTvTime.setVisibility(View.VISIBLE);
            mCvCountdownView.setVisibility(View.GONE);
        }
    }

    /**
     * @param skipPrice true means don't update price
     */
    private void bindCommon(AuctionBean auction, boolean skipPrice) {
        // Any missing argument or formatter throws, so setFormatters must come first;
        // historyFormat is checked separately in bindHistory.
        if (auction == null || imageOptions == null || todayFormat == null || dateFormat == null) {
            throw new IllegalArgumentException("params err");
        }
        ImageLoader.getInstance().displayImage(ApiUrls.buildDataUrl(auction.getIcon()), imIvImage, imageOptions);
        mTvTitle.setText(auction.getTitle());
        // An empty store name leaves whatever text the view already held.
        if (!TextUtils.isEmpty(auction.getStorename())) {
            mTvStore.setText(auction.getStorename());
        }
        mTvCurPrice.setText(String.format("%s币", GoldUtils.formatGold(auction.getCurrprice())));
        if (!skipPrice) {
            // Price is divided by 100 with integer truncation: 12,345 shows as 123.
            mTvPrice.setText(String.format("%s币", ((int) (auction.getPrice() / 100L))));
        }
    }

    private String formatStartTime(long timeMs) {
        // Same-day times use the today format, all others the full date format.
        return AppUtil.isSameDay(timeMs) ? todayFormat.format(new Date(timeMs)) : dateFormat.format(new Date(timeMs));
    }

    /**
     * Switches to in progress once time runs out; for positive values it only updates the number,
     * so it relies on bindAuction having already made the countdown visible.
     */
    public void updateCountdown(long milliseconds) {
        if (milliseconds <= 0) {
            showInProgress();
        } else {
            mCvCountdownView.updateShow(milliseconds);
        }
    }

    /**
     * Hides the countdown and shows the time label styled as active.
     */
    public void showInProgress() {
        mTvTime.setText("进行中");
        mTvTime.setTextColor(Color.parseColor("#ffffff"));
        mTvTime.setBackgroundResource(R.drawable.shape_auction_btn_bg_1);
        mTvTime.setVisibility(View.VISIBLE);
        mCvCountdownView.setVisibility(View.GONE);
    }

    public void bindHistory(AuctionBean auction) {
        bindCommon(auction, true);
        // Without a history formatter, the start-time label keeps its previous text.
        if (historyFormat != null) {
            mTvHistoryStartTime.setText(historyFormat.format(new Date(auction.getStarttime() * 1000L)));
        }
    }
}
