/*
 * Robolectric tests that drive the Settings, My choices, notification tag, About, rate-us and
 * sub-category screens through their real views, against a LocalServer that is started once for
 * the class. Each test opens screens the way a user would: it taps the home slide menu, list rows
 * and dialog items. Robolectric does not run the activity stack, so the test itself starts each
 * screen from the intent its caller fired, and it hands a screen's result back to that caller
 * through shadows. Assertions then read view texts and colours, shared preferences, toasts,
 * started intents and the requests the local server logged.
 */
package com.brabelor.kannadaprabha;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabelor.kannadaprabha.activities.About;
import com.brabelor.kannadaprabha.activities.DetailscreenAct;
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.activities.MyChoicesActivity;
import com.brabelor.kannadaprabha.activities.MyTagActivity;
import com.brabelor.kannadaprabha.activities.SettingActivity;
import com.brabelor.kannadaprabha.activities.SubCategoryActivity;
import com.brabelor.kannadaprabha.adapter.CategoryListAdapter;
import com.brabelor.kannadaprabha.adapter.HomeAdapter;
import com.brabelor.kannadaprabha.fragments.ArticleFragment;
import com.brabelor.kannadaprabha.fragments.HomeFragment;
import com.brabelor.kannadaprabha.fragments.SubCategoryFragment;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.rateus.Feedback;
import com.brabelor.rateus.RateDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: Settings, My choices, notification tags, About, rate-us and the sub-category screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application of the running test, fetched again before every test.
     */
    private Application app;
    /**
     * Default shared preferences of the application. Tests seed them before building HomeActivity,
     * so screens read the seeded values when they are created.
     */
    private SharedPreferences prefs;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Empties the server's request log, so lastRequest, awaitRequest and requests only see
        // traffic from the current test.
        LocalServer.clearRequests();
    }


    /** Taps the slide-menu entry of that name (a group, or a child of an opened group). */
    private static void tapMenu(HomeActivity home, String name) {
        // The matching group is packed with getPackedPositionForGroup, and -1 is kept as the value
        // for "not found yet". Children are scanned only while nothing has matched and the group
        // is expanded, so a child of a collapsed group is never found, and its parent must be
        // tapped first. For example, if "Karnataka" is expanded at group 1 and "Bengaluru" is its
        // child 0, packed becomes the child position (1, 0), and the list converts it to the flat
        // row index it clicks.
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.home_elv_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            long packed = name.equals(adapter.getGroup(g)) ? ExpandableListView.getPackedPositionForGroup(g) : -1;
            for (int c = 0; packed == -1 && menu.isGroupExpanded(g) && c < adapter.getChildrenCount(g); c++) {
                packed = name.equals(adapter.getChild(g, c)) ? ExpandableListView.getPackedPositionForChild(g, c) : -1;
            }
            if (packed != -1) {
                // The clicked view is null because the list's click handling only needs the flat
                // position, as Robolectric replays it here.
                menu.performItemClick(null, menu.getFlatListPosition(packed), 0);
                return;
            }
        }
        // Reached only when no group matches and no child of an expanded group matches.
        throw new AssertionError("no menu entry " + name);
    }

    private static Intent pick(HomeActivity home, String name) {
        tapMenu(home, name);
        // Waits for the activity the menu tap started and returns its intent; the limit is passed
        // on to the test's Host helper.
        return Host.awaitStarted(home, 2000);
    }

    /** Leaves a screen with back, and hands its result to the screen that asked for it. */
    private static void back(Activity caller, Intent request, Activity screen) {
        // The result code and intent are read after onBackPressed, because pressing back is what
        // sets them. The screen must already be finishing at that point.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Delivers the screen's result to the caller as its activity result for the original
        // request, which is how the caller learns that settings changed.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the caller's reaction to the result run, such as relabelling or rebuilding tabs.
        Host.idle(3000);
    }

    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the list item of the newest AlertDialog, then confirms with the positive button,
        // which is the order a user follows in a single-choice dialog.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(200);
    }

    private static List<String> texts(Activity activity) {
        // Collects texts from the whole decor view, so toolbar titles count as well as the
        // content.
        return Host.texts(activity.getWindow().getDecorView());
    }

    /**
     * True as soon as one character falls in the Kannada block U+0C80 to U+0CFF. "Settings" gives
     * false, a label with a single Kannada letter gives true, and an empty string gives false.
     */
    private static boolean kannada(String text) {
        for (char c : text.toCharArray()) {
            if (c >= '\u0c80' && c <= '\u0cff') {
                return true;
            }
        }
        return false;
    }

    /** The group label the home menu shows for that entry. */
    private static TextView menuLabel(HomeActivity home, String name) {
        // Asks the adapter for a fresh group view with no view to recycle, so the label reflects
        // the adapter's current language and theme rather than a row already on screen.
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.home_elv_menu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (name.equals(adapter.getGroup(g))) {
                return (TextView) adapter.getGroupView(g, false, null, menu).findViewById(R.id.lblListHeader);
            }
        }
        // Null when no group has that name, so a caller that reads the label then fails with a
        // NullPointerException.
        return null;
    }

    /** The row of a list that shows that text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows that have not been laid out have no view holder, so each position is scrolled
            // to and the list is given time to lay it out before it is searched. The first row
            // whose texts contain an exact match wins.
            list.scrollToPosition(i);
            Host.idle(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && Host.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        // Reached after every adapter position has been tried.
        throw new AssertionError("no row " + text);
    }

    private static boolean ticked(RecyclerView list, String text) {
        // A row counts as ticked while its tick image is visible.
        return row(list, text).findViewById(R.id.ximgvwSelectionTick).getVisibility() == View.VISIBLE;
    }

    private static void tap(RecyclerView list, String text) {
        // Clicks the row's parent container, which is where the selection click is handled, rather
        // than one of the inner texts.
        row(list, text).findViewById(R.id.xrellayItemParent).performClick();
    }

    private static List<String> myChoiceTab(HomeActivity home) {
        // Category names of the My choice tab (ArticleFragment at page 0), in the tab's own order.
        List<String> names = new ArrayList<>();
        for (CategoryCls category : Host.page(home, ArticleFragment.class, 0).alHomeCat) {
            names.add(category.getStrCategoryName());
        }
        return names;
    }

    /** A pull on the list, as SwipeRefreshLayout reports it to its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly, without the gesture or the
        // spinner. A renamed field makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private void offline() {
        // With no active network info, any connectivity check in the app reports that it is
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private int color(int id) {
        // Turns a colour resource into its ARGB int, so it can be compared with ColorDrawable and
        // text colours.
        return ContextCompat.getColor(app, id);
    }

    // ---- Settings

    @Test
    public void theLanguageRelabelsSettingsAndHomeOnReturn() throws Exception {
        // Starts in English, which the checks below expect.
        HomeActivity home = Host.home();
        Intent toSettings = pick(home, "Settings");
        SettingActivity settings = Host.start(toSettings);
        List<String> english = texts(settings);
        // The English labels must be present, and no text may contain a Kannada letter.
        assertTrue(english.toString(), english.containsAll(Arrays.asList("Settings", "Change Language", "English", "Manage Notifications")));
        for (String text : english) {
            assertFalse(text, kannada(text));
        }
        // The ad view inside the settings ad container must be on screen.
        assertTrue(((View) Host.find(settings.findViewById(R.id.setting_ll_adview), AdView.class)).isShown());

        // Opens the language dialog. Its first item switches to Kannada and is stored under
        // LANGUAGE_NAME.
        settings.findViewById(R.id.setting_ll_change_language).performClick();
        choose(0);
        assertEquals("Kannada", prefs.getString("LANGUAGE_NAME", ""));
        // The settings screen relabels itself at once, without being recreated.
        assertTrue(texts(settings).containsAll(Arrays.asList(app.getString(R.string.settings_kannada),
                app.getString(R.string.change_language_OptionalLang), app.getString(R.string.kannada_lang))));

        // Only the result handed back to home makes it relabel its tabs and menu.
        back(home, toSettings, settings);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tabs);
        // Tab 0 is My choices and tab 2 is Nation; the menu entry is still looked up by its
        // English name and now shows the Kannada label.
        assertEquals(app.getString(R.string.my_choices_kannada), tabs.getTabAt(0).getText().toString());
        assertEquals("ದೇಶ", tabs.getTabAt(2).getText().toString());
        assertEquals("ದೇಶ", menuLabel(home, "Nation").getText().toString());
    }

    @Test
    public void inKannadaTheMenuShowsTheOwnNameOfACategoryWithoutAKannadaLabel() {
        // Committed before home is built, so home starts in Kannada.
        prefs.edit().putString("LANGUAGE_NAME", "Kannada").commit();
        HomeActivity home = Host.home();
        // Two categories parsed from JSON with only an id and a name; 3820 has a Kannada label and
        // 3990 has none.
        ArrayList<CategoryCls> categories = new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{\"CategoryId\":3820,\"CategoryName\":\"Nation\"}", CategoryCls.class),
                new Gson().fromJson("{\"CategoryId\":3990,\"CategoryName\":\"Weather\"}", CategoryCls.class)));
        HashMap<Integer, ArrayList<CategoryCls>> children = new HashMap<>();
        // Both categories are also listed as children of 3820, so the child views can be checked
        // with the same data.
        children.put(3820, categories);
        CategoryListAdapter menu = new CategoryListAdapter(home, categories, children);
        ViewGroup list = (ViewGroup) home.findViewById(R.id.home_elv_menu);
        View group = menu.getGroupView(0, false, null, list);
        View child = menu.getChildView(0, 0, false, null, list);
        // Category 3820 shows its Kannada label both as a group and as a child.
        assertEquals("ದೇಶ", ((TextView) group.findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals("ದೇಶ", ((TextView) child.findViewById(R.id.lblListItem)).getText().toString());
        // The earlier views are passed back as views to recycle. This proves that a category with
        // no Kannada label replaces the stale label with its own name, "Weather".
        assertEquals("Weather", ((TextView) menu.getGroupView(1, false, group, list).findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals("Weather", ((TextView) menu.getChildView(0, 1, false, child, list).findViewById(R.id.lblListItem)).getText().toString());
    }

    /** The My choice tab's header of that category reads in the mode's colours. */
    private void header(HomeActivity home, String name, int background, int text) {
        // Finds the header row of that category in the My choice list, then checks the colour of
        // its background drawable and of its title text.
        View header = row((RecyclerView) Host.page(home, ArticleFragment.class, 0).getView().findViewById(R.id.article_rv_articles), name);
        assertEquals(color(background), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(color(text), ((TextView) header.findViewById(R.id.xtxtvwCatTitleFeature)).getCurrentTextColor());
    }

    @Test
    public void dayModeRepaintsSettingsAndHomeFollows() throws Exception {
        // Marks World as a picked home category, so the My choice tab has a World header to check.
        prefs.edit().putBoolean("World", true).commit();
        HomeActivity home = Host.home();
        // The default mode is night: the menu label is white, and the header uses the card
        // background with white text.
        assertEquals(color(R.color.colorWhite), menuLabel(home, "Nation").getCurrentTextColor());
        header(home, "World", R.color.colorCard, R.color.colorWhite);
        Intent toSettings = pick(home, "Settings");
        SettingActivity settings = Host.start(toSettings);
        // Settings also opens in the night background.
        assertEquals(color(R.color.nightmode), ((ColorDrawable) settings.findViewById(R.id.setting_ll_main).getBackground()).getColor());

        // Opens the day/night dialog. Its first item is Day, which is stored as "WHITE" under
        // Theme.
        settings.findViewById(R.id.setting_ll_change_dn).performClick();
        choose(0);
        assertEquals("WHITE", prefs.getString("Theme", ""));
        // Settings repaints its background and the mode label at once.
        assertEquals(color(R.color.daymode), ((ColorDrawable) settings.findViewById(R.id.setting_ll_main).getBackground()).getColor());
        TextView mode = (TextView) settings.findViewById(R.id.setting_tv_dn);
        assertEquals("Day", mode.getText().toString());
        assertEquals(color(R.color.colorBlack), mode.getCurrentTextColor());

        // After the result is handed back, home turns its menu labels black and its headers to the
        // day background with colorPrimaryDark text.
        back(home, toSettings, settings);
        assertEquals(color(R.color.colorBlack), menuLabel(home, "Nation").getCurrentTextColor());
        header(home, "World", R.color.daymode, R.color.colorPrimaryDark);
    }

    private MyChoicesActivity myChoices(SettingActivity settings) throws Exception {
        // The home-category row starts MyChoicesActivity. The extra idle lets its category list
        // fill before rows are searched.
        settings.findViewById(R.id.setting_ll_home_category).performClick();
        MyChoicesActivity choices = Host.start(Host.awaitStarted(settings, 1000));
        Host.idle(500);
        return choices;
    }

    @Test
    public void myChoicesTakeFiveRefuseASixthAndMakeTheMyChoiceTab() throws Exception {
        HomeActivity home = Host.home();
        Intent toSettings = pick(home, "Settings");
        SettingActivity settings = Host.start(toSettings);
        MyChoicesActivity choices = myChoices(settings);
        RecyclerView list = (RecyclerView) choices.findViewById(R.id.xrclvwCategoryList);
        List<String> five = Arrays.asList("Karnataka", "World", "Business", "Sports", "Astrology");
        for (String name : five) {
            // Each tap ticks one category, up to the limit of five.
            tap(list, name);
        }
        // A sixth tap is refused with a toast, whose text is compared exactly as the app spells
        // it.
        tap(list, "Politics");
        assertEquals("You can not add more than 5 catergories on Home Screen", ShadowToast.getTextOfLatestToast());
        // The refused category stays unticked, and the fifth pick stays ticked.
        assertFalse(ticked(list, "Politics"));
        assertTrue(ticked(list, "Astrology"));

        // Done finishes the screen and raises HOME_CATEGORIES_CHANGED for home to pick up.
        choices.findViewById(R.id.xrplvwDone).performClick();
        assertTrue(choices.isFinishing());
        assertTrue(prefs.getBoolean(Constant.HOME_CATEGORIES_CHANGED, false));
        back(home, toSettings, settings);
        // Comparing sets ignores order, so the size check that follows is needed to rule out
        // duplicates, which a set would hide.
        assertEquals(new HashSet<>(five), new HashSet<>(myChoiceTab(home)));
        assertEquals(5, myChoiceTab(home).size());
        // The default is true, so this only passes if home stored the flag back as false after
        // rebuilding the tab, not if the key went missing.
        assertFalse(prefs.getBoolean(Constant.HOME_CATEGORIES_CHANGED, true));
    }

    @Test
    public void myChoicesWithNonePickedGiveTheDefaults() throws Exception {
        HomeActivity home = Host.home();
        Intent toSettings = pick(home, "Settings");
        SettingActivity settings = Host.start(toSettings);
        // Done with nothing ticked.
        myChoices(settings).findViewById(R.id.xrplvwDone).performClick();
        back(home, toSettings, settings);
        // With no picks, the My choice tab falls back to Constant.DefHomeCats.
        assertEquals(new HashSet<>(Arrays.asList(Constant.DefHomeCats)), new HashSet<>(myChoiceTab(home)));
    }

    private MyTagActivity myTags(SettingActivity settings) throws Exception {
        // The manage-notifications row starts MyTagActivity. The idle lets it fetch the tag list,
        // and the assertion checks which host that fetch went to.
        settings.findViewById(R.id.setting_ll_manage_notification).performClick();
        MyTagActivity tags = Host.start(Host.awaitStarted(settings, 1000));
        Host.idle(2000);
        assertEquals("tagservice.example", LocalServer.lastRequest("/api/Wine/GetTags").host);
        return tags;
    }

    @Test
    public void notificationTagsAreTickedAndSentToTheServer() throws Exception {
        MyTagActivity tags = myTags(Host.<SettingActivity>start(pick(Host.home(), "Settings")));
        RecyclerView list = (RecyclerView) tags.findViewById(R.id.xrclvwCategoryList);
        // The server's tag list has eight entries.
        assertEquals(8, list.getAdapter().getItemCount());
        tap(list, "Top News");
        tap(list, "Cricket");
        tap(list, "Cinema");
        // A second tap on the same row clears its tick again.
        tap(list, "Cinema");
        assertFalse(ticked(list, "Cinema"));

        // Done posts the ticked tags together with the device's registration.
        tags.findViewById(R.id.xrplvwDone).performClick();
        LocalServer.Request sent = LocalServer.awaitRequest("/api/Wine/SetTokenUserData", 5000);
        assertEquals("api.example", sent.host);
        assertEquals("https", sent.scheme);
        // Tags are sent in list order with spaces turned into underscores and a "-KannadaPrabha"
        // suffix, joined by commas. "Top News" becomes "Top_News-KannadaPrabha", and Cinema is
        // absent because it was ticked twice.
        assertEquals("Top_News-KannadaPrabha,Cricket-KannadaPrabha", sent.param("Tags"));
        // The same string is kept locally under SAVED_TAGS.
        assertEquals("Top_News-KannadaPrabha,Cricket-KannadaPrabha", prefs.getString(Constant.SAVED_TAGS, ""));
        assertTrue(tags.isFinishing());
        Host.idle(1000); // GCM hands out the registration the screen asked for
        // A registration id must exist once GCM has answered.
        String token = GCMRegistrar.getRegistrationId(app);
        assertFalse(token.isEmpty());
        // Destroying the tags screen must leave the registration id unchanged.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(tags);
        assertEquals(token, GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void selectAllTicksEveryTag() throws Exception {
        MyTagActivity tags = myTags(Host.<SettingActivity>start(pick(Host.home(), "Settings")));
        // Select all ticks everything, including "All" and "Rashi Bhavishya".
        tags.findViewById(R.id.xtxtvwSelectAll).performClick();
        RecyclerView list = (RecyclerView) tags.findViewById(R.id.xrclvwCategoryList);
        assertTrue(ticked(list, "All") && ticked(list, "Rashi Bhavishya"));
        tags.findViewById(R.id.xrplvwDone).performClick();
        // All eight tags are sent in one comma-separated value.
        assertEquals(8, LocalServer.awaitRequest("/api/Wine/SetTokenUserData", 5000).param("Tags").split(",").length);
    }

    @Test
    public void manageNotificationsOfflineShowsAToast() throws Exception {
        SettingActivity settings = Host.start(pick(Host.home(), "Settings"));
        // The app goes offline after settings has opened, so only the tap on manage notifications
        // sees it.
        offline();
        settings.findViewById(R.id.setting_ll_manage_notification).performClick();
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        // No screen may start while offline.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    // ---- About and rate-us

    private About about() throws Exception {
        // The entry is found by its localized about_us text, and its intent must target About.
        Intent toAbout = pick(Host.home(), app.getString(R.string.about_us));
        assertEquals(About.class.getName(), toAbout.getComponent().getClassName());
        return Host.start(toAbout);
    }

    private static Intent clicked(Activity activity, int id) {
        // Returns the next started intent or null. Reading it also removes it from the shadow's
        // queue, so each click is checked on its own.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutFollowsLanguageAndThemeAndOpensItsLinks() throws Exception {
        // Kannada and day mode are both set before About is created.
        prefs.edit().putString("LANGUAGE_NAME", "Kannada").putString("Theme", "WHITE").commit();
        About about = about();
        List<String> texts = texts(about);
        assertTrue(texts.contains(app.getString(R.string.about_us)));
        // The Kannada about text is rendered from HTML and trimmed before it is compared with what
        // the screen shows.
        assertTrue(texts.contains(Html.fromHtml(app.getString(R.string.about_Kannada)).toString().trim()));
        // Day mode gives the daymode background and black text.
        assertEquals(color(R.color.daymode), ((ColorDrawable) about.findViewById(R.id.activity_about).getBackground()).getColor());
        assertEquals(color(R.color.colorBlack), ((TextView) about.findViewById(R.id.about_tv_kp)).getCurrentTextColor());
        assertTrue(((View) Host.find(about.findViewById(R.id.about_ll_adview), AdView.class)).isShown());

        // Each logo opens the address stored in its string resource.
        assertEquals(app.getString(R.string.client_url), clicked(about, R.id.about_iv_client_logo).getDataString());
        assertEquals(app.getString(R.string.brabelor_url), clicked(about, R.id.about_iv_brabelor_logo).getDataString());
        // Share feedback opens RateDialog.
        assertEquals(RateDialog.class.getName(), clicked(about, R.id.about_tv_share_feedback).getComponent().getClassName());
    }

    private RateDialog rateDialog() throws Exception {
        // Goes from the home menu to About, then starts RateDialog from share feedback.
        return Host.start(clicked(about(), R.id.about_tv_share_feedback));
    }

    @Test
    public void poorOrMediumOpenFeedbackWhichMailsTheRatings() throws Exception {
        RateDialog rate = rateDialog();
        // Medium only has its intent checked; the Feedback screen itself is started from Poor.
        assertEquals(Feedback.class.getName(), clicked(rate, com.brabelor.rateus.R.id.xlinlayMedium).getComponent().getClassName());
        Feedback feedback = Host.start(clicked(rate, com.brabelor.rateus.R.id.xlinlayPoor));
        ((RatingBar) feedback.findViewById(com.brabelor.rateus.R.id.xratingBarDesign)).setRating(4);
        ((RatingBar) feedback.findViewById(com.brabelor.rateus.R.id.xratingBarTechnical)).setRating(2);
        // Picks High priority.
        feedback.findViewById(com.brabelor.rateus.R.id.xradiobtnHigh).performClick();
        ((EditText) feedback.findViewById(com.brabelor.rateus.R.id.xedtxtComments)).setText("Fonts are small");

        // Submit hands the feedback to a mail intent rather than posting it.
        Intent mail = clicked(feedback, com.brabelor.rateus.R.id.xbtnSubmit);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Android : " + app.getString(R.string.app_name) + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // A rating that was set shows a decimal ("4.0"), while the untouched content bar reads
        // "0". Priority and comments are copied into the body as they were entered.
        assertTrue(body, body.contains("Design : 4.0 Stars") && body.contains("Content : 0 Stars")
                && body.contains("Technical : 2.0 Stars") && body.contains("Priority : High") && body.contains("Comments : Fonts are small"));
    }

    @Test
    public void goodOpensThisAppsStorePage() throws Exception {
        RateDialog rate = rateDialog();
        Intent store = clicked(rate, com.brabelor.rateus.R.id.xlinlayGood);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first try is a market: link to this package.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // No store app on the device: the store's web page opens in a browser instead
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // A made-up browser that resolves the store's https page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser.example";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // link then fails, and the app falls back to the web page the browser resolves.
        shadowOf(app).checkActivities(true);
        assertEquals(page, clicked(rate, com.brabelor.rateus.R.id.xlinlayGood).getDataString());
    }

    @Test
    public void theRateUsSampleOpensTheDialogOnItsButtonAndOnTheFifthOpen() {
        // Five separate launches of the rate-us sample. The open count carries over between builds
        // within the test, and only the fifth launch starts RateDialog by itself.
        for (int open = 1; open <= 5; open++) {
            com.brabelor.rateus.MainActivity main = Robolectric.buildActivity(com.brabelor.rateus.MainActivity.class).setup().get();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The expected value is a boolean that is true only for the fifth open, so any other
            // open must start nothing, or at least not RateDialog.
            assertEquals("open " + open, open == 5, started != null && RateDialog.class.getName().equals(started.getComponent().getClassName()));
            if (open == 5) {
                // The sample's button also opens the dialog.
                assertEquals(RateDialog.class.getName(), clicked(main, com.brabelor.rateus.R.id.xbtnFeedbackRating).getComponent().getClassName());
            }
        }
    }

    // ---- Sub-categories and pull to refresh

    /** The screen of a sub-category picked in the menu, under its opened parent. */
    private ActivityController<SubCategoryActivity> subCategory(HomeActivity home, String parent, String name, int id) {
        // Tapping a parent group with children opens it in place, so no screen starts; its
        // children then become tappable.
        tapMenu(home, parent);
        assertNull(shadowOf(home).getNextStartedActivity());
        Intent toSub = pick(home, name);
        assertEquals(SubCategoryActivity.class.getName(), toSub.getComponent().getClassName());
        // The child's intent carries its category id, with 0 meaning the extra is missing.
        assertEquals(id, toSub.getIntExtra("CATEGORY_ID", 0));
        // A controller, rather than a bare activity, lets callers recreate the screen or drive its
        // lifecycle.
        ActivityController<SubCategoryActivity> sub = Robolectric.buildActivity(SubCategoryActivity.class, toSub).setup();
        Host.idle(3000);
        // The screen shows the sub-category's name.
        assertTrue(texts(sub.get()).contains(name));
        return sub;
    }

    private static SubCategoryFragment shown(SubCategoryActivity sub) {
        // The fragment that currently sits in the sub-category container.
        return (SubCategoryFragment) sub.getSupportFragmentManager().findFragmentById(R.id.sub_container);
    }

    private SubCategoryFragment bengaluru(HomeActivity home) {
        // Bengaluru is category 3831 under Karnataka.
        return shown(subCategory(home, "Karnataka", "Bengaluru", 3831).get());
    }

    @Test
    public void aSubCategoryFromTheMenuShowsItsArticlesAndOpensTheReader() throws Exception {
        SubCategoryFragment fragment = bengaluru(Host.home());
        // Five articles go to the trending pager, and the list adapter holds six items.
        assertEquals(5, ((ViewPager) fragment.getView().findViewById(R.id.home_vp_trending)).getAdapter().getCount());
        assertEquals("ಹೆಬ್ಬಾಳ ಮೇಲ್ಸೇತುವೆ ವಿಸ್ತರಣೆ ಆರಂಭ", fragment.alPagerArticles.get(0).getStrTitle());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.home_rv_articles);
        assertEquals(6, list.getAdapter().getItemCount());
        // The fifth list article must be reachable; row throws if it is not.
        row(list, fragment.alArticleCls.get(4).getStrTitle());

        // Tapping the top area of an article row opens the reader. Here the position extra is 2,
        // the index of that article.
        row(list, "ಬಿಎಂಟಿಸಿ ಪಾಸ್ ದರ ಯಥಾಸ್ಥಿತಿ").findViewById(R.id.xlinertop).performClick();
        Intent reader = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DetailscreenAct.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra("position", -1));
    }

    @Test
    public void aSubCategoryPagesOnAndRefreshesPageOne() throws Exception {
        SubCategoryFragment fragment = bengaluru(Host.home());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.home_rv_articles);
        // Cleared so the request awaited below can only come from paging.
        LocalServer.clearRequests();
        // Scrolling to the last item asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(3000);
        LocalServer.Request more = LocalServer.awaitRequest("/api/Winds/v1.2/getDataResCntLikeCnt", 5000);
        assertEquals("3831", more.param("categoryId"));
        // Page 2 of category 3831 is requested, and its articles are appended, bringing the list
        // to seven.
        assertEquals("2", more.param("pageNo"));
        assertEquals(7, fragment.alArticleCls.size());

        LocalServer.clearRequests();
        // A pull refreshes page 1 and replaces the list instead of appending, which leaves five
        // articles.
        pullToRefresh(fragment.srlArticles);
        Host.idle(3000);
        assertEquals("1", LocalServer.awaitRequest("/api/Winds/v1.2/getDataResCntLikeCnt", 5000).param("pageNo"));
        assertEquals(5, fragment.alArticleCls.size());
    }

    @Test
    public void aSubCategoryOfSixArticlesShowsThemAndKeepsItsCategoryWhenRebuilt() throws Exception {
        ActivityController<SubCategoryActivity> sub = subCategory(Host.home(), "Entertainment", "Films", 3886);
        // No further article request may follow in the next second, so the screen does not fetch
        // again once its six articles have loaded.
        int asked = LocalServer.requests("/api/Winds/v1.2/getDataResCntLikeCnt").size();
        Host.idle(1000);
        assertEquals(asked, LocalServer.requests("/api/Winds/v1.2/getDataResCntLikeCnt").size());
        SubCategoryFragment films = shown(sub.get());
        assertEquals(5, ((ViewPager) films.getView().findViewById(R.id.home_vp_trending)).getAdapter().getCount());
        // Of six articles, five fill the pager and one is left for the list.
        assertEquals(1, films.alArticleCls.size());

        // Rebuilds the activity, as a configuration change would.
        sub.recreate();
        Host.idle(3000);
        for (Fragment fragment : sub.get().getSupportFragmentManager().getFragments()) {
            // Every fragment present after rebuilding, restored ones included, must still hold
            // category 3886. A fragment of another type would fail the cast.
            assertEquals(3886, ((SubCategoryFragment) fragment).iCatId);
        }
    }

    @Test
    public void leftScreensStopTurningTheirPagers() throws Exception {
        // World and Business give the My choice tab content and a pager that turns by itself.
        prefs.edit().putBoolean("World", true).putBoolean("Business", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.idle(4000);
        ArticleFragment myChoice = Host.page(controller.get(), ArticleFragment.class, 0);
        // The Nation tab is the third pager page.
        HomeFragment nation = nationTab(controller.get());
        // A refresh on Nation is included, so pager turning started again by a refresh must also
        // stop.
        pullToRefresh(nation.srlArticles);
        Host.idle(2000);
        ViewPager nationPager = (ViewPager) nation.getView().findViewById(R.id.home_vp_trending);
        ActivityController<SubCategoryActivity> sub = subCategory(controller.get(), "Karnataka", "Bengaluru", 3831);
        ViewPager subPager = (ViewPager) sub.get().findViewById(R.id.home_vp_trending);
        // Both screens are taken to destroyed, as leaving them would.
        sub.pause().stop().destroy();
        controller.pause().stop().destroy();
        Host.idle(200); // a tick the timer thread posted before its cancel still runs once
        // Pager positions are snapshotted after the last stray tick.
        List<Integer> turns = Arrays.asList(myChoice.currentPage, nationPager.getCurrentItem(), subPager.getCurrentItem());
        Host.idle(7000);
        // After the long wait no pager has moved, so every turning timer stopped with its screen.
        assertEquals(turns, Arrays.asList(myChoice.currentPage, nationPager.getCurrentItem(), subPager.getCurrentItem()));
    }

    private static HomeFragment nationTab(HomeActivity home) {
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        Host.idle(1000);
        return Host.page(home, HomeFragment.class, 2);
    }

    @Test
    public void pullToRefreshOnAHomeTabLoadsPageOneAgainOrToastsOffline() throws Exception {
        HomeFragment nation = nationTab(Host.home());
        LocalServer.clearRequests();
        pullToRefresh(nation.srlArticles);
        // A home tab refreshes from a path without the Winds part, asking for page 1 of category
        // 3820.
        LocalServer.Request again = LocalServer.awaitRequest("/api/v1.2/getDataResCntLikeCnt", 5000);
        assertEquals("3820", again.param("categoryId"));
        assertEquals("1", again.param("pageNo"));
        // Lets that response finish before the app goes offline.
        Host.idle(1000);

        offline();
        LocalServer.clearRequests();
        pullToRefresh(nation.srlArticles);
        Host.idle(500);
        // Offline, a pull only shows the toast and sends no request.
        assertEquals("Internet connection is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalServer.requests("/api/v1.2/getDataResCntLikeCnt").isEmpty());
    }

    @Test
    public void afterASubCategoryVisitHomesListsStillOpenHomesTabs() throws Exception {
        prefs.edit().putBoolean("World", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.idle(4000);
        HomeActivity home = controller.get();
        tapMenu(home, "Karnataka");
        Intent toSub = pick(home, "Bengaluru");
        // Home is paused as a real switch to another screen would pause it.
        controller.pause();
        // The sub-category screen is started and left at once, before home resumes.
        Host.start(toSub).finish();
        Host.idle(1000);
        controller.resume();
        // A Settings round trip makes home handle an activity result after the visit.
        Intent toSettings = pick(home, "Settings");
        SettingActivity settings = Host.start(toSettings);
        back(home, toSettings, settings);

        RecyclerView myChoice = (RecyclerView) Host.page(home, ArticleFragment.class, 0).getView().findViewById(R.id.article_rv_articles);
        // Tapping the World header title in My choice must still move home's own pager to the
        // World tab.
        row(myChoice, "World").findViewById(R.id.xtxtvwCatTitleFeature).performClick();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        assertEquals("World", ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(pager.getCurrentItem()).getText().toString());
    }

    @Test
    public void myChoiceRowsPastTheirCategoriesOpenTheCategoryTheirLabelShows() throws Exception {
        prefs.edit().putBoolean("World", true).putBoolean("Business", true).commit();
        HomeActivity home = Host.home();
        // The My choice fragment supplies the articles and categories for a separate adapter.
        ArticleFragment myChoice = Host.page(home, ArticleFragment.class, 0);
        // Only the first block has its category; rows 5 on label each article's own.
        HomeAdapter adapter = new HomeAdapter(home, myChoice.alArticleCls, new ArrayList<>(myChoice.alHomeCat.subList(0, 1)),
                Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
        RecyclerView list = (RecyclerView) myChoice.getView().findViewById(R.id.article_rv_articles);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // Each entry holds a row position, the view to click and the view whose text is the
        // expected label. Row 5 is tapped both on its header title and on its header layout, while
        // rows 6 and 7 are tapped on their category name.
        int[][] taps = {{5, R.id.xtxtvwCatTitleFeature, R.id.xtxtvwCatTitleFeature}, {5, R.id.xrellayHeader, R.id.xtxtvwCatTitleFeature},
                {6, R.id.article_tv_category_name, R.id.article_tv_category_name}, {7, R.id.article_tv_category_name, R.id.article_tv_category_name}};
        for (int[] tap : taps) {
            // Builds and binds a detached row of the view type that position has, so no scrolling
            // in the on-screen list is needed.
            HomeAdapter.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(tap[0]));
            adapter.bindViewHolder(row, tap[0]);
            // Resetting to tab 0 before every tap makes sure a move to the right tab is caused by
            // that tap.
            pager.setCurrentItem(0);
            row.itemView.findViewById(tap[1]).performClick();
            String label = ((TextView) row.itemView.findViewById(tap[2])).getText().toString();
            // The label shows the article's own category, and the selected tab must carry the same
            // text.
            assertEquals(myChoice.alArticleCls.get(tap[0]).getStrCategory(), label);
            assertEquals(label, ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(pager.getCurrentItem()).getText().toString());
        }
    }
}
