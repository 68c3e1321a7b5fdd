/*
 * Tests the start-up path against LocalServer: Splash's privacy-policy dialog, push registration
 * and remote config, then HomeActivity. Each test checks the server's recorded requests and can
 * set its config threshold. Every test gets a fresh Robolectric application with storage
 * permission granted and an empty request log, while the server itself is started once for the
 * class. Splash tests accept the dialog through splashAccepted and wait on Host.awaitStarted. Home
 * tests take a ready HomeActivity from Host.home and a tab's fragment from Host.page. The last two
 * tests enable interstitials and watch for the "Loading Ad." toast to observe the ad timer.
 */
package com.brabelor.kannadaprabha;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.activities.SplashActivity;
import com.brabelor.kannadaprabha.fragments.ArticleFragment;
import com.brabelor.kannadaprabha.fragments.HomeFragment;
import com.brabelor.kannadaprabha.privacypolicy.PrivacyPolicyDialog;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.template.CategoryCls;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up path: Splash's consent, registration and config, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Assigned again in every setUp; used for preferences, string resources and receiver checks.
     */
    private Application app;

    /**
     * Runs once because the server lives for the whole class; per-test server state is reset in
     * setUp instead.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the log means counts and awaitRequest see only this test's traffic; the null
        // threshold undoes one set by an earlier test such as aHigherThresholdForcesAnUpdate.
        LocalServer.clearRequests();
        LocalServer.setConfigThreshold(null);
    }

    /**
     * Builds Splash, lets two seconds pass for the dialog, and presses its positive button; a
     * missing dialog fails on isShowing, and a dialog that is not showing fails the assertion.
     */
    private SplashActivity splashAccepted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(2000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return splash;
    }

    @Test
    public void acceptingThePrivacyPolicyGoesHomeAndIsNotAskedAgain() {
        // Allows twenty seconds of idle time for Splash to start its next activity; a null result
        // would fail on getComponent.
        Intent home = Host.awaitStarted(splashAccepted(), 20000);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PRIVACY_POLICY", false));

        // No dialog is answered this time, so reaching Home shows that the saved PRIVACY_POLICY
        // flag is honoured.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), Host.awaitStarted(again, 20000).getComponent().getClassName());
    }

    @Test
    public void theRegistrationTokenReachesThePushServer() throws Exception {
        Host.awaitStarted(splashAccepted(), 20000);
        // The first request to the token endpoint is the first-time registration, and its
        // tokenCode is the reference for the count below.
        LocalServer.Request firstTime = LocalServer.awaitRequest("/api/Wine/SetTokenUserData", 10000);
        String token = firstTime.param("tokenCode");
        assertFalse(token.isEmpty());
        assertEquals("push.example", firstTime.host);
        Host.idle(2000); // the daily registration goes out at the same time
        int registrations = 0;
        // Only requests carrying that same token and the KannadaPrabha_All tag are counted, so
        // other tokens or tags cannot inflate the total; every request must use https either way.
        for (LocalServer.Request request : LocalServer.requests("/api/Wine/SetTokenUserData")) {
            assertEquals("https", request.scheme);
            if (token.equals(request.param("tokenCode")) && "KannadaPrabha_All".equals(request.param("Tags"))) {
                registrations++;
            }
        }
        assertEquals(2, registrations); // the first-time and the daily one
    }

    @Test
    public void theServersConfigIsApplied() {
        Host.awaitStarted(splashAccepted(), 20000);
        // Both values come from the config LocalServer serves, so this checks that Splash saved
        // one to preferences and set the static policy URL.
        assertEquals("ca-app-pub-3940256099942544/1033173712",
                PreferenceManager.getDefaultSharedPreferences(app).getString("ADMOB_INTERSTITIALS_ID", ""));
        assertEquals("https://www.news.example/privacy.html", PrivacyPolicyDialog.PRIVACY_URL);
    }

    @Test
    public void aHigherThresholdForcesAnUpdate() {
        // Per the test's name, a threshold of 2 makes the served config force an update; Splash
        // must then stop at the update dialog rather than start Home.
        LocalServer.setConfigThreshold(2);
        SplashActivity splash = splashAccepted();
        // Five seconds without a started activity is the evidence that Splash stayed on its
        // dialog.
        assertNull(Host.awaitStarted(splash, 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }


    @Test
    public void theMenuNamesTheServersCategories() {
        // Host.home supplies a HomeActivity already past start-up, and the menu's group names are
        // read through its adapter.
        ExpandableListView menu = (ExpandableListView) Host.home().findViewById(R.id.home_elv_menu);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(menu.getExpandableListAdapter().getGroup(i));
        }
        // Fifteen groups, with "Home" first, are expected from the categories the local server
        // supplies.
        assertEquals(15, names.size());
        assertEquals("Home", names.get(0));
        assertTrue(names.contains("Nation") && names.contains("Astrology") && names.contains("Video Gallery"));
    }

    @Test
    public void aCategoryTabLoadsItsSecondPageAtTheEndOnceThoughTheTabsBesideItAreBuiltAgain() throws Exception {
        HomeActivity home = Host.home();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.home_pager);
        // Index 2 is the Nation tab; Host.page finds that fragment once the pager has settled.
        tabs.setCurrentItem(2);
        Host.idle(1000);
        HomeFragment nation = Host.page(home, HomeFragment.class, 2);
        RecyclerView list = (RecyclerView) nation.getView().findViewById(R.id.home_rv_articles);
        int firstPage = list.getAdapter().getItemCount();
        // The log is cleared after the first page is loaded, so the awaited request can only come
        // from the scroll below.
        LocalServer.clearRequests();
        // Scrolling to the last item of the first page must trigger loading the next page, which
        // asks for pageNo 2.
        list.scrollToPosition(firstPage - 1);
        Host.idle(3000);
        assertEquals("2", LocalServer.awaitRequest("/api/v1.2/getDataResCntLikeCnt", 5000).param("pageNo"));
        int bothPages = list.getAdapter().getItemCount();
        assertTrue(bothPages > firstPage);
        // The last article has its own row, above the footer.
        int last = nation.alArticleCls.size() - 1;
        // The position comes from alArticleCls rather than from the adapter's count, so it refers
        // to the last article itself.
        list.scrollToPosition(last);
        Host.idle(500);
        View row = list.getLayoutManager().findViewByPosition(last);
        assertEquals(nation.alArticleCls.get(last).getStrTitle(), ((TextView) row.findViewById(R.id.article_tv_title)).getText().toString());

        // Switching to tab 3 and back rebuilds the tabs beside Nation; reaching the end again
        // afterwards must not load page 2 a second time.
        tabs.setCurrentItem(3);
        Host.idle(1000);
        tabs.setCurrentItem(2);
        Host.idle(1000);
        list.scrollToPosition(0);
        Host.idle(500);
        list.scrollToPosition(bothPages - 1);
        Host.idle(3000);
        // An unchanged item count shows that the second page was not appended again.
        assertEquals(bothPages, list.getAdapter().getItemCount());
    }

    @Test
    public void aTabWhosePageHoldsSixArticlesShowsThem() {
        HomeActivity home = Host.home();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(9);
        Host.idle(3000);
        // The count is read after three seconds and again one second later, so any repeated
        // loading would show up as a growing count.
        int asked = LocalServer.requests("/api/v1.2/getDataResCntLikeCnt").size();
        Host.idle(1000);
        assertEquals(asked, LocalServer.requests("/api/v1.2/getDataResCntLikeCnt").size());
        HomeFragment entertainment = Host.page(home, HomeFragment.class, 9);
        assertEquals("Entertainment", entertainment.strCategoryName);
        // Five pages in the trending pager plus one article in the list make up the six articles
        // of that tab's page.
        assertEquals(5, ((ViewPager) entertainment.getView().findViewById(R.id.home_vp_trending)).getAdapter().getCount());
        assertEquals(1, entertainment.alArticleCls.size());
    }

    @Test
    public void theMyChoiceTabShowsTheChosenCategories() {
        // Committed synchronously before Home is built, so the My Choice fragment reads these
        // choices when it builds its category list.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("World", true).putBoolean("Business", true).commit();
        // Tab 0 is the My Choice ArticleFragment, and alHomeCat holds the categories it shows.
        ArticleFragment myChoice = Host.page(Host.home(), ArticleFragment.class, 0);
        List<String> chosen = new ArrayList<>();
        for (CategoryCls category : myChoice.alHomeCat) {
            chosen.add(category.getStrCategoryName());
        }
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains("World") && chosen.contains("Business"));
        // The My Choice tab fetches from a different endpoint path than the category tabs use.
        assertTrue(LocalServer.requests("/api/Winds/v1.2/getDataResCntLikeCnt").size() > 0);
    }

    @Test
    public void theMyChoiceTabLeavesOutChosenCategoriesWithoutArticles() {
        // Of the three chosen categories only World remains, so categories without articles are
        // dropped from both alHomeCat and the pager.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("Mysuru", true).putBoolean("World", true).putBoolean("Music", true).commit();
        ArticleFragment myChoice = Host.page(Host.home(), ArticleFragment.class, 0);
        assertEquals(1, myChoice.alHomeCat.size());
        assertEquals("World", myChoice.alHomeCat.get(0).getStrCategoryName());
        assertEquals(1, myChoice.vpArticles.getAdapter().getCount());
    }

    /** A home screen with interstitials on, built with its controller; the ad loop's state is static. */
    private ActivityController<HomeActivity> homeWithInterstitials() {
        // Turns interstitials on through the preference flag, and resets the static bTimerStarted
        // so that a HomeActivity from an earlier test does not leave the ad loop marked as already
        // running.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ADMOB_INTERSTITIALS_ID_ACTIVE", true).commit();
        HomeActivity.bTimerStarted = false;
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /**
     * Clears recorded toasts, runs the main looper for the given virtual time, and reports whether
     * the ad's loading toast appeared in that span.
     */
    private static boolean adShownWithin(long millis) {
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return ShadowToast.showedToast("Loading Ad.");
    }

    @Test
    public void anInterstitialDroppedByAPauseIsTriedAgainAtTheNextInterval() {
        ActivityController<HomeActivity> home = homeWithInterstitials();
        // INTERSTITIALS_TIME_DURA is treated as seconds here; a value of 60, for example, gives
        // 60000 ms per wait.
        long interval = Constant.INTERSTITIALS_TIME_DURA * 1000L;
        assertTrue(adShownWithin(interval));
        home.pause(); // within the two seconds before the ad shows
        // Two paused seconds let the pending ad lapse; the next full interval must show it again,
        // which proves the loop was re-armed on resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.resume();
        assertTrue(adShownWithin(interval));
    }

    @Test
    public void aDestroyedHomeScreenLetsGoOfItsReceiverAndItsAdTimer() {
        ActivityController<HomeActivity> first = homeWithInterstitials();
        long interval = Constant.INTERSTITIALS_TIME_DURA * 1000L;
        // Half an interval is too soon for the first ad, so the timer is still counting when the
        // screen is destroyed.
        assertFalse(adShownWithin(interval / 2));
        Intent share = new Intent("android.intent.action.SHARE_ACTION");
        // The receiver for this action exists while Home is alive and must be gone once it is
        // destroyed.
        assertTrue(shadowOf(app).hasReceiverForIntent(share));
        first.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(share));
        Robolectric.buildActivity(HomeActivity.class).setup(); // e.g. after a rotation
        assertFalse(adShownWithin(interval / 2 + 3000)); // the first screen's countdown is gone
        // With a 60-second interval as an example, the first screen lived 30 s, so its timer would
        // have fired in the preceding 33 s window; the second screen, built at 30 s, reaches its
        // own interval within this window.
        assertTrue(adShownWithin(interval / 2));
    }
}
