/*
 * Shows one auction by id, loads its details from the server, and drives a local price countdown
 * and a periodic server refresh while bidding is open. onCreate reads the id and calls
 * loadAuctionInfo, whose success handler stores the response in mAuctionInfo and calls
 * renderAuctionInfo. That method shows the start countdown or the start time, calls startAuction,
 * or shows the final result. startAuction runs two timers: mPriceTimer recomputes progress and
 * mCurrentPrice every second, and mRefreshTimer polls the server, which restarts the price timer
 * or ends the auction through showAuctionResult. A tap on the bid button confirms, checks the
 * user's gold against mCurrentPrice and calls submitBid, whose response also ends in
 * showAuctionResult.
 */
package com.alnevex.base.act;

import span.SpannableBuilder;
import span.OnSpanClickListener;
import span.ColorSpanText;
import span.LinkSpan;
import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;
import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.GoldUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.CustomCountDownTimer;

import com.alnevex.base.R;
import com.alnevex.base.app.AppApplication;
import com.alnevex.base.base.BaseRefreshActivity;
import com.alnevex.base.http.entity.AucGetInfoRes;
import com.alnevex.base.http.entity.StoreBean;
import com.alnevex.base.view.AdPoolView;
import com.alnevex.base.view.ConfirmDialog;
import com.alnevex.base.view.CustomSwipeToRefresh;
import com.alnevex.base.view.ZeroSecKillResultDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActAuctionDetail extends BaseRefreshActivity implements CountdownView.OnCountdownEndListener {
    /**
     * Used as the denominator of the progress ratio; 10 * 60 * 1000 = 600,000 ms.
     */
    private static final long AUCTION_DURATION_MS = 10 * 60 * 1000;  // 拍卖周期10分钟, 单位ms
    /**
     * 120 * 60 * 1000 = 7,200,000 ms. A start that is at most this far away gets the live
     * countdown view, and a later one gets the start time text.
     */
    private static final long COUNTDOWN_THRESHOLD_MS = 120 * 60 * 1000; // 开拍倒计时阈值时长(2小时)
    /**
     * Key shared by buildArguments and onCreate; an intent without it closes the screen.
     */
    private static final String EXTRA_ID = "sucid";

    /**
     * The fields are package-visible because the generated binder assigns them directly.
     */
    @Bind(R.id.cv_adPoolView) AdPoolView mCvAdPoolView;
    @Bind(R.id.tv_title) TextView mTvTitle;//拍卖名称
    @Bind(R.id.tv_price) TextView mTvPrice;//拍卖价格
    @Bind(R.id.tv_storeName) TextView mTvStoreName;//商家名称
    @Bind(R.id.tv_getMode) TextView mTvGetMode;//拍卖奖品领取方式
    @Bind(R.id.tv_location) TextView mTvLocation;//商家的位置
    @Bind(R.id.iv_img) ImageView mIvImg;//商品图片
    @Bind(R.id.tv_goShop) TextView mTvGoShop;// 去购买
    @Bind(R.id.rl_imgAndTxtDetailContainer) RelativeLayout mRlImgAndTxtDetailContainer;//图文详情
    @Bind(R.id.pb_progress) ProgressBar mPbProgress;//竞拍进度条
    @Bind(R.id.ll_currentGoldContainer) LinearLayout mLlCurrentGoldContainer;
    @Bind(R.id.tv_originalGold) TextView mTvOriginalGold;//拍卖底价
    @Bind(R.id.tv_currentGold) TextView mTvCurrentGold;//拍卖当前价格
    @Bind(R.id.tv_currentGoldLabel) TextView mTvCurrentGoldLabel;
    @Bind(R.id.cv_countdownView) CountdownView mCvCountdownView;// 开拍倒计时(显示时间)
    @Bind(R.id.view_line1) View mViewLine1;//最前面的一根线
    @Bind(R.id.view_goShopBottomLine) View mViewGoShopBottomLine;// 购物下面的线
    @Bind(R.id.ll_timeContainer) LinearLayout mLlTimeContainer; //开拍时间容器
    @Bind(R.id.tv_time) TextView mTvTime;//开拍时间或日期
    @Bind(R.id.tv_time2) TextView mTvTime2;//开拍时刻
    @Bind(R.id.tv_unLoginTips) TextView mTvUnLoginTips;
    @Bind(R.id.fl_optBtnContainer) FrameLayout mFlOptBtnContainer;
    @Bind(R.id.ll_buyInfoContainer) LinearLayout mLlBuyInfoContainer;// 卖完后的信息: 时间/姓名/金币
    @Bind(R.id.tv_buyTime) TextView mTvBuyTime;//成交时间
    @Bind(R.id.tv_buyName) TextView mTvBuyName;//获奖者: ***

    /**
     * Built once in initViews and reused for the product image; the default banner shows while
     * loading, on failure and for an empty uri.
     */
    private DisplayImageOptions mImageOptions;
    /**
     * Read from the intent in onCreate and sent as aucid in every request of this screen.
     */
    private long mAuctionId;
    /**
     * Replaced by each successful load. Refresh and bid responses are only read locally and do not
     * replace it, so startAuction and the price formula keep using the last loaded values.
     */
    private AucGetInfoRes mAuctionInfo;
    /** 日期格式化 */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH\u65f6mm\u5206", Locale.getDefault());
    /**
     * Date pattern for a start on another day, shown in mTvTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM\u6708dd\u65e5", Locale.getDefault());
    /**
     * Time pattern for a start on another day, shown in mTvTime2.
     */
    private SimpleDateFormat mStartTimeFormat = new SimpleDateFormat("HH:mm\u5f00\u62cd", Locale.getDefault());
    private SimpleDateFormat mFullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());//成交时间

    /**
     * Ticks once a second while bidding and is replaced by every startPriceCountdown call.
     */
    private CustomCountDownTimer mPriceTimer;
    /**
     * Polls the server at the interval the auction info gives; created only in startAuction.
     */
    private CustomCountDownTimer mRefreshTimer;
    /**
     * True between startAuction and showAuctionResult. onClick uses it to choose between the bid
     * flow and the not-started toast.
     */
    private boolean mAuctionRunning = false;
    /**
     * Set from each load and refresh response and on every price tick, where it is 100 times the
     * displayed amount. submitBid sends it, and onClick compares it with the user's gold.
     */
    private long mCurrentPrice;// 当前竞拍价
    /**
     * Created once and reused, so repeated taps show the same toast object.
     */
    private Toast mToast;

    /**
     * Builds the extras onCreate expects, with the id under EXTRA_ID.
     */
    public static Bundle buildArguments(long uid) {
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_ID, uid);
        return arguments;
    }
    /**
     * Registered in initRefreshLayout and unregistered in onDestroy. On the login action it swaps
     * the login tip for the bid button.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.alnevex.base.action.user.login".equals(action)) {
                //登录成功，显示竞拍按钮
                switchPanel(PANEL_NOT_OBTAIN);
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An intent without the id shows an error toast and finishes. super.onCreate is still
        // called first, because Android requires it even for an activity that closes at once.
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey(EXTRA_ID)) {
            mAuctionId = args.getLong(EXTRA_ID);
        } else {
            AppUtil.makeToast("\u53c2\u6570\u9519\u8bef101");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auction_detail);

        // Registers the login receiver before any load can finish.
        initRefreshLayout();

        initViews();

        // The reload listener and the first load both use action 0, so a failure goes to showError
        // and a success goes to showContent.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAuctionInfo(0);
            }
        });
        loadAuctionInfo(0);


    }

    private void initRefreshLayout() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alnevex.base.action.user.login");
        registerReceiver(mLoginReceiver, filter);
    }


    /**
     * Without a login the tip panel is shown, and its text gets a colored span whose click opens
     * ActLogin. The login broadcast later switches the panel to the bid button.
     */
    protected void initViews(){
        navigationBar.setTitle("\u62cd\u5356\u8be6\u60c5");
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_banner_img)
                .showImageOnFail(R.drawable.def_banner_img)
                .showImageForEmptyUri(R.drawable.def_banner_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The price view stays invisible, because renderAuctionInfo never changes it.
        mTvPrice.setVisibility(View.INVISIBLE);

        setSwipeableChildren(R.id.sv_container);

        // These views route clicks to this activity's onClick; the bid container is wired by the
        // binder instead.
        mRlImgAndTxtDetailContainer.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvGoShop.setOnClickListener(this);
        // When the start countdown reaches zero, onEnd starts the auction.
        mCvCountdownView.setOnCountdownEndListener(this);
        if(!UserPrefs.isLoginAuth()) {
            switchPanel(PANEL_NOT_LOGIN);
            String text = mTvUnLoginTips.getText().toString();
            ColorSpanText spanText = new ColorSpanText("\u767b\u5f55", 0xff3591f5);
            spanText.setLinkSpan(new LinkSpan(
                    new OnSpanClickListener() {
                        @Override
                        public void onSpanClick(TextView tv, String s) {
                            startActivityWithFlag(ActLogin.class, false);
                        }
                    }
            ).setColor(Color.BLUE));
            mTvUnLoginTips.setText(new SpannableBuilder(this, mTvUnLoginTips, text, spanText).build());
        }
    }

    private void renderAuctionInfo() {
        // Does nothing until a load has stored mAuctionInfo.
        if(mAuctionInfo != null) {
            mTvTitle.setText(mAuctionInfo.getTitle());
            // The cast applies to getPrice before the division, so this is whole-number division:
            // a price of 12345 shows as 123.
            mTvOriginalGold.setText(new SpannableBuilder(this, mTvCurrentGold, String.valueOf((int) mAuctionInfo.getPrice() / 100))
                    .addSpan(new ColorSpanText("\u5e01").setTextSize(12.0f))
                    .build());
            mTvCurrentGold.setText(GoldUtils.formatGold(mAuctionInfo.getCurrprice()));
            //领取方式
            String getModeText;
            int getMode = mAuctionInfo.getGetmode();
            // Codes 1 to 4 each map to a fixed label, and any other code gets the fallback label.
            // Only code 1 also shows the store address further down.
            switch (getMode) {
                case 1:
                    getModeText = "\u5230\u5e97\u9886\u53d6";
                    break;
                case 2:
                    getModeText = "\u5feb\u9012\u914d\u9001";
                    break;
                case 3:
                    getModeText = "\u5728\u7ebf\u53d1\u8d27";
                    break;
                case 4:
                    getModeText = "\u91d1\u5e01\u76f4\u5145";
                    break;
                default:
                    getModeText = "\u672a\u77e5\u65b9\u5f0f";
                    break;
            }
            mTvGetMode.setText(getModeText);
            //拍卖状态更新
            long leftCountDown = mAuctionInfo.getCountdown() * 1000L;//距开拍的毫秒数
            long leftSecond = 1000L * mAuctionInfo.getLeftsecond();//竞拍剩余毫秒数
            long buyerId = mAuctionInfo.getBuyerid();
            // With no buyer and either time nonzero, the auction counts as not over. A buyer id
            // above zero, or both times zero, goes to showAuctionResult.
            if (buyerId <= 0 && (leftCountDown != 0 || leftSecond != 0)) {//无人成交且未结束
                // A zero start countdown with time left means bidding is open now; otherwise the
                // auction is still waiting to start.
                if(leftCountDown == 0 && leftSecond >0) {
                    startAuction();
                } else {
                    mLlCurrentGoldContainer.setVisibility(View.GONE);
                    mPbProgress.setVisibility(View.GONE);
                    mPbProgress.setProgress(0);
                    if(UserPrefs.isLoginAuth()) {
                        switchPanel(PANEL_NOT_OBTAIN);
                    }
                    // Example: a countdown of 3,600 s gives 3,600,000 ms, under the 7,200,000 ms
                    // threshold, so the live countdown runs. A countdown of 10,800 s gives
                    // 10,800,000 ms, so the start time is shown instead.
                    if (leftCountDown <= COUNTDOWN_THRESHOLD_MS) {//开拍倒计时
                        mFlOptBtnContainer.setBackgroundResource(R.drawable.shape_auction_coutdown_bg);
                        mCvCountdownView.setVisibility(View.VISIBLE);
                        mLlTimeContainer.setVisibility(View.GONE);
                        mCvCountdownView.start(leftCountDown);
                    } else {//显示开拍时间
                        mFlOptBtnContainer.setBackgroundResource(R.drawable.sel_auction);
                        mLlTimeContainer.setVisibility(View.VISIBLE);
                        mCvCountdownView.setVisibility(View.GONE);
                        long startTimeStamp = mAuctionInfo.getStarttime() * 1000L;
                        String timeText;
                        String dateText;
                        // A start today shows only the time; a start on another day shows the date
                        // in mTvTime and the time in mTvTime2.
                        if (AppUtil.isSameDay(startTimeStamp)) {//当天: 只显示时分
                            timeText = mTimeFormat.format(new Date(startTimeStamp));
                            mTvTime2.setVisibility(View.GONE);
                            mTvTime.setTextSize(13.0f);
                            mTvTime.setText(timeText);
                        } else {
                            Date btime = new Date(startTimeStamp);
                            timeText = mStartTimeFormat.format(btime);
                            dateText = mDateFormat.format(btime);
                            mTvTime2.setVisibility(View.VISIBLE);
                            mTvTime.setTextSize(13.0f);
                            mTvTime2.setText(timeText);
                            mTvTime.setText(dateText);
                        }
                    }
                }
            } else {
                showAuctionResult(buyerId, mAuctionInfo.getCurrprice(), mAuctionInfo.getBuyername(), mAuctionInfo.getBuytime());
            }
            // Only the first image is shown; a null or empty list falls back to the default
            // banner.
            List<String> imgs = mAuctionInfo.getImgs();
            if(imgs != null && imgs.size() > 0) {
                ImageLoader.getInstance().displayImage(ApiUrls.buildPicUrl(imgs.get(0)), mIvImg, mImageOptions);
            } else {
                mIvImg.setImageResource(R.drawable.def_banner_img);
            }

            if (!TextUtils.isEmpty(mAuctionInfo.getDetailurl())) {
                mRlImgAndTxtDetailContainer.setVisibility(View.VISIBLE);
            } else {
                mRlImgAndTxtDetailContainer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAuctionInfo.getEeurl())) {
                mTvGoShop.setVisibility(View.VISIBLE);
                mViewGoShopBottomLine.setVisibility(View.VISIBLE);
            } else {
                mTvGoShop.setVisibility(View.GONE);
                mViewGoShopBottomLine.setVisibility(View.GONE);
            }

            //分隔线
            if (mRlImgAndTxtDetailContainer.getVisibility() == View.GONE && mViewGoShopBottomLine.getVisibility() == View.GONE) {
                mViewLine1.setVisibility(View.GONE);
            } else {
                mViewLine1.setVisibility(View.VISIBLE);
            }
            // Without store data, both the sponsor name and the address are hidden.
            StoreBean storeBean = mAuctionInfo.getStore();
            if(storeBean != null) {
                mTvStoreName.setVisibility(View.VISIBLE);
                mTvStoreName.setText(String.format("\u8d5e\u52a9\u5546:%s", storeBean.getName()));
                if(mAuctionInfo.getGetmode() == 1) {
                    mTvLocation.setVisibility(View.VISIBLE);
                    mTvLocation.setText(storeBean.getAddress());
                } else {
                    mTvLocation.setVisibility(View.GONE);
                }
            } else {
                mTvStoreName.setVisibility(View.GONE);
                mTvLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends the auction view: it stops the start countdown and both timers and shows the result
     * panel. A positive buyer id shows the price, the deal time and a winner name that opens the
     * winner's records; otherwise the time line shows a fixed message and the name is hidden.
     */
    private void showAuctionResult(long buyerId, long buyPrice, String buyerName, long buyTimeStamp) {
        mAuctionRunning = false;
        mPbProgress.setVisibility(View.GONE);
        mLlCurrentGoldContainer.setVisibility(View.VISIBLE);
        mCvCountdownView.stop();//停止倒计时
        cancelTimers();
        //"竞拍成功的情况", "竞拍失败的情况"
        switchPanel(PANEL_BUY_INFO);
        if (buyerId > 0) {
            mTvCurrentGoldLabel.setText("\u6210\u4ea4\u4ef7");
            mTvCurrentGold.setText(GoldUtils.formatGold(buyPrice));
            // The server sends the deal time in seconds.
            Date buyTime = new Date(1000L * buyTimeStamp);
            mTvBuyTime.setText(mFullTimeFormat.format(buyTime));
            mTvBuyName.setText(String.format("\u83b7\u5956\u8005\uff1a%s", buyerName));
            mTvBuyName.setVisibility(View.VISIBLE);
            mTvBuyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(buyerId), false);
                }
            });
        } else {
            mTvBuyTime.setText("\u597d\u53ef\u60dc, \u65e0\u4eba\u7ade\u62cd");
            mTvBuyName.setVisibility(View.GONE);
        }
    }

    /**
     * 开始竞拍
     */
    private void startAuction() {
        // Only logged-in users get the bid button; otherwise the login tip panel set in initViews
        // stays.
        if (UserPrefs.isLoginAuth()) {
            switchPanel(PANEL_NOT_OBTAIN);
        }
        //初始化拍卖界面
        mLlCurrentGoldContainer.setVisibility(View.VISIBLE);
        mPbProgress.setVisibility(View.VISIBLE);
        mFlOptBtnContainer.setBackgroundResource(R.drawable.sel_auction);
        mLlTimeContainer.setVisibility(View.VISIBLE);
        mTvTime2.setVisibility(View.GONE);
        mTvTime.setTextSize(14.0f);
        mTvTime.setText("\u7ade\u62cd");
        mAuctionRunning = true;
        mCvCountdownView.setVisibility(View.GONE);
        mCvCountdownView.stop();
        // Uses the remaining seconds from the last loaded info, also when called from onEnd.
        startPriceCountdown(mAuctionInfo.getLeftsecond());

        //刷新状态
        if (mRefreshTimer != null) {
            mRefreshTimer.stop();
            mRefreshTimer = null;
        }
        // Runs for the remaining bidding time and calls refreshAuctionStatus once per refresh
        // interval; both values are given in seconds.
        mRefreshTimer = new CustomCountDownTimer(mAuctionInfo.getLeftsecond() * 1000L, mAuctionInfo.getFreshinterval() * 1000L) {
            @Override
            public void onTick(long l) {
                refreshAuctionStatus();
            }

            @Override
            public void onFinish() {
            }
        };
        mRefreshTimer.start();
    }

    private void refreshAuctionStatus() {
        // Asks the server for the current state. Errors are ignored, and the next tick asks again.
        final String jsonStr = "{\"cmd\":\"auc_flush_info\", \"aucid\":" + mAuctionId + "}";
        CachedRequestDispatcher.getInstance().send("http://api.auction.example:9012/v2/userapi", jsonStr, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {}

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
            }

            @Override
            public void onSuccess(Object resText, boolean fromCache) {
                AucGetInfoRes auctionInfo = (AucGetInfoRes) resText;
                mCurrentPrice = auctionInfo.getCurrprice();
                long buyerId = auctionInfo.getBuyerid();
                // While there is no buyer and time is left, the local countdown restarts from the
                // server's remaining seconds, so it follows the server clock. Otherwise the
                // auction is shown as over.
                if(buyerId <= 0 && auctionInfo.getLeftsecond() != 0) {
                    startPriceCountdown(auctionInfo.getLeftsecond());
                } else {
                    //显示结果...
                    AppUtil.makeToast("\u7ade\u62cd\u5df2\u7ed3\u675f");
                    showAuctionResult(buyerId, auctionInfo.getCurrprice(), auctionInfo.getBuyername(), auctionInfo.getBuytime());
                }
            }
        }, AucGetInfoRes.class);
    }

    /**
     * The null checks allow calls before either timer exists. The timers are stopped but not
     * cleared.
     */
    private void cancelTimers() {
        if (mPriceTimer != null) {
            mPriceTimer.stop();
        }
        if (mRefreshTimer != null) {
            mRefreshTimer.stop();
        }
    }

    /**
     * Replaces any running price timer, so only one ticks at a time.
     */
    private void startPriceCountdown(long leftSecond) {
        if (mPriceTimer != null) {
            mPriceTimer.stop();
            mPriceTimer = null;
        }
        mPriceTimer = new CustomCountDownTimer(leftSecond * 1000L, 1000L) {
            @Override
            public void onFinish() {
                // When the timer ends, the bar is filled and the base class refresh is started.
                mPbProgress.setProgress(100);
                startRefresh();
            }

            @Override
            public void onTick(long leftSecond) {
                // Progress is the share of the ten-minute period already used, with the tick value
                // treated as milliseconds. Example: 240,000 ms left gives (600,000 - 240,000) /
                // 600,000 * 100 = 60.
                double progress = (AUCTION_DURATION_MS - leftSecond) / (double)AUCTION_DURATION_MS * 100;
                mPbProgress.setProgress((int) progress);

                // The price falls linearly with progress from its start value. Example: if price /
                // 100 is 500 and progress is 60, currentGold is 0.4 * 500 = 200.0, mCurrentPrice
                // becomes 20,000 and the text shows 200.00.
                double currentGold = (100 - progress) * 0.01 * (mAuctionInfo.getPrice() / 100);
                mCurrentPrice = Math.round(currentGold * 100);
                mTvCurrentGold.setText(String.format("%.2f", currentGold));
            }
        };
        mPriceTimer.start();
    }

    //未登录提示/竞拍按钮/成交信息
    private static final int PANEL_NOT_LOGIN = 1;
    private static final int PANEL_NOT_OBTAIN = 2;
    private static final int PANEL_BUY_INFO = 3;
    private void switchPanel(int panelType) {
        mTvUnLoginTips.setVisibility(panelType == PANEL_NOT_LOGIN ? View.VISIBLE : View.GONE);
        mFlOptBtnContainer.setVisibility(panelType == PANEL_NOT_OBTAIN ? View.VISIBLE : View.GONE);
        mLlBuyInfoContainer.setVisibility(panelType == PANEL_BUY_INFO ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnClick(R.id.fl_optBtnContainer)
    public void onClick(View v) {
        // The base class sees each click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_optBtnContainer:
                // While bidding, the user confirms and the gold balance is then checked against
                // mCurrentPrice. A shortfall opens a second dialog that leads to the pay screen;
                // otherwise submitBid sends the bid.
                if(mAuctionRunning) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle2("\u662f\u5426\u786e\u8ba4\u7ade\u62cd");
                    confirmDialog.setConfirmTextColor(Color.parseColor("#FF3000"));
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            //调用竞拍接口
                            long balance = GoldUtils.getUserGold();
                            if(mCurrentPrice > balance) {
                                ConfirmDialog confirmDialog = new ConfirmDialog(ActAuctionDetail.this);
                                confirmDialog.setTitle2("\u91d1\u989d\u4f59\u989d\u4e0d\u8db3\u591f, \u73b0\u5728\u53bb\u5145\u503c?");
                                confirmDialog.setMessage(String.format("\u60a8\u5269\u4f59\u91d1\u5e01\u6570(%s)", GoldUtils.getGoldText()));
                                confirmDialog.setConfirmTextColor(Color.parseColor("#FF3000"));
                                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        startActivityWithBundle(ActPay.class, ActPay.buildExtras(1,
                                                UserPrefs.getUid(), UserPrefs.getNickname()), false);
                                    }
                                });
                                confirmDialog.show();
                            } else {
                                submitBid();
                            }
                        }
                    });
                    confirmDialog.show();
                } else {//未开始：倒计时剩余超过10秒时提示“活动暂未开始，请耐心等待”
                    // Before the start, the toast appears only while more than 10,000 ms of the
                    // countdown remain.
                    if (mCvCountdownView.getRemainTime() > 10 * 1000) {
                        if (null == mToast) {
                            mToast = Toast.makeText(AppApplication.getInstance(), "\u6d3b\u52a8\u6682\u672a\u5f00\u59cb\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85", Toast.LENGTH_SHORT);
                        }
                        mToast.show();
                    }
                }
                break;
            case R.id.iv_head:
                // The user id is read from the tag the view carries under the iv_head id; with no
                // tag, nothing happens.
                Object objUid = v.getTag(R.id.iv_head);
                if(objUid != null) {
                    startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs((long) objUid), false);
                }
                break;
            case R.id.tv_location:
                if(mAuctionInfo != null) {
                    // The map screen receives get(1) first and get(0) second, the reverse of the
                    // stored order. A list of any size other than two does nothing.
                    List<Double> loc = mAuctionInfo.getStore().getLoc();
                    if(loc !=null && loc.size() == 2) {
                        //loc: [经度, 纬度]
                        startActivityWithBundle(ActLocationMap.class, ActLocationMap.buildShowBundle(loc.get(1) ,loc.get(0)), false);
                        return;
                    }
                }
                break;
            case R.id.rl_imgAndTxtDetailContainer:
                if(mAuctionInfo != null) {
                    // The detail url goes through AppUtil.buildShareUrl with 8 and the auction id
                    // before it opens in the web view.
                    startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(AppUtil.buildShareUrl(mAuctionInfo.getDetailurl(), 8, mAuctionId), "\u56fe\u6587\u8be6\u60c5"), false);
                }
                break;
            case R.id.tv_goShop:
                startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(mAuctionInfo.getEeurl(), "\u5546\u54c1\u4fe1\u606f"), false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the login receiver and stops both timers, so their callbacks no longer run
        // for this screen.
        if(mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }

        cancelTimers();
    }

    /** 加载拍卖详情, loadAction: 0 首次加载, 1 下拉刷新 */
    private void loadAuctionInfo(final int loadAction) {
        // Success stores the response, resets mCurrentPrice, renders the info and loads the ads by
        // the returned ad id. Action 0 ends in showContent or showError; action 1 stops the pull
        // refresh, and its errors go through ErrorHandler.
        final String jsonStr = "{\"cmd\":\"auc_get_info\", \"aucid\":" + mAuctionId + "}";
        CachedRequestDispatcher.getInstance().send("http://api.auction.example:9012/v2/userapi", jsonStr, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                if(loadAction == 0) {
                    showError(error.message);
                } else {
                    ErrorHandler.getInstance().handle(ActAuctionDetail.this, error.type, error.message, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                    stopRefresh();
                }
            }

            @Override
            public void onSuccess(Object resText, boolean fromCache) {
                mAuctionInfo = (AucGetInfoRes) resText;
                mCurrentPrice = mAuctionInfo.getCurrprice();
                // The ad view is made visible before rendering.
                showViews(mCvAdPoolView);
                renderAuctionInfo();

                if(loadAction == 0) {
                    showContent();
                } else if(loadAction == 1) {
                    stopRefresh();
                }
                mCvAdPoolView.loadAdsById(mAuctionInfo.getAdid());
            }
        }, AucGetInfoRes.class);
    }

    private void submitBid() {
        // The bid carries mCurrentPrice as set by the last price tick, refresh or load.
        final String jsonStr = "{\"cmd\":\"auc_join\", \"aucid\":" + mAuctionId + ", \"price\":" + mCurrentPrice + "}";
        CachedRequestDispatcher.getInstance().send("http://api.auction.example:9012/v2/userapi", jsonStr, "application/json", new CachingResponseHandler.ResponseCallback() {
            @Override
            public void onFinish() {
                showProgress();
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                hideProgress();
                ErrorHandler.getInstance().handle(ActAuctionDetail.this, error.type, error.message, "\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(Object resText, boolean fromCache) {
                // The response says who won. Only when the winner is the current user is the price
                // deducted locally and the dialog type set to 1; otherwise it stays 0.
                AucGetInfoRes auctionInfo = (AucGetInfoRes) resText;
                long buyPrice = auctionInfo.getCurrprice();
                long buyerId = auctionInfo.getBuyerid();
                showAuctionResult(buyerId, buyPrice, auctionInfo.getBuyername(), auctionInfo.getBuytime());
                hideProgress();

                int resultType = 0;
                if(buyerId == UserPrefs.getUid()) {
                    GoldUtils.deductGold(ActAuctionDetail.this, buyPrice);
                    resultType = 1;
                }
                new ZeroSecKillResultDialog(ActAuctionDetail.this, resultType, 0L, true).show();
            }
        }, AucGetInfoRes.class);
    }

    /**
     * Pull to refresh reloads with action 1.
     */
    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshView) {
        loadAuctionInfo(1);
    }

    /**
     * Called by the start countdown when it reaches zero; it opens bidding with the last loaded
     * remaining time.
     */
    @Override
    public void onEnd(CountdownView cv) {
        startAuction();
    }
}
