/*
 * Maps the two change types to the ints 1 and 2, returned by getVal.
 */
package com.alnevex.base.http.entity;

public enum GoldChangeTypeEnum {
    GOLD_REC(1),//通宝获得
    GOLD_USE(2);//通宝消费

    private int val;

    GoldChangeTypeEnum(int val){
        this.val = val;
    }

    public int getVal(){
        return this.val;
    }
}
