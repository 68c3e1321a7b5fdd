/*
 * Gson model of one video entry, where each field is filled from its @SerializedName key and stays
 * null when that key is absent. It is not Parcelable.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a video page: {"VideoID","Category","Title","Headline","pubDate","Caption",
 * "Description","Image"}. Description holds the player's HTML.
 */
public class VideoCls {
	@SerializedName("VideoID")
	String strVideoID;
	@SerializedName("Category")
	String strCategory;
	@SerializedName("Title")
	String strTitle;
	@SerializedName("Headline")
	String strHeadline;
	@SerializedName("pubDate")
	String strPubDate;
	@SerializedName("Caption")
	String strCaption;
	@SerializedName("Description")
	String strDescription;
	/**
	 * Here "Image" is a single string, unlike the "Images" object of ArticleCls.
	 */
	@SerializedName("Image")
	String strImage;

	public String getStrVideoID() {
		return strVideoID;
	}

	public String getStrCategory() {
		return strCategory;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrHeadline() {
		return strHeadline;
	}

	public String getStrPubDate() {
		return strPubDate;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public String getStrImage() {
		return strImage;
	}
}
