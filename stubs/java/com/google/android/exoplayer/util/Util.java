// Stand-in for ExoPlayer 1.x: the user agent helper.
package com.google.android.exoplayer.util;

import android.content.Context;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        // Leaves out the app's version name, which ExoPlayer puts after the name.
        return applicationName + " (Linux;Android " + android.os.Build.VERSION.RELEASE + ") ExoPlayerLib/1.5";
    }
}
