/*
 * Tests the app's push handling against the local server, which is started once for the class and
 * keeps a log of requests. Before each test, setUp grants storage permission, sets the
 * privacy-policy flag, and clears the server's log and config threshold. launch runs Splash until
 * it asks for Home, and await and tokenRequests poll the log for registrations. push broadcasts a
 * message the way GCM delivers it and returns the one notification it produced. The COUNT and TIME
 * preferences drive a per-day limit on first-time registrations, and two tests set them before
 * launching.
 */
package com.brabelor.kannadaprabha;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brabelor.kannadaprabha.activities.DetailscreenAct;
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.activities.SplashActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: the token registration, a message's notification, and its View and Share actions. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Path of the registrations; tokenRequests tells them apart by scheme and by the Tags
     * parameter.
     */
    private static final String TOKEN_PATH = "/api/Wine/SetTokenUserData";
    /**
     * The deeplinking extra of a message: the article and category it points to, as JSON.
     */
    private static final String NATION_LATEST = "{\"ApplinkId\":100112,\"CategoryId\":3820,\"CategoryName\":\"Nation\",\"ClientName\":\"Kannada Prabha\"}";
    /**
     * Title of that article as the local server returns it, looked for among the reader's texts.
     */
    private static final String NATION_LATEST_TITLE = "ದೆಹಲಿಯಲ್ಲಿ ಭಾರಿ ಮಳೆ: ಸಂಚಾರ ಅಸ್ತವ್ಯಸ್ತ";

    private Application app;
    private SharedPreferences prefs;
    private NotificationManager notifications;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Committed rather than applied, so the flag is stored before any screen is built.
        prefs.edit().putBoolean("PRIVACY_POLICY", true).commit();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The server outlives each test, so its log is cleared; counts such as a single getArticle
        // request then see only this test's traffic.
        LocalServer.clearRequests();
        LocalServer.setConfigThreshold(null);
    }

    /** The app as the user starts it, up to the moment Splash opens Home. */
    private ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits up to 20 seconds, and a null from awaitStarted fails here on getComponent. The
        // Splash controller is returned so a test can drive its lifecycle.
        assertEquals(HomeActivity.class.getName(), Host.awaitStarted(splash.get(), 20000).getComponent().getClassName());
        return splash;
    }

    /** Runs the app until the server has a request on that path; the newest one. */
    private static LocalServer.Request await(String path) {
        // At most 50 passes of 200 ms of idling, about 10 seconds in all; null if no request came.
        for (int i = 0; i < 50 && LocalServer.lastRequest(path) == null; i++) {
            Host.idle(200);
        }
        return LocalServer.lastRequest(path);
    }

    /**
     * The app's token registrations (with its tags) that the push server got over the given scheme, once the
     * registration is over; ServerUtilities' upload of the token alone is not one of them.
     */
    private static List<LocalServer.Request> tokenRequests(String scheme) {
        await(TOKEN_PATH);
        // Two more seconds after the first registration, so a second one sent soon after is
        // counted too.
        Host.idle(2000);
        List<LocalServer.Request> found = new ArrayList<>();
        for (LocalServer.Request request : LocalServer.requests(TOKEN_PATH)) {
            if (request.scheme.equals(scheme) && request.param("Tags") != null) {
                found.add(request);
            }
        }
        return found;
    }

    /** A push message as GCM delivers it to the app's package. */
    private Notification push(String body, String deeplinking, String image) {
        // Addressed to the app's package so its own receiver gets it; deeplinking and image are
        // added only when given.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("body", body);
        if (deeplinking != null) {
            message.putExtra("deeplinking", deeplinking);
        }
        if (image != null) {
            message.putExtra("image", image);
        }
        app.sendBroadcast(message);
        Host.idle(2000);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one posted notification is expected, so a duplicate post also fails the test.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void theRegistrationOutlivesTheSplashAndIsSentOnTheNextStart() throws Exception {
        ActivityController<SplashActivity> splash = launch();
        String token = await(TOKEN_PATH).param("tokenCode");
        // Splash is torn down before the registration is checked, so the stored id must not depend
        // on that screen.
        splash.pause().stop().destroy();
        Host.idle(500);
        assertEquals(token, GCMRegistrar.getRegistrationId(app));

        launch();
        // On the second start the same token goes to the notifications path.
        assertEquals(token, await("/api/Notifications/SetTokenUserData").param("tokenCode"));
    }

    @Test
    public void noFirstTimeRegistrationAfterThreeTheSameDay() {
        // Three first-time registrations an hour ago (3600000 ms) is still the same day. So
        // nothing is sent over http, only the daily registration goes over https, and COUNT stays
        // 3.
        prefs.edit().putInt("COUNT", 3).putLong("TIME", System.currentTimeMillis() - 3600000L).commit();
        launch();
        assertEquals(0, tokenRequests("http").size());
        assertEquals(1, tokenRequests("https").size());
        assertEquals(3, prefs.getInt("COUNT", -1));
    }

    @Test
    public void theFirstTimeCounterStartsAgainTheNextDay() {
        // A TIME 25 hours back counts as a new day. The counter restarts, a first-time
        // registration with the all-users tag is sent, and COUNT becomes 1 with TIME set to now,
        // within a minute.
        prefs.edit().putInt("COUNT", 3).putLong("TIME", System.currentTimeMillis() - 25 * 3600000L).commit();
        launch();
        List<LocalServer.Request> sent = tokenRequests("https");
        assertEquals(2, sent.size()); // the first-time registration and the daily one
        assertEquals(GCMRegistrar.getRegistrationId(app), sent.get(0).param("tokenCode"));
        assertEquals("KannadaPrabha_All", sent.get(0).param("Tags"));
        assertEquals(1, prefs.getInt("COUNT", -1));
        assertTrue(System.currentTimeMillis() - prefs.getLong("TIME", 0) < 60000);
    }

    @Test
    public void aRegistrationWhileNoScreenIsOpenReachesThePushServer() {
        SplashActivity.activity = null; // GCM started the app; Splash never ran
        // Registration is started directly rather than through a screen, and it must still post
        // both the first-time and the daily registration.
        GCMRegistrar.register(app, "000000000000");
        List<LocalServer.Request> sent = tokenRequests("https");
        assertEquals(2, sent.size());
        assertEquals(GCMRegistrar.getRegistrationId(app), sent.get(0).param("tokenCode"));
    }

    @Test
    public void aMessageIsNotifiedWithItsPictureAndStored() {
        Notification notification = push("Heavy rain in Delhi", NATION_LATEST, "https://www.news.example/images/nation.png");
        // The title is a fixed host name, not taken from the message; the body goes into the big
        // text.
        assertEquals("www.kannadaprabha.com", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Heavy rain in Delhi", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Share", notification.actions[0].title.toString());
        // The big view is a RemoteViews; applying it into a throwaway FrameLayout gives real views
        // in which to inspect the loaded picture.
        ImageView picture = (ImageView) notification.bigContentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.notification_iv_image);
        assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // Messages are kept in the app's notification.sqlite database, so one push leaves exactly
        // one row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("notification.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("select notification_text from notification_news", null);
        assertTrue(rows.moveToFirst());
        assertEquals("Heavy rain in Delhi", rows.getString(0));
        assertEquals(1, rows.getCount());
        rows.close();
        db.close();
    }

    @Test
    public void viewOpensTheReaderOnTheMessagesArticle() throws Exception {
        Notification notification = push("Heavy rain in Delhi", NATION_LATEST, null);
        // Tapping the notification starts Splash, which opens Home, which opens the reader; each
        // awaitStarted consumes the intent it returns.
        SplashActivity splash = Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        HomeActivity home = Host.start(Host.awaitStarted(splash, 20000));
        Intent reader = Host.awaitStarted(home, 10000);
        assertEquals(DetailscreenAct.class.getName(), reader.getComponent().getClassName());
        // The article named in the deeplink is fetched only once.
        assertEquals(1, LocalServer.requests("/api/feed/v1.2/getArticle").size());
        DetailscreenAct details = Host.start(reader);
        Host.idle(1000);
        assertTrue(Host.texts(details.getWindow().getDecorView()).contains(NATION_LATEST_TITLE));
        // The notification is gone once its article has been opened.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void shareWhileTheAppIsOpenOffersTheMessage() throws Exception {
        launch();
        Notification notification = push("Heavy rain in Delhi", NATION_LATEST, null);
        // The first action is Share; sending its PendingIntent records the started activity on the
        // application.
        notification.actions[0].actionIntent.send();
        Host.idle(500);
        // The system puts Splash on top of the task the app already has open.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(app).getNextStartedActivity());
        // Not the task root, as when the app's task is already open.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        HomeActivity home = Host.start(Host.awaitStarted(splash.get(), 20000));
        // Home itself offers the chooser within 2 seconds, and its text begins with the message.
        Intent chooser = Host.awaitStarted(home, 2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Heavy rain in Delhi"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theStatusCallbacksShowTheirMessages() {
        String registration = "com.google.android.c2dm.intent.REGISTRATION";
        // Registration errors arrive as an error extra on the REGISTRATION action;
        // SERVICE_NOT_AVAILABLE must be reported with the recoverable-error text.
        app.sendBroadcast(new Intent(registration).setPackage(app.getPackageName()).putExtra("error", "ACCOUNT_MISSING"));
        app.sendBroadcast(new Intent(registration).setPackage(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        // A deleted-messages notice carries its count as a string extra; the expected text formats
        // it as the number 4.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "4"));
        GCMRegistrar.unregister(app);
        Host.idle(2000);
        List<String> shown = new ArrayList<>();
        // Everything logged under the GCM tag, also used as the failure message so that a mismatch
        // shows what was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCM")) {
            shown.add(item.msg);
        }
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.gcm_error, "ACCOUNT_MISSING")));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE")));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.gcm_deleted, 4)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.gcm_unregistered)));
        // The deleted-messages notice is also the first notification posted.
        assertEquals(app.getString(R.string.gcm_deleted, 4), shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
