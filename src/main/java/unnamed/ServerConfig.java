/*
 * Fetches a remote JSON configuration through Volley and saves the playlist and ad base URLs it
 * contains in PrefsStore, along with an expiry window. getPlaylistUrl is the public entry point.
 * It either answers at once from a cached URL while starting a background refresh, or forces a
 * refresh and answers through its listener. refreshConfig limits network calls in two ways: an
 * in-memory five-minute limit held in lastFetchMillis, and the stored expiry window. All of this
 * state is static, so every caller in the process shares it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;

import org.json.JSONObject;

public class ServerConfig {

    /**
     * Result callback for refreshConfig. On each path through refreshConfig, exactly one of the
     * two methods is called.
     */
    interface ConfigListener {

        void onConfigReady();
        void onConfigFailed();
    }

    /**
     * Starts a background refresh whose outcome is ignored. It is not marked immediate, so it
     * respects the five-minute limit.
     */
    private static void fetchConfig(Context appContext) {

        refreshConfig(appContext, new ConfigListener() {
            @Override
            public void onConfigReady() {

            }

            @Override
            public void onConfigFailed() {

            }
        }, false);
    }


    /**
     * Preference keys holding the epoch milliseconds at which the cached configuration became
     * valid and at which it expires.
     */
    private static String expiryStartKey = "com.jalnelin.vtnconfig.VtnServerConfig.__CONF_EXP_START_MILLIS";

    private static String expiryEndKey = "com.jalnelin.vtnconfig.VtnServerConfig.__CONF_EXP_END_MILLIS";

    /**
     * Used both as the config_id query value and as the key of the object read from the response.
     */
    private static String configId = "ANDROID_PLAYER_SDK_V1";

    private static String configUrl = "https://web.mediakit.example/api/publisher/getAppRequest.php";

    private static String baseUrl = configUrl;

    /**
     * Epoch milliseconds before which a non-immediate refresh is skipped. The starting value of 0
     * lets the first call through, and the value lives only in memory, so it resets with the
     * process.
     */
    private static long lastFetchMillis = 0;

    /**
     * Sent to getPlaylistUrl's listener when a forced refresh fails; it ends with an empty path
     * parameter.
     */
    private static String fallbackUrl = baseUrl + "?config_id=ERROR&path=";

    /**
     * Unless immediate is set, a call made within five minutes of the previous network attempt
     * just reports ready. Otherwise a new five-minute window starts. A stored expiry window that
     * contains the current time is then reused without any request, even when immediate is set.
     */
    private static void refreshConfig(final Context appContext, final ConfigListener configListener, boolean immediate) {

        if (lastFetchMillis < System.currentTimeMillis() || immediate)
        {
            // The limit moves forward before the request is sent, so failed fetches also wait
            // 300000 ms before the next try.
            lastFetchMillis = System.currentTimeMillis() + (5 * 60 * 1000);

            long expiryStart = PrefsStore.get(appContext, expiryStartKey, 0L);
            long expiryEnd = PrefsStore.get(appContext, expiryEndKey, 0L);
            // The cache is used only while start < now < end. Both values default to 0, so the
            // first run always fetches.
            if (expiryStart < System.currentTimeMillis() && expiryEnd > System.currentTimeMillis())
            {
                VtnLog.logTraceTagged("VtnServerConfig", "REUSING CACHED MEDIAKIT SERVER CONFIGURATION AT " + new Date() + ", EXPIRY AT " + new Date(PrefsStore.get(appContext, expiryEndKey, 0L)));
                configListener.onConfigReady();
                return;
            }

            VtnLog.logTraceTagged("VtnServerConfig", "UPDATING MEDIAKIT SERVER CONFIGURATION AT " + new Date());
            String url = baseUrl + "?config_id=" + configId;

            JsonObjectRequest serverResponseRequest = new JsonObjectRequest(Request.Method.GET, url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            VtnLog.logTraceTagged("VtnServerConfig", "MEDIAKIT SERVER RESPONSE : " + response);

                            // The response must hold an object under the configId key; anything
                            // else counts as a failure.
                            JSONObject serverConfig = response.optJSONObject(configId);

                            if (serverConfig != null)
                            {
                                VtnLog.logTraceTagged("VtnServerConfig", "MEDIAKIT SERVER CONFIGURATION : " + serverConfig);

                                String playlistBaseUrl = serverConfig.optString("PLAYLIST_BASE_URL", "");
                                // Only a value starting with "http", in any case, is stored. An
                                // empty or different value leaves the previously stored URL in
                                // place.
                                if (playlistBaseUrl!= null && !"".equals(playlistBaseUrl) && playlistBaseUrl.toLowerCase().startsWith("http"))
                                {
                                    VtnLog.logTraceTagged("VtnServerConfig", "MEDIAKIT SERVER CONFIGURATION PLAYLIST_BASE_URL : " + playlistBaseUrl);
                                    PrefsStore.put(appContext, "PLAYLIST_BASE_URL", playlistBaseUrl);
                                }

                                String adBaseUrl = serverConfig.optString("AD_BASE_URL", "");
                                if (adBaseUrl!= null && !"".equals(adBaseUrl) && adBaseUrl.toLowerCase().startsWith("http"))
                                {
                                    VtnLog.logTraceTagged("VtnServerConfig", "MEDIAKIT SERVER CONFIGURATION AD_BASE_URL : " + adBaseUrl);
                                    PrefsStore.put(appContext, "AD_BASE_URL", adBaseUrl);
                                }

                                // The expiry defaults to 600 seconds and is clamped to the range
                                // 600 to 21600 seconds, so 60 becomes 600 and 86400 becomes 21600.
                                int expiryInSecs = serverConfig.optInt("EXPIRY_IN_SECS", 10 * 60);

                                expiryInSecs = (expiryInSecs < 10 * 60) ? 10 * 60 : expiryInSecs;
                                expiryInSecs = (expiryInSecs > 6 * 60 * 60) ? 6 * 60 * 60 : expiryInSecs;

                                if (expiryInSecs < 10*60 || expiryInSecs > 6*60*60)
                                {
                                    VtnLog.logTraceTagged("VtnServerConfig", "INVALID EXPIRY_IN_SECS: " + expiryInSecs);
                                }
                                else
                                {
                                    long expiryStart = System.currentTimeMillis();
                                    long expiryEnd = System.currentTimeMillis() + (expiryInSecs * 1000);

                                    PrefsStore.put(appContext, expiryStartKey, expiryStart);
                                    PrefsStore.put(appContext, expiryEndKey, expiryEnd);

                                    VtnLog.logTraceTagged("VtnServerConfig", "EXPIRY AT: " + new Date(expiryEnd));
                                }

                                // Reports ready even when neither URL was stored, so the listener
                                // may read an empty or older value.
                                configListener.onConfigReady();

                            }
                            else
                            {
                                VtnLog.logTraceTagged("VtnServerConfig", "INVALID MEDIAKIT SERVER CONFIGURATION");
                                configListener.onConfigFailed();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    VtnLog.logTraceTagged("VtnServerConfig", "UNABLE TO FETCH MEDIAKIT SERVER CONFIGURATION");
                    configListener.onConfigFailed();
                }
            });

            // Volley's DefaultRetryPolicy gets a 20-second socket timeout, two retries and a
            // backoff multiplier of 1.
            int SOCKET_TIMEOUT = 20 * 1000;
            int MAX_RETRIES = 2;
            float BACKOFF_MULT = 1f;

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, MAX_RETRIES, BACKOFF_MULT);
            serverResponseRequest.setRetryPolicy(retryPolicy);

            // The request goes on the shared request queue, and the listeners run when Volley
            // delivers the result.
            RequestQueues requestQueues = RequestQueues.getInstance(appContext);
            requestQueues.add(serverResponseRequest);
        }
        else
        {
            configListener.onConfigReady();
        }

    }

    public interface PlaylistUrlListener {

        void onPlaylistUrl(String playlistUrl);
    }

    /**
     * A cached playlist URL beginning with "http" is returned at once, and a limited background
     * refresh keeps it current for later calls. If no such URL is cached, a forced refresh runs.
     * On success the listener gets the stored value, which may still be empty; on failure it gets
     * fallbackUrl.
     */
    public static void getPlaylistUrl(final Context appContext, final PlaylistUrlListener playlistListener) {

        String playlistUrl = PrefsStore.get(appContext, "PLAYLIST_BASE_URL", "");
        if (playlistUrl != null && !"".equals(playlistUrl) && playlistUrl.toLowerCase().startsWith("http"))
        {
            fetchConfig(appContext);
            playlistListener.onPlaylistUrl(playlistUrl);

            return;
        }

        refreshConfig(appContext, new ConfigListener() {
            @Override
            public void onConfigReady() {

                String playlistUrl = PrefsStore.get(appContext, "PLAYLIST_BASE_URL", "");
                playlistListener.onPlaylistUrl(playlistUrl);
            }

            @Override
            public void onConfigFailed() {

                playlistListener.onPlaylistUrl(fallbackUrl);
            }
        }, true);
    }
}
