/*
 * Receives the payment result: onCreate hands the launching intent to the SDK, which calls onResp.
 * A successful PayResp adds the amount stored under temp_wx_pay_num to the user's gold and resets
 * it. The activity closes after any response.
 */
package com.alnevex.base.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.GoldUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// 微信支付结果页面，由微信打开; 支付成功时把 ActPay 记下的充值金额(temp_wx_pay_num)加到用户金币
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        if (resp instanceof PayResp){
            if (resp.errCode == BaseResp.ERR_OK){
                AppUtil.makeToast("支付成功");
                // 只有给自己充值时 ActPay 才记下金额
                long num = UserPrefs.getLong2("temp_wx_pay_num", 0);
                // The stored amount is reset to 0 after it is added, so a repeated success
                // callback reads 0 and adds no gold.
                if (num > 0){
                    GoldUtils.addGold(this, num);
                    UserPrefs.putLong("temp_wx_pay_num", 0);
                }
            }else{
                AppUtil.makeToast("支付失败");
            }
        }

        finish();
    }
}
