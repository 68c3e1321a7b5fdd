// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker): keeps the hits
// it is sent instead of sending them anywhere.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Every hit sent, with the fields given by set() merged in; for checks. */
    public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
    private final Map<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        sent.add(hit);
    }
}
