package unnamed;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * Loop all available interfaces and return the first WLAN interface
     * that has an IPv4 address.
     * 
     * @return The first matching WLAN interface, or null if there is none.
     * @throws IOException
     *             when listing interfaces fails or when an error occurs
     */
    public static NetworkInterface findWlanInterface() throws IOException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        for (NetworkInterface ni : Collections.list(interfaces)) {
            VtnLog.logVerboseTagged("VtnDlnaUtil", ni.getDisplayName());
            if (ni.isLoopback()) {
                continue;
            }
            // we're only interested in WLAN
            if (!ni.isUp() || !ni.getName().startsWith("wlan")) {
                continue;
            }
            
            // Find IPv4 address
            Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
            for (InetAddress ia : Collections.list(inetAddresses)) {
                // Skip IPv6 addresses
                if (ia instanceof Inet6Address || ia instanceof Inet6Address && !ia.isReachable(3000)) {
                    continue;
                }
                VtnLog.logVerboseTagged("VtnDlnaUtil",
                        "myip: " + String.format("ni: %s, ia: %s\n", ni, ia));
                // The interface itself is returned, not the address that matched.
                return ni;
            }
        }
        return null;
    }
}
