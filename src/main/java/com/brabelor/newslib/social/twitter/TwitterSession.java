/*
 * Saves, reads and clears the Twitter access token pair and screen name in a private
 * SharedPreferences file named "twitter_session". A stored token is rebuilt into an AccessToken
 * only when both of its parts are present.
 */
package com.brabelor.newslib.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * The Twitter access token and screen name, kept in preferences of their own.
 */
public class TwitterSession {

	private static final String PREFS_NAME = "twitter_session";
	private final SharedPreferences preferences;

	public TwitterSession(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void storeAccessToken(AccessToken accessToken, String strUsername) {
		// All three values go in one edit, and commit() writes them synchronously, so a read right
		// afterwards sees the whole set.
		preferences.edit().putString("token", accessToken.getToken())
				.putString("token_secret", accessToken.getTokenSecret())
				.putString("username", strUsername).commit();
	}

	public void resetAccessToken() {
		// Clears the whole file, so getUsername also returns "" afterwards.
		preferences.edit().clear().commit();
	}

	/**
	 * "" when nobody is logged in.
	 */
	public String getUsername() {
		return preferences.getString("username", "");
	}

	/**
	 * Null when no token is stored.
	 */
	public AccessToken getAccessToken() {
		String strToken = preferences.getString("token", null);
		String strSecret = preferences.getString("token_secret", null);
		if (strToken == null || strSecret == null)
			return null;
		return new AccessToken(strToken, strSecret);
	}
}
