/*
 * Shows one crowdfunding item for one period and lets the user join it. onCreate reads the item id
 * and optional period from the launch extras and wires the footer and listeners. It then calls
 * loadCrowdFundingInfo, which posts a request and hands the response to showInfo. showInfo
 * switches between in-progress, countdown and announced layouts based on the returned state. The
 * stage argument (0 first load, 1 pull refresh, 2 after joining, 3 countdown end) only decides
 * which loading indicator is dismissed. Joining goes through joinCrowdFunding, which deducts gold,
 * opens the result screen and reloads the item. fundingInfo and period are shared state
 * overwritten by every successful load.
 */
package com.alnevex.base.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;
import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.SelectionListener;

import cn.iwgang.countdownview.CountdownView;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseRefreshActivity;
import com.alnevex.base.http.entity.CrowdFundingInfoReq;
import com.alnevex.base.http.entity.CrowdFundingInfoRes;
import com.alnevex.base.http.entity.JoinReq;
import com.alnevex.base.http.entity.JoinRes;
import com.alnevex.base.view.CommonCarouselView;
import com.alnevex.base.view.ConfirmDialog;
import com.alnevex.base.view.CrowdFundingPopupWindow;
import com.alnevex.base.view.CustomSwipeToRefresh;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import span.OnSpanClickListener;

import span.SpannableBuilder;

import span.ColorSpanText;
import span.LabelSpanText;
import span.LinkSpan;

import app.util.AppUtil;
import app.util.DisplayOptionsFactory;
import app.util.ErrorHandler;
import app.util.GoldUtils;
import app.util.LoginRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 众筹详情
 */
public class ActCrowdFundingDetail extends BaseRefreshActivity implements CountdownView.OnCountdownEndListener {

    /**
     * Request code for the result screen. onActivityResult has a parameter with the same name, so
     * it must compare against this.requestCode.
     */
    final int requestCode=10001;
    /**
     * Id of the item, fixed for the activity's lifetime once onCreate reads it from the extras.
     */
    private long crowdFundingId;
    /**
     * Starts as the period from the extras, or -1 when none is given. It is then overwritten by
     * each loaded response and by a successful join, so refreshes and link clicks use the latest
     * period.
     */
    private int period;
    /**
     * Cached from the last response so the join result screen can show "(period N) title" without
     * another request.
     */
    private String title;
    @Bind(R.id.cv_commonCarouselView)
    CommonCarouselView mCommonCarouselView;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.pb_progress)
    ProgressBar mPbProgress;
    @Bind(R.id.tv_all_num)
    TextView mTvAllNum;
    //剩余人数
    @Bind(R.id.tv_surplus_num)
    TextView mTvSurplusNum;
    @Bind(R.id.rl_state_view1)
    RelativeLayout mRlStateView1;
    @Bind(R.id.ll_state_view2)
    RelativeLayout mLlStateView2;
    @Bind(R.id.ll_state_view3)
    LinearLayout mLlStateView3;
    @Bind(R.id.ll_user_join_info)
    LinearLayout mLlUserJionInfo;
    @Bind(R.id.tv_user_not_join)
    TextView mTvNotJoin;
    @Bind(R.id.tv_user_join_time)
    TextView mTvJoinTimes;
    @Bind(R.id.tv_user_join_number)
    TextView mTvJoinNumber;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_price_user)
    TextView mTvPriceUser;
    @Bind(R.id.tv_price_join_num)
    TextView mTvPriceJoinNum;
    @Bind(R.id.cv_countdownView)
    CountdownView mCvCountdownView;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.tv_luck_number)
    TextView mTvLuckNumber;
    @Bind(R.id.tv_countdownLabel)
    TextView mTvTab;
    @Bind(R.id.tv_error_tig)
    TextView mTvError;

    /**
     * The next five views live in the footer inflated in initRefreshLayout, not in the main
     * layout, so ButterKnife's binder does not set them. They are looked up manually instead.
     */
    private TextView nextPeriodTitle;

    private LinearLayout nextPeriodContainer;

    private FrameLayout bottomView;

    private Button joinButton;

    /**
     * Formats the announced time, which the server sends in seconds and is multiplied by 1000
     * before formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private CrowdFundingPopupWindow popupWindow;

    /**
     * Latest response from loadCrowdFundingInfo. Click handlers read price, totals and the winner
     * from it, so they rely on at least one load having succeeded.
     */
    private CrowdFundingInfoRes fundingInfo;

    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "cfid" extra the activity finishes straight away and never sets a layout.
        // None of the bound fields are initialised in that case.
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("cfid")) {
            finish();
        } else {
            crowdFundingId = extras.getLong("cfid");
            // A missing period defaults to -1 and is sent to the server as-is on the first load.
            period = extras.getInt("period", -1);
            setContentView(R.layout.act_crowdfunding_detail);
            // Only the content container is registered as a swipe child, so pull-to-refresh
            // triggers from that scrollable area.
            setSwipeableChildren(new int[]{R.id.cv_container});
            initRefreshLayout();
        }
    }

    private void initRefreshLayout() {
        navigationBar.setTitle("夺宝详情");
        View view = View.inflate(this, R.layout.footer_crowd_funding_detail, null);
        // The footer's join and next-period buttons use the activity itself as listener, so their
        // clicks reach onClick's btn_join and cf_nextPeriodGo cases.
        ButterKnife.findById(view, R.id.btn_join).setOnClickListener(this);
        ButterKnife.findById(view, R.id.cf_nextPeriodGo).setOnClickListener(this);
        nextPeriodTitle = ButterKnife.findById(view, R.id.tv_nextPeriodTitle);
        nextPeriodContainer = ButterKnife.findById(view, R.id.ll_nextPeriodContainer);
        bottomView = ButterKnife.findById(view, R.id.fm_bottom_view);
        joinButton =  ButterKnife.findById(view, R.id.btn_join);
        // Tapping the winner avatar opens that winner's record list, using the uid from the last
        // loaded fundingInfo.
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundle(ActUserRecordList.class, ActUserRecordList.buildUidArgs(fundingInfo.getWiner().getUid()), false);
            }
        });
        // The footer is added before the first load so showInfo can already change joinButton,
        // nextPeriodContainer and bottomView.
        addBottomView(view);
        imageOptions = DisplayOptionsFactory.getAvatarOptions();

        // The activity receives the countdown end event, and onEnd reloads the item with stage 3.
        mCvCountdownView.setOnCountdownEndListener(this);
        mCommonCarouselView.setAutoPlay(false);
        // The reload button repeats the first-load request with stage 0, so a successful retry
        // also hides the progress and shows the carousel.
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCrowdFundingInfo(crowdFundingId, period, 0);
            }
        });
        loadCrowdFundingInfo(crowdFundingId, period, 0);
    }

    /**
     * Sends the info request for id and period; on success the result goes to fundingInfo and
     * showInfo. The stage only chooses which indicator is cleared. Example: a pull refresh passes
     * 1, so both outcomes call stopRefresh. After a join, stage 2 hides the progress. Stage 3 from
     * onEnd falls to default and clears nothing.
     */
    private void loadCrowdFundingInfo(long id, int period, final int stage) {
        CrowdFundingInfoReq req = new CrowdFundingInfoReq("cfa_get_info",
                id, period);
        CachedRequestDispatcher.getInstance().send(
                "http://app.server.example:9012/v2/userapi",
                req.toJson(),
                "application/json",
                new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        // On failure the first load shows the reload view, a refresh stops the
                        // spinner, and a post-join reload hides the progress. The error handler is
                        // called in every case, with no fallback message.
                        switch (stage) {
                            case 0:
                                showReload();
                                break;
                            case 1:
                                stopRefresh();
                                break;
                            case 2:
                                hideProgress();
                                break;
                            default:
                                break;
                        }
                        ErrorHandler.getInstance().handle(ActCrowdFundingDetail.this, error.type, error.message, null);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(Object data, boolean isCache) {
                        // The response is stored and shown before the stage switch, so the views
                        // are already filled when the loading state is cleared.
                        fundingInfo = (CrowdFundingInfoRes) data;
                        showInfo(fundingInfo);
                        switch (stage) {
                            case 0:
                                hideProgress();
                                // Only the first load reveals the carousel, which stays hidden
                                // until data has arrived.
                                showViews(new View[]{mCommonCarouselView});
                                break;
                            case 1:
                                stopRefresh();
                                break;
                            case 2:
                                hideProgress();
                                break;
                            default:
                                break;
                        }
                    }
                },
                CrowdFundingInfoRes.class);
    }

    private void showInfo(final CrowdFundingInfoRes info) {
        // The period from the server replaces the requested one, so a load with -1 leaves the
        // activity holding the real period number.
        period = info.getPeriod();
        List<String> images = info.getImgs();
        // An empty or null image list leaves the carousel unchanged. A single image turns cycling
        // off so it does not loop onto itself.
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {
                mCommonCarouselView.setCycle(false);
            } else {
                mCommonCarouselView.setCycle(true);
            }
            mCommonCarouselView.setImageUrls(images);
        }
        //总人次
        mTvAllNum.setText(String.valueOf(info.getSum()));
        //剩余人次
        mTvSurplusNum.setText(String.valueOf(info.getSum() - info.getJoined()));
        // A price of 0 relabels the join button as free participation. The join handler then joins
        // with amount 1 without asking for a quantity.
        if (info.getPrice() == 0) {
            joinButton.setText("免费参与");
        }
        // The user's own entry codes. A non-empty list shows the user's join panel, and a null or
        // empty list shows the not-joined text instead.
        final List<Integer> userCodes = info.getUsercodes();
        if (userCodes != null && info.getUsercodes().size() > 0) {
            //参与人数
            mTvJoinTimes.setText(String.valueOf(userCodes.size()));

            StringBuilder builder = new StringBuilder();
            // At most the first six codes are shown, each followed by a space. For example, ten
            // codes show codes 0 to 5 here while the count field shows 10.
            for (int i = 0; i < userCodes.size(); i++) {
                if (i == 6) {
                    break;
                }
                builder.append(userCodes.get(i));
                builder.append(" ");
            }
            // A coloured "see all" link is appended after the codes, and tapping it opens a dialog
            // listing every code.
            ColorSpanText seeText = new ColorSpanText("查看全部", 0xFF0087FF);
            seeText.setLinkSpan(new LinkSpan(new OnSpanClickListener() {
                                                 @Override
                                                 public void onSpanClick(TextView textView, String s) {
                                                     showUserCodes(userCodes);
                                                 }
                                             }
            ).setColor(0xFF79CDCD));
            mTvJoinNumber.setText(new SpannableBuilder(this, mTvJoinNumber, builder.toString()).addSpan(seeText).build());
            // For a free item, a user who already holds codes gets the join button disabled, which
            // limits free entries to one.
            if (info.getPrice() == 0) {
                joinButton.setEnabled(false);
            }
            mTvNotJoin.setVisibility(View.GONE);
            mLlUserJionInfo.setVisibility(View.VISIBLE);
        } else {
            mTvNotJoin.setVisibility(View.VISIBLE);
            mLlUserJionInfo.setVisibility(View.GONE);
        }
        // The footer title shows the active period number reported by the server, which
        // cf_nextPeriodGo later opens.
        nextPeriodTitle.setText(String.format("第(%d)期正在火热进行...", info.getActperiodnumber()));
        // 标题
        title = info.getTitle();
        int state = info.getState();
        showTitle(title, state, info.getPeriodnumber());
        switch (state) {
            case 1:// 进行中
                //计算百分比
                int pei = (int) (((float) info.getJoined() / info.getSum()) * 100);
                mPbProgress.setProgress(pei);
                mRlStateView1.setVisibility(View.VISIBLE);
                mLlStateView2.setVisibility(View.GONE);
                mLlStateView3.setVisibility(View.GONE);
                break;
            case 2://倒计时
            case 4:
                // States 2 and 4 share the countdown panel. The end time is in seconds, so it is
                // converted to milliseconds and compared with now. For example, an end time 90
                // seconds ahead starts a countdown of about 90000 ms.
                if (info.getEndtime() * 1000L - System.currentTimeMillis() > 0) {
                    mTvTab.setText("揭晓倒计时:");
                    try {
                        mCvCountdownView.start(info.getEndtime() * 1000L - System.currentTimeMillis());
                        mTvError.setVisibility(View.GONE);
                        mCvCountdownView.setVisibility(View.VISIBLE);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else {
                    // If the end time has already passed, the countdown is started at 0 and
                    // hidden, and the error text is shown under a failure label instead.
                    mTvTab.setText(" 开奖故障:");
                    mCvCountdownView.start(0);
                    mCvCountdownView.setVisibility(View.GONE);
                    mTvError.setVisibility(View.VISIBLE);
                }
                mRlStateView1.setVisibility(View.GONE);
                mLlStateView2.setVisibility(View.VISIBLE);
                mLlStateView3.setVisibility(View.GONE);
                break;
            case 3:// 已揭晓
                // 获奖者头像
                ImageLoader.getInstance().displayImage(
                        ApiUrls.buildPicUrl(info.getWiner().getIcon()),
                        mIvHead, imageOptions);
                // For an announced item, the winner's avatar, lucky code, nickname, winner entry
                // count and announcement time are filled from the winner object of the response.
                mTvLuckNumber.setText("" + info.getLuckcode());
                mTvPriceUser.setText("获奖者：" + info.getWiner().getNickname());
                mTvPriceJoinNum.setText("本期参与：" + info
                        .getWiner().getNumber() + "人次");
                try {
                    mTvEndTime
                            .setText("揭晓时间：" + dateFormat.format(new Date(info.getEndtime() * 1000L))
                            );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                mRlStateView1.setVisibility(View.GONE);
                mLlStateView2.setVisibility(View.GONE);
                mLlStateView3.setVisibility(View.VISIBLE);
                break;
        }

        // The join button appears only while the item is in progress. In every other state the
        // next-period link takes its place.
        if (info.getState() == 1) {
            joinButton.setVisibility(View.VISIBLE);
            nextPeriodContainer.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.GONE);
            nextPeriodContainer.setVisibility(View.VISIBLE);
        }

        // The whole footer is hidden only when there is no active period and the join button is
        // hidden. Nothing shown here makes it visible again.
        if ((info.getActperiod() == 0) && joinButton.getVisibility() == View.GONE) {
            bottomView.setVisibility(View.GONE);
        }
    }

    private void showUserCodes(List<Integer> userCodes) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle2("参与号码");
        // The list's toString is stripped of its first and last characters, the brackets. For
        // example, [3, 7, 9] becomes "3, 7, 9".
        dialog.setMessage(userCodes.toString().substring(1, userCodes.toString().length() - 1));
        dialog.hideCancel();
        dialog.show();
    }

    /**
     * Builds the title as "(period N)" plus the item title, prefixed with a rounded coloured label
     * for the state. State 1 uses an orange-red label, state 3 a green one, and state 2 keeps the
     * default amber. Any other state, including 4, gets a "please wait" label in amber.
     */
    private void showTitle(String title, int state, long periodnumber) {
        String _title;
        int centerColor = 0xFFF4B643;
        switch (state) {
            case 1:
                _title = "进行中";
                centerColor = 0xFFFF5000;
                break;
            case 2:
                _title = "揭晓中";
                break;
            case 3:
                _title = "已揭晓";
                centerColor = 0xFF49CA65;
                break;
            default:
                _title = "请稍后";
                break;
        }
        SpannableBuilder builder = new SpannableBuilder(this, mTvTitle,
                " (第" + periodnumber + "期)" + title);
        LabelSpanText flag = new LabelSpanText(_title, Color.WHITE, 10,
                centerColor);
        // Padding, margin and radius are converted from dp, so the label keeps the same size
        // across screen densities.
        flag.setPaddingHorizontal(AppUtil.dp2px(this, 2))
                .setPaddingVertical(AppUtil.dp2px(this, 3))
                .setMarginHorizontal(AppUtil.dp2px(this, 3))
                .setRadius(AppUtil.dp2px(this, 2))
                .setShape(2);
        builder.addLabel(flag);
        mTvTitle.setText(builder.build());

    }

    @Override
    protected void onRefresh(CustomSwipeToRefresh refreshLayout) {
        // A pull refresh reloads the current period with stage 1, so both success and failure only
        // stop the refresh spinner.
        loadCrowdFundingInfo(crowdFundingId, period, 1);
    }

    @Override
    @OnClick({R.id.tv_calculate_detail, R.id.tv_join_record,
            R.id.tv_join_show, R.id.tv_past, R.id.layout_right, R.id.btn_calculate_detail})
    public void onClick(View view) {
        // The base class handles the click first. The cases below then cover the ButterKnife-bound
        // ids and the two footer buttons registered with this activity.
        super.onClick(view);
        switch (view.getId()) {
            // Both calculate-detail controls open the same web page, built from the item id and
            // current period.
            case R.id.tv_calculate_detail:// 计算详情
            case R.id.btn_calculate_detail:
                startActivityWithBundle(ActWebView.class, ActWebView.buildArgs(AppUtil
                        .buildShareUrl("http://www.web.example/prod/webapp/html/calculatedetail.html",
                                5,
                                crowdFundingId,
                                period),
                        "计算规则"), false);
                break;
            case R.id.tv_join_record:// 购买记录
                startActivityWithBundle(ActCrowdFundingRecordList.class,
                        ActCrowdFundingRecordList.buildArguments(crowdFundingId, period), false);
                break;
            case R.id.tv_past:// 过往期
                this.startActivityWithBundle(ActCfPastAnnouncedList.class, ActCfPastAnnouncedList.buildExtras(crowdFundingId), false);
                break;
            case R.id.tv_join_show:
                this.startActivityWithBundle(ActShowList.class, ActShowList.createArgs(1, crowdFundingId), false);
                break;
            case R.id.btn_join:
                // 需要登录
                if (!LoginRouter.startIfLoggedIn(this)) {
                    return;
                }
                    if (fundingInfo.getPrice() == 0) {
                        joinCrowdFunding(1);
                    } else {
                        // For paid items, a quantity popup is built with the remaining entries and
                        // the price. Its selection dismisses the popup and joins with the selected
                        // position used as the amount.
                        popupWindow = new CrowdFundingPopupWindow(this, fundingInfo.getSum() - fundingInfo.getJoined(), fundingInfo.getPrice(), new SelectionListener() {
                            @Override
                            public void onSelected(int position) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                joinCrowdFunding(position);
                            }
                        });
                    }
                break;
            case R.id.cf_nextPeriodGo:
                // The next-period link opens a new instance of this screen for the active period,
                // but only when the server reports one greater than 0.
                if (fundingInfo.getActperiod() > 0) {
                    startActivityWithBundle(ActCrowdFundingDetail.class, ActCrowdFundingDetail.buildArguments(crowdFundingId, fundingInfo.getActperiod()), false);
                }
                break;
        }
    }

    /**
     * Sends a join request for amount entries of the current item. Errors and successes both end
     * by reloading the item with stage 2, so the footer and counts reflect the server state.
     */
    private void joinCrowdFunding(final int amount) {
        JoinReq req = new JoinReq("cfa_join",
                crowdFundingId,
                amount);
        // The last argument is 120000 when amount exceeds 2500 and 10000 otherwise, the same
        // threshold onFinish uses to pick its message.
        CachedRequestDispatcher.getInstance().send(
                "http://app.server.example:9012/v2/userapi",
                req.toJson(),
                "application/json", new CachingResponseHandler.ResponseCallback() {
                    @Override
                    public void onError(CachingResponseHandler.ResponseError error) {
                        // After a failed join the item is reloaded straight away, and the error
                        // handler falls back to a "purchase failed" message.
                        loadCrowdFundingInfo(crowdFundingId, period, 2);
                        ErrorHandler.getInstance().handle(ActCrowdFundingDetail.this, error.type, error.message, "购买失败");
                    }

                    @Override
                    public void onFinish() {
                        // 购买数量较多时抽号耗时更长，提示用户等待
                        if (amount > 2500){
                            showMessage("你购买的数量较多，正在为你抽取号码，请耐心等待...");
                        }else{
                            showProgress();
                        }
                    }

                    @Override
                    public void onSuccess(Object data, boolean isCache) {
                        JoinRes res = (JoinRes) data;
                        // A success with no returned codes counts as a failed purchase and only
                        // shows a toast.
                        if (res.getUsercodes() != null && res.getUsercodes().size() > 0) {
                            period = res.getPeriod();
                            // Gold is reduced locally by the codes received times the unit price.
                            // For example, 5 codes at price 10 deduct 50, even if fewer codes than
                            // requested came back.
                            GoldUtils.deductGold(ActCrowdFundingDetail.this, res.getUsercodes().size() * fundingInfo.getPrice());
                            startActivityForResultWithBundle(ActCrowdFundingResult.class,requestCode, ActCrowdFundingResult
                                    .buildArguments
                                            (res,
                                                    "(第" + res.getPeriodnumber()
                                                            + "期)" + title));
                        } else {
                            AppUtil.makeToast("购买失败");
                        }

                        // The reload is delayed by one second and runs whether or not codes came
                        // back. It uses the period that the join response may have just updated.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadCrowdFundingInfo(crowdFundingId, period, 2);
                            }
                        }, 1000);
                    }
                }, JoinRes.class,-1,amount>2500?120000:10000);
    }

    /**
     * Builds the extras onCreate expects. The "cfid" key is required, and the period is read back
     * with -1 as its default.
     */
    public static Bundle buildArguments(long crowdFundingId, int period) {
        Bundle extras = new Bundle();
        extras.putLong("cfid", crowdFundingId);
        extras.putInt("period", period);
        return extras;
    }

    @Override
    public void onEnd(CountdownView countdownView) {
        // When the countdown ends, the item is reloaded to pick up the announced result. Stage 3
        // leaves all loading indicators unchanged.
        loadCrowdFundingInfo(crowdFundingId, period, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the join result screen moves on to the crowdfunding list, using
        // startActivityWithFlag with true.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            startActivityWithFlag(ActCrowdFundingList.class, true);
        }
    }
}
