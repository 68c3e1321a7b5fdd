/*
 * Holds app-wide settings in static fields: endpoint URL prefixes that callers complete with query
 * values, string keys, parallel display arrays for the language, font and theme choices, and ad
 * counters and intervals that can be changed at runtime. It also builds a per-device identifier by
 * hashing the Android ID with MD5 and writing the result as uppercase hex.
 */
package com.brabelor.kannadaprabha.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.brabelor.kannadaprabha.helper.VideoItem;

import java.security.MessageDigest;

public class Constant {


    /**
     * A single static slot shared across the whole process, so any code can overwrite it and every
     * reader sees the last value set.
     */
    public static VideoItem videoItem;
    public static final boolean ADMIN_BUILD = false;
    public static final int ApplicationId = 17;
    public static String AppName = "Kannada Prabha";
    public static String CategoryUrl = "http://api.example/windapi/windapiservice.svc/getcategories?applicationid=17";
    /**
     * Ends in "categoryid=", so a caller must append the category ID to make a complete request
     * URL.
     */
    public static String PageCountUrl = "http://api.example/windapi/windapiservice.svc/GetCategoryPageCount?categoryid=";
    public static String ADMIN_LOGIN_ENABLED = "ADMIN_LOGIN_ENABLED";
    public static String App_Playstore_Link = "http://bit.ly/KPAndroid";
    public static String strProductCode = "Kannada Prabha1757";
    /**
     * Like Article5Url, this is a prefix that needs a category ID appended.
     */
    public static String ArticleUrl = "http://cms.example/windapi/windapiservice.svc/getcategorydatapagewise?categoryid=";
    public static String Article5Url = "http://cms.example/windapi/windapiservice.svc/GetCategoryDataPageWiseResponse?categoryid=";
    public static final int MAX_LIST_SIZE = 1200;
    /**
     * Not final, unlike MAX_LIST_SIZE above, so this default can be replaced at runtime.
     */
    public static int iAdsAfterClickCount = 60;
    public static final String APP_LINK_ID = "APP_LINK_ID";
    public static boolean isActivityRunning = false;
    public static final String GoogleAnalyticsId = "UA-XXXXXXXX-X";
    public static final String ADMOB_APP_ID = "ADMOB_APP_ID";
    public static final String ADMOB_APP_ID_ACTIVE = "ADMOB_APP_ID_ACTIVE";
    public static final String ADMOB_BANNER_ID = "ADMOB_BANNER";
    public static final String ADMOB_BANNER_ACTIVE = "ADMOB_BANNER_ACTIVE";
    public static final String ADMOB_INTERSTITIALS_ID = "ADMOB_INTERSTITIALS_ID";
    public static final String ADMOB_INTERSTITIALS_ID_ACTIVE = "ADMOB_INTERSTITIALS_ID_ACTIVE";
    public static final String ADMOB_INTERSTITIALS_TIME = "ADMOB_INTERSTITIALS_TIME";
    public static final String ADMOB_NATIVE_LIST_ID = "ADMOB_NATIVE_LIST_ID";
    public static final String ADMOB_NATIVE_LIST_ID_ACTIVE = "ADMOB_NATIVE_LIST_ID_ACTIVE";
    public static final String ADMOB_NATIVE_DETAILS_FOOTER_ID = "ADMOB_NATIVE_DETAILS_FOOTER_ID";
    public static final String ADMOB_NATIVE_DETAILS_FOOTER_ID_ACTIVE = "ADMOB_NATIVE_DETAILS_FOOTER_ID_ACTIVE";
    public static final String ADMOB_NATIVE_SWIPE_ID = "ADMOB_NATIVE_SWIPE_ID";
    public static final String ADMOB_NATIVE_SWIPE_ID_ACTIVE = "ADMOB_NATIVE_SWIPE_ID_ACTIVE";
    public static final String ADMOB_NATIVE_SWIPE_COUNT = "ADMOB_NATIVE_SWIPE_COUNT";
    public static final String ADMIN_LOGIN_USERNAME = "ADMIN_LOGIN_USERNAME";
    public static final String ADMIN_LOGIN_PASSWORD = "ADMfIN_LOGIN_PASSWORD";
    public static final String ADMIN_LOGIN_USER_ID = "ADMIN_LOGIN_USER_ID";
    public static final String ADMIN_LOGIN_DONE = "ADMIN_LOGIN_DONE";
    public static final String CATEGORY_LIST = "CATEGORY_LIST";
    public static final String POSITION = "position";
    public static final String CATEGORY_NAME = "category";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String MY_CHOICES = "MY_CHOICES";
    public static final String MY_TAG = "MY_TAG";
    public static final String CLIENT_NAME = "CLIENT_NAME";
    public static final String FIRST_TIME = "FIRST_TIME";
    public static final String LANGUAGE_NAME = "LANGUAGE_NAME";
    public static final String Theme_NAME = "Theme";
    public static final String FONT_SIZE = "FontSize";
    public static final String HOME_CATEGORIES_CHANGED = "HOME_CATEGORIES_CHANGED";
    public static final String HOME_TAG_CHANGED = "HOME_TAG_CHANGED";
    public static final String TAG_LIST = "TAG_LIST";
    /**
     * Default category names, compared by exact spelling.
     */
    public static final String[] DefHomeCats = {"Nation", "Politics",
            "World", "Business", "Astrology"};
    public static final String COUNT = "COUNT";
    public static final int FAVOURITES_LIMIT = 50;

    /**
     * Lang_Items and Lang_Items_Kannada share an index, so the same position is the same language
     * in either display form.
     */
    public static final String[] Lang_Items = {"Kannada", "English"};
    public static final String[] Lang_Items_Kannada = {"ಕನ್ನಡ", "English"};
    /**
     * Font_Items and Font_ItemsHindi are index-aligned in the same way: Small, Medium, Large.
     */
    public static final String[] Font_Items = {"Small", "Medium", "Large"};
    public static final String[] Font_ItemsHindi = {"ಸಣ್ಣ", "ಮಧ್ಯಮ", "ದೊಡ್ಡದು"};
    /**
     * Theme_Items, Theme_Selected and Theme_Items_Kannada are index-aligned, so index 0 is Day,
     * WHITE and its Kannada label.
     */
    public static final String[] Theme_Items = {"Day", "Night"};
    public static final String[] Theme_Selected = {"WHITE", "BLACK"};
    public static final String[] Theme_Items_Kannada = {"ದಿನ", "ರಾತ್ರಿ"};
    public static int SWIPE_COUNT = 7;
    public static int INTERSTITIALS_TIME_DURA = 60;
    public static String TypefaceName_kannad = "Sampige.ttf";
    public static String TypefaceName_normal = "HelveticaNeueLTCom-Cn.ttf";
    public static String TOKEN_REGISTRATION_TIME = "TOKEN_REGISTRATION_TIME";
    public static String TIME = "TIME";

    /**
     * Reads the field on every call, so a reassigned CategoryUrl is returned from then on.
     */
    public static String GetUrl() {
        return CategoryUrl;
    }

    public static String SAVED_TAGS = "SAVED_TAGS";
    public static final String[] DefTagList = {"KannadaPrabha_All"};
    public static int NATIVE_LIST_AD_INTERVAL = 7;
    public static final int NOTIFICATION_COUNT = 3;

    @SuppressLint("DefaultLocale")
    public static String getDeviceIdForAdMob(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return md5(android_id).toUpperCase();
    }

    /**
     * Returns the 16-byte MD5 digest of the string's default-charset bytes as 32 lowercase hex
     * characters. Any exception, including a NullPointerException when s is null, gives an empty
     * string instead.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask stops sign extension, so the byte -1 becomes 255 and prints as "ff"
                // rather than "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so 0x0A becomes "0a" and every byte takes exactly two
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (Exception e) {
        }
        return "";

    }

}
