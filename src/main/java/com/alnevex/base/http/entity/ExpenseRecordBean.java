/*
 * Holds one change record with a timestamp, an amount, a memo and a flag, and implements
 * Serializable so it can go through Java serialization.
 */
package com.alnevex.base.http.entity;

import java.io.Serializable;

public class ExpenseRecordBean implements Serializable {
    /**
     * utc秒为单位的时间戳
     */
    private long ts;

    /**
     * 通宝改变的量
     */
    private long vm;

    /**
     * 改变说明
     */
    private String memo;

    /**
     * 通宝改变类型 1:兑换通宝 2:消费通宝
     */
    private int flag;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getVm() {
        return vm;
    }

    public void setVm(long vm) {
        this.vm = vm;
    }

    /**
     * flag is stored as given; values other than 1 and 2 are not rejected.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
