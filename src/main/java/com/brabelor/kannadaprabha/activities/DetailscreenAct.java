/*
 * Shows the articles of a shared list in a swipeable ViewPager, one inflated page per article,
 * with favourite, font-size, day/night theme and share buttons that always act on the page on
 * screen. onCreate reads the start position and category from the Intent, builds the views and
 * pager, applies the stored theme and loads a banner ad when online. Each page selection updates
 * iGPosition, which every button handler reads; reaching the last page calls
 * onLoadMoreFromDetails, whose parsed result arrives in OnParsingArticlesCompleted and is appended
 * to the same list. Font and theme choices are saved in default SharedPreferences and applied by
 * re-attaching the adapter, which rebuilds every page because getItemPosition returns
 * POSITION_NONE. When the swipe counter reaches Constant.SWIPE_COUNT, a native ad overlay may be
 * shown and is hidden again after 15 seconds.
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
import com.brabelor.kannadaprabha.utilities.DataContainer;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.kannadaprabha.utilities.TextImageView;
import com.brabelor.kannadaprabha.views.NativeAdvanceAd;
import com.brabelor.newslib.Parser;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.DatabaseHelper_Favourites;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.PageCountCls;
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

@SuppressLint("NewApi")
public class DetailscreenAct extends AppCompatActivity implements ViewPager.OnPageChangeListener, BaseActivity.MenuClickListener, NewsParsingProcess {

    /**
     * Static typefaces, reset to the platform defaults in onCreate and read by every page the
     * adapter builds, for body text, the title and the date.
     */
    public static Typeface typfcFont;
    public static Typeface typefaceBold;
    public static Typeface typfcFontDate;
    /**
     * Category name from the Intent's "category" extra; it is static, so the value persists after
     * this screen closes and is copied into strCategoryDetailDetail by setUpToolbar.
     */
    public static String strCategory = "";
    /**
     * Set in onCreate from the LANGUAGE_NAME preference; when true, toasts, the font dialog title
     * and the related-news label use the alternate-language strings instead of English.
     */
    public static boolean bisoptional_lang = true;
    /**
     * Taken from DataContainer.getAlArticles() in onCreate; page i of the pager shows element i,
     * and OnParsingArticlesCompleted appends to the end, so existing indexes keep pointing at the
     * same article.
     */
    public ArrayList<ArticleCls> alArticleCls;
    View dummyview;
    String strLinkShare;
    Utilities mUtilities;
    boolean bIsTheme = false;
    Context context;
    LinearLayout linlatAddView;
    RelativeLayout layout;
    Intent intent;
    ImageView imgvwFav, imgvwFont, imgvwShare, imgvwtheme;
    MyPagerAdapter mMyPagerAdapter;
    AdView adView;
    ScrollView scrolliew;
    String url;
    private Toolbar toolbar;
    private FrameLayout FLAdViewSwipe;
    /**
     * Index of the page on screen; starts from the Intent's "position" extra, is updated in
     * onPageSelected, and is read by the favourite, share, theme and video handlers to pick their
     * article.
     */
    private int iGPosition = 0;
    /**
     * Base text size in sp, derived from font_size by getDefaultSize (17, 19 or 20); each page
     * applies offsets to it, such as -2 for the body and +2 for titles.
     */
    int iDefaultSize = 19;
    private ViewPager pager;
    private DatabaseHelper_Favourites databaseHelper_Favourites;
    boolean bFavourite = false;
    String strCategoryDetailDetail = "";
    String strsubCategory = null;
    int iSwipesCount = 0;
    /**
     * Font size name drawn from Constant.Font_Items; the font dialog writes the pending choice
     * here and the OK button saves this value to the "FontSize" preference.
     */
    String font_size = Constant.Font_Items[1];
    String theme_name = Constant.Theme_Items[0];
    boolean bDialog = false;
    boolean isFromArticle = true;
    int iCatId;
    /**
     * Screen name passed to the Firebase screen-start and screen-stop logs.
     */
    public String SCREEN_NAME = "ARTICLE DETAILS SCREEN";
    /**
     * True means night mode; set by setdefaultTheme and by the theme button, and read on every
     * page build to choose the colours.
     */
    boolean isThemeselected = false;
    boolean isFromtheme = false;
    String Weblink = null;
    private long lastUpdate = -1;
    /**
     * Page selections counted since the last swipe ad; onPageSelected compares it with
     * Constant.SWIPE_COUNT.
     */
    int iSwipeCount = 0;
    /**
     * When bRefresh or bLoadMore is true, onLoadMoreFromDetails skips the offline-cache check and
     * always fetches online.
     */
    public boolean bRefresh = false;
    public boolean bisFistClick = false;
    public boolean bLoadMore = false;
    /**
     * Source used by the last load-more request, chosen in onLoadMoreFromDetails.
     */
    Parser.ParserData parserData = Parser.ParserData.ONLINE;
    int iDisplayWidth = 0;
    boolean adsshown;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private RelativeLayout rellayNativeSwipe;

    /**
     * Called for each page with that page's ad container; the body is empty, so the container
     * stays as inflated.
     */
    private void Load_BannerAdds(LinearLayout layout) {
    }

    /**
     * Wires the favourite, font and theme buttons; it must run after setupviews has found these
     * views and created databaseHelper_Favourites, since each handler uses them.
     */
    private void SetonClickBottom() {

        imgvwFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Favourite state is looked up again in the database by app link id on each
                    // click, so the toggle follows the stored state of the current article and not
                    // a flag left over from another page.
                    String appid = alArticleCls.get(iGPosition).getStrAppLinkID();
                    if (databaseHelper_Favourites.getNews(appid) != null) {
                        bFavourite = true;
                    } else {
                        bFavourite = false;
                    }

                    if (bFavourite == true) {
                        bFavourite = false;
                        imgvwFav.setImageResource(R.drawable.fav);
                        databaseHelper_Favourites.deleteNews(alArticleCls.get(iGPosition));
                        String msg = "Article removed from Favorites";
                        if (DetailscreenAct.bisoptional_lang) {
                            msg = "ಮೆಚ್ಚಿನವುಗಳಿಂದ ಲೇಖನವನ್ನು ತೆಗೆದುಹಾಕಲಾಗಿದೆ";
                        }
                        setAnalyticsData("Article removed from Favorites : " + alArticleCls.get(iGPosition).getStrTitle());
                        mUtilities.showToast(msg);
                    } else {
                        // Adding is refused once the stored count reaches
                        // Constant.FAVOURITES_LIMIT; the count comes from loading every stored
                        // favourite, and on refusal the icon and the database are left unchanged.
                        int size = databaseHelper_Favourites.getAllNews().size();
                        if (size >= Constant.FAVOURITES_LIMIT) {
                            String msg = "We cannot add more than 50 articles to Favourites";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        bFavourite = true;
                        imgvwFav.setImageResource(R.drawable.fav_sel);
                        databaseHelper_Favourites.addNews(alArticleCls.get(iGPosition));
                        String msg = "Article added to Favorites";
                        if (DetailscreenAct.bisoptional_lang) {
                            msg = "ಲೇಖನವನ್ನು ಮೆಚ್ಚಿನವುಗಳಿಗೆ ಸೇರಿಸಲಾಗಿದೆ";
                        }
                        setAnalyticsData("Article added from Favorites : " + alArticleCls.get(iGPosition).getStrTitle());
                        mUtilities.showToast(msg);
                    }

                    // Both trackers log the click after either branch, but not after the early
                    // return at the favourites limit.
                    AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Activity", "Favourites Button",
                            "Favourites Button Clicked", null);
                    FirebaseHelper.getInstance(DetailscreenAct.this).logUIEvent("Details Activity","Favourites Button",
                            "Favourites Button Clicked",0);
                } catch (Exception e) {
                    // Any exception, for example an index outside an empty list, is printed and
                    // the click has no further effect.
                    e.printStackTrace();
                }
            }
        });

        imgvwFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    showFontDialog();

                    AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Activity", "Font Size Button",
                            "Font Size Button Clicked", null);

                    FirebaseHelper.getInstance(DetailscreenAct.this).logUIEvent("Details Activity","Font Size Button",
                            "Font Size Button Clicked",0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgvwtheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Toggles the stored "Theme" value: a stored WHITE (any case) switches to
                    // night, and anything else, including the night value written here, switches
                    // back to WHITE.
                    SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(DetailscreenAct.this);
                    String strTheme = sharedpreferences1.getString("Theme", "");
                    SharedPreferences.Editor editor = sharedpreferences1.edit();

                    if (strTheme.equalsIgnoreCase("WHITE")) {
                        isThemeselected = true;
                        imgvwtheme.setImageResource(R.drawable.night_mode);
                        editor.putString("Theme", "BlACK");
                        String msg = "Night mode is on";
                        if (DetailscreenAct.bisoptional_lang) {
                            msg = "ರಾತ್ರಿ ಮೋಡ್ ಆನ್ ಆಗಿದೆ ";
                        }

                        setAnalyticsData("Night mode is on");
                        mUtilities.showToast(msg);
                    } else {
                        isThemeselected = false;
                        imgvwtheme.setImageResource(R.drawable.day_mode);
                        editor.putString("Theme", "WHITE");
                        String msg = "Day mode is on ";
                        if (DetailscreenAct.bisoptional_lang) {
                            msg = " ದಿನ ಮೋಡ್ ಆನ್ ಆಗಿದೆ ";
                        }

                        setAnalyticsData("Day mode is on");
                        mUtilities.showToast(msg);
                    }
                    isFromtheme = true;
                    // The commit is synchronous, so setdefaultTheme and later clicks read the new
                    // value; pages rebuilt below use the in-memory isThemeselected set above.
                    editor.commit();

                    // Re-attach the adapter so all pages are redrawn
                    pager.setAdapter(mMyPagerAdapter);
                    // Replacing the adapter resets the pager's current item, so this jumps back to
                    // the article being read instead of the first one.
                    pager.setCurrentItem(iGPosition, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reads the saved font size back, recomputes iDefaultSize and rebuilds every page with the new
     * sizes; setCurrentFont commits the preference before calling this, so the read sees the new
     * choice.
     */
    private void applyCurrentFont() {
        try {
            bIsTheme = true;
            isFromtheme = true;
            SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(DetailscreenAct.this);
            font_size = sharedpreferences1.getString("FontSize", Constant.Font_Items[0]);
            iDefaultSize = getDefaultSize();
            // Re-attach the adapter so all pages are redrawn
            pager.setAdapter(mMyPagerAdapter);
            pager.setCurrentItem(iGPosition, true);

            bDialog = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system chooser with plain text built by getStrings for the current article; with a
     * null or empty list nothing happens.
     */
    private void createShareIntent() {
        if (alArticleCls != null && alArticleCls.size() > 0) {
            Intent sharingIntent1 = new Intent(Intent.ACTION_SEND);
            sharingIntent1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent1.putExtra(Intent.EXTRA_TEXT, getStrings(alArticleCls.get(iGPosition)));
            sharingIntent1.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
            sharingIntent1.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent1, "Share via..."));
        }

    }

    /**
     * Returns the dialog's pre-checked item: Small gives 0, Medium 1, Large 2, and any other
     * stored value 0. For example a stored "LARGE" matches case-insensitively and gives 2. It also
     * overwrites font_size with the stored value, dropping any unconfirmed dialog choice.
     */
    private int getCurrentFontIndex() {
        int iDefIndex = 0;
        SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(DetailscreenAct.this);
        font_size = sharedpreferences1.getString("FontSize", Constant.Font_Items[0]);

        if (font_size.equalsIgnoreCase("Small"))
            iDefIndex = 0;
        if (font_size.equalsIgnoreCase("Medium"))
            iDefIndex = 1;
        if (font_size.equalsIgnoreCase("Large"))
            iDefIndex = 2;

        return iDefIndex;
    }

    /**
     * Maps font_size to a text size: Small 17, Medium 19, Large 20, and any unknown name 19. The
     * local variable shadows the field; callers assign the result to it.
     */
    private int getDefaultSize() {
        int iDefaultSize = 19;
        if (font_size.equalsIgnoreCase("Small"))
            iDefaultSize = 17;
        if (font_size.equalsIgnoreCase("Medium"))
            iDefaultSize = 19;
        if (font_size.equalsIgnoreCase("Large"))
            iDefaultSize = 20;
        return iDefaultSize;
    }

    /**
     * The share text is the raw title in single quotes, a blank line, a sentence naming the app,
     * another blank line, and the link held in the bitly_link string resource.
     */
    private String getStrings(ArticleCls Art) {

        String strHaderLink = null;
        strHaderLink = Art.getStrTitle();

        strHaderLink = "'" + strHaderLink + "'" + "\n\n" + "Read this news article on '" + getResources().getString(R.string.app_name) + "' app on Google Play Store \n\n" + getResources().getString(R.string.bitly_link);
        return strHaderLink;
    }

    /**
     * Performs a blocking GET on the given URL and returns the whole response body as a string
     * using the platform default charset; a non-200 status or any protocol or I/O error yields
     * null.
     */
    private String getTinyurl(String longUrl) {
        String tinyUrl = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(longUrl);

        try {
            HttpResponse response = httpclient.execute(httpget);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                tinyUrl = out.toString();
                out.close();
            } else {
                // Closes the connection.
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        return tinyUrl;
    }

    /**
     * Shows the swipe-ad overlay on a translucent background, adds a close button at its
     * top-right, and loads a native ad into the placeholder using the "ADMOB_NATIVE_SWIPE_ID"
     * preference or the admob_native_swipe resource as fallback.
     */
    private void loadNativeAdvanceSwipeAd(final FrameLayout FLAdViewSwipe, final RelativeLayout rellayNativeSwipe) {

        AnalyticsHelper.getInstance(this).TrackEvent("Details View Native Swipe Ad", "Swipe Ad View Opened", "Swipe Ad View Opened", null);
        rellayNativeSwipe.setVisibility(View.VISIBLE);
        final ImageButton btnClose = new ImageButton(DetailscreenAct.this);
        btnClose.setImageResource(R.drawable.close);
        btnClose.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorGrey));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // These margins are raw pixels, not dp, so the gap around the close button shrinks on
        // denser screens.
        params.setMargins(0, 10, 10, 0);
        btnClose.setLayoutParams(params);
        rellayNativeSwipe.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransblack));
        rellayNativeSwipe.addView(btnClose);
        new NativeAdvanceAd(DetailscreenAct.this, null, FLAdViewSwipe, null).loadAd(FLAdViewSwipe, mUtilities.getFromPreferences("ADMOB_NATIVE_SWIPE_ID", getResources().getString(R.string.admob_native_swipe)));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rellayNativeSwipe.setVisibility(View.GONE);
                // Closing the overlay sets the shared running flag back to true, as onStart and
                // the 15 second timeout below also do.
                Constant.isActivityRunning = true;
                AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details View Native Swipe Ad", "Swipe Ad View Closed", "Swipe Ad View Closed", null);
            }
        });

        // Hide the swipe ad automatically after 15 seconds
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so this runs there; it hides the overlay
        // after 15000 ms whether or not the user already closed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rellayNativeSwipe.setVisibility(View.GONE);
                Constant.isActivityRunning = true;

            }
        }, 15000);


    }

    /**
     * Installs the layout toolbar as the action bar with an up arrow; a tap on it reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setUpToolbar() {
        // initializing the Toolbar
        toolbar = (Toolbar) findViewById(R.id.details_toolbar);
        // setting up the Toolbar in this activity
        setSupportActionBar(toolbar);
        strCategoryDetailDetail = strCategory;

        // Makes Back button functional
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds a smart banner with the unit id from the "ADMOB_BANNER" preference or the
     * admob_banner resource, replaces whatever the detail_ll_adview container held, and shows or
     * hides that container according to the load result.
     */
    private void setupAdMob() {
        String adMobBannerId = mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner));
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(adMobBannerId);

        Log.d("AdMob Banner", "Loading Banner " + mUtilities.getFromPreferences("ADMOB_BANNER", getResources().getString(R.string.admob_banner)));

        final LinearLayout layout = (LinearLayout) findViewById(R.id.detail_ll_adview);
        layout.removeAllViews();
        layout.addView(mAdView);

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        // Marks the request for child-directed treatment under the AdMob request API.
        builder.tagForChildDirectedTreatment(true);
        AdRequest adRequest = builder.build();


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Banner Ad", "Banner Ad Closed", "Banner Ad Closed", null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On a failed load both the ad view and its container are hidden, so no empty
                // strip is left at the bottom of the screen.
                mAdView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Banner Ad", "Banner Ad FailedToLoad : " + errorCode, "Banner Ad FailedToLoad : " + errorCode, null);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Banner Ad", "Banner Ad Shown", "Banner Ad Shown", null);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.getInstance(DetailscreenAct.this).TrackEvent("Details Banner Ad", "Banner Ad Opened", "Banner Ad Opened", null);
            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * Looks up the sensor service and its default accelerometer; onCreate performs the same two
     * assignments inline.
     */
    private void setup_senser() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Finds the bottom-bar and overlay views, creates the favourites helper, builds the pager and
     * its adapter, and wires the buttons. Everything sits in one try, so an exception part way
     * through leaves the later steps undone.
     */
    private void setupviews() {

        try {
            imgvwFav = (ImageView) findViewById(R.id.ximgvwFav);
            imgvwFont = (ImageView) findViewById(R.id.ximgvwFont);
            imgvwShare = (ImageView) findViewById(R.id.ximgvwShare);
            imgvwtheme = (ImageView) findViewById(R.id.ximgvwtheme);
            rellayNativeSwipe = (RelativeLayout) findViewById(R.id.rellay_native_swipe);
            FLAdViewSwipe = (FrameLayout) findViewById(R.id.detail_fl_adplaceholder);

            imgvwShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    createShareIntent();
                }
            });
            databaseHelper_Favourites = new DatabaseHelper_Favourites(DetailscreenAct.this);
            pager = (ViewPager) findViewById(R.id.viewPager);

            SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(DetailscreenAct.this);
            font_size = sharedpreferences1.getString("FontSize", Constant.Font_Items[0]);
            // The size must be computed before the adapter is created so that the first pages use
            // the stored font size.
            iDefaultSize = getDefaultSize();

            mMyPagerAdapter = new MyPagerAdapter();
            pager.setAdapter(mMyPagerAdapter);
            pager.setCurrentItem(iGPosition, true);

            pager.setOffscreenPageLimit(0);
            pager.refreshDrawableState();

            // The activity itself receives page changes; onPageSelected tracks iGPosition and
            // triggers load-more and swipe ads.
            pager.setOnPageChangeListener(this);
            pager.setPageTransformer(true, new DepthPageTransformer());

            mMyPagerAdapter.notifyDataSetChanged();
            // The listener is attached only after setCurrentItem, so this direct call initialises
            // the favourite icon for the start page, counts as the first swipe, and requests more
            // articles if the start page is already the last one.
            onPageSelected(iGPosition);

            mMyPagerAdapter.notifyDataSetChanged();

            bDialog = false;

            // Runs last because the button handlers use databaseHelper_Favourites and pager, both
            // created above.
            SetonClickBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns an API date string into a Date. When the text contains '-', every 'T' becomes a space,
     * so an ISO-style value with a T between date and time matches "yyyy-MM-dd HH:mm:ss". Text
     * after the seconds, such as a zone suffix, is not consumed by parse, and a parse failure
     * returns null.
     */
    Date convertDate(String dateInString) {

        SimpleDateFormat parserSDF = null;
        Date date1 = null;
        SimpleDateFormat sdf = null;
        if (dateInString.contains("-"))
            dateInString = dateInString.replaceAll("T", " ");

        try {
            // The parser uses the device's default locale, while the second format below uses
            // Locale.US.
            parserSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date1 = parserSDF.parse(dateInString);
            sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1;
    }

    @Override
    public void OnErrorOccured(String strError) {

    }

    @Override
    public void OnParsingArticlesCompleted(ArrayList<?> alArticlesList, int iCategoryId, int iPageNo, Parser.NewsData newsData) {
        // The progress dialog opened by onLoadMoreFromDetails is closed first, so it disappears
        // even when the result adds nothing.
        mUtilities.hideProgressDialog();
        ArrayList<ArticleCls> arrResult = new ArrayList<ArticleCls>();
        // Parsed articles are appended to alArticleCls, so existing positions keep their index. An
        // empty result, or none after a failed load (null), leaves the list and the pager untouched.
        if (alArticlesList != null)
            arrResult.addAll((ArrayList) alArticlesList);
        if (arrResult != null && arrResult.size() > 0) {
            alArticleCls.addAll(arrResult);
            // With getItemPosition returning POSITION_NONE, this rebuilds the live pages; the page
            // that was last, whose related-article rows were skipped, is redrawn with rows from
            // the new articles.
            mMyPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnParsingCategoryCompleted(ArrayList<CategoryCls> alCategoryCls) {

    }

    @Override
    public void OnParsingPageCountCompleted(ArrayList<PageCountCls> alPageCount) {

    }

    /**
     * Converts pixels to dp by dividing by the display density; for example 300 px at density 2.0
     * gives 150 dp.
     */
    public float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * A count of exactly 1 advances one page; ViewPager clamps an index past the end, so on the
     * last page the pager stays where it is.
     */
    protected void handleShakeEvent(int count) {

        if (count == 1) {

            if (alArticleCls.size() > iGPosition) {
                pager.setCurrentItem(iGPosition + 1, true);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Result code 5 tells the calling screen the user simply left; the home button in
        // onOptionsItemSelected and the category label do the same.
        setResult(5, new Intent());
        AppConstants.isVisible = false;
        finish();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen width in pixels, stored when the activity is created.
        iDisplayWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        setContentView(R.layout.activity_details);
        AppConstants.isVisible = false;
        typfcFont = Typeface.DEFAULT;
        typefaceBold = Typeface.DEFAULT_BOLD;
        typfcFontDate = Typeface.DEFAULT;
        context = this;
        mUtilities = new Utilities(DetailscreenAct.this);
        // Category id from the Intent, 0 when absent; used as the preference key for the page
        // limit and to choose the result the category label returns.
        iCatId = getIntent().getIntExtra("CATEGORY_ID", 0);

        String strVLangType = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        // Only an exact case-insensitive match with the selected-language resource turns on the
        // alternate-language strings; an empty or unknown preference leaves them off.
        if (strVLangType.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            bisoptional_lang = true;
        } else {
            bisoptional_lang = false;
        }

        DataContainer.getInstance();
        // The pager, the favourite button and the share button all index into this list with
        // iGPosition.
        alArticleCls = DataContainer.getAlArticles();

        // Start page, 0 when the extra is missing.
        iGPosition = getIntent().getIntExtra("position", 0);
        strCategory = getIntent().getStringExtra("category");
        strsubCategory = getIntent().getExtras().getString("SubCat");

        AnalyticsHelper.getInstance(this).TrackEvent("Details Activity Showing Article", "Details Activity Showing Article",
                "Details Activity Showing Article From Category " + strCategory, null);
        FirebaseHelper.getInstance(this).logUIEvent("Details Activity Showing Article","Details Activity Showing Article",
                "Details Activity Showing Article From Category " + strCategory,0);
        // Views and the pager are built before the theme flag is read and before the toolbar is
        // set up.
        setupviews();
        setdefaultTheme();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        setUpToolbar();
        // The banner is requested only if the device is online at creation time; there is no later
        // retry in this class.
        if (mUtilities.isOnline()) {
            setupAdMob();
        }
    }

    /**
     * Asks for the next page of the current category. The shared BaseActivity.pageNum is
     * incremented first and rolled back when it passes the limit stored under the category id
     * (default 10): with pageNum at 10 and the limit 10, it becomes 11, fails the check and
     * returns to 10 with no request.
     */
    public void onLoadMoreFromDetails() {
        try {
            if (mUtilities.isOnline()) {
                BaseActivity.pageNum += 1;
                if (BaseActivity.pageNum <= mUtilities.getFromPreferences("" + iCatId, 10)) {
                    mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
                    // The category comes from the first article in the list, not from iCatId.
                    int categoryId = alArticleCls.get(0).getiCategoryId();
                    // Requests page pageNum of the category with 10 articles per page.
                    String strURL = " http://news-api.example:82/api/feed/v1.2/getDataResCntLikeCnt?" + "categoryId=" + categoryId + "&pageNo=" + BaseActivity.pageNum + "&responseCount=10";
                    Parser mParser = new Parser(DetailscreenAct.this, this);
                    // bLoadMore or bRefresh force a network fetch; otherwise a cached copy of this
                    // category and page is used when the parser reports one, and the network is
                    // used only if none exists.
                    if (bLoadMore == true) {
                        parserData = Parser.ParserData.ONLINE;
                    } else if (bRefresh == true) {
                        parserData = Parser.ParserData.ONLINE;
                    } else if (mParser.isArticleOffline(categoryId, BaseActivity.pageNum)) {
                        parserData = Parser.ParserData.OFFLINE;
                    } else {
                        parserData = Parser.ParserData.ONLINE;
                    }
                    // The activity was passed to the Parser as its listener, so the parsed list
                    // comes back through OnParsingArticlesCompleted and errors through
                    // OnErrorOccured.
                    mParser.parseArticle(strURL, categoryId, BaseActivity.pageNum, Parser.NewsData.ARTICLES, parserData);
                } else {
                    BaseActivity.pageNum -= 1;
                }
                String msg = (bisoptional_lang == true) ? "ಇನ್ನಷ್ಟು ಸುದ್ದಿ ಲೋಡ್ ಮಾಡಲಾಗುತ್ತಿದೆ" : "Loading More News";
                mUtilities.showToast(msg);
            } else {
                String msg = (bisoptional_lang == true) ? "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ" : "Internet connection is not available";
                mUtilities.showToast(msg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The switch handles only the home/up item; every item is reported as handled by returning
        // true.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(5, new Intent());
                AppConstants.isVisible = false;
                finish();
                System.gc();
                break;
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int iPosition) {
        try {
            iGPosition = iPosition;

            AnalyticsHelper.getInstance(this).TrackScreen(" Details Screen ");
            FirebaseHelper.getInstance(this).logScreenStarted(SCREEN_NAME,0);

            if (iPosition == alArticleCls.size() - 1) {
                onLoadMoreFromDetails();
            }
            iSwipeCount++;
            MyLog.e("Swipe Count", "Swipe Count " + iSwipeCount);

            if (iSwipeCount == Constant.SWIPE_COUNT) {
                if (mUtilities.isOnline()) {
                    // The native swipe ad is on unless the "ADMOB_NATIVE_SWIPE_ID_ACTIVE"
                    // preference is stored as false.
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

        // This runs outside the try above, so the favourite icon is refreshed even when analytics
        // or the ad code threw.
        String appid = alArticleCls.get(iGPosition).getStrAppLinkID();
        if (databaseHelper_Favourites.getNews(appid) != null) {
            bFavourite = true;
        } else {
            bFavourite = false;
        }
        if (bFavourite == true) {
            imgvwFav.setImageResource(R.drawable.fav_sel);
        } else {
            imgvwFav.setImageResource(R.drawable.fav);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared running flag is cleared on pause and set again in onStart and when the swipe
        // overlay closes.
        Constant.isActivityRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //Slide Menu Overridden Methods.
    @Override
    public void onSlideMenuClicked(String selectedItem, String selectedItemHindi, int iCatId, boolean isGallery, boolean isVideoGallery) {
        // Passes the chosen menu category back to the caller with result code 2 and closes,
        // leaving the navigation to the calling screen.
        Intent intent = new Intent();
        intent.putExtra("Category", selectedItem);
        intent.putExtra("CategoryHindi", selectedItemHindi);
        intent.putExtra("catid", iCatId);
        intent.putExtra("isgallery", isGallery);
        intent.putExtra("isvideogallery", isVideoGallery);
        setResult(2, intent);
        finish();
    }
    @Override
    public void onStart() {
        // Starts the screen in both trackers and marks the activity as running.
        super.onStart();
        AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "Details Screen Started");
        FirebaseHelper.getInstance(this).logScreenStarted(SCREEN_NAME,0);
        Constant.isActivityRunning=true;
    }

    @Override
    public void onStop() {

        super.onStop();
        AnalyticsHelper.getInstance(this).onStop("Details Screen Stopped");
        FirebaseHelper.getInstance(this).logScreenStopped(SCREEN_NAME,0);
    }
    public void sendNotification(ArticleCls Art) {
    }

    /**
     * Sends the same text as action and label to both trackers under the "Detail Screen" category.
     */
    public void setAnalyticsData(String strAction) {
        AnalyticsHelper.getInstance(this).TrackEvent("Detail Screen", strAction, strAction, null);
        FirebaseHelper.getInstance(this).logUIEvent( "Detail Screen", strAction, strAction,0);
    }

    /**
     * Saves the font size and then applies it; the commit has to finish first because
     * applyCurrentFont reads the preference back rather than the argument.
     */
    public void setCurrentFont(String font_name) {
        try {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("FontSize", font_name);
            editor.commit();
            applyCurrentFont();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored theme: an empty value is replaced with WHITE and means day, WHITE means
     * day, and any other value means night.
     */
    protected void setdefaultTheme() {
        SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(DetailscreenAct.this);
        String strTheme = sharedpreferences1.getString("Theme", "");
        if (strTheme.equalsIgnoreCase("")) {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("Theme", "WHITE");
            editor.commit();
            isThemeselected = false;
        } else if (strTheme.equalsIgnoreCase("WHITE")) {
            isThemeselected = false;
        } else {
            isThemeselected = true;
        }
    }

    /**
     * The list selection only changes font_size, and OK saves that value through setCurrentFont.
     * Dismissing without OK leaves font_size holding the unconfirmed choice until
     * getCurrentFontIndex or applyCurrentFont reads the preference again.
     */
    public void showFontDialog() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(DetailscreenAct.this);
            builder.setTitle("Select Font Size");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bIsTheme = true;
                    dialog.dismiss();
                    dialog.cancel();
                    setCurrentFont(font_size);
                    setAnalyticsData("Font Size Changed : " + font_size);
                }
            });
            if (DetailscreenAct.bisoptional_lang) {
                builder.setTitle("ಫಾಂಟ್ ಗಾತ್ರವನ್ನು ಆಯ್ಕೆಮಾಡಿ");
                // Both lists map the chosen index back to Constant.Font_Items, so the stored value
                // is always one of the names getDefaultSize recognises, whichever labels the
                // dialog showed.
                builder.setSingleChoiceItems(Constant.Font_ItemsHindi, getCurrentFontIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        font_size = Constant.Font_Items[index];
                    }
                });
            } else {
                builder.setTitle("Select Font Size");
                builder.setSingleChoiceItems(Constant.Font_Items, getCurrentFontIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        font_size = Constant.Font_Items[index];
                    }
                });
            }

            builder.show();
            // Records that the dialog is open; applyCurrentFont resets it to false.
            bDialog = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves pages left of or at the centre untouched and makes the page coming in from the right
     * fade and shrink in place behind it. For example at position 0.5 the page has alpha 0.5,
     * translationX of minus half its width, and scale 0.75 + 0.25 × 0.5 = 0.875.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            final float scale;
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]

                // Restores every property, because a page can arrive here after being transformed
                // in the (0,1] branch.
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
                scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // Both axes share one factor, so the page keeps its aspect ratio while it scales.
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Holds each page over the visible area and rotates it about the Y axis, showing only the page
     * within half a page of the centre. At position 0 the alpha is 1 and the rotation is 180 × 2 =
     * 360 degrees, a full turn that looks unrotated; at 0.25 the alpha is 0.75 and the rotation is
     * -180 × 1.75 = -315 degrees.
     */
    public class FlipPageViewTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            float alpha = 1 - Math.abs(position);

            // A larger camera distance flattens the perspective of the Y rotation so the page
            // corners do not spread far across the screen while turning.
            view.setCameraDistance(2000);
            setVisibility(view, position);
            setTranslation(view);
            setRotation(view, position, alpha);

        }

        /**
         * The rotation sign flips with the side the page is on, so pages on either side of the
         * centre turn in opposite directions.
         */
        private void setRotation(View view, float position, float alpha) {
            if (position > 0) {
                view.setRotationY(-180 * (1 + alpha));
            } else {
                view.setRotationY(180 * (1 + alpha));
            }
        }

        private void setSize(View view, float position, float alpha) {
            view.setScaleX((position == 0f || position == 1f) ? 1f : alpha);
            view.setScaleY((position == 0f || position == 1f) ? 1f : alpha);
        }

        /**
         * Cancels the pager's own sliding by shifting each page by the current scroll minus its
         * left edge, so every page is drawn over the visible area; the parent must be the
         * ViewPager for the cast.
         */
        private void setTranslation(View view) {
            ViewPager viewPager = (ViewPager) view.getParent();
            int scroll = viewPager.getScrollX();
            int viewLeft = view.getLeft();
            float sideways = scroll - viewLeft;
            view.setTranslationX(sideways);
        }

        private void setVisibility(View view, float position) {
            // Only a page less than half a width from the centre is visible, so at most one of the
            // stacked pages is shown at a time.
            if (position < 0.5 && position > -0.5) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds one page per article from alArticleCls. getItemPosition returning POSITION_NONE makes
     * notifyDataSetChanged and setAdapter recreate pages, and saveState returning null keeps no
     * pager state.
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Reassigned on each displayNewsDetails call, so it refers to the page that call is
         * building.
         */
        TextView txtvwRelatedNews;
        /**
         * Time of the last tap on a video row, shared by all pages, used to detect a double tap.
         */
        public long detectDoubleTap = 0;
        View divider1;
        View divider2;

        private MyPagerAdapter() {
        }

        /**
         * Posts the work so it runs after the image view has been laid out; a bitmap narrower than
         * the screen is rescaled to the screen width before the view is made visible.
         */
        private void doAnim(final ImageView mImageView) {
            mImageView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Drawable drawable = mImageView.getDrawable();
                        Bitmap bitmap = null;
                        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        }
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        // Stretch images narrower than the screen to its full width
                        if (bitmap != null && bitmap.getWidth() < screenWidth) {
                            Bitmap scaledBitmap = Utilities.getProportionalBitmap(bitmap, screenWidth, "x");
                            mImageView.setImageBitmap(scaledBitmap);
                        }
                        mImageView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Pulls a video id from the first iframe in the HTML: it takes the text from the src
         * attribute up to the next space, keeps what follows the last '/' and removes any query.
         * For example src="x/embed/abc123?rel=0" width=... gives abc123. Without an iframe it
         * returns null.
         */
        private String ger_Videourl(String strContent) {
            String sVideoId = null;
            if (strContent.contains("<iframe")) {
                String strIframe = strContent.substring(strContent.indexOf("<iframe"), strContent.indexOf("</iframe>") + 9);
                if (strIframe.contains("src")) {
                    strContent.replace(strIframe, "");
                    String strSrc = strIframe.substring(strIframe.indexOf("src"));
                    String strVideoUrl = strSrc.substring(strSrc.indexOf("src") + 4, strSrc.indexOf(" "));
                    // Keep only the last path segment, without any query string
                    sVideoId = strVideoUrl.substring(strVideoUrl.lastIndexOf("/") + 1);
                    if (sVideoId.contains("?")) {
                        sVideoId = sVideoId.replace(sVideoId.substring(sVideoId.indexOf("?")), "");
                    }
                }
                sVideoId.trim();
            }
            return sVideoId;
        }

        /**
         * Removes the page view that instantiateItem added to the pager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Fills one inflated page: header, date, cleaned body, header image, theme colours, video
         * thumbnail and native ad. It returns early for the last article; otherwise the three
         * related-article rows show the next three articles.
         */
        public void displayNewsDetails(View view, final int iPosition) {

            try {
                scrolliew = (ScrollView) view.findViewById(R.id.scrollView1);

                final ImageButton ibBroadcast = (ImageButton) view.findViewById(R.id.ib_notification_broadcast);
                final FrameLayout FLAdView = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);

                View v = view.findViewById(R.id.deails_v_seperator);

                // The broadcast button is hidden on every page, so its handler cannot be reached
                // from this layout.
                ibBroadcast.setVisibility(View.GONE);
                ibBroadcast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sendNotification(alArticleCls.get(iPosition));

                    }
                });

                txtvwRelatedNews = (TextView) view.findViewById(R.id.xtxtvwRelated);

                if (bisoptional_lang)
                    txtvwRelatedNews.setText(" -ಸಂಬಂಧಿತ ಸುದ್ದಿ- ");
                else
                    txtvwRelatedNews.setText(" -Related News - ");

                linlatAddView = (LinearLayout) view.findViewById(R.id.adViewDescription);
                Load_BannerAdds(linlatAddView);
                TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
                TextView txtvwDate = (TextView) view.findViewById(R.id.xtxtvwDate);
                final TextView xtxtvwcatname = (TextView) view.findViewById(R.id.xtxtvwcatname);
                final ImageView ximgvwDesciption = (ImageView) view.findViewById(R.id.ximgvwDesciption);

                xtxtvwcatname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the category label closes the screen: for category id 3813 it
                        // returns result 8 with the label text, otherwise result 5, the same as
                        // back.
                        if (iCatId == 3813) {
                            Intent intent = new Intent();
                            intent.putExtra("CATEGORYNAME", xtxtvwcatname.getText().toString());
                            setResult(8, intent);
                            AppConstants.isVisible = false;
                            finish();
                            System.gc();
                        } else {
                            Intent intent = new Intent();
                            setResult(5, intent);
                            AppConstants.isVisible = false;
                            finish();
                            System.gc();
                        }
                    }
                });

                // The title is HTML-decoded twice. For example, "&amp;lt;" becomes "&lt;" and then
                // "<".
                String strTitle = Html.fromHtml(alArticleCls.get(iPosition).getStrTitle()).toString();
                txtvwTitle.setText(Html.fromHtml(strTitle));

                // The category is decoded once here and once more when set on the label, with a "
                // | " prefix added in front.
                String category = Html.fromHtml(alArticleCls.get(iPosition).getStrCategory()).toString();
                xtxtvwcatname.setText(Html.fromHtml(" | " + category));

                try {
                    // When convertDate returns null, sdf.format throws before the null check
                    // below, and the catch leaves txtvwDate as inflated.
                    Date dt = convertDate(alArticleCls.get(iPosition).getStrPubDate());

                    // Formats in the default locale on a 12-hour clock with an AM/PM marker.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy hh:mm a");
                    String strResult = sdf.format(dt);
                    txtvwDate.setText(dt == null ? "" : strResult);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                String strName = alArticleCls.get(iPosition).getStrContent();

                // Removes opening and closing span tags but keeps their inner text, so a span with
                // a class around Hi becomes just Hi.
                strName = strName.replaceAll("</?span[^>]*>", "");

                strName = strName.replaceAll("</?span[^>]*>", "");

                // Inline img tags are removed; the header image and TextImageView provide the
                // images instead.
                strName = strName.replaceAll("</?img[^>]*>", "");

                try {
                    // replace is literal and single-pass, so "<br><br><br>" becomes "<br><br>",
                    // not one break.
                    strName = strName.replace("<br><br>", "<br>");
                    strName = strName.replace("</br>\n<br>", "<br>");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LinearLayout lnlytBody = (LinearLayout) view.findViewById(R.id.xtxtvwDescription);

                lnlytBody.setVisibility(View.VISIBLE);

                TextImageView htmlTextView = null;

                try {
                    // When the article has an image container, its custom images go to
                    // TextImageView; if building it throws, it is rebuilt with no images so the
                    // body still shows.
                    if (alArticleCls.get(iPosition).getImageContainer() != null) {
                        htmlTextView = new TextImageView(DetailscreenAct.this, DetailscreenAct.this, alArticleCls.get(iPosition).getImageContainer()
                                .getAlCustomImages(), "" + strName, "content");
                    } else {
                        htmlTextView = new TextImageView(DetailscreenAct.this, DetailscreenAct.this, null, "" + strName, "content");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    htmlTextView = new TextImageView(DetailscreenAct.this, DetailscreenAct.this, null, "" + strName, "content");

                }

                htmlTextView.setOrientation(LinearLayout.VERTICAL);
                htmlTextView.setTypeface(typfcFont);

                // With the Medium size of 19 this gives a body of 17, titles of 21 and dates and
                // category of 15.
                htmlTextView.setTextSize(iDefaultSize - 2);
                htmlTextView.setTag("MytxtvwTag" + iPosition);
                htmlTextView.setStrTitle(Html.fromHtml(strTitle).toString());
                htmlTextView.setCategory(category);

                String strImgURL = alArticleCls.get(iPosition).getStrImg();
                // The header image uses strImg unless it is null, empty or "#NA#"; otherwise it
                // uses the first custom image of the article's image container. If neither is
                // usable, or loading fails, the image view is hidden.
                if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#") && !strImgURL.equalsIgnoreCase("")) {
                    final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwDesciption, strImgURL.trim());
                    mPicassoHelper.apply(0);
                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Error");
                            ximgvwDesciption.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });

                } else {
                    if (alArticleCls.get(iPosition).getImageContainer() != null) {
                        strImgURL = alArticleCls.get(iPosition).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                    }
                    if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#") && !strImgURL.equalsIgnoreCase("")) {
                        final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwDesciption, strImgURL.trim());
                        mPicassoHelper.apply(0);
                        mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView imageView) {
                                MyLog.e("Picaso Helper", "On Error");
                                ximgvwDesciption.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ImageView imageView) {
                                MyLog.e("Picaso Helper", "On Success");
                            }
                        });

                    } else {
                        ximgvwDesciption.setVisibility(View.GONE);
                    }
                }

                TextView xtxtvwNewsTitle = (TextView) view.findViewById(R.id.xtxtvwNewsTitle);
                TextView xtxtvwNewsDate = (TextView) view.findViewById(R.id.xtxtvwNewsDate);

                View vline = view.findViewById(R.id.xViewNextNews);
                vline.setVisibility(View.GONE);

                txtvwRelatedNews.setVisibility(View.GONE);

                xtxtvwNewsTitle.setTextSize(iDefaultSize + 2);
                xtxtvwNewsDate.setTextSize(iDefaultSize - 4);
                xtxtvwcatname.setTextSize(iDefaultSize - 4);
                txtvwTitle.setTextSize(iDefaultSize + 2);
                txtvwDate.setTextSize(iDefaultSize - 4);
                txtvwTitle.setTypeface(typefaceBold);
                xtxtvwNewsTitle.setTypeface(typfcFont);
                xtxtvwNewsDate.setTypeface(typfcFontDate);

                // Night mode uses a black background with white and light grey text and a cyan
                // category label; day mode uses the daymode background with black text.
                if (isThemeselected) {

                    scrolliew.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));

                    v.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));

                    txtvwRelatedNews.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    txtvwTitle.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    xtxtvwNewsTitle.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    xtxtvwNewsDate.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));

                    txtvwDate.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));

                    xtxtvwcatname.setTextColor(ContextCompat.getColor(context, R.color.colorCyan));

                    htmlTextView.setFontcolor("#C3C3C3");
                    // Each page build also sets the bottom-bar theme icon, so the icon follows
                    // isThemeselected after a rebuild.
                    imgvwtheme.setImageResource(R.drawable.night_mode);
                } else {
                    scrolliew.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.daymode));

                    txtvwRelatedNews.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));

                    v.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    txtvwTitle.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    xtxtvwNewsTitle.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    xtxtvwNewsDate.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    txtvwDate.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    xtxtvwcatname.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

                    htmlTextView.setFontcolor("#000000");
                    imgvwtheme.setImageResource(R.drawable.day_mode);
                }

                if (alArticleCls.get(iPosition).getStrImg() != null) {
                    // createViews receives the body size and the article's image URL, which may be
                    // null.
                    htmlTextView.createViews(iDefaultSize - 2, alArticleCls.get(iPosition).getStrImg());
                } else {
                    htmlTextView.createViews(iDefaultSize - 2, null);
                }

                lnlytBody.addView(htmlTextView);

                final ImageView ximgvwVideoView = (ImageView) view.findViewById(R.id.ximgvwVideoView);
                RelativeLayout rlayVideo = (RelativeLayout) view.findViewById(R.id.RelativeLayoutvideo);

                // When an iframe yields an id, the first custom image is loaded as the video
                // thumbnail, with the launcher icon shown on error.
                String sVideoName = ger_Videourl(alArticleCls.get(iPosition).getStrContent());
                if (sVideoName != null && sVideoName != "") {
                    String strBlogImg = alArticleCls.get(iPosition).getImageContainer().getAlCustomImages().get(0).getStrImageURL();

                    rlayVideo.setVisibility(View.GONE);

                    final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwVideoView, strBlogImg.trim());
                    mPicassoHelper.apply(0);
                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Error");
                            ximgvwVideoView.setImageResource(R.mipmap.ic_launcher);
                        }

                        @Override
                        public void onSuccess(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Success");
                        }
                    });

                } else {
                    rlayVideo.setVisibility(View.GONE);
                }

                rlayVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long clickTime = System.currentTimeMillis();

                        // A second tap within 250 ms counts as a double tap
                        if (clickTime - detectDoubleTap < 250) {
                            if (mUtilities.isOnline()) {
                                ger_Videourl(alArticleCls.get(iGPosition).getStrDescription());
                                startActivity(intent);
                            } else {
                                String msg = (bisoptional_lang == true) ? "ಇಂಟರ್ನೆಟ್ ಸಂಪರ್ಕ ಲಭ್ಯವಿಲ್ಲ " : "Internet connection is not available";
                                mUtilities.showToast(msg);
                            }
                        }
                        // The time is stored after the check, so each tap is compared only with
                        // the one before it: taps at 1000 ms and 1200 ms are 200 ms apart and
                        // count as a double tap.
                        detectDoubleTap = clickTime;
                    }
                });

                // A native ad is requested only into an empty container, so building the same view
                // again does not stack ads.
                if (FLAdView.getChildCount() == 0) {
                    new NativeAdvanceAd(DetailscreenAct.this, null, FLAdView, null).loadAd(FLAdView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // For the last article no related rows are filled; after more articles are appended,
            // notifyDataSetChanged rebuilds this page with them.
            if (iPosition == alArticleCls.size() - 1 || iPosition >= alArticleCls.size())
                return;

            try {

                loadSimilarArticles1(view, iPosition);
                loadSimilarArticles2(view, iPosition);
                loadSimilarArticles3(view, iPosition);

                txtvwRelatedNews.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the index after iPosition, or 0 on the last article; the rows treat 0 as no
         * article because they require an index above 0. With 10 articles, position 8 gives 9 and
         * position 9 gives 0.
         */
        public int getArticlePosition(int iPosition) {
            int ibottmnewsindex = 0;
            if (iPosition < alArticleCls.size() - 1) {
                ibottmnewsindex = iPosition + 1;
            }
            MyLog.e("Pager Next News", "Pager : " + iPosition + " Next News : " + ibottmnewsindex);
            return ibottmnewsindex;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return alArticleCls != null ? alArticleCls.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {

            // Every page is reported as changed, so each notifyDataSetChanged or new adapter
            // destroys and recreates the live pages and picks up new font, theme or list content.
            return POSITION_NONE;

        }

        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater mLayoutInflater = null;
            View itemView = null;
            try {
                mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = mLayoutInflater.inflate(R.layout.xdetails_view, null);
                ((ViewPager) container).addView(itemView, 0);
                itemView.setTag(position);
                displayNewsDetails(itemView, position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        /**
         * Row 1 shows the article right after iPosition. For position 3 the three rows show
         * articles 4, 5 and 6, and with a list of 6 the third row would be hidden. A tap on a row
         * jumps the pager to that article.
         */
        public void loadSimilarArticles1(View view, int iPosition) {

            final int ibottmnewsindex = getArticlePosition(iPosition);

            RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.xRllylayRow);
            CardView xCardView = (CardView) view.findViewById(R.id.xCardView);

            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {
                TextView xtxtvwNewsTitle1 = (TextView) view.findViewById(R.id.xtxtvwNewsTitle1);
                final ImageView ximgvwNewsImage1 = (ImageView) view.findViewById(R.id.ximgvwNewsImage1);
                try {
                    String strNewsTitle = alArticleCls.get(ibottmnewsindex).getStrTitle();
                    xtxtvwNewsTitle1.setText(Html.fromHtml(strNewsTitle));
                    xtxtvwNewsTitle1.setTypeface(typfcFont);
                    // An analytics event is sent each time a related row is built, which includes
                    // every rebuild of the page.
                    setAnalyticsData("Related Article 1 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                String strImgURL = alArticleCls.get(ibottmnewsindex).getStrImg();
                if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#") && !strImgURL.equalsIgnoreCase("")) {

                    final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage1, strImgURL.trim());
                    mPicassoHelper.apply(0);
                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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
                        strImgURL = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0)
                                .getStrImageURL();
                    }
                    if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#") && !strImgURL.equalsIgnoreCase("")) {
                        final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage1, strImgURL.trim());
                        mPicassoHelper.apply(0);
                        mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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

                RelativeLayout mRow1 = (RelativeLayout) view.findViewById(R.id.xRllylayRow);
                mRow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });

                if (isThemeselected) {
                    xtxtvwNewsTitle1.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    // Each row also resets the bottom-bar theme icon, matching what
                    // displayNewsDetails sets.
                    imgvwtheme.setImageResource(R.drawable.night_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                } else {
                    xtxtvwNewsTitle1.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                }

                mRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mRelativeLayout.setVisibility(View.GONE);
            }
        }

        public void loadSimilarArticles2(View view, int iPosition) {
            // Row 2 is two articles ahead. For example with 5 articles and position 2 the rows use
            // 3, 4 and 5, and the third row is hidden because 5 is not below the size.
            final int ibottmnewsindex = getArticlePosition(iPosition) + 1;

            RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.xRllylayRow2);
            CardView xCardView = (CardView) view.findViewById(R.id.xCardView2);

            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {
                TextView xtxtvwNewsTitle2 = (TextView) view.findViewById(R.id.xtxtvwNewsTitle2);
                final ImageView ximgvwNewsImage2 = (ImageView) view.findViewById(R.id.ximgvwNewsImage2);
                try {
                    String strNewsTitle = alArticleCls.get(ibottmnewsindex).getStrTitle();
                    xtxtvwNewsTitle2.setText(Html.fromHtml(strNewsTitle));
                    xtxtvwNewsTitle2.setTypeface(typfcFont);
                    setAnalyticsData("Related Article 2 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                String strImgURL = alArticleCls.get(ibottmnewsindex).getStrImg();
                // Unlike row 1, this check does not reject an empty strImg, so an empty value goes
                // straight to PicassoHelper instead of falling back to the image container.
                if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#")) {

                    final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage2, strImgURL.trim());
                    mPicassoHelper.apply(0);
                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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
                    if (alArticleCls.get(ibottmnewsindex).getImageContainer() != null) {
                        strImgURL = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0)
                                .getStrImageURL();
                    }
                    if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#")) {
                        final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage2, strImgURL.trim());
                        mPicassoHelper.apply(0);
                        mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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

                RelativeLayout mRow2 = (RelativeLayout) view.findViewById(R.id.xRllylayRow2);
                mRow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });

                if (isThemeselected) {
                    xtxtvwNewsTitle2.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    imgvwtheme.setImageResource(R.drawable.night_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                } else {
                    xtxtvwNewsTitle2.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                }

                mRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mRelativeLayout.setVisibility(View.GONE);
            }
        }

        public void loadSimilarArticles3(View view, int iPosition) {
            // Row 3 is three articles ahead of the current page.
            final int ibottmnewsindex = getArticlePosition(iPosition) + 2;

            RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.xRllylayRow3);
            CardView xCardView = (CardView) view.findViewById(R.id.xCardView3);

            if (ibottmnewsindex < alArticleCls.size() && ibottmnewsindex > 0) {
                TextView xtxtvwNewsTitle3 = (TextView) view.findViewById(R.id.xtxtvwNewsTitle3);
                final ImageView ximgvwNewsImage3 = (ImageView) view.findViewById(R.id.ximgvwNewsImage3);
                try {
                    String strNewsTitle = alArticleCls.get(ibottmnewsindex).getStrTitle();
                    xtxtvwNewsTitle3.setText(Html.fromHtml(strNewsTitle));
                    xtxtvwNewsTitle3.setTypeface(typfcFont);
                    setAnalyticsData("Related Article 3 : " + alArticleCls.get(ibottmnewsindex).getStrTitle());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                String strImgURL = alArticleCls.get(ibottmnewsindex).getStrImg();
                if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#")) {

                    final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage3, strImgURL.trim());
                    mPicassoHelper.apply(0);
                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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
                    if (alArticleCls.get(ibottmnewsindex).getImageContainer() != null) {
                        strImgURL = alArticleCls.get(ibottmnewsindex).getImageContainer().getAlCustomImages().get(0)
                                .getStrImageURL();
                    }
                    if (strImgURL != null && !strImgURL.equalsIgnoreCase("#NA#")) {
                        final PicassoHelper mPicassoHelper = new PicassoHelper(DetailscreenAct.this, ximgvwNewsImage3, strImgURL.trim());
                        mPicassoHelper.apply(0);
                        mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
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
                        ximgvwNewsImage3.setImageResource(R.mipmap.ic_launcher);
                    }
                }

                RelativeLayout mRow3 = (RelativeLayout) view.findViewById(R.id.xRllylayRow3);
                mRow3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(ibottmnewsindex, true);
                    }
                });

                if (isThemeselected) {
                    xtxtvwNewsTitle3.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorWhite));
                    imgvwtheme.setImageResource(R.drawable.night_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorCard));
                } else {
                    xtxtvwNewsTitle3.setTextColor(ContextCompat.getColor(DetailscreenAct.this, R.color.colorBlack));
                    imgvwtheme.setImageResource(R.drawable.day_mode);
                    mRelativeLayout.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                    xCardView.setBackgroundColor(ContextCompat.getColor(DetailscreenAct.this, R.color.White));
                }

                mRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                // A hidden third row also hides its divider; rows 1 and 2 do not touch any
                // divider.
                mRelativeLayout.setVisibility(View.GONE);
                View vWDivider3 = view.findViewById(R.id.xvwdivider3);
                vWDivider3.setVisibility(View.GONE);
            }
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

}
