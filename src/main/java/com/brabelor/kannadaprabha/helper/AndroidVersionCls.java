/*
 * Holds a threshold and a current version, each as a number and a name, read from JSON through
 * Gson keys. The object can cross component boundaries either as a Parcelable or as a
 * Serializable.
 */
package com.brabelor.kannadaprabha.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable,Serializable{
	@SerializedName("threshold")
	private int iThreshold;
	@SerializedName("thresholdname")
	private String strThresholdName;
	@SerializedName("current")
	private int iCurrent;
	@SerializedName("currentname")
	private String strCurrentName;
	/**
	 * Fixed at 1 so that Java serialization keeps matching this class while its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int getiThreshold() {
		return iThreshold;
	}

	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}

	public String getStrThresholdName() {
		return strThresholdName;
	}

	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}

	public int getiCurrent() {
		return iCurrent;
	}

	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}

	public String getStrCurrentName() {
		return strCurrentName;
	}

	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}


	/**
	 * Fields are read as int, string, int, string, which is the same order writeToParcel writes
	 * them; any change in one order shifts values into the wrong fields.
	 */
	protected AndroidVersionCls(Parcel in) {
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0 is returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}

	/**
	 * Parcelable needs this static field to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<AndroidVersionCls> CREATOR = new Creator<AndroidVersionCls>() {
		@Override
		public AndroidVersionCls createFromParcel(Parcel in) {
			return new AndroidVersionCls(in);
		}

		@Override
		public AndroidVersionCls[] newArray(int size) {
			return new AndroidVersionCls[size];
		}
	};
}
