/*
 * Drives the news library's parsers, image loaders, request queue, Twitter manager, Picasso helper
 * and TimeAgo the way a caller would, under Robolectric, against data served by LocalServer. The
 * server starts once for the class, and its request log is cleared before each test, so request
 * counts cover only that test. Asynchronous answers are collected by the Calls recorder or by
 * plain lists. They are awaited by idling the Host looper in 100 ms steps, for at most about ten
 * seconds, then a little longer so that stray extra callbacks also show up. Most cache tests load
 * online first, then check the offline flag and an offline load, and assert how many requests the
 * server saw.
 */
package com.brabelor.newslib;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.brabelor.kannadaprabha.Host;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.About;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.utilities.TimeAgo;
import com.brabelor.newslib.helper.DownloadHelper;
import com.brabelor.newslib.helper.NewsParsingProcess;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.social.SocialBundle;
import com.brabelor.newslib.social.twitter.TwitterDialog;
import com.brabelor.newslib.social.twitter.TwitterManager;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.GalleryCls;
import com.brabelor.newslib.template.PageCountCls;
import com.brabelor.newslib.template.VideoCls;
import com.brabelor.newslib.volley.VolleyCallback;
import com.brabelor.newslib.volley.VolleyParser;
import com.brabelor.newslib.volley.helper.VolleyImageHelper;
import com.brabelor.newslib.volley.helper.VolleyParserHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Library calls that no screen makes yet (issue 9), called as a caller would, on the local server's data. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * Ends with pageNo= so that tests append the page number, which must match the page argument
     * given to parseArticle for the cache file to line up.
     */
    private static final String PAGE = "http://news-api.example:82/api/v1.2/getDataResCntLikeCnt?categoryId=3820&responseCount=10&pageNo=";
    private static final String GALLERY = "http://news-api.example:82/api/v1.2/getGalleryResCnt?categoryId=3890&responseCount=3&pageNo=1";
    private static final String VIDEOS = "http://news-api.example:82/api/v1.2/getVideoResCnt?categoryId=3900&responseCount=3&pageNo=2";
    /**
     * Ends with ArticleId=, so tests append an id: 100105 yields an item, and 999 makes the call
     * fail.
     */
    private static final String ARTICLE = "http://api.example:82/api/feed/v1.2/getArticle?CategoryId=3820&ArticleId=";
    private static final String IMAGE = "https://www.news.example/images/nation.png";
    /**
     * Units in milliseconds (DAY is 86,400,000), used both to backdate cache files and to feed
     * TimeAgo.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private Application app;

    @BeforeClass
    public static void server() {
        LocalServer.start();
        // twitter4j's own settings, pointing it at the local stand-in for Twitter
        String twitter = "http://api.twitter.example/";
        // The REST base ends in 1.1/, so status posts land on /1.1/statuses/update.json, the path
        // the Twitter tests count and inspect.
        System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing here makes every LocalServer.requests count in a test start from zero.
        LocalServer.clearRequests();
    }

    /** Every callback of the parsers, in order: the list (or error text), and for pages the category, page and kind. */
    static class Calls implements NewsParsingProcess {
        /**
         * One entry per callback, holding that callback's arguments; an error becomes a single
         * string with the prefix "error: ", which tests match with startsWith.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void OnErrorOccured(String strError) {
            calls.add(new Object[]{"error: " + strError});
        }

        @Override
        public void OnParsingArticlesCompleted(ArrayList<?> list, int cat_id, int pageNum, Parser.NewsData newsData) {
            // Four elements: list, category id, page number and kind, so tests read the kind at
            // index 3.
            calls.add(new Object[]{list, cat_id, pageNum, newsData});
        }

        @Override
        public void OnParsingCategoryCompleted(ArrayList<CategoryCls> list) {
            calls.add(new Object[]{list});
        }

        @Override
        public void OnParsingPageCountCompleted(ArrayList<PageCountCls> list) {
            calls.add(new Object[]{list});
        }

        /** Runs the looper until the first callback, then a while longer; the callback must be the only one. */
        Object[] once() {
            return await(1).get(0);
        }

        /** Runs the looper until n callbacks came, then a while longer; there must be no more. */
        List<Object[]> await(int n) {
            // At most 100 idles of 100 ms, leaving early as soon as n callbacks have arrived.
            for (int i = 0; i < 100 && calls.size() < n; i++) {
                Host.idle(100);
            }
            // The extra second gives a surplus callback time to arrive, so the size check below
            // also catches duplicates, for example a cache answer plus a server answer.
            Host.idle(1000);
            assertEquals(n, calls.size());
            return calls;
        }
    }

    private static List<String> titles(Object list) {
        List<String> titles = new ArrayList<>();
        // Handles article and category lists only; any other element type fails the cast with
        // ClassCastException.
        for (Object item : (List<?>) list) {
            titles.add(item instanceof ArticleCls ? ((ArticleCls) item).getStrTitle() : ((CategoryCls) item).getStrCategoryName());
        }
        return titles;
    }

    @Test
    public void categoriesComeOnceFromTheServerThenFromTheirCache() {
        VolleyParser parser = new VolleyParser(app, new Calls());
        // A fresh parser before any load in this test reports no cached categories for id 17.
        assertFalse(parser.isCategoryOffline(17));
        Calls online = new Calls();
        // ONLINE with no cache must answer exactly once, since once() fails on a second callback.
        new VolleyParser(app, online).parseCategory(Constant.CategoryUrl, 17, Parser.ParserData.ONLINE);
        List<String> names = titles(online.once()[0]);
        // sorted by id: the server sends the sub-categories last
        assertEquals(Arrays.asList("Home", "Latest News", "Nation", "Karnataka", "Bengaluru", "Mysuru", "Politics", "World", "Business",
                "Sports", "Astrology", "Entertainment", "Films", "Music", "Photo Gallery", "Video Gallery", "Favourites", "Settings",
                "ನಮ್ಮ ಬಗ್ಗೆ"), names);

        // The first parser now sees the cache that a different VolleyParser wrote, so the cache is
        // not held per instance.
        assertTrue(parser.isCategoryOffline(17));
        // Cleared again so the last assertion proves that the OFFLINE load made no request at all.
        LocalServer.clearRequests();
        Calls offline = new Calls();
        new VolleyParser(app, offline).parseCategory(Constant.CategoryUrl, 17, Parser.ParserData.OFFLINE);
        assertEquals(names, titles(offline.once()[0]));
        assertTrue(LocalServer.requests().isEmpty());
    }

    @Test
    public void thePageCountComesOnceFromTheServerThenFromItsCache() {
        VolleyParser parser = new VolleyParser(app, new Calls());
        assertFalse(parser.isPageCountOffline(3820));
        Calls online = new Calls();
        new VolleyParser(app, online).parseCategoryPageCount(Constant.PageCountUrl + 3820, 3820, Parser.ParserData.ONLINE);
        // The first PageCountCls of the list carries the count; here it is 2.
        assertEquals(2, ((List<PageCountCls>) online.once()[0]).get(0).getiPageCount());

        assertTrue(parser.isPageCountOffline(3820));
        Calls offline = new Calls();
        new VolleyParser(app, offline).parseCategoryPageCount(Constant.PageCountUrl + 3820, 3820, Parser.ParserData.OFFLINE);
        assertEquals(2, ((List<PageCountCls>) offline.once()[0]).get(0).getiPageCount());
        // One request in total, from the online load, so the offline load was served from the
        // cache.
        assertEquals(1, LocalServer.requests("/windapi/windapiservice.svc/GetCategoryPageCount").size());
    }

    @Test
    public void anArticlePageComesOnceNewestFirstThenFromItsCache() {
        VolleyParser parser = new VolleyParser(app, new Calls());
        assertFalse(parser.isArticleOffline(3820, 2, Parser.NewsData.ARTICLES));
        Calls online = new Calls();
        new VolleyParser(app, online).parseArticle(PAGE + 2, 3820, 2, Parser.NewsData.ARTICLES, Parser.ParserData.ONLINE);
        Object[] call = online.once();
        List<ArticleCls> page = (List<ArticleCls>) call[0];
        assertEquals(2, page.size());
        // Newest first: 100102 comes before 100101 on page 2.
        assertEquals("100102", page.get(0).getStrAppLinkID());
        assertEquals("100101", page.get(1).getStrAppLinkID());
        assertEquals(3820, call[1]);
        assertEquals(2, call[2]);

        assertTrue(parser.isArticleOffline(3820, 2, Parser.NewsData.ARTICLES));
        // Caching is per page: page 2 being cached says nothing about page 1.
        assertFalse(parser.isArticleOffline(3820, 1, Parser.NewsData.ARTICLES));
        Calls offline = new Calls();
        new VolleyParser(app, offline).parseArticle(PAGE + 2, 3820, 2, Parser.NewsData.ARTICLES, Parser.ParserData.OFFLINE);
        assertEquals(titles(page), titles(offline.once()[0]));
        // Only the online load reached the server.
        assertEquals(1, LocalServer.requests("/api/v1.2/getDataResCntLikeCnt").size());
    }

    /** Each item's title, date and picture, of gallery albums and videos alike. */
    private static List<String> items(Object list) {
        List<String> items = new ArrayList<>();
        for (Object item : (List<?>) list) {
            // Gallery items are shown by their thumb image and videos by their image; any other
            // element fails the cast.
            items.add(item instanceof GalleryCls
                    ? ((GalleryCls) item).getStrTitle() + " " + ((GalleryCls) item).getStrPubDate() + " " + ((GalleryCls) item).getStrThumbImage()
                    : ((VideoCls) item).getStrTitle() + " " + ((VideoCls) item).getStrPubDate() + " " + ((VideoCls) item).getStrImage());
        }
        return items;
    }

    /** Loads a page online twice; each time its cache (none the first time) comes at once and the server's page after. */
    private List<String> cachedThenServed(String url, int cat, int page, Parser.NewsData kind) {
        // Starts empty because the first round has no cache yet, and an empty list is what its
        // cache callback must carry.
        List<String> served = new ArrayList<>();
        for (int time = 0; time < 2; time++) {
            Calls calls = new Calls();
            new VolleyParser(app, calls).parseArticle(url, cat, page, kind, Parser.ParserData.ONLINE);
            // Checked before any idling, so for these kinds the cache answer is delivered
            // synchronously, inside parseArticle.
            assertEquals(1, calls.calls.size());
            // The cache answer must equal what the server served in the previous round (empty in
            // round one), which proves that the server page was saved.
            assertEquals(served, items(calls.calls.get(0)[0]));
            // Exactly two answers: the cache, then the server page carrying the kind passed in.
            Object[] fromServer = calls.await(2).get(1);
            assertEquals(kind, fromServer[3]);
            served = items(fromServer[0]);
        }
        return served;
    }

    @Test
    public void galleryAndVideoPagesComeFromTheirCacheFirstThenFromTheServer() {
        String images = "https://www.news.example/images/";
        List<String> albums = Arrays.asList("Bengaluru rain 2024-05-14T18:00:00 " + images + "g1.png",
                "Mysuru elephants 2024-05-13T11:30:00 " + images + "g4.png", "IPL night 2024-05-12T09:45:00 " + images + "g2.png");
        // Two rounds per kind, so each online load asks the server even when a cache exists; the
        // video count of 2 below shows this.
        assertEquals(albums, cachedThenServed(GALLERY, 3890, 1, Parser.NewsData.GALLERY));
        assertEquals(Arrays.asList("Coffee blossom 2024-05-10T19:45:00 " + images + "v4.png"),
                cachedThenServed(VIDEOS, 3900, 2, Parser.NewsData.VIDEOS));
        assertEquals(2, LocalServer.requests("/api/v1.2/getVideoResCnt").size());

        VolleyParser parser = new VolleyParser(app, new Calls());
        // Both pages count as offline after the online rounds, keyed by category, page and kind.
        assertTrue(parser.isArticleOffline(3890, 1, Parser.NewsData.GALLERY) && parser.isArticleOffline(3900, 2, Parser.NewsData.VIDEOS));
        Calls offline = new Calls();
        new VolleyParser(app, offline).parseArticle(GALLERY, 3890, 1, Parser.NewsData.GALLERY, Parser.ParserData.OFFLINE);
        assertEquals(albums, items(offline.once()[0]));
    }

    /** One helper, after a good load, loads answers of another shape (the app's config): each load still gets its answer. */
    @Test
    public void aLoadAfterAGoodOneStillAnswersWhenItsResponseHasAnotherShape() throws Exception {
        // A JSON of another shape, used to see how each parse call handles a response it does not
        // expect.
        String other = "https://www.news.example/appconfig/kannadaprabha.json";
        Calls calls = new Calls();
        VolleyParserHelper helper = new VolleyParserHelper(app, calls);
        helper.parseCategories(Constant.CategoryUrl, 17);
        // The good load must finish first, so that the later loads run on a helper that already
        // succeeded once.
        calls.await(1);
        helper.parseCategories(other, 17);
        // Categories of the wrong shape produce an error callback carrying this prefix.
        assertTrue(((String) calls.await(2).get(1)[0]).startsWith("error: parseCategories : "));
        helper.parseArticles(other, 3820, 1);
        // Articles of the wrong shape still produce a page callback of kind ARTICLES rather than
        // an error.
        assertEquals(Parser.NewsData.ARTICLES, calls.await(3).get(2)[3]);
        helper.parseGallery(other, 3890, 1);
        // Gallery answers twice (cache, then server, as in cachedThenServed), so the fifth
        // callback carries GALLERY.
        assertEquals(Parser.NewsData.GALLERY, calls.await(5).get(4)[3]);

        final List<ArticleCls> article = new ArrayList<>();
        // The single-article callback is expected to receive a null item once, and never an error.
        helper.parseArticle(other, 3820, 100105, (item, cat, id) -> article.add(item));
        for (int i = 0; i < 100 && article.isEmpty(); i++) {
            Host.idle(100);
        }
        Host.idle(1000);
        assertEquals(Arrays.asList((ArticleCls) null), article);
    }

    @Test
    public void aCacheOlderThanItsRuleIsNotUsedOffline() {
        Calls page = new Calls(), categories = new Calls();
        new VolleyParser(app, page).parseArticle(PAGE + 1, 3820, 1, Parser.NewsData.ARTICLES, Parser.ParserData.ONLINE);
        new VolleyParser(app, categories).parseCategory(Constant.CategoryUrl, 17, Parser.ParserData.ONLINE);
        page.once();
        categories.once();
        // The cache files live under external storage in the helper's directory, named by kind,
        // category and page.
        String dir = Environment.getExternalStorageDirectory() + new DownloadHelper(app).getStrDirectory();
        long now = System.currentTimeMillis();
        // The page is aged 5 min 1 s, and the categories 2 h 59 min: the assertions expect the
        // page to be too old and the categories still fresh.
        assertTrue(new File(dir + "Articles_cat_id_3820_pg_1.json").setLastModified(now - 5 * MINUTE - 1000));
        assertTrue(new File(dir + "Categories_17.json").setLastModified(now - 2 * HOUR - 59 * MINUTE));

        VolleyParser parser = new VolleyParser(app, new Calls());
        assertFalse(parser.isArticleOffline(3820, 1, Parser.NewsData.ARTICLES));
        assertTrue(parser.isCategoryOffline(17));
        // At 3 h 1 s the categories are too old as well, which brackets their age rule between
        // these two values.
        assertTrue(new File(dir + "Categories_17.json").setLastModified(now - 3 * HOUR - 1000));
        assertFalse(parser.isCategoryOffline(17));
    }

    @Test
    public void aNotificationItemIsHandedOverAsTheServersJson() throws Exception {
        final List<Object> got = new ArrayList<>();
        VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                got.add(object);
            }

            @Override
            public void onFailure(String errorMessage) {
                got.add("failed");
            }
        };
        // A null NewsParsingProcess, since this call answers only through the VolleyCallback.
        VolleyParser parser = new VolleyParser(app, null);
        parser.parseItemIdForNotification(ARTICLE + 100105, callback);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Host.idle(100);
        }
        // The item sits under root then Item in the JSON handed over.
        JSONObject item = ((JSONObject) got.get(0)).getJSONObject("root").getJSONObject("Item");
        assertEquals("100105", item.getString("ApplinkId"));
        assertEquals("Nation", item.getString("Category"));

        parser.parseItemIdForNotification(ARTICLE + 999, callback);
        // A fixed two-second idle, because got is already non-empty and the loop condition would
        // not wait.
        Host.idle(2000);
        assertEquals(2, got.size());
        assertEquals("failed", got.get(1));
    }

    private About about() {
        // setup() runs the activity through create, start and resume, so its views exist when the
        // test looks them up.
        return Robolectric.buildActivity(About.class).setup().get();
    }

    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null when there is no drawable or when it is not bitmap-backed, which the wait
        // loop uses as "not loaded yet".
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void volleyPutsAServerImageIntoBothKindsOfView() {
        About about = about();
        ImageView logo = (ImageView) about.findViewById(R.id.about_iv_client_logo);
        // Added beside the logo so it is attached to the activity's view tree like a real image
        // view.
        NetworkImageView network = new NetworkImageView(about);
        ((ViewGroup) logo.getParent()).addView(network, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        VolleyImageHelper helper = new VolleyImageHelper(about);
        // The launcher bitmap shown before loading, so the loop can tell when the logo has been
        // replaced.
        Bitmap launcher = shown(logo);
        helper.loadImageView(IMAGE, logo);
        helper.loadNetworkImageView("https://www.news.example/images/world.png", network);
        // Waits until both views have changed: the logo away from the launcher, and the network
        // view to non-null.
        for (int i = 0; i < 100 && (shown(logo) == launcher || shown(network) == null); i++) {
            Host.idle(100);
        }
        // The assertions expect the served images at 160 px wide and 90 px tall, unscaled.
        assertEquals(160, shown(logo).getWidth());
        assertEquals(90, shown(network).getHeight());
        // Each image was fetched exactly once.
        assertEquals(1, LocalServer.requests("/images/nation.png").size());
        assertEquals(1, LocalServer.requests("/images/world.png").size());
    }

    @Test
    public void cancellingATagDropsOnlyTheRequestsQueuedUnderIt() {
        final List<String> answered = new ArrayList<>();
        NewsApplication news = NewsApplication.getInstance();
        Request<String> home = request(PAGE + 1, "home", answered);
        Request<String> other = request(PAGE + 2, "other", answered);
        news.addToRequestQueue(home, "home");
        // An empty tag makes the queue use NewsApplication.TAG, as the next assertion expects.
        news.addToRequestQueue(other, "");
        assertEquals(NewsApplication.TAG, other.getTag());
        // Cancelled before the looper runs, so the home request never delivers.
        news.cancelPendingRequests("home");
        for (int i = 0; i < 100 && answered.isEmpty(); i++) {
            Host.idle(100);
        }
        // An extra half second so that a late home answer would still show up in the list.
        Host.idle(500);
        assertEquals("[other]", answered.toString());
        assertTrue(home.isCanceled());
    }

    private static Request<String> request(String url, final String name, final List<String> answered) {
        return new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                answered.add(name);
            }
        }, null);
    }

    // ---- Twitter

    private static SocialBundle bundle() {
        SocialBundle bundle = new SocialBundle();
        // Credentials and callback URL that TwitterManager uses for the OAuth flow.
        bundle.twitter_consumer_key = "kp-consumer-key";
        bundle.twitter_secret_key = "kp-consumer-secret";
        bundle.twitter_callback_url = "oauth://kannadaprabha";
        bundle.res_drawable_twitter_icon = R.mipmap.ic_launcher;
        return bundle;
    }

    private static void awaitToast(String text) {
        // Polls the text of the latest toast until it matches, or about ten seconds pass.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Host.idle(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The browser's part in the login dialog: shows the page, signs in with its form, and is sent to the callback. */
    private static String signIn(String page, String user) throws Exception {
        // The shadowed WebView only records the loaded URL, so the page is fetched here directly.
        String html = read(new URL(page).openStream());
        // Pulls the hidden oauth_token value and the form action out of the HTML by splitting; if
        // either is absent, indexing [1] throws.
        String token = html.split("name=\"oauth_token\" value=\"")[1].split("\"")[0];
        String action = html.split("action=\"")[1].split("\"")[0];
        // The action is resolved against the page URL, so a relative action works.
        HttpURLConnection form = (HttpURLConnection) new URL(new URL(page), action).openConnection();
        // Redirects are not followed, so the Location header can be returned and handed to the
        // dialog's WebViewClient.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // setDoOutput makes this a POST; %5B and %5D are URL-encoded square brackets in the field
        // names.
        form.getOutputStream().write(("oauth_token=" + token + "&session%5Busername_or_email%5D=" + user
                + "&session%5Bpassword%5D=secret").getBytes("UTF-8"));
        // Reading the header sends the request and returns the redirect target.
        return form.getHeaderField("Location");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at end of stream, where read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Authorizes as the user through the login dialog; returns the compose dialog that follows. */
    private static android.app.AlertDialog signedIn(TwitterManager twitter, String user) throws Exception {
        // authorize shows the login TwitterDialog asynchronously, hence the wait for it.
        twitter.authorize();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof TwitterDialog); i++) {
            Host.idle(100);
        }
        TwitterDialog login = (TwitterDialog) ShadowDialog.getLatestDialog();
        WebView page = Host.find(login.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        // The login page must be the authenticate URL with the request token, forcing a fresh
        // login.
        assertTrue(url, url.startsWith("http://api.twitter.example/oauth/authenticate?oauth_token=") && url.endsWith("&force_login=true"));
        // Passing the redirect to shouldOverrideUrlLoading completes sign-in as a browser would;
        // true means the client handled it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signIn(url, user)));
        assertFalse(login.isShowing());
        awaitToast("Connected to twitter as " + user);
        // Once login closes, the compose dialog is the latest dialog shown.
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The compose dialog's views: the message, the count and the Tweet button. */
    private static Object[] compose(android.app.AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        EditText message = Host.find(dialog.getWindow().getDecorView(), EditText.class);
        // Relies on the layout: the fourth child of the message's parent is a bar holding the
        // count and then the Tweet button.
        LinearLayout bottom = (LinearLayout) ((ViewGroup) message.getParent()).getChildAt(3);
        return new Object[]{message, bottom.getChildAt(0), bottom.getChildAt(1)};
    }

    @Test
    public void twitterSignsInKeepsTheTokenAndPostsTheComposedMessage() throws Exception {
        About about = about();
        TwitterManager twitter = new TwitterManager(about, bundle());
        assertFalse(twitter.isAccessTokenAvailable());
        // Set before sign-in so that the compose dialog opens pre-filled.
        twitter.setTweetData("Kannada Prabha news");
        Object[] compose = compose(signedIn(twitter, "kpreader"));
        // A new manager sees the token, so it was persisted and not only held in memory.
        assertTrue(new TwitterManager(about, bundle()).isAccessTokenAvailable());
        assertEquals("kpreader", twitter.getTwitterUserName());
        // Exactly one access-token exchange per sign-in.
        assertEquals(1, LocalServer.requests("/oauth/access_token").size());

        EditText message = (EditText) compose[0];
        assertEquals("Kannada Prabha news", message.getText().toString());
        // The counter shows what is left of 140: the 19-character message leaves 121.
        assertEquals("121", ((TextView) compose[1]).getText().toString());
        message.append(" today");
        // Appending 6 characters leaves 115.
        assertEquals("115", ((TextView) compose[1]).getText().toString());
        // Adding 116 more makes 141 characters, over 140, so the counter shows the limit text and
        // the button is disabled.
        message.append(new String(new char[116]).replace('\0', '!'));
        assertEquals("Message limit is 140 character.", ((TextView) compose[1]).getText().toString());
        assertFalse(((Button) compose[2]).isEnabled());
        // Deleting characters 25 to 140 removes the 116 added, restoring the 25-character text and
        // enabling the button.
        message.getText().delete(25, 141);
        ((Button) compose[2]).performClick();
        awaitToast("Status updated on twitter.");
        // The posted status equals the edited message.
        assertEquals("Kannada Prabha news today", LocalServer.lastRequest("/1.1/statuses/update.json").param("status"));
    }

    @Test
    public void aKeptTokenPostsAgainARepeatIsRefusedAndResetForgetsIt() throws Exception {
        About about = about();
        // The compose dialog from sign-in is dismissed, so the next latest dialog is the one
        // postMessage opens.
        signedIn(new TwitterManager(about, bundle()), "kpeditor").dismiss();

        TwitterManager later = new TwitterManager(about, bundle());
        for (int round = 0; round < 2; round++) {
            // With a kept token, postMessage opens compose directly without a login dialog.
            later.postMessage("Today's headlines");
            Object[] compose = compose((android.app.AlertDialog) ShadowDialog.getLatestDialog());
            // The 17-character message leaves 123 of 140.
            assertEquals(String.valueOf(140 - 17), ((TextView) compose[1]).getText().toString());
            ((Button) compose[2]).performClick();
            // The same text posted twice: the server refuses the second, and the manager shows
            // this toast.
            awaitToast(round == 0 ? "Status updated on twitter." : "Whoops! You already tweeted that... ");
        }
        // Both posts reached the server, so the refusal came from the server's answer.
        assertEquals(2, LocalServer.requests("/1.1/statuses/update.json").size());

        assertTrue(later.isAccessTokenAvailable());
        later.resetAccessToken();
        assertFalse(later.isAccessTokenAvailable());
        // Reset also clears the persisted token, so a new manager has none either.
        assertFalse(new TwitterManager(about, bundle()).isAccessTokenAvailable());
        // Sign-in works again after the reset.
        signedIn(later, "kpreader");
    }

    // ---- Picasso

    @Test
    public void picassoPutsAServerImageInAtTheWidthEachFormAsksAndSavesIt() throws Exception {
        About about = about();
        final ImageView logo = (ImageView) about.findViewById(R.id.about_iv_client_logo);
        // Screen width in pixels, from which the expected widths of the scaled forms are computed.
        int screen = about.getResources().getDisplayMetrics().widthPixels;
        final PicassoHelper helper = new PicassoHelper(about, logo, IMAGE);
        final List<String> heard = new ArrayList<>();
        PicassoHelper.StatusListener listener = new PicassoHelper.StatusListener() {
            @Override
            public void onSuccess(ImageView imgView) {
                heard.add("success");
            }

            @Override
            public void onError(ImageView imgView) {
                heard.add("error");
            }
        };
        helper.setStatusListener(listener);
        Runnable[] forms = {
                () -> helper.apply(),
                () -> helper.apply(25f),
                () -> helper.apply(screen - 100),
                () -> helper.apply(true),
                () -> helper.applyWithTransform()};
        // Expected widths: 160 unscaled for the no-argument, boolean and transform forms; 25f
        // gives a quarter of the screen; the int screen-100 gives 100, so that argument is taken
        // from the screen width.
        int[] widths = {160, screen / 4, 100, 160, 160};
        for (int i = 0; i < forms.length; i++) {
            forms[i].run();
            // Each form must add exactly one listener entry before the next form runs.
            for (int t = 0; t < 100 && heard.size() <= i; t++) {
                Host.idle(100);
            }
            assertEquals("success", heard.get(i));
            assertEquals(widths[i], shown(logo).getWidth());
        }
        assertEquals(5, heard.size());

        // Saves test.jpg at the root of external storage; the last form shown was 160 wide.
        helper.saveImageToSDCard();
        File saved = new File(Environment.getExternalStorageDirectory(), "test.jpg");
        assertEquals(160, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // a scaled load recycles its source: what is saved is the scaled copy shown
        forms[2].run();
        for (int t = 0; t < 100 && heard.size() < 6; t++) {
            Host.idle(100);
        }
        helper.saveImageToSDCard();
        // After the scaled load, the saved file is the 100-pixel copy that is shown.
        assertEquals(100, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        // The fallback drawable, to be shown when the URL is not served.
        Drawable fallback = about.getResources().getDrawable(R.drawable.default_ic_launcher);
        PicassoHelper missing = new PicassoHelper(about, logo, "https://www.news.example/images/none.png", fallback);
        missing.setStatusListener(listener);
        missing.apply();
        for (int t = 0; t < 100 && heard.size() < 7; t++) {
            Host.idle(100);
        }
        assertEquals("error", heard.get(6));
        // The very same fallback instance is shown after the error.
        assertSame(fallback, logo.getDrawable());
    }

    // ---- TimeAgo

    @Test
    public void timeAgoSaysHowLongAgoInEnglish() {
        TimeAgo ago = new TimeAgo(app);
        long now = System.currentTimeMillis();
        // 30 s gives seconds, and 90 s rounds down to "1 minute ago".
        assertEquals("30 seconds ago", ago.timeAgo(now - 30 * 1000));
        assertEquals("1 minute ago", ago.timeAgo(now - 90 * 1000));
        assertEquals("5 minutes ago", ago.timeAgo(now - 5 * MINUTE - 10000));
        // The Date overload gives the same wording as the millisecond one.
        assertEquals("3 hours ago", ago.timeAgo(new Date(now - 3 * HOUR - 10000)));
        // 30 h gives Yesterday rather than a count of hours.
        assertEquals("Yesterday", ago.timeAgo(now - 30 * HOUR));
        assertEquals("3 days ago", ago.timeAgo(now - 3 * DAY - HOUR));
        // 65 days gives 2 months, and 800 days gives 2 years.
        assertEquals("2 months ago", ago.timeAgo(now - 65 * DAY));
        assertEquals("2 years ago", ago.timeAgo(now - 800 * DAY));
    }

    @Test
    @Config(qualifiers = "kn")
    public void timeAgoSaysHowLongAgoInKannada() {
        TimeAgo ago = new TimeAgo(app);
        long now = System.currentTimeMillis();
        assertEquals("5 ನಿಮಿಷಗಳ ಹಿಂದೆ", ago.timeAgo(now - 5 * MINUTE - 10000));
        // 90 minutes rounds down to 1 hour.
        assertEquals("1 ಗಂಟೆಯ ಹಿಂದೆ", ago.timeAgo(now - 90 * MINUTE));
        assertEquals("ನಿನ್ನೆ", ago.timeAgo(now - 30 * HOUR));
        assertEquals("3 ದಿನಗಳ ಹಿಂದೆ", ago.timeAgo(now - 3 * DAY - HOUR));
    }
}
