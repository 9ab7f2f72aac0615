package com.alnevex.base.http.entity;

/**
 * 生成微信支付订单: the same fields as the Alipay order request (type 1 user gold, 2 store balance;
 * id is the uid or sid), sent under the WeChat command.
 */
public class GenerateWeixinPayOrderInfoReq extends GenerateAlipayOrderInfoReq {

    /**
     * Passes every argument straight through. The subclass adds no fields of its own.
     */
    public GenerateWeixinPayOrderInfoReq(String cmd, int type, long id, String nickname, float num) {
        super(cmd, type, id, nickname, num);
    }
}
