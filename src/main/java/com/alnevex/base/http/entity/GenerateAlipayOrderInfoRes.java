/*
 * Reply carrying an Alipay order string and its signature, on top of the inherited cmd, ret and
 * msg.
 */
package com.alnevex.base.http.entity;

/**
 * 支付宝订单信息
 */
public class GenerateAlipayOrderInfoRes extends CommRes {
    private String payinfo;
    private String sign;
    /**
     * signtype has only a getter, so it can be read but not set by other code.
     */
    private String signtype;

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSigntype() {
        return signtype;
    }
}
