/*
 * Wraps SocketIoClient creation so that a NoClassDefFoundError or ClassCastException during
 * construction leaves client null, which makes disconnect a no-op.
 */
package unnamed;

public class SocketConnector {

    private SocketIoClient client;

    public SocketConnector(Playlist session, PlayerControl player, SocketEvents callbacks) {
        try {
            client = new SocketIoClient(session, player, callbacks);
        } catch (NoClassDefFoundError | ClassCastException ignored) {
            VtnLog.logTrace("SOCKET IO NOT AVAILABLE");
        }
    }

    public void disconnect() {
        if (client != null) client.disconnect();
    }

    public interface SocketEvents {
        void onAdBreak(AdBreak adBreak);
    }
}
