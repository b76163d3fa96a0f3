/*
 * Runs one file download as an AsyncTask and reports it to the user. onPreExecute posts
 * notification 1234 with a progress bar. doInBackground resolves the URL, optionally adds auth
 * parameters, fetches the body into the application's working directory and returns an integer
 * status. Percentages go from the read loop through publishProgress to onProgressUpdate, which
 * rebuilds the same notification. onPostExecute, also reached through onCancelled, removes that
 * notification, maps the status to a Toast and runs the callback script.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.WebViewActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Downloads a file either relative to the sync URL (if the argument doesn't start with http) or from the provided download URL.
 * It shows the download progress in a notification and informs the user about the result with a Toast.
 */
public final class DownloadTask extends AsyncTask<Integer, Integer, Integer> {
    public final String TAG = DownloadTask.class.getName();

    /**
     * Created in onPreExecute; onProgressUpdate reuses it, so progress updates rely on AsyncTask
     * running onPreExecute first.
     */
    public NotificationBuilder notificationBuilder;
    public PendingIntent pendingIntent = null;
    public NotificationManager notificationManager = null;
    public final AppdialogApplication app;
    public final File downloadDir;
    public final String downloadUrl;
    public final String targetName;
    public final String callbackName;
    public final Context context;

    /**
     * Last published percentage; the read loop compares against it so the notification is rebuilt
     * only when the whole-number percentage changes.
     */
    public int progress;
    /**
     * Set only by the five-argument constructor; when true, doInBackground appends auth parameters
     * and reads the nonces cookie.
     */
    public boolean authEnabled = false;

    /**
     * The context must be a WebViewActivity, because the working directory and app are both
     * reached by casting it and its application; any other Context throws ClassCastException.
     */
    public DownloadTask(Context pContext, String pDownloadUrl, String pCallbackName, String pTargetName) {

        this.context = pContext;
        this.downloadDir = (File) ((AppdialogApplication) ((WebViewActivity) this.context).getApplication()).paths.workingDir;
        this.downloadUrl = pDownloadUrl;
        this.targetName = pTargetName;
        this.callbackName = pCallbackName;
        this.notificationManager = ((NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        this.progress = 0;
        this.app = (AppdialogApplication) ((WebViewActivity) this.context).getApplication();
    }
    /**
     * The int argument is not read: every call of this overload turns auth on.
     */
    public DownloadTask(Context pContext, String pDownloadUrl, String pCallbackName, String pTargetName, int pWithAuth) {
        this(pContext, pDownloadUrl, pCallbackName, pTargetName);
        this.authEnabled = true;
    }

    @Override
    public final Integer doInBackground(Integer... params) {
        String urlStr;

        Log.i(this.TAG, "doInBackground called, downloadUrl=" + this.downloadUrl);

        // Both http and https prefixes count as absolute. Otherwise the path is resolved against
        // the sync URL's directory: a sync URL ending in /app/app.php with downloadUrl
        // files/data.zip gives .../app/files/data.zip.
        if (!this.downloadUrl.startsWith("http")) {
            String syncUrl = "https://sync.vendor.example/app/app.php";
            if (null != app)
                syncUrl = app.getSyncUrl();
            urlStr = syncUrl.substring(0, syncUrl.lastIndexOf("/")) + "/" + this.downloadUrl;
        } else {
            urlStr = this.downloadUrl;
        }

        // add auth and protocol parameters if enabled
        if (this.authEnabled) {
            // A '?' at index 2 or later means a query already exists, so parameters join with '&';
            // a '?' at index 0 or 1, or none, starts a new query.
            if (urlStr.indexOf("?") > 1) urlStr += "&";
            else urlStr += "?";

            urlStr += "app=" + app.appConfig.appId;
            urlStr += "&uuid=" + app.appConfig.uuid;
            urlStr += "&app_version=" + "9.5";
            urlStr += "&os_version=" + OsInfo.osVersion;
            urlStr += "&os_lang=" + Locale.getDefault().getLanguage();

            // consumeNonce is called on every authenticated download; the nonce is appended only
            // when non-null and non-empty.
            String nonce = app.consumeNonce();
            if (nonce != null && !nonce.equals("")) {
                urlStr += "&nonce=" + nonce;
            }
            // The otp parameter is added only when appConfig and its seed are both present.
            if (null != app.appConfig && null != app.appConfig.otpSeed) {
                String sig = String.valueOf(app.otpGenerator.generate(app.appConfig.otpSeed));
                urlStr += "&otp=" + sig;
            }
        }
        // log the URL without its query, which carries the auth tokens
        String logUrl = urlStr.indexOf("?") >= 0 ? urlStr.substring(0, urlStr.indexOf("?")) : urlStr;

        // The file is named after the last path segment of targetName, or of downloadUrl when
        // targetName is null, so data/x.zip is saved as x.zip; a Content-Disposition name may
        // still replace it.
        String targetFileName = this.targetName;
        if (targetFileName == null) {
            targetFileName = this.downloadUrl;
        }
        if (targetFileName.lastIndexOf("/") >= 0) {
            targetFileName = targetFileName.substring(targetFileName.lastIndexOf("/") + 1);
        }
        File targetFile = new File(this.downloadDir, targetFileName);
        Log.d(this.TAG, "save zip file to: " + targetFile.toString());

        // A cancel seen here returns 120 before any connection is opened; AsyncTask then calls
        // onCancelled rather than onPostExecute.
        if (isCancelled()) {
            return 120;
        }
        Log.i(this.TAG, "Starting download from " + logUrl);

        // wait for the debugger if one is attached
        if (Debug.isDebuggerConnected()) Debug.waitForDebugger();

        try {
            URL url = new URL(urlStr);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // Connecting may take up to 15 seconds and each read may block up to 120 seconds; a
            // timeout lands in the generic catch and returns 2.
            httpConnection.setConnectTimeout(15000);
            httpConnection.setReadTimeout(120000);

            Log.i(this.TAG, "HTTP response code: " + httpConnection.getResponseCode());
            // Exactly one 301 or 302 is followed, via the Location header; a second redirect
            // reaches the non-200 branch and returns 2. The new connection needs its timeouts set
            // again.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM ||
                    httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                Log.i(this.TAG, "got 301/302 from http");
                String newLocation = httpConnection.getHeaderField("Location");
                httpConnection.disconnect();
                url = new URL(newLocation);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setConnectTimeout(15000);
                httpConnection.setReadTimeout(120000);
                Log.i(this.TAG, "following redirect url " + newLocation);
            }
            if (httpConnection.getResponseCode() == 404) {
                Log.w(this.TAG, "got 404 from http for " + logUrl);
                httpConnection.disconnect();
                return 6;
            } else if (httpConnection.getResponseCode() != 200) {
                Log.i(this.TAG, "got non-200 from http for " + logUrl + ": " + httpConnection.getResponseCode());
                httpConnection.disconnect();
                return 2;
            } else {
                // getContentLength gives -1 when the length is unknown or exceeds int; that value
                // passes the space check, skips the final length check and switches the loop to
                // estimated progress.
                int contentLength = httpConnection.getContentLength();
                Log.i(this.TAG, "Content length: " + contentLength);
                String contentType = httpConnection.getHeaderField("Content-Type");
                String contentDisposition = httpConnection.getHeaderField("Content-Disposition");
                // Only Set-Cookie values starting with nonces= are used: the text after those 7
                // characters, up to the first ';', is URL-decoded and given to app.setNonces, so
                // nonces=a%20b; Path=/ yields "a b".
                if (this.authEnabled && httpConnection.getHeaderFields().containsKey("Set-Cookie")) {
                    for (String cookie : httpConnection.getHeaderFields().get("Set-Cookie")) {
                        if (0 == cookie.indexOf("nonces=")) {
                            String nonces = cookie.substring(7);
                            if (nonces.contains(";")) {
                                nonces = nonces.substring(0, nonces.indexOf(";"));
                            }
                            nonces = URLDecoder.decode(nonces, "UTF-8");
                            app.setNonces(nonces);
                        }
                    }
                }
                // The server's file name replaces the default only when no targetName was given
                // and it has a '.' after its first character. Quotes, any parameters after a ';'
                // and any directory part are stripped.
                if (null != contentDisposition && contentDisposition.indexOf("filename=") > 0) {
                    // Example: attachment; filename="report.pdf"; size=10 gives report.pdf. A
                    // header starting with filename= is ignored, since the index must be above 0.
                    String cdParmStr = contentDisposition.substring(contentDisposition.indexOf("filename=") + "filename=".length());
                    cdParmStr = cdParmStr.split(";")[0].replace("\"", "").trim();
                    if (cdParmStr.lastIndexOf("/") >= 0) {
                        cdParmStr = cdParmStr.substring(cdParmStr.lastIndexOf("/") + 1);
                    }
                    // The '.' must come after the first character, so names like .hidden or names
                    // without an extension are not used.
                    if (cdParmStr.indexOf(".") > 0) {
                        if (null == this.targetName) {
                            targetFile = new File(this.downloadDir, cdParmStr);
                        }
                    }
                }

                // Space is checked before writing. A file announced larger than the reported free
                // bytes is not downloaded.
                if (contentLength > StorageInfo.availableBytes()) {
                    httpConnection.disconnect();
                    return 5;
                }

                InputStream in = new BufferedInputStream(httpConnection.getInputStream(), 10240);

                // FileOutputStream with append false truncates an existing file, so an earlier
                // download with the same name is overwritten.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }


                FileOutputStream out = new FileOutputStream(targetFile, false);
                byte[] buffer = new byte[4096];
                int read = 0;
                int len = 0;
                // This local shadows the progress field: it holds only the running estimate for
                // unknown lengths, while the field holds the last published value.
                int progress = 0;
                int newProgress = 0;

                while ((read = in.read(buffer)) != -1) {
                    len += read;
                    out.write(buffer, 0, read);
                    // With a known length, 2048 of 8192 bytes gives 25; the float division keeps
                    // the ratio from truncating to 0 before the multiply.
                    newProgress = (int) ((((float) len / (float) contentLength) * 100));
                    // Without a length, each read moves the estimate a fifth of the way to 100:
                    // 20, 36, 48, 58 and on; integer division halts it at 96, since (100-96)/5 is
                    // 0.
                    if (contentLength < 0) {
                        newProgress = progress + (100 - progress) / 5;
                        progress = newProgress;
                    }
                    if (newProgress != this.progress) {
                        this.progress = newProgress;
                        publishProgress(newProgress);
                    }
                }
                httpConnection.disconnect();
                in.close();
                out.close();

                Log.d(this.TAG, "downloading finish");

                // A known length that differs from the bytes read deletes the file and returns 4;
                // unknown lengths are never checked.
                if (len != contentLength && contentLength >= 0) {
                    targetFile.delete();
                    return 4;
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
            return 3;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
            return 2;
        }
        return 1;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        onPostExecute(120);
    }

    @Override
    public final void onPostExecute(Integer result) {
        Log.i(this.TAG, "onPostExecute() called");

        // Id 1234 is the notification posted in onPreExecute and updated in onProgressUpdate; it
        // is removed for every result.
        this.notificationManager.cancel(1234);

        switch (result) {
            case 1: {
                // A marker name is derived by replacing the extension of the target's last path
                // segment: files/data.zip gives data.complete; a name without '.' stays unchanged.
                String completeName = this.targetName;
                if (completeName == null) {
                    completeName = this.downloadUrl;
                }
                if (completeName.lastIndexOf("/") >= 0) {
                    completeName = completeName.substring(completeName.lastIndexOf("/") + 1);
                }
                if (completeName.lastIndexOf(".") >= 0) {
                    completeName = completeName.substring(0, completeName.lastIndexOf(".")) + ".complete";
                }
                final File completeFile = new File(DownloadTask.this.downloadDir, completeName);

                Toast.makeText(DownloadTask.this.context,
                        StringRes.sync_file_success,
                        Toast.LENGTH_LONG).show();
                Log.i(this.TAG, "onPostExecute() succeeded");


                // callbackName is evaluated as a script after every outcome, and its exceptions are
                // discarded.
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 120: {
                Log.i(this.TAG, "onPostExecute() failed: " + result);
                Toast.makeText(DownloadTask.this.context, StringRes.task_cancel,
                        Toast.LENGTH_LONG)
                        .show();
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                super.onCancelled();
                break;
            }

            case 5: {
                Log.i(this.TAG, "onPostExecute() failed: " + result);
                Toast.makeText(DownloadTask.this.context, StringRes.not_enough_space_on_device,
                        Toast.LENGTH_LONG)
                        .show();
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                super.onCancelled();
                break;
            }
            case 4: {
                Log.i(this.TAG, "onPostExecute() failed: " + result);
                Toast.makeText(DownloadTask.this.context, StringRes.downlod_not_complete,
                        Toast.LENGTH_LONG)
                        .show();
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                super.onCancelled();
                break;
            }
            case 0: {
                Log.i(this.TAG, "onPostExecute() failed: " + result);
                Toast.makeText(DownloadTask.this.context, StringRes.noneed_update,
                        Toast.LENGTH_LONG)
                        .show();
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                super.onCancelled();
                break;
            }
            // Codes 2, 3 and 6 from doInBackground, and any other value, land here and show the
            // version-check error.
            default: {
                Log.i(this.TAG, "onPostExecute() failed: " + result);
                Toast.makeText(DownloadTask.this.context,
                        StringRes.versioncheck_error,
                        Toast.LENGTH_LONG).show();
                if (null != this.callbackName) {
                    try {
                        this.app.evaluateScript(this.callbackName);
                    } catch (Exception e) {
                    }
                }
                super.onCancelled();
                break;
            }
        }

    }

    @Override
    public final void onPreExecute() {
        Log.i(this.TAG, "onPreExecute() called.");
        String tickerText = this.context.getString(StringRes.sync_file_progress);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), IconRes.icon);
        this.pendingIntent = PendingIntent.getActivity(this.context, 0, new Intent(this.context,
                WebViewActivity.class), PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        this.notificationBuilder = new NotificationBuilder(this.context, null);
        this.notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength("DEV1 Die Mitarbeiter App");
        this.notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(tickerText);
        Notification notification = this.notificationBuilder.notification;
        notification.tickerText = NotificationBuilder.limitCharSequenceLength("DEV1 Die Mitarbeiter App");
        notification.when = System.currentTimeMillis();
        this.notificationBuilder.contentIntent = this.pendingIntent;
        notification.icon = android.R.drawable.stat_sys_download;
        // The app logo is shown as large icon in the notification
        this.notificationBuilder.setLargeIcon(largeIcon);
        this.notificationBuilder.progressMax = 100;
        this.notificationBuilder.progress = this.progress;

        this.notificationManager.notify(1234, this.notificationBuilder.build());
        Toast.makeText(DownloadTask.this.context, StringRes.sync_file,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProgressUpdate(Integer... newProgress) {
        Log.i(this.TAG, "onProgressUpdate() called: " + newProgress[0] + "%");
        super.onProgressUpdate(newProgress);
        this.notificationBuilder.progressMax = 100;
        this.notificationBuilder.progress = newProgress[0];
        this.notificationManager.notify(1234, this.notificationBuilder.build());
    }

}
