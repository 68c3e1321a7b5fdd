/*
 * Parcelable wrapper for an article's image list, nested in ArticleCls and filled by Gson from the
 * "Images" object.
 */
package com.brabelor.newslib.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "Images" object of an article: {"Image":[...]}.
 */
public class ImageContainer implements Parcelable {
	/**
	 * Null when "Image" is absent.
	 */
	@SerializedName("Image")
	ArrayList<ImageCls> alCustomImages;

	protected ImageContainer(Parcel in) {
		// createTypedArrayList reads what writeTypedList wrote and rebuilds each image through
		// ImageCls.CREATOR; a null list comes back as null.
		alCustomImages = in.createTypedArrayList(ImageCls.CREATOR);
	}

	public static final Creator<ImageContainer> CREATOR = new Creator<ImageContainer>() {
		@Override
		public ImageContainer createFromParcel(Parcel in) {
			return new ImageContainer(in);
		}

		@Override
		public ImageContainer[] newArray(int size) {
			return new ImageContainer[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(alCustomImages);
	}

	public ArrayList<ImageCls> getAlCustomImages() {
		return alCustomImages;
	}
}
