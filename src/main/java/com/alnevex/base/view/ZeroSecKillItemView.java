/*
 * Shows one ZeroSecKillBean as an item: image, title, store name, struck-through price and a time
 * area whose form depends on the bean's countdown. setFormatters must run before setData, which
 * throws otherwise. setData chooses between a start time, a live countdown and an ongoing state.
 * The owner drives later changes through updateCountdown, which switches to the ongoing state at
 * zero, and through updateSurplusTips. Both of these rely on the bean that setData stored.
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
import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.http.entity.ZeroSecKillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZeroSecKillItemView extends FrameLayout {

    @Bind(R.id.iv_image)
    ImageView imIvImage;
    @Bind(R.id.tv_name)
    TextView mTvTitle;
    @Bind(R.id.tv_help_store)
    TextView mTvStore;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_joinSurplusTips)
    TextView mTvJoinSurplusTips;
    @Bind(R.id.cv_countdownView)
    CountdownView mCvCountdownView;

    private DisplayImageOptions imageOptions;
    private ZeroSecKillBean bean;
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat dateFormat;
    /**
     * Two hours in milliseconds, 7,200,000. A countdown at or under this shows the live countdown
     * instead of the start time.
     */
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;

    public ZeroSecKillItemView(Context context) {
        this(context, null);
    }

    public ZeroSecKillItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroSecKillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_zero_sec_kill, this);
        ButterKnife.bind(this);
        // setFlags replaces all of the paint's flags with the strike-through flag alone, so
        // anti-aliasing is switched back on afterwards.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvPrice.getPaint().setAntiAlias(true);
    }

    /** 设置时间格式和图片加载参数 */
    public void setFormatters(DisplayImageOptions options, SimpleDateFormat todayFormat, SimpleDateFormat dateFormat) {
        this.imageOptions = options;
        this.todayFormat = todayFormat;
        this.dateFormat = dateFormat;
    }

    public void setData(ZeroSecKillBean bean) {
        // All three values from setFormatters are required, so calling setData before
        // setFormatters throws.
        if (null == bean || null == imageOptions || null == todayFormat || null == dateFormat) {
            throw new IllegalArgumentException("params err");
        }
        this.bean = bean;

        // 图片
        ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(bean.getIcon()), imIvImage, imageOptions);
        // 标题
        mTvTitle.setText(bean.getTitle());
        // 店铺名称
        mTvStore.setText(!TextUtils.isEmpty(bean.getStorename()) ? bean.getStorename() : "");
        // 价格
        mTvPrice.setText("￥" + (int)bean.getPrice() / 100);
        // 活动时间
        long countdown = bean.getCountdown() * 1000L;// 转为毫秒
        // The tip is hidden first, so only showOngoing, with a positive leftsecond, shows it again
        // for this bean.
        mTvJoinSurplusTips.setVisibility(View.GONE);
        // The countdown arrives in seconds and is scaled to milliseconds. For example, 3600 s
        // gives 3,600,000 ms, which is within two hours, so the countdown view runs. 10000 s gives
        // 10,000,000 ms, so the start time is shown instead. Zero or less means the ongoing state.
        if (countdown <= TWO_HOURS_MILLIS) {
            if (countdown <= 0) {
                showOngoing();
            } else {
                mCvCountdownView.updateShow(countdown);
                mTvTime.setVisibility(View.GONE);
                mCvCountdownView.setVisibility(View.VISIBLE);
            }

        } else {
            // The start time is also in seconds and is scaled to milliseconds for Date.
            mTvTime.setText(formatTime(bean.getStarttime() * 1000L));
            mTvTime.setTextColor(Color.parseColor("#49ca65"));
            mTvTime.setBackgroundResource(R.drawable.shape_zero_sec_kill_btn_bg_2);
            mTvTime.setVisibility(View.VISIBLE);
            mCvCountdownView.setVisibility(View.GONE);
        }
    }

    /** 显示 进行中 */
    public void showOngoing() {
        mTvTime.setText("进行中");
        mTvTime.setTextColor(Color.parseColor("#ff5000"));
        mTvTime.setBackgroundResource(R.drawable.shape_zero_sec_kill_btn_bg_1);
        // The tip appears only for a positive leftsecond. Otherwise it keeps the hidden state that
        // setData set.
        if (0 < bean.getLeftsecond()) {
            mTvJoinSurplusTips.setVisibility(View.VISIBLE);
            mTvJoinSurplusTips.setText("距离结束还剩" + bean.getLeftsecond() + "秒");
        }
        mTvTime.setVisibility(View.VISIBLE);
        mCvCountdownView.setVisibility(View.GONE);
    }

    /** 更新 倒计时 */
    public void updateCountdown(long countdown) {
        // When the countdown reaches zero, the item switches to the ongoing state, which reads the
        // stored bean.
        if (countdown <= 0) {
            showOngoing();
        } else {
            mCvCountdownView.updateShow(countdown);
        }
    }

    /** 更新 剩余时间（参数为毫秒） */
    public void updateSurplusTips(long secondLeft) {
        // Takes milliseconds and shows whole seconds, truncated, so 45,500 ms shows 45.
        mTvJoinSurplusTips.setText("距离结束还剩" + (secondLeft / 1000) + "秒");
    }

    // 格式化时间
    private String formatTime(long started) {
        // When AppUtil.isSameDay reports the start as today, todayFormat is used; otherwise
        // dateFormat is used.
        if (AppUtil.isSameDay(started)) {
            return todayFormat.format(new Date(started));
        } else {
            return dateFormat.format(new Date(started));
        }
    }
}
