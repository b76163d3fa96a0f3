/*
 * Exposes native device, storage, network, notification and dialog features to the web page hosted
 * by WebViewActivity. The page either calls the annotated methods directly, or posts a JSON
 * message to dispatch naming a command, an optional callback and a params object; dispatch routes
 * it to the same methods and answers through invokeCallback, which writes a JavaScript call back
 * into the page. State is shared through fields of WebViewActivity and AppdialogApplication:
 * callback names parked on the activity before another screen or permission prompt opens, the app
 * configuration, the sync state, the chat socket and the single server-call task slot. Every path
 * built from page input is checked with isInsideDirectory against the app, sync, root or cache
 * directory before it is read, written, moved or opened. Values the page stores go to shared
 * preferences under a "cli_" key prefix, so they can be cleared without touching the app's own
 * keys.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.synoza.appdialog.AlarmReceiver;
import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.CameraActivity;
import com.synoza.appdialog.ImageViewActivity;
import com.synoza.appdialog.QRActivity;
import com.synoza.appdialog.SplashScreenActivity;
import com.synoza.appdialog.WebViewActivity;
import com.synoza.appdialog.iab.IaBActivity;
import com.synoza.util.NotificationHandler;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.thread.EventThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it extends Activity, the bridge is built directly around an existing WebViewActivity,
 * and every context, window and service call goes through that activity or its application rather
 * than through this object.
 */
public final class JsBridge extends Activity {
    /**
     * Log tag is the fully qualified class name, so bridge messages can be filtered apart from the
     * activity's own logTag used by sendSMS and scheduleNotification.
     */
    public final String tag = JsBridge.class.getName();
    public final WebViewActivity activity;
    public final Resources resources;
    /**
     * The constructor casts the activity's application to AppdialogApplication, so the bridge can
     * only be built inside that application; any other Application class makes the constructor
     * throw ClassCastException.
     */
    public final AppdialogApplication application;

    public JsBridge(WebViewActivity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
        this.application = (AppdialogApplication) activity.getApplication();
    }

    /**
     * Builds a JavaScript call from the callback name and hands it to the activity. For name
     * "onDone", paramName "value" and data "a", the script is
     * onDone(JSON.stringify({"value":"a"})), so the page receives a JSON string it has to parse,
     * not an object. A null paramName yields onDone() with no argument; a null data with a
     * paramName yields {"value":null}.
     */
    public final void invokeCallback(String name, String paramName, String data, String source) {
        // Check if callback is Null or empty
        if (name == null || name.equals("")) {
            // An empty or missing callback name is only logged, so commands whose callback is
            // optional still run their action and simply produce no reply.
            Log.w(this.tag, "No callback provided to " + source);
            return;
        }

        // Apply callback
        WebViewActivity activity = this.activity;

        try {
            // With no parameter name the callback is called bare, which is how the void commands
            // such as moveFile and deleteSyncFolder signal that they finished.
            if (paramName == null) {
                // Apply simple callback with empty parameter
                activity.sendScript(name + "()", null);
            } else {
                // Data goes through JSONObject instead of being concatenated into the script, so
                // quotes, backslashes and newlines in it come out escaped as a valid JavaScript
                // literal.
                JSONObject dataWrapper = new JSONObject();
                // JSONObject.NULL keeps the key present with a JSON null; putting a plain null
                // would drop the key from the object altogether.
                if (data == null) {
                    dataWrapper.put(paramName, JSONObject.NULL);
                } else {
                    dataWrapper.put(paramName, data);
                }

                // Wrapping the literal in JSON.stringify means the callback always gets a string,
                // even though the object literal itself would already be valid JavaScript.
                activity.sendScript(name + "(JSON.stringify(" + dataWrapper.toString() + "))", null);
            }
        } catch (JSONException e) {
            // put only throws for a null key, and paramName is checked non-null before, so in
            // practice this branch only logs.
            Log.e(this.tag, "Invalid JSON when applying callback", e);
        }
    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links before the prefix test.
     * With base /data/app, the target /data/app/x/../y.txt becomes /data/app/y.txt and passes,
     * while /data/app/../other.txt becomes /data/other.txt and fails. Any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDirectory(File baseDirectory, File target) {
        try {
            String basePath = baseDirectory.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // A separator is appended before the prefix test so that a sibling such as /data/app2
            // is not taken for a child of /data/app; as a result the base directory itself never
            // counts as inside.
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false when there is no activity; below Android 12 (API 31) exact alarms need no
     * permission, so it returns true there without asking AlarmManager.
     */
    public final boolean isExactAlarmAllowed() {
        Context context = this.activity;
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Exact alarms need an explicit permission from Android 12 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads a top-level "silent" boolean; a missing key or JSON null gives false, and a value
     * getBoolean cannot convert (for example "maybe") is logged and also gives false. Callers in
     * dispatch pass the whole message, not its params object.
     */
    public final boolean getSilentFlag(JSONObject params) {
        try {
            if (!params.isNull("silent")) {
                // getBoolean also accepts the strings "true" and "false" in any case, so a page
                // sending "true" as text still sets the flag.
                return params.getBoolean("silent");
            }
        } catch (Exception e) {
            Log.w(this.tag, "Could not get nullable JSON string: " + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Returns null for a missing key, a JSON null or a null params object (the
     * NullPointerException is caught); numbers and booleans come back in their string form, such
     * as "640" for 640.
     */
    public final String getNullableString(JSONObject params, String name) {
        try {
            if (!params.isNull(name)) {
                return params.getString(name);
            }
        } catch (Exception e) {
            Log.w(this.tag, "Could not get nullable JSON string: " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Single entry point for JSON messages from the page. A message with "command" runs one native
     * action; a message with only "callback" delivers a reply the native side asked for; anything
     * else is logged. A missing required key (getString, getInt or getJSONObject on an absent
     * name) throws JSONException, which aborts the command and is logged, so the page gets no
     * callback at all. Work already done before the failing read, such as a file move, is not
     * undone.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void dispatch(JSONObject msg) {
        try {
            // "command" wins over "callback" when both are present; in the command branch
            // "callback" only names the function to answer with.
            if (msg.has("command")) {
                // Parse commands
                Log.d("MessageDelegate", "Found command: " + msg.get("command"));
                WebViewActivity activity = this.activity;

                // Unknown command names reach the default branch and are only logged, so the page
                // must match these strings exactly, including case.
                switch (msg.getString("command")) {
                    case "openCamera":
                        // resizeTo is optional and is parsed to an int inside openCamera; a
                        // non-numeric value throws NumberFormatException there, which this
                        // method's JSONException handler does not cover.
                        this.openCamera(msg.getString("callback"),
                                getNullableString(msg.getJSONObject("params"), "resizeTo"));
                        break;
                    // Yes/no answers are sent as the strings "Y" and "N" throughout, not as JSON
                    // booleans, because invokeCallback only carries string data.
                    case "isOnline":
                        invokeCallback(msg.getString("callback"),
                                "isOnline",
                                this.isOnline() ? "Y" : "N",
                                "isOnline");
                        break;
                    case "isAppInstalled":
                        // params.packageName is required; a package that is installed but
                        // disabled, or hidden from this app, also answers "N".
                        invokeCallback(msg.getString("callback"),
                                "isAppInstalled",
                                this.isAppInstalled(msg.getJSONObject("params").getString("packageName")) ? "Y" : "N",
                                "isAppInstalled");
                        break;
                    // No reply is sent from here: the callback name goes to the location listener,
                    // which answers once the last known location arrives.
                    case "getLocationData":
                        getLocationData(msg.getString("callback"));
                        break;
                    // The answer comes from a task posted to the UI thread or from the permission
                    // dialog, not from this switch.
                    case "getIsAbleToLocate":
                        getIsAbleToLocate(msg.getString("callback"));
                        break;
                    case "getIsAbleExactAlarms":
                        // Reports whether exact alarms are allowed, which decides whether
                        // scheduleNotification uses AlarmManager or the work queue.
                        invokeCallback(msg.getString("callback"),
                                "isAbleExactAlarms",
                                this.isExactAlarmAllowed() ? "Y" : "N",
                                "getIsAbleExactAlarms");
                        break;
                    case "getLastSyncDate":
                        // The answer is null (sent as JSON null) until a "lastSync" preference has
                        // been written.
                        invokeCallback(msg.getString("callback"),
                                "lastSyncDate",
                                this.getLastSyncDate(),
                                "getLastSyncDae");
                        break;
                    case "fileExists":
                        // params.url is resolved relative to the sync directory, not the app
                        // directory.
                        invokeCallback(msg.getString("callback"),
                                "fileExists",
                                this.fileExists(msg.getJSONObject("params").getString("url")) ? "Y" : "N",
                                "fileExists");
                        break;
                    case "deleteSyncFile":
                        // The callback is sent whether or not a file was deleted, with key
                        // "fileExists" and an empty string, so the page can only use it as a
                        // completion signal.
                        this.deleteSyncFile(msg.getJSONObject("params").getString("filename"));
                        invokeCallback(msg.getString("callback"),
                                "fileExists",
                                "",
                                "deleteSyncFile");

                        break;
                    case "deleteSyncFolder":
                        // The whole sync directory tree is removed before the bare completion
                        // callback fires.
                        this.deleteSyncFolder();
                        invokeCallback(msg.getString("callback"),
                                null,
                                null,
                                "deleteSyncFolder");

                        break;
                    case "syncFile":
                        // The callback is normalized to a call expression before DownloadTask gets
                        // it: "done" becomes "done()", while "done()" stays unchanged.
                        String syncFileCallback = msg.getString("callback");
                        if (syncFileCallback != null && !syncFileCallback.endsWith("()")) {
                            syncFileCallback = syncFileCallback + "()";
                        }

                        // params.url and params.filename are both required; the download itself
                        // runs in DownloadTask after this switch returns.
                        syncFile(msg.getJSONObject("params").getString("url"),
                                syncFileCallback,
                                msg.getJSONObject("params").getString("filename"));

                        break;
                    case "syncFileAuth":
                        String syncFileAuthCallback = msg.getString("callback");
                        // Same normalization as syncFile; only the extra constructor argument
                        // passed in syncFileAuth differs.
                        if (syncFileAuthCallback != null && !syncFileAuthCallback.endsWith("()")) {
                            syncFileAuthCallback = syncFileAuthCallback + "()";
                        }

                        syncFileAuth(msg.getJSONObject("params").getString("url"),
                                syncFileAuthCallback,
                                msg.getJSONObject("params").getString("filename"));

                        break;
                    case "getLastNonce":
                        // Returns the nonce last stored on the application; it is null until
                        // something has set it.
                        invokeCallback(msg.getString("callback"),
                                "lastNonce",
                                this.getLastNonce(),
                                "getLastNonce");
                        break;
                    case "getUuid":
                        invokeCallback(msg.getString("callback"),
                                "uuid",
                                this.getUuid(),
                                "getUuid");
                        break;
                    case "getUser":
                        invokeCallback(msg.getString("callback"),
                                "user",
                                this.getAppUser(),
                                "getUser");
                        break;
                    case "getHTML":
                        // params.page may be a full URL under the local web server or a path
                        // relative to the app directory; a file outside that directory answers
                        // with null.
                        invokeCallback(msg.getString("callback"),
                                "value",
                                this.getHTML(msg.getJSONObject("params").getString("page")),
                                "getHTML");
                        break;
                    case "getContainerVersion":
                        invokeCallback(msg.getString("callback"),
                                "containerVersion",
                                this.getContainerVersion(),
                                "getContainerVersion");
                        break;
                    case "getAppState":
                        invokeCallback(msg.getString("callback"),
                                "appState",
                                this.getAppState(),
                                "getAppState");
                        break;
                    case "getPushState":
                        invokeCallback(msg.getString("callback"),
                                "pushState",
                                this.getPushState(),
                                "getPushState");
                        break;
                    case "getSyncFolderSize":
                        // The byte count is a long turned into decimal text, for example "1048576"
                        // for one mebibyte.
                        invokeCallback(msg.getString("callback"),
                                "syncFolderSize",
                                Long.toString(this.getSyncFolderSize()),
                                "getSyncFolderSize");
                        break;
                    case "callServer":
                        // params.params is forwarded as one already serialized string; callback,
                        // callbackError and silent are read from the top level of the message, and
                        // each may be absent.
                        this.callServer(msg.getJSONObject("params").getString("params"),
                                getNullableString(msg, "callback"),
                                getNullableString(msg, "callbackError"),
                                getSilentFlag(msg));
                        break;
                    case "callServerQueued":
                        // Same inputs as callServer, but the request runs on a new thread through
                        // the application's callServerTask slot.
                        this.callServerQueued(msg.getJSONObject("params").getString("params"),
                                getNullableString(msg, "callback"),
                                getNullableString(msg, "callbackError"),
                                getSilentFlag(msg));
                        break;
                    case "callServerExternal":
                        // params.url may be absent, in which case null is handed on as the
                        // external server URL.
                        this.callServerExternal(getNullableString(msg.getJSONObject("params"), "url"),
                                msg.getJSONObject("params").getString("params"),
                                getNullableString(msg, "callback"),
                                getNullableString(msg, "callbackError"),
                                getSilentFlag(msg));
                        break;
                    case "callServerMultipart":
                        // params.files must be a JSON array; its entries are turned into file path
                        // strings inside callServerMultipart.
                        this.callServerMultipart(msg.getJSONObject("params").getString("params"),
                                msg.getJSONObject("params").getJSONArray("files"),
                                getNullableString(msg, "callback"),
                                getNullableString(msg, "callbackError"),
                                getSilentFlag(msg));
                        break;
                    case "setCurrentPage":
                        // Stores the page path on the activity; no reply is sent.
                        this.setCurrentPage(msg.getJSONObject("params").getString("page"));
                        break;
                    case "getValue":
                        // A key that was never set answers with an empty string rather than null,
                        // because getValue supplies "" as the default.
                        invokeCallback(msg.getString("callback"),
                                "value",
                                this.getValue(msg.getJSONObject("params").getString("key")),
                                "getValue");
                        break;
                    case "setValue":
                        // params.value may be missing or JSON null, both of which remove the
                        // stored key in setValue.
                        this.setValue(msg.getJSONObject("params").getString("key"),
                                getNullableString(msg.getJSONObject("params"), "value"));
                        break;
                    case "reset":
                        // reset only shows a confirmation dialog; the reset itself happens in
                        // ResetClickListener if the user agrees.
                        this.reset();
                        break;
                    case "close":
                        // close shuts down every activity through the application, while
                        // closeWindow only finishes the hosting activity.
                        this.close();
                        break;
                    case "closeWindow":
                        this.closeWindow();
                        break;
                    case "delegateFile":
                        // mode is an optional MIME type; when absent, delegateFile guesses one
                        // from the file name.
                        this.delegateFile(msg.getJSONObject("params").getString("url"),
                                getNullableString(msg.getJSONObject("params"), "mode"));
                        break;
                    case "moveFile":
                        // All four path parts are required; moveFile silently refuses moves whose
                        // source or target leaves its allowed directory.
                        moveFile(msg.getJSONObject("params").getString("fromPath"),
                                msg.getJSONObject("params").getString("fromFileName"),
                                msg.getJSONObject("params").getString("toPath"),
                                msg.getJSONObject("params").getString("toFileName"));
                        // The bare callback fires even when the move was refused, so it only
                        // signals completion, not success.
                        invokeCallback(msg.getString("callback"), null, null, "moveFile");
                        break;
                    case "crashlog":
                        // Writes "<type> failure:" plus a newline and the message to the crash
                        // handler; for type "js" and message "x is undefined" the entry reads "js
                        // failure:" followed by "x is undefined".
                        this.application.crashHandler.log(msg.getJSONObject("params").getString("type") + " failure:\n" + msg.getJSONObject("params").getString("message"));
                        break;
                    case "openQR":
                        this.openQrScanner(msg.getString("callback"));
                        break;
                    case "getFilesList":
                        invokeCallback(msg.getString("callback"),
                                "filesList",
                                this.getFilesList(),
                                "getFilesList");
                        break;
                    case "onload":
                        // Sent by the page once it has loaded, so the activity can run a script it
                        // held back until the page could receive it.
                        activity.applyPendingScript();
                        break;
                    case "setLang":
                        // The new language code is saved and applied through LocaleHelper; the
                        // page is not reloaded here.
                        this.setLang(msg.getJSONObject("params").getString("lang"));
                        break;
                    case "startNFCReader":
                        // params.hook is the JavaScript function to be called when a tag is read.
                        this.startNfcReader(msg.getJSONObject("params").getString("hook"));
                        break;
                    case "stopNFCReader":
                        // Stops reader mode and forgets the NFC callback, so a later tag read has
                        // nowhere to be reported.
                        this.stopNfcReader();
                        break;
                    case "showToast":
                        // The text is shown through the application's showError, the same path
                        // used for native error messages.
                        this.showToast(msg.getJSONObject("params").getString("text"));
                        break;
                    case "vibrate":
                        // duration is in milliseconds; createOneShot requires a positive value and
                        // throws IllegalArgumentException for 0 or less.
                        int ms = msg.getJSONObject("params").getInt("duration");
                        // VibrationEffect needs API 26 or later, and the vibrator service is taken
                        // from the activity on each call.
                        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
                        break;
                    case "loadPage":
                        // params.url is handed to the activity, which loads it as a page with its
                        // query.
                        activity.loadPageWithQuery(msg.getJSONObject("params").getString("url"));
                        break;
                    case "update":
                        // params.value is used as the update type ("silent", "background", "apply"
                        // or anything else), and landingPage is optional.
                        this.update(getNullableString(msg.getJSONObject("params"), "landingPage"),
                                getNullableString(msg.getJSONObject("params"), "value"));
                        break;
                    case "getOTP":
                        // The OTP is null when the app configuration carries no seed, which
                        // reaches the page as JSON null.
                        invokeCallback(msg.getString("callback"),
                                "OTP",
                                this.getOTP(),
                                "getOTP");
                        break;
                    case "clearAllValues":
                        // Only keys carrying the "cli_" prefix are removed; the callback is
                        // optional here, unlike most other commands.
                        this.clearAllValues();
                        // getNullableString is used so a message without a callback still clears
                        // the values instead of failing with JSONException.
                        invokeCallback(getNullableString(msg, "callback"), null, null, "clearAllValues");

                        break;
                    case "shareText":
                        // Both text and subject are required keys, even if the receiving app
                        // ignores the subject.
                        shareText(msg.getJSONObject("params").getString("text"),
                                msg.getJSONObject("params").getString("subject"));

                        break;
                    case "shareFile":
                        // name becomes a file in the cache directory, content its UTF-8 body, type
                        // the MIME type of the share, and prompt the chooser title.
                        shareFile(msg.getJSONObject("params").getString("name"),
                                msg.getJSONObject("params").getString("content"),
                                msg.getJSONObject("params").getString("type"),
                                msg.getJSONObject("params").getString("prompt"));

                        break;
                    case "scheduleNotification":
                        // id, title and body are required; landingPage, datetime and frequency may
                        // be absent, and without a datetime nothing is scheduled.
                        this.scheduleNotification(msg.getJSONObject("params").getString("id"),
                                msg.getJSONObject("params").getString("title"),
                                msg.getJSONObject("params").getString("body"),
                                getNullableString(msg.getJSONObject("params"), "landingPage"),
                                getNullableString(msg.getJSONObject("params"), "datetime"),
                                getNullableString(msg.getJSONObject("params"), "frequency"));

                        break;
                    case "deleteNotification":
                        // Removes every stored entry with this id and cancels any queued work
                        // tagged with it.
                        this.deleteNotification(msg.getJSONObject("params").getString("id"));
                        break;
                    case "showNotification":
                        // id and timeoutMs must be JSON integers, sticky a boolean, and channelId
                        // and channelName strings; landingPage and channelDescription may be
                        // missing.
                        this.showNotification(msg.getJSONObject("params").getInt("id"),
                                msg.getJSONObject("params").getBoolean("sticky"),
                                msg.getJSONObject("params").getString("title"),
                                msg.getJSONObject("params").getString("text"),
                                getNullableString(msg.getJSONObject("params"), "landingPage"),
                                msg.getJSONObject("params").getInt("timeoutMs"),
                                msg.getJSONObject("params").getString("channelId"),
                                msg.getJSONObject("params").getString("channelName"),
                                getNullableString(msg.getJSONObject("params"), "channelDescription"));

                        break;
                    case "removeNotification":
                        // The id must match the one passed to showNotification for the
                        // notification to be removed.
                        this.removeNotification(msg.getJSONObject("params").getInt("id"));
                        break;
                    case "cancelLazyLoad":
                        // Hides the page's lazy-load notice and pushes the next lazy load 24 hours
                        // into the future.
                        this.cancelLazyLoad();
                        break;
                    case "resumeLazyLoad":
                        // Clears the lazy-load delay and triggers an immediate refresh of the sync
                        // list.
                        this.resumeLazyLoad();
                        break;
                    case "connectWebSocket":
                        // params.domain is placed in the socket query; it has no effect once a
                        // socket already exists.
                        this.connectWebSocket(msg.getJSONObject("params").getString("domain"));
                        break;
                    case "showFileChooser":
                        // maxFiles is first probed as a string to find out whether it is present,
                        // then read with getInt: 3 becomes Integer 3, a missing key becomes null,
                        // and a non-numeric value throws JSONException.
                        this.showFileChooser(msg.getString("callback"),
                                getNullableString(msg.getJSONObject("params"), "mode"),
                                getNullableString(msg.getJSONObject("params"), "resizeTo"),
                                getNullableString(msg.getJSONObject("params"), "maxFiles") == null ? null : Integer.valueOf(msg.getJSONObject("params").getInt("maxFiles")));
                        break;
                    case "showImage":
                        // params.image is either a path relative to the app directory or a server
                        // file id.
                        this.showImage(msg.getJSONObject("params").getString("image"));
                        break;
                    case "showAppSettings":
                        // Opens the system settings page for this app so the user can change
                        // permissions there.
                        this.showAppSettings();
                        break;
                    case "confirm":
                        // message and callback are required, the title may be missing; the answer
                        // comes from the dialog's listeners.
                        this.confirm(msg.getJSONObject("params").getString("message"),
                                getNullableString(msg.getJSONObject("params"), "title"),
                                msg.getString("callback"));
                        break;
                    case "alert":
                        // The optional "type" key is passed as the dialog title, where "WARN",
                        // "ERROR" and "SUCCESS" become translated headings.
                        this.alert(msg.getJSONObject("params").getString("text"),
                                getNullableString(msg.getJSONObject("params"), "type"));
                        break;
                    case "checkNotificationPermission":
                        // Source label is "checkPermission", which only appears in the warning
                        // logged when the callback is missing.
                        invokeCallback(getNullableString(msg, "callback"),
                                "permission",
                                this.checkNotificationPermission() ? "Y" : "N",
                                "checkPermission");
                        break;
                    case "requestNotificationPermission":
                        // The callback name is parked on the activity; the permission result
                        // reaches the page from outside this class.
                        this.requestNotificationPermission(getNullableString(msg, "callback"));
                        break;
                    case "openVideoMeeting":
                        JSONObject videoMeetParams = msg.getJSONObject("params");

                        // serverURL, room, userName and token are required strings and
                        // startAudioOnly a boolean; all are turned into one deep link.
                        this.launchVideoMeet(videoMeetParams.getString("serverURL"),
                                videoMeetParams.getString("room"),
                                videoMeetParams.getString("userName"),
                                videoMeetParams.getBoolean("startAudioOnly"),
                                videoMeetParams.getString("token"));
                        break;
                    case "requestToken":
                        // Sends the current push token to the server on a background thread; no
                        // reply is sent to the page.
                        this.requestToken();
                        break;
                    case "requestReview":
                        // Starts the in-app review flow only while a WebViewActivity is registered
                        // on the application.
                        this.requestReview();
                        break;
                    case "requestExactAlarmPermission":
                        // Opens the system screen where exact alarms can be allowed for this app.
                        this.requestExactAlarmPermission(getNullableString(msg, "callback"));
                        break;
                    default:
                        // Unknown commands are logged with their name and otherwise ignored, so
                        // the page receives no callback.
                        Log.w("MessageDelegate", "Command not found: " + msg.get("command"));
                        break;
                }
            } else if (msg.has("callback")) {
                Log.d("MessageDelegate", "Found command: " + msg.get("callback"));

                // Only "gotCurrentPageType" is handled; any other reply name is logged and
                // dropped.
                switch (msg.getString("callback")) {
                    case "gotCurrentPageType":
                        // The page type is stored before handleBackNavigation is called, so the
                        // back handling runs with the value just reported by the page.
                        this.activity.currentPageName = msg.getString("value");
                        this.activity.handleBackNavigation();

                        break;
                    default:
                        Log.w("MessageDelegate", "Callback not found: " + msg.get("callback"));
                        break;
                }
            } else {
                // A message with neither key is logged under the bridge tag and has no other
                // effect.
                Log.w(this.tag, "Got bridge message without command or callback");
            }
        } catch (JSONException e) {
            // Any missing or wrongly typed key lands here and the whole message is dropped; other
            // exception types are not caught.
            Log.e(this.tag, "Invalid JSON", e);
        }
    }

    /**
     * Switches push messages on at the server and answers with a code: 1 when sendState returns
     * exactly "success", 0 for any other reply including null, and 2 when the device is offline or
     * no token is stored. The 1 and both 2 cases also show a toast.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public int active() {
        Activity activity = this.activity;
        Resources resources = this.resources;

        if (NetworkUtils.isOnline(activity)) {
            AppdialogApplication application = (AppdialogApplication) activity.getApplication();
            String uuid = application.appConfig.uuid;
            // The push token is read from the application's pendingScript field; without it
            // nothing is sent to the server.
            String token = application.pendingScript;

            if (token != null) {
                // Activate push messages on server
                String response = FcmRegistration.sendState(true, activity, uuid, token);

                // Comparison is on the exact string "success"; a reply with other text, whitespace
                // or another casing counts as failure.
                if (response != null && response.equals("success")) {
                    Log.d(this.tag, "active response is success");
                    Toast.makeText(activity, resources.getString(StringRes.gcm_message_active), Toast.LENGTH_SHORT).show();
                    return 1;
                }

                Log.d(this.tag, "active response is not success");
                return 0;
            }

            // Online but without a token still returns 2, the same code as offline, so the page
            // can only tell the two apart by the toast text.
            Toast.makeText(activity, resources.getString(StringRes.fcm_not_available), Toast.LENGTH_SHORT).show();
            return 2;
        }

        Toast.makeText(activity, resources.getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
        return 2;
    }

    /**
     * Mirror of active with sendState(false): 1 when the server answers "success", 0 for any other
     * reply, 2 when offline or without a token.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public int deactive() {
        Activity activity = this.activity;
        Resources resources = this.resources;

        if (NetworkUtils.isOnline(activity)) {
            AppdialogApplication application = (AppdialogApplication) activity.getApplication();
            String uuid = application.appConfig.uuid;
            String token = application.pendingScript;

            if (token != null) {
                // Deactivate push messages on server
                String response = FcmRegistration.sendState(false, activity, uuid, token);

                if (response != null && response.equals("success")) {
                    Log.d(this.tag, "deactive response is success");
                    Toast.makeText(activity, resources.getString(StringRes.gcm_message_deactive), Toast.LENGTH_SHORT).show();
                    return 1;
                }

                Log.d(this.tag, "deactive response is not success");
                return 0;
            }

            Toast.makeText(activity, resources.getString(StringRes.fcm_not_available), Toast.LENGTH_SHORT).show();
            return 2;
        }

        Toast.makeText(activity, resources.getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
        return 2;
    }

    /**
     * Network check only; it says nothing about whether the sync server can be reached.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean isOnline() {
        return NetworkUtils.isOnline(this.activity);
    }

    /**
     * Always answers true, so showGcmSettings always opens with the switch turned on.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean isActiveRegID() {
        return true;
    }

    /**
     * Reads appId from the loaded app configuration; throws NullPointerException if appConfig is
     * not set.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getAppID() {
        return this.application.appConfig.appId;
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getProdID() {
        return "YOUR_SENDER_ID";
    }

    /**
     * Returns whatever nonce the application holds at the moment of the call.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getLastNonce() {
        return ((AppdialogApplication) this.activity.getApplication()).nonce;
    }

    /**
     * Reads "lastSync" from the "AppdialogApplication" preference file, the same file used for
     * permission states, scheduled notifications and the push state; null until a sync has saved
     * it.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getLastSyncDate() {
        Context application = this.activity.getApplication();
        return application.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).getString("lastSync", null);
    }

    /**
     * Returns the user stored in the app configuration.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getAppUser() {
        return ((AppdialogApplication) this.activity.getApplication()).appConfig.user;
    }

    /**
     * The UUID is also sent as the uuid parameter to the server by getPushState, requestToken and
     * connectWebSocket.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getUuid() {
        return ((AppdialogApplication) this.activity.getApplication()).appConfig.uuid;
    }

    /**
     * Always false.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean getBuildMode() {
        return false;
    }

    /**
     * Removes every key that starts with "cli_", the prefix setValue adds, and keeps all other
     * keys in the same store, such as "lang" written by setLang.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void clearAllValues() {
        SharedPreferences sharedPreferences = OsInfo.get(this.activity);
        // getAll returns a snapshot, so the loop may go on reading it while the editor collects
        // removals.
        Map<String, ?> prefs = sharedPreferences.getAll();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Remove all values stored by the client
        for (Map.Entry<String, ?> pref : prefs.entrySet()) {
            // Matching is on the stored key, so a page key "token" is stored and removed as
            // "cli_token".
            if (pref.getKey() != null && pref.getKey().startsWith("cli_")) {
                editor.remove(pref.getKey());
            }
        }

        // apply writes asynchronously, so a getValue issued right after may still see the
        // in-memory state of the editor commit rather than disk.
        editor.apply();
    }

    /**
     * Fixed version string; requestToken sends the same "9.5" as app_version, so both must change
     * together.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getContainerVersion() {
        return "9.5";
    }

    /**
     * Reads a page's text from the app directory. If page starts with the web server's base URL
     * that prefix is removed first, so base URL B plus "index.html" reads appDir/index.html. A
     * path that resolves outside the app directory, a null page or any read failure gives null.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getHTML(String page) {
        AppdialogApplication application = this.application;

        try {
            if (page.startsWith(application.webServer.baseUrl())) {
                page = page.substring(application.webServer.baseUrl().length());
            }
            // The appDir field is typed loosely and cast to File here, as in every other use in
            // this class.
            File appDirectory = (File) application.fileUtils.appDir;
            String pagePath = appDirectory.getPath() + "/" + page;
            // The check runs on the joined path, so "../x" or a symbolic link pointing out of the
            // app directory is refused before any read.
            if (!isInsideDirectory(appDirectory, new File(pagePath))) {
                Log.e(this.tag, "Could not get file " + page + ": outside of app directory");
                return null;
            }
            return FileUtils.readText(pagePath);
        } catch (Exception e) {
            Log.e(this.tag, "Could not get file " + page + ": " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * "offline" when the connection type is 0; otherwise "fresh" when no sync is running
     * (currentState 0) and "pending" while one is.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getAppState() {
        Activity activity = this.activity;
        AppdialogApplication application = (AppdialogApplication) activity.getApplication();

        return AppdialogApplication.getConnectionType(activity) == 0 ? "offline" : (application.currentState == 0 ? "fresh" : "pending");
    }

    /**
     * Size of the sync directory as computed by FileUtils.size.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public long getSyncFolderSize() {
        return FileUtils.size((File) this.application.fileUtils.syncDir);
    }

    /**
     * Only stores the path on the activity; nothing is loaded.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void setCurrentPage(String page) {
        this.activity.currentPagePath = page;
    }

    /**
     * Prefixes the key with "cli_" so page values cannot read or overwrite the app's own
     * preference keys; missing keys give "".
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getValue(String key) {
        return OsInfo.get(this.activity).getString("cli_" + key, "");
    }

    /**
     * The page writes into the "cli_" namespace of the same preference store clearAllValues
     * cleans.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void setValue(String key, String value) {
        // The literal string "null", which a JavaScript caller produces from String(null), is
        // treated as a real null.
        if (value != null && value.equals("null")) {
            value = null;
        }

        // putString with a null value removes the key, so setValue(k, null) deletes it and a later
        // getValue(k) answers "".
        SharedPreferences.Editor editor = OsInfo.get(this.activity).edit();
        editor.putString("cli_" + key, value);
        editor.apply();
    }

    /**
     * Generates a one-time password from the configured seed; null when the application, its
     * configuration or the seed is missing.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getOTP() {
        // Get application object
        AppdialogApplication application = ((AppdialogApplication) this.activity.getApplication());

        // Return generated OTP number
        if (application != null && application.appConfig != null && application.appConfig.otpSeed != null) {
            return String.valueOf(application.otpGenerator.generate(application.appConfig.otpSeed));
        } else {
            return null;
        }
    }

    /**
     * Saves the language code under "lang" in the same store as the page values, but without the
     * "cli_" prefix, so clearAllValues keeps it. LocaleHelper.apply is called only after the new
     * code has been put in the editor.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void setLang(String lang) {
        // Add new lang to preferences
        SharedPreferences.Editor editor = OsInfo.get(this.activity).edit();
        editor.putString("lang", lang);
        editor.apply();

        // Change language of app
        if (this.application != null) {
            LocaleHelper.apply(this.application);
        }
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getPhoneNo(String callback) {
        TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Asks for audio recording permission on behalf of the page. The callback name is parked on
     * the activity first, because the answer may arrive later from the dialog's listener. Nothing
     * happens while the activity is finishing.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getRecordingPermission(String callbackName) {
        // Prepare callback method
        WebViewActivity activity = this.activity;
        // Stored before any branch runs, since every branch, including the dialog, ends in code
        // that reads it from the activity.
        activity.pendingCallbackName = callbackName;

        // Get saved recording permission from preferences
        SharedPreferences appPrefs = activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        String recordingPermission = appPrefs.getString("recordingPermission", "");

        // Don't execute if activity is already finishing
        if (!activity.isFinishing()) {
            // The saved "recordingPermission" preference only matters when the permission is not
            // currently granted.
            if (!AppdialogApplication.hasPermissions(activity, AppdialogApplication.audioPermissions)) {
                // A stored "allowed" skips the rationale dialog even though the system permission
                // is missing; the posted task reports the state.
                if (recordingPermission.equals("allowed")) {
                    // Apply callback with saved permission status
                    activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 4));
                    return;
                }

                // Create dialog box
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.myAlertDialogStyle);

                // Set dialog text
                String recordingPermissionRationale = activity.getResources().getString(StringRes.recording_permission_rationale);
                // The dialog is not cancelable and has only a proceed button, so the user must
                // pass through the listener to continue.
                builder.setTitle(StringRes.title_info);
                builder.setMessage(recordingPermissionRationale);
                builder.setCancelable(false);

                // Define dialog actions
                builder.setPositiveButton(StringRes.proceed_btn, new WebViewDialogClickListener(activity, (byte) 2));

                // Create and show dialog
                AlertDialog permissionDialog = builder.create();
                // The window background is made transparent so only the dialog style's own
                // background shows.
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                permissionDialog.show();
            } else {
                // Apply success callback
                activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 5));
            }
        }
    }

    /**
     * Checks whether the device can locate and whether the app may use location. No enabled GPS or
     * network provider gives the failure task at once, even while the activity is finishing. A
     * missing permission with a stored "denied" reports directly, otherwise a rationale dialog
     * appears; granted permission posts the success task.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getIsAbleToLocate(String callbackName) {
        // Prepare callback method
        WebViewActivity activity = this.activity;
        // The callback name goes to locationRequest, a different activity field from the one the
        // recording check uses.
        activity.locationRequest = callbackName;

        // Get saved location permission from preferences
        SharedPreferences appPrefs = activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        String locationPermission = appPrefs.getString("locationPermission", "");

        // Check whether GPS or network location provider is available
        LocationManager locationManager = (LocationManager) activity.thisActivity.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        // Each provider is queried in its own try, so an exception from one provider does not hide
        // that the other is enabled.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            // Continue silently
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            // Continue silently
        }

        // Callbacks are posted with runOnUiThread because methods called from JavaScript run on a
        // WebView background thread, not the UI thread.
        if (!gpsEnabled && !networkEnabled) {
            // Apply failure callback because no location provider is available (GPS or network ones)
            activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 1));
        } else if (!activity.isFinishing()) {
            // Unlike the recording check, the stored state is tested for "denied", and only that
            // value skips the dialog.
            if (!AppdialogApplication.hasPermissions(activity, AppdialogApplication.locationPermissions)) {
                // Check whether permission is already denied
                if (locationPermission.equals("denied")) {
                    // Apply callback with new permission status
                    activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 2));
                    return;
                }

                // Create dialog box
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.myAlertDialogStyle);

                // Set dialog text
                String locationPermissionRationale = activity.getResources().getString(StringRes.location_permission_rationale);
                builder.setTitle(StringRes.title_info);
                builder.setMessage(locationPermissionRationale);
                // Not cancelable, so the proceed listener is the only way out of the dialog.
                builder.setCancelable(false);

                // Define dialog actions
                builder.setPositiveButton(StringRes.proceed_btn, new WebViewDialogClickListener(activity, (byte) 1));

                // Create and show dialog
                AlertDialog permissionDialog = builder.create();
                permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                permissionDialog.show();
            } else {
                // Apply success callback
                activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 3));
            }
        }
    }

    /**
     * Asks the fused location client for the last known location; the listener, run on the main
     * thread, receives the callback name and answers the page. Without location permission the
     * SecurityException is swallowed and the page never gets an answer.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getLocationData(String callbackName) {
        WebViewActivity activity = this.activity;

        try {
            // Request location data from Google Play services
            LocationSuccessListener listener = new LocationSuccessListener(activity, callbackName);
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        } catch (SecurityException e) {
            // Continue silently
        }
    }

    /**
     * The callback name is stored on the activity as pendingStateTag before QRActivity starts,
     * because this method returns long before a code is scanned.
     */
    public final void openQrScanner(String callbackName) {
        WebViewActivity activity = this.activity;
        activity.pendingStateTag = callbackName;

        // Open QR scanner
        activity.startActivity(new Intent(activity, QRActivity.class));
    }

    /**
     * Resolves url under the sync directory and answers true only if the result stays inside it
     * and exists; "a/b.pdf" checks syncDir/a/b.pdf, while "../x" is answered false without
     * touching the disk.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean fileExists(String url) {
        File appDirectory = (File) this.application.fileUtils.syncDir;
        String appDirectoryPath = appDirectory.getAbsolutePath();

        // new File(parent, child) treats a leading slash in url as relative, so "/a.pdf" still
        // resolves under the sync directory.
        File targetFile = new File(appDirectoryPath, url);

        // isInsideDirectory runs first, so exists is never called for a path that leaves the sync
        // directory.
        return isInsideDirectory(appDirectory, targetFile) && targetFile.exists();
    }

    /**
     * Deletes one file under the sync directory; names that resolve outside it, or files that do
     * not exist, are ignored. The result of delete is not checked, so a non-empty directory stays
     * in place without notice.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void deleteSyncFile(String filename) {
        File syncDirectory = (File) this.application.fileUtils.syncDir;
        File targetFile = new File(syncDirectory, filename);

        if (isInsideDirectory(syncDirectory, targetFile) && targetFile.exists()) {
            targetFile.delete();
        }
    }

    /**
     * Hands the sync directory itself to FileUtils.deleteRecursive, removing everything below it.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void deleteSyncFolder() {
        // Get sync folder
        File appDirectory = (File) this.application.fileUtils.syncDir;

        // Delete recursively all files and folders inside from sync folder
        FileUtils.deleteRecursive(appDirectory);
    }

    /**
     * Starts a DownloadTask for url into fileName; callbackName is passed unchanged, and dispatch
     * has already turned it into a call expression ending in "()".
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void syncFile(String url, String callbackName, String fileName) {
        // Start background process that downloads file
        new DownloadTask(this.activity, url, callbackName, fileName).execute();
    }

    /**
     * Same as syncFile, but uses the DownloadTask constructor with the extra int argument 0.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void syncFileAuth(String url, String callbackName, String fileName) {
        // Start background process that downloads file with authentication
        new DownloadTask(this.activity, url, callbackName, fileName, 0).execute();
    }

    /**
     * Shows a cancelable alert with a single OK button. A null title or the strings "null" and
     * "undefined" get the default translated title, "WARN", "ERROR" and "SUCCESS" get their
     * translated headings, and any other title is shown as given. Any exception while building or
     * showing the dialog is printed and swallowed.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void alert(String message, String title) {
        Context activity = this.activity;
        AppdialogApplication application = this.application;

        // Titles come from LocaleHelper with the application, so they follow the language saved by
        // setLang rather than the system locale.
        try {
            // Set alert title
            if (title == null || title.equals("null") || title.equals("undefined")) {
                // Default title
                title = LocaleHelper.getString(application, StringRes.js_title_message);
            } else if (title.equals("WARN")) {
                // Translated warning title
                title = LocaleHelper.getString(application, StringRes.js_title_warn);
            } else if (title.equals("ERROR")) {
                // Translated error title
                title = LocaleHelper.getString(application, StringRes.js_title_error);
            } else if (title.equals("SUCCESS")) {
                // Translated success title
                title = LocaleHelper.getString(application, StringRes.js_title_success);
            }

            // Create alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.myAlertDialogStyle);

            // setCancelable(true) lets back or an outside tap dismiss the alert without calling
            // the OK listener.
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(activity.getString(android.R.string.ok), new DialogClickListener((byte) 5));

            // Show alert dialog
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an OK/Cancel dialog on the application's current WebViewActivity, which may differ
     * from the activity this bridge was built with. The callback name is stored as pendingPageName
     * for the OK listener; a null callback means no dialog at all.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void confirm(String message, String title, String callbackName) {
        // No dialog is shown when no WebViewActivity is registered or it is finishing, and the
        // page then gets no answer.
        Activity activity = this.application.webViewActivity;

        // Display confirm dialog in front-end only if activity exists
        if (activity != null && !activity.isFinishing()) {
            WebViewActivity webViewActivity = this.application.webViewActivity;

            // Stored before the dialog is built, so the OK listener finds the name when the user
            // taps.
            if (callbackName != null) {
                webViewActivity.pendingPageName = callbackName;
            } else {
                // Invalid function name
                return;
            }

            // Create dialog box
            AlertDialog.Builder builder = new AlertDialog.Builder(webViewActivity.thisActivity, StyleRes.myAlertDialogStyle);

            // Set dialog text
            builder.setTitle(title);
            builder.setMessage(message);

            // Define dialog actions
            builder.setPositiveButton(StringRes.OK_btn, new WebViewDialogClickListener(webViewActivity, (byte) 0));
            // The cancel button uses the generic DialogClickListener and does not answer the page,
            // so only OK produces a callback.
            builder.setNegativeButton(StringRes.cancel_btn, new DialogClickListener((byte) 2));

            // Create and show dialog
            AlertDialog confirmDialog = builder.create();
            confirmDialog.show();
        }
    }

    /**
     * Opens the push settings dialog; the switch starts in the state isActiveRegID reports, and
     * GcmSwitchListener receives this bridge so a toggle can call back into it.
     */
    public final void showGcmSettings() {
        WebViewActivity activity = this.activity;
        Dialog dialog = new SettingsDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.demo_gcm_setting, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Show current push message state
        Switch gcmSwitch = view.findViewById(IdRes.gcm_msg_on);
        if (isActiveRegID()) {
            gcmSwitch.setChecked(true);
        } else {
            gcmSwitch.setChecked(false);
        }

        gcmSwitch.setOnCheckedChangeListener(new GcmSwitchListener(this));
        dialog.show();
    }

    /**
     * Opens the push settings only when online; offline shows a no-internet toast instead.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void gcmsetting() {
        Activity activity = this.activity;
        if (NetworkUtils.isOnline(activity)) {
            showGcmSettings();
        } else {
            Toast.makeText(activity, this.resources.getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the push settings without the online check that gcmsetting makes.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void setting() {
        showGcmSettings();
    }

    /**
     * Shows a settings dialog with the current app ID. The ID comes from info.xml in the app
     * directory when that file exists and parses, otherwise from the bundled app/info.xml asset.
     * Any failure leaves the field empty rather than stopping the dialog.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void config() {
        // The same app directory is passed to SaveSettingsListener, so saving writes back to the
        // place the ID was read from.
        File appdir = (File) this.application.fileUtils.appDir;
        Context context = this.activity;

        final SettingsDialog dialog = new SettingsDialog(context);
        View view = LayoutInflater.from(context).inflate(ResourceIds.demo_setting_dialog, null);
        dialog.setup(IdRes.demosaveButton, IdRes.democancelButton, IdRes.setting_title, view);
        AppConfig info = null;

        // Load app ID from info.xml
        try {
            // The local file takes precedence over the bundled asset whenever it exists.
            File infoFile = new File(appdir, "info.xml");

            // Check local app info
            if (infoFile.exists()) {
                Log.d("ServerXMLInfo", "local info.xml exist");

                // Get info.xml from app folder
                FileInputStream syncInfoStream = new FileInputStream(infoFile);
                // parseList returning null counts as an unreadable local file and triggers the
                // fallback below; an empty list instead throws IndexOutOfBoundsException at
                // get(0), which the outer catch swallows.
                List syncInfo = AppLocalesStorage.parseList(syncInfoStream, "info");
                syncInfoStream.close();

                // Local file present but unparsable: the asset is read in its place, so a broken
                // download does not leave the dialog empty.
                if (syncInfo == null) {
                    // Get app info from assets instead
                    InputStream appInfoStream = context.getAssets().open("app/info.xml", AssetManager.ACCESS_STREAMING);
                    syncInfo = AppLocalesStorage.parseList(appInfoStream, "info");
                    appInfoStream.close();
                    info = (AppConfig) syncInfo.get(0);

                    Log.d("ServerXMLInfo", "local assert infor: " + syncInfo.toString());
                } else {
                    info = (AppConfig) syncInfo.get(0);
                }

                Log.d("ServerXMLInfo", "local infor: " + syncInfo.toString());
            } else {
                // Get info.xml from assets
                InputStream appInfoStream = context.getAssets().open("app/info.xml");
                List appInfo = AppLocalesStorage.parseList(appInfoStream, "info");
                appInfoStream.close();
                // The first parsed entry is taken as the app's configuration.
                info = (AppConfig) appInfo.get(0);

                Log.d("ServerXMLInfo", "local assert infor: " + appInfo.toString());
            }
        } catch (Exception e) {
            // Continue silently
            e.printStackTrace();
        }

        // info is null whenever every load path failed, and the field then starts empty.
        final EditText appid = view.findViewById(IdRes.demo_setting_appid);
        appid.setText(info == null ? "" : info.appId);

        dialog.setCanceledOnTouchOutside(false);

        // Cancel only closes the dialog; nothing is saved.
        dialog.negativeButton.setOnClickListener(new CloseClickListener(dialog, (byte) 6));

        // Save hands the edited field, the app directory and the dialog to SaveSettingsListener.
        dialog.positiveButton.setOnClickListener(new SaveSettingsListener(this, appid, appdir, dialog));

        dialog.show();
    }

    /**
     * Starts IaBActivity with method "launchPurchase" and the sku as extras; any exception while
     * starting it is printed and swallowed.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void launchPurchase(String sku) {
        Context context = this.activity;

        try {
            Intent dispatcher = new Intent(context, IaBActivity.class);
            dispatcher.putExtra("method", "launchPurchase");
            dispatcher.putExtra("sku", sku);
            context.startActivity(dispatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void launchBrowser(String destination) {
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void launchBrowser(String destination, String mode) {
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void launchBrowser(String destination, String mode, String user) {
    }

    /**
     * Creates the chat socket once and reuses it. The block is synchronized on the application so
     * two calls racing from the page cannot create two sockets. On later calls only a disconnected
     * socket is told to connect again, and the domain argument is ignored, since the query was
     * fixed when the socket was built.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void connectWebSocket(String domain) {
        AppdialogApplication application = this.application;

        synchronized (application) {
            if (application.chatSocket == null) {
                try {
                    SocketOptions options = new SocketOptions();
                    // forceNew gives this socket its own connection instead of sharing a cached
                    // manager.
                    options.forceNew = true;
                    // Only the WebSocket transport is allowed, so no HTTP long-polling fallback is
                    // attempted.
                    options.transports = new String[]{"websocket"};
                    options.reconnection = true;
                    // The socket.io path is appended to the configured chat path: "/c" gives
                    // "/c/socket.io", and a missing or empty chatPath gives "/chat/socket.io".
                    options.path = (application.appConfig != null && application.appConfig.chatPath != null && !application.appConfig.chatPath.isEmpty() ? application.appConfig.chatPath : "/chat") + "/socket.io";
                    // The query carries domain and uuid, with an empty uuid when no configuration
                    // is loaded.
                    options.query = "domain=" + domain + "&uuid=" + ((application.appConfig != null) ? application.appConfig.uuid : "");

                    // Reconnection is retried without a practical limit; waits start at 1000 ms
                    // and grow up to 5000 ms, each varied by up to 50 percent.
                    options.reconnectionAttempts = Integer.MAX_VALUE;
                    options.reconnectionDelay = 1000;
                    options.reconnectionDelayMax = 5000;
                    options.randomizationFactor = 0.5;

                    // The configured serverUrl is used when present and non-empty, otherwise a
                    // built-in default host; a malformed URL throws URISyntaxException, and
                    // chatSocket then stays null so the next call tries again.
                    application.chatSocket = IO.socket((application.appConfig != null && application.appConfig.serverUrl != null && !application.appConfig.serverUrl.isEmpty() ? application.appConfig.serverUrl : "https://chat.example"), options);

                    // connect runs on the library's event thread, the thread the socket library
                    // expects for its own operations.
                    EventThread.exec(new ConnectTask(application.chatSocket, (byte) 0));

                    // The message listener is attached once, at creation; reconnecting reuses the
                    // same socket object and keeps it.
                    application.chatSocket.on("message", new MessageListener(application, (byte) 0));
                } catch (URISyntaxException e) {
                    Log.w(application.TAG, "Socket URL error");
                }
            } else {
                // Reconnect
                if (!application.chatSocket.connected()) {
                    // Reconnecting through the existing socket keeps its listeners and options.
                    EventThread.exec(new ConnectTask(application.chatSocket, (byte) 0));
                }
            }
        }
    }

    /**
     * Forwards a server call to the application when online; offline calls are dropped without any
     * callback. A callback name given as the string "null" becomes a real null, so no JavaScript
     * named "null" is ever called.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void callServer(String params, String callbackName, String errorCallback, boolean silent) {
        if (callbackName != null && callbackName.equals("null")) {
            callbackName = null;
        }

        if (errorCallback != null && errorCallback.equals("null")) {
            errorCallback = null;
        }

        if (NetworkUtils.isOnline(this.activity)) {
            this.application.callServer(params, callbackName, errorCallback, silent);
        }
    }

    /**
     * Starts a server call on a new thread through the application's callServerTask slot. Unlike
     * callServerExternal and callServerMultipart it does not check whether a task is already
     * stored, and replaces any reference already held there. Nothing happens offline or without a
     * registered WebViewActivity.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void callServerQueued(String params, String callbackName, String errorCallback, boolean silent) {
        if (callbackName != null && callbackName.equals("null")) {
            callbackName = null;
        }

        if (errorCallback != null && errorCallback.equals("null")) {
            errorCallback = null;
        }

        if (NetworkUtils.isOnline(this.activity)) {
            AppdialogApplication application = this.application;

            // The task needs a live WebViewActivity, presumably to show results; without one the
            // call is dropped.
            if (application.webViewActivity != null) {
                MessageTarget handler = new MessageTarget(application, (byte) 2);
                application.callServerTask = new ServerCallTask();

                application.callServerTask.app = application;
                application.callServerTask.handler = handler;
                application.callServerTask.params = params;
                application.callServerTask.callbackName = callbackName;
                application.callServerTask.errorCallback = errorCallback;
                application.callServerTask.silent = silent;
                // Each task gets a new AppSettings bound to the application as its output.
                application.callServerTask.output = new AppSettings(application);

                new Thread(application.callServerTask).start();
            }
        }
    }

    /**
     * Sends params to an explicit server URL on a new thread. A new request starts only while
     * callServerTask is null; otherwise a toast asks the user to wait and the page gets no
     * callback. Offline, or without a registered WebViewActivity, nothing happens.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void callServerExternal(String serverUrl, String params, String callbackName, String errorCallback, boolean silent) {
        if (callbackName != null && callbackName.equals("null")) {
            callbackName = null;
        }

        if (errorCallback != null && errorCallback.equals("null")) {
            errorCallback = null;
        }

        if (NetworkUtils.isOnline(this.activity)) {
            AppdialogApplication application = this.application;

            if (application.webViewActivity != null) {
                // callServerTask works as a one-request guard, so a second external or multipart
                // call started before the first ends is refused.
                if (application.callServerTask != null) {
                    application.webViewActivity.showToast(Toast.LENGTH_SHORT, "Another request is still pending. Please wait until finished.");
                    return;
                }

                MessageTarget handler = new MessageTarget(application, (byte) 2);
                application.callServerTask = new ServerCallTask();

                application.callServerTask.app = application;
                application.callServerTask.handler = handler;
                // A null serverUrl from a message without "url" is passed on as is.
                application.callServerTask.externalServerUrl = serverUrl;
                application.callServerTask.params = params;
                application.callServerTask.callbackName = callbackName;
                application.callServerTask.errorCallback = errorCallback;
                application.callServerTask.silent = silent;
                application.callServerTask.output = new AppSettings(application);

                new Thread(application.callServerTask).start();
            }
        }
    }

    /**
     * Uploads files with params on a new thread, under the same one-request guard as
     * callServerExternal. Each entry of files is read with optString, so numbers become their text
     * and JSON null becomes an empty string.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void callServerMultipart(String params, final JSONArray files, String callbackName, String errorCallback, boolean silent) {
        if (callbackName != null && callbackName.equals("null")) {
            callbackName = null;
        }

        if (errorCallback != null && errorCallback.equals("null")) {
            errorCallback = null;
        }

        if (NetworkUtils.isOnline(this.activity)) {
            // The array is copied into a String[] before the guard; a refused request still pays
            // for the copy.
            String[] fileList = new String[files.length()];

            for (int i = 0; i < fileList.length; i++) {
                fileList[i] = files.optString(i);
            }

            AppdialogApplication application = this.application;

            if (application.webViewActivity != null) {
                if (application.callServerTask != null) {
                    application.webViewActivity.showToast(Toast.LENGTH_SHORT, "Another request is still pending. Please wait until finished.");
                    return;
                }

                MessageTarget handler = new MessageTarget(application, (byte) 2);
                application.callServerTask = new ServerCallTask();

                application.callServerTask.app = application;
                application.callServerTask.handler = handler;
                application.callServerTask.params = params;
                // filePaths is set only for multipart requests; the other callServer variants
                // leave it unset.
                application.callServerTask.filePaths = fileList;
                application.callServerTask.callbackName = callbackName;
                application.callServerTask.errorCallback = errorCallback;
                application.callServerTask.silent = silent;
                application.callServerTask.output = new AppSettings(application);

                new Thread(application.callServerTask).start();
            }
        }
    }

    /**
     * Delegates to the application's showError, so the page's text is shown the same way as native
     * errors.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showToast(String text) {
        // Display notification/warning/error text
        this.application.showError(text);
    }

    /**
     * Shows the localized no-internet message as a short toast.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showNoInternetText() {
        Toast.makeText(this.activity, StringRes.no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the user to confirm a reset; only the yes button does anything, through
     * ResetClickListener, which gets this bridge.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void reset() {
        // Create dialog box
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, StyleRes.myAlertDialogStyle);

        // Set dialog text
        builder.setTitle(StringRes.reset_menuitem);
        builder.setMessage(StringRes.reset);

        // Define dialog actions
        builder.setPositiveButton(StringRes.yes_btn, new ResetClickListener(this, (byte) 2));
        builder.setNegativeButton(StringRes.later_btn, new DialogClickListener((byte) 4));

        // Display dialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Manual update request with the default, non-silent type; syncTrigger is reset to 0 here and
     * again in update(String, String).
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void update() {
        this.application.syncTrigger = 0;
        this.update(null, false);
    }

    /**
     * Same as update() with a landing page to open after the update.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void update(String landingPage) {
        this.application.syncTrigger = 0;
        this.update(landingPage, false);
    }

    /**
     * Maps the flag to a type: true runs the silent background update, false the ordinary dialog
     * path.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void update(String landingPage, boolean silent) {
        if (silent) {
            update(landingPage, "silent");
        } else {
            update(landingPage, "");
        }
    }

    /**
     * Decides between a background update and an update confirmed by dialog. "silent" sets
     * syncTrigger to 1 and "background" to 4; both skip the dialog, start syncing at once when
     * idle, and otherwise only mark a later resync. "apply" sets 1 and anything else, null
     * included, sets 0, and those go through the dialog when online and idle.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void update(String landingPage, String type) {
        // Prepare sync parameter
        AppdialogApplication application = this.application;

        // A null type is treated like an unknown type: trigger 0 and the dialog path.
        if (type != null) {
            if (type.equals("silent") || type.equals("background")) {
                // The background type is told apart from silent only by its trigger value; both
                // take the same no-dialog path below.
                if (type.equals("background")) {
                    application.syncTrigger = 4;
                } else {
                    application.syncTrigger = 1;
                }

                // currentState non-zero means a sync is already running, so the request is only
                // remembered through syncRequested.
                if (application.currentState != 0) {
                    // Postpone resync (a sync is already running)
                    application.syncRequested = true;
                    Log.i(this.tag, "Cannot check for update because other process is running - will try later...");
                    return;
                } else {
                    // Keep current page/state - only update in background
                    if (landingPage != null && !landingPage.equals("null")) {
                        // The landing page is stored only when it is a real value; the string
                        // "null" from JavaScript is ignored.
                        application.pendingUrl = landingPage;
                    }

                    // Starting the sync from here skips both the online check and the dialog of
                    // the normal path.
                    application.startSyncState(null);
                    return;
                }
            } else if (type.equals("apply")) {
                // "apply" keeps trigger 1 like silent, but still asks the user through the dialog.
                application.syncTrigger = 1;
            } else {
                application.syncTrigger = 0;
            }
        } else {
            application.syncTrigger = 0;
        }

        Context activity = this.activity;

        // Ask for sync if online
        if (NetworkUtils.isOnline(activity)) {
            // The same running-sync test as above, but here the user sees a toast instead of a
            // silently remembered request.
            if (application.currentState != 0) {
                // Another sync is already running
                Toast.makeText(activity, this.resources.getString(StringRes.sync_in_progress), Toast.LENGTH_SHORT).show();
            } else {
                // Create dialog box
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.myAlertDialogStyle);

                // Set dialog text
                builder.setTitle(StringRes.versioncheck_dialog_title);
                builder.setMessage(StringRes.versioncheck_dialog_info);

                // The dialog embeds a progress view, so the same dialog can show progress once the
                // user agrees.
                View dialogView = LayoutInflater.from(activity).inflate(ResourceIds.softupdate_progress, null);

                // Display progress bar
                builder.setView(dialogView);

                // Define actions
                builder.setPositiveButton(StringRes.yes_btn, new UpdateClickListener(this, landingPage));
                builder.setNegativeButton(StringRes.later_btn, new DialogClickListener((byte) 3));
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            Toast.makeText(activity, this.resources.getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes every activity of the app through the application.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void close() {
        // Close app completely
        this.application.closeActivities();
    }

    /**
     * Moves rootDir/origin/fileName either to appDir/to/newFileName or, when to is exactly "sync",
     * to syncDir/newFileName, in which case the sub path in to is not used. Source and target are
     * checked against their own base directories, and a refused move is only logged. Example:
     * origin "tmp", fileName "a.jpg", to "sync", newFileName "b.jpg" moves rootDir/tmp/a.jpg to
     * syncDir/b.jpg.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void moveFile(String origin, String fileName, String to, String newFileName) {
        AppdialogApplication application = this.application;

        // The source may lie anywhere under the root directory, which is wider than the app and
        // sync directories used as targets.
        File rootDirectory = (File) application.fileUtils.rootDir;
        // The check runs before the target branch, so a bad source is refused whichever target is
        // named.
        if (!isInsideDirectory(rootDirectory, new File(rootDirectory.getPath() + "/" + origin, fileName))) {
            Log.w(this.tag, "Could not move file " + fileName + ": source outside of root directory");
            return;
        }

        // Any value other than "sync", including null, selects the app directory as target.
        if (to == null || !to.equals("sync")) {
            File appDirectory = (File) application.fileUtils.appDir;
            // Target checking uses the same joined path later handed to FileUtils.move.
            if (!isInsideDirectory(appDirectory, new File(appDirectory.getPath() + "/" + to, newFileName))) {
                Log.w(this.tag, "Could not move file " + fileName + ": target outside of app directory");
                return;
            }
            FileUtils.move(((File) application.fileUtils.rootDir).getPath() + "/" + origin, fileName, ((File) application.fileUtils.appDir).getPath() + "/" + to, newFileName);
        } else {
            // For the sync target only newFileName is checked, since to is not part of the path.
            if (!isInsideDirectory((File) application.fileUtils.syncDir, new File((File) application.fileUtils.syncDir, newFileName))) {
                Log.w(this.tag, "Could not move file " + fileName + ": target outside of sync directory");
                return;
            }
            FileUtils.move(((File) application.fileUtils.rootDir).getPath() + "/" + origin, fileName, ((File) application.fileUtils.syncDir).toString(), newFileName);
        }
    }

    /**
     * Opens a file from the app directory, or from the sync directory when the url starts with
     * "sync/", in an external viewer. The url is split at its last slash: "sync/docs/a.pdf"
     * becomes base syncDir, sub path "docs" and name "a.pdf". Files outside the base or missing
     * get a not-found toast, and any failure while building or starting the intent gets an
     * open-error toast.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void delegateFile(String url, String mode) {
        // Prepare file targets
        AppdialogApplication application = this.application;
        // rootDirectory always equals baseDirectory; it is the boundary used for the containment
        // check below.
        String baseDirectory = ((File) application.fileUtils.appDir).getAbsolutePath();
        String rootDirectory = baseDirectory;

        if (url.startsWith("sync/")) {
            baseDirectory = ((File) application.fileUtils.syncDir).getAbsolutePath();
            rootDirectory = baseDirectory;
            // substring(5) removes exactly the five characters of "sync/".
            url = url.substring(5);
        }

        // Get file name
        String fileName = url;
        // With no slash the whole url is the file name and the sub path stays empty, giving base +
        // "/" + "" + name.
        if (url.lastIndexOf("/") >= 0) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }

        // Get directory
        String subPath = "";
        if (url.lastIndexOf("/") >= 0) {
            subPath = url.substring(0, url.lastIndexOf("/"));
        }

        // Construct path
        File mFile = new File(baseDirectory + "/" + subPath, fileName);

        // Check that the target file to delegate exists
        if (!isInsideDirectory(new File(rootDirectory), mFile) || !mFile.exists()) {
            // The file is refused when it resolves outside the chosen base, for example through
            // "..", as well as when it does not exist.
            Toast.makeText(this.activity, StringRes.file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        // Find the mime type
        if (mode == null || mode.equals("undefined")) {
            // Types are guessed with contains, checked in this order, so the first match wins:
            // "a.pdf.png" is treated as PDF and "x.docx" as a Word file. Names matching none of
            // these leave mode null.
            if (fileName.contains(".pdf")) {
                mode = "application/pdf";
            } else if (fileName.contains(".doc")) {
                mode = "application/msword";
            } else if (fileName.contains(".xls")) {
                mode = "application/vnd.ms-excel";
            } else if (fileName.contains(".ppt")) {
                mode = "application/vnd.ms-powerpoint";
            } else if (fileName.contains(".mp3")) {
                mode = "audio/mpeg";
            } else if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                mode = "image/jpeg";
            } else if (fileName.contains(".png")) {
                mode = "image/png";
            } else if (fileName.contains(".bmp")) {
                mode = "image/bmp";
            } else if (fileName.contains(".gif")) {
                mode = "image/gif";
            }
        }

        try {
            // Launch intent to resolve file
            Context activity = this.activity;

            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException when no such provider is declared or its paths do not cover
            // the file, which ends in the open-error toast.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mFile);
            Intent newIntent = new Intent(Intent.ACTION_VIEW);

            // A null mode sets no MIME type, leaving resolution to the data URI alone.
            newIntent.setDataAndType(uri, mode);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the viewer start in its own task.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Run if there is an app that can open the file
            if (newIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(newIntent);
            } else {
                // No app installed where the file can be opened
                Toast.makeText(activity, StringRes.no_app_for_file, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // An error happened
            Toast.makeText(this.activity, StringRes.file_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens CameraActivity with an optional target width. The callback name is stored as
     * pendingLandingTag before the camera starts, because the picture arrives long after this
     * method returns. A non-numeric resizeTo throws NumberFormatException before anything is
     * stored.
     */
    public final void openCamera(String callbackTag, String resizeTo) {
        // Init resize target value
        Integer targetWidth = resizeTo == null ? null : Integer.parseInt(resizeTo);
        WebViewActivity activity = this.activity;

        // Define JavaScript function name to call on camera return
        activity.pendingLandingTag = callbackTag;

        // Open camera activity to take snapshot
        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        cameraIntent.putExtra("resizeTo", targetWidth);

        activity.startActivity(cameraIntent);
    }

    /**
     * Shows an image in ImageViewActivity. A file under the app directory is shown directly;
     * otherwise, when online, the image is requested from the sync server by id with the user's
     * uuid and a fresh OTP; offline, an error text is shown. Nothing happens without a registered
     * WebViewActivity.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showImage(String imagePath) {
        AppdialogApplication application = this.application;

        // Both branches start the viewer from the application's WebViewActivity, not from the
        // bridge's own activity.
        if (application.webViewActivity != null) {
            // Check if image is stored inside local directory
            File imageFile = new File((File) application.fileUtils.appDir, imagePath);

            // A path that leaves the app directory is not opened locally; it falls through and is
            // treated as a server id.
            if (isInsideDirectory((File) application.fileUtils.appDir, imageFile) && imageFile.exists()) {
                Intent targetIntent = new Intent(application.webViewActivity, ImageViewActivity.class);
                targetIntent.putExtra("file", imageFile.getAbsolutePath());
                // onTopActive is set before the viewer starts, so the flag is already true while
                // the image is on top.
                application.onTopActive = true;

                application.webViewActivity.startActivity(targetIntent);
            } else if (NetworkUtils.isOnline(application.webViewActivity)) {
                // Image is located on server
                Intent targetIntent = new Intent(application.webViewActivity, ImageViewActivity.class);
                String otp = "";
                String user = "";

                // Without a seed or generator the OTP stays an empty string and is still sent.
                if (application.appConfig != null && application.appConfig.otpSeed != null && application.otpGenerator != null) {
                    otp = String.valueOf(application.otpGenerator.generate(application.appConfig.otpSeed));
                }

                if (application.appConfig != null) {
                    user = application.appConfig.uuid;
                }

                // The image id is URL-encoded with the one-argument URLEncoder.encode, which uses
                // the platform default charset, UTF-8 on Android; "a b.jpg" becomes "a+b.jpg".
                String fileUrl = application.getSyncUrl() + "?action=file&app=employee&uuid=" + user + "&otp=" + otp + "&id=" + URLEncoder.encode(imagePath);
                targetIntent.putExtra("url", fileUrl);
                application.onTopActive = true;

                application.webViewActivity.startActivity(targetIntent);
            } else {
                // Shown through showError like other user-facing errors.
                application.showError("Aktion nur online m\u00f6glich");
            }
        }
    }

    /**
     * Registers the page hook and turns on NFC reader mode for types A, B, F and V, skipping the
     * NDEF check. The hook is stored before reader mode starts, so a tag read right away already
     * finds it. Devices without NFC only store the hook.
     */
    public final void startNfcReader(String callbackTag) {
        // Register callback to call when reading nfc tag
        WebViewActivity activity = this.activity;
        activity.nfcCallbackName = callbackTag;

        // Enable NFC Reader for activity
        if (activity.nfcAdapter != null) {
            // The activity is passed both as the foreground activity and as the reader callback,
            // so WebViewActivity must implement NfcAdapter.ReaderCallback.
            activity.nfcAdapter.enableReaderMode(activity, activity, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        }
    }

    /**
     * Turns off reader mode when the device has NFC, then clears the hook in either case.
     */
    public final void stopNfcReader() {
        // Disable NFC Reader for activity
        WebViewActivity activity = this.activity;
        if (activity.nfcAdapter != null) {
            activity.nfcAdapter.disableReaderMode(activity);
        }

        // Unregister callback from reading nfc tag
        activity.nfcCallbackName = null;
    }

    /**
     * Lists the top-level entries of the app directory whose names start with "file_" as a JSON
     * array string, for example ["file_a.pdf","file_b.png"]. Sub folders are not searched. When
     * listing fails, for example because listFiles returns null, the answer is "{}", an object
     * string rather than an array.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getFilesList() {
        try {
            JSONArray array = new JSONArray();

            for (File file : ((File) this.application.fileUtils.appDir).listFiles()) {
                if (file.getName() != null && file.getName().startsWith("file_")) {
                    array.put(file.getName());
                }
            }

            return array.toString();
        } catch (Exception e) {
            Log.w(this.tag, "Could not create filesList " + e.getLocalizedMessage());
            return "{}";
        }
    }

    /**
     * Sends an SMS and answers "Y" or "N". Without SMS permission it fails at once with a toast;
     * otherwise the text is split into parts and each part gets its own sent and delivered
     * PendingIntent. Any exception from the SMS manager also answers "N" with a toast.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String sendSMS(String phoneNumber, String message) {
        // Get log tag
        WebViewActivity activity = this.activity;
        String logTag = activity.logTag;

        // Check permissions
        if (!AppdialogApplication.hasPermissions(activity, AppdialogApplication.smsPermissions)) {
            // Display error
            activity.showToast(Toast.LENGTH_SHORT, String.format(activity.getResources().getString(StringRes.sms_failure), phoneNumber));

            Log.i(logTag, "SMS failed: " + phoneNumber + " due to missing permission");
            return "N";
        }

        // Send SMS
        try {
            // SmsManager.getDefault uses the default subscription, so on dual-SIM devices the
            // message leaves through that SIM.
            final SmsManager smsManager = SmsManager.getDefault();

            // divideMessage splits by the carrier's length limits; even a short message yields a
            // list with one part.
            ArrayList<String> parts = smsManager.divideMessage(message);
            int count = parts.size();

            ArrayList<PendingIntent> sentPI = new ArrayList<>(count);
            ArrayList<PendingIntent> deliveredPI = new ArrayList<>(count);
            PendingIntent sentPendingIntent, deliveredPendingIntent;

            // Each part uses its index as request code, so a message split into 2 parts gets codes
            // 0 and 1; sent and delivered intents share a code but differ by action, so they stay
            // separate. FLAG_ONE_SHOT lets each fire once, and FLAG_IMMUTABLE is required for
            // broadcasts from API 31 on.
            for (int i = 0; i < count; i++) {
                // For when the SMS has been sent
                sentPendingIntent = PendingIntent.getBroadcast(activity, i, new Intent("SMS_SENT").putExtra("msg_part", i), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                sentPI.add(sentPendingIntent);
                // For when the SMS has been delivered
                deliveredPendingIntent = PendingIntent.getBroadcast(activity, i, new Intent("SMS_DELIVERED").putExtra("msg_part", i), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                deliveredPI.add(deliveredPendingIntent);
            }

            // Send the SMS.
            smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentPI, deliveredPI);

            // Display tooltip
            activity.showToast(Toast.LENGTH_SHORT, String.format(activity.getResources().getString(StringRes.sms_success), phoneNumber));

            Log.i(logTag, "SMS sent: " + phoneNumber);
            return "Y";
        } catch (Exception e) {
            // Display error
            activity.showToast(Toast.LENGTH_SHORT, String.format(activity.getResources().getString(StringRes.sms_failure), phoneNumber));

            Log.i(logTag, "SMS failed: " + phoneNumber + " - " + e.getLocalizedMessage());
            return "N";
        }
    }

    /**
     * Answers whether a package is installed and enabled: an installed but disabled app gives
     * false, as does a package the system hides from this app under package visibility rules on
     * Android 11 and later.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = this.application.getPackageManager();

        try {
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a video meeting through a deep link built from the arguments. For server "host", room
     * "a b", user "Ann", audio-only true and no token the link ends in
     * "://host/a+b#userInfo.displayName=%22Ann%22&config.startAudioOnly=true". Any failure,
     * including no app able to open the link, is logged and dropped. Nothing happens without a
     * registered WebViewActivity.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void launchVideoMeet(String serverURL, String room, String userName, boolean startAudioOnly, String token) {
        AppdialogApplication application = this.application;

        if (application.webViewActivity != null) {
            try {
                // Build URL
                String url = "meetconnect://" + serverURL + "/" + URLEncoder.encode(room, "utf-8");

                // The token becomes a query parameter named jwt, placed before any fragment.
                if (token != null) {
                    url += "?jwt=" + URLEncoder.encode(token, "utf-8");
                }

                // The display name goes into the fragment wrapped in %22, the encoded double
                // quote, so it reaches the meeting app as a quoted string.
                if (userName != null) {
                    url += "#userInfo.displayName=%22" + URLEncoder.encode(userName, "utf-8") + "%22";
                }

                // The audio-only setting is joined with "&" when a fragment already exists and
                // starts the fragment with "#" otherwise.
                if (startAudioOnly) {
                    if (userName != null) {
                        url += "&";
                    } else {
                        url += "#";
                    }

                    url += "config.startAudioOnly=true";
                }

                // Launch URL
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Started from the application's WebViewActivity, so no NEW_TASK flag is needed.
                application.webViewActivity.startActivity(intent);
            } catch (Exception e) {
                Log.w(application.TAG, "Could not create video meet url");
                return;
            }
        }
    }

    /**
     * Answers whether POST_NOTIFICATIONS is held, as judged by
     * AppdialogApplication.hasPermissions.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public boolean checkNotificationPermission() {
        // Check notification permission
        String[] notificationPermissions = new String[]{"android.permission.POST_NOTIFICATIONS"};

        return AppdialogApplication.hasPermissions(this.activity, notificationPermissions);
    }

    /**
     * Parks the callback name as pendingMediaRequest and asks for the notification permissions
     * with request code 32; the result reaches the page from the permission result handling, not
     * from here.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void requestNotificationPermission(String callbackName) {
        // Prepare callback method
        WebViewActivity activity = this.activity;
        activity.pendingMediaRequest = callbackName;

        // Request notification permission
        PermissionRequester.requestPermissions(activity, AppdialogApplication.notificationPermissions, 32);
    }

    /**
     * Reports whether push messages are on. Offline it answers from the local "fcmState"
     * preference, which defaults to "Y". Online with a token it posts to the sync server and waits
     * for the answer, saves the state it gets, and returns the server's status. Without a token it
     * shows a toast and returns null.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String getPushState() {
        WebViewActivity activity = this.activity;
        AppdialogApplication application = ((AppdialogApplication) activity.getApplication());
        String uuid = application.appConfig.uuid;
        String regid = application.pendingScript;

        // Connection type 0 is the offline case, the same test getAppState uses.
        if (AppdialogApplication.getConnectionType(activity) == 0) {
            // No internet connection found - read local state
            return activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).getString("fcmState", "Y").equals("Y") ? "Y" : "N";
        }

        // The token is read from the application's pendingScript field, as in active and deactive.
        if (regid != null) {
            ProcessingHelper processingHelper = new ProcessingHelper((byte) 0);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", regid);
            params.put("app", "employee");
            params.put("uuid", uuid);

            // Build server URL from the app configuration
            AppConfig config = AppConfig.load(activity, (File) new FileUtils(activity).appDir);
            String serverResponse = "";
            String server_url;

            // The server URL is the concatenation syncBase + syncHost + syncPath + syncEndpoint,
            // and only when all four are non-empty; one empty part switches to the built-in
            // default URL.
            if (config != null && config.syncBase != null && !config.syncBase.equals("")
                    && config.syncHost != null && !config.syncHost.equals("")
                    && config.syncPath != null && !config.syncPath.equals("")
                    && config.syncEndpoint != null && !config.syncEndpoint.equals("")) {
                server_url = config.syncBase + config.syncHost + config.syncPath + config.syncEndpoint;
            } else {
                server_url = "https://sync.example/app/app.php";
            }

            // Example: a URL U becomes U + "?action=fcm&method=check".
            String requestUrl = server_url.concat("?action=fcm").concat("&method=check");

            try {
                // A failed request leaves serverResponse as "", which is then parsed like any
                // other reply.
                serverResponse = processingHelper.sendHttpRequest(requestUrl, "POST", params);
            } catch (Exception e) {
                Log.w("FcmRegisterManager", "The JSON call to get reg state failed");
                e.printStackTrace();
            }

            Log.d("FcmRegisterManager", "active register id and response from server: ".concat(serverResponse));
            // status may be null when the reply carries none, for example after a failed request.
            String state = OsInfo.parseResponse(serverResponse).status;

            // Only an explicit "N" stores the disabled state; "Y", any other value and null all
            // store enabled.
            if (state != null && state.equals("N")) {
                // Disable notifications
                FcmRegistration.saveState(activity, false);
            } else {
                // Enable notifications
                FcmRegistration.saveState(activity, true);
            }

            // The stored state may say enabled while the returned value is null, so the page may
            // see JSON null here.
            return state;
        }

        // Only reached when online without a token.
        Toast.makeText(activity, this.resources.getString(StringRes.fcm_not_available), Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Sends the push token to the sync server with app version, OS version and language on a new
     * thread, so the page is not blocked. The server URL is built from the same four configuration
     * parts as in getPushState, falling back to the built-in URL when one is empty. Without a
     * token nothing is sent.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void requestToken() {
        AppdialogApplication application = this.application;

        if (application.pendingScript != null) {
            ProcessingHelper processingHelper = new ProcessingHelper((byte) 0);

            HashMap<String, String> params = new HashMap<>();
            params.put("token", application.pendingScript);
            params.put("app", "employee");

            // Default URL, replaced below only when all four configuration parts are present.
            String server_url = "https://sync.example/app/app.php";

            if (application.appConfig != null && application.appConfig.syncBase != null && !application.appConfig.syncBase.isEmpty()
                    && application.appConfig.syncHost != null && !application.appConfig.syncHost.isEmpty()
                    && application.appConfig.syncPath != null && !application.appConfig.syncPath.equals("")
                    && application.appConfig.syncEndpoint != null && !application.appConfig.syncEndpoint.isEmpty()) {
                server_url = application.appConfig.syncBase + application.appConfig.syncHost + application.appConfig.syncPath + application.appConfig.syncEndpoint;
            }

            // The language is the two-letter code of the default locale, for example "de" or "en",
            // which may differ from the code saved by setLang.
            String serverUrl = server_url + "?action=fcm&method=share&app_version=9.5&os_version=" + OsInfo.osVersion + "&os_lang=" + Locale.getDefault().getLanguage();

            // Load UUID
            if (application.appConfig != null && application.appConfig.uuid != null) {
                // uuid is added only when configured, so the request still goes out without it.
                params.put("uuid", application.appConfig.uuid);
            }

            // Send pending registration
            try {
                // BackgroundTask gets the helper, URL and parameters and runs the request away
                // from the calling thread.
                new Thread(new BackgroundTask(application, processingHelper, serverUrl, params)).start();
            } catch (Exception e) {
                Log.w(application.TAG, "The JSON call to store reg id failed");
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the optional target width and opens the activity's file chooser with the callback,
     * mode and file limit; a non-numeric resize throws NumberFormatException before the chooser
     * opens.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showFileChooser(String callbackName, String mode, String resize, Integer maxFiles) {
        Integer resizeTo = resize == null ? null : Integer.parseInt(resize);
        this.activity.openFileChooser(callbackName, mode, resizeTo, maxFiles);
    }

    /**
     * Five-argument form for JavaScript callers; schedules a one-time notification by passing
     * frequency "none".
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void scheduleNotification(String id, String title, String text, String landingPage, String datetime) {
        this.scheduleNotification(id, title, text, landingPage, datetime, "none");
    }

    /**
     * Schedules a one-time notification at a local time given as yyyyMMddHHmmss, with a "T"
     * allowed between date and time and seconds optional. When exact alarms are not allowed (API
     * 31+) it queues delayed work tagged with id. Otherwise it keeps all pending notifications as
     * a JSON list in preferences and sets one exact alarm for the earliest of them. Frequencies
     * other than "none" schedule nothing.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void scheduleNotification(String id, String title, String text, String landingPage, String datetime, String frequency) {
        WebViewActivity activity = this.activity;

        if (activity != null) {
            if (datetime == null) {
                Log.w(activity.logTag, "Cannot schedule notification without datetime");
                return;
            }

            // Removing "T" and padding turns "yyyyMMddTHHmm" (13 characters) into "yyyyMMddHHmm"
            // (12) and then into the 14-character form that the parse and string comparisons below
            // expect.
            datetime = datetime.replace("T", "");
            if (datetime.length() == 12) {
                datetime = datetime + "00";
            }

            // Only one-time notifications are scheduled
            if (frequency != null && frequency.equals("none")) {
                // A null frequency falls outside this test as well, so nothing is scheduled for
                // it.
                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

                // The work queue path does not touch the stored JSON list, which is why
                // deleteNotification cancels by tag as well as editing the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    // No exact alarms allowed - use the work scheduler instead
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                    Date timestamp;
                    try {
                        // Parsed in the device's default time zone; text that does not fit the
                        // pattern is logged and ends the call without scheduling.
                        timestamp = dateFormat.parse(datetime);
                    } catch (ParseException e) {
                        Log.v("Exception", e.getLocalizedMessage());
                        return;
                    }

                    Date currentTime = Calendar.getInstance().getTime();
                    // The delay is the target time minus now in milliseconds; a time two hours
                    // ahead gives 7,200,000.
                    long delay = timestamp.getTime() - currentTime.getTime();

                    LinkedHashMap<String, Object> values = new LinkedHashMap<>();
                    values.put("title", title);
                    values.put("text", text);
                    values.put("landingpage", landingPage);
                    // The notification id is random: Math.random() * 50 + 1 lies in [1, 51), so
                    // the cast gives 1 to 50, and two queued notifications may share an id.
                    values.put("id", (int) (Math.random() * 50.0 + 1.0));
                    Data inputData = new Data.Builder().putAll(values).build();
                    // The work is tagged with the page's id so deleteNotification can cancel it
                    // with cancelAllWorkByTag.
                    OneTimeWorkRequest wr = new OneTimeWorkRequest.Builder(NotificationHandler.class)
                            .setInitialDelay(delay, TimeUnit.MILLISECONDS).addTag(id).setInputData(inputData).build();
                    WorkManager.getInstance(activity).enqueue(wr);
                    return;
                }

                // Check if notification object already exists
                SharedPreferences appPrefs = activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
                // The list lives under "scheduledNotifications" in the "AppdialogApplication"
                // preference file and starts as "[]".
                String scheduledNotifications = appPrefs.getString("scheduledNotifications", "[]");

                String earliest = null;

                // Add/update notification object
                try {
                    // A stored value that is not a JSON array throws JSONException, which is
                    // passed to ImplementationSwitch.throwUnchecked below.
                    JSONArray messages = new JSONArray(scheduledNotifications);

                    // Get current timestamp
                    SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    // Now is formatted in the same 14-digit form, so string comparison orders
                    // times correctly: "20000101090000" sorts before "20000101100000".
                    String timestamp = timestampFormat.format(Calendar.getInstance().getTime());

                    boolean found = false;

                    // The loop runs backward so remove(i) only shifts entries that were already
                    // visited.
                    for (int i = messages.length() - 1; i >= 0; i--) {
                        JSONObject message = messages.getJSONObject(i);

                        // An entry with a matching id is updated in place and kept even if its old
                        // time has passed; the past-time cleanup applies only to other entries.
                        if (message.getString("id").equals(id)) {
                            // Replace existing message
                            message.put("id", id);
                            message.put("title", title);
                            message.put("text", text);
                            message.put("landingPage", landingPage);
                            message.put("datetime", datetime);
                            found = true;
                        } else if (message.getString("datetime").compareTo(timestamp) < 0) {
                            // Clean up old unused entry with past timestamp
                            messages.remove(i);
                            continue;
                        }

                        // earliest is tracked only over kept entries, so removed past entries
                        // never decide the alarm time.
                        if (earliest == null || message.getString("datetime").compareTo(earliest) < 0) {
                            earliest = message.getString("datetime");
                        }
                    }

                    // New ids are appended, and their time is compared with the earliest kept
                    // entry.
                    if (!found) {
                        // Add as new message!
                        JSONObject message = new JSONObject();
                        message.put("id", id);
                        message.put("title", title);
                        message.put("text", text);
                        message.put("landingPage", landingPage);
                        message.put("datetime", datetime);

                        messages.put(message);

                        // Check timestamp
                        if (earliest == null || datetime.compareTo(earliest) < 0) {
                            earliest = datetime;
                        }
                    }

                    // Update messages in preferences
                    SharedPreferences.Editor editor = appPrefs.edit();
                    // The whole list is written back, including removals made while scanning.
                    editor.putString("scheduledNotifications", messages.toString());
                    editor.apply();

                    // Check if alarm update is required
                    if (earliest == null) {
                        return;
                    }
                } catch (JSONException e) {
                    // JSON errors go to ImplementationSwitch.throwUnchecked, and the return after
                    // it ends the call without setting an alarm.
                    ImplementationSwitch.throwUnchecked(e);
                    return;
                }

                // Set the alarm for the earliest notification
                PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, 0, new Intent(activity, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A single broadcast PendingIntent with request code 0 and FLAG_UPDATE_CURRENT is
                // used, so each call replaces the one alarm instead of adding another;
                // AlarmReceiver then has to serve every stored entry.
                AlarmManager exactAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                Date alarmTime;
                try {
                    alarmTime = dateFormat.parse(earliest);
                } catch (ParseException e) {
                    Log.v("Exception", e.getLocalizedMessage());
                    return;
                }

                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at wall-clock time even in Doze,
                // which is why this path is taken only when exact alarms are allowed.
                exactAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), alarmIntent);
            }
        }
    }

    /**
     * Removes every stored entry with the given id, reschedules the alarm through
     * AssetMediaFactory when exact alarms are allowed, and cancels any queued work tagged with id.
     * Both cleanups run because scheduleNotification may have used either path for this id.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void deleteNotification(String id) {
        Context context = this.activity;
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            AssetMediaFactory alarmScheduler = new AssetMediaFactory(context, (byte) 1);

            // Load scheduled notifications
            SharedPreferences appPrefs = context.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
            String scheduledNotifications = appPrefs.getString("scheduledNotifications", "[]");

            // Remove notification object
            try {
                // The list is read from the same preference key scheduleNotification writes; an
                // invalid value goes to ImplementationSwitch.throwUnchecked and ends the call.
                JSONArray messages = new JSONArray(scheduledNotifications);

                // Iterating backward keeps indexes valid while duplicate ids are removed.
                for (int i = messages.length() - 1; i >= 0; i--) {
                    if (messages.getJSONObject(i).getString("id").equals(id)) {
                        // Clean up message from local collection
                        messages.remove(i);
                    }
                }

                // Update messages in preferences
                SharedPreferences.Editor editor = appPrefs.edit();
                editor.putString("scheduledNotifications", messages.toString());
                editor.apply();
            } catch (JSONException e) {
                ImplementationSwitch.throwUnchecked(e);
                return;
            }

            // scheduleNextAlarm works from the list just saved; without exact alarm permission it
            // is skipped, and cancelling work by tag then handles notifications queued through
            // WorkManager.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmScheduler.scheduleNextAlarm();
            }

            // Clear all workers by given tag
            WorkManager.getInstance(context).cancelAllWorkByTag(id);
        }
    }

    /**
     * Opens the system page where the user can allow exact alarms; this method itself answers
     * nothing to the page.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void requestExactAlarmPermission(String callbackName) {
        // Open exact alarm setting page
        Context context = this.activity;
        // ACTION_REQUEST_SCHEDULE_EXACT_ALARM exists from API 31 on.
        context.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
    }

    /**
     * Parks the callback as pendingNotificationRequest, then either requests SMS permissions with
     * request code 2 or, when they are held, posts the granted answer to the UI thread at once.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void isSMSAllowed(String callbackName) {
        // Prepare callback method
        WebViewActivity activity = this.activity;
        activity.pendingNotificationRequest = callbackName;

        String[] smsPermissions = AppdialogApplication.smsPermissions;
        if (!AppdialogApplication.hasPermissions(activity, smsPermissions)) {
            // Apply permission request
            PermissionRequester.requestPermissions(activity, smsPermissions, 2);
        } else {
            // Permission already granted
            activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 6));
        }
    }

    /**
     * Shares plain text through the system chooser titled with the localized share prompt;
     * FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own recents entry.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void shareText(String text, String subject) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent shareIntent = Intent.createChooser(sendIntent, resources.getString(StringRes.share_using));

        this.activity.startActivity(shareIntent);
    }

    /**
     * Writes content as UTF-8 to a file named name in the cache directory and shares it through a
     * FileProvider URI under the chooser title prompt. A name that resolves outside the cache
     * directory is refused before anything is written. A null content leaves an empty file, and
     * any failure is logged only.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void shareFile(String name, String content, String type, String prompt) {
        Activity activity = this.activity;

        try {
            // Create file
            File mFile = new File(activity.getCacheDir(), name);
            // Checked before the FileOutputStream opens, so a name such as "../x" never creates or
            // overwrites a file elsewhere.
            if (!isInsideDirectory(activity.getCacheDir(), mFile)) {
                Log.w(this.tag, "Could not share file: invalid file name " + name);
                return;
            }
            // An existing file with the same name is overwritten, so repeated shares of one name
            // reuse one cache file.
            FileOutputStream out = new FileOutputStream(mFile);

            if (content != null) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }

            // Close stream
            out.close();

            // The same ".fileprovider" authority as delegateFile; the cache directory must be
            // among the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", mFile);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType(type);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant travels with the chosen target, which can then open the cache file
            // through the URI.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Start share intent (with forced chooser)
            Intent shareIntent = Intent.createChooser(sendIntent, prompt);
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            Log.w(this.tag, "Could not share file: " + e.getLocalizedMessage());
        }
    }

    /**
     * Finishes only the hosting activity, unlike close, which closes all activities.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void closeWindow() {
        this.activity.finish();
    }

    /**
     * Starts the app details screen from the application context; FLAG_ACTIVITY_NEW_TASK is
     * required when starting an activity from a non-activity context.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showAppSettings() {
        AppdialogApplication context = this.application;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A "package:" URI naming this app makes the settings screen open for this app rather than
        // a list.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Posts or updates a low-priority, silent status notification with the given id. Tapping it
     * restarts SplashScreenActivity in a cleared task and passes landingPage. sticky marks it as
     * ongoing, and timeout removes it after that many milliseconds. A SecurityException, for
     * example without notification permission, is swallowed, so the page gets no sign of failure.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void showNotification(int id, boolean sticky, String title, String text, String landingPage, int timeout, String channelId, String channelName, String channelDescription) {
        Context context = this.application;

        if (context != null) {
            NotificationChannel notificationChannel;

            // Silent channel for the notification
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            // The channel is created on every call; creating one with an existing id updates its
            // name and description, but its low importance and silent sound stay as first created.
            notificationChannel.setDescription(channelDescription);
            // Sound is switched off on the channel as well as on the builder, because from API 26
            // the channel's settings decide sound.
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            // Load the notification icon to display
            int img = context.getResources().getIdentifier("noti_icon", "mipmap", context.getPackageName());

            // getIdentifier returns 0 when the app has no "noti_icon" mipmap, and the app icon is
            // used instead.
            if (img <= 0) {
                // Use the default app icon instead
                img = IconRes.icon;
            }

            // Load activity to call after clicking on notification
            Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
            // NEW_TASK with CLEAR_TASK means a tap discards the app's current activities and
            // starts over from the splash screen.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.putExtra("landingPage", landingPage);

            // Create PendingIntent that is required for notification tap
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffffL), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Create notification object
            NotificationBuilder mBuilder = new NotificationBuilder(context, channelId);

            // Apply notification parameters
            mBuilder.notification.icon = img;
            // Title and text are cut to the builder's length limit before display.
            mBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
            mBuilder.contentText = NotificationBuilder.limitCharSequenceLength(text);
            mBuilder.setSound(null);
            // FLAG_ONGOING_EVENT keeps a sticky notification from being swiped away.
            mBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, sticky);

            // Low priority
            mBuilder.priority = Notification.PRIORITY_LOW;

            // Format style
            mBuilder.category = Notification.CATEGORY_STATUS;
            mBuilder.visibility = Notification.VISIBILITY_PUBLIC;
            // timeoutAfter is in milliseconds; the notification disappears by itself after that
            // time.
            mBuilder.timeoutAfter = timeout;

            // Add notification method call
            mBuilder.contentIntent = notificationPendingIntent;

            // Display notification
            NotificationHelper notificationHelper = new NotificationHelper(context);

            // Send or update existing notification
            try {
                // notify with an id already shown replaces that notification instead of adding
                // another.
                notificationHelper.notify(id, mBuilder.build());
            } catch (SecurityException e) {
                // Continue silently
            }
        }
    }

    /**
     * Cancels by id with a null tag, which matches notifications posted by showNotification
     * through notify(id, ...).
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void removeNotification(int id) {
        NotificationHelper notificationHelper = new NotificationHelper(this.application);
        notificationHelper.manager.cancel(null, id);
    }

    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void cancelLazyLoad() {
        // Hides the page's lazy-load notice if the page defines hideLazyLoadNotification, and sets
        // requestTime to now plus 24 * 60 * 60 * 1000 = 86,400,000 ms. The script guards with
        // window.hideLazyLoadNotification so a page without the function does not raise an error.
        AppdialogApplication application = this.application;

        if (application.webViewActivity != null) {
            // Execute function on window
            application.evaluateScript("if (window.hideLazyLoadNotification) {hideLazyLoadNotification();}");
        }

        // Cancel loading for 24 hours
        application.requestTime = new Date().getTime() + (24 * 60 * 60 * 1000);
    }

    /**
     * Clears requestTime, then refreshes the storage state before rebuilding the sync list, so the
     * list is built from the refreshed state.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void resumeLazyLoad() {
        AppdialogApplication application = this.application;
        application.requestTime = null;
        application.storage.refreshAfterCheck();
        application.updateSyncList();
    }

    /**
     * Requests the in-app review flow only while a WebViewActivity is registered. The application
     * context is used when available, falling back to the application itself, and
     * DispatchingCallback gets the review manager to continue once the request completes.
     */
    @SuppressWarnings("unused")
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void requestReview() {
        AppdialogApplication application = this.application;

        if (application.webViewActivity != null) {
            Context applicationContext = application.getApplicationContext();
            Context context = applicationContext == null ? application : applicationContext;

            // Create review request
            ReviewManager reviewManager = ReviewManagerFactory.create(context);

            // Continue the app flow once the review request has finished
            reviewManager.requestReviewFlow().addOnCompleteListener(new DispatchingCallback(application, reviewManager, (byte) 0));
        }
    }
}
