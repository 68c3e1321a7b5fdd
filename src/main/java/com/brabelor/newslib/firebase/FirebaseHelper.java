/*
 * Wraps FirebaseAnalytics in a lazily created process-wide instance. Each log method builds a
 * Bundle keyed by FirebaseParams names and logs it under a FirebaseEvents name. getInstance is
 * synchronized, so concurrent first calls still produce one instance.
 */
package com.brabelor.newslib.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseHelper {

    public static final String TAG = "FirebaseHelper";

    private static FirebaseHelper firebaseHelper;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Context context;

    /**
     * This constructor leaves mFirebaseAnalytics null, which the log methods check for.
     */
    private FirebaseHelper() {
    }

    private FirebaseHelper(Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized FirebaseHelper getInstance(Context context) {

        // Only the first caller's context is kept, and the contexts of later calls are ignored.
        if (firebaseHelper == null) {
            firebaseHelper = new FirebaseHelper(context);
        }

        return firebaseHelper;
    }

    public void logScreenStarted(String screenName, long screenTime) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseParams.SCREEN_NAME, screenName);
        bundle.putLong(FirebaseParams.SCREEN_TIME, screenTime);

        // mFirebaseAnalytics is null only after the no-argument constructor, and in that case the
        // event is dropped silently.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseEvents.SCREEN_STARTED, bundle);
        }
    }

    public void logScreenStopped(String screenName, long screenTime) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseParams.SCREEN_NAME, screenName);
        bundle.putLong(FirebaseParams.SCREEN_TIME, screenTime);

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseEvents.SCREEN_STOPPED, bundle);
        }
    }

    /**
     * All four values go into one UI_EVENT bundle, so reports must split them by parameter rather
     * than by event name.
     */
    public void logUIEvent(String category, String action, String label, long value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseParams.EVENT_CATEGORY, category);
        bundle.putString(FirebaseParams.EVENT_ACTION, action);
        bundle.putString(FirebaseParams.EVENT_LABEL, label);
        bundle.putLong(FirebaseParams.EVENT_VALUE, value);

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseEvents.UI_EVENT, bundle);
        }
    }

}
