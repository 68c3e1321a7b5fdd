/*
 * Shows an about screen whose texts, colours and title follow two stored preferences, and which
 * can also show a banner ad. onCreate runs in a fixed order: setUpView binds the views and the
 * Utilities helper, checkTheme reads "Theme" and colours the background and texts, and
 * checkLanguage reads "LANGUAGE_NAME" and fills the texts. The toolbar title is then chosen from
 * the same language value. The activity is its own click listener: the two logos open web
 * addresses from string resources, and the feedback text starts the rating activity. When the
 * device is online, setupAdMob adds a banner whose listener shows or hides its container and
 * reports each ad event to analytics.
 */
package com.brabelor.kannadaprabha.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.rateus.RateDialog;

public class About extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in setUpView. It is used for the online check and for reading the stored ad unit, so
     * setUpView must run before either.
     */
    Utilities mUtilities;
    Typeface tfDefault;
    RelativeLayout rlMain;
    private Toolbar toolbar;
    TextView tvAboutBrabelor, tvAboutBrabelorTitle, tvAboutKP, tvAboutKPTitle, tvShareFeedback;
    ImageView ivBrabelor, ivClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come first: checkTheme and checkLanguage dereference the view fields assigned here,
        // and would throw NullPointerException if run earlier.
        setUpView();
        checkTheme();
        checkLanguage();
        setUpToolbar();
        // Offline, no ad is requested, and the ad container keeps whatever the layout gives it.
        if (mUtilities.isOnline()) {
            setupAdMob();
        }
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.about_toolbar);
        // The empty default means a missing preference fails the Kannada comparison below, so the
        // English title is used.
        String LangName = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        this.setSupportActionBar(toolbar);
        if (LangName.equalsIgnoreCase(this.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            this.setTitle(this.getResources().getString(R.string.about_us));
        } else {
            this.setTitle(this.getResources().getString(R.string.about_us_english));
        }
        // The support action bar is not null here because setSupportActionBar was just given the
        // toolbar; enabling Up routes taps to onOptionsItemSelected with android.R.id.home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpView() {
        mUtilities = new Utilities(this);
        tvAboutBrabelor = (TextView) findViewById(R.id.about_tv_brabelor);
        tvAboutBrabelorTitle = (TextView) findViewById(R.id.about_tv_brabelor_title);
        tvAboutKP = (TextView) findViewById(R.id.about_tv_kp);
        tvAboutKPTitle = (TextView) findViewById(R.id.about_tv_kp_title);
        tvShareFeedback = (TextView) findViewById(R.id.about_tv_share_feedback);
        ivClient = (ImageView) findViewById(R.id.about_iv_client_logo);
        ivBrabelor = (ImageView) findViewById(R.id.about_iv_brabelor_logo);
        rlMain = (RelativeLayout) findViewById(R.id.activity_about);
        ivClient.setOnClickListener(this);
        ivBrabelor.setOnClickListener(this);
        tvShareFeedback.setOnClickListener(this);
    }

    /**
     * The two branches differ only in the main description: the Kannada text is parsed as HTML,
     * while the English one is set as a plain string. The second title is set and hidden in both
     * branches.
     */
    private void setLanguage(String LangName) {
        if (LangName.equalsIgnoreCase((this.getString(R.string.Selected_Hshmap_Kannada_Lang)))) {
            tvAboutKP.setText(Html.fromHtml(getResources().getString(R.string.about_Kannada)));
            tvAboutKPTitle.setText(getResources().getString(R.string.app_name));
            tvAboutBrabelor.setText(Html.fromHtml(getResources().getString(R.string.about_Brabelor)));
            tvAboutBrabelorTitle.setText(Html.fromHtml(getResources().getString(R.string.brabelor)));
            tvAboutBrabelorTitle.setVisibility(View.GONE);
        } else {
            tvAboutKP.setText(getResources().getString(R.string.about_Kannada_english));
            tvAboutKPTitle.setText(getResources().getString(R.string.app_name));
            tvAboutBrabelor.setText(Html.fromHtml(getResources().getString(R.string.about_Brabelor)));
            tvAboutBrabelorTitle.setText(Html.fromHtml(getResources().getString(R.string.brabelor)));
            tvAboutBrabelorTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the URL resource and hands it to any app that can view it. If no installed app
     * handles the URI, startActivity throws ActivityNotFoundException, and nothing here catches
     * it.
     */
    private void clientLogoClicked() {
        Uri uri = Uri.parse(getResources().getString(R.string.client_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void brabelorLogoClicked() {
        Uri uri = Uri.parse(getResources().getString(R.string.brabelor_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens the rating screen as a separate activity, so this screen stays on the back stack
     * beneath it.
     */
    private void shareFeedbackClicked() {
        Intent intent = new Intent(this, RateDialog.class);
        startActivity(intent);
    }

    /**
     * Only the value "WHITE" (in any letter case) selects day mode; an empty or missing preference
     * falls to night mode. The background and text colours are switched together so the text keeps
     * its contrast.
     */
    private void setTheme(String Theme) {
        if (Theme.equalsIgnoreCase("WHITE")) {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.daymode));
            setDayModeColor();
        } else {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.nightmode));
            setNightModeColor();
        }
    }

    /**
     * Each text view must be listed here and in setDayModeColor, or a view added later would keep
     * its layout colour in one of the modes.
     */
    private void setNightModeColor() {
        tvAboutBrabelor.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvAboutBrabelorTitle.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvAboutKP.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvAboutKPTitle.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvShareFeedback.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    private void setDayModeColor() {
        tvAboutBrabelor.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvAboutBrabelorTitle.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvAboutKP.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvAboutKPTitle.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvShareFeedback.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
    }

    private void checkLanguage() {
        SharedPreferences shStoreTemp = PreferenceManager.getDefaultSharedPreferences(About.this);
        String LangName = shStoreTemp.getString("LANGUAGE_NAME", "");
        setLanguage(LangName);
    }

    private void checkTheme() {

        SharedPreferences shStoreTemp = PreferenceManager.getDefaultSharedPreferences(About.this);
        String Theme = shStoreTemp.getString("Theme", "");
        setTheme(Theme);
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the fields bound in setUpView, so only the three views
        // registered there react; any other view is ignored.
        if (v == ivClient) {
            clientLogoClicked();
        } else if (v == ivBrabelor) {
            brabelorLogoClicked();
        } else if (v == tvShareFeedback) {
            shareFeedbackClicked();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so unhandled menu items are also reported as consumed.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                this.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without calling the superclass handler.
        this.finish();
    }


    private void setupAdMob() {
        // The ad unit stored under "ADMOB_BANNER" wins; the string resource is only the fallback
        // when nothing is stored.
        String banner_ad_unit = mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner));
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(banner_ad_unit);
        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));
        final LinearLayout layout = (LinearLayout) this.findViewById(R.id.about_ll_adview);
        // Clearing the container first means a repeated call replaces the banner instead of
        // stacking a second one.
        layout.removeAllViews();
        layout.addView(mAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // Marks the request as child-directed before it is built; the request is sent only by
        // loadAd at the end.
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true)
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(About.this).TrackEvent("About Us Banner Ad","Banner Ad Closed","Banner Ad Closed",null);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The banner and its container are both hidden so a failed load leaves no empty
                // strip. The error code is appended to the event action and label, e.g. code 3
                // gives "Banner Ad FailedToLoad : 3".
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(About.this).TrackEvent("About Us Banner Ad", "Banner Ad FailedToLoad : " + i, "Banner Ad FailedToLoad : " + i, null);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Makes the banner and container visible again, which also undoes an earlier
                // failure that hid them.
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(About.this).TrackEvent("About Us Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(About.this).TrackEvent("About Us Banner Ad","Banner Ad Opened","Banner Ad Opened",null);
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }
}
