/*
 * Fetches a nearby red packet after getting the device location, shows the store and its web ad,
 * and lets a logged-in user open the packet. Data and control flow from requestLocation to
 * onLocationReceived, which stores the coordinates and city and calls requestRedPackage. A success
 * stores the packet, loads its page and, for logged-in users, runs a countdown before the button
 * reads "领红包". Clicking the button then either opens the stored packet or fetches another one,
 * depending on the button text. A login broadcast restarts the location step, and onDestroy
 * cancels the timer and unregisters the receiver.
 */
package com.alnevex.base.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import butterknife.Bind;
import butterknife.OnClick;

import callback.LocationListener;

import app.config.UserPrefs;

import titlebar.TitleGravity;

import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.ComRequestFilter;
import com.alnevex.base.http.entity.LocationInfoBean;
import com.alnevex.base.http.entity.OpenRepaperRes;
import com.alnevex.base.http.entity.UserGetRdpReq;
import com.alnevex.base.http.entity.UserGetRdpRes;
import com.alnevex.base.view.CustomWebView;

import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.GoldUtils;
import app.util.LoginRouter;

/**
 * 周边领取红包
 *
 */
public class ActGetRedPackage extends BaseActivity implements LocationListener {

    @Bind(R.id.tv_store_name)
    TextView mTvStoreName;
    @Bind(R.id.tv_get_red_package)
    TextView mTvGetRedPackage;
    @Bind(R.id.cv_web)
    CustomWebView mCWebView;

    // 按钮显示文本
    private String[] buttonTexts = {"下一个", "我还要", "继续领"};
    // 红包信息
    private UserGetRdpRes redPackage;
    private String region; //地址
    /**
     * Zero until a location arrives, and requestRedPackage sends no position filter while either
     * coordinate is zero or negative.
     */
    private double latitude = 0; // 纬度;
    private double longitude = 0; // 经度;

    private CountDownTimer countDownTimer;


    /**
     * After a login the screen is reloaded from the location step, as the reload button does.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.alnevex.base.action.user.login".equals(intent.getAction())) {
                // 登录后同重试一样，显示正在加载
                navigationBar.setLoading(true);
                mTvGetRedPackage.setText("正在加载");
                requestLocation(-1L, ActGetRedPackage.this);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_get_red_package);
        initView();
        // 重试时重新定位并请求
        setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation(-1L, ActGetRedPackage.this);
            }
        });
        requestLocation(-1L, this);
        // The matching unregisterReceiver is in onDestroy.
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        // 注册登录广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alnevex.base.action.user.login");
        registerReceiver(loginReceiver, filter);
    }

    private void initView() {
        navigationBar.setTitle("周边红包");
        mTvGetRedPackage.setOnClickListener(this);
        // The button stays disabled until a packet has been loaded.
        mTvGetRedPackage.setEnabled(false); // 暂时设为不能点击
        if (!UserPrefs.isLoginAuth()) { // 未登录暂时设为领红包
            // Logged-out users see "领红包" at once, and clicking it goes through the login check in
            // onClick.
            mTvGetRedPackage.setText("领红包");
        }
        setTitleGravity(TitleGravity.LEFT);
    }


    /**
     * 获取红包的数据
     */
    private void requestRedPackage() {

        // An empty or missing city is sent as "全国" (nationwide).
        region = TextUtils.isEmpty(region) ? "全国" : region;

        ComRequestFilter filter = new ComRequestFilter(region, longitude, latitude);
        // For example, a latitude of 0 before any location fix makes filter null, so the request
        // carries no region or coordinates.
        if (longitude <= 0 || latitude <= 0) {
            filter = null;
        }

        UserGetRdpReq req = new UserGetRdpReq("user_get_rdp", filter);
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", req.toJson(), "application/json", new CachingResponseHandler.ResponseCallback() {

            @Override
            public void onFinish() {
                // The progress dialog appears only on repeat fetches; the first fetch relies on
                // the page's own loading view.
                if (redPackage != null) {
                    showProgress();
                }
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {

                hideProgress();

                // Code -2 is handled as "no packet available": the button is hidden, and on a
                // first fetch the page is replaced by a web page, while after an earlier packet
                // only a toast appears and the old content stays.
                if (error.code == -2) {

                    // 没有红包的时候显示图片
                    mTvGetRedPackage.setVisibility(View.GONE);

                    if (redPackage == null) {
                        mTvStoreName.setVisibility(View.GONE);
                        mCWebView.getWebView().loadUrl("http://www.site.example/prod/webapp/html/no-hongbao.html");
                        showContent();
                    } else {
                        AppUtil.makeToast("没有红包啦~");

                    }
                } else {
                    // Other errors show the reload view, whose listener restarts the location
                    // step.
                    showReload();
                    ErrorHandler.getInstance().handle(ActGetRedPackage.this, error.type, error.message, "获取数据失败");
                }
                navigationBar.setLoading(false);
            }

            @Override
            public void onSuccess(Object data, boolean fromCache) {

                redPackage = (UserGetRdpRes) data;
                // getStore() is used without a null check, so a success response is expected to
                // include a store.
                mTvStoreName.setText(redPackage.getStore().getName() + "提供");
                mCWebView.getWebView().loadUrl(redPackage.getWebad());

                if (UserPrefs.isLoginAuth()) {
                    mTvGetRedPackage.setEnabled(false); // 设置按钮不可用
                    // The countdown lasts second * 1000 ms and ticks each second, for example 5
                    // seconds gives about five ticks before onFinish enables the button.
                    countDownTimer = new CountDownTimer(redPackage.getSecond() * 1000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates the remaining time, for example 4300 ms
                            // shows "4".
                            mTvGetRedPackage.setText(String.format("%d", millisUntilFinished / 1000));
                            mTvGetRedPackage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); // 设置字体大小
                        }

                        @Override
                        public void onFinish() {
                            mTvGetRedPackage.setText("领红包");
                            mTvGetRedPackage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17); // 设置字体大小
                            mTvGetRedPackage.setEnabled(true); // 设置按钮可用
                        }

                    };
                    countDownTimer.start();
                } else {
                    // Logged-out users get an enabled button, so their click reaches the login
                    // check.
                    mTvGetRedPackage.setEnabled(true); // 未登录设置按钮可用
                }

                hideProgress();
                showContent();
                navigationBar.setLoading(false);
            }
        }, UserGetRdpRes.class);
    }

    /**
     * 获取当前位置的回调
     */
    @Override
    public void onLocationReceived(LocationInfoBean map) {
        // The stored coordinates and city feed the next requestRedPackage call.
        latitude = map.getLat();
        longitude = map.getLng();
        region = map.getCity();
        requestRedPackage();
    }

    /**
     * 物理键的返回
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 退出的时候清除定时器并注销登录广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterReceiver(loginReceiver);

    }

    @Override
    @OnClick({R.id.layout_left, R.id.layout_right})
    public void onClick(View v) {

        // Rapid repeat clicks are ignored before any branch runs.
        if (AppUtil.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.layout_left:
                finish(); //退出
                break;

            // This id reaches onClick through the listener set in initView, not through the view
            // binder.
            case R.id.tv_get_red_package:
                // Nothing below runs unless this returns true.
                boolean isLogin = LoginRouter.startIfLoggedIn(this); //已登录检测
                if (isLogin) {
                    // The button's text is the state here: "领红包" opens the stored packet, and any
                    // other text fetches a new one.
                    if (TextUtils.equals("领红包", mTvGetRedPackage.getText().toString())) {
                        openRedPackage(redPackage.getRid());
                    } else {
                        requestRedPackage();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * 打开红包
     *
     * @param rid 红包id
     */
    private void openRedPackage(long rid) {

        // The request JSON is built by hand, with the rid written as a bare number.
        String json = "{\"cmd\": \"user_open_redpaper\", \"rid\": " + rid + "}";
        CachedRequestDispatcher.getInstance().send("http://api.example:9012/v2/userapi", json, "application/json", new CachingResponseHandler.ResponseCallback() {

            @Override
            public void onFinish() {
                showProgress();
            }

            @Override
            public void onError(CachingResponseHandler.ResponseError error) {
                hideProgress();
                ErrorHandler.getInstance().handle(ActGetRedPackage.this, error.type, error.message, "领取失败");
            }

            @Override
            public void onSuccess(Object data, boolean fromCache) {

                OpenRepaperRes res = (OpenRepaperRes) data;
                handleOpenResult(res.getState(), res.getVm());
                // Math.random() * 3 lies in [0, 3), so the cast yields index 0, 1 or 2; for
                // example 0.7 * 3 = 2.1 picks "继续领".
                mTvGetRedPackage.setText(buttonTexts[(int) (Math.random() * 3)]); // 设置下个按钮文本
                mTvGetRedPackage.setEnabled(true);
                hideProgress();

            }
        }, OpenRepaperRes.class);
    }

    /**
     * 根据领取的状态做出相应的反应
     *
     * @param state   领取红包的状态
     * @param vm      金币值
     */
    private void handleOpenResult(int state, long vm) {

        // State 2 credits the gold and shows the amount, state 3 means the packet was already
        // taken, and any other state shows nothing.
        switch (state) {

            case 2:
                // 显示领取的金币
                GoldUtils.addGold(this, vm);
                AppUtil.makeToast("恭喜你获得" + GoldUtils.formatGold(vm) + "金币");
                break;
            case 3:
                AppUtil.makeToast("来晚了，去领下一个吧!");
                break;

        }

    }


}
