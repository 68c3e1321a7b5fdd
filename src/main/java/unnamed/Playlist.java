/*
 * Parsed playlist with preroll and postroll triggers found lazily, tracking events built lazily,
 * and an optional ad break. PlaylistParser writes the inherited fields directly, and CastPlayer
 * reads the triggers to decide which stages to play.
 */
package unnamed;

import java.util.List;

public class Playlist extends MediaBase {
    private PlaylistTrackingEvents trackingEvents;
    private Trigger prerollTrigger;
    private Trigger postrollTrigger;

    /**
     * Each flag makes its trigger scan happen once, so triggers added after the first lookup are
     * not seen.
     */
    private boolean prerollChecked = false;
    private boolean postrollChecked = false;

    public long getId() {
        return this.id;
    }

    public List<String> getParams(String key) {
        return getParamList(key);
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCategory() {
        return this.category;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public String getStreamType() {
        return this.streamType;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getPosterUrl() {
        return this.posterUrl;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Built on the first call; event types missing at that moment keep detached empty lists that
     * later addEvent calls do not reach.
     */
    public PlaylistTrackingEvents getTrackingEvents() {
        if (trackingEvents == null) {
            trackingEvents = new PlaylistTrackingEvents(this);
        }
        return trackingEvents;
    }

    public PlayerSettings getPlayerSettings() {
        return this.playerSettings;
    }

    public Trigger getPrerollTrigger() {
        if (!prerollChecked) {
            prerollChecked = true;
            // The loop does not break, so when several preroll triggers exist the last one in the
            // list wins.
            for (Trigger trigger: triggers) {
                if ("preroll".equalsIgnoreCase(trigger.getType())) {
                    prerollTrigger = trigger;
                }
            }
        }

        return prerollTrigger;
    }

    public boolean hasPreroll() { return getPrerollTrigger() != null; }

    public Trigger getPostrollTrigger() {
        if (!postrollChecked) {
            postrollChecked = true;
            // The same last-match rule applies to postroll triggers.
            for (Trigger trigger: triggers) {
                if ("postroll".equalsIgnoreCase(trigger.getType())) {
                    postrollTrigger = trigger;
                }
            }
        }

        return postrollTrigger;
    }

    public boolean hasPostroll() { return getPostrollTrigger() != null; }

    public AdBreak getAdBreak()  { return this.adBreak; }

    public boolean hasAdBreak() { return getAdBreak() != null; }

    @Override
    public String toString() {
        String playlistLog = "PLAYLIST: " + this.id + ", " + this.key + ", " + this.category +
                             ", " + this.mimeType + ", " + this.mediaUrl + ", " + this.posterUrl;
        // Logging runs the preroll scan if it has not run yet, but never the postroll scan.
        playlistLog += ",\nPRE-ROLL: " + getPrerollTrigger();

        return playlistLog;
    }
}
