/*
 * Wraps the "android" section of a version response in an AndroidVersionCls, which Gson fills by
 * that JSON key, and lets it be passed on as a Parcelable or a Serializable.
 */
package com.brabelor.kannadaprabha.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Parcelable, Serializable {
    public static final Creator<VersionCls> CREATOR = new Creator<VersionCls>() {
        @Override
        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        @Override
        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };
    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    /**
     * Reads the nested object with AndroidVersionCls's class loader so Android can find that class
     * when unparcelling. A null written by writeToParcel reads back as null.
     */
    protected VersionCls(Parcel in) {
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public VersionCls() {
    }

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(androidVersionCls, i);
    }

}
