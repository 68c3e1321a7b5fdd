/*
 * Shows a swipeable gallery of photos passed in by the launching intent, with a caption, a
 * category title in the toolbar, a day or night colour scheme and an optional banner ad. onCreate
 * runs setupviews first because it reads the intent extras and finds the views and the Utilities
 * helper that setUpToolbar, checkTheme and the ad setup then use. ImagePagerAdapter builds one
 * page per entry of alPhoto and reads the activity's isthemeSelected flag and bold typeface. Page
 * selections and ad events are reported through AnalyticsHelper.
 */
package com.brabelor.kannadaprabha.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.helper.PhotoArray;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class PhotoPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public static final String PAGER_PHOTO = "PAGER_PHOTO";
    public static final String CAT_ID = "CAT_ID";
    public static final String CAPTION = "CAPTION";

    ViewPager vwPager;
    ImagePagerAdapter adapter;
    ArrayList<PhotoArray> alPhoto;
    /**
     * Static, so it keeps its value across instances; an intent without CAT_ID leaves the last
     * category id used, or 1 if none was ever set.
     */
    public static int iCatId = 1;
    Utilities mUtilities;
    private String strParentCategoryName = "";
    private String strCaption = "";
    private Toolbar toolbar;
    int iCurrentPosition;
    RelativeLayout rlMain;
    private TextView tvCaption;
    /**
     * True for the day scheme; ImagePagerAdapter reads it to colour each page's caption.
     */
    public boolean isthemeSelected = false;
    private Typeface typefacebold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);

        // Must come first: the later calls rely on iCatId, rlMain, tvCaption and mUtilities, which
        // it sets.
        setupviews();
        setUpToolbar();
        checkTheme();
        if (mUtilities.isOnline()) {
            setupAdMob();
        }
    }

    private void checkTheme() {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default means a missing preference falls through to the night scheme in
        // setTheme.
        String strTheme = sharedpreferences.getString("Theme", "");
        setTheme(strTheme);
    }

    private void setTheme(String strTheme) {
        // Only "WHITE" in any case, e.g. "white", picks the day colours; every other value,
        // including the empty default, gives night colours.
        if (strTheme.equalsIgnoreCase("WHITE")) {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.daymode));
            tvCaption.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            isthemeSelected = true;
        } else {
            rlMain.setBackgroundColor(ContextCompat.getColor(this, R.color.nightmode));
            tvCaption.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            isthemeSelected = false;
        }
    }

    // To set up the toolbar and its components
    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.photo_pager_toolbar);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String strLangName = sharedpreferences.getString("LANGUAGE_NAME", "");
        setSupportActionBar(toolbar);
        // The loop does not stop at a match, so if several parent categories share iCatId the last
        // one sets the title.
        for (int i = 0; i < BaseActivity.alCatParent.size(); i++) {
            if (BaseActivity.alCatParent.get(i).getiCategoryId() == iCatId) {
                // Uses the description field when the stored language name matches the Kannada
                // string resource, and the category name otherwise.
                if (strLangName.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang)))
                    strParentCategoryName = BaseActivity.alCatParent.get(i).getStrDescription();
                else
                    strParentCategoryName = BaseActivity.alCatParent.get(i).getStrCategoryName();
            }
        }
        // The chosen getter may return null, in which case the title is left as it was.
        if (strParentCategoryName != null)
            setTitle(strParentCategoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // To setup admob
    private void setupAdMob() {
        // The banner unit id comes from preferences, falling back to the string resource when none
        // is stored.
        String strAdmobBannerId = mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner));
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(strAdmobBannerId);
        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));
        final LinearLayout layout = (LinearLayout) findViewById(R.id.photo_ll_adview);
        // Clearing the container keeps a second call from stacking another AdView beside the
        // first.
        layout.removeAllViews();
        layout.addView(mAdView);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load hides both the ad and its container so the banner area takes no
                // space.
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(PhotoPagerActivity.this).TrackEvent("Photo Banner Ad", "Banner Ad FailedToLoad : " + errorCode, "Banner Ad FailedToLoad : " + errorCode, null);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the container again once an ad arrives, reversing any earlier failure.
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(PhotoPagerActivity.this).TrackEvent("Photo Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(PhotoPagerActivity.this).TrackEvent("Photo Banner Ad", "Banner Ad Opened", "Banner Ad Opened", null);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(PhotoPagerActivity.this).TrackEvent("Photo Banner Ad", "Banner Ad Closed", "Banner Ad Closed", null);
            }
        });
        mAdView.loadAd(adRequest);
    }

    // To setup components
    private void setupviews() {
        if (getIntent().hasExtra(PAGER_PHOTO)) {
            // If PAGER_PHOTO is absent alPhoto stays null, and getCount and onPageSelected read it
            // directly.
            alPhoto = getIntent().getParcelableArrayListExtra(PAGER_PHOTO);
        }
        if (getIntent().hasExtra(CAT_ID)) {
            iCatId = getIntent().getExtras().getInt(CAT_ID);
        }
        if (getIntent().hasExtra(CAPTION)) {
            strCaption = getIntent().getExtras().getString(CAPTION);
        }
        mUtilities = new Utilities(this);
        typefacebold = Typeface.DEFAULT_BOLD;
        rlMain = (RelativeLayout) findViewById(R.id.activity_photo_pager);
        tvCaption = (TextView) findViewById(R.id.photo_tv_caption);
        // An absent CAPTION extra leaves the empty default, which is shown; only a null from the
        // extras hides the view.
        if (strCaption != null) {
            tvCaption.setText(strCaption);
        } else {
            tvCaption.setVisibility(View.INVISIBLE);
        }
        vwPager = (ViewPager) findViewById(R.id.gallery_pager_photo);
        adapter = new ImagePagerAdapter(this);
        vwPager.setAdapter(adapter);
        vwPager.addOnPageChangeListener(this);
        vwPager.setOffscreenPageLimit(0);
        vwPager.setCurrentItem(0);

        // Tracks the first page as well, since the listener was added after the pager settled on
        // item 0.
        onPageSelected(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true;
    }

    /**
     * Inner class so it can read alPhoto, typefacebold and isthemeSelected from the activity
     * directly.
     */
    class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater layoutInflater = getLayoutInflater();
        PhotoPagerActivity activity = null;

        public ImagePagerAdapter(PhotoPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return alPhoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches only its
            // own view.
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View imageLayout = layoutInflater.inflate(R.layout.item_photo_pager, view, false);
            TextView tvCaption = (TextView) imageLayout.findViewById(R.id.pager_tv_caption);
            ImageView imgView = (ImageView) imageLayout.findViewById(R.id.pager_iv_photo);
            // Each page carries its own caption from its PhotoArray entry, apart from the
            // activity's tvCaption.
            String strTempText = alPhoto.get(position).getStrCaption();
            if (strTempText != null) {
                // Strips literal "<br>" tags, e.g. "Rain<br>Today" becomes "RainToday".
                strTempText = strTempText.replaceAll("<br>", "");
            }
            tvCaption.setText(strTempText);
            tvCaption.setTypeface(typefacebold);
            // The flag is read when a page is built, so it follows the theme set by checkTheme
            // during onCreate.
            if (isthemeSelected) {
                tvCaption.setTextColor(ContextCompat.getColor(PhotoPagerActivity.this, R.color.colorBlack));
            } else {
                tvCaption.setTextColor(ContextCompat.getColor(PhotoPagerActivity.this, R.color.colorWhite));
            }

            String strImageUrl = alPhoto.get(position).getStrThumbUrl();
            // A null URL shows the default icon, a non-empty URL is loaded by Picasso with that
            // icon as placeholder and error image, and an empty URL sets nothing, leaving the
            // layout's own image.
            if (strImageUrl != null) {
                if (!strImageUrl.equalsIgnoreCase("")) {
                    Picasso.with(activity).load(strImageUrl).placeholder(R.drawable.default_ic_launcher).error(R.drawable.default_ic_launcher).into(imgView);
                }
            } else
                imgView.setImageResource(R.drawable.default_ic_launcher);

            ((ViewPager) view).addView(imageLayout, 0);
            // The view is returned as the page key that isViewFromObject and destroyItem then use.
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        private void doAnim(final ImageView imgvw) {
            // Posting runs the work after the view's pending layout and drawing, when its drawable
            // is in place.
            imgvw.post(new Runnable() {
                public void run() {
                    final Drawable drawable = imgvw.getDrawable();
                    Bitmap b = null;
                    if (drawable instanceof BitmapDrawable) {
                        final BitmapDrawable d = (BitmapDrawable) drawable;
                        if (d.getBitmap() != null)
                            b = d.getBitmap();
                    }
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    int nWidth = metrics.widthPixels;
                    if (b != null) {
                        // Only bitmaps narrower than the screen are replaced, e.g. a 480 px wide
                        // image on a 1080 px screen is passed with 1080 to getProportionalBitmap,
                        // while a wider one is kept.
                        if (b.getWidth() < nWidth) {
                            b = Utilities.getProportionalBitmap(b, nWidth, "x");
                            imgvw.setImageBitmap(b);
                        }
                    }
                    // The view is made visible whether or not the bitmap was replaced.
                    imgvw.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index of the shown page; the analytics event labels it with that photo's
        // caption.
        iCurrentPosition = position;
        AnalyticsHelper.getInstance(this).TrackEvent("Color Screen", "Image opened " + alPhoto.get(iCurrentPosition).getStrCaption(), "Image opened " + alPhoto.get(iCurrentPosition).getStrCaption(), null);
    }
}
