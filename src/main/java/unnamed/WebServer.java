/*
 * Serves files under a root folder over HTTP on the loopback interface, at a port the system
 * picks. start opens the socket and runs a daemon thread that accepts connections. Each connection
 * goes to a TaskRunner on a cached thread pool. getAddress and baseUrl read the socket, so they
 * need start to have run first. resolveFile, sendFile and sendError map a path and write one whole
 * response, which closes the connection.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local HTTP server that serves the web app's folder to the web view on 127.0.0.1. Each
 * connection is handled by a TaskRunner of kind 15.
 */
public final class WebServer {
    public final File root;
    public ServerSocket serverSocket;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public WebServer(File root) {
        this.root = root;
    }

    public final void start() throws IOException {
        this.serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            // Once the socket is closed, accept throws, the catch swallows it, and this check ends
            // the loop. As a daemon the thread does not keep the process alive.
            while (!this.serverSocket.isClosed()) {
                try {
                    this.executor.execute(new TaskRunner(this, this.serverSocket.accept(), (byte) 15));
                } catch (IOException e) {
                    // closed while waiting
                }
            }
        }, "WebServer");
        thread.setDaemon(true);
        thread.start();
    }

    public final String getAddress() {
        return "127.0.0.1:" + this.serverSocket.getLocalPort();
    }

    public final String baseUrl() {
        return "http://" + getAddress() + "/";
    }

    public final File resolveFile(String path) {
        return new File(this.root, path);
    }

    public static void sendError(Socket socket, int status, String reason) throws IOException {
        byte[] body = (status + " " + reason).getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(header(status, reason, "text/plain", body.length));
        out.write(body);
        out.flush();
    }

    public static void sendFile(Socket socket, File file, boolean headOnly) throws IOException {
        String type = FileUtils.getMimeType(file.getName());
        OutputStream out = socket.getOutputStream();
        // Content-Length is file.length() taken before the copy. A name with no known type is sent
        // as application/octet-stream.
        out.write(header(200, "OK", type != null ? type : "application/octet-stream", file.length()));
        // For HEAD the headers still give the full length, but no body follows.
        if (!headOnly) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        out.flush();
    }

    private static byte[] header(int status, String reason, String type, long length) {
        // Every response sends Connection: close, so each socket carries exactly one request and
        // reply.
        return ("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
