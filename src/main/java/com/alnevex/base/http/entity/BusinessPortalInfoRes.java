/*
 * Holds a merchant's portal page data on top of CommRes and can be passed between Android
 * components as a Parcelable. The getters and setters store values as given; writeToParcel and the
 * private Parcel constructor form a matched pair, and CREATOR hands Android that constructor and
 * an array factory. A copy rebuilt from a Parcel carries cover, logo, sign, phone, hash, invoice,
 * zone and swap, while the other fields declared here come back at Java defaults.
 */
package com.alnevex.base.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商家主页
 * 
 */
public class BusinessPortalInfoRes extends CommRes implements Parcelable{

	private String cover;
	private String name;

	private String logo;

	private long admin;

	private String sign;

	private String phone;

	private String hash;

	private long turnover;

	private long money;

	private int attendance;

	private String cpwd;

	private boolean flag_follow;

	private int flag_attend;

	private int follower;

	private int vm;

	private String address;

	private String invoice;

	private boolean swap;

	/**
	 * loc is a List of Double; its length and element order are not checked here.
	 */
	private List<Double> loc;

	private String zone;
	
	public boolean isSwap() {
		return swap;
	}

	public void setSwap(boolean swap) {
		this.swap = swap;
	}

	public long getAdmin() {
		return admin;
	}

	public void setAdmin(long admin) {
		this.admin = admin;
	}

	public long getTurnover() {
		return turnover;
	}

	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public int getAttendance() {
		return attendance;
	}

	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCpwd() {
		return cpwd;
	}

	public void setCpwd(String cpwd) {
		this.cpwd = cpwd;
	}

	public boolean isFlag_follow() {
		return flag_follow;
	}

	public void setFlag_follow(boolean flag_follow) {
		this.flag_follow = flag_follow;
	}

	public int getFlag_attend() {
		return flag_attend;
	}

	public void setFlag_attend(int flag_attend) {
		this.flag_attend = flag_attend;
	}

	public int getFollower() {
		return follower;
	}

	public void setFollower(int follower) {
		this.follower = follower;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public List<Double> getLoc() {
		return loc;
	}

	public void setLoc(List<Double> loc) {
		this.loc = loc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getVm() {
		return vm;
	}

	public void setVm(int vm) {
		this.vm = vm;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 * Public no-argument constructor, separate from the private Parcel one, for building an
	 * instance whose fields are then filled by setters.
	 */
	public BusinessPortalInfoRes() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the parcelled values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract: the private constructor reads the same seven strings and
		// then the byte in exactly this order, so adding or moving a field means changing both
		// places.
		dest.writeString(this.cover);
		dest.writeString(this.logo);
		dest.writeString(this.sign);
		dest.writeString(this.phone);
		dest.writeString(this.hash);
		dest.writeString(this.invoice);
		dest.writeString(this.zone);
		// swap is written as one byte, 1 for true and 0 for false.
		dest.writeByte(swap ? (byte) 1 : (byte) 0);
	}

	private BusinessPortalInfoRes(Parcel in) {
		this.cover = in.readString();
		this.logo = in.readString();
		this.sign = in.readString();
		this.phone = in.readString();
		this.hash = in.readString();
		this.invoice = in.readString();
		this.zone = in.readString();
		// Any nonzero byte reads back as true, so the 1 written above restores swap as true and 0
		// restores false.
		this.swap = in.readByte() != 0;
	}

	/**
	 * createFromParcel calls the private constructor, and newArray returns an array of nulls of
	 * the given size.
	 */
	public static final Parcelable.Creator<BusinessPortalInfoRes> CREATOR = new Parcelable.Creator<BusinessPortalInfoRes>() {
		public BusinessPortalInfoRes createFromParcel(Parcel source) {
			return new BusinessPortalInfoRes(source);
		}

		public BusinessPortalInfoRes[] newArray(int size) {
			return new BusinessPortalInfoRes[size];
		}
	};
}
