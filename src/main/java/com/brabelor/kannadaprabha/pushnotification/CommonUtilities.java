/*
 * Logs push event text at info level under the GCM tag; the context argument is not read.
 */
package com.brabelor.kannadaprabha.pushnotification;

import android.content.Context;
import android.util.Log;

/** Push helpers shared by the GCM service. */
public final class CommonUtilities {

	private static final String TAG = "GCM";

	/** Reports a push event; nothing in the app shows these, so they go to the log. */
	static void displayMessage(Context context, String message) {
		Log.i(TAG, message);
	}
}
