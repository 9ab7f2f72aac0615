/*
 * Reply for a WeChat Pay order; it wraps the payment fields in the nested WeixinPayinfo object.
 */
package com.alnevex.base.http.entity;

/**
 * 微信支付订单信息
 */
public class GenerateWeixinPayOrderInfoRes extends CommRes {
    /**
     * Null until it is set, so readers must check it before calling its getters.
     */
    private WeixinPayinfo payinfo;

    public WeixinPayinfo getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(WeixinPayinfo payinfo) {
        this.payinfo = payinfo;
    }

    public static class WeixinPayinfo {
        /**
         * Only sign has a setter; prepayid, noncestr and timestamp can only be read.
         */
        private String prepayid;
        private String sign;
        private String noncestr;
        /**
         * Kept as a String rather than a number, so it is passed on exactly as stored.
         */
        private String timestamp;

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
