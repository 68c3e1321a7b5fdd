/*
 * Gathers a flat map of string parameters describing the running app, its build, screen, telephony
 * network and connection type. getInfo runs collect, which calls the add* steps in a fixed order.
 * Each step writes through putPrefixed, which may prefix the key, turns the value into text with
 * String.valueOf, URL-encodes it as UTF-8 and stores it in the shared params map. The map is an
 * instance field that the shown code never clears, so repeated getInfo calls overwrite the same
 * keys and return the same map object.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * Used only as the log tag when encoding or package lookup fails.
     */
    private String tag = getClass().getSimpleName();

    private final Context appContext;
    public DeviceInfo(Context context) {

        // Keeps the application context rather than the passed one, so this object does not hold a
        // short-lived context such as an activity alive.
        this.appContext   = context.getApplicationContext();
    }

    /**
     * Output map filled by every add* step and returned as is by getInfo. Its values are already
     * URL-encoded, so callers should not encode them again.
     */
    HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Encodes val for a URL query using UTF-8, so a space becomes "+" and "&" becomes "%26". A
     * null val is returned unchanged; if the charset were refused, the error is logged and null is
     * returned.
     */
    private String urlEncode(String val) {

        if (val != null)
        {
            try {
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                VtnLog.logErrorTagged(tag, e.getLocalizedMessage());
                val = null;
            }
        }

        return val;
    }

    /**
     * Same as putPrefixed with no prefix, so the key is stored exactly as given.
     */
    private void putValue(String key, Object val) {

        putPrefixed(null, key, val);
    }

    /**
     * The key becomes prefix + key, so "dm_" and "density" give "dm_density". Because
     * String.valueOf runs first, a null value is stored as the text "null" rather than being left
     * out, and numbers and booleans become their plain text form.
     */
    private void putPrefixed(String prefix, String key, Object val) {

        if (prefix != null) {
            key = prefix + key;
        }

        String data = String.valueOf(val);
        data = urlEncode(data);

        params.put(key, data);
    }

    /**
     * Runs each collector in turn against the shared params map; addReserved writes nothing here.
     */
    private void collect() {

        addReserved();
        addTelephonyInfo();
        addBuildInfo();
        addDisplayInfo();
        addPackageInfo();
    }

    /**
     * Looks up this app's own package record with flags 0, so no optional sections are requested,
     * and writes its fields under "pi_" keys plus the short keys a_ver and app_name. If the
     * package manager is missing or the lookup fails, those keys are skipped. t_zone, app_bundle
     * and platform are still written in every case.
     */
    private void addPackageInfo() {

        PackageInfo packageInfo = null;
        PackageManager packageManager = appContext.getPackageManager();

        if (packageManager != null)
        {
            try {
                packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

                VtnLog.logErrorTagged(tag, e.getLocalizedMessage());
            }
        }

        if (packageInfo != null) {

            putPrefixed("pi_", "packageName",         packageInfo.packageName);
            putPrefixed("pi_", "sharedUserId",        packageInfo.sharedUserId);
            putPrefixed("pi_", "versionName",         packageInfo.versionName);
            putPrefixed("pi_", "versionCode",         String.valueOf(packageInfo.versionCode));
            // firstInstallTime and lastUpdateTime are milliseconds since the epoch, stored as
            // decimal text.
            putPrefixed("pi_", "firstInstallTime",    String.valueOf(packageInfo.firstInstallTime));
            putPrefixed("pi_", "installLocation",     String.valueOf(packageInfo.installLocation));
            putPrefixed("pi_", "lastUpdateTime",      String.valueOf(packageInfo.lastUpdateTime));
            putValue("a_ver", packageInfo.versionName);

            if (packageManager != null) {
                CharSequence applicationLabel = packageManager.getApplicationLabel(appContext.getApplicationInfo());
                putValue("app_name", String.valueOf(applicationLabel));
            }
        }

        TimeZone timezone = TimeZone.getDefault();
        // The TimeZone object itself goes through String.valueOf, so the stored text is its
        // toString form, not just the short zone ID.
        putValue("t_zone", timezone);
        putValue("app_bundle", appContext.getPackageName());
        putValue("platform", "Android");
    }

    /**
     * Writes the screen metrics under "dm_" keys, with density written a second time as t_density.
     * Nothing is written when resources or metrics are null.
     */
    private void addDisplayInfo() {

        DisplayMetrics displayMetrics = null;
        Resources resources = appContext.getResources();

        if (resources != null)
        {
            displayMetrics = resources.getDisplayMetrics();

            if (displayMetrics != null)
            {
                putValue("t_density", String.valueOf(displayMetrics.density));
                putPrefixed("dm_", "density", String.valueOf(displayMetrics.density));
                putPrefixed("dm_", "densityDpi", String.valueOf(displayMetrics.densityDpi));
                putPrefixed("dm_", "heightPixels", String.valueOf(displayMetrics.heightPixels));
                putPrefixed("dm_", "widthPixels", String.valueOf(displayMetrics.widthPixels));
                putPrefixed("dm_", "scaledDensity", String.valueOf(displayMetrics.scaledDensity));
                putPrefixed("dm_", "xdpi", String.valueOf(displayMetrics.xdpi));
                putPrefixed("dm_", "ydpi", String.valueOf(displayMetrics.ydpi));
            }
        }

    }

    /**
     * Copies the static Build fields under "os_build_" keys, then writes the API level again as
     * d_apiver and a combined device name. TIME is the build time in epoch milliseconds, and
     * SDK_INT is stored as its decimal text.
     */
    private void addBuildInfo() {

        putPrefixed("os_build_", "BOARD", Build.BOARD);
        putPrefixed("os_build_", "BRAND", Build.BRAND);
        putPrefixed("os_build_", "BOOTLOADER", Build.BOOTLOADER);
        putPrefixed("os_build_", "DEVICE", Build.DEVICE);
        putPrefixed("os_build_", "DISPLAY", Build.DISPLAY);
        putPrefixed("os_build_", "FINGERPRINT", Build.FINGERPRINT);
        putPrefixed("os_build_", "RadioVersion", Build.getRadioVersion());
        putPrefixed("os_build_", "HARDWARE", Build.HARDWARE);
        putPrefixed("os_build_", "HOST", Build.HOST);
        putPrefixed("os_build_", "ID", Build.ID);
        putPrefixed("os_build_", "MANUFACTURER", Build.MANUFACTURER);
        putPrefixed("os_build_", "MODEL", Build.MODEL);
        putPrefixed("os_build_", "PRODUCT", Build.PRODUCT);
        putPrefixed("os_build_", "TAGS", Build.TAGS);
        putPrefixed("os_build_", "TIME", Build.TIME);
        putPrefixed("os_build_", "TYPE", Build.TYPE);
        putPrefixed("os_build_", "PRODUCT", Build.PRODUCT);
        putPrefixed("os_build_", "SERIAL", Build.SERIAL);
        putPrefixed("os_build_", "VERSION_CODENAME", Build.VERSION.CODENAME);
        putPrefixed("os_build_", "VERSION_RELEASE", Build.VERSION.RELEASE);
        putPrefixed("os_build_", "VERSION_SDK_INT", Build.VERSION.SDK_INT);

        putValue("d_apiver", Build.VERSION.SDK_INT);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        // Joins three fields with commas: manufacturer "Acme", model "X1" and product "x1p" give
        // "Acme,X1,x1p". URL-encoding then stores each comma as "%2C".
        putValue("d_name", manufacturer + "," + model + "," + product);

    }

    /**
     * Reads telephony values under "nw_" keys, then settles on a device identifier and the
     * connection type. All telephony reads share one try block. A SecurityException from any call,
     * such as when the phone permission is missing, stops the remaining reads and keeps whatever
     * was already written.
     */
    private void addTelephonyInfo() {

        String identifier = null;
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            //check exception of SecurityException for PERMISSION_DENIED
            try {
                // This device ID becomes the identifier; if it is null or empty, the code after
                // the try block replaces it.
                identifier = telephonyManager.getDeviceId();
                putPrefixed("nw_", "DeviceId",               telephonyManager.getDeviceId());
                putPrefixed("nw_", "DeviceSoftwareVersion",  telephonyManager.getDeviceSoftwareVersion());
                // Methods added in later API levels are called only when SDK_INT reaches that
                // level, so older devices never reach them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    putPrefixed("nw_", "GroupIdLevel1",         telephonyManager.getGroupIdLevel1());
                }
                putPrefixed("nw_", "Line1Number",            telephonyManager.getLine1Number());
                putPrefixed("nw_", "phone_number",           telephonyManager.getLine1Number());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    putPrefixed("nw_", "MmsUAProfUrl",           telephonyManager.getMmsUAProfUrl());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    putPrefixed("nw_", "MmsUserAgent",            telephonyManager.getMmsUserAgent());
                }
                putPrefixed("nw_", "NetworkCountryIso",      telephonyManager.getNetworkCountryIso());
                putPrefixed("nw_", "NetworkOperator",        telephonyManager.getNetworkOperator());
                putPrefixed("nw_", "NetworkOperatorName",    telephonyManager.getNetworkOperatorName());
                // NetworkType, PhoneType and SimState are int codes and isNetworkRoaming is a
                // boolean, so all of them are stored as text.
                putPrefixed("nw_", "NetworkType",            telephonyManager.getNetworkType());
                putPrefixed("nw_", "PhoneType",              telephonyManager.getPhoneType());
                putPrefixed("nw_", "SimCountryIso",          telephonyManager.getSimCountryIso());
                putPrefixed("nw_", "SimOperator",            telephonyManager.getSimOperator());
                putPrefixed("nw_", "SimSerialNumber",        telephonyManager.getSimSerialNumber());
                putPrefixed("nw_", "SimState",               telephonyManager.getSimState());
                putPrefixed("nw_", "SubscriberId",           telephonyManager.getSubscriberId());
                putPrefixed("nw_", "VoiceMailAlphaTag",      telephonyManager.getVoiceMailAlphaTag());
                putPrefixed("nw_", "VoiceMailNumber",        telephonyManager.getVoiceMailNumber());
                putPrefixed("nw_", "isNetworkRoaming",       telephonyManager.isNetworkRoaming());

                String networkOperator = telephonyManager.getNetworkOperator();
                if (networkOperator != null) {
                    try {
                        // The first three characters are read as the MCC and the rest as the MNC.
                        // For example "310260" gives 310 and 260, and "23401" gives 234 and 1,
                        // losing the leading zero. An operator string shorter than four
                        // characters, or one that is not all digits, is skipped.
                        int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                        int mnc = Integer.parseInt(networkOperator.substring(3));

                        // Both codes are stored twice, once under "nw_" keys and once under plain
                        // keys.
                        putPrefixed("nw_", "mcc", mcc);
                        putPrefixed("nw_", "mnc", mnc);
                        putValue("mcc", mcc);
                        putValue("mnc", mnc);
                    } catch (StringIndexOutOfBoundsException | NumberFormatException ex) {

                    }
                }

                // cid holds the SIM country ISO code and c_name holds the operator name. Both
                // repeat "nw_" entries under short keys.
                putValue("cid", telephonyManager.getSimCountryIso());
                putValue("c_name", telephonyManager.getNetworkOperatorName());
            }
            catch (SecurityException ex) {

                VtnLog.logErrorTagged(tag, ex.getLocalizedMessage());
            }
        }

        // Falls back to the Android ID from secure settings whenever no device ID was read. This
        // includes the case where a SecurityException ended the telephony reads early.
        if (identifier == null || identifier.length() == 0) {
            identifier = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        putPrefixed("nw_", "identifier", identifier);

        // The same identifier is stored under both nw_identifier and udid.
        putValue("udid", identifier);

        // Wi-Fi is tested first, so a device that reports both gets "wifi". A device that reports
        // neither keeps "unknown".
        String connType = "unknown";

        if (NetworkState.isWifi(appContext)) {
            connType = "wifi";
        } else if (NetworkState.isMobile(appContext)) {
            connType = "mobile";
        }

        putValue("c_type", connType);
    }


    private void addReserved() {
    }

    /**
     * Runs the full collection on every call and returns the live params map, not a copy. A later
     * call therefore changes a map that was already handed out.
     */
    public HashMap<String, String> getInfo() {

        collect();

        return params;
    }

}
