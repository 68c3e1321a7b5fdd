/*
 * Handles the broadcast fired by a notification's Share action. When the action is the share
 * action, it copies the message, id and payload from the extras into an intent that opens
 * SplashActivity marked with SharingType "Share". It reads these from the keys that
 * GCMIntentService's share bundle fills. For any action, it then broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade closes after the tap.
 */
package com.brabelor.kannadaprabha.pushnotification;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.brabelor.kannadaprabha.activities.SplashActivity;

public class ANotificationReceiver extends BroadcastReceiver {
	private static final String	SHARE_ACTION	= "android.intent.action.NET_SHARE_ACTION";
	private Bundle				bundle;
	private BroadcastReceiver	reciver;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		Bundle bundle = intent.getExtras();
		Intent startSplash= new Intent(context, SplashActivity.class);
		
		
		// Other actions skip the launch but still close the system dialogs below.
		if (SHARE_ACTION.equals(action)) {
			// These keys must match the ones GCMIntentService puts in the share bundle, or the
			// extras arrive as null.
			startSplash.putExtra("NotificationMessage", bundle.getString("kannadaprabha_2"));
			startSplash.putExtra("NotificationId", bundle.getString("kannadaprabha_22"));
			startSplash.putExtra("NOTIFICATION_PAYLOAD", bundle.getString("kannadaprabha_222"));
			startSplash.putExtra("SharingType", "Share");
			// A receiver has no activity of its own, so NEW_TASK is needed to start an activity
			// from this context.
			startSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(startSplash);

		}

		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

}
