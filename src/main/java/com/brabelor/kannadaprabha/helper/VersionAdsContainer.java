/*
 * Gson fills the package-private fields by reflection, matching each JSON key named in
 * @SerializedName. The JSON key does not always equal the field name: "AdMobInterstitialsTime"
 * fills adMobInterstitials. Every block has a getter, but only the version list, banner,
 * interstitial and android blocks have setters.
 */
package com.brabelor.kannadaprabha.helper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Root object for the configuration JSON: the ad blocks, the version list, the android block and
 * the privacy policy address. Any key missing from the JSON leaves its field null.
 */
public class VersionAdsContainer {
	/**
	 * The banner, interstitial, native and app entries all use AdCls, so they share one shape.
	 */
	@SerializedName("AdMobBanner")
	AdCls adMobBanner;
	@SerializedName("AdMobInterstitialsTime")
	AdCls adMobInterstitials;
	/**
	 * Null when the JSON has no "Version" key.
	 */
	@SerializedName("Version")
	ArrayList<version_Entity> Version_List;
	@SerializedName("android")
	AndroidVersionCls androidVersionCls;
	@SerializedName("AdMobNativeSwipeDetails")
	AdCls adMobNativeSwipeDetails;
	@SerializedName("AdMobNativeList")
	AdCls adMobNativeList;
	@SerializedName("AdMobNativeBottomDetails")
	AdCls adMobNativeBottomDetails;
	@SerializedName("AdmobApp")
	AdCls admobApp;
	/**
	 * Plain text, passed through as given.
	 */
	@SerializedName("PrivacyUrl")
	String strPrivacyUrl;

	public ArrayList<version_Entity> getVersion_List() {
		return Version_List;
	}
	public void setVersion_List(ArrayList<version_Entity> arrayList) {
		Version_List = arrayList;
	}
	public AdCls getAdMobBanner() {
		return adMobBanner;
	}
	public void setAdMobBanner(AdCls adMobBanner) {
		this.adMobBanner = adMobBanner;
	}
	public AdCls getAdMobInterstitials() {
		return adMobInterstitials;
	}
	public void setAdMobInterstitials(AdCls adMobInterstitials) {
		this.adMobInterstitials = adMobInterstitials;
	}

	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}

	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}

	public AdCls getAdMobNativeSwipeDetails() {
		return adMobNativeSwipeDetails;
	}

	public AdCls getAdMobNativeList() {
		return adMobNativeList;
	}

	public AdCls getAdMobNativeBottomDetails() {
		return adMobNativeBottomDetails;
	}

	public AdCls getAdmobApp() {
		return admobApp;
	}

	public String getStrPrivacyUrl() {
		return strPrivacyUrl;
	}

}
