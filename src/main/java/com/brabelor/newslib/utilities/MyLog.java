/*
 * Passes debug and error messages unchanged to Log.d and Log.e under the given tag.
 */
package com.brabelor.newslib.utilities;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
