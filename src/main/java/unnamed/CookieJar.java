/*
 * A lazily created singleton that forwards every CookieStore method unchanged to the default store
 * of its own CookieManager. getInstance is synchronized, so concurrent first calls still share one
 * instance, and cookies last only as long as the process.
 */
package unnamed;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The process-wide cookie store installed by NetworkUtils.setupCookies, kept in memory.
 */
class CookieJar implements CookieStore {

    /**
     * Lower-case host suffixes of the SDK's own servers: their .php pings go through the Volley
     * queue.
     */
    static Iterable<String> hostSuffixes = Collections.singletonList(".mediakit.example");

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static CookieJar instance;

    /**
     * The store of a CookieManager built with defaults, owned only by this wrapper.
     */
    private final CookieStore store = new CookieManager().getCookieStore();

    /**
     * The lock makes the null check and the construction one step, so no second instance is built.
     */
    static synchronized CookieJar getInstance(Context context) {
        if (instance == null) {
            instance = new CookieJar();
        }
        return instance;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
}
