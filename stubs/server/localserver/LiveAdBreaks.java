/*
 * Stands in for the video player SDK's live ad-break notifier: a socket.io server (netty-socketio) at
 * live.mediakit.example:3000, the adBreakNotificationURI of a playlist's cuePoints settings. It sends
 * "sys_command" to every connected player when a test asks for a break (LocalServer.adBreak()).
 */
package localserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.concurrent.Callable;

final class LiveAdBreaks {

    static final String HOST = "live.mediakit.example";
    static final int PORT = 3000;
    static final String URI = "http://" + HOST + ":" + PORT;

    private LiveAdBreaks() {
    }

    /** Starts the server; the break is kept in the JVM-wide state, for every Robolectric sandbox. */
    static void install() {
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        final SocketIOServer server = new SocketIOServer(config);
        server.start();
        LocalServer.state().put("adBreak", new Callable<Integer>() {
            @Override
            public Integer call() {
                server.getBroadcastOperations().sendEvent("sys_command");
                return server.getAllClients().size();
            }
        });
    }
}
