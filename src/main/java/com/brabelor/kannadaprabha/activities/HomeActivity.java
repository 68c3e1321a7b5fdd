/*
 * Runs the home screen: it starts a repeating interstitial ad loop, acts on notification extras in
 * the launching intent, and routes slide-menu choices to other screens. The ad loop goes
 * adsRunnable → showAdmobinterstitials → ad callbacks → startAdsTimer → adsRunnable. The static
 * flags bShowAds and bTimerStarted are shared with the lifecycle methods: pause, resume and
 * destroy decide whether a loaded ad may show and whether the loop keeps going. A notification
 * intent either opens a share chooser or fetches the article it points to and hands it to the
 * detail screen. Either way, the notification is cancelled by its id.
 */
package com.brabelor.kannadaprabha.activities;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.helper.DatabaseHelper_notification;
import com.brabelor.kannadaprabha.pushnotification.ANotificationReceiver;
import com.brabelor.kannadaprabha.pushnotification.PayloadTemplate;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.DataContainer;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.helper.ParserListener;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.volley.VolleyParser;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeActivity extends BaseActivity implements BaseActivity.MenuClickListener, com.brabelor.kannadaprabha.listeners.MenuClickListener {

	/**
	 * Static gate for showing a loaded ad; onResume, onAdClosed and onAdFailedToLoad set it true,
	 * while onPause and a successful show set it false.
	 */
	public static boolean bShowAds = false;
	/**
	 * Static so that it is shared by every HomeActivity instance; it is true while an ad loop is
	 * scheduled and is cleared in onDestroy.
	 */
	public static boolean bTimerStarted = false;
	private String strSharingType;
	private DatabaseHelper_notification DBHelperObj_notification;
	/**
	 * The only action the notification receiver registered in showNotificationDialog listens for.
	 */
	private static final String SHARE_ACTION = "android.intent.action.SHARE_ACTION";
	private ANotificationReceiver mReceiver;
	/**
	 * Starts empty but becomes null if the launching extras lack "NotificationMessage", so the
	 * null check and the empty check in showNotificationDialog both matter.
	 */
	String strNotificationmsg = "";

	// Initialise Native Id
	private void initialiseNativeId() {
		// The app id falls back to the string resource, but MobileAds is initialised only when the
		// stored active flag is true; with the default false, no initialisation happens.
		String ADMOB_ID = mUtilities.getFromPreferences(
				"ADMOB_APP_ID",
				getResources().getString(R.string.admob_app_id));
		boolean ADMOB_ID_ACTIVE = mUtilities.getFromPreferences(
				"ADMOB_APP_ID_ACTIVE", false);
		if (ADMOB_ID_ACTIVE)
			MobileAds.initialize(HomeActivity.this, ADMOB_ID);
	}

	/**
	 * Built during construction on the main thread, so the no-argument Handler posts adsRunnable
	 * to the main looper.
	 */
	Handler adsHandler = new Handler();
	Runnable adsRunnable = new Runnable() {

		@Override
		public void run() {
			// Being offline or in the background only reschedules; the showing path reschedules
			// later, from the ad callbacks.
			if (mUtilities.isOnline()) {
				if (isAppInForeground()) {
					showAdmobinterstitials();
				} else {
					startAdsTimer();
				}
			} else {
				startAdsTimer();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setMenuClickListener(HomeActivity.this);

		listnerHandler.sendEmptyMessage(1);
		// bTimerStarted is static, so one ad loop runs at a time; onDestroy stops this activity's
		// loop, and the next home screen starts its own. It starts only if interstitials are
		// enabled in preferences, which defaults to false.
		if (!bTimerStarted) {
			if (mUtilities.getFromPreferences(
					"ADMOB_INTERSTITIALS_ID_ACTIVE", false)) {
				startAdsTimer();
				bTimerStarted = true;
			}
		}

		// The database is created first, then the receiver is registered and notification extras
		// are handled, and Mobile Ads is initialised last.
		initDatabase_noti();
		showNotificationDialog();
		initialiseNativeId();
	}

	private boolean isAppInForeground() {
		// Scans running processes for one whose name equals the package name and whose importance
		// is foreground; a null process list gives false.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am
				.getRunningAppProcesses();
		if (l != null) {
			String strPkgName = HomeActivity.this.getPackageName();
			Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
			while (i.hasNext()) {
				ActivityManager.RunningAppProcessInfo runningApp = i.next();

				if (runningApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& runningApp.processName.equals(strPkgName)) {
					return true;
                }
            }
        }

		return false;
	}

	// Show Admob Interstitials
	private void showAdmobinterstitials() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new InterstitialAd is built on every timer run, so only this closure's
				// listener and show call act on it.
				final InterstitialAd interstitial = new InterstitialAd(
						HomeActivity.this);

				interstitial.setAdUnitId(mUtilities.getFromPreferences(
						"ADMOB_INTERSTITIALS_ID", HomeActivity.this.getResources()
								.getString(R.string.admob_interstitial)));
				AdRequest adRequest = new AdRequest.Builder()
						.tagForChildDirectedTreatment(true).build();
				interstitial.loadAd(adRequest);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Re-arms bShowAds after the ad is closed, because a shown ad cleared it.
						startAdsTimer();
						bShowAds = true;
						AnalyticsHelper.getInstance(HomeActivity.this)
								.TrackEvent(
										"Home Screen Interstitial Ads",
										"Home Screen Interstitial AdClosed",
										"Admob Interstitial AdClosed", null);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// A failed load waits one full interval, like a closed ad, before the next
						// attempt.
						startAdsTimer();
						bShowAds = true;
						AnalyticsHelper
								.getInstance(HomeActivity.this)
								.TrackEvent(
										"Home Screen Interstitial Ads",
										"Home Screen Interstitial AdFailedToLoad",
										"Admob Interstitial AdFailedToLoad",
										null);
					}

					@Override
					public void onAdLoaded() {
						// An ad is shown only if bShowAds is true, both when it loads and again
						// after the 2000 ms delay. Pausing the activity during that wait clears
						// the flag, so the ad is dropped and, while the loop runs, the timer is
						// started again. The next timer run builds a new ad.
						if (bShowAds) {
							Toast.makeText(getApplicationContext(),
									"Loading Ad.", Toast.LENGTH_SHORT).show();
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (bShowAds) {
										interstitial.show();
										// Cleared after showing so that the same flag blocks a
										// second show until the ad closes or the activity resumes.
										bShowAds = false;
										AnalyticsHelper
												.getInstance(HomeActivity.this)
												.TrackEvent(
														"Home Screen Interstitial Ads",
														"Home Screen Interstitial AdLoaded",
														"Admob Interstitial AdLoaded",
														null);
									} else if (bTimerStarted) {
										// Restarts only while the loop is live, so nothing is
										// rescheduled after onDestroy has cleared bTimerStarted.
										startAdsTimer();
									}
								}

							}, 2000);

						} else if (bTimerStarted) {
							startAdsTimer();
						}
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						AnalyticsHelper.getInstance(HomeActivity.this)
								.TrackEvent("Home Screen Interstitial Ads",
										"Home Screen Interstitial AdOpened",
										"Admob Interstitial AdOpened", null);
					}
				});
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: ads loaded while the screen is hidden are dropped.
		bShowAds = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		bShowAds = true;
	}

	@Override
	protected void onDestroy() {
		// Removes the pending run and clears the static flag, so that the next HomeActivity's
		// onCreate can start a fresh loop.
		unregisterReceiver(mReceiver);
		adsHandler.removeCallbacks(adsRunnable);
		bTimerStarted = false;
		super.onDestroy();
	}

	@Override
	public void onSlideMenuClicked(String strCategoryname, String strOptionalName,
			int iCategoryId, boolean isGallery, boolean isSubcategory) {
		AnalyticsHelper.getInstance(HomeActivity.this).TrackEvent(
				"Category Selected", "Category Selected", strCategoryname, null);
		FirebaseHelper.getInstance(HomeActivity.this).logUIEvent(
				"Category Selected", "Category Selected", strCategoryname, 0L);
		// Names are matched case-insensitively against localized strings, in this order. A name
		// that matches none and isn't a subcategory does nothing, but it is still logged above.
		if (strCategoryname.equalsIgnoreCase(getString(R.string.Home))) {
			Slide();
		} else if (strCategoryname.equalsIgnoreCase(getString(R.string.about_us))) {
			startActivity(new Intent(HomeActivity.this, About.class));
		} else if (strCategoryname
				.equalsIgnoreCase(getString(R.string.favourites))) {
			// Favourites and Settings return results with request codes 10 and 9.
			startActivityForResult(new Intent(HomeActivity.this, FavouriteActivity.class), 10);
		} else if (strCategoryname.equalsIgnoreCase(getString(R.string.settings))) {
			startActivityForResult(new Intent(HomeActivity.this, SettingActivity.class), 9);
		} else if (isSubcategory) {
			Intent intent = new Intent(HomeActivity.this, SubCategoryActivity.class);
			intent.putExtra("category", strCategoryname);
			intent.putExtra("CATEGORY_ID", iCategoryId);
			startActivity(intent);
		}
	}

	/**
	 * The articles travel through the DataContainer singleton rather than the intent, and position
	 * 0 opens the first one. Results come back under request code 7.
	 */
	public void showDetails(ArrayList<ArticleCls> articleShowList,
			String CATEGORY_NAME, String CLIENT_NAME, int CATEGORY_ID) {
		Intent detailsac = new Intent(HomeActivity.this, DetailscreenAct.class);
		detailsac.putExtra("position", 0);
		detailsac.putExtra("category", CATEGORY_NAME);
		detailsac.putExtra("CATEGORY_ID", CATEGORY_ID);

		DataContainer.getInstance();
		DataContainer.setAlArticles(articleShowList);

		// These flags reuse an existing detail screen by bringing it forward instead of stacking
		// another one.
		detailsac
				.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityForResult(detailsac, 7);
	}

	private void showNotificationDialog() {
		try {
			// The receiver is registered before any extras are checked, so it is registered on
			// every onCreate that reaches this point.
			IntentFilter mIntentFilter = new IntentFilter();
			mReceiver = new ANotificationReceiver();
			mIntentFilter.addAction(SHARE_ACTION);
			HomeActivity.this.registerReceiver(mReceiver, mIntentFilter);

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				strNotificationmsg = bundle.getString("NotificationMessage");
				strSharingType = bundle.getString("SharingType");
			}
			// For example, with message "X" and type "Share" a chooser opens; "View" or any other
			// value except "Cancel" opens the hub; "Cancel" or a null type does nothing, but the
			// notification is still cancelled below.
			if (strNotificationmsg != null && !strNotificationmsg.equals("")) {

				if (strSharingType != null
						&& !strSharingType.equalsIgnoreCase("Cancel")) {
					if (strSharingType.equalsIgnoreCase("Share")) {
						createShareIntent(strNotificationmsg);
					} else if (strSharingType.equalsIgnoreCase("View")) {
						showNotificationHub();
					} else {
						showNotificationHub();
					}
				}

				// The id arrives as a string, and 0 means there is no notification to cancel. A
				// parse exception is caught below and printed, and the notification stays.
				int iNotificationid = Integer.parseInt(bundle
						.getString("NotificationId"));
				if (iNotificationid != 0) {
					NotificationManager notificationManager = (NotificationManager) HomeActivity.this
							.getSystemService(NOTIFICATION_SERVICE);
					notificationManager.cancel(iNotificationid);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotificationHub() {

		try {

			// Acts only when a "NotificationMessage" extra exists and the payload is non-empty and
			// not the text "null", compared without regard to case.
			String strPayload = null;
			Intent intent = getIntent();
			if (intent.hasExtra("NotificationMessage")) {
				if (intent.hasExtra("NOTIFICATION_PAYLOAD")) {
					strPayload = intent.getExtras().getString(
							"NOTIFICATION_PAYLOAD");
				}
				intent.getExtras()
						.getString("NotificationMessage");
				if (strPayload != null
						&& !strPayload.equalsIgnoreCase("")
						&& !strPayload.equalsIgnoreCase("null")) {
					try {
						GsonBuilder gsonBuilder = new GsonBuilder();
						// The pattern applies to any Date fields Gson fills in PayloadTemplate.
						gsonBuilder.setDateFormat("M/d/yy hh:mm a");
						Gson gson = gsonBuilder.create();
						final PayloadTemplate deepLink = gson.fromJson(
								strPayload, PayloadTemplate.class);

						VolleyParser varticleNewsParser = new VolleyParser(
								HomeActivity.this, null);
						// For example, category 5 with applink 123 gives the query
						// "CategoryId=5&ArticleId=123".
						String mUrl = "http://api.example:82/api/feed/v1.2/getArticle?"
								+ "CategoryId="
								+ deepLink.getCategoryId()
								+ "&"
								+ "ArticleId=" + deepLink.getApplinkId();

						varticleNewsParser.parseArticle(mUrl,
								deepLink.getCategoryId(),
								deepLink.getApplinkId(), new ParserListener() {

									@Override
									public void onParsingArticleCompleted(
											ArticleCls article, int categoryId,
											long newsId) {
										// A null article shows nothing; otherwise it is wrapped in
										// a one-element list so that showDetails opens it at
										// position 0.
										if (article != null) {
											try {
												ArrayList<ArticleCls> articleShowList = new ArrayList<ArticleCls>();
												articleShowList.add(article);

												showDetails(articleShowList,
														deepLink.getCategoryName(),
														deepLink.getClientName(),
														deepLink.getCategoryId());

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

									}
								});

					} catch (JsonSyntaxException e) {

						// Malformed payload JSON stops here, before any request is made.
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Restarts the countdown until the next interstitial ad attempt
	private void startAdsTimer() {
		if (adsHandler != null && adsRunnable != null) {
			// Removing the pending run first keeps one scheduled run, so calls from several
			// callbacks don't stack.
			adsHandler.removeCallbacks(adsRunnable);
		}
		// The constant is in seconds; for example, 60 becomes a 60000 ms delay.
		adsHandler.postDelayed(adsRunnable,
				Constant.INTERSTITIALS_TIME_DURA * 1000);
	}

	protected void createShareIntent(String strContent) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		// For example, content "Rain update" produces "Rain update.\nRead this news article on
		// '<app name>' app…", followed by the store link.
		sendIntent.putExtra(Intent.EXTRA_TEXT, strContent + ".\nRead this news article on '"
				+ getResources().getString(R.string.app_name) + "' app on Google Play Store-\n "
				+ Constant.App_Playstore_Link + " ");
		sendIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share via..."));
	}

	public void initDatabase_noti() {
		try {
			DBHelperObj_notification = new DatabaseHelper_notification(this);
			// A failure here is only printed, and the helper field may be left unset.
			DBHelperObj_notification.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
