/*
 * Turns GCM callbacks into notifications and server registrations. onMessage reads the
 * "deeplinking", "image" and "body" extras and calls generateNotification. That method logs the
 * message in the notification database, then posts a notification. Tapping it opens SplashActivity
 * with SharingType "View", and its Share action sends a broadcast carrying the same extras to
 * ANotificationReceiver. onRegistered stores the registration id in UserRegistration.regId, sends
 * it to the push server with a Volley GET, and passes it to ServerUtilities on a thread. These
 * steps share the static context and the preference keys REG_TOKEN, COUNT and
 * TOKEN_REGISTRATION_TIME.
 */
package com.brabelor.kannadaprabha.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.SplashActivity;
import com.brabelor.kannadaprabha.helper.DatabaseHelper_notification;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.Utils;
import com.brabelor.newslib.utilities.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	Utilities mUtils;
	static DatabaseHelper_notification DBHelperObj;
	/**
	 * Built when each service instance is created, with whatever the static context holds at that
	 * moment.
	 */
	private ServerUtilities serverutility = new ServerUtilities(context);
	/**
	 * Assigned in onMessage and onRegistered. initDatabase and the preference write in
	 * savePushNotificationDetails read it, so they depend on one of those callbacks having run
	 * first.
	 */
	private static Context context= null;

	private static final String SHARE_ACTION = "android.intent.action.NET_SHARE_ACTION";
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Saves the message, builds the tap and share PendingIntents, picks one of four builder
	 * setups, and posts the notification. The setup depends on whether an image URL is present and
	 * whether the device runs Lollipop or later.
	 */
	private static void generateNotification(Context context, String message,
			String payload, String imageUrl) {
		int icon = 0;
		// Lollipop and later get a separate drawable for the small icon; older versions use the
		// launcher icon.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			icon = R.drawable.notify;
		} else {
			icon = R.mipmap.ic_launcher;
		}

		// The millisecond clock is cast to int, keeping its low 32 bits, so the value can be
		// negative. It is the notification id and the request code of both PendingIntents. Two
		// messages arriving in the same millisecond share an id, and the second replaces the
		// first.
		int notification_id = (int) System.currentTimeMillis();

		String notificationID = Integer.toString(notification_id);
		DatabaseHelper_notification dbHelper = new DatabaseHelper_notification(context);
		dbHelper.createDatabase();
		// The database row uses the same id as the notification, which ties the stored message to
		// the NotificationId extra.
		dbHelper.insertNotificationMsg(message,
				notification_id);
	
		NotificationManagerCompat notificationManager = null;

		notificationManager = NotificationManagerCompat.from(context);

		Intent notificationIntent = null;

	

		notificationIntent = new Intent(context, SplashActivity.class);
		
		// A service context needs NEW_TASK to start an activity, and CLEAR_TASK removes any
		// existing task so SplashActivity starts fresh with these extras.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		notificationIntent.putExtra("fromNotification", true);
		notificationIntent.putExtra("NotificationMessage", message);
		notificationIntent.putExtra("NOTIFICATION_PAYLOAD", payload);
		notificationIntent.putExtra("SharingType", "View");
		notificationIntent.putExtra("NotificationId", String.valueOf(notification_id));
		// A distinct request code per notification keeps its PendingIntent separate.
		// FLAG_UPDATE_CURRENT only replaces the extras when the id repeats.
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, notification_id,
						notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		// ANotificationReceiver reads these three keys back. The id travels as a string here and
		// in the NotificationId extra.
		Intent share = new Intent();
		Bundle ShareBundle = new Bundle();
		ShareBundle.putString("kannadaprabha_2", message);
		ShareBundle.putString("kannadaprabha_22", notificationID);
		ShareBundle.putString("kannadaprabha_222", payload);
		share.putExtras(ShareBundle);
		share.setAction(SHARE_ACTION);
		PendingIntent shareIntent = PendingIntent
				.getBroadcast(context, notification_id, share,
						PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notificationBuilder;

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.ic_launcher);

		// An image is skipped when the URL is null, empty, or the literal text "null" in any case.
		if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !imageUrl.equalsIgnoreCase("null")) {
			// Downloads synchronously on the calling thread. The bitmap is null if the download or
			// decoding fails.
			Bitmap bitmap = getBitmapFromURL(imageUrl);
			RemoteViews contentView = new RemoteViews(context
					.getApplicationContext().getPackageName(),
					R.layout.custom_notification);
			contentView.setImageViewBitmap(R.id.notification_iv_image, bitmap);
			contentView.setTextViewText(R.id.notification_tv_message, message);

			// The two Lollipop branches differ from the older ones only by the accent colour set
			// through setColor.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				
				notificationBuilder = new NotificationCompat.Builder(context);

				notificationBuilder.setSmallIcon(icon);

				notificationBuilder.setColor(ContextCompat.getColor(context,
						R.color.base_color_red));
				notificationBuilder
						.setLargeIcon(largeIcon)
						.setContentTitle("www.kannadaprabha.com")
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message))
						.setCustomBigContentView(contentView)
						.setContentText(message)
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setContentIntent(contentIntent)
						.addAction(0, "Share", shareIntent).setAutoCancel(true);
			} else {

				notificationBuilder = new NotificationCompat.Builder(context);

				notificationBuilder.setSmallIcon(icon);
				notificationBuilder
						.setLargeIcon(largeIcon)
						.setContentTitle("www.kannadaprabha.com")
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message))
						.setCustomBigContentView(contentView)
						.setContentText(message)
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setContentIntent(contentIntent)
						.addAction(0, "Share", shareIntent).setAutoCancel(true);
			}

		} else {

			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				
				notificationBuilder = new NotificationCompat.Builder(context);

				notificationBuilder.setSmallIcon(icon);

				notificationBuilder.setColor(ContextCompat.getColor(context,
						R.color.base_color_red));
				notificationBuilder
						.setLargeIcon(largeIcon)
						.setContentTitle("www.kannadaprabha.com")
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message))
						.setContentText(message)
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setContentIntent(contentIntent)
						.addAction(0, "Share", shareIntent).setAutoCancel(true);
			} else {

				
				notificationBuilder = new NotificationCompat.Builder(context);

				notificationBuilder.setSmallIcon(icon);
				notificationBuilder
						.setLargeIcon(largeIcon)
						.setContentTitle("www.kannadaprabha.com")
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message))
						.setContentText(message)
						.setDefaults(Notification.DEFAULT_VIBRATE)
						.setContentIntent(contentIntent)
						.addAction(0, "Share", shareIntent).setAutoCancel(true);
			}
		}

		notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
		// Posting under the same id replaces an earlier notification with that id.
		notificationManager.notify(notification_id, notificationBuilder.build());

	}

	/**
	 * Opens the URL, decodes the whole stream into a Bitmap and returns it. It returns null on an
	 * IOException or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap myBitmap = null;

		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);

		} catch (IOException e) {
			e.printStackTrace();

			return null;
		}

		return myBitmap;
	}

	/**
	 * Fetches the image in doInBackground, then on the main thread posts the given builder under
	 * notification_id. It adds a BigPictureStyle with the message as summary only if the image
	 * loaded.
	 */
	static class GetBitmapFromUrl extends AsyncTask<Void, Void, Void> {
		String src;
		Context context;
		Bitmap myBitmap;
		NotificationCompat.Builder builder;
		int notification_id;
		String message;

		GetBitmapFromUrl(Context _context,
				NotificationCompat.Builder builder, String message,
				String _src, int notification_id) {
			this.src = _src;
			this.context = _context;
			this.builder = builder;
			this.notification_id = notification_id;
			this.message = message;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// With no source, myBitmap stays null and onPostExecute posts the notification
				// without a picture.
				if (src != null && !src.equalsIgnoreCase("")) {
					URL url = new URL(src);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					myBitmap = BitmapFactory.decodeStream(input);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (myBitmap != null) {
				NotificationCompat.BigPictureStyle bp = new NotificationCompat.BigPictureStyle()
						.bigPicture(myBitmap);
				bp.setSummaryText(message);
				builder.setStyle(bp);
			}
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = builder.build();
			notificationManager.notify(notification_id, notification);
		}
	}

	/**
	 * Uses the static context, so it needs onMessage or onRegistered to have set it. Errors are
	 * only printed.
	 */
	public static void initDatabase() {
		try {
			DBHelperObj = new DatabaseHelper_notification(context);
			DBHelperObj.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The count of deleted messages goes into the gcm_deleted string. The result serves as
		// both message and payload, with no image.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message, message, null);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);		
		CommonUtilities
				.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String message = null;
		String payload = null;
		String url_image = null;
		// Sets the static field through the instance, so initDatabase and
		// savePushNotificationDetails see the latest context.
		this.context = context;
		if (intent.getExtras().containsKey("deeplinking")) {
			payload = intent.getExtras().getString("deeplinking"); // deeplinking

		}
		if (intent.getExtras().containsKey("image")) {
			url_image = intent.getExtras().getString("image");	// image url
		}
		if (intent.getExtras().containsKey("body")) {
			message = intent.getExtras().getString("body");	//Message 
			Log.i(TAG, "Received message " + message);
			if (payload != null) {
				if (payload.equalsIgnoreCase("") || payload.equalsIgnoreCase("null")) {
					// notifies user
					generateNotification(context, message, message, url_image);
				} else {
					// notifies user
					generateNotification(context, message, payload, url_image);
				}

			} else {
				// notifies user
				generateNotification(context, message, message, url_image);
			}

		}

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		
		Log.i(TAG, "Received recoverable error: " + errorId);
		Log.v(TAG, errorId);
		
		CommonUtilities.displayMessage(context, getString(
				R.string.gcm_recoverable_error, errorId));
		// The superclass decides whether GCM retries.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Records the id, then while online sends it with registerTokenFirstTime while COUNT is below
	 * 3. It also sends with registerToken when the last successful send is over a day old. Both
	 * can run in one call. On a fresh install COUNT is 0 and the stored time is 0, so both
	 * requests go out.
	 */
	@Override
	protected void onRegistered(final Context context, String registrationId) {
		final Utils mUtilities = new Utils(context);
		try 
		{ 

			GCMIntentService.context = context;
			mUtils = new Utilities(context);
			
			Log.i(TAG, "Device registered: regId = " + registrationId);
			CommonUtilities
					.displayMessage(context, getString(R.string.gcm_registered));
			// Reads the id GCMRegistrar has stored instead of the registrationId argument.
			UserRegistration.regId = GCMRegistrar.getRegistrationId(this);
			
			if (mUtilities.isOnline()) {
				if (UserRegistration.regId != null
						&& !UserRegistration.regId.equalsIgnoreCase("")) {
				
					// COUNT rises only when a first-time request succeeds. Example: COUNT 2 sends,
					// success makes it 3, and the next registration skips this path.
					int count = mUtilities.getFromPreferences("COUNT",0);
				
					if(count < 3){
						registerTokenFirstTime(UserRegistration.regId,
								context, mUtilities);
					}
				}

				// 86400000 ms is 24 hours. The stored time defaults to 0, so a token never sent
				// successfully always passes this check.
				if (System.currentTimeMillis() - mUtilities.getLongFromPreferences(Constant.TOKEN_REGISTRATION_TIME, 0) > 86400000) {
					registerToken(UserRegistration.regId, context, mUtilities);
				}

			}

			// Upload push notification token to server
			savePushNotificationDetails();
			Log.v("GCMIntentService", UserRegistration.regId);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception above falls back to a plain registration with whatever regId holds,
			// without the online check.
			registerToken(UserRegistration.regId, context, mUtilities);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		// This only logs; nothing is unregistered from the server here.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	/**
	 * This method is used to register token with the server
	 * 
	 * @param finalStrToken
	 * @param mContext
	 * @param mUtilities
	 */
	public void registerToken(final String finalStrToken, Context mContext,
			final Utils mUtilities) {
		// Tags default to the wine_tags_all string when none were saved.
		String tags = mUtilities.getFromPreferences(Constant.SAVED_TAGS,
				getResources().getString(R.string.wine_tags_all));

		final long time = System.currentTimeMillis();

		// The token is saved before the request, so REG_TOKEN holds it even if the request fails.
		mUtilities.saveInPreferences("REG_TOKEN", finalStrToken);
		// Each call builds a new Volley queue.
		RequestQueue queue = Volley.newRequestQueue(mContext);
		// The screen size goes into the URL; the service's own window manager has it when no
		// screen of the app is open.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		String eventFetchingDate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date());
		// The pattern ends with ".SSS" plus a five-character offset such as "+0530". Removing 8
		// characters drops the milliseconds and the offset. Example: "...12:30:45.123+0530"
		// becomes "...12:30:45." and then "...12:30:45.000Z".
		String trimmedDate = eventFetchingDate.substring(0,
				eventFetchingDate.length() - 8);
		eventFetchingDate = trimmedDate + "000Z";
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (Exception e) {
			e.printStackTrace();

		}
		String version = packageInfo.versionName;
		String release = String.valueOf(packageInfo.versionCode);

		// Values are joined into the query unencoded. Only spaces are escaped below.
		String url = "https://push.example:82/api/Wine/SetTokenUserData?"
				+ "Platform="
				+ "Android"
				+ "&ProductCode="
				+ getString(R.string.application_product_code)
				+ "&tokenCode="
				+ finalStrToken
				+ "&bIsDevelopment="
				+ "false"
				+ "&DeviseDetails="
				+ Build.VERSION.RELEASE
				+ "&DeviceId="
				+ ""
				+ "&OSVersion="
				+ Build.VERSION.RELEASE
				+ "&UserName="
				+ "null"
				+ "&email="
				+ ""
				+ "&city="
				+ "null"
				+ "&LastUsedwithin="
				+ eventFetchingDate
				+ "&Model="
				+ Build.MODEL
				+ "&AppVersionCode="
				+ version
				+ "&Manufacturer="
				+ Build.MANUFACTURER
				+ "&Brand="
				+ Build.MANUFACTURER
				+ "&AppVersion="
				+ release
				+ "&ScreenWidth="
				+ width
				+ "&ScreenHeight="
				+ height
				+ "&Tags=" + tags;
		  
		  if (url != null && url.length() > 0) { 
			  // Example: a model "A B" is sent as "A%20B". Other reserved characters pass through
			  // as they are.
			  url = url.replace(" ","%20");
			  Log.d("Server_Url", url); 
			  }
		 

		// method 0 is GET
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.print("Success");
						Log.d("Respose", response);
						// The registration time is stored only for a non-empty token, so an empty
						// token keeps the daily check in onRegistered passing.
						if (!finalStrToken.equals("")) {
							mUtilities.saveLongInPreferences(
									Constant.TOKEN_REGISTRATION_TIME, time);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.print("Failed");
					}
				});

		queue.add(stringRequest);
	}

	/**
	 * This method is used to register token with the server
	 * 
	 * @param finalStrToken
	 * @param mContext
	 * @param mUtilities
	 */
	public void registerTokenFirstTime(final String finalStrToken,
			final Context mContext, final Utils mUtilities) {
		// Same request as registerToken. On success it also clears FIRST_TIME and increments
		// COUNT, and on error it shows a toast.
		String tags = mUtilities.getFromPreferences(Constant.SAVED_TAGS,
				getResources().getString(R.string.wine_tags_all));

		final long time = System.currentTimeMillis();

		mUtilities.saveInPreferences("REG_TOKEN", finalStrToken);
		RequestQueue queue = Volley.newRequestQueue(mContext);
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		String eventFetchingDate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date());
		String trimmedDate = eventFetchingDate.substring(0,
				eventFetchingDate.length() - 8);
		eventFetchingDate = trimmedDate + "000Z";
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (Exception e) {
			e.printStackTrace();

		}
		String version = packageInfo.versionName;
		String release = String.valueOf(packageInfo.versionCode);

		String url = "https://push.example:82/api/Wine/SetTokenUserData?"
				+ "Platform="
				+ "Android"
				+ "&ProductCode="
				+ getString(R.string.application_product_code)
				+ "&tokenCode="
				+ finalStrToken
				+ "&bIsDevelopment="
				+ "false"
				+ "&DeviseDetails="
				+ Build.VERSION.RELEASE
				+ "&DeviceId="
				+ ""
				+ "&OSVersion="
				+ Build.VERSION.RELEASE
				+ "&UserName="
				+ "null"
				+ "&email="
				+ ""
				+ "&city="
				+ "null"
				+ "&LastUsedwithin="
				+ eventFetchingDate
				+ "&Model="
				+ Build.MODEL
				+ "&AppVersionCode="
				+ version
				+ "&Manufacturer="
				+ Build.MANUFACTURER
				+ "&Brand="
				+ Build.MANUFACTURER
				+ "&AppVersion="
				+ release
				+ "&ScreenWidth="
				+ width
				+ "&ScreenHeight="
				+ height
				+ "&Tags=" + tags;
		 
		  if (url != null && url.length() > 0) { 
			  url = url.replace(" ","%20");
			  Log.d("Server_Url_FIRST_TIME", url); 
			  }
		 

		// method 0 is GET
		StringRequest stringRequest = new StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.print("Success");
						Log.d("Respose_FIRST_TIME", response);
						// Success clears FIRST_TIME and raises COUNT. This is what eventually
						// stops onRegistered from calling this method once COUNT reaches 3.
						if (!finalStrToken.equals("")) {
							mUtilities.saveLongInPreferences(
									Constant.TOKEN_REGISTRATION_TIME, time);
							mUtilities.saveInPreferences("FIRST_TIME",false);
							int count = mUtilities.getFromPreferences("COUNT",0);
							count = count + 1;
							mUtilities.saveInPreferences("COUNT",count);
						}						

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.print("Failed");
						// A failure leaves COUNT unchanged, so the next registration tries again.
						Toast.makeText(mContext, "Error",
								Toast.LENGTH_SHORT).show();
					}
				});

		queue.add(stringRequest);
	}

	/**
	 * Sends the token through ServerUtilities on a new thread and flags UserRegistration_Local on
	 * success. It uses mUtils, which only onRegistered assigns.
	 */
	public void savePushNotificationDetails() {

		// mUtils is assigned in onRegistered, which calls this method after setting it.
		if (mUtils.isOnline()) {
			Thread threadPushNotification = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (UserRegistration.regId != null
								&& !UserRegistration.regId.equals("")) {
							// SendDataToServer is a blocking call, which is why it runs on its own
							// thread.
							Boolean isServerSendSuccess = serverutility
									.SendDataToServer(UserRegistration.regId);

							if (isServerSendSuccess) {

								// Uses the static context to reach the default preferences, and
								// commit writes them synchronously on this worker thread.
								SharedPreferences prefs = PreferenceManager
										.getDefaultSharedPreferences(context);
								SharedPreferences.Editor edit = prefs.edit();
								edit.putBoolean("UserRegistration_Local", true);
								edit.commit();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			threadPushNotification.start();
		}
	}
}
