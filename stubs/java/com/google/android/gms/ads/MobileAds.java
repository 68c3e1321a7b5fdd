// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): nothing to set up, as no
// ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
