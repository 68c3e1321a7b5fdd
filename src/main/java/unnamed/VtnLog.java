/*
 * Wraps android.util.Log in static methods. Each one ignores null messages, checks its flag where
 * it has one, and builds the tag from a timestamp, a fixed prefix and an optional tag or key.
 * Debug and trace go to Log.d, errors to Log.e, and verbose, poll and info all go to Log.v.
 */
package unnamed;

import android.util.Log;

import java.util.Date;

public class VtnLog {

    public static boolean enabled = false;

    /**
     * These flags are static final, so they are fixed from the value of enabled when the class is
     * initialised. Setting enabled afterwards does not turn any of them on.
     */
    private static final boolean debugOn   = (enabled & true);
    private static final boolean verboseOn = (enabled & true);
    private static final boolean infoOn    = (enabled & true);
    private static final boolean traceOn   = (enabled & true);
    private static final boolean errorOn   = (enabled & true);

    /**
     * pollOn gates logPoll, logPollTagged and logVerboseKeyed.
     */
    private static final boolean pollOn    = (enabled & true);

    /**
     * The untagged methods use the fixed prefix alone as the tag, with the timestamp in front of
     * it.
     */
    public static void logDebug(String msg) {

        if (msg != null && debugOn)
        {
            Log.d(stamp("MDK "), msg);
        }
    }

    public static void logDebugTagged(String tag, String msg) {

        if (msg != null && debugOn)
        {
            // The caller's tag follows "MDK " directly, with only that space between them.
            Log.d(stamp("MDK " + tag), msg);
        }

    }

    public static void logError(String msg) {

        // Error logging stays silent while errorOn is false, unlike trace and info.
        if (msg != null && errorOn)
        {
            Log.e(stamp("MDK "), msg);
        }
    }

    public static void logErrorTagged(String tag, String msg) {

        if (msg != null && errorOn)
        {
            Log.e(stamp("MDK " + tag), msg);
        }

    }

    public static void logVerbose(String msg) {

        if (msg != null && verboseOn)
        {
            Log.v(stamp("MDK "), msg);
        }

    }

    public static void logVerboseTagged(String tag, String msg) {

        if (msg != null && verboseOn)
        {
            Log.v(stamp("MDK " + tag), msg);
        }

    }

    public static void logPoll(String msg) {

        if (msg != null && pollOn)
        {
            // Poll and keyed messages share pollOn but carry their own prefixes, so they can be
            // filtered apart from the MDK tags.
            Log.v(stamp("MEDIAKIT_POLL: "), msg);
        }

    }

    public static void logVerboseKeyed(String key, String msg) {

        if (msg != null && pollOn)
        {
            Log.v(stamp("MEDIAKIT_VERBOSE: " + key), msg);
        }

    }

    public static void logTrace(String msg) {

        // Trace and info logging check no flag: any non-null message is always written.
        if (msg != null)
        {
            Log.d(stamp("MDK_TRACE"), msg);
        }

    }

    public static void logPollTagged(String tag, String msg) {

        if (msg != null && pollOn)
        {
            Log.v(stamp("MEDIAKIT_POLL: " + tag), msg);
        }

    }

    public static void logInfo(String msg) {

        if (msg != null)
        {
            // Info messages are written at verbose priority, not through Log.i.
            Log.v(stamp("MEDIAKIT_LOG: "), msg);
        }

    }

    public static void logTraceTagged(String tag, String msg) {

        if (msg != null)
        {
            // "MDK_TRACE" has no trailing space, so the tag is joined straight onto it.
            Log.d(stamp("MDK_TRACE" + tag), msg);
        }

    }

    private static String stamp(String msg) {

        // Every tag is prefixed with the wall-clock date and epoch milliseconds. The tag therefore
        // differs on each call.
        return new Date() + ": ms: " + System.currentTimeMillis() + ": " + msg;
    }

    public static void logInfoTagged(String tag, String msg) {

        if (msg != null)
        {
            Log.v(stamp("MEDIAKIT_LOG: " + tag), msg);
        }

    }
}
