/*
 * Holds ad-break values set by PlaylistParser; streamStatus keeps the JSON object as it arrived,
 * or null when absent.
 */
package unnamed;

import org.json.JSONObject;

public abstract class AdBreakBase {
    protected String notificationUri;
    protected String request;
    protected int maxDuration;
    protected int maxContinuousError;
    protected int videoId;
    protected JSONObject streamStatus;
}
