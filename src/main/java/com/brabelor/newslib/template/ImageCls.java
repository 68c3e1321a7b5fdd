/*
 * Gson model of one article image. It is Parcelable so that it travels inside ImageContainer when
 * an ArticleCls is parcelled, and its three strings are written and read in one fixed order.
 */
package com.brabelor.newslib.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image of an article: {"ImageUrl","ReferenceId","ColumnName"}. ReferenceId is the token in
 * the article text where the image goes; ColumnName names that text field ("content").
 */
public class ImageCls implements Parcelable {
	/**
	 * Null when the image entry has no "ImageUrl".
	 */
	@SerializedName("ImageUrl")
	String strImageURL;
	@SerializedName("ReferenceId")
	String strReferenceId;
	@SerializedName("ColumnName")
	String strColumnName;

	protected ImageCls(Parcel in) {
		// The order must match writeToParcel: URL, then reference id, then column name.
		strImageURL = in.readString();
		strReferenceId = in.readString();
		strColumnName = in.readString();
	}

	public static final Creator<ImageCls> CREATOR = new Creator<ImageCls>() {
		@Override
		public ImageCls createFromParcel(Parcel in) {
			return new ImageCls(in);
		}

		@Override
		public ImageCls[] newArray(int size) {
			return new ImageCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strImageURL);
		dest.writeString(strReferenceId);
		dest.writeString(strColumnName);
	}

	public String getStrImageURL() {
		return strImageURL;
	}

	public String getStrReferenceId() {
		return strReferenceId;
	}

	public String getStrColumnName() {
		return strColumnName;
	}
}
