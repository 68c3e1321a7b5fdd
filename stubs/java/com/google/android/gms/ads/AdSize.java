// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): a banner size; SMART_BANNER
// is the full width and 50dp high here.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Fixed at 50dp; real smart banners vary by screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
