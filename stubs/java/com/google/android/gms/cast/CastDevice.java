// Stand-in for Google Play services Cast: a Chromecast found by the media router, known by the
// route extras the MediaRouter stand-in writes (its id, name and HTTP address).
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

public class CastDevice {

    final String deviceId;
    final String friendlyName;
    final String url;

    private CastDevice(String deviceId, String friendlyName, String url) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.url = url;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID") == null) {
            return null;
        }
        return new CastDevice(extras.getString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID"),
                extras.getString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME"),
                extras.getString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_URL"));
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Ignores the sizes and always builds a URL, while the real method picks the nearest of the
     * device's icons, or gives null when it has none.
     */
    public WebImage getIcon(int preferredWidth, int preferredHeight) {
        return new WebImage(Uri.parse(url + "/setup/icon.png"));
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + deviceId + ")";
    }
}
