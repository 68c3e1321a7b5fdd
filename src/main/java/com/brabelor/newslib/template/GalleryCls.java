/*
 * Gson model of one photo album, where each field is filled from its @SerializedName key and stays
 * null when that key is absent. Unlike ArticleCls, it is not Parcelable. The nested PhotoCls is
 * static, which lets Gson create it without an enclosing album.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One album of a gallery page: {"GalleryID","Category","Title","Headline","pubDate","ThumbImage",
 * "Photo":[{"PhotoUrl","Caption"}]}.
 */
public class GalleryCls {
	@SerializedName("GalleryID")
	String strGalleryID;
	@SerializedName("Category")
	String strCategory;
	@SerializedName("Title")
	String strTitle;
	@SerializedName("Headline")
	String strHeadline;
	@SerializedName("pubDate")
	String strPubDate;
	@SerializedName("ThumbImage")
	String strThumbImage;
	/**
	 * Photos in JSON order; null when "Photo" is absent.
	 */
	@SerializedName("Photo")
	ArrayList<PhotoCls> alPhotoCls;

	/**
	 * One photo of the album.
	 */
	public static class PhotoCls {
		@SerializedName("PhotoUrl")
		String strPhotoUrl;
		@SerializedName("Caption")
		String strCaption;

		public String getStrPhotoUrl() {
			return strPhotoUrl;
		}

		public String getStrCaption() {
			return strCaption;
		}
	}

	public String getStrGalleryID() {
		return strGalleryID;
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

	public String getStrThumbImage() {
		return strThumbImage;
	}

	public ArrayList<PhotoCls> getAlPhotoCls() {
		return alPhotoCls;
	}
}
