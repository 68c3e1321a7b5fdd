/*
 * Fetches and parses a playlist over HTTP. The constructor starts the work at once: ServerConfig
 * supplies the base URL, the suffix is appended, the caller's params are merged with device info
 * and a fixed version, and the result is POSTed as form fields through the shared Volley queue. A
 * JSON response with a media object is parsed and passed to onPlaylistLoaded. A network failure, a
 * body that is not JSON, or JSON with no media object each reach onError with code EC_900.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnelin.error.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistLoader {

    private final String tag = this.getClass().getSimpleName();
    private final String urlSuffix;
    private final QueryBuilder requestParams;
    private Context context;
    private PlaylistListener listener;

    public PlaylistLoader(Context context, String urlSuffix, QueryBuilder requestParams, PlaylistListener listener) {
        this.context = context;
        this.urlSuffix = urlSuffix;
        this.requestParams = requestParams;
        this.listener = listener;
        // No request is made until ServerConfig calls back with the URL.
        ServerConfig.getPlaylistUrl(context, new ServerConfig.PlaylistUrlListener() {
            @Override
            public void onPlaylistUrl(String playlistUrl) {
                loadPlaylistWithParams(playlistUrl);
            }
        });
    }

    private void loadPlaylistWithParams(String playlistUrl) {
        // The suffix is appended verbatim; a null suffix posts to the base URL.
        if(urlSuffix != null) {
            playlistUrl = playlistUrl + urlSuffix;
        }
        Map<String, String> urlParams = new HashMap<String, String>();
        if (requestParams != null && requestParams.params != null) {
            // Caller params go in first and device info second, so device keys overwrite caller
            // keys of the same name; the version is written last and always wins. Example: a
            // caller value of 2 is sent as 3.1.
            urlParams.putAll(requestParams.params);
        }
        VtnLog.logVerbose("POST_USER_DATA: " + urlParams);

        HashMap<String, String> deviceParams = new DeviceInfo(context).getInfo();
        if (deviceParams != null) {
            urlParams.putAll(deviceParams);
        }
        VtnLog.logVerbose("POST_DATA: " + urlParams);

        urlParams.put("vtn_playlist_version", "3.1");
        loadPlaylist(playlistUrl, urlParams);
    }

    private void loadPlaylist(String url, final Map<String, String> params) {
        VtnLog.logTraceTagged(tag,"loadPlaylist >>> " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String errorMsg = null;
                        VtnLog.logVerboseTagged(tag, String.valueOf(response));
                        JSONObject jsonObject = null;

                        try {
                            // The parse error message is kept and used in place of the generic
                            // text below.
                            jsonObject = new JSONObject(response);
                        } catch (JSONException jsEx){
                            errorMsg = jsEx.getLocalizedMessage();
                        }

                        if (jsonObject != null) {
                            VtnLog.logTraceTagged(tag, "loadPlaylist <<< Response received");

                            // Only the presence of a media object decides success.
                            if (jsonObject.optJSONObject("media") != null) {
                                Playlist playlist = new PlaylistParser(jsonObject).parse();
                                listener.onPlaylistLoaded(playlist);

                            } else {
                                PlaybackError error = PlaybackError.create(ErrorCode.EC_900)
                                        .withMessage("No item found");
                                JSONObject errorObject = jsonObject.optJSONObject("error");
                                if (errorObject != null) {
                                    // optString gives an empty string when type is missing, which
                                    // then replaces "No item found".
                                    error.withMessage(errorObject.optString("type"));
                                }
                                listener.onError(error);
                            }
                        } else {
                            VtnLog.logTraceTagged(tag, "loadPlaylist <<< Error Response: Unable to parse playlist");
                            listener.onError(PlaybackError.create(ErrorCode.EC_900).withMessage(errorMsg == null ? "Unable to parse playlist" : errorMsg));
                        }
                    }
                },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VtnLog.logTraceTagged(tag, "loadPlaylist <<< Error Response: " + error);
                listener.onError(PlaybackError.create(ErrorCode.EC_900).withMessage(error.getMessage()));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return (params != null) ? params : new HashMap<String, String>();
            }

            @Override
            public Priority getPriority() {
                // HIGH priority puts this request ahead of normal-priority requests in the queue.
                return Priority.HIGH;
            }
        };
        // Allows up to three attempts; with multiplier 1 each retry doubles the timeout, giving
        // 10, 20 and 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        RequestQueues.getInstance(context).add(request);
    }
}
