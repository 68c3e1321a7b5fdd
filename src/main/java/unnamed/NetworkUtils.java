/*
 * Static helpers for network work. They convert between "hh:mm:ss" text and a count of seconds,
 * send background GET pings for URL collections through UrlPinger, and report whether a network is
 * connected. They also install a process-wide cookie handler backed by CookieJar. The methods
 * share no state with each other.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public  class NetworkUtils {

    /**
     * Splits the text on ":". Three parts are read as hours, minutes and seconds, and two parts as
     * minutes and seconds. For example, "1:02:03" gives 3600 + 120 + 3 = 3723, "02:30" gives 150
     * and "45" gives 45. A null input returns 0 through the NullPointerException catch.
     */
    public static int parseDuration(String sDuration) {

        int duration = 0;
        try {

            String hh = "0";
            String mm = "0";
            String ss = "0";

            String[] parts = sDuration.split(":");
            hh = (parts.length == 3) ? parts[0] : "0";
            mm = (parts.length == 3) ? parts[1] : (parts.length == 2) ? parts[0] : "0";
            // any other shape is read as plain seconds
            ss = (parts.length == 3) ? parts[2] : (parts.length == 2) ? parts[1] : sDuration;

            int iHH = Integer.parseInt(hh);
            int iMM = Integer.parseInt(mm);
            int iSS = Integer.parseInt(ss);

            duration = (iHH * 60 * 60) + (iMM * 60) + iSS;

        } catch (ArithmeticException ex) {

        }
        catch (ArrayIndexOutOfBoundsException ex) {

        }
        catch (NullPointerException ex) {

        }


        return duration;
    }

    /**
     * Turns seconds back into clock text, padding each part below 10 with a zero. The hour part
     * appears only when it is above zero. For example, 3723 gives "01:02:03", 150 gives "02:30"
     * and 0 gives "00:00".
     */
    public static String formatDuration(int fDuration) {

        int ss = (fDuration % 60);
        int mm = (fDuration % 3600) / 60;
        int hh = (fDuration / (60 * 60));

        String sHH = (hh > 0) ? "" + ((hh > 9) ? hh : ("0" + hh)) + ":" : "";
        String sMM = sHH + ((mm > 9) ? mm : ("0" + mm));
        String sSS = sMM + ":" + ((ss > 9) ? ss : ("0" + ss));

        return sSS;
    }


    /**
     * Queues one background ping per URL. A HashSet has no fixed order, so the pings are not sent
     * in any set order.
     */
    public static void pingAll(HashSet<String> pingUrls, HashMap<String, String> replacements) {

        if (pingUrls != null)
        {
            for (String url: pingUrls)
            {
                UrlPinger.ping(url, replacements);
            }
        }
    }

    /**
     * Pings every URL with no placeholder replacement.
     */
    public static void pingAll(List<String> pingUrls) {

        pingAll(pingUrls, null);
    }


    public static void pingAll(List<String> pingUrls, HashMap<String, String> replacements) {

        if (pingUrls != null)
        {
            for (String url: pingUrls)
            {
                UrlPinger.ping(url, replacements);
            }
        }
    }


    /**
     * Returns true only when the active network reports connected or connecting. A missing
     * service, a missing permission or any other exception gives false.
     */
    public static boolean isNetworkAvailable(Context appContext) {

        boolean hasNetworkConnection = false;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnectedOrConnecting())
            {
                hasNetworkConnection = true;
            }
        }
        catch (NullPointerException ex) { }
        catch (SecurityException ex) { }
        catch (Exception ex) {                  }

        return hasNetworkConnection;
    }

    /**
     * Installs, for the whole process, a java.net CookieManager that accepts all cookies and
     * stores them in the app-wide CookieJar. HttpURLConnection requests made afterwards send and
     * save cookies through it. A null context changes nothing.
     */
    public static void setupCookies(Context context) {

        if (context == null)
        {
            return;
        }

        CookieJar cookieJar = CookieJar.getInstance(context.getApplicationContext());
        CookieHandler cookieHandler = new CookieManager(cookieJar, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieHandler);
    }
}
