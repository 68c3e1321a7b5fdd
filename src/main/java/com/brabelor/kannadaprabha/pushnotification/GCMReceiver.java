/*
 * Tells the GCM library to deliver its intents to GCMIntentService instead of the default service
 * class name.
 */
package com.brabelor.kannadaprabha.pushnotification;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver
{
	private static final String TAG = "GCMBroadcastReceiver";
	  @Override
	  protected String getGCMIntentServiceClassName(Context context)
	  {
	    return GCMIntentService.class.getName();
	  }
}
