/*
 * Holds bundle key names attached to analytics events, and FirebaseHelper uses the screen and
 * event keys. Renaming a value changes the parameter name recorded.
 */
package com.brabelor.newslib.firebase;

public interface FirebaseParams {

    String SCREEN_NAME = "SCREEN_NAME";
    String SCREEN_TIME = "SCREEN_TIME";

    String CATEGORY_ID = "CATEGORY_ID";
    String CATEGORY_NAME = "CATEGORY_NAME";
    String VIDEO_ID = "VIDEO_ID";
    String VIDEO_NAME = "VIDEO_NAME";

    String EVENT_CATEGORY = "EVENT_CATEGORY";
    String EVENT_ACTION = "EVENT_ACTION";
    String EVENT_LABEL = "EVENT_LABEL";
    String EVENT_VALUE = "EVENT_VALUE";

}
