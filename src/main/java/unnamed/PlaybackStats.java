/*
 * Mutable carrier for content id, duration and position. CastController fills the times in
 * seconds, and every field stays 0 or null until set.
 */
package unnamed;

public final class PlaybackStats {
    private long duration;
    private String contentId;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    private long position;

    public String getContentId() {
        return contentId;
    }
}
