/*
 * Sends one POST request to the sync URL on whatever thread calls run, and reports the result to
 * handler as a Message whose what field is 1 for success, 98 for a 404 on the form request and 99
 * for failures. Callers set the public fields first. With filePaths null, the parameters go as a
 * url-encoded form; otherwise the first file and the same parameters go as multipart/form-data.
 * The Content-Type and Content-Disposition headers decide where the response goes. JSON and
 * JavaScript bodies fill jsonResponse or scriptResponse, a named attachment is saved to disk (a
 * .zip is also unpacked), and any other body is parsed into output. Set-Cookie headers can also
 * update the app's nonces, messageResponse and scriptResponse before the success message is sent.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class ServerCallTask implements Runnable {
    /**
     * Log tag for every Log call in run.
     */
    public final String className = ServerCallTask.class.getName();
    /**
     * Receives the status Messages (what=1 success, 98 for a form 404, 99 failure), so it must be
     * set before run, since every outcome sends to it.
     */
    public MessageTarget handler;


    /**
     * Set only from a message= Set-Cookie after URL-decoding; otherwise keeps its current value,
     * null by default.
     */
    public String messageResponse = null;
    /* SERVER CALL RESPONSE (SCRIPT STYLE) */
    public String scriptResponse;
    /* SERVER CALL RESPONSE (JSON STYLE) */
    public String jsonResponse;
    /* REDIRECT PARAMETERS */
    public String redirectLocation;
    public boolean silent;
    /**
     * When non-null, run sends a multipart upload instead of a form and uses only filePaths[0];
     * app must then be set because that branch reads it without a null check.
     */
    public String[] filePaths = null;
    public String callbackName;
    public String errorCallback;
    /**
     * Target for AppLocalesStorage.parseDetail when the response is not a debug, JSON, JavaScript
     * or named-file response; run sets it to null on each of those other paths.
     */
    public AppSettings output;
    public String params;
    /**
     * Only its nullness is read here: when null, the form request adds nonce and otp; the
     * multipart request adds them either way.
     */
    public String externalServerUrl = null;
    /**
     * Supplies the sync URL, ids, nonce, OTP secret, folders and crash reporter. When null, the
     * form request uses a fixed URL, leaves out app, uuid, nonce, otp, lazy_load and line, and
     * Set-Cookie headers are ignored.
     */
    public AppdialogApplication app;

    /**
     * Returns baseDir/name only if its canonical path stays inside baseDir, and otherwise throws
     * IOException. For example, base "/d/files" with name "../x" resolves to "/d/x", which fails
     * the prefix test. The trailing separator is added so that a sibling such as "/d/files2" does
     * not count as being inside "/d/files".
     */
    private static File resolveInDir(File baseDir, String name) throws IOException {
        File target = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }


    /**
     * SERVER CALL TASK, this task POSTs to the remote server and gets a response back
     * a javascript response fills scriptResponse, a json response fills jsonResponse,
     * a response with a filename is saved (and unzipped) and any other response is parsed into output
     * NOTE that if params is set, it will be sent as the "params" parameter
     * NOTE a working internet connection is needed for this class to work
     * NOTE this class is self-contained and should be run by a thread, handler.sendMessage
     * will be used to communicate server results with the parent thread
     */
    @Override
    public final void run() {
        // One try covers every step, so an exception anywhere ends in the catch at the bottom,
        // which sends what=99.
        try {
            if (app == null) {
                Log.w(className, "CallServer with empty appdialogApplication");
            }
            // set the right url
            String syncUrl;
            if (app != null) {
                syncUrl = app.getSyncUrl();
            } else {
                syncUrl = "https://sync.server.example/app/app.php";
            }

            URL url = new URL(syncUrl);

            HttpURLConnection urlConnection;
            // The scheme check takes the first eight characters, so a URL shorter than that throws
            // and is reported as what=99. Both casts give the same HttpURLConnection type used
            // below.
            if (syncUrl.substring(0, 8).equals("https://")) {
                urlConnection = (HttpsURLConnection) url.openConnection();
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            // Waits up to 15 s to connect and up to 120 s for each read of the response.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(120000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Redirects are not followed, so a 301 or 302 reaches the code below, and its Location
            // header is copied into redirectLocation.
            urlConnection.setInstanceFollowRedirects(false);

            if (filePaths == null) {
                // build URL parameters to POST

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("action", "servercall");
                if (app != null) {
                    builder.appendQueryParameter("app", app.appConfig.appId);
                    builder.appendQueryParameter("uuid", app.appConfig.uuid);
                }
                builder.appendQueryParameter("app_version", "9.5");
                builder.appendQueryParameter("os_version", OsInfo.osVersion);
                builder.appendQueryParameter("os_lang", Locale.getDefault().getLanguage());
                // without an external server url, send the nonce and the otp
                if (externalServerUrl == null) {
                    // The nonce and otp go only on requests without an external server URL. The
                    // nonce is added only when it is non-empty.
                    String nonce = app != null ? app.consumeNonce() : null;
                    if (nonce != null && !nonce.isEmpty()) {
                        builder.appendQueryParameter("nonce", nonce);
                    }
                    // A fresh OTP is generated from otpSecret on each request; it is skipped if
                    // app, appConfig or the secret is null.
                    if (app != null && app.appConfig != null && app.appConfig.otpSecret != null) {
                        builder.appendQueryParameter("otp", String.valueOf(app.otpGenerator.generate(app.appConfig.otpSecret)));
                    }
                }

                // Only the two known values "all" and "nonhtml" are forwarded; any other lazyLoad
                // value is left out.
                if (app != null && app.appConfig != null && app.appConfig.lazyLoad != null
                        && (app.appConfig.lazyLoad.equals("all") || app.appConfig.lazyLoad.equals("nonhtml"))) {
                    builder.appendQueryParameter("lazy_load", app.appConfig.lazyLoad);
                }

                if (app != null && !ConnectionCheck.isFast(app)) {
                    builder.appendQueryParameter("line", "slow");
                }

                if (this.params != null) {
                    builder.appendQueryParameter("params", this.params);
                }
                // getEncodedQuery gives the percent-encoded pairs joined by '&' with no leading
                // '?', e.g. "action=servercall&os_lang=en&...", which is sent as the whole form
                // body.
                String postParams = builder.build().getEncodedQuery();

                // make request
                OutputStream out = urlConnection.getOutputStream();

                BufferedWriter buff = new BufferedWriter(
                        new OutputStreamWriter(out, "UTF-8"));
                buff.write(postParams);
                buff.flush();
                buff.close();
                out.close();

                // getOutputStream has already opened the connection, so this connect() does
                // nothing more; the response is read when getResponseCode is called below.
                urlConnection.connect();

            } else {
                // MULTIPART file upload

                // no caching
                urlConnection.setUseCaches(false);

                // build URL parameters to POST
                Map<String, String> postparams = new HashMap<>();
                // A HashMap keeps no insertion order, so the text parts go into the body in hash
                // order, not in the order of these puts.
                postparams.put("app", app.appConfig.appId);
                postparams.put("uuid", app.appConfig.uuid);
                postparams.put("action", "servercall");
                postparams.put("app_version", "9.5");
                postparams.put("os_version", OsInfo.osVersion);
                postparams.put("os_lang", Locale.getDefault().getLanguage());
                // Unlike the form path, nonce and otp are sent here whatever externalServerUrl
                // holds.
                String nonce = app.consumeNonce();
                if (nonce != null && !nonce.isEmpty()) {
                    postparams.put("nonce", nonce);
                }
                if (app != null && app.appConfig != null && app.appConfig.otpSecret != null) {
                    postparams.put("otp", String.valueOf(app.otpGenerator.generate(app.appConfig.otpSecret)));
                }

                if (app != null && app.appConfig != null && app.appConfig.lazyLoad != null
                        && (app.appConfig.lazyLoad.equals("all") || app.appConfig.lazyLoad.equals("nonhtml"))) {
                    postparams.put("lazy_load", app.appConfig.lazyLoad);
                }

                if (!ConnectionCheck.isFast(app)) {
                    postparams.put("line", "slow");
                }

                if (this.params != null) {
                    postparams.put("params", this.params);
                }

                // multipart sends only the first file
                String filePath = filePaths[0];
                File sourceImage = new File(filePath);
                // The file's own name becomes the form field name of the file part, and the last
                // path segment becomes its filename attribute.
                String upName = sourceImage.getName();

                // boundary based on the current time
                String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

                // Splitting on '/' keeps the last segment for the filename attribute; e.g.
                // "/sdcard/x/photo.jpg" gives "photo.jpg".
                String[] pieces = filePath.split("/");
                int lastPiece = pieces.length - 1;

                String lineEnd = "\r\n";
                String twoHyphens = "--";

                try {
                    FileInputStream fileInputStream = new FileInputStream(
                            (File) app.folders.uploadDir + "/" + sourceImage);

                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
                    urlConnection.setRequestProperty("Content-Type",
                            "multipart/form-data;charset=utf-8; boundary=" + boundary);

                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    // The file part header is a boundary line, then Content-Disposition, then an
                    // empty line before the raw bytes.
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + upName + "\"; filename=\"" + pieces[lastPiece] + "\"" + lineEnd);
                    outputStream.writeBytes(lineEnd);

                    // Each chunk is sized by available() and capped at 1 MiB; the loop stops as
                    // soon as a read returns 0 or -1.
                    int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
                    byte[] buffer = new byte[bufferSize];
                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                    while (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    }
                    fileInputStream.close();

                    // Ends the file bytes with CRLF so that the next boundary starts on its own
                    // line.
                    outputStream.writeBytes(lineEnd);

                    // write parameters
                    BufferedWriter buff = new BufferedWriter(
                            new OutputStreamWriter(outputStream, "UTF-8"));

                    // Each parameter goes out as its own text part with the same boundary.
                    for (String key : postparams.keySet()) {
                        String val = postparams.get(key);
                        buff.write(twoHyphens + boundary + lineEnd);
                        buff.write("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                        buff.write(lineEnd);
                        buff.write(val);
                        buff.write(lineEnd);
                    }

                    // The writer buffers its text, so it must be flushed before the closing
                    // boundary is written directly to the stream; otherwise the boundary would
                    // come before the parameters.
                    buff.flush();
                    // The closing delimiter is the boundary followed by two hyphens.
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                    outputStream.flush();
                    outputStream.close();

                    urlConnection.connect();

                    // anything but 200 or a redirect is an error
                    if (200 != urlConnection.getResponseCode()
                            && (302 != urlConnection.getResponseCode() && 301 != urlConnection.getResponseCode())) {
                        urlConnection.disconnect();
                        Log.w(className, "got non-200/non-301/non-301 from multipart http: " + urlConnection.getResponseCode());

                        Message notice = new Message();
                        notice.what = 99;
                        handler.sendMessage(notice);
                        if (app.crashHandler != null) {
                            app.crashHandler.report("HTTP multipart error, server responded with " + urlConnection.getResponseCode());
                        }
                        return;
                    }
                } catch (Exception uploadError) {
                    urlConnection.disconnect();
                    Log.w(className, "got error from multipart http: " + uploadError.getLocalizedMessage());
                    Message notice = new Message();
                    notice.what = 99;
                    handler.sendMessage(notice);
                    if (app.crashHandler != null) {
                        StringWriter sw = new StringWriter();
                        uploadError.printStackTrace(new PrintWriter(sw));
                        String strTrace = sw.toString();
                        app.crashHandler.report("HTTP multipart error " + strTrace);
                    }
                    return;
                }

            }

            // For a form request this is the first time the status is read; a 404 sends what=98
            // and stops before any headers are handled.
            int res = urlConnection.getResponseCode();
            if (res == 404) {
                urlConnection.disconnect();
                Log.d(className, "got 404 from http");
                Message notice = new Message();
                notice.what = 98; // 404
                handler.sendMessage(notice);
                return;
            }

            String filename = null;
            String mimeType = urlConnection.getHeaderField("Content-Type");
            String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
            redirectLocation = urlConnection.getHeaderField("Location");
            // Stays -1 (unknown) unless a named file is downloaded.
            int contentLength = -1;

            // Takes what follows "filename=" up to any ';', without quotes, e.g. "attachment;
            // filename=\"data.zip\"" gives "data.zip". A match at index 0 is ignored.
            if (contentDisposition != null && contentDisposition.indexOf("filename=") > 0) {
                filename = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
                filename = filename.split(";")[0].replace("\"", "").trim();
            }

            // Cookies are read only when app is set, since the nonces are stored on it. Each
            // header value is matched by a prefix at index 0.
            if (this.app != null && urlConnection.getHeaderFields().containsKey("Set-Cookie")) {
                // read the nonces, message and script cookies set by the server
                List<String> values = urlConnection.getHeaderFields().get("Set-Cookie");
                for (String value : values) {
                    if (value.indexOf("nonces=") == 0) {
                        // Skips the 7-character "nonces=" prefix; e.g. "nonces=a%2Cb; Path=/"
                        // becomes "a%2Cb" after the cut and "a,b" after decoding.
                        String encnonce = value.substring(7);
                        // drop the cookie attributes after ';'
                        if (encnonce.contains(";")) {
                            encnonce = encnonce.substring(0, encnonce.indexOf(";"));
                        }
                        // URLDecoder also turns '+' into a space.
                        String nonces = URLDecoder.decode(encnonce, "UTF-8");
                        this.app.setNonces(nonces);
                    } else if (value.indexOf("message=") == 0) {
                        String encmessage = value.substring(8);
                        // drop the cookie attributes after ';'
                        if (encmessage.contains(";")) {
                            encmessage = encmessage.substring(0, encmessage.indexOf(";"));
                        }
                        this.messageResponse = URLDecoder.decode(encmessage, "UTF-8");
                    } else if (value.indexOf("script=") == 0) {
                        String encscript = value.substring(7);
                        // drop the cookie attributes after ';'
                        if (encscript.contains(";")) {
                            encscript = encscript.substring(0, encscript.indexOf(";"));
                        }
                        this.scriptResponse = URLDecoder.decode(encscript, "UTF-8");
                    }
                }
            }


            // A debug response is only logged; output is cleared and the run still reports what=1.
            if (mimeType != null && mimeType.equals("application/debug")) {
                output = null;
                Log.d(className, "Server response: " + FileUtils.readResponse(urlConnection));
                urlConnection.disconnect();
                // END DEBUG OUTPUT
            } else if (mimeType != null && (mimeType.equals("application/json") || mimeType.equals("application/javascript"))) {
                output = null;

                // The reader uses the platform default charset, and readLine drops line breaks, so
                // a body "a\nb" is stored as "ab".
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                try {
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    if (mimeType.equals("application/json")) {
                        this.jsonResponse = sb.toString();
                    } else {
                        // A JavaScript body replaces any scriptResponse that a script= cookie set
                        // above.
                        this.scriptResponse = sb.toString();
                    }
                    urlConnection.disconnect();
                } catch (Exception readError) {
                    urlConnection.disconnect();
                    Message notice = new Message();
                    notice.what = 99;
                    handler.sendMessage(notice);
                    return;
                }
                // END JSON OUTPUT
            } else {
                // START COLLECT RESPONSE FILES
                if (filename != null) {
                    // File downloading code
                    output = null;
                    // getContentLength returns -1 when the header is missing, and -1 skips the
                    // length check below.
                    contentLength = urlConnection.getContentLength();

                    File savefile = null;
                    // A name with ".zip" after its first character, e.g. "pack.zip", goes to
                    // zipDir; any other name goes to filesDir. resolveInDir rejects names that
                    // would leave either folder.
                    if (filename.indexOf(".zip") > 0) {
                        savefile = resolveInDir((File) app.folders.zipDir, filename);
                    } else {
                        savefile = resolveInDir((File) app.folders.filesDir, filename);
                    }

                    InputStream iss = new BufferedInputStream(urlConnection.getInputStream(), 10240);

                    // The stream is opened with append false, so an existing file with this name
                    // is overwritten from the start.
                    if (savefile.exists() == false) {
                        savefile.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(savefile, false);

                    byte[] buf = new byte[4096];
                    int ch;
                    while ((ch = iss.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, ch);
                    }

                    urlConnection.disconnect();
                    iss.close();
                    fileOutputStream.close();
                    Log.d(className, "downloading finish");

                    // if the saved file is bigger than the allowed size, cancel operation
                    if (savefile.length() > StorageInfo.availableBytes()) {
                        Message notice = new Message();
                        notice.what = 99;
                        handler.sendMessage(notice);
                        return;
                    } else if (contentLength > 0 && savefile.length() != contentLength) {
                        // if content length is set and do not match with saved file, error
                        Message notice = new Message();
                        notice.what = 99;
                        handler.sendMessage(notice);
                        return;
                    } else {
                        // The archive is unpacked into filesDir and then deleted, but only after
                        // both checks pass.
                        if (filename.indexOf(".zip") > 0) {
                            // extract zip
                            FileUtils.unzip(savefile, (File) app.folders.filesDir);
                            savefile.delete();
                        }

                    }
                } else {
                    // get the response stream
                    InputStream is = urlConnection.getInputStream();
                    // PARSE the incoming XML config file
                    AppLocalesStorage.parseDetail(output, is);
                    urlConnection.disconnect();
                }
                // END COLLECT RESPONSE FILES
            }

            // completed succesfully if we get here
            Message notice = new Message();
            // Reached only when no branch returned early.
            notice.what = 1;
            handler.sendMessage(notice);

        } catch (Exception ex) {
            // Any other exception, including an IOException from resolveInDir or the network, ends
            // with what=99, and the crash report is labelled "XML error" whichever step failed.
            Log.w(className, "got error in callserver: " + ex.getLocalizedMessage());
            Message notice = new Message();
            notice.what = 99; // error
            handler.sendMessage(notice);
            if (app != null && app.crashHandler != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                String strTrace = sw.toString();
                app.crashHandler.report("XML error " + strTrace);
            }
        }
    }
}
