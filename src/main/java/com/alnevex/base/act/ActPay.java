/*
 * Lets the user top up gold coins with either Alipay or WeChat Pay. onCreate reads the business
 * id, nickname and type from the intent extras that buildExtras builds, and finishes early if they
 * are missing. Otherwise it sets up the views, the WeChat API and a Handler. A click on the pay
 * button checks the amount and, depending on payType, asks the server for an order. The Alipay
 * branch runs the SDK's blocking pay call on a new thread and posts the parsed PayResult back
 * through PayHandler, while the WeChat branch hands a PayReq to the WeChat app. payAmount is
 * recorded when an order is requested, so the later success paths can credit or store it in cents.
 */
package com.alnevex.base.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.CachedRequestDispatcher;
import api.CachingResponseHandler;

import app.util.AppUtil;
import app.util.ErrorHandler;
import app.util.GoldUtils;
import app.util.LogUtils;

import app.config.UserPrefs;

import titlebar.TitleGravity;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.alnevex.base.R;
import com.alnevex.base.base.BaseActivity;
import com.alnevex.base.http.entity.GenerateAlipayOrderInfoReq;
import com.alnevex.base.http.entity.GenerateAlipayOrderInfoRes;
import com.alnevex.base.http.entity.GenerateWeixinPayOrderInfoReq;
import com.alnevex.base.http.entity.GenerateWeixinPayOrderInfoRes;
import com.alnevex.base.http.entity.business.BusinessRegistInfoRes;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

// 金币充值页面，支持支付宝支付和微信支付
public class ActPay extends BaseActivity
{
    /**
     * Result code passed to setResult on success. The WeChat path sets it as soon as the request
     * has been handed to WeChat.
     */
    public final static int RESULT_PAY_OK = 90011;
    private long businessId;
    private String nickname;
    // 自己充值  还是  商家给自己充值
    private int type;
    private float payAmount;
    /**
     * Bounds kept by the amount watcher: entries above 5000 are rewritten to 5000.00, and small
     * values starting with a zero are raised to 0.01.
     */
    private final static float MAX_PAY_AMOUNT = 5000;
    private final static float MIN_PAY_AMOUNT = 0.01f;
    /**
     * The what-code of the messages that carry an Alipay PayResult to PayHandler.
     */
    private final static int MSG_ALIPAY_RESULT = 10001;
    /**
     * Created and registered in onCreate. It stays null if onCreate finishes early, which is why
     * onDestroy checks it.
     */
    private IWXAPI wxApi = null;
    /**
     * Created in onCreate on the main thread, so messages posted from the Alipay thread are
     * handled on that thread.
     */
    private PayHandler payHandler = null;

    @Bind(R.id.iv_alipaySelTag)
    ImageView mIvAlipaySelTag;
    @Bind(R.id.iv_weixinPaySelTag)
    ImageView mIvWeiXinPaySelTag;
    @Bind(R.id.et_payPriceNum)
    EditText mEtPayPriceNum;
    @Bind(R.id.tv_topTips)
    TextView mTvTopTips;
    @Bind(R.id.ll_explainContainer)
    LinearLayout mLlexplainContainer;

    // 记录支付类型  1支付宝支付  2微信支付
    private int payType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Missing extras, or a -1 id or type (the defaults used when a key is absent), finish the
        // page before any layout is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            businessId = bundle.getLong("business_id", -1);
            nickname = bundle.getString("_nickname", null);
            type = bundle.getInt("_type", -1);

            if(-1 == businessId || -1 == type) {
                AppUtil.makeToast("参数异常102");
                finish();
                return;
            }
        }else{
            AppUtil.makeToast("参数异常101");
            finish();
            return;
        }

        setContentView(R.layout.act_pay);

        initViews();

        // This runs only when no nickname was passed: type 1 takes the user's own nickname from
        // prefs, and any other type fetches it from the server by business id.
        if (TextUtils.isEmpty(nickname)){
            if(type == 1){
                nickname = UserPrefs.getNickname();
            }else{
                loadBusinessInfo();
            }
        }else{
            showContent();
        }

        // The reload action retries the business info fetch, whose error callback is the one that
        // calls showReload.
        setReloadClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                loadBusinessInfo();
            }
        });

        // Registered with the same app id that buildWxPayRequest puts into each PayReq, and
        // unregistered in onDestroy.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        payHandler = new PayHandler(this);
    }

    // 获取商家名字
    private void loadBusinessInfo(){
        // The body is built by string concatenation, e.g. a businessId of 42 gives
        // {"cmd":"store_get_info","sid":42}.
        String cmdInfo = "{\"cmd\":\"store_get_info\",\"sid\":" + businessId + "}";

        CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", cmdInfo
            , "application/json", new CachingResponseHandler.ResponseCallback()
            {
                @Override
                public void onFinish(){
                }

                @Override
                public void onError(CachingResponseHandler.ResponseError error){
                    showReload();
                }

                @Override
                public void onSuccess(Object response, boolean isImmediately){
                    // The dispatcher was given BusinessRegistInfoRes.class, so the response is
                    // cast to that type.
                    BusinessRegistInfoRes retInfo = (BusinessRegistInfoRes)response;
                    nickname = retInfo.getName();

                    showContent();
                }
            }, BusinessRegistInfoRes.class);
    }

    protected void initViews(){
        navigationBar.setTitle("金币充值");
        setTitleGravity(TitleGravity.LEFT);

        // The explanation block is hidden only for type 2.
        if (type == 2){
            mLlexplainContainer.setVisibility(View.GONE);
        }

        // 充值金额输入监听器
        mEtPayPriceNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 空值和首位不能是点
                if (TextUtils.isEmpty(s.toString()) || s.toString().startsWith("."))
                    return;

                float num = Float.parseFloat(s.toString());
                // Above the maximum, e.g. 6000, the text becomes 5000.00 and the caret moves to
                // the end. setText re-enters this watcher, and for 5000.00 that nested call
                // reaches the hide step. The tip is therefore made visible only after setText
                // returns.
                if (num > MAX_PAY_AMOUNT) {
                    mEtPayPriceNum.setText(String.format("%.2f", MAX_PAY_AMOUNT));
                    mEtPayPriceNum.setSelection(mEtPayPriceNum.getText().length());

                    mTvTopTips.setText(String.format("单次最大充值金额为%.2f元，更大金额充值请联系客服人员", MAX_PAY_AMOUNT));
                    mTvTopTips.setVisibility(View.VISIBLE);
                    return;
                }

                // 小于最小金额时自动改为最小金额
                if (s.length() >= 4 && s.toString().startsWith("0") && s.toString().contains(".") == true
                        && num < MIN_PAY_AMOUNT) {
                    // Reached only with at least four characters, a leading 0 and a dot. Partial
                    // input such as 0. or 0.0 is left alone, while e.g. 0.00 parses to 0 and is
                    // replaced here.
                    mEtPayPriceNum.setText("0.01");
                    mEtPayPriceNum.setSelection(mEtPayPriceNum.getText().length());

                    mTvTopTips.setText("每次至少充值0.01元");
                    mTvTopTips.setVisibility(View.VISIBLE);
                    return;
                }

                // Any value within bounds hides a tip left by an earlier entry.
                mTvTopTips.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @OnClick({R.id.rl_alipayContainer, R.id.rl_weixinPayContainer, R.id.btn_pay})
    public void onClick(View v) {
        // Returns before any dispatch when AppUtil.isDoubleClick() reports true.
        if (AppUtil.isDoubleClick()) {
            return;
        }

        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_alipayContainer: {
                switchPayType(1);
                break;
            }
            case R.id.rl_weixinPayContainer: {
                switchPayType(2);
                break;
            }
            case R.id.btn_pay: {
                // Checks for the pay button: an empty, unparsable or non-positive amount shows a
                // toast and sends no request.
                String strNum = mEtPayPriceNum.getText().toString();
                if (TextUtils.isEmpty(strNum)){
                    AppUtil.makeToast("请先输入充值金额");
                    break;
                }

                float num;
                try {
                    num = Float.parseFloat(strNum);
                } catch (NumberFormatException e) {
                    AppUtil.makeToast("充值金额不正确");
                    break;
                }
                if (num <= 0.00f){
                    AppUtil.makeToast("充值金额不正确");
                    break;
                }

                // payType, 1 or 2 as set by switchPayType, chooses the provider; any other value
                // does nothing.
                switch (payType){
                    case 1:{
                        createAlipayOrder(num);
                        break;
                    }
                    case 2:{
                        createWeixinOrder(num);
                        break;
                    }
                }

                break;
            }
        }
    }

    // 请求服务器获取支付宝订单信息
    private void createAlipayOrder(final float num){
        // Stored for PayHandler, which reads it after a 9000 result.
        payAmount = num;

        // The order request carries the command charge_create_payinfo together with type,
        // businessId, nickname and the amount.
        GenerateAlipayOrderInfoReq req = new GenerateAlipayOrderInfoReq("charge_create_payinfo", type, businessId, nickname, num);
        CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", req.toJson()
            , "application/json", new CachingResponseHandler.ResponseCallback()
            {
                @Override
                public void onFinish(){
                    showMessage("订单生成中...");
                }

                @Override
                public void onError(CachingResponseHandler.ResponseError error){
                    ErrorHandler.getInstance().handle(ActPay.this, error.type, error.message,
                            "充值失败，请重试...", true);
                    hideProgress();
                }

                @Override
                public void onSuccess(Object response, boolean isImmediately){
                    final GenerateAlipayOrderInfoRes res = (GenerateAlipayOrderInfoRes)response;
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate
                    // thread and hands its result to payHandler instead of touching views. Its
                    // order string is the server payinfo followed by the quoted sign and
                    // sign_type, e.g. P&sign="S"&sign_type="T".
                    Runnable payRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ActPay.this);

                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(res.getPayinfo() + "&sign=\"" + res.getSign() + "\"&sign_type=\"" + res.getSigntype() + "\"");

                            PayResult payResult = new PayResult(result);
                            // 支付结果
                            Message msg = payHandler.obtainMessage(MSG_ALIPAY_RESULT, payResult);
                            msg.sendToTarget();
                        }
                    };
                    // 在子线程中调用支付接口
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                    // Progress is hidden once the thread starts; the payment outcome arrives later
                    // in PayHandler.
                    hideProgress();
                }
            }, GenerateAlipayOrderInfoRes.class);
    }

    // 请求服务器并生成微信支付订单信息
    private void createWeixinOrder(float num){
        // WeChat must be installed and must support the API; either failure shows a long toast and
        // sends no order request.
        if (!wxApi.isWXAppInstalled()){
            AppUtil.makeToastWithDuration("你还没有安装微信", Toast.LENGTH_LONG);
        }else if(!wxApi.isWXAppSupportAPI()){
            AppUtil.makeToastWithDuration("您的微信版本过低，请先升级", Toast.LENGTH_LONG);
        }else{
            payAmount = num;

            GenerateWeixinPayOrderInfoReq req = new GenerateWeixinPayOrderInfoReq("charge_create_payinfo_wx", type
                    , businessId, nickname, num);
            CachedRequestDispatcher.getInstance().send("http://app.example:9012/v2/userapi", req.toJson()
                    , "application/json", new CachingResponseHandler.ResponseCallback()
                    {
                        @Override
                        public void onFinish(){
                            showMessage("订单生成中...");
                        }

                        @Override
                        public void onError(CachingResponseHandler.ResponseError error){
                            ErrorHandler.getInstance().handle(ActPay.this, error.type, error.message,
                                    "充值失败，请重试...", true);
                            hideProgress();
                        }

                        @Override
                        public void onSuccess(Object response, boolean isImmediately){
                            GenerateWeixinPayOrderInfoRes res = (GenerateWeixinPayOrderInfoRes)response;
                            GenerateWeixinPayOrderInfoRes.WeixinPayinfo payinfo = res.getPayinfo();
                            // Only a payinfo with both a prepay id and a sign is sent to WeChat;
                            // anything else shows the failure toast.
                            if (payinfo != null && !TextUtils.isEmpty(payinfo.getPrepayid()) && !TextUtils.isEmpty(payinfo.getSign())){
                                if (type == 1){
                                    // For type 1 the amount is stored under temp_wx_pay_num in
                                    // cents, e.g. 12.5 becomes 1250.
                                    UserPrefs.putLong("temp_wx_pay_num", Float.valueOf(payAmount * 100).longValue());
                                }
                                // 清掉金额显示
                                mEtPayPriceNum.setText("");

                                boolean isSuc = wxApi.sendReq(buildWxPayRequest(payinfo.getPrepayid(), payinfo.getSign(),
                                        payinfo.getNoncestr(), payinfo.getTimestamp()));
                                LogUtils.info("wg", "WeiXin Pay invoke isSuc = " + isSuc);

                                // RESULT_PAY_OK is set whatever sendReq returned; isSuc is only
                                // logged.
                                setResult(RESULT_PAY_OK);
                            }else{
                                AppUtil.makeToast("充值失败，请重试...");
                            }

                            hideProgress();
                        }
                    }, GenerateWeixinPayOrderInfoRes.class);
        }
    }

    // 自己构建微信支付的请求对象
    private PayReq buildWxPayRequest(String prepayid, String sign, String noncestr, String timestamp){
        // The app id matches the one registered in onCreate, and packageValue is fixed at
        // Sign=WXPay. Prepay id, nonce, timestamp and sign all come from the server's order.
        PayReq payRequest = new PayReq();
        payRequest.appId = "YOUR_WEIXIN_APP_ID";
        payRequest.partnerId = "YOUR_WEIXIN_PARTNER_ID";
        payRequest.prepayId = prepayid;
        payRequest.packageValue = "Sign=WXPay";
        payRequest.nonceStr = noncestr;
        payRequest.timeStamp = timestamp;
        payRequest.sign = sign;

        return payRequest;
    }

    private void switchPayType(int type){
        // A repeat selection is ignored. Because payType starts at 1, choosing Alipay first
        // changes nothing.
        if (payType != type){
            payType = type;

            switch (payType){
                case 1:{
                    mIvAlipaySelTag.setVisibility(View.VISIBLE);
                    mIvWeiXinPaySelTag.setVisibility(View.GONE);
                    break;
                }
                case 2:{
                    mIvWeiXinPaySelTag.setVisibility(View.VISIBLE);
                    mIvAlipaySelTag.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        if (wxApi != null){
            wxApi.unregisterApp();
        }
    }

    // 构建启动本页面所需的参数
    public static Bundle buildExtras(int type, long businessId, String nickname){
        // The keys must match the ones read in onCreate, and passing -1 for type or businessId
        // makes the page close on start.
        Bundle bundle = new Bundle();
        bundle.putLong("business_id", businessId);
        bundle.putInt("_type", type);
        bundle.putString("_nickname", nickname);
        return bundle;
    }

    /**
     * Static and holding the activity weakly, so a pending message does not keep a destroyed
     * ActPay reachable. Messages that arrive after the activity has been collected are dropped.
     */
    private static class PayHandler extends Handler{
        private WeakReference<ActPay> activityRef = null;

        public PayHandler(ActPay act){
            activityRef = new WeakReference<ActPay>(act);
        }

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            ActPay activity = activityRef.get();
            if (activity != null){
                switch (msg.what){
                    case MSG_ALIPAY_RESULT: {
                        PayResult payResult = (PayResult) msg.obj;

                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            AppUtil.makeToast("支付成功");
                            if (activity.type == 1) {
                                // Only type 1 credits gold locally, using the stored payAmount in
                                // cents, e.g. 0.5 gives 50.
                                GoldUtils.addGold(activity, Float.valueOf(activity.payAmount * 100).longValue(), false);
                            }
                            // 清掉金额显示
                            activity.mEtPayPriceNum.setText("");
                            activity.setResult(RESULT_PAY_OK);
                        } else {
                            // resultStatus 为“8000”代表支付结果待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                AppUtil.makeToast("支付待确认");
                            } else {
                                // 其他值视为支付失败
                                AppUtil.makeToast("支付失败");
                            }
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds the Alipay SDK result string, split on semicolons into key={value} parts.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String rawResult) {
            // Null or empty input leaves all three fields null. A null status matches neither 9000
            // nor 8000, so PayHandler reports failure.
            if (!TextUtils.isEmpty(rawResult)) {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = extractValue(resultParam, "resultStatus");
                    }

                    if (resultParam.startsWith("result")) {
                        result = extractValue(resultParam, "result");
                    }

                    if (resultParam.startsWith("memo")) {
                        memo = extractValue(resultParam, "memo");
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * Returns the text between key={ and the last }, e.g. resultStatus={9000} yields 9000
         * (indices 14 up to 18).
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
