/*
 * Plays videos in the player activity against the local server and checks its requests and
 * tracking pings. The cases cover preroll, wrapper and skippable ads, live streams and their ad
 * breaks, phone values, retry after an error, and pause and resume. Each test opens the activity
 * for one video key and attaches a VideoDecoder to its VideoView. It then waits through runUntil,
 * which steps the decoder along with the app so that ads and content actually progress. The
 * request record is cleared before each test, and the activity is destroyed after it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabelor.kannadaprabha.activities.JalnelinVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue #7: gallery videos played by the player SDK in JalnelinVideoPlayer, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Prefix of every media URI the tests compare against, here and in CastTest.
     */
    static final String MEDIA = "https://web.mediakit.example/media/";

    private ActivityController<JalnelinVideoPlayer> controller;
    private JalnelinVideoPlayer activity;
    private VideoDecoder decoder;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        LocalServer.clearRequests();
    }

    /** Ends the player, as leaving the screen does: a live player's socket closes, so a break reaches only the next. */
    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private void open(String videoKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JalnelinVideoPlayer.class).putExtra("VIDEO_ID", videoKey);
        controller = Robolectric.buildActivity(JalnelinVideoPlayer.class, intent).setup();
        activity = controller.get();
        // setup() runs create, start and resume before the decoder is attached; the decoder
        // notices the view's URI on its first step, whenever it was set.
        decoder = new VideoDecoder((VideoView) activity.findViewById(R.id.vtn_player));
    }

    private void runUntil(Callable<Boolean> condition) throws Exception {
        // Every wait in this class steps the decoder, so video time advances together with the
        // looper.
        Run.until(condition, decoder);
    }

    /** The events pinged to the tracking server for a video key or an ad. */
    static List<String> pings(String source) {
        List<String> events = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.requests("/api/track.php")) {
            // An ad's pings match by their ad parameter and a video's by its key, so a source can
            // be either; events keep arrival order and repeats.
            if (source.equals(r.param("ad")) || source.equals(r.param("key"))) events.add(r.param("event"));
        }
        return events;
    }

    /** A finger on the view, a quarter of the way across, where no control of the player sits. */
    private static void tap(View view) {
        float x = view.getWidth() / 4f, y = view.getHeight() / 2f;
        // Down and up 10 ms apart at the same point make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** postroll.xml's Impression keeps an unreplaced {TIMESTAMP}, and its Extension holds CompanionAds. */
    @Test
    public void theVideoPlaysPrerollContentAndPostrollAndEveryPingReachesTheServer() throws Exception {
        open("KPV1004");
        // KPV1004 plays 4000 + 8000 + 4000 ms of media, about 160 steps, before the postroll's
        // complete ping can arrive.
        runUntil(() -> pings("postroll").contains("complete"));

        assertEquals("ANDROID_PLAYER_SDK_V1", LocalServer.lastRequest("/api/publisher/getAppRequest.php").param("config_id"));
        LocalServer.Request playlist = LocalServer.lastRequest("/api/player/playlist/KPV1004");
        assertEquals("kannadaprabha-android", playlist.param("appKey"));
        assertEquals("VIDEOKEY", playlist.param("app_player_type"));
        assertEquals(Arrays.asList(MEDIA + "ad1.mp4", MEDIA + "kpv1004.mp4", MEDIA + "ad2.mp4"), decoder.played);
        List<String> adEvents = Arrays.asList("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete");
        assertTrue(pings("preroll").containsAll(adEvents));
        assertTrue(pings("postroll").containsAll(adEvents));
        // The content's event names are lower case, firstquartile and thirdquartile, while the
        // ads' are camel case, so the two lists cannot be shared.
        assertTrue(pings("KPV1004").containsAll(Arrays.asList("start", "viewed", "firstquartile", "midpoint", "thirdquartile", "complete")));
    }

    @Test
    public void aWrapperAdIsFollowedToItsInlineAdAndBothArePinged() throws Exception {
        open("KPV1003");
        runUntil(() -> decoder.played.contains(MEDIA + "kpv1003.mp4") && pings("KPV1003").contains("start"));

        // KPV1003's preroll is a wrapper: both its XML and the inline ad it leads to are fetched,
        // yet only one ad is played.
        assertNotNull(LocalServer.lastRequest("/api/vast/wrapper.xml"));
        assertNotNull(LocalServer.lastRequest("/api/vast/preroll.xml"));
        assertEquals(Arrays.asList(MEDIA + "ad1.mp4", MEDIA + "kpv1003.mp4"), decoder.played);
        assertTrue(pings("wrapper").containsAll(Arrays.asList("impression", "start", "complete")));
        assertTrue(pings("preroll").containsAll(Arrays.asList("impression", "start", "complete")));
    }

    @Test
    public void theAdCanBeSkippedOnceItsSkipOffsetHasPassed() throws Exception {
        open("KPV1004");
        final TextView skip = (TextView) activity.findViewById(R.id.vtn_ad_skip_ad);
        runUntil(() -> skip.isShown() && skip.getText().toString().startsWith("Skip ad in"));
        runUntil(() -> "Skip Ad >>".equals(skip.getText().toString()));
        assertTrue(skip.getWidth() > 0 && skip.getHeight() > 0);
        assertTrue(activity.findViewById(R.id.vtn_ad_control_bar).isShown());
        // The tap while the ad plays opens its click-through URL; getNextStartedActivity also
        // takes that intent off Robolectric's list, so the later check sees only new starts.
        tap(activity.findViewById(R.id.jalnelin_player));
        assertEquals("https://www.news.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(skip);
        runUntil(() -> decoder.played.contains(MEDIA + "kpv1004.mp4") && pings("KPV1004").contains("start"));
        Run.during(1000, decoder);

        assertTrue(pings("preroll").containsAll(Arrays.asList("click", "skip")));
        assertEquals(Arrays.asList(MEDIA + "ad1.mp4", MEDIA + "kpv1004.mp4"), decoder.played);
        for (int id : new int[] {R.id.vtn_ad_info_bar, R.id.vtn_ad_control_bar, R.id.vtn_ad_click_through}) {
            assertFalse(activity.findViewById(id).isShown());
        }
        // With the record cleared, a tap during the content must start nothing and send no preroll
        // ping.
        LocalServer.clearRequests();
        tap(activity.findViewById(R.id.jalnelin_player));
        Run.during(500, decoder);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pings("preroll").isEmpty());
    }

    @Test
    public void aLiveStreamPlaysInTheHlsPlayer() throws Exception {
        open("KPV1001");
        final View pause = activity.findViewById(R.id.vtn_btn_pause);
        runUntil(() -> pause.isShown());

        assertNotNull(LocalServer.lastRequest("/media/live/kpv1001.m3u8"));
        assertTrue(activity.findViewById(R.id.vtn_live_player).isShown());
        assertFalse(activity.findViewById(R.id.vtn_ad_control_bar).isShown());
        // The live key plays in the separate live view and leaves vtn_player INVISIBLE rather than
        // GONE, which this check tells apart.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vtn_player).getVisibility());
        assertTrue(pings("KPV1001").contains("start"));
    }

    /** A live stream whose manifest is not there yet is asked for again while it should play. */
    @Test
    public void aLiveStreamWhoseManifestFailsToLoadIsAskedForAgain() throws Exception {
        open("KPV1005");
        // Three or more requests show the manifest was asked for at least twice after the first
        // one failed.
        runUntil(() -> LocalServer.requests("/media/live/kpv1005.m3u8").size() >= 3);
    }

    @Test
    public void aLiveAdBreakSentOverSocketIoPlaysItsAdAndTheLiveStreamGoesOn() throws Exception {
        open("KPV1001");
        final View pause = activity.findViewById(R.id.vtn_btn_pause);
        final View live = activity.findViewById(R.id.vtn_live_player);
        // The server may still count the previous test's player, so the break is sent again
        // every 3 s until this player asks for the break's ad.
        final long[] sent = {0};
        // sent is a one-element array because the lambda may only capture effectively final
        // locals; adBreak is called only while the stream plays and 3 s after the last recorded
        // send, and a result of 0 or less leaves sent unchanged, so the next step tries again.
        runUntil(() -> {
            if (pause.isShown() && System.currentTimeMillis() - sent[0] > 3000 && LocalServer.adBreak() > 0) {
                sent[0] = System.currentTimeMillis();
            }
            return LocalServer.lastRequest("/api/vast/adbreak.xml") != null;
        });
        runUntil(() -> decoder.played.contains(MEDIA + "ad2.mp4"));
        Run.during(2000, decoder);
        // Counted while the ad plays, so the check below sees only the loads made when the stream
        // comes back.
        int manifests = LocalServer.requests("/media/live/kpv1001.m3u8").size();
        runUntil(() -> pings("adbreak").contains("complete") && live.isShown() && pause.isShown());

        // The stream comes back with one load of its manifest, not one for each earlier player.
        assertEquals(manifests + 1, LocalServer.requests("/media/live/kpv1001.m3u8").size());
        assertNotNull(LocalServer.lastRequest("/api/vast/adbreak.xml"));
        assertTrue(decoder.played.contains(MEDIA + "ad2.mp4"));
        assertTrue(pings("adbreak").containsAll(Arrays.asList("impression", "start", "complete")));
    }

    @Test
    public void anImaAdPlaysWithItsPingsAndItsContentFollows() throws Exception {
        open("KPV1002");
        List<String> adEvents = Arrays.asList("impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete");
        // The ad's own pings are awaited first, then the content after it, which for KPV1002 is
        // kpv1003.mp4.
        runUntil(() -> pings("ima").containsAll(adEvents));
        runUntil(() -> decoder.played.contains(MEDIA + "kpv1003.mp4") && pings("KPV1002").contains("start"));

        assertNotNull(LocalServer.lastRequest("/api/vast/ima.xml"));
    }

    /** The phone's values go with the playlist request, each under its own key; a three-digit operator has no MNC. */
    @Test
    public void thePlaylistRequestCarriesThePhonesValues() throws Exception {
        // The phone values are set on the shadow before the activity opens, so they are in place
        // when the playlist request is built.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceSoftwareVersion("42");
        phone.setGroupIdLevel1("ab12");
        phone.setNetworkOperator("404");
        open("KPV1003");
        runUntil(() -> LocalServer.lastRequest("/api/player/playlist/KPV1003") != null);

        LocalServer.Request playlist = LocalServer.lastRequest("/api/player/playlist/KPV1003");
        assertEquals("42", playlist.param("nw_DeviceSoftwareVersion"));
        assertEquals("ab12", playlist.param("nw_GroupIdLevel1"));
        assertEquals("404", playlist.param("nw_NetworkOperator"));
        assertNull(playlist.param("mcc"));
    }

    @Test
    public void anUnknownVideoShowsTheServersErrorToTapForARetry() throws Exception {
        open("KPV9999");
        final TextView message = (TextView) activity.findViewById(R.id.vtn_error_message);
        runUntil(() -> message.isShown());

        assertEquals("Something went wrong. Tap here to retry", message.getText().toString());
        // Clearing first means any playlist request found afterwards can only come from the retry
        // the tap starts.
        LocalServer.clearRequests();
        tap(message);
        runUntil(() -> LocalServer.lastRequest("/api/player/playlist/KPV9999") != null);
    }

    @Test
    public void pausingTheActivityStopsTheVideoAndResumingStartsItAgain() throws Exception {
        open("KPV1003");
        runUntil(() -> decoder.played.contains(MEDIA + "kpv1003.mp4"));
        VideoView video = (VideoView) activity.findViewById(R.id.vtn_player);

        controller.pause();
        // Robolectric records the paused view in its SUSPEND state, not PAUSE.
        assertEquals(ShadowVideoView.SUSPEND, shadowOf(video).getCurrentVideoState());
        controller.resume();
        runUntil(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START);
        // The last URI prepared is the preroll ad, set again after the content, so resuming
        // restarts the video from its ad.
        assertEquals(MEDIA + "ad1.mp4", decoder.played.get(decoder.played.size() - 1));
    }
}
