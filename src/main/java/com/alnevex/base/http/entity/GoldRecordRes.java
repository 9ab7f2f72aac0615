/*
 * Adds to CommRes a list of GoldRecord entries; each entry holds one change record and answers
 * EmptyViewProvider, using a flag of -999 as its empty case.
 */
package com.alnevex.base.http.entity;

import callback.EmptyViewProvider;

import com.alnevex.base.view.CommonEmptyView;

import java.util.List;

public class GoldRecordRes extends CommRes{
    private List<GoldRecord> datas;

    public List<GoldRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<GoldRecord> datas) {
        this.datas = datas;
    }

    public static class GoldRecord implements EmptyViewProvider{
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

        /**
         * The documented flag values 1 and 2 match getVal of GOLD_REC and GOLD_USE in
         * GoldChangeTypeEnum.
         */
        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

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

        @Override
        public boolean isShowEmptyView() {
            // Only flag -999 counts as empty: a record with flag 1 or 2, or a fresh one with flag
            // 0, returns false.
            return flag == -999;
        }

        @Override
        public CommonEmptyView.EmptyTipsType getEmptyTypeEnum() {
            // Every record reports the GOLD_RECORD tips type, regardless of its flag.
            return CommonEmptyView.EmptyTipsType.GOLD_RECORD;
        }
    }
}
