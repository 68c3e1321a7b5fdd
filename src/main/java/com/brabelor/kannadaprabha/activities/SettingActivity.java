/*
 * Provides a settings screen where the user switches the interface language, switches between a
 * white and a dark theme, opens a home-category picker and opens notification-tag management.
 * Language and theme live in the default SharedPreferences under "LANGUAGE_NAME" and "Theme".
 * setUpView reads both to relabel and recolour the views. Each dialog writes the chosen value back
 * and reapplies it on the spot, holding the pick in a static field until OK is pressed. A banner
 * ad loads only when the device is online, and leaving through back or the toolbar home button
 * finishes with result code 9.
 */
package com.brabelor.kannadaprabha.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the language from the last item tapped in a language dialog; it stays null until the
     * first tap, and while it is null OK stores nothing.
     */
    private static String language;
    /**
     * Holds the theme value from the last item tapped in a theme dialog, taken from
     * Constant.Theme_Selected; while it is null OK leaves the theme unchanged.
     */
    private static String Theme;
    private TextView tvDN;
    private TextView tvManageNotification;
    private TextView tvChangeDN;
    private TextView tvHomeCategory;

    private TextView tvLanguage;
    private TextView tvCatName;
    private TextView tvChangeLanguage;

    private View vLang;
    private View vDay;
    private View vChoice;
    private View vManage;

    private Toolbar toolbar;
    private LinearLayout llManageNotification;
    private LinearLayout llHomeCategory;
    private LinearLayout llChangeDN;
    private LinearLayout llChangeLanguage;
    private Utilities mUtilities;
    private Typeface typfcFont;
    private RelativeLayout llMain;
    /**
     * Set by setLanguage. It chooses the Kannada or English item lists in both dialogs and the
     * language of the offline toast.
     */
    private boolean bKannada = true;
    /**
     * Set true for the "WHITE" theme and false otherwise by setLanguage and setSelectedTheme; no
     * method shown here reads it.
     */
    private boolean bIsthemeselected = false;

    /**
     * Reads the stored language, defaulting to an empty string, and relabels the views. An empty
     * or unknown value falls into the English branch of setLanguage.
     */
    private void checkLanguage() {
        String language = PreferenceManager.getDefaultSharedPreferences(
                SettingActivity.this).getString("LANGUAGE_NAME", "");

        setLanguage(language);

    }

    /**
     * Reads the stored theme with an empty-string default. An empty value does not match "WHITE",
     * so a first launch gets the night colours.
     */
    private void checkTheme() {

        String Theme = PreferenceManager.getDefaultSharedPreferences(
                SettingActivity.this).getString("Theme", "");

        setSelectedTheme(Theme);

    }

    /**
     * Maps the stored language to the item to pre-check in the language dialog: 0 for the Kannada
     * value, 1 for the English value. Any other stored string gives -1, which leaves no item
     * checked.
     */
    private int getCurrentLangIndex() {
        int index = -1;
        String strLang = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("LANGUAGE_NAME", Constant.Lang_Items[0]);

        if (strLang.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            index = 0;
        } else if (strLang.equalsIgnoreCase(getString(R.string.Selected_Hshmap_English_Lang))) {
            index = 1;
        }
        return index;
    }

    /**
     * Same mapping for the theme dialog: 0 for the white value, 1 for the black value, otherwise
     * -1. When nothing is stored, the first Theme_Selected entry is compared.
     */
    private int getCurrentThemeIndex() {
        int index = -1;
        String strTheme = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("Theme", Constant.Theme_Selected[0]);

        if (strTheme.equalsIgnoreCase(getString(R.string.selected_theme_white))) {
            index = 0;
        } else if (strTheme.equalsIgnoreCase(getString(R.string.selected_theme_black))) {
            index = 1;
        }
        return index;
    }

    /**
     * Opens the notification-tag screen only when online and passes the current, already localised
     * label as its title. Offline it shows a toast and stays on this screen.
     */
    private void manageNotificationHub() {
        if (mUtilities.isOnline()) {
            Intent intent = new Intent(this, MyTagActivity.class);
            intent.putExtra("Title", tvManageNotification.getText().toString());
            startActivity(intent);
        } else {
            String strMsg;
            // The toast language follows bKannada, so it matches whatever setLanguage last
            // applied.
            if (bKannada) {
                strMsg = "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ";
            } else {
                strMsg = "Internet connection is not available";
            }
            mUtilities.showToast(strMsg);
        }
    }

    /**
     * Launches the home-category chooser with the app name as title and the category list held in
     * BaseActivity.
     */
    private void openMyChoicesDialog() {
        Intent intentMyChoices = new Intent(SettingActivity.this, MyChoicesActivity.class);
        intentMyChoices.putExtra("Title", getResources().getString(R.string.app_name));
        // The list is taken from a static field in BaseActivity, so it must be filled before this
        // screen is used.
        intentMyChoices.putParcelableArrayListExtra("CATEGORY_LIST", BaseActivity.alCatParentHome);
        // Request code 8 tags the result that comes back when the chooser closes.
        startActivityForResult(intentMyChoices, 8);
    }

    /**
     * Paints every label and the four divider views black to suit the light background set in
     * setSelectedTheme; setNightModeColor is its white mirror.
     */
    private void setDayModeColor() {
        tvChangeDN.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvManageNotification.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvHomeCategory.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvDN.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvCatName.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvChangeLanguage.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        tvLanguage.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        vLang.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));
        vDay.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));
        vChoice.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));
        vManage.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBlack));
    }

    /**
     * Relabels every setting row for the given language and sets the toolbar title. It also
     * re-reads the stored theme so the day/night label stays in the same language; for example,
     * Kannada plus "WHITE" shows the Kannada word for day.
     */
    private void setLanguage(final String language) {
        String mTheme = PreferenceManager.getDefaultSharedPreferences(
                SettingActivity.this).getString("Theme", "");

        // Callers pass either a preference string with a non-null default or a dialog pick already
        // checked for null. Any value other than the Kannada one, including "", selects English.
        if (language != null) {
            if (language.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                bKannada = true;
                setTitle(getResources().getString(R.string.settings_kannada));
                tvLanguage.setText(getString(R.string.kannada_lang));
                tvLanguage.setTypeface(typfcFont);

                tvChangeLanguage.setText(getString(R.string.change_language_OptionalLang));
                tvChangeLanguage.setTypeface(typfcFont);

                tvChangeDN.setText(getString(R.string.day_night_kannada));
                tvChangeDN.setTypeface(typfcFont);

                tvCatName.setText(getString(R.string.settings_kannada));
                tvCatName.setTypeface(typfcFont);
                tvCatName.setPadding(4, 8, 4, 4);
                tvManageNotification.setText(getString(R.string.UserTagSelection_optional));
                tvManageNotification.setTypeface(typfcFont);

                tvHomeCategory.setText(getString(R.string.UserCategorySelection_optional));
                tvHomeCategory.setTypeface(typfcFont);

                // Compares against the literal "WHITE", not R.string.selected_theme_white, so the
                // day label depends on the stored text being exactly that, ignoring case.
                if (mTheme.equalsIgnoreCase("WHITE")) {

                    bIsthemeselected = true;
                    tvDN.setText(getString(R.string.day_kannada));
                    tvDN.setTypeface(typfcFont);
                } else {
                    bIsthemeselected = false;

                    tvDN.setText(getString(R.string.night_kannada));
                    tvDN.setTypeface(typfcFont);

                }

            } else {
                // Every non-Kannada value, not only the English one, leads here.
                bKannada = false;
                setTitle(getResources().getString(R.string.settings));
                tvLanguage.setText(getString(R.string.english_lang));
                tvLanguage.setTypeface(typfcFont);

                tvChangeLanguage.setText(getString(R.string.change_language));
                tvChangeLanguage.setTypeface(typfcFont);

                tvChangeDN.setText(getString(R.string.day_night));
                tvChangeDN.setTypeface(typfcFont);

                tvCatName.setText(getString(R.string.settings));
                tvCatName.setTypeface(typfcFont);
                tvCatName.setPadding(4, 8, 4, 4);
                tvManageNotification.setText(getString(R.string.userTagSelection));
                tvManageNotification.setTypeface(typfcFont);

                tvHomeCategory.setText(getString(R.string.userCategorySelection));
                tvHomeCategory.setTypeface(typfcFont);

                if (mTheme.equalsIgnoreCase("WHITE")) {
                    bIsthemeselected = true;
                    tvDN.setText(getString(R.string.day));
                    tvDN.setTypeface(typfcFont);
                } else {
                    bIsthemeselected = false;
                    tvDN.setText(getString(R.string.night));
                    tvDN.setTypeface(typfcFont);

                }
            }
        }


    }

    /**
     * Dark-theme counterpart of setDayModeColor. Both must cover the same set of views, or a row
     * keeps the old colour after a switch.
     */
    private void setNightModeColor() {
        tvChangeDN.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvManageNotification.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvHomeCategory.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvDN.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvCatName.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvChangeLanguage.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        tvLanguage.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        vLang.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        vDay.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        vChoice.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        vManage.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    /**
     * Applies a theme to the background, text and dividers, and localises the day/night label from
     * the stored language. The theme must be non-null, since equalsIgnoreCase is called on it;
     * both callers ensure this.
     */
    private void setSelectedTheme(final String theme) {
        String mLanguage = PreferenceManager.getDefaultSharedPreferences(
                SettingActivity.this).getString("LANGUAGE_NAME", "");

        // Only "WHITE", ignoring case, gives the day look; any other value, an empty one included,
        // gives the night look.
        if (theme.equalsIgnoreCase("WHITE")) {
            bIsthemeselected = true;
            if (mLanguage.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                tvDN.setText(getString(R.string.day_kannada));
                tvDN.setTypeface(typfcFont);
            } else {
                tvDN.setText(getString(R.string.day));
                tvDN.setTypeface(typfcFont);
            }
            llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.daymode));
            setDayModeColor();

        } else {
            bIsthemeselected = false;

            if (mLanguage.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                tvDN.setText(getString(R.string.night_kannada));
                tvDN.setTypeface(typfcFont);
            } else {
                tvDN.setText(getString(R.string.night));
                tvDN.setTypeface(typfcFont);

            }
            llMain.setBackgroundColor(ContextCompat.getColor(this, R.color.nightmode));
            setNightModeColor();
        }
    }

    /**
     * Installs the toolbar as the action bar and titles it from the stored language. It runs
     * before setUpView, so the title is set before the views are looked up.
     */
    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        String mLanguage = PreferenceManager.getDefaultSharedPreferences(
                SettingActivity.this).getString("LANGUAGE_NAME", "");
        setSupportActionBar(toolbar);

        // An unset language ("") gets the English title, the same fallback setLanguage uses.
        if (mLanguage.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            setTitle(getResources().getString(R.string.settings_kannada));
        } else {

            setTitle(getResources().getString(R.string.settings));
        }
        // Shows the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds the views, wires clicks and applies the stored theme and language. Every view field
     * must be bound before checkTheme and checkLanguage run, because both write to those views.
     */
    private void setUpView() {
        mUtilities = new Utilities(this);

        llChangeLanguage = (LinearLayout) findViewById(R.id.setting_ll_change_language);
        llChangeDN = (LinearLayout) findViewById(R.id.setting_ll_change_dn);
        llHomeCategory = (LinearLayout) findViewById(R.id.setting_ll_home_category);
        llManageNotification = (LinearLayout) findViewById(R.id.setting_ll_manage_notification);
        llMain = (RelativeLayout) findViewById(R.id.setting_ll_main);

        tvChangeLanguage = (TextView) findViewById(R.id.setting_tv_change_language);
        tvChangeDN = (TextView) findViewById(R.id.setting_tv_change_dn);
        tvHomeCategory = (TextView) findViewById(R.id.setting_tv_home_category);
        tvManageNotification = (TextView) findViewById(R.id.setting_tv_manage_notification);
        tvDN = (TextView) findViewById(R.id.setting_tv_dn);
        tvLanguage = (TextView) findViewById(R.id.setting_tv_language);
        tvCatName = (TextView) findViewById(R.id.setting_tv_cat_name);

        vLang = findViewById(R.id.setting_view_language);
        vDay = findViewById(R.id.setting_view_day_night);
        vChoice = findViewById(R.id.setting_view_my_choice);
        vManage = findViewById(R.id.setting_view_manage_notification);

        // Both each row layout and its text view get the listener, and onClick treats the pair as
        // one target.
        llChangeLanguage.setOnClickListener(this);
        llChangeDN.setOnClickListener(this);
        llHomeCategory.setOnClickListener(this);
        llManageNotification.setOnClickListener(this);
        tvChangeLanguage.setOnClickListener(this);
        tvChangeDN.setOnClickListener(this);
        tvHomeCategory.setOnClickListener(this);
        tvManageNotification.setOnClickListener(this);

        // The typeface must be set before the two calls below, which apply it to every label.
        typfcFont = Typeface.DEFAULT;


        // Theme runs first and sets the day/night label. Language then rewrites all labels,
        // including that one, from the same stored values.
        checkTheme();
        checkLanguage();
    }


    /**
     * Builds a smart banner in code and places it in the ad container. The container is shown when
     * an ad loads and hidden when loading fails.
     */
    private void setupAdMob() {
        // A unit id saved under "ADMOB_BANNER" takes precedence; otherwise the id from resources
        // is used.
        String adUnitId = mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner));
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(adUnitId);
        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));
        final LinearLayout layout = (LinearLayout) findViewById(R.id.setting_ll_adview);
        // Clearing the container first keeps it to one banner if this method runs again.
        layout.removeAllViews();
        layout.addView(mAdView);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // Marks the request for child-directed treatment before building it.
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(SettingActivity.this).TrackEvent("Setting Banner Ad", "Banner Ad Closed", "Banner Ad Closed", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hides both the banner and its container so a failed load leaves no empty gap.
                // The error code is sent along with the analytics event.
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(SettingActivity.this).TrackEvent("Setting Banner Ad", "Banner Ad FailedToLoad : " + errorCode, "Banner Ad FailedToLoad : " + errorCode, null);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(SettingActivity.this).TrackEvent("Setting Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(SettingActivity.this).TrackEvent("Setting Banner Ad", "Banner Ad Opened", "Banner Ad Opened", null);
            }
        });

        mAdView.loadAd(adRequest);
    }

    /**
     * Shows a single-choice language list labelled in the current interface language. Tapping an
     * item only records it; OK saves it to preferences and relabels the screen.
     */
    public void changeLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // OK acts on the static language field, so a value tapped earlier and never confirmed is
        // also applied if nothing new is tapped.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                dialog.cancel();
                // Saving before relabelling matters because setLanguage and later reads pull
                // values from preferences.
                if (null != language) {
                    setCurrentLang(language);
                    setLanguage(language);
                }

            }

        });
        // Only the shown labels differ between the two branches. Both store values from
        // Constant.Lang_Items by position, so the Kannada label list must keep the same order.
        if (bKannada) {
            builder.setSingleChoiceItems(Constant.Lang_Items_Kannada, getCurrentLangIndex(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The tapped position picks the stored value; for example, position 1 stores
                    // Lang_Items[1] no matter which label set was shown.
                    language = Constant.Lang_Items[which];

                }
            });
            builder.show();
        } else {
            builder.setSingleChoiceItems(Constant.Lang_Items, getCurrentLangIndex(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    language = Constant.Lang_Items[which];

                }
            });
            builder.show();
        }

    }

    /**
     * Writes the theme with commit(), so the value is on disk before setSelectedTheme or any later
     * read runs.
     */
    protected void setCurrentTheme(String mTheme) {
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        edit.putString("Theme", mTheme);
        // commit() writes synchronously and returns whether the write succeeded; the result is
        // ignored here.
        edit.commit();
    }

    protected void setCurrentLang(String mLanguage) {
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        edit.putString("LANGUAGE_NAME", mLanguage);
        edit.commit();
    }

    /**
     * Theme counterpart of changeLanguageDialog. It shows localised theme labels, records the
     * tapped value and applies it only on OK.
     */
    public void changeThemeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
                dialog.cancel();
                // Stores the value first and then repaints using it directly.
                if (null != Theme) {
                    setCurrentTheme(Theme);
                    setSelectedTheme(Theme);

                }

            }

        });
        if (bKannada) {
            builder.setSingleChoiceItems(Constant.Theme_Items_Kannada, getCurrentThemeIndex(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Theme_Selected is indexed by position in either list, so Theme_Items and
                    // Theme_Items_Kannada must line up with it.
                    Theme = Constant.Theme_Selected[which];

                }
            });
            builder.show();
        } else {
            builder.setSingleChoiceItems(Constant.Theme_Items, getCurrentThemeIndex(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Theme = Constant.Theme_Selected[which];

                }
            });
            builder.show();
        }

    }

    /**
     * Returns result code 9 with an empty intent, sets the shared visibility flag back to true and
     * closes the screen; the toolbar home button does the same.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        // Code 9 is what a caller that started this screen for a result will receive.
        setResult(9, mIntent);
        AppConstants.isVisible = true;
        this.finish();
    }

    /**
     * Routes each click to its action by comparing the clicked view with the row layout or its
     * label; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == llChangeLanguage || v == tvChangeLanguage) {
            changeLanguageDialog();
        } else if (v == llChangeDN || v == tvChangeDN) {
            changeThemeDialog();

        } else if (v == llHomeCategory || v == tvHomeCategory) {
            openMyChoicesDialog();
        } else if (v == llManageNotification || v == tvManageNotification) {
            manageNotificationHub();
        }
    }

    /**
     * Inflates the layout, then sets up the toolbar and views in that order. setUpView creates
     * mUtilities, which the online check below needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Cleared while this screen is open and set back to true by both exit paths.
        AppConstants.isVisible = false;
        setUpToolbar();
        setUpView();
        // The ad is set up only when online at creation; if the device comes online later, no
        // banner is added.
        if (mUtilities.isOnline()) {
            setupAdMob();
        }
    }

    /**
     * Handles only the up arrow, mirroring onBackPressed. It returns true for every item, so no
     * menu event is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent mIntent = new Intent();
                AppConstants.isVisible = true;
                setResult(9, mIntent);
                this.finish();
                break;
        }

        // Returning true reports the event as handled, even for ids not matched above.
        return true;
    }

    /**
     * Starts analytics tracking for this screen and logs the screen start to Firebase each time
     * the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0", "Setting Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Setting Activity", 0L);

    }

    /**
     * Stops the analytics session before handing control to the superclass.
     */
    @Override
    protected void onStop() {
        AnalyticsHelper.getInstance(this).onStop("Setting Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Setting Activity", 0L);
        super.onStop();
    }
}
