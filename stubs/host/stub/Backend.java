// Stand-in for the app's backend (the real sync server can't be had): a small working replacement that speaks
// the protocol in shared/notes/protocol.md (R1-R9, nonce cookies, OTP check) on 127.0.0.1 only. Plain JDK 17.
package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stub backend. A tiny HTTP/1.1 server on a ServerSocket (one request per connection, Connection: close):
 * com.sun.net.httpserver rewrites header names to "Set-cookie", and the app looks up the exact key "Set-Cookie" in
 * HttpURLConnection.getHeaderFields(), whose map is case-sensitive on the JDK that Robolectric runs on.
 * Endpoint {@code /app/app.php} (R1 sync, R3/R8 file, R4/R5/R6 servercall, R9 fcm),
 * {@code /app/full.zip} (R2), {@code /app/<path>} and {@code /app/moved/<path>} (R7). Anything else is 404.
 * All setters and the request record are thread-safe; the server answers on its own threads.
 */
public final class Backend {
    public static final String OTP_SECRET = "JBSWY3DPEHPK3PXP";
    public static final String DEFAULT_VERSION = "20260101000000";

    /** One multipart part; {@code filename} is null for a plain param part. */
    public record Part(String name, String filename, byte[] bytes) {
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    /**
     * One request as received. {@code query}, {@code form}: decoded params; {@code parts}: multipart parts (the app's
     * file part comes first); {@code otpValid}: null when no {@code otp} param came, else the TOTP check result.
     */
    public record Request(String method, String path, Map<String, String> query, Map<String, String> form,
                          List<Part> parts, Boolean otpValid) {
        /** A param from the query, else the form body, else a multipart part without filename. */
        public String param(String key) {
            if (query.containsKey(key)) return query.get(key);
            if (form.containsKey(key)) return form.get(key);
            for (Part p : parts) if (p.filename() == null && p.name().equals(key)) return p.text();
            return null;
        }
    }

    private final int requestedPort;
    private ServerSocket server;
    private volatile int boundPort = -1;
    private ExecutorService executor;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile Consumer<Request> requestListener;

    private String version = DEFAULT_VERSION;
    private String nextSyncAnswer;        // one-shot XML override for R1
    private int nextSyncStatus;           // one-shot status override for R1 (0 = none)
    private Path pagesDir = findPagesDir();
    private final Map<String, byte[]> extraArchiveFiles = new TreeMap<>();
    private byte[] archive = new byte[0];
    private long expandSize;
    private final Map<String, byte[]> lazyFiles = new TreeMap<>();
    private final Map<String, byte[]> images = new TreeMap<>();
    private final Map<String, byte[]> downloads = new TreeMap<>();
    private final Map<String, String> downloadNonces = new LinkedHashMap<>(); // auth URL -> cookie, so every GET of it matches
    private final Map<String, String[]> customServerCalls = new TreeMap<>(); // inner action -> {status, type, body}
    private String conversationAnswer = "<SUCCESS/>";
    private int conversationStatus = 200;
    private volatile String fcmToken;
    private volatile Boolean fcmActive;
    private String fcmStatus = "Y";
    private final List<String> issuedNonces = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String socketServerUrl;       // the chat's URL in info.xml; null: this backend's own

    public Backend(int port) {
        this.requestedPort = port;
        images.put("test.png", tinyPng());
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n% stub backend test document\n");
        while (pdf.length() < 300) pdf.append("% filler line for a few hundred bytes\n");
        downloads.put("docs/a.pdf", pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));
    }

    // ---- lifecycle -------------------------------------------------------------------------------------------------

    public synchronized void start() throws IOException {
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        boundPort = server.getLocalPort();
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
        rebuildArchive();
        ServerSocket listening = server;
        executor.execute(() -> {
            while (!listening.isClosed()) {
                try { Socket s = listening.accept(); executor.execute(() -> handle(s)); } catch (IOException | RuntimeException e) { /* stopped */ }
            }
        });
    }

    public synchronized void stop() {
        if (server != null) {
            try { server.close(); } catch (IOException ignored) { }
            executor.shutdownNow();
            server = null;
        }
    }

    /** The bound port (after start()). */
    public int port() { return boundPort; }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    /** The R1/R3/R4 URL: serverprotocol + servername + serverpath + serverfile. */
    public String syncUrl() { return baseUrl() + "/app/app.php"; }

    // ---- request record --------------------------------------------------------------------------------------------

    public List<Request> requests() { return List.copyOf(requests); }
    /** Requests to app.php whose {@code action} param equals the given one; null selects sync checks (no action). */
    public List<Request> requests(String action) {
        return requests.stream().filter(r -> r.path().equals("/app/app.php")
                && java.util.Objects.equals(r.param("action"), action)).toList();
    }
    public void clearRequests() { requests.clear(); }
    // ---- R1 / R2 ---------------------------------------------------------------------------------------------------

    public synchronized String version() { return version; }
    /** Sets the server version (sync sends a full update to any other lsync) and rebuilds the archive. */
    public synchronized void setVersion(String v) { version = v; if (server != null) rebuildArchive(); }
    /** The next sync check answers 200 with exactly this body. */
    public synchronized void setSyncAnswer(String xml) { nextSyncAnswer = xml; }
    /** The next sync check answers this status with an empty body. */
    public synchronized void setSyncStatus(int status) { nextSyncStatus = status; }
    public synchronized Path pagesDir() { return pagesDir; }
    /** Called with each request after it is recorded. */
    public void setRequestListener(Consumer<Request> listener) { requestListener = listener; }
    /** Adds (or replaces, e.g. "info.xml") a file in the archive; call rebuildArchive() after. */
    public synchronized void putArchiveFile(String path, byte[] bytes) { extraArchiveFiles.put(path, bytes); }
    public synchronized String archiveSha1() { return hex(digest("SHA-1", archive)); }

    /** Zips every file of the pages folder at its relative path, the added files, and a generated info.xml. */
    public synchronized void rebuildArchive() {
        Map<String, byte[]> files = new TreeMap<>();
        if (pagesDir != null && Files.isDirectory(pagesDir)) {
            try (Stream<Path> s = Files.walk(pagesDir)) {
                for (Path p : s.filter(Files::isRegularFile).toList())
                    files.put(pagesDir.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            } catch (IOException e) { throw new IllegalStateException(e); }
        }
        files.put("info.xml", infoXml().getBytes(StandardCharsets.UTF_8));
        files.putAll(extraArchiveFiles);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long total = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
                total += e.getValue().length;
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
        archive = bytes.toByteArray();
        expandSize = total;
    }

    public synchronized String infoXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<info><app>employee</app><uuid>test-uuid-1</uuid><user>Tester</user>"
                + "<date>" + version + "</date><full>" + version + "</full><serverprotocol>http://</serverprotocol>"
                + "<servername>127.0.0.1:" + port() + "</servername><serverpath>/app/</serverpath><serverfile>app.php</serverfile>"
                + "<otpkey>" + OTP_SECRET + "</otpkey><askumts>0</askumts><askwifi>0</askwifi>"
                + "<socketserverurl>" + (socketServerUrl != null ? socketServerUrl : baseUrl()) + "</socketserverurl><socketserverpath>/chat</socketserverpath></info>\n";
    }

    /** Names the chat server (a Chat's url()) in the archive's info.xml. */
    public synchronized void setSocketServerUrl(String url) { socketServerUrl = url; if (server != null) rebuildArchive(); }

    /** The R1 answer offering the current archive. */
    public synchronized String fullUpdateXml() {
        return "<response><type>full</type><size>" + archive.length + "</size><expandsize>" + expandSize + "</expandsize>"
                + "<path>" + baseUrl() + "/app/full.zip</path><sha1>" + archiveSha1() + "</sha1><force>Y</force></response>";
    }

    // ---- R3 / R7 / R8 files ----------------------------------------------------------------------------------------

    /** Lazy file by name (R3); names not here are looked up in the pages folder. */
    public synchronized void putLazyFile(String name, byte[] bytes) { lazyFiles.put(name, bytes); }
    /** Image by id (R8); ids not here are looked up in the pages folder. Default: "test.png", a 1x1 PNG. */
    public synchronized void putImage(String id, byte[] bytes) { images.put(id, bytes); }
    /** File under /app/ (R7), e.g. "docs/a.pdf"; null bytes remove it. */
    public synchronized void putDownload(String path, byte[] bytes) { if (bytes == null) downloads.remove(path); else downloads.put(path, bytes); }

    // ---- R4 / R5 / R6 ----------------------------------------------------------------------------------------------

    /** Overrides or adds the answer to a servercall inner action; contentType may be null (no header). */
    public synchronized void putServerCallAnswer(String innerAction, int status, String contentType, String body) {
        customServerCalls.put(innerAction, new String[]{String.valueOf(status), contentType, body});
    }
    /** Body of conversation actions (R6): "<SUCCESS/>" (default), "<IGNORE/>", or anything else for an error. */
    public synchronized void setConversationAnswer(String body, int status) { conversationAnswer = body; conversationStatus = status; }
    /** Every nonce handed out in a nonces cookie, oldest first. */
    public List<String> issuedNonces() { return List.copyOf(issuedNonces); }

    // ---- R9 --------------------------------------------------------------------------------------------------------

    /** Token from the last action=fcm&method=share, or null. */
    public String fcmToken() { return fcmToken; }
    /** TRUE after method=active, FALSE after method=deactive, null before either. */
    public Boolean fcmActive() { return fcmActive; }
    /** Status answered by method=check: "Y" (default) or "N". */
    public synchronized void setFcmStatus(String status) { fcmStatus = status; }

    // ---- OTP (RFC 6238) --------------------------------------------------------------------------------------------

    public static int totp(String base32Secret, long epochMillis) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32(base32Secret), "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(epochMillis / 30000).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return bin % 1_000_000;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** True when otp, read as an integer, is the code of the previous, current or next 30 s step. */
    public static boolean checkOtp(String otp) {
        int code;
        try { code = Integer.parseInt(otp.trim()); } catch (RuntimeException e) { return false; }
        long now = System.currentTimeMillis();
        for (int step = -1; step <= 1; step++) if (totp(OTP_SECRET, now + step * 30000L) == code) return true;
        return false;
    }

    private static byte[] base32(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : s.toUpperCase().replace("=", "").toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) { out.write((buffer >> (bits - 8)) & 0xff); bits -= 8; }
        }
        return out.toByteArray();
    }

    // ---- HTTP ------------------------------------------------------------------------------------------------------

    /** One request read off the socket; the answer's headers are kept in order with their exact names. */
    private static final class Exchange {
        String method, target, path, rawQuery;
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
        final List<String[]> answerHeaders = new ArrayList<>();
        OutputStream out;
        boolean answered;
        void header(String name, String value) { answerHeaders.add(new String[]{name, value}); }
    }

    private void handle(Socket socket) {
        try (socket) {
            Exchange ex = new Exchange();
            if (!read(socket, ex)) return;
            try {
                Request r = record(ex);
                String path = r.path();
                if (path.equals("/app/app.php")) handleEndpoint(ex, r);
                else if (path.equals("/app/full.zip")) {
                    byte[] zip; synchronized (this) { zip = archive; }
                    send(ex, 200, "application/zip", zip);
                } else if (path.startsWith("/app/")) handleDownload(ex, r, path.substring("/app/".length()));
                else send(ex, 404, null, new byte[0]);
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (!ex.answered) send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // client went away
        }
    }

    /** Reads the request line, headers and body (Content-Length or chunked). False on an empty connection. */
    private static boolean read(Socket socket, Exchange ex) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        ex.out = socket.getOutputStream();
        String line = readLine(in);
        if (line == null || line.isEmpty()) return false;
        String[] first = line.split(" ");
        ex.method = first[0];
        ex.target = first.length > 1 ? first[1] : "/";
        int q = ex.target.indexOf('?');
        ex.path = decode(q < 0 ? ex.target : ex.target.substring(0, q));
        ex.rawQuery = q < 0 ? null : ex.target.substring(q + 1);
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) ex.headers.computeIfAbsent(line.substring(0, c).trim(), k -> new ArrayList<>()).add(line.substring(c + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(first(ex.headers, "Expect"))) {
            ex.out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            ex.out.flush();
        }
        if ("chunked".equalsIgnoreCase(first(ex.headers, "Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.writeBytes(in.readNBytes(size));
                readLine(in);
            }
            while ((line = readLine(in)) != null && !line.isEmpty()) { /* trailers */ }
            ex.body = body.toByteArray();
        } else if (first(ex.headers, "Content-Length") != null) {
            ex.body = in.readNBytes(Integer.parseInt(first(ex.headers, "Content-Length")));
        }
        return true;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private Request record(Exchange ex) {
        String type = first(ex.headers, "Content-Type");
        Map<String, String> form = Map.of();
        List<Part> parts = List.of();
        if (type != null && type.toLowerCase().startsWith("multipart/") && type.contains("boundary=")) {
            parts = parseMultipart(ex.body, type.substring(type.indexOf("boundary=") + 9).trim());
        } else if (ex.body.length > 0) {
            form = parseParams(new String(ex.body, StandardCharsets.UTF_8));
        }
        Request pre = new Request(ex.method, ex.path, parseParams(ex.rawQuery), form, parts, null);
        String otp = pre.param("otp");
        Request r = otp == null ? pre : new Request(pre.method(), pre.path(), pre.query(), pre.form(), pre.parts(), checkOtp(otp));
        requests.add(r);
        Consumer<Request> l = requestListener;
        if (l != null) l.accept(r);
        return r;
    }

    private void handleEndpoint(Exchange ex, Request r) throws IOException {
        String action = r.param("action");
        if (action == null) handleSync(ex, r);
        else if (action.equals("servercall")) handleServerCall(ex, r);
        else if (action.equals("file") && r.param("id") != null) {            // R8
            byte[] img = lookup(images, r.param("id"));
            if (img == null) send(ex, 404, null, new byte[0]);
            else send(ex, 200, r.param("id").endsWith(".png") ? "image/png" : "application/octet-stream", img);
        } else if (action.equals("file") && r.param("name") != null) {        // R3
            String name = r.param("name");
            byte[] file = lookup(lazyFiles, name);
            if (file == null) { send(ex, 404, null, new byte[0]); return; }
            ex.header("Content-Disposition", "attachment; filename=\"" + name + "\"");
            addNonceCookie(ex);
            send(ex, 200, "application/octet-stream", file);
        } else if (action.equals("fcm")) handleFcm(ex, r);
        else send(ex, 404, null, new byte[0]);
    }

    private void handleSync(Exchange ex, Request r) throws IOException {
        String answer; int status;
        synchronized (this) {
            status = nextSyncStatus; answer = nextSyncAnswer;
            nextSyncStatus = 0; nextSyncAnswer = null;
            if (answer == null) answer = version.equals(r.param("lsync")) ? "<response><type>nop</type></response>" : fullUpdateXml();
        }
        addNonceCookie(ex);
        if (status != 0) send(ex, status, null, new byte[0]);
        else send(ex, 200, "text/xml", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * R4/R5/R6. The params string is JSON by convention; its "action" (or, if it is not JSON, the whole string) picks
     * the answer; params with a "conversation" key are a conversation action (R6: check, read or reply).
     */
    private void handleServerCall(Exchange ex, Request r) throws IOException {
        addNonceCookie(ex);
        String params = r.param("params") == null ? "" : r.param("params").trim();
        boolean json = params.startsWith("{");
        String inner = json ? jsonValue(params, "action") : params;
        String conversation = json ? jsonValue(params, "conversation") : null;
        String[] custom;
        synchronized (this) { custom = customServerCalls.get(inner); }
        if (custom != null) {
            send(ex, Integer.parseInt(custom[0]), custom[1], custom[2] == null ? new byte[0] : custom[2].getBytes(StandardCharsets.UTF_8));
        } else if (conversation != null) {
            String body; int status;
            synchronized (this) { body = conversationAnswer; status = conversationStatus; }
            send(ex, status, "text/xml", body.getBytes(StandardCharsets.UTF_8));
        } else if (inner == null) {
            send(ex, 404, null, new byte[0]);
        } else switch (inner) {
            case "echo" -> sendJson(ex, ("{\"ok\":true,\"echo\":" + (json ? params : quote(params)) + "}").replace("'", "\\u0027"));
            case "redirect" -> {
                ex.header("Location", "page.html?a=1");
                send(ex, 302, "application/javascript", new byte[0]);
            }
            case "message" -> {
                String text = json && jsonValue(params, "text") != null ? jsonValue(params, "text") : "Message from the stub backend";
                ex.header("Set-Cookie", "message=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
                sendJson(ex, "{\"ok\":true}");
            }
            case "script" -> {
                String js = json && jsonValue(params, "script") != null ? jsonValue(params, "script") : "document.title = \"script from stub\"";
                ex.header("Set-Cookie", "script=" + URLEncoder.encode(js, StandardCharsets.UTF_8));
                sendJson(ex, "{\"ok\":true}");
            }
            case "fail" -> send(ex, 500, null, new byte[0]);
            case "update" -> send(ex, 200, "text/xml", fullUpdateXml().getBytes(StandardCharsets.UTF_8));
            case "purchase/android" -> sendJson(ex, "{\"ok\":true}");
            default -> send(ex, 404, null, new byte[0]);                       // includes "notfound"
        }
    }

    private void handleFcm(Exchange ex, Request r) throws IOException {
        String method = r.param("method") == null ? "" : r.param("method");
        switch (method) {
            case "share" -> { fcmToken = r.param("token"); send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8)); }
            case "check" -> { String s; synchronized (this) { s = fcmStatus; } sendJson(ex, "{\"status\":" + quote(s) + "}"); }
            case "active", "deactive" -> {
                fcmActive = method.equals("active");
                send(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            }
            default -> send(ex, 404, null, new byte[0]);
        }
    }

    /** R7. Auth downloads (with a uuid param) get a nonces cookie, the same one for every GET of one URL. */
    private void handleDownload(Exchange ex, Request r, String rel) throws IOException {
        boolean moved = rel.startsWith("moved/");
        String file = moved ? rel.substring("moved/".length()) : rel;
        byte[] bytes;
        synchronized (this) { bytes = downloads.get(file); }
        if (bytes == null) { send(ex, 404, null, new byte[0]); return; }
        String rawQuery = ex.rawQuery;
        if (moved) {
            ex.header("Location", baseUrl() + "/app/" + file + (rawQuery == null ? "" : "?" + rawQuery));
            send(ex, 302, null, new byte[0]);
            return;
        }
        if (r.query().containsKey("uuid")) {
            String cookie;
            synchronized (this) { cookie = downloadNonces.computeIfAbsent(ex.target, k -> newNonceCookie()); }
            ex.header("Set-Cookie", cookie);
        }
        ex.header("Content-Disposition", "attachment; filename=\"" + file.substring(file.lastIndexOf('/') + 1) + "\"");
        send(ex, 200, file.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", bytes);
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private void addNonceCookie(Exchange ex) { ex.header("Set-Cookie", newNonceCookie()); }

    private String newNonceCookie() {
        List<String> fresh = new ArrayList<>();
        for (int i = 0; i < 3; i++) fresh.add("n" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        issuedNonces.addAll(fresh);
        return "nonces=" + String.join("%3B", fresh) + "; Path=/";
    }

    /** From the map, else a file inside the pages folder; null when neither has it. */
    private synchronized byte[] lookup(Map<String, byte[]> map, String name) throws IOException {
        if (map.containsKey(name)) return map.get(name);
        if (pagesDir == null) return null;
        Path root = pagesDir.toAbsolutePath().normalize();
        Path p = root.resolve(name).normalize();
        return p.startsWith(root) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    private static void sendJson(Exchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the whole answer: status line, headers as added (exact names), Content-Length, Connection: close, body. */
    private static void send(Exchange ex, int status, String contentType, byte[] body) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        if (contentType != null) h.append("Content-Type: ").append(contentType).append("\r\n");
        for (String[] kv : ex.answerHeaders) h.append(kv[0]).append(": ").append(kv[1]).append("\r\n");
        h.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        ex.answered = true;
        ex.out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        if (!ex.method.equals("HEAD")) ex.out.write(body);
        ex.out.flush();
    }

    private static String reason(int status) {
        return switch (status) {
            case 200 -> "OK"; case 302 -> "Found"; case 404 -> "Not Found"; case 500 -> "Internal Server Error";
            default -> "Status";
        };
    }

    /** Parses a=b&c=d; a value that is not valid percent-encoding (R7 sends raw values) is kept as it came. */
    static Map<String, String> parseParams(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return Collections.unmodifiableMap(out);
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return Collections.unmodifiableMap(out);
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Lenient multipart parse: splits on "--" + boundary, each part "headers CRLF CRLF bytes CRLF". */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int next = indexOf(body, delim, start);
            int end = next < 0 ? body.length : next;
            if (start < end && body[start] == '\r') start++;
            if (start < end && body[start] == '\n') start++;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = end;
            if (dataEnd - 2 >= headerEnd + 4 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, dataEnd);
            parts.add(new Part(headerParam(head, "name"), headerParam(head, "filename"), data));
            pos = next;
        }
        return Collections.unmodifiableList(parts);
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Value of a top-level-ish key in a small JSON object: a string (unescaped simply) or a bare number/literal. */
    static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\w.]+))").matcher(json);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '\'') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try { return MessageDigest.getInstance(algorithm).digest(data); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String hex(byte[] b) { return HexFormat.of().formatHex(b); }

    /** A 1x1 PNG made in code (signature, IHDR, IDAT, IEND). */
    static byte[] tinyPng() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});   // 1x1, 8-bit RGB
        Deflater d = new Deflater();
        d.setInput(new byte[]{0, (byte) 0x33, (byte) 0x99, (byte) 0xff});            // filter 0, one blue pixel
        d.finish();
        byte[] buf = new byte[64];
        int n = d.deflate(buf);
        d.end();
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * System property stub.pages, else stubs/host/pages found from the working directory or the compiled classes'
     * folder (e.g. target/test-classes) or one of their parents; null (archive holds info.xml only) when not found.
     */
    private static Path findPagesDir() {
        String prop = System.getProperty("stub.pages");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try { starts.add(Paths.get(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                Path p = d.resolve("stubs/host/pages");
                if (Files.isDirectory(p)) return p;
            }
        }
        return null;
    }
}
