/*
 * Holds one flash-sale activity record and lets it be passed between Android components as a
 * Parcelable. Plain getters and setters expose each field. writeToParcel and the Parcel
 * constructor move the thirteen plain fields in one fixed order, while the three
 * SpannableStringBuilder fields stay in memory only. CREATOR is what Parcel readers call to
 * rebuild an instance, and it goes through the protected constructor.
 */
package com.alnevex.base.http.entity.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

/**
 * 秒杀活动详细数据
 */
public class SecKillActivityInfoBean implements Parcelable {
    private long applyid;                        //申请编号
    private String title;                        //活动标题
    private String icon;                        //图标
    private long price;                        //活动价格
    private long createtime;                    //活动创建时间
    private long starttime;                    //开始时间
    private int state;                            //状态
    private long sktid;                        //活动编号
    private long browsed;                        //浏览量
    private long clicked;                        //点击量
    private long joined;                        //参与数
    private String msg;                         //描述信息
    private long productid;                        //商品编号
    /**
     * These three span fields are never written to or read from the Parcel. An instance rebuilt
     * through CREATOR therefore has all three set to null, and any styled text must be built again
     * after unparceling.
     */
    private SpannableStringBuilder bdSpan;
    private SpannableStringBuilder ckSpan;
    private SpannableStringBuilder jdSpan;

    public long getApplyid() {
        return applyid;
    }

    public void setApplyid(long applyid) {
        this.applyid = applyid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getSktid() {
        return sktid;
    }

    public void setSktid(long sktid) {
        this.sktid = sktid;
    }

    public long getBrowsed() {
        return browsed;
    }

    public void setBrowsed(long browsed) {
        this.browsed = browsed;
    }

    public long getClicked() {
        return clicked;
    }

    public void setClicked(long clicked) {
        this.clicked = clicked;
    }

    public long getJoined() {
        return joined;
    }

    public void setJoined(long joined) {
        this.joined = joined;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public SpannableStringBuilder getBdSpan() {
        return bdSpan;
    }

    public void setBdSpan(SpannableStringBuilder bdSpan) {
        this.bdSpan = bdSpan;
    }

    public SpannableStringBuilder getCkSpan() {
        return ckSpan;
    }

    public void setCkSpan(SpannableStringBuilder ckSpan) {
        this.ckSpan = ckSpan;
    }

    public SpannableStringBuilder getJdSpan() {
        return jdSpan;
    }

    public void setJdSpan(SpannableStringBuilder jdSpan) {
        this.jdSpan = jdSpan;
    }

    /**
     * Leaves every long and int at 0, and every String and span at null, until the setters are
     * called.
     */
    public SecKillActivityInfoBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel carries no field names, so the
        // Parcel constructor must read the same types in the same order. productid is written
        // before msg, unlike the field declarations. Moving a line in only one of the two methods
        // would shift every later value.
        dest.writeLong(this.applyid);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeLong(this.price);
        dest.writeLong(this.createtime);
        dest.writeLong(this.starttime);
        dest.writeInt(this.state);
        dest.writeLong(this.sktid);
        dest.writeLong(this.browsed);
        dest.writeLong(this.clicked);
        dest.writeLong(this.joined);
        dest.writeLong(this.productid);
        dest.writeString(this.msg);
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Parcel.readString returns
     * null for a String written as null, so title, icon and msg keep a null state across the trip.
     */
    protected SecKillActivityInfoBean(Parcel in) {
        this.applyid = in.readLong();
        this.title = in.readString();
        this.icon = in.readString();
        this.price = in.readLong();
        this.createtime = in.readLong();
        this.starttime = in.readLong();
        this.state = in.readInt();
        this.sktid = in.readLong();
        this.browsed = in.readLong();
        this.clicked = in.readLong();
        this.joined = in.readLong();
        this.productid = in.readLong();
        this.msg = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR. newArray only allocates an array of null slots of the requested size.
     */
    public static final Creator<SecKillActivityInfoBean> CREATOR = new Creator<SecKillActivityInfoBean>() {
        @Override
        public SecKillActivityInfoBean createFromParcel(Parcel source) {
            return new SecKillActivityInfoBean(source);
        }

        @Override
        public SecKillActivityInfoBean[] newArray(int size) {
            return new SecKillActivityInfoBean[size];
        }
    };
}
