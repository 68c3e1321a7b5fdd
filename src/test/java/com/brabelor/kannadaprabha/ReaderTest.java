/*
 * Tests reading, sharing and favourites through the real screens, against the local server started
 * once for the class. Each test starts Home through Host, moves the home pager to a tab by
 * position, and taps a row of that tab's RecyclerView. open then starts whatever screen was asked
 * for and idles while it loads. page finds the reader's current pager child by its Integer tag,
 * and parts flattens a rendered body into strings (WebView html, text, or "image <tag>") so bodies
 * can be compared. returnResult hands a finished screen's result back as the system would, and
 * favourites are read straight from DatabaseHelper_Favourites.
 */
package com.brabelor.kannadaprabha;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.kannadaprabha.activities.DetailscreenAct;
import com.brabelor.kannadaprabha.activities.FavouriteActivity;
import com.brabelor.kannadaprabha.activities.FavouriteDetailsActivity;
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.activities.HomeDetailsActivity;
import com.brabelor.kannadaprabha.activities.ShareArticle_Image;
import com.brabelor.kannadaprabha.adapter.CustomAdapter;
import com.brabelor.kannadaprabha.adapter.CustomAdapterArticles;
import com.brabelor.kannadaprabha.adapter.CustomAdapterSubCategory;
import com.brabelor.kannadaprabha.adapter.FavouriteAdapter;
import com.brabelor.kannadaprabha.adapter.FeedListAdapter;
import com.brabelor.kannadaprabha.fragments.ArticleFragment;
import com.brabelor.kannadaprabha.fragments.HomeFragment;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.TextImageView;
import com.brabelor.kannadaprabha.utilities.TextUtilsView;
import com.brabelor.kannadaprabha.utilities.temp;
import com.brabelor.newslib.helper.DatabaseHelper_Favourites;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.ImageCls;
import com.brabelor.newslib.utilities.AppConstants;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: reading an article, sharing it and its images, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Positions in the home pager. Position 0 is used only after homeWithMyChoice, when it holds
     * the My choice list.
     */
    private static final int LATEST_TAB = 1;
    private static final int NATION_TAB = 2;
    private static final int WORLD_TAB = 5;

    private Application app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server outlives each test, so its log is cleared; request counts and awaits then see
        // only this test's traffic.
        LocalServer.clearRequests();
    }

    // ---- the way there: home, its tabs, the reader they open


    private static View tab(HomeActivity home, int position) {
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(position);
        // Time for the pager to create the fragment at that position and for its list to load.
        Host.idle(1500);
        // Only the two tab fragment classes carry a position; the view of the first one matching
        // it is returned.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && ((HomeFragment) fragment).iPositionFragment == position
                    || fragment instanceof ArticleFragment && ((ArticleFragment) fragment).iPositionFragment == position) {
                return fragment.getView();
            }
        }
        // Null when the pager has not created that position.
        return null;
    }

    private static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // Only rows already laid out are found; a row off screen gives null.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the view, then starts the activity that its screen asked for. */
    private static <T extends Activity> T open(Activity from, View tapped) throws Exception {
        tapped.performClick();
        Intent intent = Host.awaitStarted(from, 5000);
        // Fails here, rather than inside start, when nothing was asked for within 5 seconds.
        assertNotNull(intent);
        // T is taken from the caller's variable, so a different activity class fails with a
        // ClassCastException at that assignment.
        T opened = Host.start(intent);
        Host.idle(2000);
        return opened;
    }

    /** A reader opened on a row of a category tab's list. */
    private DetailscreenAct readerFromList(HomeActivity home, int tab, int position) throws Exception {
        View list = tab(home, tab).findViewById(R.id.home_rv_articles);
        return open(home, row(list, position).findViewById(R.id.xlinertop));
    }

    private static ViewPager pager(Activity reader) {
        return (ViewPager) reader.findViewById(R.id.viewPager);
    }

    /** The page the reader shows. */
    private static View page(Activity reader) {
        ViewPager pager = pager(reader);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pager children are tagged with their Integer position, and neighbours kept off
            // screen are children too. The child order therefore says nothing, so the boxed
            // current item is matched against each tag.
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // Null while the current page has not been created.
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void swipe(Activity reader, int position) {
        pager(reader).setCurrentItem(position);
        Host.idle(500);
    }

    /** The html of each WebView and the tag of each image in a rendered body, in order. */
    private static List<String> parts(ViewGroup rendered) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < rendered.getChildCount(); i++) {
            View part = rendered.getChildAt(i);
            // A WebView gives the html last loaded through loadDataWithBaseURL and a TextView its
            // text. Anything else gives "image " plus its tag, so an image view tagged 0 reads
            // "image 0".
            found.add(part instanceof WebView ? shadowOf((WebView) part).getLastLoadDataWithBaseURL().data
                    : part instanceof TextView ? ((TextView) part).getText().toString() : "image " + part.getTag());
        }
        return found;
    }

    private static TextImageView body(View page) {
        // The renderer is the first child of the xtxtvwDescription container.
        return (TextImageView) ((ViewGroup) page.findViewById(R.id.xtxtvwDescription)).getChildAt(0);
    }

    /** Hands the finished screen's result to the screen that started it, as the system would. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // A result is taken only from a screen that has called finish; receiveResult then runs the
        // caller's onActivityResult with that code and data.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.idle(1000);
    }

    private static int currentTab(HomeActivity home) {
        return ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem();
    }

    // ---- opening an article

    @Test
    public void aRowOfACategoryTabOpensTheArticleInTheReader() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        ArticleCls article = reader.alArticleCls.get(0);
        View page = page(reader);

        assertEquals(article.getStrTitle(), text(page, R.id.xtxtvwTitle));
        // The publish date as the reader formats it.
        assertEquals("13-05-24 10:45 AM", text(page, R.id.xtxtvwDate));
        assertEquals("| Nation", text(page, R.id.xtxtvwcatname).trim());
        assertNotNull(((ImageView) page.findViewById(R.id.ximgvwDesciption)).getDrawable());
        // The lead image was fetched from the local server.
        assertTrue(LocalServer.requests("/images/nation.png").size() > 0);

        // The body is split at the image's reference id, the image in its place.
        String[] split = article.getStrContent().split(article.getImageContainer().getAlCustomImages().get(0).getStrReferenceId());
        // One marker gives two halves, so the body reads text before it, then the image, then text
        // after it.
        List<String> parts = parts(body(page));
        assertEquals(3, parts.size());
        // 3.0 is the body font size before any font change; the Large size gives 4.5.
        assertTrue(parts.get(0).contains("<font size = 3.0>" + split[0] + "</font>"));
        assertEquals("image 0", parts.get(1));
        assertTrue(parts.get(2).contains("<font size = 3.0>" + split[1] + "</font>"));
    }

    @Test
    public void theTopPagerOfACategoryTabOpensTheReaderToo() throws Exception {
        HomeActivity home = Host.home();
        ViewPager trending = (ViewPager) tab(home, WORLD_TAB).findViewById(R.id.home_vp_trending);
        View first = null;
        for (int i = 0; i < trending.getChildCount(); i++) {
            // The last child whose texts hold the headline wins; if none does, first stays null
            // and the click fails.
            if (Host.texts(trending.getChildAt(i)).contains("Heatwave grips southern Europe")) {
                first = trending.getChildAt(i);
            }
        }
        DetailscreenAct reader = open(home, first);
        // The tapped headline is the first item, so the reader opens at 0.
        assertEquals(0, pager(reader).getCurrentItem());
        assertEquals("Heatwave grips southern Europe", text(page(reader), R.id.xtxtvwTitle));
        assertEquals("| World", text(page(reader), R.id.xtxtvwcatname).trim());
    }

    @Test
    public void anArticleWithoutAnImageOfItsOwnShowsInTheTopPagersAndTheLists() throws Exception {
        HomeActivity home = Host.home();
        AppConstants.isVisible = true; // as the app starts
        // Two articles with no image of their own: one with an empty image list and no image
        // field, and one with an empty image field and a single body image.
        ArrayList<ArticleCls> articles = new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{\"Title\":\"No picture\",\"Images\":{\"Image\":[]}}", ArticleCls.class),
                new Gson().fromJson("{\"Title\":\"Its first picture\",\"image\":\"\",\"Images\":{\"Image\":"
                        + "[{\"ImageUrl\":\"https://www.news.example/images/world.png\",\"ReferenceId\":\"#IMG1#\"}]}}", ArticleCls.class)));
        // A bare pager serves only as the parent that instantiateItem needs.
        ViewPager pager = new ViewPager(home);
        for (PagerAdapter carousel : new PagerAdapter[]{new CustomAdapter(home, articles, null),
                new CustomAdapterArticles(home, articles, null), new CustomAdapterSubCategory(home, articles, null)}) {
            for (int i = 0; i < articles.size(); i++) {
                // Each of the three top-pager adapters must still show both titles.
                assertEquals(articles.get(i).getStrTitle(), text((View) carousel.instantiateItem(pager, i), R.id.pager_tv_title));
            }
        }
        FrameLayout list = new FrameLayout(home);
        for (RecyclerView.Adapter rows : new RecyclerView.Adapter[]{new FeedListAdapter(home, articles, true), new FavouriteAdapter(home, articles)}) {
            for (int i = 0; i < articles.size(); i++) {
                // Holders are created and bound by hand with a plain FrameLayout as parent, so no
                // RecyclerView is needed.
                RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                // Both list adapters must give the row's container a ColorDrawable background.
                assertTrue(row.itemView.findViewById(R.id.xlinertop).getBackground() instanceof ColorDrawable);
            }
        }
    }

    private HomeActivity homeWithMyChoice() {
        // World and Business are chosen and committed before Home is built, so the My choice tab
        // is there at position 0 with those two categories.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("World", true).putBoolean("Business", true).commit();
        return Host.home();
    }

    @Test
    public void theMyChoiceTabOpensTheSameReader() throws Exception {
        HomeActivity home = homeWithMyChoice();
        // The My choice list has its own view ids, unlike the category tabs.
        View list = tab(home, 0).findViewById(R.id.article_rv_articles);
        String title = text(row(list, 1), R.id.article_tv_title);
        HomeDetailsActivity reader = open(home, row(list, 1).findViewById(R.id.xlinertop));

        assertEquals("FROM_LIST", reader.getIntent().getStringExtra("FROM_VIEW"));
        // The reader gets the two chosen categories and opens at the tapped row's position.
        assertEquals(2, reader.getIntent().getParcelableArrayListExtra("Category").size());
        assertEquals(1, pager(reader).getCurrentItem());
        assertEquals(title, text(page(reader), R.id.xtxtvwTitle));
        assertEquals("| World", text(page(reader), R.id.xtxtvwcatname).trim());
        // Text, image, text: the body is rendered with its picture in place.
        assertEquals(3, body(page(reader)).getChildCount());
    }

    @Test
    public void swipingShowsTheNeighbours() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 1);
        // From item 1 to each neighbour in turn, each checked against the reader's own article
        // list.
        swipe(reader, 2);
        assertEquals(reader.alArticleCls.get(2).getStrTitle(), text(page(reader), R.id.xtxtvwTitle));
        swipe(reader, 0);
        assertEquals(reader.alArticleCls.get(0).getStrTitle(), text(page(reader), R.id.xtxtvwTitle));
    }

    @Test
    public void theRelatedRowsJumpToTheNextThreeArticles() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        View page = page(reader);
        // From the first page, the related rows show articles 1, 2 and 3.
        assertEquals(reader.alArticleCls.get(1).getStrTitle(), text(page, R.id.xtxtvwNewsTitle1));
        assertEquals(reader.alArticleCls.get(2).getStrTitle(), text(page, R.id.xtxtvwNewsTitle2));
        assertEquals(reader.alArticleCls.get(3).getStrTitle(), text(page, R.id.xtxtvwNewsTitle3));

        // The third related row moves this reader's pager to item 3 instead of opening another
        // screen.
        page.findViewById(R.id.xRllylayRow3).performClick();
        Host.idle(500);
        assertEquals(3, pager(reader).getCurrentItem());
        assertEquals(reader.alArticleCls.get(3).getStrTitle(), text(page(reader), R.id.xtxtvwTitle));
    }

    @Test
    public void theLastPageLoadsTheCategorysNextPage() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        int last = reader.alArticleCls.size() - 1;
        // Cleared so the await below sees only the request caused by the swipe to the last page.
        LocalServer.clearRequests();
        swipe(reader, last);

        LocalServer.Request request = LocalServer.awaitRequest("/api/feed/v1.2/getDataResCntLikeCnt", 5000);
        // Page 2 of the Nation category, id 3820.
        assertEquals("3820", request.param("categoryId"));
        assertEquals("2", request.param("pageNo"));
        // Polls up to 50 times 100 ms until the adapter count changes.
        for (int i = 0; i < 50 && pager(reader).getAdapter().getCount() == last + 1; i++) {
            Host.idle(100);
        }
        // The count grows by two, from last + 1 to last + 3, and the item right after the old last
        // one is an article from the next page.
        assertEquals(last + 3, pager(reader).getAdapter().getCount());
        swipe(reader, last + 1);
        assertEquals(reader.alArticleCls.get(last + 1).getStrTitle(), text(page(reader), R.id.xtxtvwTitle));
    }

    // ---- in the reader

    @Test
    public void theFontDialogSavesTheSizeAndRebuildsThePages() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        // 19 is the title size before any font change.
        assertEquals(19f, ((TextView) page(reader).findViewById(R.id.xtxtvwTitle)).getTextSize(), 0);

        reader.findViewById(R.id.ximgvwFont).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is chosen first and then confirmed with the positive button.
        assertEquals("Small", shadowOf(dialog).getItems()[0].toString());
        assertEquals("Large", shadowOf(dialog).getItems()[2].toString());
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);

        // Large is stored under FontSize, and the open page is rebuilt with title 22, date 16 and
        // body font 4.5.
        assertEquals("Large", PreferenceManager.getDefaultSharedPreferences(app).getString("FontSize", ""));
        View page = page(reader);
        assertEquals(22f, ((TextView) page.findViewById(R.id.xtxtvwTitle)).getTextSize(), 0);
        assertEquals(16f, ((TextView) page.findViewById(R.id.xtxtvwDate)).getTextSize(), 0);
        assertTrue(parts(body(page)).get(0).contains("<font size = 4.5>"));
    }

    @Test
    public void aBodyRenderedAgainShowsTheSameParts() throws Exception {
        TextImageView body = body(page(readerFromList(Host.home(), NATION_TAB, 0)));
        List<String> shown = parts(body);
        // Rendering again at size 15 must replace the children rather than add to them, so the
        // parts read the same.
        body.createViews(15, null);
        assertEquals(shown, parts(body));
    }

    @Test
    public void theDayNightToggleIsSavedAndChangesTheColours() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        // Day mode is the stored default.
        assertEquals("WHITE", PreferenceManager.getDefaultSharedPreferences(app).getString("Theme", ""));

        reader.findViewById(R.id.ximgvwtheme).performClick();
        Host.idle(500);
        // One tap stores the night value exactly as written here and shows the toast. It also
        // recolours the open page: black background, white title, grey body text.
        assertEquals("BlACK", PreferenceManager.getDefaultSharedPreferences(app).getString("Theme", ""));
        assertEquals("Night mode is on", ShadowToast.getTextOfLatestToast());
        View page = page(reader);
        assertEquals(ContextCompat.getColor(app, R.color.colorBlack),
                ((ColorDrawable) page.findViewById(R.id.scrollView1).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorWhite),
                ((TextView) page.findViewById(R.id.xtxtvwTitle)).getCurrentTextColor());
        assertTrue(parts(body(page)).get(0).contains("color: #C3C3C3"));

        reader.findViewById(R.id.ximgvwtheme).performClick();
        Host.idle(500);
        assertEquals("WHITE", PreferenceManager.getDefaultSharedPreferences(app).getString("Theme", ""));
        // A second tap returns to day mode, whose background is the daymode colour.
        assertEquals(ContextCompat.getColor(app, R.color.daymode),
                ((ColorDrawable) page(reader).findViewById(R.id.scrollView1).getBackground()).getColor());
    }

    @Test
    public void shareOffersTheTitleAndTheAppLink() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        reader.findViewById(R.id.ximgvwShare).performClick();
        // Read at once, without idling, because the chooser is started during the click.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title in single quotes, ending with the app's link string.
        assertTrue(text.startsWith("'" + reader.alArticleCls.get(0).getStrTitle() + "'"));
        assertTrue(text.endsWith(app.getString(R.string.bitly_link)));
    }

    /** Opens the article of a list row, taps its category name and hands the reader's result home. */
    private static int tapCategoryName(HomeActivity home, View list, int position) throws Exception {
        row(list, position).findViewById(R.id.xlinertop).performClick();
        Intent started = Host.awaitStarted(home, 5000);
        // Whatever screen the row asked for is started, and the test reads its result code.
        Activity reader = Host.start(started);
        Host.idle(1000);
        // Tapping the category name finishes the reader with a result.
        page(reader).findViewById(R.id.xtxtvwcatname).performClick();
        returnResult(home, started, reader);
        return shadowOf(reader).getResultCode();
    }

    @Test
    public void theCategoryNameInTheLatestNewsTabTakesHomeToThatCategorysTab() throws Exception {
        HomeActivity home = Host.home();
        View list = tab(home, LATEST_TAB).findViewById(R.id.home_rv_articles);
        // From Latest, the result code is 8 and Home moves to the article's own tab, Nation.
        assertEquals(8, tapCategoryName(home, list, 1));
        assertEquals(NATION_TAB, currentTab(home));
    }

    @Test
    public void theCategoryNameInAnyOtherTabGoesBackLikeBack() throws Exception {
        HomeActivity home = homeWithMyChoice();
        // From My choice the code is 5, the same as back, and Home stays on the tab it was on.
        assertEquals(5, tapCategoryName(home, tab(home, 0).findViewById(R.id.article_rv_articles), 1));
        assertEquals(0, currentTab(home));
    }

    @Test
    public void backClosesTheReader() throws Exception {
        HomeActivity home = Host.home();
        DetailscreenAct reader = readerFromList(home, NATION_TAB, 0);
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        assertEquals(5, shadowOf(reader).getResultCode());
        // Back from a category tab leaves Home on that tab.
        assertEquals(NATION_TAB, currentTab(home));
    }

    // ---- favourites

    @Test
    public void theStarAddsTheWholeArticleToFavouritesAndRemovesIt() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        ArticleCls article = reader.alArticleCls.get(0);
        ImageView star = (ImageView) reader.findViewById(R.id.ximgvwFav);

        star.performClick();
        assertEquals("Article added to Favorites", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable the star shows: fav_sel when starred, fav
        // otherwise.
        assertEquals(R.drawable.fav_sel, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Favourites are looked up by app link id and hold the whole article.
        ArticleCls kept = new DatabaseHelper_Favourites(app).getNews(article.getStrAppLinkID());
        assertEquals(article.getStrContent(), kept.getStrContent());
        assertEquals(article.getStrPubDate(), kept.getStrPubDate());
        assertEquals(article.getiCategoryId(), kept.getiCategoryId());
        // The first image's reference id is stored as #IMG, then the app link id, then #, so id
        // 100112 gives #IMG100112#.
        assertEquals("#IMG" + article.getStrAppLinkID() + "#", kept.getImageContainer().getAlCustomImages().get(0).getStrReferenceId());
        assertEquals(article.getImageContainer().getAlCustomImages().get(0).getStrImageURL(),
                kept.getImageContainer().getAlCustomImages().get(0).getStrImageURL());

        star.performClick();
        assertEquals("Article removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fav, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertNull(new DatabaseHelper_Favourites(app).getNews(article.getStrAppLinkID()));
    }

    @Test
    public void fiftyFavouritesAreTheLimit() throws Exception {
        // Fifty entries with ids "9" + i, from "90" to "949", fill the table before the star is
        // tapped.
        DatabaseHelper_Favourites favourites = new DatabaseHelper_Favourites(app);
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        for (int i = 0; i < 50; i++) {
            favourites.addNews(new Gson().fromJson("{\"ApplinkId\":\"9" + i + "\"}", ArticleCls.class));
        }
        reader.findViewById(R.id.ximgvwFav).performClick();
        // At the limit the star only shows the toast and stores nothing.
        assertEquals("We cannot add more than 50 articles to Favourites", ShadowToast.getTextOfLatestToast());
        assertNull(favourites.getNews(reader.alArticleCls.get(0).getStrAppLinkID()));
    }

    @Test
    public void aFavouriteBeforeTheLastArticleDoesNotStopTheNextPage() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), NATION_TAB, 0);
        int last = reader.alArticleCls.size() - 1;
        // Starring the page before the last must still leave the next-page load to happen on the
        // last one.
        swipe(reader, last - 1);
        reader.findViewById(R.id.ximgvwFav).performClick();
        LocalServer.clearRequests();
        swipe(reader, last);
        assertNotNull(LocalServer.awaitRequest("/api/feed/v1.2/getDataResCntLikeCnt", 5000));
    }

    @Test
    public void theFavouritesListOpensItsReaderWhereTheStarRemovesOne() throws Exception {
        HomeActivity home = Host.home();
        DetailscreenAct reader = readerFromList(home, NATION_TAB, 0);
        // Two favourites: the articles of pages 0 and 1.
        reader.findViewById(R.id.ximgvwFav).performClick();
        swipe(reader, 1);
        reader.findViewById(R.id.ximgvwFav).performClick();
        reader.onBackPressed();

        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.home_elv_menu);
        int favouritesEntry = 0;
        // Walks the side menu's groups until it reaches the one titled Favourites.
        while (!"Favourites".equals(menu.getExpandableListAdapter().getGroup(favouritesEntry))) {
            favouritesEntry++;
        }
        // The group index serves as both the position and the id of the click.
        menu.performItemClick(menu, favouritesEntry, favouritesEntry);
        Intent started = Host.awaitStarted(home, 5000);
        assertEquals(FavouriteActivity.class.getName(), started.getComponent().getClassName());
        FavouriteActivity favourites = Host.start(started);
        Host.idle(1000);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.favourite_rv_articles);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows keep the order in which articles were starred, so row 1 holds page 1's article.
        assertEquals(reader.alArticleCls.get(1).getStrTitle(), text(row(list, 1), R.id.article_tv_title));

        row(list, 1).findViewById(R.id.xlinertop).performClick();
        Intent detailsIntent = Host.awaitStarted(favourites, 5000);
        FavouriteDetailsActivity details = Host.start(detailsIntent);
        Host.idle(1000);
        assertEquals(reader.alArticleCls.get(1).getStrTitle(), text(page(details), R.id.xtxtvwTitle));
        // The saved copy renders with its picture, in three parts like the live one.
        assertEquals(3, body(page(details)).getChildCount());
        ImageView star = (ImageView) details.findViewById(R.id.ximgvwFav);
        assertEquals(R.drawable.fav_sel, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.fav, shadowOf(star.getDrawable()).getCreatedFromResId());

        details.onBackPressed();
        returnResult(favourites, detailsIntent, details);
        // Looked up again after the result; only page 0's article remains.
        list = (RecyclerView) favourites.findViewById(R.id.favourite_rv_articles);
        assertEquals(1, list.getAdapter().getItemCount());
        Host.idle(500);
        assertEquals(reader.alArticleCls.get(0).getStrTitle(), text(row(list, 0), R.id.article_tv_title));
    }

    // ---- an image of the body

    @Test
    public void aDoubleTapOnABodyImageOpensItToDownloadAndShare() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), WORLD_TAB, 0);
        // Child 1 is the image between the two text parts.
        View image = body(page(reader)).getChildAt(1);
        image.performClick();
        // Two clicks in a row count as the double tap.
        image.performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ShareArticle_Image.class.getName(), intent.getComponent().getClassName());
        String url = reader.alArticleCls.get(0).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
        assertEquals(url, intent.getStringExtra("ImgUrl"));
        ShareArticle_Image share = Host.start(intent);
        Host.idle(2000);
        assertNotNull(((ImageView) share.findViewById(R.id.ximgvwDesciptionImg)).getDrawable());

        share.findViewById(R.id.ximgvwDownload).performClick();
        // Saved under external storage, in a folder named after the app, with the image's own file
        // name.
        File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/world.png");
        // Polls until the file has bytes and the download button is hidden.
        for (int i = 0; i < 50 && !(saved.length() > 0 && share.findViewById(R.id.ximgvwDownload).getVisibility() == View.GONE); i++) {
            Host.idle(100);
        }
        assertEquals(new File("stubs/data/www/images/world.png").length(), saved.length());
        assertEquals(View.GONE, share.findViewById(R.id.ximgvwDownload).getVisibility());

        share.findViewById(R.id.ximgvwShare).performClick();
        // Sharing first asks the link shortener for a short link, which the local server answers.
        LocalServer.Request shorten = LocalServer.awaitRequest("/api-create.php", 5000);
        assertEquals("tinyurl.com", shorten.host);
        Intent chooser = Host.awaitStarted(share, 5000);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The fourth line of the shared text is the short link.
        String link = text.split("\n")[3];
        assertTrue(link, link.startsWith("http://tinyurl.com/"));
        HttpURLConnection follow = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the 301 and its Location, the image URL, can be read.
        follow.setInstanceFollowRedirects(false);
        assertEquals(301, follow.getResponseCode());
        assertEquals(url, follow.getHeaderField("Location"));
    }

    @Test
    public void aFailedDownloadIsNotTakenForASavedImage() throws Exception {
        String url = "https://www.news.example/images/gone.png"; // no longer on the server
        ShareArticle_Image share = Host.start(new Intent(app, ShareArticle_Image.class).putExtra("ImgUrl", url));
        share.findViewById(R.id.ximgvwDownload).performClick();
        // Three seconds are left for the failed download to end.
        Host.idle(3000);
        assertFalse(ShadowToast.showedToast("Wallpaper downloaded successfully"));
        // A failed download shows no success toast, keeps the button and writes no file.
        assertEquals(View.VISIBLE, share.findViewById(R.id.ximgvwDownload).getVisibility());
        assertFalse(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/gone.png").exists());
    }

    // ---- ad places

    @Test
    public void theAdPlacesShowTheStandInAds() throws Exception {
        // Set before Home is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ADMOB_NATIVE_LIST_ID_ACTIVE", true).commit();
        HomeActivity home = Host.home();
        View list = tab(home, NATION_TAB).findViewById(R.id.home_rv_articles);
        // Row 2 of the list is an ad row.
        View adRow = row(list, 2);
        Host.idle(500);
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.item_rl_native_view).getVisibility());
        assertTrue(((FrameLayout) adRow.findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof AdView);

        DetailscreenAct reader = open(home, row(list, 0).findViewById(R.id.xlinertop));
        assertTrue(((FrameLayout) page(reader).findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) reader.findViewById(R.id.detail_ll_adview)).getChildAt(0) instanceof AdView);

        View swipeAd = reader.findViewById(R.id.rellay_native_swipe);
        // Swipes alternate between items 1 and 0. The swipe ad stays hidden through SWIPE_COUNT -
        // 1 swipes and shows after them, so with a count of 4 the swipes go to 1, 0 and 1.
        for (int i = 1; i < Constant.SWIPE_COUNT; i++) {
            assertEquals(View.GONE, swipeAd.getVisibility());
            swipe(reader, i % 2);
        }
        assertEquals(View.VISIBLE, swipeAd.getVisibility());
        assertTrue(((FrameLayout) reader.findViewById(R.id.detail_fl_adplaceholder)).getChildAt(0) instanceof AdView);
    }

    // ---- the body renderers

    @Test
    public void theThreeBodyRenderersRenderTheSameArticle() throws Exception {
        DetailscreenAct reader = readerFromList(Host.home(), WORLD_TAB, 0);
        ArticleCls article = reader.alArticleCls.get(0);
        String image = article.getImageContainer().getAlCustomImages().get(0).getStrImageURL();

        // The two other renderers are built from the same images and content and drawn at size 15.
        TextUtilsView utils = new TextUtilsView(reader, reader, article.getImageContainer().getAlCustomImages(),
                article.getStrContent(), article.getStrTitle());
        utils.createViews(15, null);
        temp other = new temp(reader, reader, article.getImageContainer().getAlCustomImages(), article.getStrContent(), "content");
        other.createViews(15, null);

        String shown = String.join("", parts(body(page(reader))));
        String inUtils = String.join("", parts(utils));
        String inTemp = String.join("", parts(other));
        // The content is split at its #IMG<id># markers and its paragraph tags removed; every
        // remaining text must appear in all three renderings.
        for (String part : article.getStrContent().split("#IMG" + article.getStrAppLinkID() + "#")) {
            String words = part.replace("<p>", "").replace("</p>", "");
            assertTrue(shown.contains(words) && inUtils.contains(words) && inTemp.contains(words));
        }
        // TextUtilsView puts the image into its html as an img tag, while temp shows it as a
        // separate view tagged 0.
        assertTrue(inUtils.contains("<img src=\"" + image + "\""));
        assertTrue(inTemp.contains("image 0"));
    }

    /** What each of the three renderers shows of that body, with one image whose reference id is #IMG1#. */
    private static List<String> rendered(String content) {
        // A bare activity is enough as context for the renderers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageCls> images = new Gson().fromJson("{\"Images\":{\"Image\":[{\"ImageUrl\":"
                + "\"https://www.news.example/images/world.png\",\"ReferenceId\":\"#IMG1#\",\"ColumnName\":\"content\"}]}}",
                ArticleCls.class).getImageContainer().getAlCustomImages();
        // The column name is given as content to TextImageView and temp, and as empty to
        // TextUtilsView.
        TextImageView shown = new TextImageView(activity, activity, images, content, "content");
        shown.createViews(15, null);
        TextUtilsView utils = new TextUtilsView(activity, activity, images, content, "");
        utils.createViews(15, null);
        temp other = new temp(activity, activity, images, content, "content");
        other.createViews(15, null);
        return Arrays.asList(String.join("", parts(shown)), String.join("", parts(utils)), String.join("", parts(other)));
    }

    @Test
    public void theBodyRenderersKeepTheTextAroundEmbedsAndImageTags() {
        // Text after a line break and an inline img tag must survive.
        for (String body : rendered("<p>Intro</p>#IMG1#<p>Rain<br/> <img src=\"a.png\"> in the city</p>")) {
            assertTrue(body, body.contains("in the city"));
        }
        // The embed script's src must be kept.
        for (String body : rendered("<p>Intro</p>#IMG1#<blockquote class=\"twitter-tweet\">A post</blockquote>"
                + "<script async src=\"https://platform.twitter.com/widgets.js\"></script>")) {
            assertTrue(body, body.contains("src=\"https://platform.twitter.com/widgets.js\""));
        }
        // Both iframes lose their width attribute.
        for (String body : rendered("<p>Intro</p>#IMG1#<iframe width=\"560\" src=\"https://www.news.example/a\"></iframe>"
                + "<iframe width=\"480\" src=\"https://www.news.example/b\"></iframe>")) {
            assertFalse(body, body.contains("width=\"560\"") || body.contains("width=\"480\""));
        }
        // With the marker last, temp's rendering ends with the image.
        assertTrue(rendered("<p>Intro</p>#IMG1#").get(2).endsWith("image 0"));
        // With the marker twice, temp still shows all three texts around it.
        String twice = rendered("<p>Intro</p>#IMG1#<p>Middle</p>#IMG1#<p>End</p>").get(2);
        assertTrue(twice, twice.contains("Intro") && twice.contains("Middle") && twice.contains("End"));
    }
}
