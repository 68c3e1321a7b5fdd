/*
 * Holds event-name constants passed to FirebaseAnalytics.logEvent, and each string is the name
 * recorded. FirebaseHelper uses SCREEN_STARTED, SCREEN_STOPPED and UI_EVENT.
 */
package com.brabelor.newslib.firebase;

public interface FirebaseEvents {
    String SCREEN_STARTED = "SCREEN_STARTED";
    String SCREEN_STOPPED = "SCREEN_STOPPED";

    /**
     * This is one shared event name, and the specific category, action and label travel in its
     * bundle.
     */
    String UI_EVENT = "UI_EVENT";

    String BUTTON_CLICKED = "BUTTON_CLICKED";
    String CATEGORY_CLICKED = "CATEGORY_CLICKED";
    String VIDEO_CLICKED = "VIDEO_CLICKED";
    String MENU_OPTION_CLICKED = "MENU_OPTION_CLICKED";

    String VIDEO_PLAYED = "VIDEO_PLAYED";
    String VIDEO_DOWNLOAD_COMPLETED = "VIDEO_DOWNLOAD_COMPLETED";

    String BANNER_AD_LOADED = "BANNER_AD_LOADED";
    String INTERSTITIAL_AD_LOADED = "INTERSTITIAL_AD_LOADED";
    String NATIVE_AD_LOADED = "NATIVE_AD_LOADED";
}
