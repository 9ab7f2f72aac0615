/*
 * Response holding an int vm and a list of SignButton entries. Each SignButton carries a button
 * name, an icon, a cover, a long sid and a name. SignButton implements Parcelable so single
 * buttons can be passed between Android components; the outer response does not implement it.
 */
package com.alnevex.base.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignButtonsRes extends CommRes {
	private int vm;
	private List<SignButton> btns;

	public int getVm() {
		return vm;
	}

	public void setVm(int vm) {
		this.vm = vm;
	}

	public List<SignButton> getBtns() {
		return btns;
	}

	public void setBtns(List<SignButton> btns) {
		this.btns = btns;
	}

	/**
	 * writeToParcel and the private Parcel constructor must keep the same field order: three
	 * strings, a long, then one string. Changing one without the other makes every later field
	 * read back wrong.
	 */
	public static class SignButton implements Parcelable {
		private String btnname;
		private String btnicon;
		private String cover;
		private long sid;
		private String name;

		public String getBtnname() {
			return btnname;
		}

		public void setBtnname(String btnname) {
			this.btnname = btnname;
		}

		public String getBtnicon() {
			return btnicon;
		}

		public void setBtnicon(String btnicon) {
			this.btnicon = btnicon;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public long getSid() {
			return sid;
		}

		public void setSid(long sid) {
			this.sid = sid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.btnname);
			dest.writeString(this.btnicon);
			dest.writeString(this.cover);
			dest.writeLong(this.sid);
			dest.writeString(this.name);
		}

		public SignButton() {
		}

		/**
		 * This constructor is private, so Parcel-based instances come only through CREATOR.
		 */
		private SignButton(Parcel in) {
			this.btnname = in.readString();
			this.btnicon = in.readString();
			this.cover = in.readString();
			this.sid = in.readLong();
			this.name = in.readString();
		}

		/**
		 * Android finds this static CREATOR field by name to rebuild SignButton objects and arrays
		 * from a Parcel.
		 */
		public static final Creator<SignButton> CREATOR = new Creator<SignButton>() {
			@Override
			public SignButton createFromParcel(Parcel source) {
				return new SignButton(source);
			}

			@Override
			public SignButton[] newArray(int size) {
				return new SignButton[size];
			}
		};
	}
}
