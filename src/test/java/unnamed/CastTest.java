/*
 * Tests the cast service against the local server: finding a UPnP renderer and a cast receiver,
 * playing an ad and a video on each, coping with failures, and the player's cast button and
 * dialog. Each test starts with an empty request record on the server. It drives the app through
 * Run, then reads back what the app sent by filtering that record with the helpers below. The
 * helpers parse SSDP searches, AVTransport SOAP calls and the receiver's load requests.
 * castService waits until both devices are listed, so the tests can look either one up by key.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brabelor.kannadaprabha.activities.JalnelinVideoPlayer;
import com.jalnelin.cast.VtnCastService;
import com.jalnelin.player.cast.view.CastDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.VideoPlayerTest.MEDIA;
import static unnamed.VideoPlayerTest.pings;

/** Issue #8: the cast service finds the stand-in renderer and Chromecast of stubs/ and plays on them. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * Keys under which the service's device map lists the two devices; every casting test picks
     * its target by one of them.
     */
    static final String RENDERER = "uuid:5f6c2d1e-0b7a-4c1e-9a1d-00000000dlna";
    static final String CHROMECAST = "chromecast-5f6c2d1e-cast";

    /**
     * The Robolectric application, whose recorded broadcasts castMessages reads.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        // Started once for the class, before any test; the requests it records are cleared before
        // each test in setUp.
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing here means every helper below sees only the current test's traffic, so an
        // earlier test's searches or SOAP calls cannot satisfy a wait.
        LocalServer.clearRequests();
    }

    /** The cast service as CastUtils.startCastService starts it, once both devices are listed. */
    static VtnCastService castService() throws Exception {
        // Carries the app key that the playlist request later sends as appKey, as the renderer
        // test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VtnCastService.class)
                .putExtra("JALNELIN_APP_KEY", "kannadaprabha-android");
        final VtnCastService service = Robolectric.buildService(VtnCastService.class, intent).create().startCommand(0, 1).get();
        // Returns only once both devices are listed, so callers can look either up at once; if one
        // is never found, Run.until fails the test after 30 s.
        Run.until(() -> service.getDeviceMap().size() == 2);
        return service;
    }

    private List<String> castMessages() {
        List<String> messages = new ArrayList<>();
        // Robolectric records every broadcast the app sent; only the cast event action is kept,
        // and its message extra is collected in send order, repeats included.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("VTN_INTENT_FILTER_CAST_EVENTS".equals(intent.getAction())) messages.add(intent.getStringExtra("message"));
        }
        return messages;
    }

    private static List<String> searches() {
        List<String> targets = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.requests("*")) {
            // Keeps only M-SEARCH requests to ssdp.example and collects each one's st header, the
            // SSDP search target; header names are read in lower case.
            if ("M-SEARCH".equals(r.method) && "ssdp.example".equals(r.host)) targets.add(r.headers.get("st"));
        }
        return targets;
    }

    /** The URIs the renderer was told to play, in order. */
    private static List<String> rendererUris() {
        List<String> uris = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.requests("/dmr/control/AVTransport")) {
            Matcher uri = Pattern.compile("<CurrentURI>([^<]*)</CurrentURI>").matcher(r.body);
            // The soapaction header's value ends with a closing quote, so the suffix test includes
            // it; Play, Stop and other actions sent to the same control URL are skipped.
            if (r.headers.get("soapaction").endsWith("#SetAVTransportURI\"") && uri.find()) uris.add(uri.group(1));
        }
        return uris;
    }

    /** The AVTransport actions the renderer was sent, in order. */
    private static List<String> transportActions() {
        List<String> actions = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.requests("/dmr/control/AVTransport")) {
            String soapAction = r.headers.get("soapaction");
            // Cuts the name out of a quoted value such as
            // "urn:schemas-upnp-org:service:AVTransport:1#Play": it starts after '#' and stops
            // before the last character, the quote, giving Play.
            actions.add(soapAction.substring(soapAction.indexOf('#') + 1, soapAction.length() - 1));
        }
        return actions;
    }

    /** The items the Chromecast was told to load, in order. */
    private static List<String> chromecastItems() {
        List<String> items = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.requests("/media")) {
            Matcher id = Pattern.compile("\"contentId\":\"([^\"]*)\"").matcher(r.body);
            // JSON may escape slashes, so https:\/\/web.mediakit.example\/media\/ad1.mp4 becomes
            // MEDIA + "ad1.mp4" and compares equal to the expected lists; only POSTs to the
            // receiver host count.
            if ("chromecast.example".equals(r.host) && "POST".equals(r.method) && id.find()) items.add(id.group(1).replace("\\/", "/"));
        }
        return items;
    }

    @Test
    public void theRendererAndTheChromecastAreFoundAndTheRefreshSearchesAgain() throws Exception {
        VtnCastService service = castService();

        assertEquals("Living Room TV (DLNA)", service.getDeviceMap().get(RENDERER).getName());
        assertEquals("Bedroom Chromecast", service.getDeviceMap().get(CHROMECAST).getName());
        // Exactly one search, for MediaRenderer devices, was sent while finding the devices; the
        // description fetch shows the renderer it found was then read.
        assertEquals(Arrays.asList("urn:schemas-upnp-org:device:MediaRenderer:1"), searches());
        assertNotNull(LocalServer.lastRequest("/dmr/description.xml"));
        assertTrue(castMessages().containsAll(Arrays.asList("MSG_DEVICE_ADDED", "MSG_CAST_DEVICE_AVAILABLE")));

        // From here the record holds only what a refresh sends: after 10.5 s of app clock the test
        // waits for a new search and a new query of the receiver, then runs 3 s more to check that
        // neither device was dropped.
        LocalServer.clearRequests();
        Run.during(10500);
        Run.until(() -> searches().size() == 1 && LocalServer.lastRequest("/setup/eureka_info") != null);
        Run.during(3000);
        assertEquals(2, service.getDeviceMap().size());
    }

    @Test
    public void aRenderersDescriptionIsReadWholeAndAFailedFetchAnOddIconOrAFailedActionStopsNothing() throws Exception {
        final List<String> loaded = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        // Collects the description URLs of the devices that loaded or failed, in the order the
        // callbacks arrive.
        DeviceListener listener = new DeviceListener() {
            public void onDeviceLoaded(UpnpDevice device) { loaded.add(device.getUrl()); }
            public void onDeviceFailed(UpnpDevice device) { failed.add(device.getUrl()); }
        };
        final UpnpDevice renderer = UpnpDevice.create(app, "http://renderer.example/dmr/description.xml");
        renderer.setListener(listener);
        UpnpDevice.create(app, "http://renderer.example/dmr/gone.xml").setListener(listener);
        // One loaded device and the gone.xml failure must both arrive before the namespace parsed
        // from the renderer's description is checked.
        Run.until(() -> loaded.size() == 1 && failed.equals(Arrays.asList("http://renderer.example/dmr/gone.xml")));
        assertEquals("urn:schemas-upnp-org:device-1-0", renderer.xmlNamespace);

        // An icon URL with a space is added by hand to a device that is never loaded;
        // findBestIcon(48, 48) must hand it back exactly as written.
        IconInfo icon = new IconInfo();
        icon.url = "/images/living room.png";
        UpnpDevice tv = new UpnpDevice(app, "http://renderer.example/dmr/description.xml");
        tv.getIcons().add(icon);
        assertEquals("/images/living room.png", tv.findBestIcon(48, 48));

        // A service with the AVTransport type but no control URL makes the first action fail; the
        // plain StopAction queued after it must still reach the control URL, which the final wait
        // checks.
        final ServiceInfo noControlUrl = new ServiceInfo();
        noControlUrl.serviceType = "urn:schemas-upnp-org:service:AVTransport:1";
        renderer.execute(new StopAction(renderer) {
            @Override
            protected ServiceInfo getService() {
                return noControlUrl;
            }
        });
        renderer.execute(new StopAction(renderer));
        Run.until(() -> LocalServer.lastRequest("/dmr/control/AVTransport") != null);
    }

    @Test
    public void thePlayersCastButtonShowsOnceADeviceIsAvailable() throws Exception {
        Intent intent = new Intent(app, JalnelinVideoPlayer.class).putExtra("VIDEO_ID", "KPV1003");
        JalnelinVideoPlayer activity = Robolectric.buildActivity(JalnelinVideoPlayer.class, intent).setup().get();
        final View castButton = activity.findViewById(R.id.vtn_btn_cast);
        // No decoder is passed to Run here, so the video never advances; only finding a device can
        // make the button visible.
        assertEquals(View.INVISIBLE, castButton.getVisibility());

        Run.until(() -> castButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void castingToTheRendererPlaysTheAdThenTheVideoWithTracking() throws Exception {
        VtnCastService service = castService();
        service.selectDevice(service.getDeviceMap().get(RENDERER));
        service.insertFirst("KPV1004", new PlaylistItem("KPV1004", "RCB win", null));

        // the ad's pings may reach the server after the content's
        Run.until(() -> rendererUris().contains(MEDIA + "kpv1004.mp4") && pings("KPV1004").contains("start")
                && pings("preroll").containsAll(Arrays.asList("impression", "start", "firstQuartile", "midpoint", "thirdQuartile")));
        // A cast requests the playlist with app_player_type CAST, where the in-app player sends
        // VIDEOKEY.
        LocalServer.Request playlist = LocalServer.lastRequest("/api/player/playlist/KPV1004");
        assertEquals("CAST", playlist.param("app_player_type"));
        assertEquals("kannadaprabha-android", playlist.param("appKey"));
        // The renderer is sent exactly two URIs: the preroll ad, then the content.
        assertEquals(Arrays.asList(MEDIA + "ad1.mp4", MEDIA + "kpv1004.mp4"), rendererUris());
        assertTrue(castMessages().contains("MSG_PLAYER_STATE_CHANGED"));
    }

    @Test
    public void aVideoWhosePlaylistFailsGivesWayToTheNextAndDestroyingTheServiceEndsThePolling() throws Exception {
        VtnCastService service = castService();
        service.selectDevice(service.getDeviceMap().get(RENDERER));
        service.insertFirst("KPV9999", new PlaylistItem("KPV9999", "No such video", null));
        service.insertLast("KPV1004", new PlaylistItem("KPV1004", "RCB win", null));
        // ad1.mp4 reaching the renderer shows that the queue moved past the failing KPV9999 to
        // KPV1004's preroll.
        Run.until(() -> rendererUris().contains(MEDIA + "ad1.mp4"));

        // After destroying, 2.5 s of app clock lets requests already under way finish before the
        // record is cleared; the 5 s that follow must bring no AVTransport request at all.
        service.onDestroy();
        Run.during(2500);
        LocalServer.clearRequests();
        Run.during(5000);
        assertEquals(Collections.emptyList(), transportActions());
    }

    @Test
    public void castingToTheChromecastLaunchesTheReceiverAndLoadsEachItem() throws Exception {
        VtnCastService service = castService();
        service.selectDevice(service.getDeviceMap().get(CHROMECAST));
        service.insertFirst("KPV1003", new PlaylistItem("KPV1003", "Metro yellow line", null));

        Run.until(() -> chromecastItems().contains(MEDIA + "kpv1003.mp4") && pings("KPV1003").contains("start")
                && pings("preroll").containsAll(Arrays.asList("impression", "start", "firstQuartile", "midpoint", "thirdQuartile")));
        // A POST to the receiver's /apps path shows the receiver app was launched.
        assertEquals("POST", LocalServer.lastRequest("/apps/YOUR_CAST_APP_ID").method);
        // The ad and the content are each loaded by a request of their own, ad first.
        assertEquals(Arrays.asList(MEDIA + "ad1.mp4", MEDIA + "kpv1003.mp4"), chromecastItems());
    }

    @Test
    public void theCastDialogListsTheDevicesPlaysOnTheChosenOneAndKeepsAQueue() throws Exception {
        final VtnCastService service = castService();
        // Makes the activity's bindService to VtnCastService receive this service's binder, so the
        // dialog lists the two devices castService already found.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VtnCastService.class), service.onBind(null));
        Intent intent = new Intent(app, JalnelinVideoPlayer.class).putExtra("VIDEO_ID", "KPV1004");
        JalnelinVideoPlayer activity = Robolectric.buildActivity(JalnelinVideoPlayer.class, intent).setup().get();
        final View castButton = activity.findViewById(R.id.vtn_btn_cast);
        Run.until(() -> castButton.getVisibility() == View.VISIBLE);
        castButton.performClick();
        // Half a second of app clock lets the dialog fragment's transaction run before it is
        // looked up by tag.
        Run.during(500);

        CastDialog dialog = (CastDialog) activity.getFragmentManager().findFragmentByTag("VtnCastPromptFragment");
        final ListView devices = (ListView) dialog.getDialog().findViewById(R.id.list);
        Run.until(() -> devices.getAdapter().getCount() == 2);
        TabHost tabs = (TabHost) dialog.getDialog().findViewById(R.id.tabhost);
        // The adapter's order of the two devices is not fixed, so the renderer's row is found: 0
        // if the first item has RENDERER's id, otherwise 1.
        int renderer = ((RemoteDevice) devices.getAdapter().getItem(0)).getId().equals(RENDERER) ? 0 : 1;
        devices.performItemClick(devices.getAdapter().getView(renderer, null, devices), renderer, renderer);
        // Choosing a device moves the dialog to tab 1; pressing play then moves it to the player
        // tab, 2, whose status names the device.
        assertEquals(1, tabs.getCurrentTab());

        dialog.getDialog().findViewById(R.id.vtn_cast_prompt_play).performClick();
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("Connected to Living Room TV (DLNA)",
                ((TextView) dialog.getDialog().findViewById(R.id.vtn_cast_player_status)).getText().toString());
        Run.until(() -> rendererUris().contains(MEDIA + "ad1.mp4"));

        // The queue tab lists one item while the ad plays; a single ACTION_DOWN on its remove
        // view, with no ACTION_UP, must empty both the list and the service's queue.
        dialog.getDialog().findViewById(R.id.vtn_cast_prompt_queue).performClick();
        final ListView queue = (ListView) dialog.getDialog().findViewById(R.id.castplaylist);
        Run.until(() -> queue.getAdapter().getCount() == 1);
        View remove = queue.getAdapter().getView(0, null, queue).findViewById(R.id.remove);
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Run.until(() -> queue.getAdapter().getCount() == 0);
        assertTrue(service.getQueue().isEmpty());
    }
}
