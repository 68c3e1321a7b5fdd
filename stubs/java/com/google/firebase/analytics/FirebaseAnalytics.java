// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): keeps the
// logged events instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Every event logged: its name and a copy of its parameters; for checks. */
    public final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // A null params is not supported here, while Firebase accepts null for an event without
        // parameters.
        events.add(new Pair<String, Bundle>(name, new Bundle(params)));
    }
}
