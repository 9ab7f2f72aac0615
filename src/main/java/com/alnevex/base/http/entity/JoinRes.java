/*
 * Response holding a period, a period number and a list of user code strings. It implements
 * Parcelable, so Android components can pass it to each other. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: int, then long, then string list.
 */
package com.alnevex.base.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JoinRes extends CommRes implements Parcelable {
	private int period;
	private long periodnumber;
	private List<String> usercodes;

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public long getPeriodnumber() {
		return periodnumber;
	}

	public void setPeriodnumber(long periodnumber) {
		this.periodnumber = periodnumber;
	}

	public List<String> getUsercodes() {
		return usercodes;
	}

	public void setUsercodes(List<String> usercodes) {
		this.usercodes = usercodes;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.period);
		dest.writeLong(this.periodnumber);
		dest.writeStringList(this.usercodes);
	}

	public JoinRes() {
	}

	/**
	 * Reads back exactly what writeToParcel wrote, in the same order. Neither of these two methods
	 * writes or reads any state inherited from CommRes.
	 */
	protected JoinRes(Parcel in) {
		this.period = in.readInt();
		this.periodnumber = in.readLong();
		this.usercodes = in.createStringArrayList();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild JoinRes objects and arrays
	 * from a Parcel.
	 */
	public static final Creator<JoinRes> CREATOR = new Creator<JoinRes>() {
		@Override
		public JoinRes createFromParcel(Parcel source) {
			return new JoinRes(source);
		}

		@Override
		public JoinRes[] newArray(int size) {
			return new JoinRes[size];
		}
	};
}
