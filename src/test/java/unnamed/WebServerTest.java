/*
 * Talks to the app's local web server over a raw socket to check its answers. Files under
 * storage.baseDir are served by GET and HEAD with type and length headers. A missing file gives
 * 404, encoded dot segments give 400, and any other method gives 405.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.synoza.appdialog.AppdialogApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
    private final AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();

    /** Sends one request line to the app's local web server and returns the whole answer. */
    private String ask(String requestLine) throws Exception {
        // getAddress returns host and port joined by a colon; the port part is parsed as an int.
        String[] address = app.webServer.getAddress().split(":");
        try (Socket socket = new Socket(address[0], Integer.parseInt(address[1]))) {
            OutputStream out = socket.getOutputStream();
            // A Host header followed by a blank line ends the request. readAllBytes then returns
            // once the server closes the connection.
            out.write((requestLine + "\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = socket.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void servesTheWebFolderAndRefusesTheRest() throws Exception {
        Files.write(new File((File) app.storage.baseDir, "page.html").toPath(), "<h1>Page</h1>".getBytes(StandardCharsets.UTF_8));
        String get = ask("GET /page.html?x=1 HTTP/1.1");
        // 13 is the byte length of the written body. The query string is ignored when the file is
        // looked up.
        assertTrue(get, get.startsWith("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 13\r\n"));
        assertTrue(get.endsWith("\r\n\r\n<h1>Page</h1>"));
        // HEAD reports the same length, but the answer ends at the blank line with no body.
        assertTrue(ask("HEAD /page.html HTTP/1.1").endsWith("Content-Length: 13\r\nConnection: close\r\n\r\n"));
        assertTrue(ask("GET /none.html HTTP/1.1").startsWith("HTTP/1.1 404 Not Found"));
        // %2E%2E decodes to a parent-folder step, so the path is refused before any file is looked
        // up.
        assertTrue(ask("GET /a/%2E%2E/page.html HTTP/1.1").startsWith("HTTP/1.1 400 Bad Request"));
        assertTrue(ask("POST /page.html HTTP/1.1").startsWith("HTTP/1.1 405 Method Not Allowed"));
    }
}
