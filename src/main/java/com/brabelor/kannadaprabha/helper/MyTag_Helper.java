/*
 * Fetches the tag list from a remote endpoint on a background task, checks each tag's boolean in
 * the default SharedPreferences, and sends the checked tags with push token, device and app
 * details to a second endpoint as a Volley GET request. SaveUserDataFromSplash starts
 * ParseTagAsync, whose doInBackground fills the shared myTag_DataContainer field and whose
 * onPostExecute reads it on the UI thread and calls SaveUserRegistration_TAG_Details. The save
 * outcome arrives later through the Volley callbacks, which set returnType and notify the
 * ParseListener, so setParseListener must be called before the response comes back. The Activity
 * supplies display size and package info, and is finished after a failed fetch when it is a
 * MyTagActivity.
 */
package com.brabelor.kannadaprabha.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.Display;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.MyTagActivity;
import com.brabelor.kannadaprabha.parser.DownloadHelper;
import com.brabelor.kannadaprabha.parser.MyTag_DataContainer;
import com.brabelor.kannadaprabha.parser.MyTag_Entity;
import com.brabelor.newslib.NewsApplication;
import com.brabelor.newslib.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class is a helper for My Tags. It contains all functionalities related
 * to parsing and saving user tags to the server.
 * 
 * 
 */
public class MyTag_Helper {
	/**
	 * The background task downloads from this field directly; the URL passed to execute is not
	 * read.
	 */
	String strTagUrl = "http://api.example:82/api/Wine/GetTags?Appname=Kannada%20Prabha";
	/**
	 * Written in doInBackground and read in onPostExecute; set to null after a parse exception and
	 * left unchanged when offline.
	 */
	MyTag_DataContainer myTag_DataContainer = new MyTag_DataContainer();
	Context cntxttagCls;
	Activity activity;
	DownloadHelper downloadHelper;
	Utilities mUtilities;
	/**
	 * Set only by the Volley callbacks, so it stays false until a save request has finished.
	 */
	boolean returnType = false;
	ParseListener mParseListener;

	public MyTag_Helper(Context cntx, Activity activity) {
		this.cntxttagCls = cntx;
		mUtilities = new Utilities(cntx);
		downloadHelper = new DownloadHelper(cntx);
		this.activity = activity;
	}

	@TargetApi(11)
	public void SaveUserDataFromSplash() {
		ParseTagAsync parseTagAsync = new ParseTagAsync();
		// On API 11 and above the task runs on the thread pool instead of the serial default
		// executor.
		if (Build.VERSION.SDK_INT >= 11) {
			parseTagAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					strTagUrl);
		} else {
			parseTagAsync.execute(strTagUrl);
		}
	}

	/**
	 * Saves user selected tags to the server through a rest Api.
	 * 
	 * @param regLoginId
	 * @param regEmail
	 * @param regCity
	 * @param savetags
	 * @return result of the previously completed save; the result of this
	 *         request is delivered through the ParseListener
	 */
	@SuppressLint("NewApi")
	public boolean SaveUserRegistration_TAG_Details(String regLoginId,
			String regEmail, String regCity, String savetags) {
		// Token order: the GCM registration id, a register attempt if that is empty, a second
		// read, then the stored "REG_TOKEN" preference; "null" is kept if GCM throws before any
		// read.
		String strRegID = "null";
		try {
			GCMRegistrar.checkDevice(cntxttagCls);
			GCMRegistrar.checkManifest(cntxttagCls);
			strRegID = GCMRegistrar.getRegistrationId(cntxttagCls);

			// The id may still be empty right after register, which is why the preference fallback
			// follows.
			if (strRegID.equals("")) {
				try {
					GCMRegistrar.register(cntxttagCls,
							"YOUR_GCM_SENDER_ID");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				strRegID = GCMRegistrar.getRegistrationId(cntxttagCls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (strRegID.equalsIgnoreCase("")) {
			strRegID = mUtilities.getFromPreferences("REG_TOKEN", "");
		}
		String phoneId = "null";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) cntxttagCls
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission or service leaves phoneId as the literal "null".
			phoneId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both stay 0 and are sent as 0 if the display lookup fails.
		int screenWidth = 0, screenHeight = 0;
		try {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;

		} catch (Exception e) {
			e.printStackTrace();
		}

		String currentDate = "null";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			currentDate = sdf.format(new Date());
			// The pattern ends with three millisecond digits, a dot-free five-character offset
			// such as "+0530"; cutting 8 characters drops those and leaves the string ending in
			// "ss.", so "000Z" gives zero milliseconds and a literal Z.
			currentDate = currentDate.substring(0, currentDate.length() - 8);
			currentDate = currentDate + "000Z";
		} catch (Exception e) {
			e.printStackTrace();
		}

		PackageInfo pinfo = null;
		try {
			pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String versionNumber = null, appVersionVal = null;

		try {
			// If getPackageInfo failed, pinfo is null and this throws, which skips the account
			// scan and sends "null" as the email.
			versionNumber = pinfo.versionName;
			appVersionVal = String.valueOf(pinfo.versionCode);

			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(cntxttagCls).getAccounts();

			// The last account whose name is an email address wins and replaces the regEmail
			// argument.
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					regEmail = account.name; // The user may have multiple
												// emails
												// associated with his Google
												// account.
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			regEmail = "null";
		}

		// Values are concatenated without encoding; only spaces are escaped afterwards.
		String url = "https://api.example:82/api/Wine/SetTokenUserData?"
				+ "Platform=Android&ProductCode="
				+ "Kannada%20Prabha"
				+ "1757&tokenCode="
				+ strRegID
				+ "&bIsDevelopment=false"
				+ "&DeviseDetails="
				+ android.os.Build.VERSION.RELEASE
				+ "&DeviceId="
				+ phoneId
				+ "&OSVersion="
				+ android.os.Build.VERSION.RELEASE
				+ "&UserName="
				+ regLoginId
				+ "&email="
				+ regEmail
				+ "&city="
				+ regCity
				+ "&LastUsedwithin="
				+ currentDate
				+ "&Model="
				+ android.os.Build.MODEL
				+ "&AppVersionCode="
				+ versionNumber
				+ "&Manufacturer="
				+ android.os.Build.MANUFACTURER
				+ "&Brand="
				+ android.os.Build.MANUFACTURER
				+ "&AppVersion="
				+ appVersionVal
				+ "&ScreenWidth="
				+ screenWidth
				+ "&ScreenHeight="
				+ screenHeight
				+ "&Tags=" + savetags;
		// For example a model "SM A10" becomes "SM%20A10" in the query.
		url = url.replace(" ", "%20");

		// Send user details and tags to server.
		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// Any body containing "Success" or "success" counts as a successful save.
						if (response.contains("Success")
								|| response.contains("success")) {
							returnType = true;
						} else {
							returnType = false;
						}
						if (mParseListener != null) {
							mParseListener
									.onHomeParsingCompleted(returnType);
						}
						return;
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						returnType = false;
						if (mParseListener != null) {
							mParseListener
									.onHomeParsingCompleted(returnType);
						}
					}
				});

		// Adding request to request queue
		NewsApplication.getInstance().addToRequestQueue(strReq,"string_req");
		// The request is still queued here, so this returns the outcome of the previously
		// completed save.
		return returnType;
	}

	/**
	 * The argument is the preference key; a missing key reads as false.
	 */
	public boolean getFromPreferences(String strDefaultVal) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this.cntxttagCls);
		return pref.getBoolean(strDefaultVal, false);
	}

	public void setParseListener(ParseListener mParseListener) {
		this.mParseListener = mParseListener;
	}

	/**
	 * Interface for communicating response to activities/classes from which
	 * this class is invoked.
	 * 
	 * 
	 */
	public interface ParseListener {
		/**
		 * isSuccess is false both for a non-success body and for a network error.
		 */
		void onHomeParsingCompleted(boolean isSuccess);
	}

	/**
	 * Background Async task to load all tags in background thread and save to
	 * server.
	 * 
	 * 
	 */
	class ParseTagAsync extends AsyncTask<String, Void, Void> {
		// Constructor for background Async thread to load all tags.

		public ParseTagAsync() {
		}

		// Before starting background thread, Show Progress Dialog
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hidden again at the end of onPostExecute.
			mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
		}

		// Getting tag data in background thread.
		@Override
		protected Void doInBackground(String... params) {
			// Offline, no download happens and the container keeps its previous value.
			if (mUtilities.isOnline()) {
				try {
					myTag_DataContainer = new MyTag_DataContainer();
					myTag_DataContainer = downloadHelper.parseTag(strTagUrl);
				} catch (Exception e) {
					e.printStackTrace();
					myTag_DataContainer = null;
				}
			}
			return null;
		}

		// After completing background task, Dismiss progress dialog.
		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				ArrayList<MyTag_Entity> tagEntities = new ArrayList<MyTag_Entity>();
				Map<String, Boolean> tagMap = new HashMap<String, Boolean>();
				// If tag data is received
				if (myTag_DataContainer != null) {
					// With an empty list nothing is sent, but the dialog is still hidden below.
					if (myTag_DataContainer.getTag_Entities().size() > 0) {
						tagEntities.addAll(myTag_DataContainer
								.getTag_Entities());
						String selTags = "";
						// For each tag.
						for (int i = 0; i < tagEntities.size(); i++) {
							String tag = tagEntities.get(i).getTags();
							boolean tagState = getFromPreferences(tag);
							// If tag state is checked.
							if (tagState == true) {
								// Add tag to set of tags to be saved to server
								// and set its state as checked in
								// tagMap.
								tagMap.put(tag, true);
								// With "Top News" and "Sports" checked this builds
								// "Top%20News,Sports," before the trailing comma is cut.
								selTags = selTags + tag.replace(" ", "%20")
										+ ",";
							} else {
								// tag state is unchecked. Set its state as
								// unchecked in tagMap.
								tagMap.put(tag, false);

							}
						}
						// Save selected tags of user to server in URL format.
						try {
							// The trailing comma is removed; with no tag checked the literal
							// "KannadaPrabha_All" is sent instead.
							if (selTags != null && selTags != "") {
								selTags = selTags
										.substring(0, selTags.length() - 1);
							} else {
								selTags = "KannadaPrabha_All";
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Login and city go out as the string "null"; email is replaced by a
						// device account when one matches.
						SaveUserRegistration_TAG_Details("null", "null",
								"null", selTags);
					} 
				} else {
					// Data is not recd. from server. Close tag activity.
					if (activity instanceof MyTagActivity) {
						// Only a MyTagActivity host is closed; other activities stay open.
						activity
								.finish();
					}
				}
				// Reached on every path that does not throw, including the empty and null cases.
				mUtilities.hideProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
				// finish tag activity.
				if (activity instanceof MyTagActivity) {
					activity.finish();
				}

			}
		}
	}
}
