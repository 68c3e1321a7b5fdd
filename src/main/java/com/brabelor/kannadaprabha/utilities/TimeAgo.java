/*
 * Turns a millisecond timestamp into a localized relative-time phrase such as "5 minutes ago",
 * using the app's string and plural resources. It computes whole seconds, minutes, hours, days and
 * years from the gap to the current time, picks one band, then wraps the phrase in the optional
 * prefix and suffix resources. The Date overload delegates to the long version.
 */
package com.brabelor.kannadaprabha.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.brabelor.kannadaprabha.R;

import java.util.Date;

public class TimeAgo {
    protected Context context;
    public TimeAgo(Context c){
        context=c;
    }

    public String timeAgo(long timestamp) {
        boolean bWithSuffix = true;
        // abs below means a future timestamp is worded the same as a past one of equal distance.
        long millis = System.currentTimeMillis() - timestamp;
        Resources i18n = context.getResources();

        String prefix = i18n.getString(R.string.time_ago_prefix);
        String suffix = i18n.getString(R.string.time_ago_suffix);

	    // Each unit is integer-divided from the one before, so 90 minutes gives hours = 1.
	    int seconds = (int) (Math.abs(millis) / 1000);
	    int minutes = seconds / 60;
	    int hours = minutes / 60;
	    int days = hours / 24;
	    int years = days / 365;

	    String words;
	    if (seconds < 60) {
		    words = i18n.getString(R.string.time_ago_seconds, seconds);
	    } else if (seconds < 120) {
		    // avoid the plural case (eg; 84seconds ago)
		    words = i18n.getString(R.string.time_ago_minute, 1);
	    } else if (minutes < 60) {
		    words = i18n.getQuantityString(R.plurals.time_ago_minutes, minutes, minutes);
	    } else if (minutes < 120) {
		    // avoid the plural case (eg; 84minutes ago)
		    words = i18n.getString(R.string.time_ago_hour, 1);
	    } else if (hours < 24) {
		    words = i18n.getQuantityString(R.plurals.time_ago_hours,hours, hours);
	    } else if (hours < 48) {
		    // From 24 to 47 hours the phrase is the single-day string, and the suffix is dropped
		    // for it.
		    words = i18n.getString(R.string.time_ago_dayyest, 1);
		    bWithSuffix = false;
	    } else if (days < 30) {
		    words = i18n.getQuantityString(R.plurals.time_ago_days, days, days);
	    } else if (days < 45) {
		    words = i18n.getString(R.string.time_ago_month, 1);
	    } else if (days < 365) {
		    // days / 30 is integer division, so Math.round changes nothing: 100 days gives 3
		    // months.
		    words = i18n.getQuantityString(R.plurals.time_ago_months,Math.round(days / 30), Math.round(days / 30));
	    } else if (years < 1.5) {
		    words = i18n.getString(R.string.time_ago_year, 1);
	    } else {
		    words = i18n.getQuantityString(R.plurals.time_ago_years, Math.round(years), Math.round(years));
	    }
        

        StringBuilder sb = new StringBuilder();
        // An empty prefix or suffix resource adds no space, and trim removes any leftover edge
        // spaces.
        if (prefix != null && prefix.length() > 0) {
            sb.append(prefix).append(" ");
        }

        sb.append(words);
        if (suffix != null && suffix.length() > 0 && bWithSuffix) {
            sb.append(" ").append(suffix);
        }

        return sb.toString().trim();
    }

    public String timeAgo(Date date) {
	    // Delegates with the date's epoch milliseconds.
	    long time = date.getTime();
	    long now = System.currentTimeMillis();
	    String dateTime = DateUtils.getRelativeTimeSpanString(time, now, 1000).toString();

        return timeAgo(date.getTime());
    }


}
