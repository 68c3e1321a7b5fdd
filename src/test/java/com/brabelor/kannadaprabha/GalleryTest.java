/*
 * Robolectric tests of the photo and video galleries reached from HomeActivity. Each test opens a
 * home screen through Host, picks a category in the slide menu, waits for the feed, and then
 * checks the grid, the cached feed files, the activities started and the toasts shown. LocalServer
 * is started once for the class and cleared before each test; it records requests by path and
 * host, so the tests can count fetches. The offline cases remove the active network from the
 * shadow ConnectivityManager. The helpers wait in bounded idle loops, so a feed that never loads
 * shows up as a failed assertion, not a hang.
 */
package com.brabelor.kannadaprabha;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.brabelor.kannadaprabha.activities.DetailscreenAct;
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.activities.JalnelinVideoPlayer;
import com.brabelor.kannadaprabha.activities.PhotoPagerActivity;
import com.brabelor.kannadaprabha.activities.YoutubeDDActivity;
import com.brabelor.kannadaprabha.adapter.PhotoGalleryAdapter;
import com.brabelor.kannadaprabha.fragments.PhotoGalleryFragment;
import com.brabelor.kannadaprabha.fragments.VideoGalleryFragment;
import com.brabelor.kannadaprabha.helper.ConstantLib;
import com.brabelor.kannadaprabha.helper.EntPhotoGallery;
import com.brabelor.kannadaprabha.helper.ParserUtilitiesCls;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the photo and video galleries, reached from the home screen's category list. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Used only by the last test, which hands these feeds to the parser directly.
     */
    private static final String GALLERY = "https://www.news.example/galleryfeed";
    private static final String VIDEOS = "https://www.newsportal.example/videofeed";

    /**
     * The Application object that Robolectric creates for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        // Clearing the record means each test counts only its own requests.
        LocalServer.clearRequests();
    }


    /** Chooses a category in the slide menu, as a tap on its name does. */
    private static void choose(HomeActivity home, String name) {
        // The menu is searched by group label, and a click is simulated on every group whose label
        // matches.
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.home_elv_menu);
        ExpandableListAdapter groups = menu.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            if (name.equals(groups.getGroup(i))) {
                // performItemClick expects a flat list position, so the packed group position is
                // converted first; the view passed is null and the id is the group index.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
            }
        }
        // The 500 ms idle gives the menu's click handling time to switch tabs before the caller
        // reads the pager.
        Host.idle(500);
    }

    /** The fragment of the tab that is shown. */
    private static Fragment shown(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // instantiateItem at the current position returns the fragment the adapter already holds
        // for that page, so the visible tab is read without a new one being made.
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
    }

    /** The grid of a gallery tab, once its feed has been read. */
    private static RecyclerView grid(Fragment gallery, int id) {
        RecyclerView grid = (RecyclerView) gallery.getView().findViewById(id);
        // Waits in 100 ms steps, up to 100 times (10 s in all), for the adapter to be set, then
        // 300 ms more so that items get laid out. The grid is returned even if no adapter
        // appeared.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Host.idle(100);
        }
        Host.idle(300);
        return grid;
    }

    private static View item(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only positions visible on the first screen can be used here.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void goOffline() {
        // getActiveNetworkInfo then returns null, so the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The photo gallery chosen in the slide menu of a home screen opened afresh. */
    private PhotoGalleryFragment photoGallery() {
        // Each call opens a new home screen, so two calls load the gallery twice and exercise the
        // cache.
        HomeActivity home = Host.home();
        choose(home, "Photo Gallery");
        PhotoGalleryFragment gallery = (PhotoGalleryFragment) shown(home);
        grid(gallery, R.id.photo_rv_photo);
        return gallery;
    }

    @Test
    public void theMenusPhotoGalleryShowsTheAlbumsInATwoColumnGrid() {
        PhotoGalleryFragment gallery = photoGallery();
        // Checks the category id, 4 albums in 2 columns, two album titles, a text "4" somewhere in
        // the grid, the host of the feed request and the cached feed file.
        assertEquals(3890, gallery.iCatId);
        RecyclerView grid = gallery.rvPhotoGallery;
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, gallery.gridLayoutManager.getSpanCount());
        List<String> texts = Host.texts(grid);
        assertTrue(texts.contains("ಬೆಂಗಳೂರಿನಲ್ಲಿ ಧಾರಾಕಾರ ಮಳೆ") && texts.contains("ದಸರಾ ಆನೆಗಳ ತಾಲೀಮು"));
        assertTrue(texts.contains("4"));
        assertEquals("www.news.example", LocalServer.lastRequest("/galleryfeed").host);
        // The feed is saved in the cache dir as gal90.a; the offline and freshness tests rely on
        // that file.
        assertTrue(new File(app.getCacheDir(), "gal90.a").isFile());
    }

    @Test
    public void offlineThePhotoGalleryShowsTheCachedFeed() {
        // The first opening fetches and caches the feed while online; the second, made offline,
        // must show the same 4 albums from the cache without another request.
        photoGallery();
        goOffline();
        assertEquals(4, photoGallery().photoGalleryAdapter.getItemCount());
        assertEquals(1, LocalServer.requests("/galleryfeed").size());
    }

    @Test
    public void offlineWithNoCacheThePhotoGalleryToastsAServerError() {
        HomeActivity home = Host.home();
        // Going offline before the gallery is ever opened leaves no cache and no network: the grid
        // gets no adapter, the server error toast appears and nothing is requested.
        goOffline();
        choose(home, "Photo Gallery");
        Host.idle(2000);
        assertNull(((RecyclerView) shown(home).getView().findViewById(R.id.photo_rv_photo)).getAdapter());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.server_error)));
        assertTrue(LocalServer.requests("/galleryfeed").isEmpty());
    }

    @Test
    public void aCachedFeedIsReadForADayThenFetchedAgain() {
        photoGallery();
        photoGallery();
        // Two openings within the freshness period make only one request.
        assertEquals(1, LocalServer.requests("/galleryfeed").size());

        File cache = new File(app.getCacheDir(), "gal90.a");
        // Backdating the file by 25 h (25 × 60 × 60 × 1000 = 90,000,000 ms) makes it more than a
        // day old, so the next opening fetches again: 2 requests, still 4 albums.
        assertTrue(cache.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L));
        assertEquals(4, photoGallery().photoGalleryAdapter.getItemCount());
        assertEquals(2, LocalServer.requests("/galleryfeed").size());
    }

    @Test
    public void aThumbnailThatFailedOnceShowsWhenItLoads() {
        PhotoGalleryFragment gallery = photoGallery();
        PhotoGalleryAdapter adapter = gallery.photoGalleryAdapter;
        EntPhotoGallery album = adapter.alPhotoGallery.get(0);
        String thumb = album.getImage();
        // The card is created and bound by hand, outside the grid, so its image view can be
        // watched across rebinding.
        PhotoGalleryAdapter.ViewHolder card = adapter.createViewHolder(gallery.rvPhotoGallery, 0);
        View image = card.itemView.findViewById(R.id.photo_item_iv_thumb);
        // Pointing the album at an image address that the test expects to fail; the loop waits up
        // to 5 s (50 × 100 ms) for the image view to be hidden.
        album.setImage("https://www.news.example/images/missing.png");
        adapter.bindViewHolder(card, 0);
        for (int i = 0; i < 50 && image.getVisibility() != View.GONE; i++) {
            Host.idle(100);
        }
        assertEquals(View.GONE, image.getVisibility());

        // Rebinding the same card with the real thumbnail must make the view visible again, so a
        // view hidden by one failure does not stay hidden.
        album.setImage(thumb);
        adapter.bindViewHolder(card, 0);
        Host.idle(1000);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void anAlbumOpensItsPhotosWithCaptionsAndTheAlbumsTitle() throws Exception {
        PhotoGalleryFragment gallery = photoGallery();
        item(gallery.rvPhotoGallery, 0, R.id.item_rl_photo).performClick();
        // The intent of the next started activity must target PhotoPagerActivity, and is then used
        // to start it.
        Intent intent = Host.awaitStarted(gallery.getActivity(), 2000);
        assertEquals(PhotoPagerActivity.class.getName(), intent.getComponent().getClassName());

        PhotoPagerActivity photos = Host.start(intent);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.gallery_pager_photo);
        // The album has 3 photos. The title is the section name, and the album title and first
        // caption show at once. The third caption appears only after paging to it, since ViewPager
        // by default creates pages only next to the current one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Photo Gallery", photos.getTitle().toString());
        List<String> texts = Host.texts(photos.getWindow().getDecorView());
        assertTrue(texts.contains("ಬೆಂಗಳೂರಿನಲ್ಲಿ ಧಾರಾಕಾರ ಮಳೆ"));
        assertTrue(texts.contains("ಕೆ.ಆರ್. ವೃತ್ತದಲ್ಲಿ ನೀರು ತುಂಬಿದ ರಸ್ತೆ"));
        assertFalse(texts.contains("Fallen tree on Sampige Road"));

        pager.setCurrentItem(2);
        Host.idle(500);
        assertTrue(Host.texts(pager).contains("Fallen tree on Sampige Road"));
    }

    @Test
    public void aHomeRebuiltOnThePhotoGalleryKeepsTheCategoriesOfItsTabs() {
        // setup runs the full lifecycle; recreate, after the gallery has been chosen, rebuilds the
        // activity as a configuration change would.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Host.idle(4000);
        choose(controller.get(), "Photo Gallery");
        // Clearing here limits the check to what the rebuilt screen requests.
        LocalServer.clearRequests();
        controller.recreate();
        Host.idle(4000);
        // No count request from the rebuilt home may carry categoryId "0", so every restored tab
        // has kept its category.
        for (LocalServer.Request request : LocalServer.requests("/api/v1.2/getDataResCntLikeCnt")) {
            assertFalse("0".equals(request.param("categoryId")));
        }
        PhotoGalleryFragment gallery = (PhotoGalleryFragment) shown(controller.get());
        item(grid(gallery, R.id.photo_rv_photo), 0, R.id.item_rl_photo).performClick();
        // An album opened from the restored gallery must still pass 3890 as CAT_ID.
        assertEquals(3890, Host.awaitStarted(gallery.getActivity(), 2000).getIntExtra("CAT_ID", 0));
    }

    @Test
    public void theReadersVideoGalleryShowsTheVideosInATwoColumnGrid() throws Exception {
        HomeActivity home = Host.home();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        Host.idle(2000);
        shown(home).getView().findViewById(R.id.xlinertop).performClick();
        Intent open = Host.awaitStarted(home, 2000);
        DetailscreenAct reader = Host.start(open);
        // Choosing Video Gallery in the reader's slide menu sets its result; receiveResult hands
        // that result code and intent to home, which must then show the video gallery.
        reader.onSlideMenuClicked("Video Gallery", "ವಿಡಿಯೋ ಗ್ಯಾಲರಿ", 3900, false, true);
        shadowOf(home).receiveResult(open, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        Host.idle(500);

        VideoGalleryFragment videos = (VideoGalleryFragment) shown(home);
        assertEquals(3900, videos.iCatId);
        RecyclerView grid = grid(videos, R.id.photo_rv_video);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, videos.gridLayoutManager.getSpanCount());
        assertTrue(Host.texts(grid).contains("ಹಂಪಿ ಉತ್ಸವದ ಸಿದ್ಧತೆ"));
        // The video feed request must keep its own host, which differs from the photo feed's.
        assertEquals("www.newsportal.example", LocalServer.lastRequest("/videofeed").host);
    }

    /** Taps a video of the video gallery chosen in the slide menu. */
    private HomeActivity tapVideo(int position, boolean online) {
        HomeActivity home = Host.home();
        choose(home, "Video Gallery");
        RecyclerView grid = grid(shown(home), R.id.photo_rv_video);
        // Going offline only after the grid has loaded means the tap itself meets no network.
        if (!online) {
            goOffline();
        }
        item(grid, position, R.id.item_video).performClick();
        return home;
    }

    @Test
    public void aJalnelinVideoStartsTheJalnelinPlayerWithItsKey() {
        // Position 1 must open the player activity named in the assertion, passing the video key
        // as VIDEO_ID.
        Intent intent = Host.awaitStarted(tapVideo(1, true), 2000);
        assertEquals(JalnelinVideoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals("KPV1003", intent.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void aYouTubeVideoShowsItsEmbedAddress() throws Exception {
        // Position 2 passes its id, and the started activity loads the YouTube embed address for
        // that id in its WebView.
        Intent intent = Host.awaitStarted(tapVideo(2, true), 2000);
        assertEquals("kP3vN8xQ2aL", intent.getStringExtra("VIDEO_ID"));
        YoutubeDDActivity youtube = Host.start(intent);
        WebView web = Host.find(youtube.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.youtube.com/embed/kP3vN8xQ2aL", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineAVideoTapToastsAndStartsNothing() {
        // Offline, a tap starts no activity and the latest toast is the no-connection message.
        assertNull(shadowOf(tapVideo(0, false)).getNextStartedActivity());
        assertEquals(app.getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderFeedCallsReadTheServersData() {
        ParserUtilitiesCls parser = new ParserUtilitiesCls(app);
        // After construction, the parser's storage path must equal the app's cache dir.
        assertEquals(app.getCacheDir().getPath(), ConstantLib.strDirectoryPath);
        assertEquals("https://www.news.example/images/nation.png", ParserUtilitiesCls.getJSONFromUrl(3820));

        // CopyXmlFileFromServer, getFilepath and Createpath must give the same cache path for the
        // gallery URL with prefix "gal"; FileExists is true for that file and false for the URL
        // string itself.
        String path = parser.CopyXmlFileFromServer(GALLERY, "gal");
        assertEquals(new File(app.getCacheDir(), "gal90.a").getPath(), path);
        assertEquals(path, parser.getFilepath(GALLERY, "gal"));
        assertEquals(path, ParserUtilitiesCls.Createpath(GALLERY, "gal"));
        assertTrue(parser.FileExists(path));
        assertFalse(parser.FileExists(GALLERY));
        assertEquals(4, ParserUtilitiesCls.parse(path, true).size());

        // getVideoData fetches the video feed, returns 4 items and caches it as vid90.a.
        assertEquals(4, parser.getVideoData(VIDEOS, app).size());
        assertTrue(new File(app.getCacheDir(), "vid90.a").isFile());

        // Ten URLs, all the same image list except index 1; results keep their positions, with
        // null at index 1, where that document gives no image.
        String[] urls = new String[10];
        Arrays.fill(urls, "https://www.news.example/images.xml");
        urls[1] = "https://www.news.example/none.xml";
        Vector<String> images = ParserUtilitiesCls.parseDataFromServer(urls);
        assertEquals("https://www.news.example/images/nation.png", images.get(0));
        assertNull(images.get(1));
        assertEquals("https://www.news.example/images/world.png", images.get(9));
    }
}
