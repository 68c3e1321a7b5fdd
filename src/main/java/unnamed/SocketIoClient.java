/*
 * Listens on a reconnecting Socket.IO connection to the ad break's notification URI and, for each
 * sys_command event, hands the session's ad break to the callbacks on the Handler's thread. The
 * constructor reads the ad break and URL once from the session and connects at once; a malformed
 * URI is only printed and leaves no socket. disconnect drops queued callbacks, removes the command
 * listener and closes the socket.
 */
package unnamed;

import android.os.Handler;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

class SocketIoClient {

    private String tag = getClass().getSimpleName() + ": VTNSOCKET";
    private final Playlist session;
    private final AdBreak adBreak;
    private final PlayerControl player;
    private final SocketConnector.SocketEvents callbacks;

    private String url;
    private final int videoId;
    private Socket socket;
    private Emitter.Listener commandListener;
    Handler handler = new Handler();

    public SocketIoClient(Playlist session, PlayerControl player, SocketConnector.SocketEvents callbacks) {
        this.session = session;
        // The session must have an ad break. It is dereferenced here, and the resulting exception
        // is not among those SocketConnector catches.
        this.adBreak = session.getAdBreak();
        this.player = player;
        this.callbacks = callbacks;
        this.url = adBreak.getNotificationUri();
        this.videoId = adBreak.getVideoId();
        try {
            connectSocket();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void connectSocket() throws URISyntaxException {
        VtnLog.logInfoTagged(tag, "connectToSocketIO: " + url);
        IO.Options opts = new IO.Options();
        opts.reconnection = true;
        socket = IO.socket(url, opts);

        commandListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Posting moves the callback onto the thread that built this client; the event's
                // arguments are ignored.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onAdBreak(adBreak);
                    }
                });
            }
        };

        socket
        .off("sys_command")
        .on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
            }
        })
        .on("sys_command", commandListener)
        .on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
            }
        });

        socket.connect();
    }

    List<Object> pendingMessages = new ArrayList<>();

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        if (socket != null) {
            socket.off("sys_command");
            socket.disconnect();
        }
    }
}
