/*
 * The constructor paints the placeholder black for the dark theme and white otherwise, before any
 * ad arrives, so an empty row matches the list. loadAd(String) reads the list ad unit id from
 * default preferences and loads into the inherited placeholder. The title argument is not read.
 */
package com.brabelor.kannadaprabha.views;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.utilities.Constant;

import java.util.ArrayList;

/** A native ad row of a news list, in the list's day or night colours. */
public class NativeAdvanceAdView extends NativeAdvanceAd {

    public static ArrayList<Integer> alPos = new ArrayList<>();

    public NativeAdvanceAdView(Context context, ProgressBar pbLoader, FrameLayout flPlaceholder, RelativeLayout rlView, boolean bDarkTheme) {
        super(context, pbLoader, flPlaceholder, rlView);
        // Uses the constructor's argument, which the superclass also stored in its field.
        flPlaceholder.setBackgroundColor(ContextCompat.getColor(context, bDarkTheme ? R.color.colorBlack : R.color.colorWhite));
    }

    public void loadAd(String strArticleTitle) {
        loadAd(flPlaceholder, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constant.ADMOB_NATIVE_LIST_ID, ""));
    }
}
