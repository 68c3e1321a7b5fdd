/*
 * Runs the launch screen: it decides whether to stay open, may show a privacy policy dialog, asks
 * for storage permission, registers a push token with a remote service and downloads a JSON config
 * of version and ad settings before opening HomeActivity. Control passes from onCreate to
 * checkIfPolicy, then (directly or via onAcceptClicked) to checkApiVersion, then through the
 * permission result to processToken, which queues registerToken and then calls startParsing.
 * GetAdsDataAsync ends in setAdsData and checkAppVersion, which either shows a blocking update
 * dialog or launches HomeActivity. Notification extras read in onCreate are held in fields and
 * forwarded to the home screen, and setUpViews must run before any step that touches mUtilities or
 * mContext.
 */
package com.brabelor.kannadaprabha.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.helper.AdCls;
import com.brabelor.kannadaprabha.helper.VersionAdsContainer;
import com.brabelor.kannadaprabha.privacypolicy.OnAcceptClick;
import com.brabelor.kannadaprabha.privacypolicy.PrivacyPolicyDialog;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.Utils;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SplashActivity extends AppCompatActivity implements OnAcceptClick {
    /**
     * Static reference to the latest instance that got past the task-root check in onCreate; it is
     * assigned only there.
     */
    public static SplashActivity activity;
    private static String PACKAGE_NAME;
    private Context mContext;
    private Utilities mUtilities;
    /**
     * Filled from resources in setUpViews; GetAdsDataAsync reads the same resource itself in
     * onPreExecute.
     */
    private String strVersionUrl = "";
    /**
     * Push tags read in registerToken from preferences, falling back to the resource default, and
     * appended to the registration URL.
     */
    private String strAllTags = "";
    /**
     * Notification extras from the launching intent; they stay empty strings when the intent has
     * no extras, become null when a key is missing from the bundle, and are forwarded as-is to
     * HomeActivity.
     */
    private String strNotificationmsg = "", strPayload = "", strSharingType = "",NotificationId="";
    /**
     * Shared with GetAdsDataAsync, which shows it before the download and dismisses it when the
     * download ends.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created only when the policy dialog is actually shown, so onAcceptClicked depends on that
     * path having run first.
     */
    PrivacyPolicyDialog privacyPolicyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // When the splash is opened on top of an existing task, it closes so a second copy of the
        // app does not start, unless it brings a notification to show.
        if (!isTaskRoot() && getIntent().getStringExtra("NotificationMessage") == null) {
            finish();
        } else {
            Bundle extra = getIntent().getExtras();

            activity = this;

            if (extra != null) {
                strNotificationmsg = extra.getString("NotificationMessage");
                strPayload = extra.getString("NOTIFICATION_PAYLOAD");
                strSharingType = extra.getString("SharingType");
                NotificationId=extra.getString("NotificationId");
            }

            // A launch whose notification message is present but an empty string also closes when
            // it sits on top of an existing task; a null message on a non-root task already closed
            // at the earlier check.
            if (strNotificationmsg != null && strNotificationmsg.equals("") && !isTaskRoot()) {
                finish();
            } else {
                // Order matters: setUpViews creates mUtilities and mContext, which checkIfPolicy
                // and every later step use, and setAppConstats loads the resource privacy URL that
                // checkIfPolicy tests.
                checkTimingForPushNotification();
                setUpViews();
                setAppConstats();
                checkIfPolicy();
            }
        }
    }

    /**
     * Hands the stored notification extras to HomeActivity and finishes so the splash is not left
     * in the back stack; it is called only from checkAppVersion when no forced update is needed.
     */
    private void LaunchHomeScreen() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        intent.putExtra("category", "");
        intent.putExtra("NotificationMessage", strNotificationmsg);
        intent.putExtra("NOTIFICATION_PAYLOAD", strPayload);
        intent.putExtra("SharingType", strSharingType);
        intent.putExtra("NotificationId",NotificationId);
        startActivity(intent);
        finish();
    }

    /**
     * On API 23 and above the storage permission is asked at run time with request code 101, which
     * onRequestPermissionsResult matches; when it is already granted, or on older versions, the
     * flow goes straight to processToken.
     */
    private void checkApiVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                processToken();
            }
        } else {
            processToken();
        }
    }

    /**
     * Shows the policy dialog only when online, not yet accepted (PRIVACY_POLICY false) and a
     * non-empty URL is set; every other case goes straight to checkApiVersion. The dialog appears
     * 1500 ms later over the splash layout, and after it the flow resumes only through
     * onAcceptClicked.
     */
    private void checkIfPolicy() {
        if (mUtilities.isOnline()) {
            if (!mUtilities.getFromPreferences("PRIVACY_POLICY", false)) {
                if (!PrivacyPolicyDialog.PRIVACY_URL.equalsIgnoreCase("")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            privacyPolicyDialog = new PrivacyPolicyDialog(SplashActivity.this, SplashActivity.this, SplashActivity.this);
                            privacyPolicyDialog.showPrivacyPolicyDialog(PrivacyPolicyDialog.PRIVACY_URL);
                        }
                    }, 1500);
                } else {
                    checkApiVersion();
                }
            } else {
                checkApiVersion();
            }
        } else {
            checkApiVersion();
        }
    }

    /**
     * Compares now with the stored Constant.TIME value; 86400000 ms is 24 hours. On first run the
     * saved time defaults to 0, so the difference is the whole epoch time and COUNT is reset to 0
     * with the current time stored. Ten hours after the stored time, nothing changes.
     */
    private void checkTimingForPushNotification() {
        Utils utils = new Utils(this);
        long dCurrentTime = System.currentTimeMillis();
        long dSavedTime = utils.getLongFromPreferences(Constant.TIME, 0);
        long dSinceOld = dCurrentTime - dSavedTime;
        // reset the counter once a day
        if (dSinceOld > 86400000)
        {
            utils.saveInPreferences("COUNT", 0);
            utils.saveLongInPreferences(Constant.TIME, dCurrentTime);
        }
    }

    /**
     * Opens the store listing for this package: the market URI is pinned to the Play Store
     * component when that app can handle it, otherwise the same listing opens through the web URL.
     * It is static so the update dialog can pass any Context.
     */
    public static void openAppRating(Context context) {
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;
        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                // open in a new task, reparenting it if needed
                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(webIntent);
        }
    }

    /**
     * Token registration runs only when online and any exception is swallowed, so startParsing is
     * reached in every case. The Volley request is only queued, so the config download starts
     * without waiting for the registration reply.
     */
    private void processToken() {
        if (mUtilities.isOnline()) {
            try {
                registerToken(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startParsing();
    }

    /**
     * Loads the default privacy URL into the static field; setAdsData may later replace it with
     * the server value.
     */
    private void setAppConstats() {
        PrivacyPolicyDialog.PRIVACY_URL = getResources().getString(R.string.privacy_url);
    }

    private void setUpViews() {
        mContext = this;
        mUtilities = new Utilities(this);
        strVersionUrl = mContext.getString(R.string.str_version_url);
    }

    /**
     * Forces an update only when the config has nonzero current and threshold values and the
     * threshold exceeds the installed versionCode. For example, threshold 45 with installed 40
     * shows the dialog and never opens home, while installed 45 opens home. A null config (offline
     * or failed download) opens home. If the package lookup fails, versionCode stays 0, so any
     * nonzero threshold forces the update.
     */
    void checkAppVersion(VersionAdsContainer objVersion) {
        boolean isMainScreenToBeLaunched = true;
        if (objVersion != null) {
            //Getting local version
            if (objVersion.getAndroidVersionCls().getiCurrent() != 0
                    && objVersion.getAndroidVersionCls().getiThreshold() != 0) {
                int versionCode = 0;
                try {
                    versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Force an update if the local version is below the threshold
                if (objVersion.getAndroidVersionCls().getiThreshold() > versionCode) {
                    isMainScreenToBeLaunched = false;
                    showForceUpdatePopup(objVersion.getAndroidVersionCls().getStrCurrentName());
                    AnalyticsHelper.getInstance(SplashActivity.this).TrackEvent("Splash Activity","Force Update Dialog Opened","Force Update Dialog Opened",null);
                }
            }
        }
        if (isMainScreenToBeLaunched) {
            LaunchHomeScreen();
        }
    }

    /**
     * Lines are concatenated without separators because readLine strips terminators, so "{\"a\":"
     * and "1}" become {"a":1}. An IOException part-way returns the text read so far, and closing
     * the reader in finally also closes the stream.
     */
    public String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /*
     * Get value from preference
     */
    public long getFromPreferences(String key, long defaultValue) {
        // Reads the default shared preferences, the same store saveInPreferences writes, so the
        // TOKEN_REGISTRATION_TIME saved after registration can be read back here.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Callback from PrivacyPolicyDialog; it records acceptance so checkIfPolicy skips the dialog
     * on later launches, then continues startup at the permission step.
     */
    @Override
    public void onAcceptClicked() {

        privacyPolicyDialog.hidePrivayPolicyDialog();
        mUtilities.saveInPreferences("PRIVACY_POLICY", true);
        AnalyticsHelper.getInstance(SplashActivity.this).TrackEvent("Privacy Policy","Privacy Policy Permissions Accept","Privacy Policy Accept",null);
        checkApiVersion();
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped so a GCMRegistrar failure cannot keep super.onDestroy from running.
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            GCMRegistrar.onDestroy(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                boolean isGranted = false;
                // grantResults is empty when the request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
                if (isGranted) {
                    processToken();

                } else {
                    // A denial ends the activity here, so neither token registration nor the
                    // config download runs and home is not opened.
                    mUtilities.showToast("Permission Denied. Please try again later.");
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start here is paired with the stop in onStop under the same screen name.
        AnalyticsHelper.getInstance(this).onStart("UA-00000000-0","Splash Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Splash Activity",0);
    }

    @Override
    protected void onStop() {
        AnalyticsHelper.getInstance(this).onStop("Splash Activity");
        FirebaseHelper.getInstance(this).logScreenStarted("Splash Activity",0);
        super.onStop();
    }

    /**
     * Sending the regstration ID to the server and registering the token there
     *
     * @param cTimeStamp time saved once the token is registered
     */
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    public void registerToken(final Long cTimeStamp) {
        // Saved tags take precedence over the resource default.
        strAllTags = mUtilities.getFromPreferences(Constant.SAVED_TAGS, getResources().getString(R.string.wine_tags_all));
        String strToken = "";
        RequestQueue requestQueue = Volley.newRequestQueue(SplashActivity.this);
        //check if device has all requried stuffs
        GCMRegistrar.checkDevice(mContext);
        //chck for manifest
        GCMRegistrar.checkManifest(mContext);
        //get regids
        strToken = GCMRegistrar.getRegistrationId(SplashActivity.this);
        Log.d("strtoken", strToken);
        //if registration id is blank then rester for new token ID
        if (strToken.equals("")) {
            try {
                GCMRegistrar.register(mContext, "000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The id is read again after the register attempt; only a non-empty id leads to the
            // server call below.
            strToken = GCMRegistrar.getRegistrationId(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strToken != null && !strToken.equalsIgnoreCase("")) {
            Log.d("strtoken", strToken);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;


            // The pattern ends in ".SSS" plus a five-character zone such as "+0530"; cutting the
            // last 8 characters drops both, and "000Z" is appended, so a time of 12:34:56.789+0530
            // becomes 12:34:56.000Z.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String currentDateandTime = sdf.format(new Date());

            currentDateandTime = currentDateandTime.substring(0, currentDateandTime.length() - 8);
            currentDateandTime = currentDateandTime + "000Z";

            boolean IsDevelopement = false;
            String Model = Build.MODEL;
            String Manufacturer = Build.MANUFACTURER;
            String AppVersionCode = "";
            String strOsVersion = android.os.Build.VERSION.RELEASE;
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppVersionCode = pInfo.versionName;
            int CodeVersionr = pInfo.versionCode;

            String StrAppVersio = String.valueOf(CodeVersionr);

            // Values are joined into the query string as plain text; the only escaping is the
            // space replacement below.
            String strRegisterUrl = "https://push-service.example:82/api/Notifications/SetTokenUserData?Platform=Android&ProductCode=" + getString(R.string.application_product_code) + "&tokenCode=" + strToken + "&bIsDevelopment=" + IsDevelopement + "&DeviseDetails=" + strOsVersion + "&DeviceId=" + "" + "&OSVersion=" + strOsVersion + "&UserName=" + null + "&email=" + "" + "&city=" + null + "&LastUsedwithin=" + currentDateandTime + "&Model=" + Model + "&AppVersionCode=" + AppVersionCode + "&Manufacturer=" + Manufacturer + "&Brand=" + Manufacturer + "&AppVersion=" + StrAppVersio + "&ScreenWidth=" + width + "&ScreenHeight=" + height + "&Tags=" + strAllTags;
            String encodedUrl = strRegisterUrl;
            if (strRegisterUrl != null && strRegisterUrl.length() > 0) {
                // Only spaces are escaped, so a model name with a space is sent with %20 in its
                // place; other reserved characters go unchanged.
                encodedUrl = strRegisterUrl.replace(" ", "%20");
            }

            // Copied to a final local because the anonymous listener can capture only final or
            // effectively final variables.
            final String finalStrToken = strToken;
            StringRequest sr = new StringRequest(Request.Method.GET, encodedUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.print("Success");
                            if (!finalStrToken.equals("")) {
                                // The time passed in by processToken is stored only after a
                                // successful response; a failure just prints and leaves the
                                // previous value.
                                saveInPreferences(Constant.TOKEN_REGISTRATION_TIME, cTimeStamp);
                                AnalyticsHelper.getInstance(SplashActivity.this).TrackEvent("Splash Activity","Token Registration Successfully","Token Registration Successfully ",null);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.print("Failed");
                        }
                    });
            requestQueue.add(sr);
        }
    }

    /*
     * Save Ids in preferences
     */
    public void saveInPreferences(String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Downloads the version and ad config. onPreExecute runs on the UI thread to show the progress
     * dialog and read the URL, doInBackground fetches and parses on a worker thread, and
     * onPostExecute returns to the UI thread to apply the ads and choose between the update dialog
     * and home. objVersion stays null when offline or on any error, which leads straight to the
     * home screen.
     */
    public class GetAdsDataAsync extends AsyncTask<String, Void, Void> {
        VersionAdsContainer objVersion;
        String strAdsUrl = null;

        @Override
        protected Void doInBackground(String... params) {
            GsonBuilder builder = new GsonBuilder();
            // Date fields in the JSON are parsed as month/day/two-digit year followed by
            // hour:minute and AM/PM.
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            Exception exceptionToBeThrown = new Exception("parseArticles Exception");
            if (mUtilities.isOnline()) {
                try {
                    URL url = new URL(strAdsUrl);
                    URLConnection uc = url.openConnection();
                    System.setProperty("http.keepAlive", "false");
                    uc.connect();
                    InputStream inputStream = uc.getInputStream();
                    String completeTxt = "";
                    completeTxt = convertStreamToString(inputStream);
                    // Gson maps the JSON onto VersionAdsContainer; malformed JSON throws and is
                    // caught below, leaving objVersion null.
                    objVersion = gson.fromJson(completeTxt, VersionAdsContainer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Ad settings are stored before the version check, so they are in preferences and
            // Constant before HomeActivity starts.
            setAdsData(objVersion);
            checkAppVersion(objVersion);
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(SplashActivity.this, "", "Please wait...", true);
            // Cancelling with back only hides the dialog; the task keeps running and still ends in
            // onPostExecute.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // ProgressDialog.show has already displayed it; this extra show is skipped while the
            // activity is finishing.
            if (!isFinishing()) {
                mProgressDialog.show();
            }
            strAdsUrl = getString(R.string.str_version_url);
        }

    }

    /**
     * Each ad block is written only when present and active; inactive or missing blocks leave
     * previously stored preference values untouched, since nothing is cleared here.
     */
    public void setAdsData(VersionAdsContainer objVersionAdsContainer) {
        if (objVersionAdsContainer != null) {
            AdCls cls = objVersionAdsContainer.getAdMobNativeSwipeDetails();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_NATIVE_SWIPE_ID_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_NATIVE_SWIPE_ID", cls.getId());
                    mUtilities.saveInPreferences("ADMOB_NATIVE_SWIPE_COUNT", cls.getiSwipeCount());
                    Constant.SWIPE_COUNT = cls.getiSwipeCount();
                    // A swipe count of 0 is still saved as 0 in preferences, but
                    // Constant.SWIPE_COUNT falls back to 7; the list interval below uses the same
                    // fallback.
                    if (Constant.SWIPE_COUNT == 0) {
                        Constant.SWIPE_COUNT = 7;
                    }
                }
            }
            cls = objVersionAdsContainer.getAdMobNativeList();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_NATIVE_LIST_ID_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_NATIVE_LIST_ID", cls.getId());
                    Constant.NATIVE_LIST_AD_INTERVAL = cls.getiInterstitialsInterval();
                    if (Constant.NATIVE_LIST_AD_INTERVAL == 0) {
                        Constant.NATIVE_LIST_AD_INTERVAL = 7;
                    }
                }
            }
            cls = objVersionAdsContainer.getAdMobNativeBottomDetails();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_NATIVE_DETAILS_FOOTER_ID_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_NATIVE_DETAILS_FOOTER_ID", cls.getId());
                }
            }

            cls = objVersionAdsContainer.getAdMobInterstitials();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_ID_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_ID", cls.getId());
                    // The interstitial interval has no fallback, so 0 is kept as it is.
                    mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_TIME", cls.getiInterstitialsInterval());
                    Constant.INTERSTITIALS_TIME_DURA = cls.getiInterstitialsInterval();

                }
            }

            cls = objVersionAdsContainer.getAdMobBanner();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_BANNER_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_BANNER", cls.getId());
                }
            }

            cls = objVersionAdsContainer.getAdmobApp();
            if (cls != null) {
                if (cls.getIsActive()) {
                    mUtilities.saveInPreferences("ADMOB_APP_ID_ACTIVE", true);
                    mUtilities.saveInPreferences("ADMOB_APP_ID", cls.getId());
                }
            }
            // A server URL replaces the resource one; checkIfPolicy has already run for this
            // launch, so the new value applies only to later reads of the static field.
            if (objVersionAdsContainer.getStrPrivacyUrl() != null) {
                PrivacyPolicyDialog.PRIVACY_URL = objVersionAdsContainer.getStrPrivacyUrl();
            }
        }
    }

    /**
     * @param strNewVersion name of the version to update to
     */
    public void showForceUpdatePopup(String strNewVersion) {
        // Blocking update dialog: it cannot be cancelled, its only button opens the store listing
        // and closes the splash, and home is never launched from here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Setting Dialog Title
        builder.setTitle(getString(R.string.app_update_title));

        // Setting Dialog Message
        builder.setMessage(getString(R.string.app_update_message, strNewVersion));

        // The dialog cannot be cancelled
        builder.setCancelable(false);

        // Setting ok Button
        builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Opening the app page in Play Store
                openAppRating(SplashActivity.this);
                finish();
            }
        });


        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The listener returns true for every key, consuming all of them, so back closes
                // the activity instead of just the dialog and other keys do nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            }
        });

        builder.show();
    }

    /**
     * Creates a new task on each call because an AsyncTask instance can be executed only once; it
     * is called from processToken.
     */
    public void startParsing() {
        GetAdsDataAsync objAsync = new GetAdsDataAsync();
        objAsync.execute();
    }
}
