// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request; its
// options are taken and ignored, as no ads are fetched.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignored here, unlike Google Mobile Ads, which records test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
