/*
 * Runs one of two network jobs chosen by mode. Mode 0 POSTs a file request to the sync URL, saves
 * the returned file under the application's zip or content directory, unzips archives and reports
 * to a MessageTarget. Mode 1 runs a GET sync whose parsed answer sets a status on AppSettings and
 * notifies its handler. Both modes send stored nonces, and a one-time password when a secret
 * exists, and both keep a nonces cookie from the reply. The public fields must hold the types each
 * mode casts them to before run.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

public final class SyncTask implements Runnable {
    public final byte mode;
    /**
     * Mode 0 reads holder as the AppdialogApplication, target as a MessageTarget, argument as the
     * log tag and input as the requested file name. Mode 1 reads holder as AppConfig, target and
     * input as AppSettings, and argument as an optional sync_mode.
     */
    public Object holder;
    public Object target;
    public Object argument;
    public Object input;

    /**
     * Mode 0, with the class name as the log tag; the other fields still need setting.
     */
    public SyncTask() {
        this.mode = 0;
        this.argument = SyncTask.class.getName();
    }

    public SyncTask(AppSettings settings) {
        this.mode = 1;
        this.target = settings;
    }

    /** Mode 0 or 1 for a sync controller of another version; nothing creates such a controller. */
    public SyncTask(SyncController controller, byte mode) {
        this.mode = mode;
        this.target = controller;
    }

    /**
     * Throws IOException unless the canonical dir/name begins with the directory's canonical path
     * plus a separator, so "sub/a.zip" passes while "../x" is rejected. The added separator stops
     * a sibling such as "content2" passing for "content".
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Runs one sync and leaves the result in appSettings.status: 3 offline, 1 "nop", 2 full or
     * incremental with data, 4 error, 5 socket timeout or reset. The handler is told in every
     * case.
     */
    private final void runSync() {
        AppSettings appSettings = (AppSettings) this.target;
        // Clears a trace from an earlier run, since any non-null trace below forces status 4.
        appSettings.errorTrace = null;
        HashMap map = new HashMap();
        AppdialogApplication appdialogApplication = appSettings.application;
        String response = "";
        if (!NetworkUtils.isOnline(appdialogApplication)) {
            appSettings.status = 3;
        } else {
            try {
                // The 14-digit UTC stamp is stored as the last sync before the request goes out,
                // so it changes even when the request fails.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String stamp = simpleDateFormat.format(new Date());
                if (appdialogApplication != null) {
                    appdialogApplication.setLastSync(stamp);
                }
                ProcessingHelper processingHelper = new ProcessingHelper((byte) 0);
                map.put("app", ((AppConfig) this.holder).appId);
                map.put("app_version", "9.5");
                map.put("lfsync", ((AppConfig) this.holder).lastFullSync);
                map.put("lsync", ((AppConfig) this.holder).lastSync);
                map.put("uuid", ((AppConfig) this.holder).uuid);
                map.put("os_version", OsInfo.osVersion);
                map.put("os_lang", Locale.getDefault().getLanguage());
                map.put("token", appdialogApplication.pendingScript);
                String syncMode = (String) this.argument;
                if (syncMode != null) {
                    map.put("sync_mode", syncMode);
                }
                if (!(appdialogApplication == null || appdialogApplication.appConfig == null || appdialogApplication.appConfig.otpSecret == null)) {
                    // Sent only when the application, its config and the secret are all non-null.
                    map.put("otp", String.valueOf(appdialogApplication.otpGenerator.generate(appdialogApplication.appConfig.otpSecret)));
                }
                if (appdialogApplication != null) {
                    String nonces = appdialogApplication.getNonces();
                    if (!(nonces == null || nonces.equals(""))) {
                        map.put("nonce", nonces);
                    }
                }
                // Sent only for the exact values "all" or "nonhtml"; any other value or null is
                // left off.
                if (!(this.holder == null || ((AppConfig) this.holder).lazyLoad == null || (!((AppConfig) this.holder).lazyLoad.equals("all") && !((AppConfig) this.holder).lazyLoad.equals("nonhtml")))) {
                    map.put("lazy_load", ((AppConfig) this.holder).lazyLoad);
                }
                if (!ConnectionCheck.isFast(appdialogApplication)) {
                    map.put("line", "slow");
                }
                response = processingHelper.sendHttpRequest(appdialogApplication != null ? appdialogApplication.getSyncUrl() : "https://sync-dev.example/app/app.php", "GET", map);
                // Keeps only cookies starting exactly with "nonces=". It cuts those 7 characters,
                // keeps the rest up to the first ';', URL-decodes it and stores it, so
                // "nonces=a%2Cb; Path=/" stores "a,b". With several such cookies, the last one
                // wins.
                if (appdialogApplication != null && processingHelper.response != null && ((Map) processingHelper.response).containsKey("Set-Cookie")) {
                    Iterator it = ((List) ((Map) processingHelper.response).get("Set-Cookie")).iterator();
                    while (it.hasNext()) {
                        String cookie = (String) it.next();
                        if (cookie != null && cookie.indexOf("nonces=") == 0) {
                            String value = cookie.substring(7);
                            if (value.indexOf(";") >= 0) {
                                value = value.substring(0, value.indexOf(";"));
                            }
                            appdialogApplication.setNonces(URLDecoder.decode(value, "UTF-8"));
                        }
                    }
                }
                InputStream byteArrayInputStream = new ByteArrayInputStream(response.getBytes());
                Log.d("SyncState", "Server response: " + response);
                // The parser fills the AppSettings held in input, while the status below is read
                // from the target's errorTrace, syncType and data.
                AppLocalesStorage.parseDetail((AppSettings) this.input, byteArrayInputStream);
                // Checked in order: a trace gives 4, syncType "nop" in any case gives 1, and
                // "full" or "incremental" with non-null data gives 2. Anything else, a missing
                // syncType included, gives 4.
                if (appSettings.errorTrace != null) {
                    appSettings.status = 4;
                } else if (appSettings.syncType != null && appSettings.syncType.equalsIgnoreCase("nop")) {
                    appSettings.status = 1;
                } else if ((appSettings.syncType == null || !(appSettings.syncType.equalsIgnoreCase("full") || appSettings.syncType.equalsIgnoreCase("incremental"))) || appSettings.getData() == null) {
                    appSettings.status = 4;
                } else {
                    appSettings.status = 2;
                }
            } catch (SocketTimeoutException | SocketException e) {
                appSettings.status = 5;
            } catch (Exception e) {
                e.printStackTrace();
                String message = e.getMessage();
                if (message == null) {
                    message = "Could not get error message";
                }
                Log.e("SyncState", message);
                appSettings.status = 4;
                appSettings.errorTrace = Log.getStackTraceString(e);
            }
        }
        // The handler gets what 0 for every outcome, offline included, and must read status to
        // tell outcomes apart.
        Message message = new Message();
        message.what = 0;
        appSettings.handler.sendMessage(message);
        // The report holds the raw response, each request parameter as key=value, and the trace. A
        // status 4 chosen without an exception appends "null" for the trace.
        if (appSettings.status == 4) {
            StringBuilder report = new StringBuilder("Sync State failed:\n" + response + "\n");
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                report.append((String) entry.getKey()).append("=").append((String) entry.getValue()).append("\n");
            }
            StringBuilder fullReport = report.append(appSettings.errorTrace);
            fullReport.append("\n");
            appdialogApplication.crashHandler.log(fullReport.toString());
        }
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        // Mode 3 and any value other than 0 or 1 do nothing.
        if (mode != 3) {
            // Set to 0 when the reply carries no usable file name.
            int hasFileName = 1;
            if (mode == 0) {
                String tag = (String) this.argument;
                try {
                    if (this.holder == null) {
                        Log.w(tag, "LazyLoad with empty appdialogApplication");
                    }
                    String syncUrl = this.holder != null ? ((AppdialogApplication) this.holder).getSyncUrl() : "https://sync-dev.example/app/app.php";
                    URL url = new URL(syncUrl);
                    HttpURLConnection connection;
                    // The first eight characters choose the HTTPS cast; a shorter URL throws here
                    // and ends in message 99.
                    if (syncUrl.substring(0, 8).equals("https://")) {
                        connection = (HttpsURLConnection) url.openConnection();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(120000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    // Redirects are not followed, so a 3xx answer is handled as a normal reply and
                    // searched for a file name.
                    connection.setInstanceFollowRedirects(false);
                    Uri.Builder builder = new Uri.Builder().appendQueryParameter("action", "file");
                    builder.appendQueryParameter("app", ((AppdialogApplication) this.holder).appConfig.appId);
                    builder.appendQueryParameter("uuid", ((AppdialogApplication) this.holder).appConfig.uuid);
                    builder.appendQueryParameter("app_version", "9.5");
                    builder.appendQueryParameter("os_version", OsInfo.osVersion);
                    builder.appendQueryParameter("os_lang", Locale.getDefault().getLanguage());
                    builder.appendQueryParameter("name", (String) this.input);
                    String nonces = ((AppdialogApplication) this.holder).getNonces();
                    if (!(nonces == null || nonces.equals(""))) {
                        builder.appendQueryParameter("nonce", nonces);
                    }
                    if (!(this.holder == null || ((AppdialogApplication) this.holder).appConfig == null || ((AppdialogApplication) this.holder).appConfig.otpSecret == null)) {
                        builder.appendQueryParameter("otp", String.valueOf(((AppdialogApplication) this.holder).otpGenerator.generate(((AppdialogApplication) this.holder).appConfig.otpSecret)));
                    }
                    String encodedQuery = builder.build().getEncodedQuery();
                    // Opening the output stream already connects, so the body is written and
                    // closed before connect(), which then changes nothing.
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    bufferedWriter.write(encodedQuery);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    connection.connect();
                    // A 404 sends what 98 and stops without reading a body.
                    if (connection.getResponseCode() == 404) {
                        connection.disconnect();
                        Log.d(tag, "got 404 from http");
                        Message message = new Message();
                        message.what = 98;
                        ((MessageTarget) this.target).sendMessage(message);
                        return;
                    }
                    connection.getHeaderField("Content-Type");
                    String contentDisposition = connection.getHeaderField("Content-Disposition");
                    // indexOf must be above 0, so a header starting with "filename=" counts as
                    // nameless. With no name nothing is saved, yet message 1 is still sent.
                    if (contentDisposition == null || contentDisposition.indexOf("filename=") <= 0) {
                        hasFileName = 0;
                    }
                    String fileName = null;
                    if (hasFileName != 0) {
                        // Takes what follows "filename=" up to any ';', without quotes:
                        // "attachment; filename=\"a.zip\"" gives "a.zip".
                        fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
                        fileName = fileName.split(";")[0].replace("\"", "").trim();
                    }
                    if (this.holder != null && connection.getHeaderFields().containsKey("Set-Cookie")) {
                        for (String cookie : (List<String>) connection.getHeaderFields().get("Set-Cookie")) {
                            if (cookie.indexOf("nonces=") == 0) {
                                String value = cookie.substring(7);
                                if (value.contains(";")) {
                                    value = value.substring(0, value.indexOf(";"));
                                }
                                ((AppdialogApplication) this.holder).setNonces(URLDecoder.decode(value, "UTF-8"));
                            }
                        }
                    }
                    if (fileName != null) {
                        int contentLength = connection.getContentLength();
                        File file;
                        // A name containing ".zip" after its first character goes to the zip
                        // directory for unpacking; every other name goes straight to the content
                        // directory.
                        if (fileName.indexOf(".zip") > 0) {
                            file = resolveInside((File) ((AppdialogApplication) this.holder).folders.zipDirectory, fileName);
                        } else {
                            file = resolveInside((File) ((AppdialogApplication) this.holder).folders.contentDirectory, fileName);
                        }
                        // Copies in 4 KB chunks through a 10 KB buffer; the false flag truncates
                        // any file already there.
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream(), 10240);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int read = bufferedInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        connection.disconnect();
                        bufferedInputStream.close();
                        fileOutputStream.close();
                        Log.d(tag, "downloading finish");
                        // Free space is checked only after the whole file is written; on failure
                        // the file is left where it was written.
                        if (file.length() > StorageInfo.availableBytes()) {
                            Message message = new Message();
                            message.what = 99;
                            ((MessageTarget) this.target).sendMessage(message);
                            return;
                        } else if (contentLength <= 0 || file.length() == ((long) contentLength)) {
                            // Archives are unpacked into the content directory and then deleted;
                            // plain files stay as written.
                            if (fileName.indexOf(".zip") > 0) {
                                FileUtils.unzip(file, (File) ((AppdialogApplication) this.holder).folders.contentDirectory);
                                file.delete();
                            }
                        } else {
                            Message message = new Message();
                            message.what = 99;
                            ((MessageTarget) this.target).sendMessage(message);
                            return;
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    ((MessageTarget) this.target).sendMessage(message);
                } catch (Exception e) {
                    // Any failure sends 99, then writes the full stack trace to the crash handler
                    // when one exists.
                    Message message = new Message();
                    message.what = 99;
                    Log.w(tag, "got error in callserver: " + e.getLocalizedMessage());
                    ((MessageTarget) this.target).sendMessage(message);
                    if (this.holder != null && ((AppdialogApplication) this.holder).crashHandler != null) {
                        StringWriter stringWriter = new StringWriter();
                        e.printStackTrace(new PrintWriter(stringWriter));
                        String trace = stringWriter.toString();
                        ((AppdialogApplication) this.holder).crashHandler.log("XML error " + trace);
                    }
                }
            } else if (mode == 1) {
                runSync();
            }
        }
    }
}
