/*
 * Holds one delivery address, with a default-address flag and a time in seconds, and carries it
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, because a Parcel is read back by position, not by name. CREATOR is the static
 * factory that Android uses to rebuild instances and arrays from a Parcel.
 */
package com.alnevex.base.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址. Passed between the address screens as a Parcelable.
 */
public class AddressBean implements Parcelable {
    private long addrid;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String address;
    /**
     * True marks this address as the default one.
     */
    private boolean flag;// 默认地址
    private long time;// 确认时间（秒）

    public AddressBean() {
    }

    public long getAddrid() {
        return addrid;
    }

    public void setAddrid(long addrid) {
        this.addrid = addrid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order addrid, name, phone, province, city, address, flag, time must stay in step
        // with AddressBean(Parcel); a new field needs adding in the same position on both sides.
        dest.writeLong(this.addrid);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.address);
        // Parcel here has no boolean write, so true is stored as 1 and false as 0.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
    }

    /**
     * Reads in the exact order writeToParcel wrote; only CREATOR calls this constructor.
     */
    protected AddressBean(Parcel in) {
        this.addrid = in.readLong();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        this.flag = in.readByte() != 0;
        this.time = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild AddressBean objects from a Parcel.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            // Returns an array of nulls; the framework fills it.
            return new AddressBean[size];
        }
    };
}
