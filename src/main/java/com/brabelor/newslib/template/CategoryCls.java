/*
 * Gson model of one menu category, also Parcelable so it can be passed between Android components.
 * ParserHelper.getCategories builds these from the category JSON and sorts them with
 * CategoryClsComparator on iCategoryId. The Parcel constructor and writeToParcel move the six
 * fields in one fixed order.
 */
package com.brabelor.newslib.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One category: {"CategoryId","CategoryName","Description","CdnUrl","IsUrl","ParentId"}. Description
 * holds the Kannada name, CdnUrl the icon; IsUrl 0 means not a selectable feed; ParentId names the
 * category a sub-category belongs to (0 or absent for a top-level one).
 */
public class CategoryCls implements Parcelable {
	/**
	 * The sort key CategoryClsComparator orders categories by.
	 */
	@SerializedName("CategoryId")
	int iCategoryId;
	@SerializedName("CategoryName")
	String strCategoryName;
	@SerializedName("Description")
	String strDescription;
	@SerializedName("CdnUrl")
	String strCdnUrl;
	@SerializedName("IsUrl")
	int IsUrl;
	/**
	 * An absent "ParentId" leaves the int default of 0, the same value a top-level category has.
	 */
	@SerializedName("ParentId")
	int iParentId;

	protected CategoryCls(Parcel in) {
		// Reads ints and strings in exactly the order writeToParcel writes them. Mixing up two
		// positions swaps values or misreads everything after them.
		iCategoryId = in.readInt();
		strCategoryName = in.readString();
		strDescription = in.readString();
		strCdnUrl = in.readString();
		IsUrl = in.readInt();
		iParentId = in.readInt();
	}

	public static final Creator<CategoryCls> CREATOR = new Creator<CategoryCls>() {
		@Override
		public CategoryCls createFromParcel(Parcel in) {
			return new CategoryCls(in);
		}

		@Override
		public CategoryCls[] newArray(int size) {
			return new CategoryCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iCategoryId);
		dest.writeString(strCategoryName);
		dest.writeString(strDescription);
		dest.writeString(strCdnUrl);
		dest.writeInt(IsUrl);
		dest.writeInt(iParentId);
	}

	public int getiCategoryId() {
		return iCategoryId;
	}

	public String getStrCategoryName() {
		return strCategoryName;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public String getStrCdnUrl() {
		return strCdnUrl;
	}

	public int getIsUrl() {
		return IsUrl;
	}

	public int getiParentId() {
		return iParentId;
	}
}
