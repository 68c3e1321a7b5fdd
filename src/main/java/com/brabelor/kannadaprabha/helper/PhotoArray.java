/*
 * Holds one gallery photo's thumb URL and caption, filled by the gallery parser from a Photo tag's
 * attributes, and lets it pass between Android components as a Parcelable.
 */
package com.brabelor.kannadaprabha.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoArray implements Parcelable {

    public String strThumbUrl;
    public String strCaption;

     /**
      * Reads the fields in the same order writeToParcel writes them, thumb URL then caption;
      * changing only one of the two orders would swap the values on the receiving side.
      */
     private PhotoArray(Parcel in) {
        strThumbUrl = in.readString();
        strCaption = in.readString();

    }

     public static final Parcelable.Creator<PhotoArray> CREATOR
            = new Parcelable.Creator<PhotoArray>() {
        public PhotoArray createFromParcel(Parcel in) {
            return new PhotoArray(in);
        }

        public PhotoArray[] newArray(int size) {
            return new PhotoArray[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(strThumbUrl);
        parcel.writeString(strCaption);
    }

    /**
     * Leaves both fields null until the setters run.
     */
    @SuppressWarnings("unused")
    public PhotoArray() {

    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getStrThumbUrl() {
        return strThumbUrl;
    }

    public void setStrThumbUrl(String strThumbUrl) {
        this.strThumbUrl = strThumbUrl;
    }


}
