/*
 * Each loadAd call creates a new AdView with the SMART_BANNER size and the given unit id, shows
 * the loader if one exists, and starts a request. On load the loader is hidden, the placeholder's
 * content is replaced by the ad, and the placeholder and the optional outer view are shown. On
 * failure both are hidden. The one-argument loadAd reads the unit id from default shared
 * preferences, using an empty string if unset.
 */
package com.brabelor.kannadaprabha.views;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabelor.kannadaprabha.utilities.Constant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** A native ad in a placeholder of the reader: shown when it loads, the place hidden when it fails. */
public class NativeAdvanceAd {

    Context context;
    /**
     * May be null; every use checks it.
     */
    ProgressBar pbLoader;
    FrameLayout flPlaceholder;
    /**
     * Optional outer view, shown and hidden together with the placeholder.
     */
    RelativeLayout rlView;

    public NativeAdvanceAd(Context context, ProgressBar pbLoader, FrameLayout flPlaceholder, RelativeLayout rlView) {
        this.context = context;
        this.pbLoader = pbLoader;
        this.flPlaceholder = flPlaceholder;
        this.rlView = rlView;
    }

    public void loadAd(FrameLayout flPlaceholder) {
        loadAd(flPlaceholder, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constant.ADMOB_NATIVE_DETAILS_FOOTER_ID, ""));
    }

    /**
     * The parameter shadows the flPlaceholder field; the listener uses this parameter.
     */
    public void loadAd(final FrameLayout flPlaceholder, String strAdUnitId) {
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(strAdUnitId);
        if (pbLoader != null) {
            pbLoader.setVisibility(View.VISIBLE);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (pbLoader != null) {
                    pbLoader.setVisibility(View.GONE);
                }
                // Clearing first means repeated loads into one placeholder keep only the newest
                // ad.
                flPlaceholder.removeAllViews();
                flPlaceholder.addView(adView);
                flPlaceholder.setVisibility(View.VISIBLE);
                if (rlView != null) {
                    rlView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                flPlaceholder.setVisibility(View.GONE);
                if (rlView != null) {
                    rlView.setVisibility(View.GONE);
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
