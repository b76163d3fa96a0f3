/*
 * Runs one of two background jobs chosen by taskId, passing data through the loosely typed
 * context1 and data1 to data3 fields, which the caller must fill to match. Task 0 posts a
 * servercall form carrying a TOTP code to the configured backend URL. It reports 1 for a
 * <SUCCESS/> or <IGNORE/> answer and 99 otherwise, through a MessageTarget. Task 2 takes the
 * downloaded full.zip or incremental.zip, checks free space, decrypts it when a sync secret
 * exists, unpacks it into the content folder and reports a code to a Handler. unzipArchive refuses
 * entries that resolve outside the target folder and records each extracted file name in data2.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnzipOrMarkReadTask implements Runnable {
    /**
     * Selects run's branch: 0 is the server call, 2 the archive unpack; any other value makes run
     * do nothing.
     */
    public final byte taskId;
    /**
     * For task 0, the log tag (the class name); for task 2, the AppdialogApplication whose folders
     * and syncstate are used.
     */
    public Object context1;
    /**
     * For task 0, the conversation string put into params; for task 2, the Handler that gets the
     * result code.
     */
    public Object data1;
    /**
     * For task 0, the Context for config loading; for unzipArchive and isExtracted, the ArrayList
     * of extracted entry names, which must be set before either runs.
     */
    public Object data2;
    /**
     * For task 0, the MessageTarget for the outcome; for task 2, a Long of bytes the unpack needs,
     * or null to skip the space check.
     */
    public Object data3;

    public UnzipOrMarkReadTask(byte taskId) {
        this.taskId = taskId;
        // Task 2 leaves every field null for the caller to fill; any other taskId gets the class
        // name as log tag and a null data1.
        switch (taskId) {
            case 2:
                return;
            default:
                this.context1 = UnzipOrMarkReadTask.class.getName();
                this.data1 = null;
                return;
        }
    }

    /**
     * Joins scheme, host, path and script with nothing in between, and only when all four are
     * non-null and non-empty. Parts A, B, C and D give ABCD, so the scheme must end in "://" and
     * the path must carry its own slashes.
     */
    public static String buildServerUrl(AppConfig appConfig) {
        if (appConfig != null) {
            String scheme = appConfig.serverScheme;
            if (scheme != null && !scheme.equals("")) {
                String host = appConfig.serverHost;
                if (host != null && !host.equals("")) {
                    String path = appConfig.serverPath;
                    if (path != null && !path.equals("")) {
                        String script = appConfig.serverScript;
                        if (script != null && !script.equals("")) {
                            return appConfig.serverScheme + appConfig.serverHost + appConfig.serverPath + appConfig.serverScript;
                        }
                    }
                }
            }
        }
        // Fixed default used when the config is null or any part is missing or empty.
        return "https://sync.service.example/app/app.php";
    }

    // Extracts all entries into the target directory and records their names; returns 1 on success, 2 otherwise.
    public final int unzipArchive(File archive, File targetDir) {
        int result;
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(archive));
            // Set only by a file entry, so an archive holding only folders, or nothing, returns 2.
            boolean extracted = false;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    zipInputStream.close();
                    if (extracted) {
                        Log.d("UnZipTask", "unzip finish");
                        result = 1;
                    } else {
                        Log.d("UnZipTask", "can not unzip");
                        result = 2;
                    }
                    return result;
                }
                String name = nextEntry.getName();
                if (nextEntry.isDirectory()) {
                    // Directory entry names end in '/', which is cut off before the path check;
                    // requireInside throws for an escaping name, giving 2.
                    requireInside(targetDir, new File(targetDir + File.separator + name.substring(0, name.length() - 1))).mkdirs();
                } else {
                    // An entry such as "../x" resolves outside targetDir, throws here and ends the
                    // whole unzip with 2; files written before it remain.
                    File outputFile = requireInside(targetDir, new File(targetDir + File.separator + name));
                    try {
                        // A failure to create the parent is ignored here; createNewFile then
                        // throws an IOException, which ends the unzip with 2.
                        outputFile.getParentFile().mkdirs();
                    } catch (Exception unused) {
                    }
                    outputFile.createNewFile();
                    // false truncates an existing file, so an incremental archive overwrites
                    // changed files in place.
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile, false);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the current
                    // entry.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    ((ArrayList) this.data2).add(name);
                    extracted = true;
                }
                zipInputStream.closeEntry();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 2;
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The prefix ends in a
     * separator, so a sibling folder sharing the name start, e.g. content2 beside content, is not
     * taken as inside.
     */
    private static File requireInside(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base itself counts as inside, so an entry naming only the target folder passes.
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + file.getPath());
        }
        return file;
    }

    /**
     * Exact match on the entry name, e.g. "a/b.html"; a leading "./" or any other spelling does
     * not match.
     */
    public final boolean isExtracted(String name) {
        return ((ArrayList) this.data2).contains(name);
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case (byte) 0:
                try {
                    // data2 must hold a Context here.
                    FileUtils fileUtils = new FileUtils((Context) this.data2);
                    AppConfig appConfig = AppConfig.load((Context) this.data2, (File) fileUtils.baseDir);
                    String serverUrl = buildServerUrl(appConfig);
                    URL url = new URL(serverUrl);
                    HttpURLConnection httpURLConnection = serverUrl.substring(0, 8).equals("https://") ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection();
                    // 15 s to connect and 120 s for each blocking read.
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(120000);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    // A redirect is not followed, so its answer is handled below like any other
                    // non-404 response.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    // The form fields go through Uri.Builder so each value is percent-encoded;
                    // getEncodedQuery then gives the body, e.g. action=servercall&app=...
                    Uri.Builder builder = new Uri.Builder().appendQueryParameter("action", "servercall");
                    builder.appendQueryParameter("app", appConfig.appName);
                    builder.appendQueryParameter("uuid", appConfig.uuid);
                    builder.appendQueryParameter("app_version", "9.5");
                    builder.appendQueryParameter("os_version", OsInfo.osVersion);
                    builder.appendQueryParameter("os_lang", Locale.getDefault().getLanguage());
                    // Set before the OtpGenerator on the next line builds its GoogleAuthenticator,
                    // so the library uses the resolved provider.
                    System.setProperty("com.warrenstrange.googleauth.rng.algorithmProvider", OtpGenerator.RNG_PROVIDER);
                    // The int code loses leading zeros as text: 012345 is sent as 12345.
                    builder.appendQueryParameter("otp", String.valueOf(new OtpGenerator().generate(appConfig.otpSecret)));
                    JSONObject params = new JSONObject();
                    try {
                        params.put("action", appConfig.action);
                        // JSONObject.put with a null value removes the key, so a null data1 leaves
                        // conversation out. A JSONException is swallowed, and the field stays out
                        // in that case too.
                        params.put("conversation", (String) this.data1);
                    } catch (JSONException unused) {
                    }
                    // The params travel as JSON text inside one percent-encoded form field.
                    builder.appendQueryParameter("params", params.toString());
                    String encodedQuery = builder.build().getEncodedQuery();
                    // getOutputStream already opens the connection, so the body is written here
                    // and the later connect() call has no further effect.
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    bufferedWriter.write(encodedQuery);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    httpURLConnection.connect();
                    // A 404 ends with what 99 without reading the body.
                    if (httpURLConnection.getResponseCode() == 404) {
                        httpURLConnection.disconnect();
                        Message message = new Message();
                        message.what = 99;
                        ((MessageTarget) this.data3).sendMessage(message);
                        return;
                    }
                    String response = FileUtils.readResponse(httpURLConnection);
                    Log.d((String) this.context1, "Server response: ".concat(response));
                    httpURLConnection.disconnect();
                    Message message = new Message();
                    // Exact comparison: any other text, even one with an extra space or newline,
                    // gives 99.
                    if (response.equals("<SUCCESS/>") || response.equals("<IGNORE/>")) {
                        message.what = 1;
                    } else {
                        message.what = 99;
                    }
                    ((MessageTarget) this.data3).sendMessage(message);
                    return;
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or an I/O failure, goes to
                    // ImplementationSwitch.throwUnchecked, and no message is sent from here.
                    ImplementationSwitch.throwUnchecked(e);
                    return;
                }
            case (byte) 2:
                // Result codes: 0 extracted, 1 not enough space, 2 unzip failed, 3 no archive, 4 decoding failed.
                Message message = new Message();
                // full.zip takes precedence and wipes contentDir first, so the archive replaces
                // the content; otherwise incremental.zip is unpacked over what is there.
                File file = new File((File) ((AppdialogApplication) this.context1).folders.downloadDir, "full.zip");
                if (file.exists()) {
                    FileUtils.deleteRecursive((File) ((AppdialogApplication) this.context1).folders.contentDir);
                } else {
                    file = new File((File) ((AppdialogApplication) this.context1).folders.downloadDir, "incremental.zip");
                }
                if (file.exists()) {
                    // Example: a data3 of 80,000,000 bytes with 50,000,000 usable gives code 1,
                    // and the archive is still deleted below.
                    if (this.data3 != null && ((File) ((AppdialogApplication) this.context1).folders.storageDir).getUsableSpace() < (Long) this.data3) {
                        message.what = 1;
                    } else {
                        // An existing files.txt is removed before unpacking; an archive that
                        // carries one writes it afresh.
                        File fileList = new File((File) ((AppdialogApplication) this.context1).folders.contentDir, "files.txt");
                        if (fileList.exists()) {
                            fileList.delete();
                        }
                        try {
                            AppdialogApplication application = (AppdialogApplication) this.context1;
                            if (application != null) {
                                AppSettings syncState = application.syncstate;
                                if (syncState != null) {
                                    String archiveKey = syncState.secret;
                                    // Without an application, a syncstate or a secret, the archive
                                    // is unzipped as it is, undecrypted.
                                    if (archiveKey != null) {
                                        // The archive is both source and target, so the unzip
                                        // below reads whatever decryptFile leaves at that path.
                                        CryptoUtils.decryptFile(archiveKey, file, file, "PLACEHOLDER_16CH".getBytes());
                                    }
                                }
                            }
                            // unzipArchive returning 1 gives code 0 and any other return gives
                            // code 2; an exception from decrypting or unzipping gives 4.
                            if (unzipArchive(file, (File) ((AppdialogApplication) this.context1).folders.contentDir) == 1) {
                                message.what = 0;
                            } else {
                                message.what = 2;
                            }
                        } catch (Exception unused) {
                            Log.w("UnZipTask", "Could not decode zip file");
                            message.what = 4;
                        }
                    }
                    ((Handler) this.data1).sendMessage(message);
                    // Deleted after the result is sent, whatever the code, so the same archive is
                    // not unpacked again.
                    file.delete();
                } else {
                    // With neither archive present, code 3 is sent and nothing is deleted.
                    message.what = 3;
                    ((Handler) this.data1).sendMessage(message);
                }
                return;
        }
    }
}
