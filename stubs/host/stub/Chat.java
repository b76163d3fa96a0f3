// Stand-in for the backend's chat server (socket.io on the socket server URL and path from info.xml): a
// netty-socketio server (Engine.IO 4, what socket.io-client 2.x speaks) on 127.0.0.1 that records each
// connection's handshake URL and sends "message" events to the connected app.
package stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Chat {
    private final SocketIOServer server;
    private final int port;
    private final List<String> connections = new CopyOnWriteArrayList<>();

    /** A chat server on the given port (0: a free one) that answers under path + "/socket.io". */
    public Chat(int port, String path) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext(path + "/socket.io");
        server = new SocketIOServer(config);
        server.addConnectListener(client -> connections.add(client.getHandshakeData().getUrl()));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** The socket server URL for info.xml. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The handshake URL (path and query) of each connection so far, oldest first. */
    public List<String> connections() {
        return List.copyOf(connections);
    }

    /** Sends a "message" event with the text to every connected client. */
    public void send(String text) {
        server.getBroadcastOperations().sendEvent("message", text);
    }

    /** The server closes every connection (the app's socket does not reconnect by itself after that). */
    public void disconnectAll() {
        server.getAllClients().forEach(SocketIOClient::disconnect);
    }
}
