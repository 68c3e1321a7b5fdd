/*
 * Gson model of one feed article that also implements Parcelable, so it can be passed between
 * Android components. Gson fills the fields from the JSON keys given in @SerializedName, and
 * DatabaseHelper_Favourites stores the object back as JSON. writeToParcel and the Parcel
 * constructor carry the same fields in one fixed order.
 */
package com.brabelor.newslib.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One article of a feed page: {"Title","Category","Content","Description","image","pubDate",
 * "ApplinkId","CategoryId","Images":{"Image":[...]}}.
 */
public class ArticleCls implements Parcelable {
	@SerializedName("Title")
	String strTitle;
	@SerializedName("Category")
	String strCategory;
	@SerializedName("Content")
	String strContent;
	@SerializedName("Description")
	String strDescription;
	@SerializedName("image")
	String strImg;
	@SerializedName("pubDate")
	String strPubDate;
	/**
	 * Used as the favourites table key, so two articles with the same id share one favourite row.
	 */
	@SerializedName("ApplinkId")
	String strAppLinkID;
	@SerializedName("CategoryId")
	int iCategoryId;
	@SerializedName("Images")
	ImageContainer imageContainer;

	/**
	 * The no-argument constructor gives Gson a way to create instances before it fills the fields.
	 */
	public ArticleCls() {
	}

	protected ArticleCls(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them. A new field must take
		// the same position in both, or every later value is misread.
		strTitle = in.readString();
		strCategory = in.readString();
		strContent = in.readString();
		strDescription = in.readString();
		strImg = in.readString();
		strPubDate = in.readString();
		strAppLinkID = in.readString();
		iCategoryId = in.readInt();
		// The class loader lets the Parcel find ImageContainer's CREATOR; a null container travels
		// as null.
		imageContainer = in.readParcelable(ImageContainer.class.getClassLoader());
	}

	public static final Creator<ArticleCls> CREATOR = new Creator<ArticleCls>() {
		@Override
		public ArticleCls createFromParcel(Parcel in) {
			return new ArticleCls(in);
		}

		@Override
		public ArticleCls[] newArray(int size) {
			return new ArticleCls[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strTitle);
		dest.writeString(strCategory);
		dest.writeString(strContent);
		dest.writeString(strDescription);
		dest.writeString(strImg);
		dest.writeString(strPubDate);
		dest.writeString(strAppLinkID);
		dest.writeInt(iCategoryId);
		dest.writeParcelable(imageContainer, flags);
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public String getStrContent() {
		return strContent;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public String getStrImg() {
		return strImg;
	}

	public String getStrPubDate() {
		return strPubDate;
	}

	public String getStrAppLinkID() {
		return strAppLinkID;
	}

	public int getiCategoryId() {
		return iCategoryId;
	}

	public void setiCategoryId(int iCategoryId) {
		this.iCategoryId = iCategoryId;
	}

	/**
	 * Null when the article has no "Images" object.
	 */
	public ImageContainer getImageContainer() {
		return imageContainer;
	}
}
