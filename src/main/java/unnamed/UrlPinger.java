/*
 * Sends GET requests to URLs on a background thread pool, without telling the caller the result.
 * ping queues a task that calls pingUrl. pingUrl first replaces placeholder text from a
 * replacements map, then chooses how to send. A URL whose host ends with one of
 * CookieJar.hostSuffixes and whose path ends in ".php" goes through a low-priority Volley request
 * that is not cached and whose response is ignored. Every other URL goes through a plain
 * HttpURLConnection, and only its response code is logged. Failures are logged or swallowed.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class UrlPinger {

    /**
     * Ten core threads, at most 50, and extra idle threads are kept for one second. Because the
     * work queue has no limit, tasks wait in the queue rather than growing the pool past ten
     * threads.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 50, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Returns at once. A null URL is dropped, and any exception inside the task is swallowed so
     * that it does not end a worker thread.
     */
    public static void ping(final String url, final HashMap<String, String> replacements) {

        if (url != null)
        {
            executor.execute(new Runnable() {

                @Override
                public void run() {

                    try {
                        pingUrl(url, replacements);
                    }
                    catch (Exception ex) { }
                }
            });
        }
    }

    private static void pingUrl(String url, HashMap<String, String> replacements) {

        if (url == null)
        {
            VtnLog.logInfoTagged("JALNELIN_PING".replace("JALNELIN", "MEDIAKIT"), "UNABLE TO PING: " + url + ": " + "Url must not be null.");
            return;
        }

        // Each key is replaced literally wherever it appears, in the map's iteration order. For
        // example, key "[TS]" with value "123" turns "a?t=[TS]" into "a?t=123". Each entry is
        // removed from the map after it is applied.
        if (replacements != null)
        {
            Iterator<Map.Entry<String, String>> iterator = replacements.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, String> replacement = iterator.next();

                VtnLog.logInfoTagged("MEDIAKIT_PING", replacement.getKey() + " = " + replacement.getValue());
                url = url.replace(replacement.getKey(), replacement.getValue());
                iterator.remove();
            }
        }


        VtnLog.logInfoTagged("MEDIAKIT_PING", "url: " + url);

        boolean phpPages = false;

        try
        {
            // The URL is parsed only to choose how to send it. If URI.create rejects the syntax,
            // phpPages stays false and the direct connection handles the URL.
            String host = String.valueOf(URI.create(url).getHost());

            boolean validHost = false;
            if (host != null)
            {
                // The host is lower-cased and must end with one of CookieJar's listed suffixes.
                for (String hostSuffix: CookieJar.hostSuffixes)
                {
                    if (host != null && host.toLowerCase().endsWith(hostSuffix))
                    {
                        validHost = true;
                        break;
                    }
                }
            }

            if (validHost)
            {
                String path = String.valueOf(URI.create(url).getPath());
                phpPages = (path != null && path.toLowerCase().endsWith(".php"));
            }
        }
        catch (NullPointerException | IllegalArgumentException ex)
        { }


        // If this returns no queue instance, the direct connection is used instead.
        RequestQueues requestQueues = RequestQueues.getInstance();

        if (phpPages && requestQueues != null && url != null)
        {
            final String target = url;
            try {
                Request<String> request = new Request<String>(Request.Method.GET, url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        VtnLog.logInfoTagged("MEDIAKIT_PING", "UNABLE TO PING VIA VOLLEY: " + target + ": " + error.getLocalizedMessage());

                    }
                }) {
                    // Every network response becomes a fixed success string with no cache entry,
                    // so the body is never read.
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        return Response.success("url pinged", null);
                    }

                    @Override
                    protected void deliverResponse(String response) {

                        handleResult(response);
                    }

                    protected void handleResult(String response) {

                        // don't do anything
                        // IGNORE ALL RESPONSES

                    }

                    @Override
                    public Priority getPriority() {
                        return Priority.LOW;
                    }
                };
                // Not cached, so every ping reaches the network.
                request.setShouldCache(false);
                requestQueues.getQueue().add(request);
            }
            catch (RuntimeException ex)
            {
                VtnLog.logInfoTagged("MEDIAKIT_PING", "UNABLE TO PING VIA VOLLEY: " + target);
            }
        }
        else
        {
            try {
                // getResponseCode sends the GET and waits for the status line. Only that code is
                // read and logged.
                URL object = new URL(url);

                HttpURLConnection con = (HttpURLConnection) object.openConnection();
                con.setRequestMethod("GET");

                int code = con.getResponseCode();
                VtnLog.logInfoTagged("MEDIAKIT_PING", "Response Code: " + code + ", " + url);

            }
            catch (MalformedURLException ex)
            {
                VtnLog.logInfoTagged("MEDIAKIT_PING", "UNABLE TO PING VIA HTTPGET: "  + url + ": " + ex.getMessage());
            }
            catch (ProtocolException ex)
            {
                VtnLog.logInfoTagged("MEDIAKIT_PING", "UNABLE TO PING VIA HTTPGET: "  + url + ": " + ex.getMessage());
            }
            catch (IOException ex)
            {
                VtnLog.logInfoTagged("MEDIAKIT_PING", "UNABLE TO PING VIA HTTPGET: "  + url + ": " + ex.getMessage());
            }
        }
    }

}
