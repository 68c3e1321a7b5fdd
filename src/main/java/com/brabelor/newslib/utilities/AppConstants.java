/*
 * Process-wide static values; both fields are non-final, so any code can reassign them.
 */
package com.brabelor.newslib.utilities;

public class AppConstants {
	public static String FileNotFound = "File not found";
	/**
	 * PicassoHelper.applyCustom loads images only while this is true; screens switch it off and
	 * Settings switches it back on.
	 */
	public static boolean isVisible = true;
}
