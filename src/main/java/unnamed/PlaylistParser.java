/*
 * Builds a Playlist from the playlist response JSON. parse creates a fresh Playlist and fills it
 * in a fixed order: media fields, beacon params, player settings, then plugins. Among the plugins,
 * the tracker supplies event URLs, the ad plugin supplies preroll and postroll triggers, and cue
 * points carry a Base64-encoded JSON ad break. Every lookup uses opt accessors, so absent keys
 * give defaults instead of exceptions. The helpers all write into the shared playlist field and
 * depend on parse having created it.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistParser {
    private final JSONObject json;
    private Playlist playlist;
    private String tag = this.getClass().getSimpleName();

    public PlaylistParser(JSONObject json) {
        this.json = json;
    }

    /**
     * Only a source whose format is "url" (any case) is kept, after URL-decoding as UTF-8;
     * otherwise url stays null and the trigger is dropped. optString never returns null, so the
     * url and format null checks always pass.
     */
    private Trigger parseTrigger(String triggerType, JSONObject jsonObj) {
        if (triggerType == null || jsonObj == null) {
            return null;
        }
        Trigger trigger = new Trigger();
        trigger.type = triggerType;
        String format = jsonObj.optString("format");
        String url = jsonObj.optString("source");

        if(url != null && format != null && "url".equalsIgnoreCase(format)) {
            try {
                trigger.url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException uee) {
                VtnLog.logErrorTagged(this.tag, uee.getLocalizedMessage());
            }
        }
        if (trigger.url == null || trigger.type == null) {
            trigger = null;
        }
        return trigger;
    }

    /**
     * Missing string keys become empty strings rather than null, and id and duration default to 0;
     * the URL keys are spelled mediaURL and posterURL.
     */
    private void parseMedia(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        playlist.id = jsonObj.optLong("id", 0);
        playlist.key = jsonObj.optString("key");
        playlist.title = jsonObj.optString("title");
        playlist.category = jsonObj.optString("category");
        playlist.keywords = jsonObj.optString("keywords");
        playlist.duration = jsonObj.optInt("duration", 0);
        playlist.mimeType = jsonObj.optString("mimeType");
        playlist.deliveryType = jsonObj.optString("deliveryType");
        playlist.streamType = jsonObj.optString("streamType");
        playlist.mediaUrl = jsonObj.optString("mediaURL");
        playlist.posterUrl = jsonObj.optString("posterURL");
        playlist.description = jsonObj.optString("description");
    }

    private void parseBeacons(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        // The array entries under each key are appended as params under that key; keys whose value
        // is not an array are skipped.
        Iterator<String> pingIds = jsonObj.keys();
        while(pingIds.hasNext()) {
            JSONArray jsonArray;
            String pingId = pingIds.next();
            if(null != (jsonArray = jsonObj.optJSONArray(pingId))) {
                for(int index = 0; index < jsonArray.length(); index++) {
                    String url = jsonArray.optString(index);
                    playlist.addParam(pingId, url);
                }
            }
        }
    }

    /**
     * With no settings object this returns the playlist's default settings. Absent keys default
     * to redirects 4, timeOut 10 and volume 10.
     */
    private PlayerSettings parsePlayerSettings(JSONObject jsonObj) {
        if(jsonObj == null) {
            return playlist.playerSettings;
        }
        PlayerSettings playerSettings = new PlayerSettings();
        playerSettings.width = jsonObj.optInt("width", 0);
        playerSettings.height = jsonObj.optInt("height", 0);
        // autoPlay and playContent default to false here, unlike the true defaults used when no
        // settings object is present; brandSafe is never read.
        playerSettings.autoPlay = jsonObj.optBoolean("autoPlay", false);
        playerSettings.maxWrapperRedirects = jsonObj.optInt("maxWrapperRedirects", 4);
        playerSettings.timeOut = jsonObj.optInt("timeOut", 10);
        playerSettings.replayAds = jsonObj.optBoolean("replayAds", false);
        playerSettings.muted = jsonObj.optBoolean("muted", false);
        playerSettings.volume = jsonObj.optInt("volume", 10);
        playerSettings.playContent = jsonObj.optBoolean("playContent", false);
        JSONArray jsonArray = jsonObj.optJSONArray("userTrackingURL");
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                String url = jsonArray.optString(index);
                // Each settings object has its own list, so URLs from different responses never
                // mix.
                playerSettings.userTrackingUrls.add(url);
            }
        }
        return playerSettings;
    }

    /**
     * Each of the three plugin objects is optional and parsed independently.
     */
    private void parsePlugins(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        JSONObject pluginObj;
        if(null != (pluginObj = jsonObj.optJSONObject("tracker"))) {
            parseTracker(pluginObj);
        }
        if(null != (pluginObj = jsonObj.optJSONObject("adPlugin"))) {
            parseAdPlugin(pluginObj);
        }
        if(null != (pluginObj = jsonObj.optJSONObject("cuePoints"))) {
            parseCuePoints(pluginObj);
        }
    }

    /**
     * Only the first metadata entry is read, along the path metadata[0].params.events.
     */
    private void parseTracker(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        JSONArray jsonArray = jsonObj.optJSONArray("metadata");
        JSONObject trackerInfo = null;
        JSONObject trackerObj;
        if(jsonArray != null && jsonArray.length() > 0 &&
                null != (trackerObj = jsonArray.optJSONObject(0)) &&
                null != (trackerInfo = trackerObj.optJSONObject("params"))) {
            parseEvents(trackerInfo.optJSONObject("events"));
        }
    }

    /**
     * URLs are appended under each event name in array order; this map is what TrackingEventsBase
     * later reads by exact, case-sensitive name.
     */
    private void parseEvents(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        Iterator<String> eventNames = jsonObj.keys();
        while(eventNames.hasNext()) {
            JSONArray jsonArray;
            String eventName = eventNames.next();
            if(null != (jsonArray = jsonObj.optJSONArray(eventName))) {

                for(int index = 0; index < jsonArray.length(); index++) {
                    String url = jsonArray.optString(index);
                    playlist.addEvent(eventName, url);
                }
            }
        }
    }

    /**
     * Triggers are read from metadata[0].params.ads.
     */
    private void parseAdPlugin(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        JSONArray jsonArray = jsonObj.optJSONArray("metadata");
        JSONObject adsInfo;
        JSONObject adsObj;
        if(jsonArray != null && jsonArray.length() > 0 &&
                (null != (adsObj = jsonArray.optJSONObject(0))) &&
                (null != (adsInfo = adsObj.optJSONObject("params")) )) {
            parseAds(adsInfo.optJSONObject("ads"));
        }
    }

    private void parseAds(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        // Each parse adds at most one trigger of each type, preroll before postroll.
        String[] types = {"preroll", "postroll"};
        for(String triggerType: types) {

            Trigger trigger = parseTrigger(triggerType, jsonObj.optJSONObject(triggerType));
            if(trigger != null) {
                playlist.triggers.add(trigger);
            }
        }
    }

    /**
     * The ad break comes from metadata[0].params.settings, decoded from Base64, then as UTF-8
     * text, then as JSON. A failure at any step is logged and leaves the playlist without an ad
     * break.
     */
    private void parseCuePoints(JSONObject jsonObj) {
        if(jsonObj == null) {
            return;
        }
        JSONArray jsonArray = jsonObj.optJSONArray("metadata");
        JSONObject cuePointsInfo;
        JSONObject cuePointsObj;
        String encodedStr;
        if(jsonArray != null && jsonArray.length() > 0 &&
                (null != (cuePointsObj = jsonArray.optJSONObject(0))) &&
                (null != (cuePointsInfo = cuePointsObj.optJSONObject("params")) &&
                        (null != (encodedStr = cuePointsInfo.optString("settings"))))) {
            byte[] data = null;
            try {
                data = Base64.decode(encodedStr, Base64.DEFAULT);
            } catch (IllegalArgumentException iae) {
                VtnLog.logErrorTagged(tag, iae.getLocalizedMessage());
            }
            if (data != null) {
                try {
                    String cuePointsJson = new String(data, "UTF-8");
                    JSONObject adBreakObj = new JSONObject(cuePointsJson);
                    parseAdBreak(adBreakObj);
                } catch (UnsupportedEncodingException uee) {
                    VtnLog.logErrorTagged(tag, uee.getLocalizedMessage());
                } catch (JSONException jme) {
                    VtnLog.logErrorTagged(tag, jme.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Absent keys default to 300 for the maximum duration, 0 for the other numbers, an empty
     * string for text, and null for streamStatus. The result replaces any earlier ad break.
     */
    private void parseAdBreak(JSONObject jsonObj) {
        if(jsonObj == null) { return; }

        AdBreak adBreak = new AdBreak();
        adBreak.notificationUri = jsonObj.optString("adBreakNotificationURI");
        adBreak.request = jsonObj.optString("adBreakRequest");
        adBreak.maxDuration = jsonObj.optInt("maxAdBreakDuration", 300);
        adBreak.maxContinuousError = jsonObj.optInt("maxContinuousAdError");
        adBreak.videoId = jsonObj.optInt("videoID");
        adBreak.streamStatus = jsonObj.optJSONObject("streamStatus");
        playlist.adBreak = adBreak;
    }

    /**
     * A null response gives null. Media is parsed before plugins, and settings replace the default
     * object only when present.
     */
    public Playlist parse() {
        if (json == null) {
            return null;
        }

        // A new Playlist on each call means repeated parses never share state.
        playlist = new Playlist();
        parseMedia(json.optJSONObject("media"));
        parseBeacons(json.optJSONObject("beacons"));
        // Assigned after media and beacons so that a missing settings object keeps the Playlist's
        // own default settings.
        playlist.playerSettings = parsePlayerSettings(json.optJSONObject("player_settings"));
        parsePlugins(json.optJSONObject("plugins"));

        return playlist;
    }
}
