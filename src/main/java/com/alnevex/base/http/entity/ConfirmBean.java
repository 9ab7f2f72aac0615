/*
 * Holds one confirmation item and implements Parcelable so it can cross Android component
 * boundaries. writeToParcel and the private Parcel constructor mirror each other field for field,
 * and CREATOR connects that constructor to Android's unparceling.
 */
package com.alnevex.base.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmBean implements Parcelable {
    /**
     * cid : 11
     * title : 产品的名字
     * sumofc : 完成次数
     * remark : 备注
     * ts : 确认时间
     * confirm : 0
     * prize: 商家重新设置的价格
     */
    private long cid;
    private String title;
    private long sumofc;
    private String remark;
    private long ts;

    private int confirm;

    private long prize;
    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSumofc() {
        return sumofc;
    }

    public void setSumofc(long sumofc) {
        this.sumofc = sumofc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Public no-argument constructor for building an instance to fill with setters; the Parcel
     * constructor below is private.
     */
    public ConfirmBean() {

    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public long getPrize() {
        return prize;
    }

    public void setPrize(long prize) {
        this.prize = prize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is title, remark, sumofc, cid, ts, confirm, prize, which is not declaration
        // order; the Parcel constructor reads in this same order, and any change must be made in
        // both methods.
        dest.writeString(this.title);
        dest.writeString(this.remark);
        dest.writeLong(this.sumofc);
        dest.writeLong(this.cid);
        dest.writeLong(this.ts);
        dest.writeInt(this.confirm);
        dest.writeLong(this.prize);
    }

    private ConfirmBean(Parcel in) {
        this.title = in.readString();
        this.remark = in.readString();
        this.sumofc = in.readLong();
        this.cid = in.readLong();
        this.ts = in.readLong();
        // confirm is written with writeInt and prize with writeLong, so these reads must use the
        // matching readInt and readLong or later values shift.
        this.confirm = in.readInt();
        this.prize = in.readLong();
    }

    /**
     * createFromParcel delegates to the private constructor; newArray returns an array of the
     * given size with null slots.
     */
    public static final Parcelable.Creator CREATOR = new Creator<ConfirmBean>() {

        @Override
        public ConfirmBean createFromParcel(Parcel source) {
            return new ConfirmBean(source);
        }

        @Override
        public ConfirmBean[] newArray(int size) {
            return new ConfirmBean[size];
        }
    };
}
