// Stand-in for Google Play services Cast: the type and title of a media item.
package com.google.android.gms.cast;

import android.os.Bundle;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final int mediaType;
    final Bundle values = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Takes any key here, while the real class rejects keys that are not string keys.
     */
    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public int getMediaType() {
        return mediaType;
    }
}
