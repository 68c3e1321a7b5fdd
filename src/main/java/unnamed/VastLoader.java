/*
 * Fetches a VAST document over HTTP with Volley and passes the text to a VastParser. The
 * constructor fills timestamp and cache-buster macros in the URL and sends the request at once, so
 * creating the object makes the request. A new VastParser parses a successful response and reports
 * through the given callback; a failure becomes a VastError sent straight to the callback. For
 * POST, the caller's data is merged with device information to form the request parameters.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnelin.error.ErrorCode;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VastLoader {

    private final String tag = getClass().getSimpleName();
    private Context context;
    private VastParser vastParser;
    private VastCallback callback;
    private AdConfig adConfig;

    public VastLoader(Context context, String url, AdConfig adConfig, HashMap<String, String> postDataMap, VastCallback callback) {
        this.context = context;
        this.adConfig = adConfig;
        this.callback = callback;
        // A null url skips macro filling but is still passed to requestVast.
        if(url != null) {
            // If anything in this block throws, the exception is dropped and the URL keeps the
            // replacements made before it.
            try {
                // Seconds since the epoch, computed once so every timestamp placeholder in the URL
                // gets the same value.
                long timestamp = System.currentTimeMillis() / 1000;
                String[] timestampStringList = new String[]{"${TIMESTAMP}", "${timestamp}", "${timeStamp}", "${TimeStamp}",
                        "[TIMESTAMP]", "[timestamp]", "[timeStamp]", "[TimeStamp]",
                        "{TIMESTAMP}", "{timestamp}", "{timeStamp}", "{TimeStamp}"};
                for(String timestampString: timestampStringList) {
                    // Each placeholder is replaced both as written and in URL-encoded form, so
                    // [TIMESTAMP] also matches %5BTIMESTAMP%5D and ${TIMESTAMP} also matches
                    // %24%7BTIMESTAMP%7D.
                    url = url.replace(timestampString, String.valueOf(timestamp));
                    try {
                        String timestampStringUrlEncode = java.net.URLEncoder.encode(timestampString, "UTF-8");
                        url = url.replace(timestampStringUrlEncode, String.valueOf(timestamp));
                    }catch(UnsupportedEncodingException unsupportedEncodingException) {
                    }
                }

                // One random integer from 0 to 9999999, shared by all cache-buster placeholders in
                // this URL; for example, a random value of 0.12345678 gives 1234567.
                String cacheBuster = String.valueOf((long) (Math.random() * 10000000));
                String[] cacheBusterStringList = new String[]{"[CACHEBUSTER]", "[cachebuster]", "[cacheBuster]", "[Cachebuster]", "[CacheBuster]",
                        "[RANDOM]", "[random]", "[Random]",
                        "[RANDNUM]", "[randnum]", "[randNum]", "[Randnum]", "[RandNum]",
                };
                for(String cacheBusterString: cacheBusterStringList) {
                    url = url.replace(cacheBusterString, cacheBuster);
                    try {
                        String cacheBusterStringUrlEncode = java.net.URLEncoder.encode(cacheBusterString, "UTF-8");
                        url = url.replace(cacheBusterStringUrlEncode, cacheBuster);
                    }catch(UnsupportedEncodingException unsupportedEncodingException) {}
                }
            }catch(NullPointerException nullPointerException) {
            }catch( RuntimeException runtimeException) {
            }catch( Exception exception) {
            }
      }
      VtnLog.logTrace("VAST tag url: " + url);
      requestVast(url, postDataMap);
    }

    /**
     * adConfig.useGet selects the request method; the same flag also picks the error code and
     * decides whether POST parameters are built.
     */
    private void requestVast(final String url, final HashMap<String, String> postDataMap) {

        // 0 = GET, 1 = POST
        int method = adConfig.useGet ? Request.Method.GET : Request.Method.POST;

        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VtnLog.logDebugTagged(tag, "<<< Server response received");
                        // A new parser is made for each response and given the same callback, so
                        // parse results reach the caller through that callback rather than through
                        // this loader.
                        vastParser = new VastParser(context, adConfig, callback);
                        vastParser.parse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VastError vastError;
                        // GET failures map to EC_331 and POST failures to EC_131. The Volley
                        // message is copied, and the HTTP status is copied only when a response
                        // came back.
                        if(adConfig.useGet) {
                            vastError = VastError.of( ErrorCode.EC_331 );
                        }else{
                            vastError = VastError.of( ErrorCode.EC_131 );
                        }
                        vastError.setMessage( error.getMessage() );
                        
                        if (error.networkResponse != null) {
                            vastError.setStatus(error.networkResponse.statusCode);
                        }

                        VtnLog.logErrorTagged("VASTLoader","<<< onErrorResponse: "+vastError);
                        callback.onAdError( vastError );
                    }
                }
        ){
            // Volley reads these as the request parameters. GET or a null postDataMap gives a
            // fresh empty map; otherwise the caller's own postDataMap object is used, so the
            // device info entries are put into the caller's map.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = null;
                if( (adConfig.useGet) || (postDataMap == null )) {
                    params = new HashMap<>();
                }else{
                    params = postDataMap;
                }
                if( params == null ) {
                    params = new HashMap<>();
                }

                if( (params != null) && (adConfig.useGet == false) ) {
                    VtnLog.logVerboseTagged("VASTLoader POST_USER_DATA",String.valueOf(params));
                    // Device info is fetched on every call and merged last, so its keys overwrite
                    // caller entries with the same name.
                    DeviceInfo info = new DeviceInfo(context);
                    HashMap<String, String> deviceInfo = info.getInfo();
                    if( deviceInfo != null ) {
                        params.putAll( deviceInfo );
                    }
                    VtnLog.logVerboseTagged("VASTLoader POST_DATA",String.valueOf(params));
                }
                return params;
            }
        };

        // Only queues the request; the response or error arrives later through the listeners
        // above.
        RequestQueues.getInstance( context ).add( stringRequest );
    }
}
