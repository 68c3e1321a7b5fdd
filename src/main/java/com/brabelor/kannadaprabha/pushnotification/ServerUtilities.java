/*
 * SendDataToServer sends the product code and token as query parameters of a GET request, reads
 * the whole body and returns true if its lowercased text contains "success". Any exception,
 * including an error status raised by getInputStream, is logged and returns false. The call
 * blocks, so on Android it must run off the main thread.
 */
package com.brabelor.kannadaprabha.pushnotification;

import android.content.Context;
import android.util.Log;

import com.brabelor.kannadaprabha.utilities.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends this device's push token to the push server. */
public class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	Context context;

	public ServerUtilities(Context context) {
		this.context = context;
	}

	/** Blocking: true when the server answers that it stored the token. */
	public Boolean SendDataToServer(String regId) {
		String strUrl = "https://push.example:82/api/Wine/SetTokenUserData?Platform=Android&ProductCode="
				+ Constant.strProductCode + "&tokenCode=" + regId;
		try {
			// Only spaces are encoded; other characters in the token are sent unchanged.
			HttpURLConnection connection = (HttpURLConnection) new URL(strUrl.replace(" ", "%20")).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			// Example: a body {"Status":"Success"} lowercases to contain "success" and returns
			// true.
			return response.toString().toLowerCase().contains("success");
		} catch (Exception e) {
			Log.e(TAG, "Token not sent: " + e);
			return false;
		}
	}
}
