/*
 * A multimap from tracking event name to URLs: addEvent appends in call order and keeps
 * duplicates, and getUrls reads the list back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The TrackingEvents of a Linear: URLs by event name.
 */
class AdTracking {

    private final HashMap<String, List<String>> urls = new HashMap<String, List<String>>();

    void addEvent(String event, String url) {
        // The list for an event is created on its first URL, so every stored list has at least one
        // entry.
        List<String> list = urls.get(event);
        if (list == null) {
            list = new ArrayList<String>();
            urls.put(event, list);
        }
        list.add(url);
    }

    /**
     * An event with no URL gives an empty list.
     */
    List<String> getUrls(String event) {
        List<String> list = urls.get(event);
        // A fresh empty list on each miss, so adding to it does not register the event; for a
        // known event the stored list itself is returned.
        return list != null ? list : new ArrayList<String>();
    }
}
