/*
 * Displays a swipeable list of articles passed in the launching intent, one article per page, with
 * toolbar buttons to toggle favourite, change font size, switch day/night colours and share.
 * onCreate reads preferences and intent extras. setupviews then builds the pager with
 * MyPagerAdapter, whose instantiateItem calls displayNewsDetails to fill each page from shared
 * fields such as iDefaultSize, isThemeselected, the static typefaces and bisoptional_lang. Font
 * and theme changes write the default SharedPreferences and then re-set the adapter, so every page
 * is rebuilt with the new values. onPageSelected keeps iGPosition current, counts swipes to show a
 * full-screen native ad, and re-reads the favourites database to set the favourite icon. Finishing
 * paths return result codes 10, 8 or 2 to the caller.
 */
package com.brabelor.kannadaprabha.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.kannadaprabha.utilities.TextImageView;
import com.brabelor.kannadaprabha.views.NativeAdvanceAd;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.DatabaseHelper_Favourites;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This activity shows the Article details
 */
public class FavouriteDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, BaseActivity.MenuClickListener {
    /**
     * Static typefaces applied to every page's title, body and date views. onCreate resets them to
     * the platform defaults, and displayNewsDetails reads them each time a page is built.
     */
    public static Typeface typefaceBold, typfcFont, typfcFontDate;

    /**
     * Articles received from the intent under "ArrayList". The pager's page count and every index
     * used here, including iGPosition and the related-article indexes, refer to this list.
     */
    private ArrayList<ArticleCls> alArticleCls;
    /**
     * Favourites store, created in setupviews before the first onPageSelected call, which already
     * queries it. The favourite button and each page change look articles up by their app link id.
     */
    private DatabaseHelper_Favourites databaseHelper_Favourites;
    /**
     * Index of the page currently shown. It is seeded from the "position" extra and afterwards
     * changed only by onPageSelected, which the favourite, share, theme and font actions rely on
     * to know the current article.
     */
    private int iGPosition = 0;
    /**
     * Base text size in sp, derived from the saved font label by getDefaultSize. Page views size
     * their text relative to it: titles +2, body −2, dates and category −4.
     */
    int iDefaultSize = 19;
    private ViewPager pager;
    /**
     * Extra key under which the tapped category label is returned with result code 8.
     */
    public final static String CATEGORYNAME = "CATEGORYNAME";
    public static String strCategory = "";
    /**
     * Placeholder frame that receives the native ad shown after a run of swipes.
     */
    private FrameLayout FLAdViewSwipe;
    /**
     * Overlay wrapper around the swipe ad. It is made visible when the ad loads and hidden on
     * close or after the timeout.
     */
    private RelativeLayout rellayNativeSwipe;
    /**
     * Static flag set in onCreate when the saved LANGUAGE_NAME equals the
     * R.string.Selected_Hshmap_Kannada_Lang resource, ignoring case. When it is true, toasts,
     * dialog titles and labels use the alternate-language strings.
     */
    public static boolean bisoptional_lang = true;
    /**
     * bFavourite is recomputed from the database on every favourite click and page change, so it
     * only mirrors the current article.
     */
    boolean bFavourite = false, adsshown;
    Intent intent;
    AdView adView;
    String strCategoryDetailDetail = "", strLinkShare, strsubCategory = null;
    String url;
    /**
     * iCatId comes from the CATEGORY_ID extra, with 0 when the extra is absent.
     */
    int iCatId, iSwipesCount = 0;
    ScrollView scrolliew;
    /**
     * font_size holds a label from Constant.Font_Items. The font dialog writes the pending choice
     * here before OK saves it.
     */
    String font_size = Constant.Font_Items[1], theme_name = Constant.Theme_Items[0];
    /**
     * bDialog is true between showing the font dialog and applying a font; bIsTheme and
     * isFromArticle are flags set alongside those actions.
     */
    boolean bDialog = false, isFromArticle = true, bIsTheme = false;
    ImageView imgvwFav, imgvwShare, imgvwFont, imgvwtheme;
    public String SCREEN_NAME = "ARTICLE DETAILS SCREEN";
    Utilities mUtilities;
    MyPagerAdapter mMyPagerAdapter;
    int iDisplayWidth = 0;
    View dummyview;
    /**
     * isThemeselected true means night colours. displayNewsDetails reads it while building each
     * page, and setdefaultTheme and the theme button set it.
     */
    boolean isThemeselected = false, isFromtheme = false;
    Context context;
    RelativeLayout layout;
    String Weblink = null;
    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    private long lastUpdate = -1;
    /**
     * Pages selected since the last swipe ad; compared with Constant.SWIPE_COUNT in
     * onPageSelected.
     */
    int iSwipeCount = 0;
    public boolean bRefresh = false, bisFistClick = false, bLoadMore = false;
    /**
     * Data source mode for the parser, fixed to ONLINE.
     */
    Parser.ParserData parserData = Parser.ParserData.ONLINE;
    private Toolbar toolbar;
    LinearLayout linlatAddView;

    /**
     * Back returns result code 10 with an empty intent and clears AppConstants.isVisible before
     * finishing, the same as the toolbar home action.
     */
    @Override
    public void onBackPressed() {
        // on back pressed, set the result and finishes the activity
        setResult(10, new Intent());
        AppConstants.isVisible = false;
        finish();
    }

    /**
     * Order matters here: setupviews creates the adapter and the database helper, and calls
     * onPageSelected. setdefaultTheme then sets isThemeselected, which the pages read when they
     * are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Screen width in pixels, kept in iDisplayWidth.
        iDisplayWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // The layout must be set before setupviews and setUpToolbar look up their views by id.
        setContentView(R.layout.activity_details);

        // set the boolean as not visible
        AppConstants.isVisible = false;

        // Create the typeface
        typfcFont = Typeface.DEFAULT;
        typefaceBold = Typeface.DEFAULT_BOLD;
        typfcFontDate = Typeface.DEFAULT;
        // The activity is kept as context for colour lookups inside page listeners and for the
        // favourites-limit toast.
        context = this;

        // Create the utilities class instance
        mUtilities = new Utilities(this);

        // Get the category id, language
        iCatId = getIntent().getIntExtra("CATEGORY_ID", 0);
        // The language check compares the saved name against a resource string, ignoring case. An
        // unset preference yields "", which selects the default-language strings.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FavouriteDetailsActivity.this);

        String strLangauageName = settings.getString("LANGUAGE_NAME", "");
        if (strLangauageName.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {

            bisoptional_lang = true;
        } else {
            bisoptional_lang = false;
        }


        // get the article list, position and category
        alArticleCls = getIntent().getParcelableArrayListExtra("ArrayList");
        iGPosition = getIntent().getIntExtra("position", 0);
        strCategory = getIntent().getStringExtra("category");
        strsubCategory = getIntent().getExtras().getString("SubCat");

        //set analytics data
        AnalyticsHelper.getInstance(this).TrackEvent("Details Activity Showing Article", "Details Activity Showing Article", "Details Activity Showing Article From Category " + strCategory, null);
        FirebaseHelper.getInstance(this).logUIEvent("Details Activity Showing Article", "Details Activity Showing Article", "Details Activity Showing Article From Category " + strCategory, 0);

        // set up all the views
        setupviews();

        // set default Theme
        setdefaultTheme();

        // The sensor manager and the accelerometer are fetched here.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // setup the toolbar
        setUpToolbar();

        //  Check for internet availability
        if (mUtilities.isOnline()) {
            // Set up the admob
            setupAdMob();
        }

    }

    /**
     * Home finishes with result code 10, like back. Every item is reported as handled by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home:
                // on home pressed set result and finish the activity
                setResult(10, new Intent());
                AppConstants.isVisible = false;
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Banner ads inside the article description are currently not loaded
     *
     * @param relAdcontainer linear layout
     */
    private void Load_BannerAdds(final LinearLayout relAdcontainer) {

    }

    /**
     * Sets the click listeners of the favourite, font size and theme buttons
     */


    private void SetonClickBottom() {
        // The favourite state is re-read from the database by the current article's app link id
        // rather than taken from bFavourite, so the toggle stays right after swipes or changes
        // made elsewhere.
        imgvwFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // get the id of the article
                    String strNewsID = alArticleCls.get(iGPosition).getStrAppLinkID();

                    // get the article
                    ArticleCls articleCls = databaseHelper_Favourites.getNews(strNewsID);
                    // based on the article availibility set the flag
                    if (articleCls != null) {
                        bFavourite = true;
                    } else {
                        bFavourite = false;
                    }

                    // if flag is true, set the default image, remove the article from the favourite database and toast that the item is removed
                    if (bFavourite) {
                        // Removing deletes the current article from the favourites store, resets
                        // the icon and logs the removed title through setAnalyticsData.
                        bFavourite = false;

                        imgvwFav.setImageResource(R.drawable.fav);
                        databaseHelper_Favourites.deleteNews(alArticleCls.get(iGPosition));
                        String strtoastmessge = "Article removed from Favorites";
                        if (bisoptional_lang)
                            strtoastmessge = "ಮೆಚ್ಚಿನವುಗಳಿಂದ ಲೇಖನವನ್ನು ತೆಗೆದುಹಾಕಲಾಗಿದೆ";


                        setAnalyticsData("Article removed from Favorites : " + alArticleCls.get(iGPosition).getStrTitle());

                        mUtilities.showToast(strtoastmessge);

                    } else {
                        // otherwise add the article to the database and toast that the item is added to favourites
                        ArrayList<ArticleCls> allNews = databaseHelper_Favourites.getAllNews();
                        // Adding is refused once the store holds Constant.FAVOURITES_LIMIT or more
                        // articles. The early return leaves the icon unchanged and skips the
                        // button analytics below.
                        if (allNews.size() >= Constant.FAVOURITES_LIMIT) {
                            Toast.makeText(context, "We cannot add more than 50 articles to Favourites", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bFavourite = true;

                        imgvwFav.setImageResource(R.drawable.fav_sel);
                        // Adding stores the whole current article object and switches the icon to
                        // the selected drawable.
                        databaseHelper_Favourites.addNews(alArticleCls.get(iGPosition));
                        String strtoastmessge = "Article added to Favorites";
                        if (bisoptional_lang)
                            strtoastmessge = "ಲೇಖನವನ್ನು ಮೆಚ್ಚಿನವುಗಳಿಗೆ ಸೇರಿಸಲಾಗಿದೆ";
                        mUtilities.showToast(strtoastmessge);
                    }

                    // Google analytics
                    AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Activity", "Favourites Button", "Favourites Button Clicked", null);
                    //  Firebase Analytics

                    FirebaseHelper.getInstance(FavouriteDetailsActivity.this).logUIEvent("Details Activity", "Favourites Button", "Favourites Button Clicked", 0);

                } catch (Exception e) {
                    // Any failure, such as a missing article at iGPosition, is only printed, so
                    // the click does nothing visible.
                    e.printStackTrace();
                }
            }
        });

        // Font button opens the size dialog; the new size is applied only when the dialog's OK is
        // pressed.
        imgvwFont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // show the Font Dialog
                    showFontDialog();

                    AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Activity", "Font Size Button", "Font Size Button Clicked", null);
                    //  Firebase Analytics
                    FirebaseHelper.getInstance(FavouriteDetailsActivity.this).logUIEvent("Details Activity", "Font Size Button", "Font Size Button Clicked", 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Theme toggle: a stored "WHITE" (any case) switches to night, and any other value,
        // including an empty one, switches to day. Night stores "BlACK". setdefaultTheme treats
        // every non-empty value other than WHITE as night, so that spelling still reads back as
        // night.
        imgvwtheme.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    //here get the shared preference which theme is enabled and change the theme based on that
                    SharedPreferences theme = PreferenceManager.getDefaultSharedPreferences
                            (FavouriteDetailsActivity.this);
                    String gettheme = theme.getString("Theme", "");
                    SharedPreferences.Editor theme_edit = theme.edit();
                    String strMessage;
                    if (gettheme.equalsIgnoreCase("WHITE")) {
                        // change the theme to dark mode
                        isThemeselected = true;
                        imgvwtheme.setImageResource(R.drawable.night_mode);
                        theme_edit.putString("Theme", "BlACK");

                        strMessage = "Night mode is on";
                        if (bisoptional_lang)
                            strMessage = "ರಾತ್ರಿ ಮೋಡ್ ಆನ್ ಆಗಿದೆ ";

                        setAnalyticsData("Night mode is on");
                        mUtilities.showToast(strMessage);


                    } else {
                        // change the theme to light mode
                        isThemeselected = false;
                        imgvwtheme.setImageResource(R.drawable.day_mode);
                        theme_edit.putString("Theme", "WHITE");

                        strMessage = "Day mode is on ";
                        if (bisoptional_lang)
                            strMessage = " ದಿನ ಮೋಡ್ ಆನ್ ಆಗಿದೆ ";

                        setAnalyticsData("Day mode is on");
                        mUtilities.showToast(strMessage);


                    }
                    // The preference is committed before the adapter is re-set. Re-setting the
                    // adapter makes the pager drop and rebuild its pages, so displayNewsDetails
                    // applies the new isThemeselected colours, and setCurrentItem returns to the
                    // same article.
                    isFromtheme = true;
                    theme_edit.commit();
                    pager.setAdapter(mMyPagerAdapter);
                    pager.setCurrentItem(iGPosition, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Apply the font
     */
    private void applyCurrentFont() {
        // Reads the saved FontSize label, recomputes iDefaultSize from it and rebuilds every page
        // by re-setting the adapter. The default is Constant.Font_Items[0] when nothing is saved.
        try {
            bIsTheme = true;
            isFromtheme = true;

            SharedPreferences font = PreferenceManager
                    .getDefaultSharedPreferences(FavouriteDetailsActivity.this);
            font_size = font.getString("FontSize", Constant.Font_Items[0]);

            iDefaultSize = getDefaultSize();


            // Re-setting the same adapter instance is what forces pages to re-inflate with the new
            // size; setCurrentItem keeps the reader on iGPosition.
            pager.setAdapter(mMyPagerAdapter);
            pager.setCurrentItem(iGPosition, true);
            bDialog = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the share intent dialog box
     */
    private void createShareIntent() {

        // Sharing does nothing for a null or empty list. Otherwise it sends plain text built by
        // getStrings for the current article through a system chooser.
        if (alArticleCls != null && alArticleCls.size() > 0) {
            Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
            shareIntent1.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name));

            shareIntent1.putExtra(Intent.EXTRA_TEXT, getStrings(alArticleCls.get(iGPosition)));
            shareIntent1.putExtra(Intent.EXTRA_TITLE,
                    getResources().getString(R.string.app_name));
            shareIntent1.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent1, "Share via..."));
        }

    }

    /**
     * Get the current font index
     *
     * @return index
     */
    private int getCurrentFontIndex() {
        // Maps the saved label to a dialog index: Small → 0, Medium → 1, Large → 2, and any other
        // label → 0. It also overwrites font_size with the saved label, which discards an unsaved
        // choice from an earlier dialog.
        int iIndex = 0;
        SharedPreferences font = PreferenceManager
                .getDefaultSharedPreferences(this);
        font_size = font.getString("FontSize", Constant.Font_Items[0]);
        if (font_size.equalsIgnoreCase("Small")) {
            iIndex = 0;
        }
        if (font_size.equalsIgnoreCase("Medium")) {
            iIndex = 1;
        }
        if (font_size.equalsIgnoreCase("Large")) {
            iIndex = 2;
        }

        return iIndex;
    }

    /**
     * Get the default size of the font based on the index
     *
     * @return iDefaultSize
     */
    private int getDefaultSize() {
        // Uses the font_size field, so callers load it from preferences first. Small → 17, Medium
        // → 19, Large → 20, and any other label → 19. For example, Large gives a body of 18,
        // titles of 22 and dates of 16 in displayNewsDetails.
        int iDefaultSize = 19;
        // decide on the font size based on the index
        if (font_size.equalsIgnoreCase("Small")) {

            iDefaultSize = 17;
        }
        if (font_size.equalsIgnoreCase("Medium")) {

            iDefaultSize = 19;
        }
        if (font_size.equalsIgnoreCase("Large")) {

            iDefaultSize = 20;
        }
        return iDefaultSize;
    }

    /**
     * Get the share string content
     *
     * @param mArticleCls Article class
     * @return String with title and text
     */
    private String getStrings(ArticleCls mArticleCls) {
        // The share text is the quoted article title, a line naming the app from
        // R.string.app_name, and the R.string.bitly_link resource.
        return "'" + mArticleCls.getStrTitle()
                + "'\n\nRead this news article on '"
                + getResources().getString(R.string.app_name)
                + "' app on Google Play Store \n\n"
                + getResources().getString(R.string.bitly_link);
    }

    /**
     * Get the tiny url link
     *
     * @param url url
     * @return tiny url
     */
    private String getTinyurl(String url) {

        // Performs a blocking HTTP GET on the calling thread and returns the response body as a
        // string only for status 200.
        String tinyurl = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(out);
                tinyurl = out.toString();
                out.close();
            } else {
                // For other statuses, the body stream is closed and an IOException carries the
                // reason phrase. That exception and any protocol or I/O error are swallowed, so
                // the result is null on every failure.
                httpResponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return tinyurl;
    }

    /**
     * Load the native advance ad
     *
     * @param placeholder      framelayout
     * @param main_wrapperswipe relative layout
     */
    private void loadNativeAdvanceSwipeAd(final FrameLayout placeholder, final RelativeLayout main_wrapperswipe) {
        // Shows the overlay and adds a close button pinned to the top-right corner with 10-pixel
        // margins. It then loads a native ad whose unit id comes from preferences, with the
        // R.string.admob_native_swipe resource as fallback.
        AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details View Native Swipe Ad", "Swipe Ad View Opened", "Swipe Ad View Opened", null);


        main_wrapperswipe.setVisibility(View.VISIBLE);
        ImageButton close = new ImageButton(this);
        close.setImageResource(R.drawable.close);
        close.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrey));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, 10, 10, 0);
        close.setLayoutParams(params);
        main_wrapperswipe.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransblack));

        main_wrapperswipe.addView(close);

        // create a new instance of the nativeadvanced ad
        NativeAdvanceAd nativeAdvanceAd = new NativeAdvanceAd(FavouriteDetailsActivity.this, null, placeholder, null);
        nativeAdvanceAd.loadAd(placeholder, mUtilities.getFromPreferences("ADMOB_NATIVE_SWIPE_ID", getResources().getString(R.string.admob_native_swipe)));

        // Closing by hand and the 15-second timeout both hide the overlay and set
        // Constant.isActivityRunning to true. Only the manual close is logged to analytics.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                main_wrapperswipe.setVisibility(View.GONE);
                Constant.isActivityRunning = true;
                AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details View Native Swipe Ad", "Swipe Ad View Closed", "Swipe Ad View Closed", null);

            }
        });

        // post a delayed handler to hide the ad after the given delay
        Handler handler = new Handler();
        // The Runnable runs on the thread that created this Handler, here the UI thread, so it may
        // change view visibility.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                main_wrapperswipe.setVisibility(View.GONE);
                Constant.isActivityRunning = true;

            }
        }, 15000); // in millis 1000 = 1sec


    }

    /**
     * This function sets up the toolbar based on the language instance
     */
    private void setUpToolbar() {

        //  Get the toolbar view
        toolbar = (Toolbar) findViewById(R.id.details_toolbar);
        // The title depends on the same LANGUAGE_NAME comparison used for bisoptional_lang.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String strLangauge = mPreferences.getString("LANGUAGE_NAME", "");
        setSupportActionBar(toolbar);
        if (strLangauge.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang)))
            setTitle("ನೆಚ್ಚಿನ");
        else
            setTitle(getResources().getString(R.string.favourites));

        // Shows the up arrow whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets up the admob
     */
    private void setupAdMob() {

        // The banner unit id is read from preferences under ADMOB_BANNER and falls back to the
        // R.string.admob_banner resource.
        String strBannerId = mUtilities.getFromPreferences("ADMOB_BANNER",
                getResources().getString(R.string.admob_banner));

        // Create an ad.
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(strBannerId);

        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));
        // The container is cleared before the new AdView is added, so a repeated call does not
        // stack banners.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.detail_ll_adview);
        layout.removeAllViews();
        layout.addView(mAdView);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        // The request is tagged for child-directed treatment and registers one test device.
        AdRequest adRequest = builder.tagForChildDirectedTreatment(true).build();


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Banner Ad", "Banner Ad Closed", "Banner Ad Closed", null);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load hides both the AdView and its container, so no empty banner space
                // remains. A later successful load shows them again.
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);

                AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Banner Ad", "Banner Ad FailedToLoad : " + i, "Banner Ad FailedToLoad : " + i, null);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);

                AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Details Banner Ad", "Banner Ad Opened", "Banner Ad Opened", null);

            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * Sets up the accelerometer sensor
     */
    private void setup_senser() {
        // Looks up the sensor manager and the default accelerometer in the same way onCreate does.
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Setup the views and adapter for the viewpager
     */
    @SuppressWarnings("deprecation")
    private void setupviews() {
        try {
            // The toolbar buttons are looked up first, because onPageSelected and SetonClickBottom
            // use imgvwFav and the other buttons later in this method.
            imgvwFav = (ImageView) findViewById(R.id.ximgvwFav);
            imgvwFont = (ImageView) findViewById(R.id.ximgvwFont);
            imgvwShare = (ImageView) findViewById(R.id.ximgvwShare);
            imgvwtheme = (ImageView) findViewById(R.id.ximgvwtheme);
            rellayNativeSwipe = (RelativeLayout) findViewById(R.id.rellay_native_swipe);
            FLAdViewSwipe = (FrameLayout) findViewById(R.id.detail_fl_adplaceholder);

            imgvwShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Create the share intent content
                    createShareIntent();

                }
            });
            // Create the instance of databasehelperfavourites
            databaseHelper_Favourites = new DatabaseHelper_Favourites(FavouriteDetailsActivity.this);
            pager = (ViewPager) findViewById(R.id.viewPager);
            SharedPreferences font = PreferenceManager.getDefaultSharedPreferences(this);
            // font_size and iDefaultSize are loaded before the adapter is attached, so the first
            // pages use the saved size.
            font_size = font.getString("FontSize", Constant.Font_Items[0]);

            iDefaultSize = getDefaultSize();

            mMyPagerAdapter = new MyPagerAdapter();
            pager.setAdapter(mMyPagerAdapter);
            // setCurrentItem runs before the page-change listener is attached, so no callback
            // fires for the first page. The direct onPageSelected call below sets iGPosition and
            // the favourite icon, and also counts as the first swipe.
            pager.setCurrentItem(iGPosition, true);
            // ViewPager raises a limit below 1 to 1, so one page on each side of the current one
            // is still kept built.
            pager.setOffscreenPageLimit(0);
            pager.refreshDrawableState();
            pager.setOnPageChangeListener(this);
            // The depth transformer is installed with reverse drawing order, so the page on the
            // left draws over the page being pushed back.
            pager.setPageTransformer(true, new DepthPageTransformer());

            onPageSelected(iGPosition);
            bDialog = false;
            SetonClickBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Convert the string to Date object
     *
     * @param strD string to be converted
     * @return Date
     */
    @SuppressLint("SimpleDateFormat")
    Date convertDate(String strD) {
        // Date strings containing "-" have every "T" replaced by a space, so an ISO form like
        // yyyy-MM-ddTHH:mm:ss matches the yyyy-MM-dd HH:mm:ss pattern used for parsing.
        if (strD.contains("-"))
            strD = strD.replaceAll("T", " ");
        Date newDate = null;
        String strCurrentDate = "";
        String dateString = strD;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            newDate = format.parse(dateString);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "dd MMM yyyy HH:mm:ss", Locale.US);
            strCurrentDate = sdf.format(newDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the string does not match the pattern; the parse error is only
        // printed.
        return newDate;
    }

    /**
     * Get the dp value from px value
     *
     * @param context current context
     * @param px      px  value
     * @return dp value
     */
    public float dpFromPx(final Context context, final float px) {
        // Divides pixels by the display density; for example 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * On shake event, move to the next page
     *
     * @param shakeevent shake event
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void handleShakeEvent(int shakeevent) {
        // Only event code 1 acts. It asks the pager for the next page, and ViewPager clamps an
        // index past the end to the last page.
        if (shakeevent == 1) {
            if (alArticleCls.size() > iGPosition) {

                pager.setCurrentItem(iGPosition + 1, true);

            }
        }
    }

    /**
     * On slide menu clicked set the result  and pass the value
     *
     * @param catName       category name
     * @param categoryHindi category hindi
     * @param catid         category id
     * @param isGallery     is gallery
     * @param isVideoGallery    is video gallery
     */
    @Override
    public void onSlideMenuClicked(String catName, String categoryHindi, int catid,
                                   boolean isGallery, boolean isVideoGallery) {

        // A slide-menu choice returns result code 2 carrying the category name, the alternate
        // category name, the id and the gallery flags. The activity then finishes so the caller
        // can open that category.
        Intent categorynamereturn = new Intent();
        categorynamereturn.putExtra("Category", catName);
        categorynamereturn.putExtra("CategoryHindi", categoryHindi);
        categorynamereturn.putExtra("catid", catid);
        categorynamereturn.putExtra("isgallery", isGallery);
        categorynamereturn.putExtra("isvideogallery", isVideoGallery);

        setResult(2, categorynamereturn);
        finish();


    }

    /**
     * position is the page's offset from the centre in page widths. For example, at 0.5 the page
     * on the right is half faded (alpha 0.5), scaled to 0.75 + 0.25 × 0.5 = 0.875, and moved left
     * by half its width, so it stays in place while shrinking behind the incoming page.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * Smallest scale reached by a page fully pushed aside (offset 1).
         */
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Flip effect: each page is pinned at the pager's scroll position, only the page within half a
     * width of the centre is visible, and pages rotate around the Y axis.
     */
    public class FlipPageViewTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // rotation is 1 at the centre and falls to 0 one page away.
            float rotation = 1 - Math.abs(position);
            // Camera distance 2000 moves the viewpoint back, which reduces perspective distortion
            // during the Y rotation.
            view.setCameraDistance(2000);
            setVisibility(view, position);
            setTranslation(view);
            setRotation(view, position, rotation);
        }

        private void setRotation(View view, float position, float rotation) {
            // Both branches use the same formula, with the sign taken from the side. For example,
            // position 0.25 gives rotation 0.75 and a Y rotation of −180 × 1.75 = −315 degrees,
            // while −0.25 gives +315.
            float rotationAmount = position > 0 ? -180 : 180;
            if (position > 0) {
                view.setRotationY(rotationAmount * (1 + rotation));
            } else {
                view.setRotationY(rotationAmount * (1 + rotation));
            }
        }

        private void setVisibility(View view, float position) {
            // Only the page with |position| < 0.5 is visible, so exactly one page shows at any
            // scroll point except exact half offsets.
            if (position < 0.5 && position > -0.5) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

        private void setTranslation(View view) {
            // Offsetting by scrollX − left cancels the pager's slide, so every page draws at the
            // same screen position.
            ViewPager viewPager = (ViewPager) view.getParent();
            view.setTranslationX(viewPager.getScrollX() - view.getLeft());
        }

        private void setSize(View view, float position, float rotation) {
            // Scales by rotation except at offsets 0 and 1, where the scale stays 1.
            float scaleFactor = position != 0 && position != 1 ? rotation : 1;
            view.setScaleX(scaleFactor);
            view.setScaleY(position == 0 || position == 1 ? 1 : rotation);
        }
    }

    /**
     * Pager adapter
     *
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Time of the last tap on a page's image or video area, shared by all pages. Video taps
         * compare against it to detect taps less than 250 ms apart.
         */
        public long detectDoubleTap = 0;
        View divider1, divider2;
        TextView txtvwRelatedNews;

        private MyPagerAdapter() {
        }


        /**
         * The work is posted to the view's queue, so it reads the drawable the view holds after
         * pending layout. A bitmap narrower than the screen is replaced by a copy that
         * Utilities.getProportionalBitmap scales to the screen width, and the view is then made
         * visible.
         */
        private void doAnim(final ImageView mImageView) {

            mImageView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        BitmapDrawable mBitmapDrawable = null;
                        Bitmap mBitmap = null;
                        Drawable test = mImageView.getDrawable();
                        if (test instanceof BitmapDrawable) {
                            mBitmapDrawable = (BitmapDrawable) test;
                            mBitmap = mBitmapDrawable.getBitmap() != null ? mBitmapDrawable.getBitmap() : null;
                        }

                        int iwidth = context.getResources().getDisplayMetrics().widthPixels;

                        if ((mBitmap != null) && (mBitmap.getWidth() < iwidth)) {
                            Bitmap bitmap2 = Utilities
                                    .getProportionalBitmap(mBitmap, iwidth, "x");
                            mImageView.setImageBitmap(bitmap2);
                        }
                        mImageView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * Returns the last path segment of the first iframe's src with any query removed, or null
         * when the content has no iframe. For example, src="/embed/abc?rel=0" width=… is cut after
         * "src=" and at the first space, giving the segment abc?rel=0" and then abc.
         */
        private String ger_Videourl(String substring) {
            String iframevideoid = null;
            if (substring.contains("<iframe")) {
                // The iframe is taken from its start tag through the first closing "</iframe>", so
                // only the first embedded frame is examined.
                String iframevideo = substring.substring(substring.indexOf("<iframe"), substring.indexOf("</iframe>") + "</iframe>".length());
                if (iframevideo.contains("src")) {
                    substring = substring.replace(iframevideo, "");
                    String subsrc = iframevideo.substring(iframevideo.indexOf("src"));
                    subsrc = subsrc.substring(subsrc.indexOf("src") + 4, subsrc.indexOf(" "));
                    iframevideoid = subsrc.substring(subsrc.lastIndexOf("/") + 1);
                    if (iframevideoid.contains("?"))
                        iframevideoid = iframevideoid.replace(iframevideoid.substring(iframevideoid.indexOf("?")), "");

                }
                iframevideoid.trim();

            }
            return iframevideoid;
        }

        @Override
        public int getCount() {
            // A null article list yields an empty pager instead of an exception.
            return alArticleCls != null ? alArticleCls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, as returned by instantiateItem.
            return (view == (View) object);
        }

        @Override
        public Object instantiateItem(View collection, final int iPosition) {

            View vwNewsDetails = null;

            try {
                // Each page inflates a fresh details layout, adds it to the pager, tags it with
                // its position and fills it.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vwNewsDetails = inflater.inflate(R.layout.xdetails_view, null);
                ((ViewPager) collection).addView(vwNewsDetails, 0);
                vwNewsDetails.setTag(iPosition);
                displayNewsDetails(vwNewsDetails, iPosition);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If inflation or filling throws, the exception is printed and the view is returned as
            // far as it was built, or null if inflation itself failed.
            return vwNewsDetails;
        }

        /**
         * Displays the news details
         *
         * @param vwNewsDetails current view
         * @param iPosition     position
         */
        public void displayNewsDetails(View vwNewsDetails, final int iPosition) {
            try {
                // scrolliew and linlatAddView are activity fields overwritten by every page built,
                // so they point at the most recently instantiated page, not necessarily the
                // visible one.
                scrolliew = (ScrollView) vwNewsDetails.findViewById(R.id.scrollView1);
                final ImageButton ibNotificationBroadcast = (ImageButton) vwNewsDetails
                        .findViewById(R.id.ib_notification_broadcast);
                FrameLayout xfl_ad_placeholder = (FrameLayout) vwNewsDetails
                        .findViewById(R.id.fl_adplaceholder);
                View deails_v_seperator = vwNewsDetails.findViewById(R.id.deails_v_seperator);
                // The broadcast button is hidden on every page; its listener would pass the page's
                // article to sendNotification.
                ibNotificationBroadcast.setVisibility(View.GONE);
                ibNotificationBroadcast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendNotification(alArticleCls.get(iPosition));

                    }
                });

                txtvwRelatedNews = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwRelated);

                if (bisoptional_lang) {
                    txtvwRelatedNews.setText(" -ಸಂಬಂಧಿತ ಸುದ್ದಿ- ");
                } else {
                    txtvwRelatedNews.setText(" -Related News - ");
                }


                // The related-news label gets language-specific text but stays hidden on every
                // page.
                txtvwRelatedNews.setVisibility(View.GONE);


                linlatAddView = (LinearLayout) vwNewsDetails.findViewById(R.id.adViewDescription);

                Load_BannerAdds(linlatAddView);

                TextView xtxtvwTitle = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwTitle);
                TextView xtxtvwDate = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwDate);
                TextView xtxtvwcatname = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwcatname);
                final ImageView xivDesciption = (ImageView) vwNewsDetails.findViewById(R.id.ximgvwDesciption);
                // Tapping the header image while online records the tap time in detectDoubleTap;
                // offline it shows the no-connection toast.
                xivDesciption.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mUtilities.isOnline()) {
                            try {
                                if ((System.currentTimeMillis() - detectDoubleTap) < 250) {
                                }
                                detectDoubleTap = System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String strInternetMessgae = "Internet connection is not available";

                            if (bisoptional_lang)
                                strInternetMessgae = "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ ";
                            mUtilities.showToast(strInternetMessgae);
                        }
                    }
                });

                // The title is parsed as HTML here and again when set below, so markup and
                // entities are resolved twice. "&amp;amp;" becomes "&amp;" and then "&".
                String strHtmlTitle = Html.fromHtml(alArticleCls.get(iPosition).getStrTitle()).toString();
                String strHtmlCategory = Html.fromHtml(alArticleCls.get(iPosition).getStrCategory()).toString();

                xtxtvwTitle.setText(Html.fromHtml(strHtmlTitle));
                xtxtvwcatname.setText(Html.fromHtml(" | " + strHtmlCategory));

                try {

                    // The published date is shown in a two-digit-year, 12-hour format with AM/PM.
                    // If convertDate returns null, format throws, the catch below prints it, and
                    // the date view keeps its inflated text.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy hh:mm a");
                    Date newDate = null;
                    newDate = convertDate(alArticleCls.get(iPosition).getStrPubDate());
                    String StrPublishedDate = format.format(newDate);
                    xtxtvwDate.setText(newDate == null ? "" : StrPublishedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removes opening and closing span and img tags from the body and collapses
                // doubled line breaks. Images reach the page through the image container handed to
                // TextImageView, not through inline img tags.
                String strDescription = alArticleCls.get(iPosition).getStrContent().replaceAll("</?span[^>]*>", "");
                strDescription = strDescription.replaceAll("</?img[^>]*>", "");
                try {
                    strDescription = strDescription.replace("<br><br>", "<br>");
                    strDescription = strDescription.replace("</br>\n<br>", "<br>");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LinearLayout xtxtvwDescription = (LinearLayout) vwNewsDetails.findViewById(R.id.xtxtvwDescription);
                xtxtvwDescription.setVisibility(View.VISIBLE);
                TextImageView textImageView = null;

                try {
                    // When the article has an image container, its custom images go to
                    // TextImageView with the body; otherwise, or if that construction throws, the
                    // body is shown without images.
                    if (alArticleCls.get(iPosition).getImageContainer() != null) {
                        textImageView = new TextImageView(FavouriteDetailsActivity.this, FavouriteDetailsActivity.this,
                                alArticleCls.get(iPosition).getImageContainer().getAlCustomImages(), "" + strDescription,
                                "content");
                    } else {
                        textImageView = new TextImageView(FavouriteDetailsActivity.this, FavouriteDetailsActivity.this, null, "" +
                                strDescription, "content");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    textImageView = new TextImageView(FavouriteDetailsActivity.this, FavouriteDetailsActivity.this, null, "" +
                            strDescription, "content");
                }
                textImageView.setOrientation(LinearLayout.VERTICAL);
                textImageView.setTypeface(typfcFont);
                // Body text uses iDefaultSize − 2, and the tag includes the position so each
                // page's body view can be told apart.
                textImageView.setTextSize(iDefaultSize - 2);
                textImageView.setTag("MytxtvwTag" + iPosition);
                textImageView.setStrTitle(Html.fromHtml(strHtmlTitle).toString());
                textImageView.setCategory(strCategory);

                String strImage = alArticleCls.get(iPosition).getStrImg();

                // Header image source: getStrImg unless it is null or the "#NA#" marker (compared
                // ignoring case), then the first custom image URL. If neither is usable the image
                // is hidden, and a failed load hides it as well.
                if (strImage != null && !strImage.equalsIgnoreCase("#NA#")) {

                    PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, xivDesciption, strImage.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Error");
                            xivDesciption.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });

                } else {

                    if (alArticleCls.get(iPosition).getImageContainer() != null) {
                        strImage = alArticleCls.get(iPosition).getImageContainer().getAlCustomImages().get(0).getStrImageURL();


                    }
                    if (strImage != null && !strImage.equalsIgnoreCase("#NA#")) {
                        PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, xivDesciption, strImage.trim());
                        picassoHelper.apply(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Error");
                                xivDesciption.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Success");
                            }
                        });

                    } else {

                        xivDesciption.setVisibility(View.GONE);
                    }

                }


                TextView xtxtvwNewsTitle = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwNewsTitle);
                TextView xtxtvwNewsDate = (TextView) vwNewsDetails.findViewById(R.id.xtxtvwNewsDate);
                ImageView ximgvwNewsImage = (ImageView) vwNewsDetails.findViewById(R.id.ximgvwNewsImage);
                View xViewNextNews = vwNewsDetails.findViewById(R.id.xViewNextNews);

                xViewNextNews.setVisibility(View.GONE);

                txtvwRelatedNews.setVisibility(View.GONE);

                // Sizes follow iDefaultSize: with Medium (19), titles become 21, dates and
                // category 15.
                xtxtvwNewsTitle.setTextSize(iDefaultSize + 2);
                xtxtvwNewsDate.setTextSize(iDefaultSize - 4);
                xtxtvwcatname.setTextSize(iDefaultSize - 4);
                xtxtvwTitle.setTextSize(iDefaultSize + 2);
                xtxtvwDate.setTextSize(iDefaultSize - 4);
                xtxtvwTitle.setTypeface(typefaceBold);
                xtxtvwNewsTitle.setTypeface(typfcFont);
                xtxtvwNewsDate.setTypeface(typfcFontDate);


                // Colours depend on isThemeselected. Building any page also resets the toolbar
                // theme icon, so the icon always matches the last page built.
                if (isThemeselected) {
                    scrolliew.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    deails_v_seperator.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    txtvwRelatedNews.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    xtxtvwTitle.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    xtxtvwNewsTitle.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    xtxtvwNewsDate.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    xtxtvwDate.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    xtxtvwcatname.setTextColor(ContextCompat.getColor(context, R.color.colorCyan));
                    // Night body text uses a light grey, and day body text uses black.
                    textImageView.setFontcolor("#C3C3C3");
                    imgvwtheme.setImageResource(R.drawable.night_mode);


                } else {
                    scrolliew.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.daymode));
                    deails_v_seperator.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    txtvwRelatedNews.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    xtxtvwTitle.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    xtxtvwNewsTitle.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    xtxtvwNewsDate.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    xtxtvwDate.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    xtxtvwcatname.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    textImageView.setFontcolor("#000000");
                    imgvwtheme.setImageResource(R.drawable.day_mode);
                }

                // createViews runs after the font colour and size are set, and receives the
                // article's main image URL or null.
                if (alArticleCls.get(iPosition).getStrImg() != null) {


                    textImageView.createViews(iDefaultSize - 2, alArticleCls.get(iPosition).getStrImg());
                } else {


                    textImageView.createViews(iDefaultSize - 2, null);
                }
                xtxtvwDescription.addView(textImageView);


                /**
                 * For Video
                 */
                ImageView ximgvwVideoView = (ImageView) vwNewsDetails.findViewById(R.id.ximgvwVideoView);
                RelativeLayout RelativeLayoutvideo = (RelativeLayout) vwNewsDetails.findViewById(R.id.RelativeLayoutvideo);


                // The video id comes from the iframe in the article content. When one is found,
                // the first custom image is loaded into the video thumbnail, but the video
                // container is hidden in both branches.
                final String youTubeVideoId = ger_Videourl(alArticleCls.get(iPosition).getStrContent());

                if (youTubeVideoId != null && youTubeVideoId != "") {


                    String customImages = alArticleCls.get(iPosition).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                    RelativeLayoutvideo.setVisibility(View.GONE);


                    PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwVideoView, customImages.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Error");
                            // A failed thumbnail load falls back to the launcher icon.
                            ximgvwVideoView.setImageResource(R.mipmap.ic_launcher);

                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });

                } else {


                    RelativeLayoutvideo.setVisibility(View.GONE);
                }
                RelativeLayoutvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Counts as a double tap only when it follows the previous image or video
                        // tap within 250 ms; every tap updates the shared timestamp afterwards.
                        if ((System.currentTimeMillis() - detectDoubleTap) < 250) {


                            if (mUtilities.isOnline()) {

                                // Uses iGPosition, the visible page, rather than this page's
                                // iPosition.
                                ger_Videourl(alArticleCls.get(iGPosition).getStrDescription());

                            } else {
                                String strInternetMessgae = "Internet connection is not available";
                                if (bisoptional_lang)
                                    strInternetMessgae = "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ ";
                                mUtilities.showToast(strInternetMessgae);
                            }
                        }

                        detectDoubleTap = System.currentTimeMillis();


                    }
                });
                xtxtvwcatname.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();


                        // The returned category is the label as displayed, so it still starts with
                        // the " | " prefix added above.
                        intent.putExtra(CATEGORYNAME, xtxtvwcatname.getText().toString());
                        // Result code 8 tells the caller to open the tapped category; isVisible is
                        // cleared as on the other exit paths.
                        setResult(8, intent);
                        AppConstants.isVisible = false;
                        finish();

                    }
                });

                // Load Advance Ad
                if (xfl_ad_placeholder.getChildCount() == 0) {
                    NativeAdvanceAd nativeAdvanceAd = new NativeAdvanceAd(FavouriteDetailsActivity.this, null, xfl_ad_placeholder, null);
                    nativeAdvanceAd.loadAd(xfl_ad_placeholder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Loads the similar articles
         *
         * @param vwNewsDetails current view
         * @param iPosition     position
         */
        public void loadSimilarArticles1(View vwNewsDetails, int iPosition) {

            // Row 1 shows the article after this one, wrapping to 0 at the end, and only when 0 <
            // index < size. With 5 articles and position 3, row 1 shows index 4. With position 4,
            // the index wraps to 0 and row 1 is hidden.
            final int ibottmnewsindex = getArticlePosition(iPosition);
            RelativeLayout xRllylayRow1 = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow);
            CardView mCardView1 = (CardView) vwNewsDetails.findViewById(R.id.xCardView);
            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {

                TextView xtxtvwNewsTitle1 = (TextView) vwNewsDetails
                        .findViewById(R.id.xtxtvwNewsTitle1);

                ImageView ximgvwNewsImage1 = (ImageView) vwNewsDetails
                        .findViewById(R.id.ximgvwNewsImage1);
                try {


                    // A failure setting the title only skips the title and analytics; the image
                    // and click handling below still run.
                    xtxtvwNewsTitle1.setText(Html.fromHtml(alArticleCls.get(ibottmnewsindex).getStrTitle()));
                    xtxtvwNewsTitle1.setTypeface(typfcFont);
                    setAnalyticsData("Related Article 1 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());


                } catch (Exception e) {
                    e.printStackTrace();
                }


                String strImage1 = alArticleCls.get(ibottmnewsindex).getStrImg();
                // Row 1 prefers the article's main image and falls back to its first custom image,
                // then to the launcher icon.
                if (strImage1 != null && !strImage1.equalsIgnoreCase("#NA#")) {

                    PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage1, strImage1.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Error");
                            ximgvwNewsImage1.setImageResource(R.mipmap.ic_launcher);

                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });

                } else {


                    if (alArticleCls.get(ibottmnewsindex).getImageContainer() != null) {
                        strImage1 = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0).getStrImageURL();

                    }
                    if (strImage1 != null && !strImage1.equalsIgnoreCase("#NA#")) {

                        PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage1, strImage1.trim());
                        picassoHelper.apply(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Error");
                                ximgvwNewsImage1.setImageResource(R.mipmap.ic_launcher);

                            }

                            @Override
                            public void onSuccess(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Success");
                            }
                        });


                    } else {

                        ximgvwNewsImage1.setImageResource(R.mipmap.ic_launcher);
                    }

                }


                RelativeLayout xRllylayRow = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow);

                xRllylayRow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the row moves the pager to that article, which in turn runs
                        // onPageSelected.
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });


                // Row colours follow the same night/day flag as the page body, and the toolbar
                // theme icon is reset here too.
                if (isThemeselected) {

                    xtxtvwNewsTitle1.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    imgvwtheme.setImageResource(R.drawable.night_mode);

                    xRllylayRow1.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));
                    mCardView1.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));


                } else {

                    xtxtvwNewsTitle1.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);


                    xRllylayRow1.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                    mCardView1.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                }

                xRllylayRow1.setVisibility(View.VISIBLE);


            } else {

                xRllylayRow1.setVisibility(View.GONE);
            }

        }


        /**
         * Loads the similar articles
         * @param vwNewsDetails current view
         * @param iPosition position
         */
        public void loadSimilarArticles2(View vwNewsDetails, int iPosition) {
            // Row 2 uses the next index plus one. With 5 articles: position 3 gives index 5, so
            // the row is hidden; position 4 wraps to 0 and gives index 1, which is shown.
            final int ibottmnewsindex = getArticlePosition(iPosition) + 1;
            RelativeLayout xRllylayRow2 = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow2);
            CardView mCardView2 = (CardView) vwNewsDetails.findViewById(R.id.xCardView2);
            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {

                TextView xtxtvwNewsTitle2 = (TextView) vwNewsDetails
                        .findViewById(R.id.xtxtvwNewsTitle2);

                ImageView ximgvwNewsImage2 = (ImageView) vwNewsDetails
                        .findViewById(R.id.ximgvwNewsImage2);

                try {
                    xtxtvwNewsTitle2.setText(Html.fromHtml(alArticleCls.get(ibottmnewsindex).getStrTitle()));
                    xtxtvwNewsTitle2.setTypeface(typfcFont);
                    setAnalyticsData("Related Article 2 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());


                } catch (Exception e) {
                    e.printStackTrace();
                }


                String strImage2;

                // Unlike row 1, rows 2 and 3 try the first custom image first and use "#NA#" as
                // the marker when there is no image container.
                if (alArticleCls.get(ibottmnewsindex).getImageContainer() != null) {

                    strImage2 = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0).getStrImageURL();

                } else {
                    strImage2 = "#NA#";
                }

                if (strImage2 != null && !strImage2.equalsIgnoreCase("#NA#")) {

                    PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage2, strImage2.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Error");
                            ximgvwNewsImage2.setImageResource(R.mipmap.ic_launcher);

                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });


                } else {


                    // Falls back to the article's main image, then to the launcher icon.
                    strImage2 = alArticleCls.get(ibottmnewsindex).getStrImg();
                    if (strImage2 != null && !strImage2.equalsIgnoreCase("#NA#")) {

                        PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage2, strImage2.trim());
                        picassoHelper.apply(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Error");
                                ximgvwNewsImage2.setImageResource(R.mipmap.ic_launcher);

                            }

                            @Override
                            public void onSuccess(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Success");
                            }
                        });


                    } else {

                        ximgvwNewsImage2.setImageResource(R.mipmap.ic_launcher);
                    }

                }


                RelativeLayout xRllylayRow = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow2);

                xRllylayRow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });


                if (isThemeselected) {

                    xtxtvwNewsTitle2.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    imgvwtheme.setImageResource(R.drawable.night_mode);

                    xRllylayRow2.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));
                    mCardView2.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));


                } else {

                    xtxtvwNewsTitle2.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);


                    xRllylayRow2.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                    mCardView2.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                }

                xRllylayRow2.setVisibility(View.VISIBLE);


            } else {

                xRllylayRow2.setVisibility(View.GONE);
            }
        }

        /**
         * Loads the similar articles
         * @param vwNewsDetails current view
         * @param iPosition position
         */
        public void loadSimilarArticles3(View vwNewsDetails, int iPosition) {
            // Row 3 uses the next index plus two. With 5 articles: position 2 gives index 5, so
            // the row is hidden; position 4 wraps and gives index 2, which is shown.
            final int ibottmnewsindex = getArticlePosition(iPosition) + 2;
            RelativeLayout xRllylayRow3 = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow3);
            CardView mCardView3 = (CardView) vwNewsDetails.findViewById(R.id.xCardView3);
            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {

                TextView xtxtvwNewsTitle3 = (TextView) vwNewsDetails
                        .findViewById(R.id.xtxtvwNewsTitle3);

                ImageView ximgvwNewsImage3 = (ImageView) vwNewsDetails
                        .findViewById(R.id.ximgvwNewsImage3);
                try {
                    xtxtvwNewsTitle3.setText(Html.fromHtml(alArticleCls.get(ibottmnewsindex).getStrTitle()));
                    xtxtvwNewsTitle3.setTypeface(typfcFont);
                    setAnalyticsData("Related Article 3 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                String strImage3;

                if (alArticleCls.get(ibottmnewsindex).getImageContainer() != null) {

                    strImage3 = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0).getStrImageURL();


                } else {
                    strImage3 = "#NA#";
                }

                if (strImage3 != null && !strImage3.equalsIgnoreCase("#NA#")) {

                    PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage3, strImage3.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Error");
                            ximgvwNewsImage3.setImageResource(R.mipmap.ic_launcher);

                        }

                        @Override
                        public void onSuccess(ImageView imageView) {

                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });


                } else {


                    strImage3 = alArticleCls.get(ibottmnewsindex).getStrImg();
                    if (strImage3 != null && !strImage3.equalsIgnoreCase("#NA#")) {

                        PicassoHelper picassoHelper = new PicassoHelper(FavouriteDetailsActivity.this, ximgvwNewsImage3, strImage3.trim());
                        picassoHelper.apply(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Error");
                                // On error this row uses the launcher drawable resource, whereas
                                // rows 1 and 2 use the launcher mipmap.
                                ximgvwNewsImage3.setImageResource(R.drawable.ic_launcher);

                            }

                            @Override
                            public void onSuccess(ImageView imageView) {

                                MyLog.e("Picaso Helper", "On Success");
                            }
                        });


                    } else {

                        ximgvwNewsImage3.setImageResource(R.drawable.ic_launcher);
                    }

                }


                RelativeLayout xRllylayRow = (RelativeLayout) vwNewsDetails.findViewById(R.id.xRllylayRow3);

                xRllylayRow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });


                if (isThemeselected) {

                    xtxtvwNewsTitle3.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorWhite));
                    imgvwtheme.setImageResource(R.drawable.night_mode);

                    xRllylayRow3.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));
                    mCardView3.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorCard));


                } else {

                    xtxtvwNewsTitle3.setTextColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);


                    xRllylayRow3.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                    mCardView3.setBackgroundColor(ContextCompat.getColor(FavouriteDetailsActivity.this, R.color.White));
                }

                xRllylayRow3.setVisibility(View.VISIBLE);


            } else {

                xRllylayRow3.setVisibility(View.GONE);
                // When row 3 is hidden, its divider is hidden too.
                vwNewsDetails.findViewById(R.id.xvwdivider3).setVisibility(View.GONE);
            }
        }

        /**
         * Get the next article position
         *
         * @param currentPosition current position
         * @return position
         */
        public int getArticlePosition(int currentPosition) {
            // Returns currentPosition + 1, or 0 for the last index. With 5 articles, 3 gives 4 and
            // 4 gives 0. A list of one article always gives 0.
            int iPosition = 0;

            if (currentPosition < alArticleCls.size() - 1) {
                iPosition = currentPosition + 1;
            } else {
                iPosition = 0;
            }

            MyLog.e("Pager Next News", "Pager : " + currentPosition + " Next News : " + iPosition);
            return iPosition;
        }


        /**
         * Removes the page view that instantiateItem added, whose key object is the view itself.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state across configuration changes; pages
            // are rebuilt from the article list.
            return null;
        }


    }

    @Override
    public void onPageSelected(int iPosition) {

        try {
            // iGPosition is updated first, because the favourite lookup below and all toolbar
            // actions read it.
            iGPosition = iPosition;
            AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackScreen(" Details Screen ");

            FirebaseHelper.getInstance(this).logScreenStarted(SCREEN_NAME, 0);


            // Each selection counts one swipe. When the count equals Constant.SWIPE_COUNT and the
            // device is online with ADMOB_NATIVE_SWIPE_ID_ACTIVE true (the default), the swipe ad
            // is shown and the count resets. Offline also resets it. With the flag false the
            // overlay is hidden and the count is not reset.
            iSwipeCount++;
            MyLog.e("Swipe Count", "Swipe Count " + iSwipeCount);
            if (iSwipeCount == Constant.SWIPE_COUNT) {


                if (mUtilities.isOnline()) {
                    if (mUtilities.getFromPreferences("ADMOB_NATIVE_SWIPE_ID_ACTIVE", true)) {
                        loadNativeAdvanceSwipeAd(FLAdViewSwipe, rellayNativeSwipe);
                        iSwipeCount = 0;
                    } else {
                        rellayNativeSwipe.setVisibility(View.GONE);
                    }

                } else {
                    iSwipeCount = 0;

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // This favourite refresh runs outside the try block, so an error in the lookup is not
        // caught here. The icon shows the selected drawable only when the current article's app
        // link id is found in the store.
        String strNewsID = alArticleCls.get(iGPosition).getStrAppLinkID();
        ArticleCls articleCls = databaseHelper_Favourites.getNews(strNewsID);
        if (articleCls != null) {
            bFavourite = true;
        } else {
            bFavourite = false;
        }

        if (bFavourite) {
            imgvwFav.setImageResource(R.drawable.fav_sel);
        } else {
            imgvwFav.setImageResource(R.drawable.fav);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets the analytics data for Google and firebase analytics
     * @param analyticsTag tag
     */
    public void setAnalyticsData(String analyticsTag) {
        // Sends the same tag as both action and label to Google Analytics and Firebase under the
        // "Favourite Detail Screen" category.
        AnalyticsHelper.getInstance(FavouriteDetailsActivity.this).TrackEvent("Favourite Detail Screen", analyticsTag, analyticsTag, null);
        FirebaseHelper.getInstance(FavouriteDetailsActivity.this).logUIEvent("Favourite Detail Screen", analyticsTag, analyticsTag, 0);
    }


    @Override
    public void onStart() {
        // Screen views are logged to both analytics services on every start, and onPageSelected
        // logs them again on every page change.
        super.onStart();

        //  Google Analytics
        AnalyticsHelper.getInstance(this).TrackScreen(" Details Screen");

        //  Firebase Analytics
        FirebaseHelper.getInstance(this).logScreenStarted(SCREEN_NAME, 0);


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public void sendNotification(ArticleCls item) {

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stopping reports the analytics stop under "Home Activity" and ends the Firebase screen
        // session for SCREEN_NAME.
        AnalyticsHelper.getInstance(this).onStop("Home Activity");
        FirebaseHelper.getInstance(this).logScreenStopped(SCREEN_NAME, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * set font size
     * @param size size  of the font
     */
    public void setCurrentFont(String size) {
        // Saves the label synchronously with commit, then applyCurrentFont reads it back,
        // recomputes iDefaultSize and rebuilds the pages. The save must come first or the reread
        // would get the old size.
        try {
            SharedPreferences font = PreferenceManager
                    .getDefaultSharedPreferences(FavouriteDetailsActivity.this);
            SharedPreferences.Editor font_edit = font.edit();
            font_edit.putString("FontSize", size);
            font_edit.commit();
            applyCurrentFont();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the default theme
     */
    protected void setdefaultTheme() {
        // First run: an empty Theme preference is saved as "WHITE" and day colours are used.
        // Otherwise "WHITE" in any case means day, and any other value means night.
        SharedPreferences themenightday = PreferenceManager
                .getDefaultSharedPreferences(FavouriteDetailsActivity.this);
        String gettheme = themenightday.getString("Theme", "");

        if (gettheme.equalsIgnoreCase("")) {
            SharedPreferences.Editor night_edit = themenightday.edit();
            night_edit.putString("Theme", "WHITE");
            night_edit.commit();
            isThemeselected = false;

        } else {
            if (gettheme.equalsIgnoreCase("WHITE")) {
                isThemeselected = false;
            } else {
                isThemeselected = true;
            }
        }
    }

    /**
     * Shows the Font Dialog
     */
    public void showFontDialog() {
        try {


            // The dialog lists the three sizes as single-choice items, preselected at the saved
            // size, and applies the choice only on OK.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Select Font Size");


            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // OK saves whatever font_size holds, which is either the saved label reloaded
                    // by getCurrentFontIndex or the last item tapped. Closing the dialog without
                    // OK saves nothing.
                    bIsTheme = true;
                    dialog.dismiss();
                    dialog.cancel();
                    setCurrentFont(font_size);
                    setAnalyticsData("Font Size Changed : " + font_size);
                }
            });

            if (bisoptional_lang) {
                builder.setTitle("ಫಾಂಟ್ ಗಾತ್ರವನ್ನು ಆಯ್ಕೆಮಾಡಿ");
                // The alternate-language list supplies only the labels. A tap still stores the
                // label from Constant.Font_Items at the same index, so getDefaultSize and
                // getCurrentFontIndex can match it.
                builder.setSingleChoiceItems(Constant.Font_ItemsHindi,
                        getCurrentFontIndex(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The tap only updates font_size. The dialog stays open until OK
                                // is pressed.
                                font_size = Constant.Font_Items[item];

                            }
                        });
            } else {
                builder.setTitle("Select Font Size");
                builder.setSingleChoiceItems(Constant.Font_Items,
                        getCurrentFontIndex(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                font_size = Constant.Font_Items[item];

                            }
                        });
            }

            AlertDialog alert = builder.create();


            alert.show();
            // bDialog marks the dialog as shown; applyCurrentFont clears it after a size is
            // applied.
            bDialog = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
