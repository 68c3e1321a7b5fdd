/*
 * Read-only accessors over the ad-break values that PlaylistParser fills from the decoded
 * cue-point settings.
 */
package unnamed;

public class AdBreak extends AdBreakBase {

    public int getVideoId() { return this.videoId; }

    public String getNotificationUri() { return this.notificationUri; }

    public String getRequest() { return this.request; }

    public int getMaxDuration() { return this.maxDuration; }
}
