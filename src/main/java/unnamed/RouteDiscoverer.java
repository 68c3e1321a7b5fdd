/*
 * Each start runs one search round on a new thread: it sends one M-SEARCH, collects LOCATION
 * headers until no answer arrives within the timeout, then closes the socket. Every LOCATION goes
 * through a main-looper Handler, which marks it as answered and creates a UpnpDevice, carrying the
 * current listener, the first time that location appears. stop closes a round: it drops and
 * reports each device that is missing from the answered set, clears the set and begins the next
 * search.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Finds UPnP devices with SSDP: an M-SEARCH goes to the search address (the settings
 * vtn_ssdp_address and vtn_ssdp_search_target), and each answer's LOCATION becomes a UpnpDevice
 * that loads its description. A multicast address is searched on the WLAN interface under a
 * multicast lock; any other address is asked by unicast.
 */
class RouteDiscoverer {

    /**
     * receive waits this many milliseconds for the next packet, and each new answer starts the
     * wait again, so a round ends 3 s after the last answer, not 3 s after the search was sent.
     */
    private static final int ANSWER_WINDOW_MILLIS = 3000;

    private final String tag = getClass().getSimpleName();
    private final Context context;
    private final String searchAddress;
    private final String searchTarget;
    /**
     * Posting to the main looper means answers change the map and the set on that thread instead
     * of the search thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DeviceListener listener;
    /**
     * Devices by LOCATION, and the locations that answered the current search.
     */
    private final Map<String, UpnpDevice> devices = new HashMap<String, UpnpDevice>();
    private final Set<String> answered = new HashSet<String>();

    RouteDiscoverer(Context context) {
        this.context = context.getApplicationContext();
        // The address must have the form host:port, because search splits it at the last colon.
        this.searchAddress = context.getString(R.string.vtn_ssdp_address);
        this.searchTarget = context.getString(R.string.vtn_ssdp_search_target);
    }

    void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the search runs on a thread named VtnSsdpSearch and finishes by itself when
     * the answer window closes.
     */
    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        }, "VtnSsdpSearch").start();
    }

    /**
     * Called by the cast service's periodic refresh: devices that did not answer the last search
     * are reported failed and dropped, and a new search is sent.
     */
    void stop() {
        // An explicit iterator allows entries to be removed while the map is walked.
        Iterator<Map.Entry<String, UpnpDevice>> entries = devices.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, UpnpDevice> entry = entries.next();
            if (!answered.contains(entry.getKey())) {
                entries.remove();
                if (listener != null) listener.onDeviceFailed(entry.getValue());
            }
        }
        // Clearing the set before the next search starts means the next prune depends only on
        // answers to that search.
        answered.clear();
        start();
    }

    private void search() {
        WifiManager.MulticastLock lock = null;
        DatagramSocket socket = null;
        try {
            // The split is at the last colon: an address ending in ":1900" gives port 1900. With
            // no colon, colon is -1, substring throws StringIndexOutOfBoundsException, and the
            // RuntimeException branch logs it.
            int colon = searchAddress.lastIndexOf(':');
            InetAddress address = InetAddress.getByName(searchAddress.substring(0, colon));
            int port = Integer.parseInt(searchAddress.substring(colon + 1));
            // Android filters incoming multicast on Wi-Fi unless a multicast lock is held, so the
            // lock is taken first. Binding the socket to the WLAN interface keeps the request on
            // Wi-Fi; when no such interface is found, the system default interface is used.
            if (address.isMulticastAddress()) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                lock = wifi.createMulticastLock(tag);
                lock.acquire();
                MulticastSocket multicastSocket = new MulticastSocket();
                NetworkInterface wlan = NetworkUtil.findWlanInterface();
                if (wlan != null) multicastSocket.setNetworkInterface(wlan);
                socket = multicastSocket;
            } else {
                socket = new DatagramSocket();
            }
            // MX: 2 asks devices to spread their answers over up to 2 seconds, which fits inside
            // the 3-second receive timeout.
            byte[] request = ("M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + searchAddress + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: 2\r\n"
                    + "ST: " + searchTarget + "\r\n\r\n").getBytes("UTF-8");
            socket.send(new DatagramPacket(request, request.length, address, port));
            socket.setSoTimeout(ANSWER_WINDOW_MILLIS);
            // One 2048-byte buffer is reused for every answer. Each answer is decoded up to
            // answer.getLength(), so bytes left over from a longer earlier packet are ignored;
            // anything past 2048 bytes is cut off.
            byte[] buffer = new byte[2048];
            // The loop exits only through an exception: the timeout after the last answer, or an
            // I/O or parse failure.
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                String location = findHeader(new String(answer.getData(), 0, answer.getLength(), "UTF-8"), "LOCATION");
                if (location != null) found(location);
            }
        } catch (SocketTimeoutException e) {
            // the answer window has closed
        } catch (IOException | RuntimeException e) {
            VtnLog.logErrorTagged(tag, "SSDP search failed: " + e);
        } finally {
            // The socket is closed and the multicast lock released on every exit, the normal
            // timeout included.
            if (socket != null) socket.close();
            if (lock != null) lock.release();
        }
    }

    /**
     * Compares header names without regard to case and trims both sides of the colon, so
     * "location: <url>" and "LOCATION:<url>" give the same value. The split is at the first colon,
     * so colons inside the URL stay in the value. Returns null when no line matches.
     */
    private static String findHeader(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private void found(final String location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every answer is recorded, even one for a device already known, so that device
                // survives the next prune; only the first answer for a location creates a device.
                answered.add(location);
                if (!devices.containsKey(location)) {
                    UpnpDevice device = UpnpDevice.create(context, location);
                    // The device gets the listener set at the moment it is created; a later
                    // setListener call does not reach devices that already exist.
                    device.setListener(listener);
                    devices.put(location, device);
                }
            }
        });
    }
}
