// Stand-in for ExoPlayer 1.x: loads the HLS manifest once over HTTP on its own thread and answers
// on the given looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUrl;
    private final HlsPlaylistParser parser;

    /**
     * The data source is ignored; ExoPlayer reads the manifest through it.
     */
    public ManifestFetcher(String manifestUrl, DefaultUriDataSource uriDataSource, HlsPlaylistParser parser) {
        this.manifestUrl = manifestUrl;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    // Only http and https work here; ExoPlayer's data source also reads local
                    // files, assets and content URIs.
                    HttpURLConnection connection = (HttpURLConnection) new URL(manifestUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    final T manifest = (T) parser.parse(manifestUrl, in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifest(manifest);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifestError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
