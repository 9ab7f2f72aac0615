/*
 * Store profile response that can also travel between Android components as a Parcelable.
 * writeToParcel writes the fifteen declared fields in a fixed order, and the protected Parcel
 * constructor reads them back in exactly that order. CREATOR is the entry point the framework
 * calls to rebuild single instances and arrays. The rest of the class is one getter and setter per
 * field.
 */
package com.alnevex.base.http.entity.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnevex.base.http.entity.CommRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息. Passed to ActEditBusiness as a Parcelable.
 */
public class BusinessRegistInfoRes extends CommRes implements Parcelable {
    private String name;
    private String icon;
    private String industry;
    private String subclass;
    private String pii;// 身份证照片
    private String cii;// 营业执照照片
    private String province;
    private String city;
    private String region;
    private String address;
    private List<Double> loc;
    private String contact;
    private String phone;
    /**
     * state and vm travel as a plain int and long, so after a round trip they hold numbers and are
     * never null.
     */
    private int state;
    private long vm;

    public BusinessRegistInfoRes() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSubclass() {
        return subclass;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }

    public String getPii() {
        return pii;
    }

    public void setPii(String pii) {
        this.pii = pii;
    }

    public String getCii() {
        return cii;
    }

    public void setCii(String cii) {
        this.cii = cii;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Double> getLoc() {
        return loc;
    }

    public void setLoc(List<Double> loc) {
        this.loc = loc;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getVm() {
        return vm;
    }

    public void setVm(long vm) {
        this.vm = vm;
    }

    /**
     * 0 means none of the fields holds a file descriptor, which fits a parcel of strings, a list
     * of numbers and two primitives.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is the contract here. Each write pairs with the read at the same position in the
     * Parcel constructor, so adding, removing or moving a field means changing both methods
     * together. Otherwise every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.industry);
        dest.writeString(this.subclass);
        dest.writeString(this.pii);
        dest.writeString(this.cii);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.region);
        dest.writeString(this.address);
        // writeList records each Double with a type tag so readList can rebuild it; a null list is
        // written as a length of -1.
        dest.writeList(this.loc);
        dest.writeString(this.contact);
        dest.writeString(this.phone);
        dest.writeInt(this.state);
        dest.writeLong(this.vm);
    }

    protected BusinessRegistInfoRes(Parcel in) {
        this.name = in.readString();
        this.icon = in.readString();
        this.industry = in.readString();
        this.subclass = in.readString();
        this.pii = in.readString();
        this.cii = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.region = in.readString();
        this.address = in.readString();
        // A new list is made before readList fills it, so loc is never null after unparceling; a
        // null loc on the sending side arrives as an empty list.
        this.loc = new ArrayList<Double>();
        in.readList(this.loc, Double.class.getClassLoader());
        this.contact = in.readString();
        this.phone = in.readString();
        this.state = in.readInt();
        this.vm = in.readLong();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to recreate objects.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<BusinessRegistInfoRes> CREATOR = new Creator<BusinessRegistInfoRes>() {
        @Override
        public BusinessRegistInfoRes createFromParcel(Parcel source) {
            return new BusinessRegistInfoRes(source);
        }

        @Override
        public BusinessRegistInfoRes[] newArray(int size) {
            return new BusinessRegistInfoRes[size];
        }
    };
}
