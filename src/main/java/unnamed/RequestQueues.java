/*
 * Creates one Volley RequestQueue on first use, together with an ImageLoader backed by a small
 * in-memory bitmap cache, and shares both through a static instance. The Context overload has to
 * run before anything else; the overload with no arguments only returns what that one created.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's Volley request queue and image loader, one per process.
 */
public class RequestQueues {

    private static RequestQueues instance;

    private final RequestQueue queue;
    private final ImageLoader imageLoader;

    private RequestQueues(Context context) {
        // Uses the application context, so the queue does not hold on to the Activity or Service
        // that first asked for it.
        queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the LruCache counts entries: at most 20 bitmaps stay
            // cached, keyed by the string the ImageLoader passes.
            private final LruCache<String, Bitmap> bitmaps = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return bitmaps.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                bitmaps.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized stops two callers arriving at the same time from each building a queue.
     */
    public static synchronized RequestQueues getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueues(context);
        }
        return instance;
    }

    /**
     * The existing instance, or null while nothing has created it yet.
     */
    public static RequestQueues getInstance() {
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public void add(Request<?> request) {
        queue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
