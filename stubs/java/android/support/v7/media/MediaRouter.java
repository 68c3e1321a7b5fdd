// Stand-in for the support library's mediarouter-v7 (not served), with the Cast route provider of
// Play services behind it: the members the SDK's CastController calls. An active scan stands in
// for the provider's network search: it asks the one stand-in Chromecast of stubs/ for
// GET http://chromecast.example/setup/eureka_info ({"name","udn"}). An answer adds its route
// (once); no answer removes it. Selecting the selected route does nothing. Callbacks run on the
// main thread.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static final String CAST_DEVICE_URL = "http://chromecast.example";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
    private RouteInfo castRoute;
    private RouteInfo selectedRoute;

    private MediaRouter() {
    }

    /**
     * One router for each caller.
     */
    public static MediaRouter getInstance(Context context) {
        // Each call builds a new router with its own routes and selection, while the library's
        // routers share one global state, so a route selected through one is selected for all.
        return new MediaRouter();
    }

    /**
     * The selector is ignored here, so every callback hears of the cast route, while the library
     * passes a callback only the routes that match its selector's categories.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
        if ((flags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0) scan();
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Does nothing here; the library's version selects the default route when the selected one
     * does not match the selector.
     */
    public void updateSelectedRoute(MediaRouteSelector selector) {
    }

    public void selectRoute(final RouteInfo route) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RouteInfo previous = selectedRoute;
                if (previous == route) return;
                selectedRoute = route;
                for (Callback callback : callbacks) {
                    if (previous != null && previous != route) callback.onRouteUnselected(MediaRouter.this, previous);
                    callback.onRouteSelected(MediaRouter.this, route);
                }
            }
        });
    }

    private void scan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject info = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(CAST_DEVICE_URL + "/setup/eureka_info").openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) body.write(buffer, 0, n);
                    in.close();
                    info = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    // no device answered
                }
                final JSONObject device = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        found(device);
                    }
                });
            }
        }).start();
    }

    private void found(JSONObject device) {
        if (device != null && castRoute == null) {
            Bundle extras = new Bundle();
            extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID", device.optString("udn"));
            extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME", device.optString("name"));
            extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_URL", CAST_DEVICE_URL);
            castRoute = new RouteInfo(device.optString("udn"), extras);
            for (Callback callback : callbacks) callback.onRouteAdded(this, castRoute);
        } else if (device == null && castRoute != null) {
            RouteInfo gone = castRoute;
            castRoute = null;
            for (Callback callback : callbacks) callback.onRouteRemoved(this, gone);
        }
    }

    public static final class RouteInfo {
        private final String id;
        private final Bundle extras;

        RouteInfo(String id, Bundle extras) {
            this.id = id;
            this.extras = extras;
        }

        public String getId() {
            return id;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
