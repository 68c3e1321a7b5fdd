// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3), which is not served:
// the members the SDK's ImaAdsManager calls. No ad is fetched or drawn: a request is answered with
// an ads manager that, once started, reports the ad's progress events and its completion.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new AdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }
}
