/*
 * Lists the articles saved in the local favourites database and lets the user open one in a
 * details screen. onCreate binds the views first, because setFavouriteAdapter needs rvArticles and
 * mUtilities and resetTheme needs rlMain. A tap starts FavouriteDetailsActivity with request code
 * 10, passing the tapped position and the whole list. onActivityResult then switches on the result
 * code: 10 reloads the list and background, and 8 passes a category name back to this activity's
 * caller. Every exit path clears the shared AppConstants.isVisible flag, and the back and Up paths
 * return result 5. Screen start, stop and item taps are reported to analytics and Firebase.
 */
package com.brabelor.kannadaprabha.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.adapter.FavouriteAdapter;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.DatabaseHelper_Favourites;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity implements FavouriteAdapter.OnItemClickListener_ListItem {

    /**
     * Replaced on each call to setFavouriteAdapter; the position given by the adapter indexes into
     * this list, and the whole list is sent to the details screen.
     */
    public ArrayList<ArticleCls> alArticleCls = new ArrayList<>();
    FavouriteAdapter favouriteAdapter;
    RecyclerView rvArticles;
    LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private RelativeLayout rlMain;
    Utilities mUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        // A static flag shared across the app; this activity sets it to false here and before each
        // finish call.
        AppConstants.isVisible = false;
        setUpViews();
        setFavouriteAdapter();
        setUpToolbar();
        resetTheme();
        if (mUtilities.isOnline()) {
            // The banner is requested only when the device is online and the stored
            // "ADMOB_APP_ID_ACTIVE" flag is false; a missing flag counts as false.
            if (!mUtilities.getFromPreferences("ADMOB_APP_ID_ACTIVE", false)) {
                setupAdMob();
            }
        }
    }

    /**
     * Changes only the background: "WHITE" (any letter case) gives the day colour, and any other
     * value, including a missing preference, gives the night colour.
     */
    private void resetTheme() {
        SharedPreferences shStoreTemp = PreferenceManager.getDefaultSharedPreferences(this);
        String Theme = shStoreTemp.getString("Theme", "");
        if (Theme.equalsIgnoreCase("WHITE")) {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.daymode));
        } else {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.nightmode));
        }

    }

    private void setUpToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.favourite_toolbar);
        String LangName = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        this.setSupportActionBar(toolbar);
        if (LangName.equalsIgnoreCase(this.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            // The Kannada title is a literal here, while the English title comes from a string
            // resource.
            this.setTitle("ನೆಚ್ಚಿನ");
        } else {
            this.setTitle(this.getResources().getString(R.string.favourites));
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpViews() {
        rlMain = (RelativeLayout) findViewById(R.id.activity_favourite);
        rvArticles = (RecyclerView) findViewById(R.id.favourite_rv_articles);
        linearLayoutManager = new LinearLayoutManager(this);
        rvArticles.setLayoutManager(linearLayoutManager);
        mUtilities = new Utilities(this);
    }

    /**
     * Reads a fresh list from the database on each call, so it also serves as the reload after the
     * details screen returns. A null or empty result both show the same "empty" toast in the
     * chosen language. On null no new adapter is set, so on a reload rvArticles keeps the adapter
     * it had before.
     */
    private void setFavouriteAdapter() {
        String LangName = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        alArticleCls = new DatabaseHelper_Favourites(this).getAllNews();
        if (alArticleCls != null) {
            favouriteAdapter = new FavouriteAdapter(FavouriteActivity.this, alArticleCls);
            favouriteAdapter.setOnItemClickListener(this);
            rvArticles.setAdapter(favouriteAdapter);
            if (alArticleCls.size() <= 0) {
                if (LangName.equalsIgnoreCase(this.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                    mUtilities.showToast("ಮೆಚ್ಚಿನ ಪಟ್ಟಿ ಖಾಲಿಯಾಗಿದೆ");
                } else {
                    mUtilities.showToast("Favourite list is empty!!!!");
                }
            }
        } else {
            if (LangName.equalsIgnoreCase(this.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                mUtilities.showToast("ಮೆಚ್ಚಿನ ಪಟ್ಟಿ ಖಾಲಿಯಾಗಿದೆ");
            } else {
                mUtilities.showToast("Favourite list is empty!!!!");
            }
        }

    }

    /**
     * The position is used both to index alArticleCls for the analytics title and as the starting
     * index sent to the details screen.
     */
    @Override
    public void onItemClickList(View view, int position, boolean isPlayClicked) {

        Intent iFavothers = new Intent(this, FavouriteDetailsActivity.class);
        iFavothers.putExtra("position", position);
        iFavothers.putParcelableArrayListExtra("ArrayList", alArticleCls);
        setAnalyticsData("Favourite Article Clicked : "+alArticleCls.get(position).getStrTitle());
        // Request code 10 starts the details screen. onActivityResult below branches on the result
        // code the details screen sets, not on this request code.
        startActivityForResult(iFavothers, 10);
    }

    @Override
    public void onBackPressed() {
        // Result 5, with an empty Intent, tells the caller the user left normally; result 8 is
        // kept for a category jump.
        setResult(5, new Intent());
        AppConstants.isVisible = false;
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Same exit as onBackPressed, so Up and Back give the caller the same result.
                setResult(5, new Intent());
                AppConstants.isVisible = false;
                this.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 re-reads the favourites database and the theme preference, so the list and the
        // background reflect any change made while the details screen was open.
        if (resultCode == 10) {
            setFavouriteAdapter();
            resetTheme();
        } else if (resultCode == 8) {
            // This branch expects result 8 to arrive with an Intent holding a "CATEGORYNAME"
            // extra; it forwards that name unchanged to this activity's own caller.
            String strCategoryName = data.getExtras().getString("CATEGORYNAME");
            Intent iCategory = new Intent();
            iCategory.putExtra("CATEGORYNAME", strCategoryName);
            setResult(8, iCategory);
            AppConstants.isVisible = false;
            this.finish();
        }
    }

    /**
     * Gives the same outcome as the result-8 branch above, for code that holds this activity and
     * wants to jump straight to a named category.
     */
    public void navigateToCategoryString(String strName) {
        Intent iCategory = new Intent();
        iCategory.putExtra("CATEGORYNAME", strName);
        setResult(8, iCategory);
        AppConstants.isVisible = false;
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts analytics tracking for this screen and logs the screen to Firebase with a value
        // of 0.
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Favourite Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Favourite Activity", 0L);
    }

    @Override
    protected void onStop() {
        // Ends the analytics screen tracking before the superclass stop runs.
        AnalyticsHelper.getInstance(this).onStop("Favourite Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Favourite Activity", 0L);

        super.onStop();
    }

    private void setupAdMob() {
        // The ad unit stored under "ADMOB_BANNER" is used if present; otherwise the string
        // resource is used.
        String banner_ad_unit = mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner));
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(banner_ad_unit);
        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));
        final LinearLayout layout = (LinearLayout) this.findViewById(R.id.fav_ll_adview);
        // Clearing the container first means a repeated call replaces the banner instead of adding
        // a second one.
        layout.removeAllViews();
        layout.addView(mAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true)
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(FavouriteActivity.this).TrackEvent("Favourite Banner Ad","Banner Ad Closed","Banner Ad Closed",null);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The banner and its container are both hidden on failure so no blank space
                // remains. The numeric error code becomes part of the event action and label.
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(FavouriteActivity.this).TrackEvent("Favourite Banner Ad", "Banner Ad FailedToLoad : " + i, "Banner Ad FailedToLoad : " + i, null);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the banner and its container again, undoing an earlier failure that hid
                // them.
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(FavouriteActivity.this).TrackEvent("Favourite Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(FavouriteActivity.this).TrackEvent("Favourite Banner Ad","Banner Ad Opened","Banner Ad Opened",null);
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Sends one event to both trackers under the "Favourite Screen" category, using the given text
     * as both action and label; the Firebase value is always 0.
     */
    public void setAnalyticsData(String strEventName) {
        AnalyticsHelper.getInstance(this).TrackEvent("Favourite Screen", strEventName, strEventName, null);
        FirebaseHelper.getInstance(FavouriteActivity.this).logUIEvent("Favourite Screen", strEventName, strEventName, 0L);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Runtime.getRuntime().gc();
    }
}
