/*
 * Keeps one shared instance that forwards screen views and events to Google Analytics through
 * EasyTracker. getInstance rebinds that shared instance to the latest Activity on each call, and
 * TrackEvent, onStart and onStop read context and activity from it, so getInstance must run before
 * them.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {
	Activity activity;
	String strGoogle_Analytics_ID;
	static AnalyticsHelper analyticsHelper;
	Context context;

	private AnalyticsHelper(Activity activity) {
		this.context=activity;
		this.activity=activity;
	}


	/**
	 * Lazily creates the single instance; later calls overwrite its activity and context, so the
	 * most recent caller's Activity is the one used.
	 */
	public static AnalyticsHelper getInstance(Activity activity) {

		if (analyticsHelper != null) {
			analyticsHelper.activity = activity;
			analyticsHelper.context=activity;

			return analyticsHelper;
		} else {
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
		}

	}

	public void TrackEvent(String category,String Action,String Label,Long nValue)
	{
		if (analyticsHelper != null)
		{
			EasyTracker easyTracker= EasyTracker.getInstance(analyticsHelper.context);
			easyTracker.send(MapBuilder
					.createEvent(category, // event category
							Action,  // Event Action
							Label,   // Event Label
							nValue)            // Event value
							.build());
		}
	}

	public void TrackScreen(String ScreenName)
	{
		EasyTracker screenTracker=EasyTracker.getInstance(activity);
		// screen name field
		screenTracker.set("&cd", "Screen_"+ScreenName);

		screenTracker.send(MapBuilder
				.createAppView()
				.build());
	}

	/**
	 * Sends the start event after activityStart and tracker setup; onStop sends its event before
	 * activityStop, so both events fall inside the tracked activity span.
	 */
	public void onStart(String StrGoogleAnalyticsID,String ScreenName) {

		analyticsHelper.strGoogle_Analytics_ID=StrGoogleAnalyticsID;
		EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity); 
		GoogleAnalytics ga = GoogleAnalytics.getInstance(analyticsHelper.context);
		ga.getTracker(StrGoogleAnalyticsID);

		TrackEvent(ScreenName,ScreenName+" Screen Started",ScreenName+ " Screen Viewed",null);
	}

	public void onStop(String ScreenName) {
		TrackEvent(ScreenName,ScreenName+ " Screen Stopped",ScreenName+ " Screen Closed",null);
		EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);  
	}
}
