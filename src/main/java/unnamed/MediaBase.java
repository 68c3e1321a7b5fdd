/*
 * Media fields plus two maps from a key to a list of URLs: events is filled by addEvent and params
 * by addParam. The getters return a new empty list for an unknown key, so callers never get null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MediaBase {
    protected long id = 0;
    protected String key;
    protected String title;
    protected String category;
    protected String keywords;
    protected int duration = 0;
    protected String mimeType;
    protected String deliveryType;
    protected String streamType;
    protected String mediaUrl;
    protected String posterUrl;
    protected String description;

    protected HashMap<String, List<String>> events = new HashMap<>();
    protected HashMap<String, List<String>> params = new HashMap<>();
    protected List<Trigger> triggers = new ArrayList<>();
    protected PlayerSettings playerSettings = new PlayerSettings();
    protected AdBreak adBreak;

    /**
     * Appends under the instance lock; the list is created on first use, and putting back an
     * existing list is harmless.
     */
    protected synchronized void addEvent(String eventType, String urlValue) {
        List<String> eventPings;
        eventPings = events.get(eventType);
        if (eventPings == null) {
            eventPings = new ArrayList<>();
        }
        eventPings.add(urlValue);
        events.put(eventType, eventPings);
    }

    /**
     * The empty list for an unknown key is not stored, so adding to it leaves events unchanged.
     */
    protected List<String> getEvents(String eventType) {
        List<String> eventPings = events.get(eventType);
        if (eventPings == null) {
            eventPings = new ArrayList<>();
        }
        return eventPings;
    }

    /**
     * Same append as addEvent but without the lock; duplicate values are kept in insertion order.
     */
    public void addParam(String key, String urlValue) {
        List<String> urls;
        urls = params.get(key);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.add(urlValue);
        params.put(key, urls);
    }

    /**
     * As with getEvents, a list for an unknown key is detached from params.
     */
    protected List<String> getParamList(String key) {
        List<String> urls = params.get(key);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        return urls;
    }
}
