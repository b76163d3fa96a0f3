/*
 * Connects page script running in WebViewActivity's WebView to native features: server calls,
 * sync-folder files, key/value storage, notifications, permissions, sharing and dialogs. Script
 * can call every @JavascriptInterface method directly. dispatch() offers the same features through
 * one JSON message that names a command, a params object and a callback function, and results go
 * back through sendCallback as a script call evaluated on webViewActivity. Shared state lives in
 * the AppdialogApplication instance, such as the request slot app.s, the value app.u read by
 * update and getAppState, the socket app.E and the lazy-load deadline app.L. More state lives in
 * shared preferences, such as the "cli_" values and the scheduledNotifications list. Methods here
 * that build a file path from a script-supplied name check it with isWithin against its base
 * directory before touching the file.
 */
package com.synoza.util;

import android.Manifest;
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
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

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import c7.v0_2;

import com.synoza.appdialog.AlarmReceiver;
import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.CameraActivity;
import com.synoza.appdialog.ImageViewActivity;
import com.synoza.appdialog.R;
import com.synoza.appdialog.SplashScreenActivity;
import com.synoza.appdialog.WebViewActivity;
import com.synoza.appdialog.f0_2;
import com.synoza.appdialog.iab.IaBActivity;
import com.synoza.appdialog.j0_2;
import com.synoza.appdialog.k0_2;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it subclasses Activity, it is created with new and never started, and every
 * Context-dependent call in this class goes through webViewActivity, app or resources, never
 * through this instance. One instance serves all bridge calls, so its own state is only the four
 * final fields set in the constructor; everything mutable lives in app, webViewActivity or shared
 * preferences.
 */
public class WebViewJavaScriptInterface extends Activity {

    /**
     * Runtime class name, used as the tag for most warnings and errors logged here, so a subclass
     * would log under its own name.
     */
    public final String logTag = this.getClass().getName();
    /**
     * The activity hosting the WebView; it is the Context for toasts, dialogs, preferences and
     * intents, and sendCallback evaluates script on it through t().
     */
    public final WebViewActivity webViewActivity;
    /**
     * Cast once in the constructor; the cast throws ClassCastException when the application object
     * is not an AppdialogApplication, so a wrong setup fails at construction rather than at the
     * first bridge call.
     */
    public final AppdialogApplication app;
    /**
     * Used to look up localized message strings for toasts and dialogs; a few methods instead pass
     * a resource id straight to Toast.makeText or read webViewActivity's own resources.
     */
    public final Resources resources;

    /**
     * webViewActivity must be assigned before app, because app is read from webViewActivity's
     * application.
     */
    public WebViewJavaScriptInterface(WebViewActivity webViewActivity, Resources resources) {
        this.webViewActivity = webViewActivity;
        this.resources = resources;
        this.app = (AppdialogApplication) this.webViewActivity.getApplication();
    }

    // web methods
    @JavascriptInterface
    public void showToast(String text) {
        // Delegates to app.B, the same call showImage uses for its offline message, so how the
        // text is shown is decided in the application class.
        this.app.B(text);
    }

    /**
     * Asks the server through b0.e.a with true to switch push messages on for app.l.b and the
     * token in app.J. A missing token and a failed x2.b_2.n check both return 2, so script can
     * only tell them apart by the toast the user sees; deactive mirrors this flow with false.
     */
    @JavascriptInterface
    // 0 = non active.
    // 1 = active
    // 2 = Cannot active due to app disconnected from server or connection error
    public int active() {
        int server_status;

        // When x2.b_2.n returns false, no server call is attempted and only the no_internet toast
        // is shown.
        if (x2.b_2.n(webViewActivity)) {
            AppdialogApplication app = (AppdialogApplication) webViewActivity.getApplication();
            String uuid = app.l.b;
            String fcmId = app.J;
            if (fcmId != null) {
                String response = b0.e.a(true, webViewActivity, uuid, fcmId);
                // The null check comes first, so a null response and any text other than the exact
                // "success" both end in status 0 with only a debug log and no toast.
                if (response != null && response.equals("success")) {
                    Log.d(logTag, "active response is success");
                    Toast.makeText(webViewActivity, resources.getString(R.string.gcm_message_active), Toast.LENGTH_SHORT).show();
                    server_status = 1;
                } else {
                    Log.d(logTag, "active response is not success");
                    server_status = 0;
                }
            } else {
                // A null app.J is reported before any server call, with fcm_not_available and code
                // 2.
                Toast.makeText(webViewActivity, resources.getString(R.string.fcm_not_available), Toast.LENGTH_SHORT).show();
                server_status = 2;
            }
        } else {
            Toast.makeText(webViewActivity, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            server_status = 2;
        }
        return server_status;
    }

    // 0 = non deactive.
    // 1 = deactive
    // 2 = Cannot deactive due to connection error
    @JavascriptInterface
    public int deactive() {
        // Same flow as active, but passes false to b0.e.a and shows gcm_message_deactive on
        // success; the return codes follow the comments above.
        int server_status;

        if (x2.b_2.n(webViewActivity)) {
            AppdialogApplication app = (AppdialogApplication) webViewActivity.getApplication();
            String uuid = app.l.b;
            String fcmId = app.J;
            if (fcmId != null) {
                String response = b0.e.a(false, webViewActivity, uuid, fcmId);
                if (response != null && response.equals("success")) {
                    Log.d(logTag, "deactive response is success");
                    Toast.makeText(webViewActivity, resources.getString(R.string.gcm_message_deactive), Toast.LENGTH_SHORT).show();
                    server_status = 1;
                } else {
                    Log.d(logTag, "deactive response is not success");
                    server_status = 0;
                }
            } else {
                Toast.makeText(webViewActivity, resources.getString(R.string.fcm_not_available), Toast.LENGTH_SHORT).show();
                server_status = 2;
            }
        } else {
            Toast.makeText(webViewActivity, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            server_status = 2;
        }
        return server_status;
    }

    /**
     * Returns app.l.e unchanged; app.l must already be set when script calls this.
     */
    @JavascriptInterface
    public String getAppID() {
        return this.app.l.e;
    }

    /**
     * Always returns true, so showGcmSettings always opens with its switch checked.
     */
    @JavascriptInterface
    public boolean isActiveRegID() {
        return true;
    }

    /**
     * The dialog opens only when x2.b_2.n succeeds; otherwise the no_internet toast appears
     * instead.
     */
    @JavascriptInterface
    public void gcmsetting() {
        if (x2.b_2.n(webViewActivity)) {
            this.showGcmSettings();
        } else {
            Toast.makeText(webViewActivity, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the same dialog as gcmsetting but without the x2.b_2.n check.
     */
    @JavascriptInterface
    public void setting() {
        this.showGcmSettings();
    }

    @JavascriptInterface
    public void showNoInternetText() {
        // Passes the resource id directly, so the text comes from webViewActivity's resources
        // rather than the resources field.
        Toast.makeText(this.webViewActivity, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a fixed string; requestToken sends the same value as app_version, so both must
     * change together.
     */
    @JavascriptInterface
    public String getContainerVersion() {
        return "8.8";
    }

    /**
     * Order of tests matters: AppdialogApplication.j returning 0 gives "offline" even while app.u
     * is non-zero. Otherwise app.u of 0 gives "fresh" and any other value "pending"; update uses
     * the same app.u test to refuse starting a second sync.
     */
    @JavascriptInterface
    public String getAppState() {
        String appState;
        AppdialogApplication app = (AppdialogApplication) this.webViewActivity.getApplication();
        if (AppdialogApplication.j(this.webViewActivity) == 0) {
            appState = "offline";
        } else if (app.u == 0) {
            appState = "fresh";
        } else {
            appState = "pending";
        }
        return appState;
    }

    /**
     * Stores the type string on webViewActivity.r as given; dispatch calls this for
     * setCurrentPage, while the gotCurrentPageType reply goes to webViewActivity.A instead.
     */
    @JavascriptInterface
    public void setCurrentPage(String type) {
        this.webViewActivity.r = type;
    }

    /**
     * Builds the push settings dialog from layout demo_gcm_setting inside a q_2 dialog that closes
     * on an outside tap; toggling the switch is handled by a0_2, which receives this bridge.
     */
    public final void showGcmSettings() {
        Dialog dialog = new q_2(webViewActivity);
        LayoutInflater factory = LayoutInflater.from(webViewActivity);
        View view = factory.inflate(R.layout.demo_gcm_setting, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        //GCM on or off setting
        Switch gcmMessageOn = (Switch) view.findViewById(R.id.gcm_msg_on);
        if (this.isActiveRegID()) {
            gcmMessageOn.setChecked(true);
        } else {
            gcmMessageOn.setChecked(false);
        }
        // The listener is attached after setChecked, so the initial state set above does not
        // trigger it.
        gcmMessageOn.setOnCheckedChangeListener(new a0_2(this));
        dialog.show();
    }

    /**
     * Interactive update without a landing page: app.x becomes 0 here, and the call continues
     * through update(null, false) and update(null, ""), which sets 0 again on the interactive
     * path.
     */
    @JavascriptInterface
    public void update() {
        this.app.x = 0; // interactive
        this.update(null, false);
    }

    @JavascriptInterface
    public void update(String landingPage) {
        this.app.x = 0; // interactive
        this.update(landingPage, false);
    }

    /**
     * Maps the boolean to the type string of update(String, String): true becomes "silent", false
     * becomes "", which that method treats as interactive.
     */
    @JavascriptInterface
    public void update(String landingPage, boolean background) {
        if (background) {
            this.update(landingPage, "silent");
        } else {
            this.update(landingPage, "");
        }
    }

    /**
     * The type picks one of two paths. "silent" and "background" call app.r(null) directly without
     * a dialog, while every other value, including null and "apply", goes through the online check
     * and a confirmation dialog. app.x records the mode: 4 for "background", 1 for "silent" or
     * "apply", 0 otherwise. Example: update("home", "background") with app.u at 0 sets app.x to 4,
     * stores "home" in app.w and calls app.r(null).
     */
    @JavascriptInterface
    public void update(String landingPage, String type) {
        AppdialogApplication app = (AppdialogApplication) this.webViewActivity.getApplication();

        if (type != null && (type.equals("silent") || type.equals("background"))) {
            // silent or background mode
            if (type.equals("background")) {
                app.x = 4; // background
            } else {
                app.x = 1; // silent
            }

            // do nothing if sync is already in progress
            if (app.u != 0) {
                // app.x has already been changed before this return, so a refused request still
                // leaves its mode in app.x next to app.z = true.
                app.z = true;    // mark sync to be executed later
                Log.i(this.logTag, "Cannot check for update because other process is running - will try later...");
                return;
            }

            // Script may pass the string "null" for a missing page; both it and a real null leave
            // any earlier app.w untouched.
            if (landingPage != null && !landingPage.equals("null")) {
                app.w = landingPage;
            }
            app.r(null);
            return;
        }

        // "apply" still needs the online check and the user's confirmation below; it differs from
        // an interactive call only by setting app.x to 1.
        if (type != null && type.equals("apply")) {
            app.x = 1; // silent
        } else {
            app.x = 0; // interactive
        }

        // Unlike the silent path, the interactive path requires x2.b_2.n to succeed; otherwise
        // only the no_internet toast appears and nothing starts.
        if (x2.b_2.n(this.webViewActivity)) {
            // With app.u non-zero, the same state getAppState reports as "pending", the user gets
            // the sync_in_progress toast and no dialog.
            if (app.u != 0) {
                Toast.makeText(this.webViewActivity, this.resources.getString(R.string.sync_in_progress), Toast.LENGTH_SHORT).show();
            } else {
                WebViewActivity activity = this.webViewActivity;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.myAlertDialogStyle);
                alertDialogBuilder.setTitle(R.string.versioncheck_dialog_title);
                alertDialogBuilder.setMessage(R.string.versioncheck_dialog_info);
                //set progress bar
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.softupdate_progress, null);
                alertDialogBuilder.setView(view);

                // On this path the landing page is handed only to z_2; unlike the silent path,
                // app.w is not set before the user confirms.
                alertDialogBuilder.setPositiveButton(R.string.yes_btn, new z_2(this, landingPage));

                alertDialogBuilder.setNegativeButton(R.string.later_btn,
                        new com.synoza.appdialog.d(3));

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        } else {
            Toast.makeText(this.webViewActivity, this.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a stored file in another app through a FileProvider content URI. A uri starting with
     * "sync/" is resolved against app.k.d_2 with those five characters removed, and any other uri
     * against app.k.b. Example: "sync/docs/a.pdf" gives source app.k.d_2, path "docs" and fileName
     * "a.pdf", and with type null or "undefined" the MIME type becomes application/pdf.
     */
    @JavascriptInterface
    public void delegateFile(String uri, String type) {
        AppdialogApplication app = this.app;
        String source = app.k.b.getAbsolutePath();
        WebViewActivity activity = this.webViewActivity;
        if (uri.startsWith("sync/")) {
            source = app.k.d_2.getAbsolutePath();
            uri = uri.substring(5);
        }
        String fileName;
        // Splitting happens at the last slash; "a.pdf" has none, so fileName is the whole uri,
        // path is "" and the parent becomes source + "/".
        if (uri.lastIndexOf("/") >= 0) {
            fileName = uri.substring(uri.lastIndexOf("/") + 1);
        } else {
            fileName = uri;
        }
        String path;
        if ((uri.lastIndexOf("/") >= 0)) {
            path = uri.substring(0, uri.lastIndexOf("/"));
        } else {
            path = "";
        }

        File file;
        // isWithin compares canonical paths, so a uri such as "../x" that leaves the source
        // directory gets the same file_not_found toast as a missing file.
        file = new File(source + "/" + path, fileName);
        // check if file exists
        if (!isWithin(new File(source), file) || !file.exists()) {
            Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        // try to find type of file
        if ((type == null || type.equals("undefined"))) {
            // Matching uses contains, not the suffix, and the first match wins: "report.docx" gets
            // application/msword and "a.pdf.png" gets application/pdf. A name matching none of
            // these leaves type as it came in, null or "undefined", and that value is passed to
            // setDataAndType.
            if (fileName.contains(".pdf")) {
                type = "application/pdf";
            } else if (fileName.contains(".doc")) {
                type = "application/msword";
            } else if (fileName.contains(".xls")) {
                type = "application/vnd.ms-excel";
            } else if (fileName.contains(".ppt")) {
                type = "application/vnd.ms-powerpoint";
            } else if (fileName.contains(".mp3")) {
                type = "audio/mpeg";
            } else if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                type = "image/jpeg";
            } else if (fileName.contains(".png")) {
                type = "image/png";
            } else if (fileName.contains(".bmp")) {
                type = "image/bmp";
            } else if (fileName.contains(".gif")) {
                type = "image/gif";
            }
        }

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for the authority packageName + ".fileprovider"; the catch below turns that
        // into the file_open_error toast.
        try {
            // create file uri
            Uri pathUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            // launch intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(pathUri, type);
            // The read grant is what lets the receiving app open the content URI; without it the
            // viewer could not read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity is checked first, so a device without a matching viewer gets the
            // no_app_for_file toast instead of an ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.no_app_for_file, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity, R.string.file_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * filter carries the resize target as a decimal string; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException before webViewActivity.C runs, while null is
     * passed on as null.
     */
    @JavascriptInterface
    public void showFileChooser(String callback, String mode, String filter, Integer maxFiles) {
        Integer resizeTo = filter == null ? null : Integer.parseInt(filter);
        this.webViewActivity.C(callback, mode, resizeTo, maxFiles);
    }

    /**
     * Not a bridge method itself; dispatch calls it for openCamera. The callback name is stored on
     * webViewActivity.x before CameraActivity starts, so a later openCamera call replaces the
     * callback of an earlier one.
     */
    public final void openCamera(String callback, String filter) {
        Integer resizeTo = filter == null ? null : Integer.parseInt(filter);
        this.webViewActivity.x = callback;
        Intent intent = new Intent(this.webViewActivity, CameraActivity.class);
        intent.putExtra("resizeTo", resizeTo);
        this.webViewActivity.startActivity(intent);
    }

    /**
     * Writes content as UTF-8 into fileName in the cache directory and offers that file through a
     * share chooser with the given MIME type and title. A null content produces an empty file, and
     * an existing file of the same name is overwritten because FileOutputStream truncates it. Any
     * failure along the way is only logged.
     */
    @JavascriptInterface
    public void shareFile(String fileName, String content, String type, String title) {
        Context context = this.webViewActivity;
        try {
            File outputFile = new File(context.getCacheDir(), fileName);
            // The name is resolved under getCacheDir, so a name such as "../shared_prefs/x.xml"
            // fails the isWithin check and nothing is written.
            if (!isWithin(context.getCacheDir(), outputFile)) {
                Log.w(this.logTag, "Could not share file: invalid file name");
                return;
            }
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            if (content != null) {
                outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            }
            outputStream.close();
            Uri pathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", outputFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, pathUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, title));
        } catch (Exception ex) {
            Log.w(this.logTag, "Could not share file: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Unlike shareFile, nothing is written to disk; subject and text travel only as EXTRA_SUBJECT
     * and EXTRA_TEXT of the plain-text intent.
     */
    @JavascriptInterface
    public void shareText(String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent i = Intent.createChooser(intent, resources.getString(R.string.share_using));
        this.webViewActivity.startActivity(i);
    }

    /**
     * Starts one upload request on a new thread through app.s, carrying params and the file names
     * taken from the JSON array. Callback names equal to the string "null" become real nulls
     * first. When x2.b_2.n fails or app.n is null nothing is started and neither callback is ever
     * invoked.
     */
    @JavascriptInterface
    public void callServerMultipart(String params, JSONArray files, String callback, String callbackerror, boolean silent) {
        if (callback != null && callback.equals("null")) {
            callback = null;
        }
        if (callbackerror != null && callbackerror.equals("null")) {
            callbackerror = null;
        }
        // open network connection
        if (x2.b_2.n(this.webViewActivity)) {
            // decode file array
            String[] filesToParse = new String[files.length()];
            // optString converts each element to text, so non-string entries are kept in their
            // text form instead of throwing.
            for (int i = 0; i < filesToParse.length; i++) {
                filesToParse[i] = files.optString(i);
            }
            // add parameters
            AppdialogApplication app = this.app;
            // only queue call server if webview active
            WebViewActivity activity = app.n;
            // app.n is read from the application, not from this.webViewActivity, so the request is
            // only started while app.n is non-null.
            if (activity != null) {
                // FIXME: this is not supposed to happen, but the framework does provide a second
                // thread with a server call in some situation - we should find that case and then
                // remove the following line
                if (app.s != null) {
                    // app.s serves as a single in-flight slot: while it is non-null the new
                    // request is rejected through activity.F(0, ...) and its callbacks are never
                    // called.
                    activity.F(0, "Another request is still pending. Please wait until finished.");
                    return;
                }
                // Every field of the new request is set before Thread.start, and Thread.start
                // guarantees the worker sees those writes; y_2 and the f callback both receive
                // app.
                app.s = new com.synoza.appdialog.i_2();
                com.synoza.appdialog.f cb = new com.synoza.appdialog.f(app);
                app.s.h = app;
                app.s.i = cb;
                app.s.e = params;
                app.s.o = filesToParse;
                app.s.f = callback;
                app.s.g = callbackerror;
                app.s.q = silent;
                app.s.j = new y_2(app);
                new Thread(app.s).start();
            }
        }
    }

    /**
     * Checks a path relative to the sync directory app.k.d_2, not app.k.b, which getHTML and
     * showImage use. A path outside the directory returns false just like a missing one, and an
     * existing directory also counts. Example: fileExists("docs/a.pdf") tests
     * app.k.d_2/docs/a.pdf.
     */
    @JavascriptInterface
    public boolean fileExists(String url) {
        AppdialogApplication app = this.app;
        // check if file exists in the sync directory
        File file = null;
        String base = "";
        base = app.k.d_2.getAbsolutePath();
        file = new File(base, url);
        if (isWithin(new File(base), file) && file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves fromPath/fromName out of app.k.a, either into the sync directory app.k.d_2 when toPath
     * is exactly "sync", or into app.k.b/toPath, naming the result toName. Rejected paths are only
     * logged, and dispatch sends its callback afterwards regardless of the outcome.
     */
    @JavascriptInterface
    public void moveFile(String fromPath, String fromName, String toPath, String toName) {
        AppdialogApplication app = this.app;
        // fromPath and fromName are joined into one path, so isWithin judges their combined
        // effect; fromPath "a" with fromName "../../x" ends above app.k.a and is rejected.
        File fromFile = new File(app.k.a + "/" + fromPath, fromName);
        if (!isWithin(new File(String.valueOf(app.k.a)), fromFile)) {
            Log.w(this.logTag, "Could not move file: invalid source path");
            return;
        }
        if (toPath != null && toPath.equals("sync")) {
            // For the sync target only toName is checked, because toPath is the fixed marker
            // "sync" and never becomes part of the destination path.
            if (!isWithin(app.k.d_2, new File(app.k.d_2, toName))) {
                Log.w(this.logTag, "Could not move file: invalid target path");
                return;
            }
            // move to sync directory
            w_2.s(app.k.a + "/" + fromPath, fromName, app.k.d_2.toString(), toName);
        } else {
            // move to new location
            if (!isWithin(app.k.b, new File(app.k.b + "/" + toPath, toName))) {
                Log.w(this.logTag, "Could not move file: invalid target path");
                return;
            }
            // w_2.s receives directory and file name separately, the same split used for the
            // isWithin checks above.
            w_2.s(app.k.a + "/" + fromPath, fromName,
                    app.k.b + "/" + toPath, toName);
        }
    }

    /**
     * When app.n is set, the page's lazy-load notification is hidden through a script call; then
     * app.L becomes the current epoch time plus 86,400,000 ms (24 × 60 × 60 × 1000). The deadline
     * is set even without app.n, and resumeLazyLoad clears it.
     */
    @JavascriptInterface
    public void cancelLazyLoad() {
        // get app
        AppdialogApplication app = this.app;
        // check if webview active
        if (app.n != null) {
            // hide lazy load notification and loading bar
            app.d("if (window.hideLazyLoadNotification) {hideLazyLoadNotification();}");
        }

        // set lazy load prohibit to prevent load in next 24h
        app.L = System.currentTimeMillis() + 86400000L;
    }

    /**
     * Clears the deadline set by cancelLazyLoad before calling app.n(), so app.n() runs with app.L
     * already null.
     */
    @JavascriptInterface
    public void resumeLazyLoad() {
        // get app
        AppdialogApplication app = this.app;

        // reset lazy load prohibit mode
        app.L = null;

        // resum common callserver or lazy load calls
        app.n();
    }

    /**
     * Hands the request to app.b; unlike callServerMultipart and callServerExternal, this method
     * itself checks neither app.n nor app.s. When x2.b_2.n fails nothing happens and no callback
     * runs.
     */
    @JavascriptInterface
    public void callServer(String params, String callback, String callbackerror, boolean silent) {
        // Script may pass the string "null" for an absent callback; it becomes a real null so
        // later code sees no function name.
        if (callback != null && callback.equals("null")) {
            callback = null;
        }
        if (callbackerror != null && callbackerror.equals("null")) {
            callbackerror = null;
        }
        // open network connection
        if (x2.b_2.n(this.webViewActivity)) {
            // add parameters
            this.app.b(params, callback, callbackerror, silent);
        }
    }

    /**
     * Same single-slot flow as callServerMultipart, but sets app.s.p to url instead of attaching
     * files.
     */
    @JavascriptInterface
    public void callServerExternal(String url, String params, String callback, String callbackerror, boolean silent) {
        if (callback != null && callback.equals("null")) {
            callback = null;
        }
        if (callbackerror != null && callbackerror.equals("null")) {
            callbackerror = null;
        }
        // open network connection
        if (x2.b_2.n(this.webViewActivity)) {
            // add parameters
            AppdialogApplication app = this.app;
            // only queue call server if webview active
            WebViewActivity activity = app.n;
            if (activity != null) {
                // FIXME: this is not supposed to happen, but the framework does provide a second
                // thread with a server call in some situation - we should find that case and then
                // remove the following line
                if (app.s != null) {
                    activity.F(0, "Another request is still pending. Please wait until finished.");
                    return;
                }
                app.s = new com.synoza.appdialog.i_2();
                com.synoza.appdialog.f cb = new com.synoza.appdialog.f(app);
                app.s.h = app;
                app.s.i = cb;
                // url may be null when dispatch finds no url in params; it is stored as given.
                app.s.p = url;
                app.s.e = params;
                app.s.f = callback;
                app.s.g = callbackerror;
                app.s.q = silent;
                app.s.j = new y_2(app);
                new Thread(app.s).start();
            }
        }
    }

    /**
     * Unlike callServerMultipart and callServerExternal there is no app.s check: the new request
     * object replaces whatever app.s held and runs on its own thread, so it can start while
     * another request is still running.
     */
    @JavascriptInterface
    public void callServerQueued(String params, String callback, String callbackerror, boolean silent) {
        if (callback != null && callback.equals("null")) {
            callback = null;
        }
        if (callbackerror != null && callbackerror.equals("null")) {
            callbackerror = null;
        }
        // open network connection
        if (x2.b_2.n(this.webViewActivity)) {
            AppdialogApplication app = this.app;
            // only queue call server if webview active
            if (app.n != null) {
                com.synoza.appdialog.f cb = new com.synoza.appdialog.f(app);
                app.s = new com.synoza.appdialog.i_2();
                app.s.h = app;
                app.s.i = cb;
                app.s.e = params;
                app.s.f = callback;
                app.s.g = callbackerror;
                app.s.q = silent;
                app.s.j = new y_2(app);
                new Thread(app.s).start();
            }
        }
    }

    /**
     * Creates the io.socket.client socket app.E once and connects it, or reconnects an existing
     * one whose e flag is false. The path defaults to "/chat" plus "/socket.io" when app.l.t is
     * empty, and the query carries page as domain and app.l.b as uuid. Example: page "shop" with
     * app.l.b "42" gives the query "domain=shop&uuid=42".
     */
    @JavascriptInterface
    public void connectWebSocket(String page) {
        io.socket.client.a_2 options;
        AppdialogApplication app = this.app;
        // The lock on app makes the null check and the assignment of app.E one step, so callers
        // that also lock app cannot create two sockets.
        synchronized (app) {
            if (app.E == null) {
                try {
                    options = new io.socket.client.a_2();
                    options.s = true;
                    options.k = new String[]{"websocket"};
                    options.l = true;
                    // app.l may be null; each read of app.l here is guarded, falling back to
                    // "/chat" for the path, "" for uuid and a fixed backend address for the URL.
                    options.b = ((app.l != null && app.l.t != null && !app.l.t.isEmpty()) ? app.l.t : "/chat") + "/socket.io";
                    options.n = "domain=" + page + "&uuid=" + (app.l != null ? app.l.b : "");
                    options.o = Integer.MAX_VALUE;
                    options.p = 1000L;
                    options.q = 5000L;
                    options.r = 0.5;

                    String url = (app.l != null && app.l.s != null && !app.l.s.isEmpty()) ? app.l.s : "https://dev.backend.example";
                    app.E = io.socket.client.b_2.a(url, options);
                    // Connecting is started through d4.b_2.a with an n_2 object wrapping app.E,
                    // and the "message" listener a_2 is registered right after on the same socket.
                    d4.b_2.a(new io.socket.client.n_2(app.E, 0));
                    app.E.c("message", new com.synoza.appdialog.a_2(app, 0));
                } catch (URISyntaxException ex) {
                    // On a malformed URL app.E stays null, so the next connectWebSocket call tries
                    // again with the settings current at that time.
                    Log.w(app.e, "Socket URL error");
                }
            } else if (!app.E.e) {
                // reconnect existing socket
                d4.b_2.a(new io.socket.client.n_2(app.E, 0));
            }
        }
    }

    /**
     * Stores the value under "cli_" + key in the preferences returned by n_2.a. apply writes to
     * disk asynchronously, but later reads in this process see the new value at once. A null value
     * or the string "null" reaches putString as null, which removes the key, so getValue then
     * returns "".
     */
    @JavascriptInterface
    public void setValue(String key, String value) {
        if (value != null && value.equals("null")) {
            value = null;
        }
        // for compatibility reasons - we use the key without prefix from Javascript
        key = "cli_" + key;
        SharedPreferences sp = n_2.a(this.webViewActivity);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Uses the same "cli_" prefix, so setValue("x", ...) and getValue("x") meet at key "cli_x"; a
     * missing key yields "", never null.
     */
    @JavascriptInterface
    public String getValue(String key) {
        SharedPreferences sp = n_2.a(this.webViewActivity);
        // for compatibility reasons - we use the key without prefix from Javascript
        key = "cli_" + key;
        return sp.getString(key, "");
    }

    @JavascriptInterface
    public void close() {
        this.app.e();
    }

    @JavascriptInterface
    public void closeWindow() {
        this.webViewActivity.finish();
    }

    /**
     * Stores "lang" without the "cli_" prefix, so clearAllValues leaves the language in place;
     * t_2.b(app) runs after apply, when the new value is already readable in memory.
     */
    @JavascriptInterface
    public void setLang(String lang) {
        // set new language
        SharedPreferences sp = n_2.a(this.webViewActivity);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lang", lang);
        editor.apply();

        // refresh all strings
        if (this.app != null) {
            t_2.b(this.app);
        }
    }

    /**
     * Hands the download to f0_2 with webViewActivity, url, the script callback and the target
     * filename; syncFileAuth differs only by passing an extra 0 to f0_2.
     */
    @JavascriptInterface
    public void syncFile(String url, String callback, String filename) {
        (new f0_2(this.webViewActivity, url, callback, filename)).execute();
    }

    @JavascriptInterface
    public void syncFileAuth(String url, String callback, String filename) {
        (new f0_2(this.webViewActivity, url, callback, filename, 0)).execute();
    }

    /**
     * Deletes one file from the sync directory; a name outside it, a missing file and a failed
     * delete all end silently. An empty filename resolves to app.k.d_2 itself, which isWithin
     * rejects, so the directory is never removed here.
     */
    @JavascriptInterface
    public void deleteSyncFile(String filename) {
        AppdialogApplication app = this.app;
        File file = new File(app.k.d_2, filename);
        if (isWithin(app.k.d_2, file) && file.exists()) {
            file.delete();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the test.
     * The appended separator keeps sibling names apart: with base "/base/sync", the file
     * "/base/sync2/a" fails because it does not start with "/base/sync/". The base itself also
     * fails, since its canonical path lacks the trailing separator.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // getCanonicalPath may throw IOException; the check then answers false, so callers
            // treat the path as outside the base.
            return false;
        }
    }

    /**
     * Passes the whole sync directory to w_2.c; dispatch then calls its callback without
     * attributes.
     */
    @JavascriptInterface
    public void deleteSyncFolder() {
        AppdialogApplication app = this.app;
        w_2.c(app.k.d_2);
    }

    /**
     * Confirmation dialog for a reset: the yes button is handled by com.synoza.appdialog.b_2 built
     * with this bridge and 2, the later button by d with 4.
     */
    @JavascriptInterface
    public void reset() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.webViewActivity, R.style.myAlertDialogStyle);
        alertDialogBuilder.setTitle(R.string.reset_menuitem);
        alertDialogBuilder.setMessage(R.string.reset);

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton(R.string.yes_btn, new com.synoza.appdialog.b_2(this, 2));

        // set negative button: No message
        alertDialogBuilder.setNegativeButton(R.string.later_btn,
                new com.synoza.appdialog.d(4));

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Shows a settings dialog whose text field is filled with serverInfo.e and saved through c0_2,
     * which gets the field, app.k.b and the dialog. info.xml is read from app.k.b when that file
     * exists; when it parses to null, or when it is absent, the copy at app/info.xml in the assets
     * is read instead. Any exception while reading leaves serverInfo null, and setText(null) then
     * shows an empty field.
     */
    @JavascriptInterface
    public void config() {
        WebViewActivity activity = this.webViewActivity;
        AppdialogApplication app = this.app;

        File demoDir = app.k.b;
        q_2 dialog = new q_2(activity);

        LayoutInflater factory = LayoutInflater.from(activity);
        View view = factory.inflate(R.layout.demo_setting_dialog, null);
        dialog.a(view, R.id.demosaveButton, R.id.democancelButton, R.id.setting_title);
        EditText editText = view.findViewById(R.id.demo_setting_appid);

        x_2 serverInfo = null;
        try {
            InputStream initialStream;
            File initialFile = new File(demoDir, "info.xml");
            if (initialFile.exists()) {
                Log.d("ServerXMLInfo", "local info.xml exist");
                initialStream = new FileInputStream(initialFile);
                List infoList = d0_2.a(initialStream, "info");
                initialStream.close();
                // Only a null list triggers the asset fallback; an empty list from either source
                // makes get(0) throw, which the catch below absorbs.
                if (infoList == null) {
                    initialStream = activity.getAssets().open("app/info.xml", AssetManager.ACCESS_BUFFER);
                    infoList = d0_2.a(initialStream, "info");
                    initialStream.close();
                    serverInfo = (x_2) infoList.get(0);
                    Log.d("ServerXMLInfo", "local assert infor: " + infoList.toString());
                } else {
                    serverInfo = (x_2) infoList.get(0);
                }
                Log.d("ServerXMLInfo", "local infor: " + infoList.toString());
            } else {
                InputStream is;
                is = activity.getAssets().open("app/info.xml");
                List infoList = d0_2.a(is, "info");
                is.close();
                serverInfo = (x_2) infoList.get(0);
                Log.d("ServerXMLInfo", "local assert infor: " + infoList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText.setText(serverInfo == null ? null : serverInfo.e);
        // Outside taps are ignored, so the dialog ends only through its two buttons, handled by
        // b0_2 and c0_2.
        dialog.setCanceledOnTouchOutside(false);
        // override event for cancel button click.
        dialog.e.setOnClickListener(new b0_2(dialog, 0));
        // override event for save button click.
        dialog.d.setOnClickListener(new c0_2(this, editText, demoDir, dialog));
        // show dialog
        dialog.show();
    }

    /**
     * Removes every preference key starting with "cli_", the prefix setValue adds; other entries
     * such as "lang" from setLang survive. getAll returns a snapshot that is iterated while
     * removals collect in a separate editor, so iteration is not disturbed and all removals land
     * in one apply.
     */
    @JavascriptInterface
    public void clearAllValues() {
        WebViewActivity activity = this.webViewActivity;
        SharedPreferences sharedPref = n_2.a(activity);
        Map<String, ?> allEntries = sharedPref.getAll();
        SharedPreferences.Editor editor = sharedPref.edit();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (entry.getKey() != null && entry.getKey().startsWith("cli_")) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /**
     * Stores callbackFn on activity.p first, then does nothing more while the activity is
     * finishing. Without the permissions in AppdialogApplication.S, a stored "recordingPermission"
     * of "allowed" leads straight to k0_2 with 4, and any other stored value first shows a
     * non-cancelable rationale dialog whose proceed button is j0_2 with 2. With the permissions
     * held, k0_2 with 5 runs on the UI thread.
     */
    @JavascriptInterface
    public void getRecordingPermission(String callbackFn) {
        WebViewActivity activity = this.webViewActivity;
        activity.p = callbackFn;
        SharedPreferences sharedPref = activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        String recordingPermission = sharedPref.getString("recordingPermission", "");
        if (!activity.isFinishing()) {
            if (!AppdialogApplication.m(activity, AppdialogApplication.S)) {
                if (recordingPermission.equals("allowed")) {
                    activity.runOnUiThread(new k0_2(activity, 4));
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.myAlertDialogStyle);
                    String message = activity.getResources().getString(R.string.recording_permission_rationale);
                    dialog.setTitle(R.string.title_info);
                    dialog.setMessage(message);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.proceed_btn, new j0_2(activity, 2));

                    Dialog recordSubmitDialog = dialog.create();
                    recordSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    recordSubmitDialog.show();
                }
            } else {
                activity.runOnUiThread(new k0_2(activity, 5));
            }
        }
    }

    /**
     * Builds a j1.a_2 client with webViewActivity as both Context and Activity, requests a result
     * through locationClient.b and registers e with 5, the activity and the callback on the
     * returned task.
     */
    @JavascriptInterface
    public void getLocationData(String callback) {
        WebViewActivity activity = this.webViewActivity;
        int availabilityVersion = m1.b_2.a;
        r0.a_2 defaultOptions = r0.b_2.a;
        r0.h_2 clientSettings = r0.h_2.b;
        android.support.v4.media.f clientKey = j1.a_2.j;
        r0.i_2 locationClient = new j1.a_2(activity, activity, clientKey, defaultOptions, clientSettings);
        try {
            s0.h_2 callBuilder = com.google.android.material.bottomsheet.g.a();
            callBuilder.a = com.google.android.material.shape.f.e;
            callBuilder.e = 2414;
            q1.m_2 task = locationClient.b(0, callBuilder.a());
            // hand the location result to the callback
            androidx.camera.camera2.interop.e listener = new androidx.camera.camera2.interop.e(5, activity, callback);
            // If the request throws SecurityException the listener is never registered, so script
            // receives no callback at all.
            task.d(q1.i_2.a, listener);
        } catch (SecurityException ex) {
            // location permission not granted
        }
    }

    /**
     * Starts IaBActivity with extras method="launchPurchase" and sku=productId; any exception
     * while starting it, such as ActivityNotFoundException, is only printed.
     */
    @JavascriptInterface
    public void launchPurchase(String productId) {
        try {
            Intent intent = new Intent(this.webViewActivity, IaBActivity.class);
            intent.putExtra("method", "launchPurchase");
            intent.putExtra("sku", productId);
            this.webViewActivity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels by the same integer showNotification passed to notify as unique; an id with no
     * visible notification is ignored by the system.
     */
    @JavascriptInterface
    public void removeNotification(int notificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.app);
        // Cancel the notification with the specified ID
        notificationManager.cancel(notificationId);
    }

    /**
     * Posts an immediate, low-importance notification without sound, creating channelId first; a
     * repeated call with the same channelId does not create a second channel. Tapping opens
     * SplashScreenActivity in a fresh task with page as "landingPage". A later call with the same
     * unique replaces the earlier notification, and removeNotification(unique) removes it; timeout
     * is in milliseconds, matching dispatch's "timeoutMs".
     */
    @JavascriptInterface
    public void showNotification(int unique, boolean sticky, String title, String text, String page,
                                 int timeout, String channelId, String channelName, String channelDescription) {
        Context context = this.app;
        if (context != null) {
            // Create a notification channel
            String CHANNEL_ID = channelId;
            CharSequence name = channelName;
            String description = channelDescription;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // find information for notification
            int iconResource = context.getResources().getIdentifier("noti_icon", "mipmap", context.getPackageName());
            // getIdentifier returns 0 when no mipmap named "noti_icon" exists, so the check falls
            // back to R.mipmap.icon.
            if (iconResource <= 0) {
                iconResource = R.mipmap.icon;
            }

            Intent openIntent = new Intent(context, SplashScreenActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            openIntent.putExtra("landingPage", page);
            // Masking with 0xfffffff keeps the low 28 bits, so the request code lies between 0 and
            // 268,435,455 and is never negative after the int cast. Calls in different
            // milliseconds get different codes, so FLAG_UPDATE_CURRENT does not rewrite the
            // landing page held by an earlier notification's intent; two calls in the same
            // millisecond share one.
            int intentId = (int) (System.currentTimeMillis() & 0xfffffffL);
            PendingIntent intent = PendingIntent.getActivity(context,
                    intentId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(iconResource)
                    .setContentTitle(title).setContentText(text)
                    .setSound(null)
                    .setOngoing(sticky)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(Notification.CATEGORY_STATUS)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setTimeoutAfter(timeout)
                    .setContentIntent(intent);
            Notification notification = builder.build();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            try {
                // A SecurityException here is swallowed, so script gets no signal that nothing was
                // shown; checkNotificationPermission can be asked beforehand.
                notificationManagerCompat.notify(unique, notification); // ID of notification
            } catch (SecurityException ex) {
                // do nothing as permission has been declined. App cannot show notifications any
                //longer
            }
        }
    }

    /**
     * Passes "none" as frequency, so this is always a one-time notification.
     */
    @JavascriptInterface
    public void scheduleNotification(final String id, final String title, final String text,
                                     final String page, final String datetime) {
        this.scheduleNotification(id, title, text, page, datetime, "none");
    }

    /**
     * datetime must be digits in yyyyMMddHHmmss order, optionally with a "T" and without seconds.
     * id identifies the entry for replacement by a later call and for deleteNotification, which
     * removes the stored list entry and cancels WorkManager jobs tagged with it. A frequency other
     * than null or "none" makes the call return without doing anything, and a null datetime is
     * only logged.
     */
    @JavascriptInterface
    public void scheduleNotification(final String id, final String title, final String text,
                                     final String page, final String datetime, final String frequency) {
        Context context = this.webViewActivity;

        if (context != null) {
            if (datetime == null) {
                // no datetime to schedule was set
                Log.w(this.webViewActivity.d_2, "Cannot schedule notification without datetime");
                return;
            }
            // Only "T" is removed, so "yyyyMMddTHHmm" (13 characters) becomes 12 digits and gets
            // "00" appended, giving the 14-digit form that both parsers and the string comparisons
            // below expect.
            String datetimeToSchedule = datetime.replace("T", "");
            if (datetimeToSchedule.length() == 12) {
                // if seconds are not set, we add them
                datetimeToSchedule = datetimeToSchedule + "00";
            }

            // only notifications without repetition are scheduled
            if (frequency == null || frequency.equals("none")) {
                // - without permission to set exact alarms, we use the worker system (one scheduled
                // item for every notification)
                // - otherwise, we use the alarm based system with a single alarm at the earliest
                // scheduled datetime

                // check if exact alarm permission is available
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From Build.VERSION_CODES.S on, a missing exact-alarm permission selects the
                // WorkManager path; below that level canScheduleExactAlarms is never called
                // because of the short-circuit, and the alarm path is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                    // if not, we use the worker system with 1 worker per notification

                    // get current clock time
                    Calendar calendar = Calendar.getInstance();
                    Date currentTime = calendar.getTime();

                    // calculate delay until the notification time
                    DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date notificationTime;
                    try {
                        notificationTime = sdf.parse(datetimeToSchedule);
                    } catch (ParseException e) {
                        Log.v("Exception", e.getLocalizedMessage());
                        return;
                    }

                    // Both the parsed time and the current time use the device's default time
                    // zone, so the difference in milliseconds reflects local wall-clock time; a
                    // datetime already past gives a negative value.
                    long timeDiff = notificationTime.getTime() - currentTime.getTime();

                    // data contains notification content, landing page and a random id
                    int notificationId = (int) (Math.random() * 50 + 1);
                    Data.Builder data = new Data.Builder();
                    data.putString("title", title);
                    data.putString("text", text);
                    data.putString("landingpage", page);
                    // notificationId comes from Math.random() * 50 + 1 truncated to int, so it
                    // lies between 1 and 50, and two worker-scheduled notifications can draw the
                    // same value.
                    data.putInt("id", notificationId);

                    // The tag is the script's id, which is how deleteNotification's
                    // cancelAllWorkByTag finds this job; the worker data uses the key
                    // "landingpage" while the stored alarm list uses "landingPage".
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationHandler.class)
                            .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                            .addTag(id)
                            .setInputData(data.build())
                            .build();

                    WorkManager workManager = WorkManager.getInstance();
                    workManager.enqueue(workRequest);
                }
                // if we have alarm access rights...
                else {
                    // The list lives in the "AppdialogApplication" preferences file as JSON text,
                    // "[]" before anything has been stored.
                    SharedPreferences sharedPref = context.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
                    String scheduledIntents = sharedPref.getString("scheduledNotifications", "[]");

                    try {
                        // create intent for alarm manager
                        Intent intent = new Intent(context, AlarmReceiver.class);
                        // Request code 0 with no extras and FLAG_UPDATE_CURRENT yields the same
                        // PendingIntent on every call, so setting the alarm below replaces any
                        // earlier alarm instead of adding another one.
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // update list of scheduled intents
                        JSONArray list = new JSONArray(scheduledIntents);
                        String earliestDatetime = null;
                        boolean found = false;
                        // Walks the list from the end so list.remove(i) only shifts entries
                        // already visited. Each entry is either the one being rescheduled, updated
                        // in place, or kept only if its datetime is not in the past;
                        // earliestDatetime collects the smallest datetime among the entries kept.
                        for (int i = list.length() - 1; i >= 0; i--) {
                            JSONObject object = list.getJSONObject(i);

                            // if the same id already exists, we update it
                            if (object.getString("id").equals(id)) {
                                // Every entry whose id matches is updated, so duplicate ids in the
                                // stored list all receive the new values; the updated entry skips
                                // the past-date pruning, so rescheduling an id to a past time
                                // keeps it in the list.
                                object.put("id", id);
                                object.put("title", title);
                                object.put("text", text);
                                object.put("landingPage", page);
                                object.put("datetime", datetimeToSchedule);
                                found = true;
                            }

                            // remove all items from list in the past
                            else {
                                // get current clock time
                                Calendar calendar = Calendar.getInstance();
                                Date currentTime = calendar.getTime();

                                // check if intent is in the past
                                String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(currentTime);
                                // The 14-digit strings share one fixed width, so comparing them as
                                // text orders them in time: a time part "095900" sorts before
                                // "100000" because the first differing character '0' is less than
                                // '1'. now is formatted with Locale.US so its digits are ASCII
                                // like the stored ones.
                                if (object.getString("datetime").compareTo(now) < 0) {
                                    list.remove(i);
                                    continue;
                                }
                            }

                            // get earliest datetime
                            if (earliestDatetime == null || object.getString("datetime").compareTo(earliestDatetime) < 0) {
                                earliestDatetime = object.getString("datetime");
                            }
                        }

                        // A new entry is appended only when no stored entry has this id, and
                        // earliestDatetime is lowered when the new time comes first.
                        if (!found) {
                            // create new object
                            JSONObject object = new JSONObject();
                            object.put("id", id);
                            object.put("title", title);
                            object.put("text", text);
                            object.put("landingPage", page);
                            object.put("datetime", datetimeToSchedule);
                            list.put(object);

                            // update earliest date
                            if (earliestDatetime == null || datetimeToSchedule.compareTo(earliestDatetime) < 0) {
                                earliestDatetime = datetimeToSchedule;
                            }
                        }

                        // save current list to shared preferences
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // The list is saved before the alarm is set, so pruned past entries are
                        // gone even if parsing below fails.
                        editor.putString("scheduledNotifications", list.toString());
                        editor.apply();

                        // nothing to schedule
                        if (earliestDatetime == null) {
                            return;
                        }

                        // schedule alarm intent
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date notificationTime;
                        try {
                            // Parsing uses the device's default time zone, so the stored digits
                            // are read as local wall-clock time; only this earliest datetime gets
                            // an alarm.
                            notificationTime = sdf.parse(earliestDatetime);
                        } catch (ParseException e) {
                            Log.v("Exception", e.getLocalizedMessage());
                            // currently, we need at least seconds for the datetime...
                            return;
                        }
                        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at that wall-clock time
                        // even while the device is idle, waking it.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notificationTime.getTime(), alarmIntent);
                    } catch (JSONException e) {
                        // A stored entry without "id" or "datetime", or unparsable stored text,
                        // throws JSONException, which goes to d6.g.m before anything was saved, so
                        // the preference stays unchanged.
                        d6.g.m(e);
                    }
                }
            }
        }
    }

    /**
     * Removes every stored list entry with scheduledId and saves the list, then calls c() on a
     * cache.e object built with the context and 1 when exact alarms are available, and finally
     * cancels WorkManager jobs tagged scheduledId. The WorkManager cancellation runs on every call
     * that gets past the list update, whichever path scheduled the notification; a corrupt stored
     * list stops the method before either cancellation.
     */
    @JavascriptInterface
    public void deleteNotification(String scheduledId) {
        Context context = this.webViewActivity;

        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            com.bumptech.glide.load.engine.cache.e alarmScheduler = new com.bumptech.glide.load.engine.cache.e(context, 1);

            // remove intent from shared settings
            SharedPreferences sharedPref = context.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
            String scheduledIntents = sharedPref.getString("scheduledNotifications", "[]");

            try {
                // update list of scheduled intents
                JSONArray list = new JSONArray(scheduledIntents);
                // Reverse order keeps indexes valid while removing, and every entry with the id
                // goes, not only the first.
                for (int i = list.length() - 1; i >= 0; i--) {
                    JSONObject object = list.getJSONObject(i);

                    // remove entries with the given id
                    if (object.getString("id").equals(scheduledId)) {
                        list.remove(i);
                    }
                }

                // save current list to shared preferences
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("scheduledNotifications", list.toString());
                editor.apply();
            } catch (JSONException e) {
                d6.g.m(e);
                return;
            }

            // exact alarms are supported
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                // Runs only after the shortened list has been saved, and only under the same
                // condition that makes scheduleNotification use the alarm list.
                alarmScheduler.c();
            }

            // cancel the work manager jobs for this id
            WorkManager.getInstance().cancelAllWorkByTag(scheduledId);
        }
    }

    // files handling
    @JavascriptInterface
    public long getSyncFolderSize() {
        // Returns w_2.i of the sync directory as a long; dispatch turns it into a decimal string
        // for its callback.
        AppdialogApplication app = this.app;
        return w_2.i(app.k.d_2);
    }

    //return the list of local data files
    @JavascriptInterface
    public String getFilesList() {
        // Returns JSON array text of the names in app.k.b that start with "file_", e.g.
        // ["file_1","file_2"], in listFiles order, which is not guaranteed. listFiles returns null
        // when app.k.b is not a readable directory; the loop then throws and the method returns
        // "{}", an empty object rather than an empty array.
        try {
            JSONArray list = new JSONArray();

            //get list of files
            File[] files;
            files = this.app.k.b.listFiles();

            //add to list if files are containing local data
            for (File file : files) {
                if (file.getName() != null && file.getName().startsWith("file_")) {
                    list.put(file.getName());
                }
            }

            return list.toString();
        } catch (Exception e) {
            Log.w(this.logTag, "Could not create filesList " + e.getLocalizedMessage());
            return "{}";
        }
    }

    /**
     * Reads a file under app.k.b through w_2.o and returns its content, or null for a path outside
     * app.k.b or on any exception; sendCallback turns that null into JSON null.
     */
    @JavascriptInterface
    public String getHTML(String page) {
        try {
            if (!isWithin(this.app.k.b, new File(this.app.k.b + "/" + page))) {
                Log.e(this.logTag, "Could not get file " + page + ": invalid path");
                return null;
            }
            return w_2.o(this.app.k.b + "/" + page);
        } catch (Exception e) {
            Log.e(this.logTag, "Could not get file " + page + ": " + e.getLocalizedMessage());
            return null;
        }
    }

    //to calculate hash of server call
    @JavascriptInterface
    public String getLastNonce() {
        // Returns app.v unchanged, which may be null.
        AppdialogApplication app = (AppdialogApplication) this.webViewActivity.getApplication();
        return app.v;
    }

    //get sync date
    @JavascriptInterface
    public String getLastSyncDate() {
        AppdialogApplication app = (AppdialogApplication) this.webViewActivity.getApplication();
        // Read from the "AppdialogApplication" preferences file; null when no "lastSync" entry
        // exists.
        return app.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).getString("lastSync", null);
    }

    /**
     * Returns app.F.a(app.l.w) as text, or null when app.l or app.l.w is missing; showImage sends
     * the same value as its otp parameter.
     */
    @JavascriptInterface
    public String getOTP() {
        AppdialogApplication app = (AppdialogApplication) this.webViewActivity.getApplication();
        if (app != null && app.l != null && app.l.w != null) {
            return String.valueOf(app.F.a(app.l.w));
        }
        return null;
    }

    @JavascriptInterface
    public String getProdID() {
        return "YOUR_PROJECT_NUMBER";
    }

    @JavascriptInterface
    public void getPhoneNo(String callback) {
        TelephonyManager tMgr = (TelephonyManager) this.webViewActivity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Makes a blocking POST on the calling thread and returns the push state from the reply. The
     * server URL is the concatenation of x_2's o, p, q and r parts when all four are non-empty,
     * otherwise a fixed default, followed by "?action=fcm&method=check". The token from app.J, app
     * "employee" and app.l.b as uuid are sent as form parameters.
     */
    @JavascriptInterface
    public String getPushState() {
        WebViewActivity activity = this.webViewActivity;
        AppdialogApplication app = (AppdialogApplication) activity.getApplication();
        String uuid = app.l.b;
        String token = app.J;

        // AppdialogApplication.j is the same check getAppState uses for "offline"; when it returns
        // 0 the result is null without any server call.
        if (AppdialogApplication.j(activity) == 0) {
            // no Google Play Services available - no push state can be provided
            activity.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).getString("fcmState", "Y").equals("Y");
            return null;
        }

        // make FCM server request if FCM is available
        if (token != null) {
            // JSON Client for calling server
            s_2 jsonClient = new s_2();

            // build server URL to access
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("app", "employee");
            params.put("uuid", uuid);
            String api = "https://sync-dev.backend.example/app/app.php";
            x_2 server = x_2.c(this.webViewActivity, new w_2(this.webViewActivity).b);
            // A partial configuration is ignored entirely: one empty or missing part keeps the
            // whole default URL.
            if (server != null && server.o != null && !server.o.equals("")
                    && server.p != null && !server.p.equals("") && server.q != null && !server.q.equals("")
                    && server.r != null && !server.r.equals("")) {
                // server URL: <server>/<module>/<control>
                api = server.o + server.p + server.q + server.r;
            }
            api += "?action=fcm&method=check";

            String response = "";
            try {
                // Failures of jsonClient.c are logged and leave response as "", which is then
                // parsed like any other reply.
                response = jsonClient.c(api, "POST", params);
            } catch (Exception e) {
                // in case of any error, we cancel this step
                Log.w("FcmRegisterManager", "The JSON call to get reg state failed");
                e.printStackTrace();
            }
            Log.d("FcmRegisterManager", "active register id and response from server: " + response);

            // check server response
            String pushState = n_2.b(response).h;
            // Only an explicit "N" records false through b0.e.b; a missing state, an empty reply
            // or any other value records true, while script gets the raw pushState, possibly null.
            if (pushState != null && pushState.equals("N")) {
                b0.e.b(activity, false);
            } else {
                b0.e.b(activity, true);
            }
            return pushState;
        }

        // FCM not available
        Toast.makeText(activity, resources.getString(R.string.fcm_not_available), Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Sends the token from app.J with app "employee" and, when known, app.l.b as uuid, on a new
     * thread through v0_2 and jsonClient; without a token nothing is sent. The URL is built from
     * app.l's o, p, q and r parts, the same way getPushState builds it from x_2.
     */
    @JavascriptInterface
    public void requestToken() {
        AppdialogApplication app = this.app;
        if (app.J != null) {
            // JSON Client for calling server
            s_2 jsonClient = new s_2();
            String regId = app.J;

            // build server URL to access
            HashMap<String, String> params = new HashMap<>();
            params.put("token", regId);
            params.put("app", "employee");
            String api = "https://sync-dev.backend.example/app/app.php";
            if (app.l != null && app.l.o != null && !app.l.o.isEmpty()
                    && app.l.p != null && !app.l.p.isEmpty() && app.l.q != null && !app.l.q.equals("")
                    && app.l.r != null && !app.l.r.isEmpty()) {
                // server URL: <server>/<module>/<control>
                api = app.l.o + app.l.p + app.l.q + app.l.r;
            }
            // The query adds app_version, the same fixed value getContainerVersion returns, the OS
            // version from n_2 and the device language code from Locale.getDefault().
            api += "?action=fcm&method=share&app_version=8.8&os_version="
                    + n_2.VALUE_OS_VERSION + "&os_lang=" + Locale.getDefault().getLanguage();
            if (app.l != null && app.l.b != null) {
                params.put("uuid", app.l.b);
            }

            try {
                // The catch only covers creating and starting the thread; failures inside v0_2
                // happen on that thread and never reach it.
                new Thread(new v0_2(app, jsonClient, api, params)).start();
            } catch (Exception e) {
                // in case of any error, we cancel this step
                Log.w(app.e, "The JSON call to store reg id failed");
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts an in-app review request only while app.n is set, preferring the application Context
     * and falling back to app when getApplicationContext returns null. With a null connection, a
     * failed task is created from a Status with code -1 and a message built from v2.a_2's tables.
     * Otherwise a request runnable is posted through connection.a() and its task is used. Both
     * kinds of task get the same completion listener, built with app and the review manager.
     */
    @JavascriptInterface
    public void requestReview() {
        AppdialogApplication app = this.app;
        if (app.n != null) {
            Context applicationContext = app.getApplicationContext();
            Context context = applicationContext == null ? app : applicationContext;
            Object[] logArgs = new Object[1];
            t2.g reviewService = new t2.g(context);
            s2.b_2 reviewManager = new s2.b_2(reviewService);
            t2.g service = (t2.g) reviewManager.e;
            logArgs[0] = service.b;
            b7.b_2 logger = t2.g.c;
            logger.a("requestInAppReview (%s)", logArgs);
            u2.j_2 connection = service.a;
            q1.m_2 task;
            if (connection == null) {
                // Play Store is not available - fail with an error status
                Object[] noArgs = new Object[0];
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    Log.e("PlayCore",
                            b7.b_2.c(logger.e, "Play Store app is either not installed or not the official version", noArgs));
                }
                Locale locale = Locale.getDefault();
                Integer errorCode = -1;
                HashMap errorMessages = v2.a_2.a;
                Integer errorKey = -1;
                // For key -1 the message reads "Review Error(-1): " followed by the table entry
                // for -1 and further text, or by an empty string when the table has no such entry.
                String message = String.format(locale, "Review Error(%d): %s", errorCode,
                        !errorMessages.containsKey(errorKey) ? ""
                        : (String) errorMessages.get(errorKey)
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + (String) v2.a_2.b.get(errorKey) + ")");
                Status status = new Status(-1, message, null, null);
                task = x2.b_2.k(new t2.a_2(status));
            } else {
                q1.h_2 taskSource = new q1.h_2();
                t2.e reviewRequest = new t2.e(service, taskSource, taskSource);
                u2.g requestRunnable = new u2.g(connection, taskSource, taskSource, reviewRequest);
                connection.a().post(requestRunnable);
                task = taskSource.a;
            }
            task.b(new androidx.camera.camera2.interop.e(3, app, reviewManager));
        }
    }

    /**
     * Returns app.l.u unchanged; dispatch exposes it under the command name "getUser".
     */
    @JavascriptInterface
    public String getUser_2() {
        return ((AppdialogApplication) this.webViewActivity.getApplication()).l.u;
    }

    /**
     * app.l.b is the same value sent as uuid by requestToken, getPushState, connectWebSocket and
     * showImage.
     */
    @JavascriptInterface
    public String getUuid() {
        return ((AppdialogApplication) this.webViewActivity.getApplication()).l.b;
    }

    /**
     * app is a non-activity Context, so FLAG_ACTIVITY_NEW_TASK is needed to start the settings
     * screen from it.
     */
    @JavascriptInterface
    public void showAppSettings() {
        Context context = this.app;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Shows an image in ImageViewActivity, either from a local file under app.k.b, or, when none
     * exists and x2.b_2.n succeeds, from a download URL passed as "url". Nothing happens without
     * app.n. Offline with no local file, app.B shows a fixed message.
     */
    @JavascriptInterface
    public void showImage(String url) {
        AppdialogApplication app = this.app;
        if (app.n != null) {
            // check if file exists
            boolean exists = false;
            File localFile = new File(app.k.b, url);
            if (isWithin(app.k.b, localFile) && localFile.exists()) {
                exists = true;
            }
            if (exists) {
                // open file
                Intent intent = new Intent(app.n, ImageViewActivity.class);
                intent.putExtra("file", localFile.getAbsolutePath());
                app.y = true; // set to ignore new pause/resume
                app.n.startActivity(intent);
            } else {
                // download file
                if (x2.b_2.n(app.n)) {
                    // start download and open after ready
                    Intent intent = new Intent(app.n, ImageViewActivity.class);
                    // otp stays "" unless app.l, app.l.w and app.F are all present, so the URL
                    // always contains the otp key, possibly with an empty value.
                    String otp = "";
                    if (app.l != null && app.l.w != null && app.F != null) {
                        otp = otp + app.F.a(app.l.w);
                    }
                    String uuid = "";
                    if (app.l != null) {
                        uuid = app.l.b;
                    }
                    // Only the id value is URL-encoded, with the one-argument URLEncoder.encode
                    // that uses the platform default charset; "img/a b.png" becomes
                    // "img%2Fa+b.png".
                    intent.putExtra("url", app.k() + "?action=file" + "&app=employee" + "&uuid=" + uuid
                            + "&otp=" + otp + "&id=" + URLEncoder.encode(url));
                    app.y = true; // set to ignore new pause/resume
                    app.n.startActivity(intent);
                } else {
                    // error message
                    app.B("Aktion nur online m\u00f6glich");
                }
            }
        }
    }

    /**
     * Sends text to phoneNo as one or more SMS parts and reports the outcome both through
     * activity.F and the return value "Y" or "N". "Y" only means the parts were handed to
     * SmsManager, not that they arrived. Without the permissions in AppdialogApplication.Q nothing
     * is sent and "N" is returned.
     */
    @JavascriptInterface
    public String sendSMS(String phoneNo, String text) {
        WebViewActivity activity = this.webViewActivity;
        String logTag = activity.d_2;

        // send SMS message
        if (AppdialogApplication.m(activity, AppdialogApplication.Q)) {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                // divideMessage splits text at the size of a single SMS, and each part gets its
                // own sent and delivered broadcast below.
                ArrayList<String> fragments = smsManager.divideMessage(text);
                ArrayList<PendingIntent> sentIntents = new ArrayList<>(fragments.size());
                ArrayList<PendingIntent> deliveryIntents = new ArrayList<>(fragments.size());
                for (int i = 0; i < fragments.size(); i++) {
                    // Request code i differs per part, which keeps the PendingIntents distinct,
                    // and the "msg_part" extra carries the same index so receivers of "SMS_SENT"
                    // and "SMS_DELIVERED" can tell the parts apart; FLAG_ONE_SHOT lets each fire
                    // once.
                    sentIntents.add(PendingIntent.getBroadcast(activity, i, new Intent("SMS_SENT").putExtra("msg_part", i), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                    deliveryIntents.add(PendingIntent.getBroadcast(activity, i, new Intent("SMS_DELIVERED").putExtra("msg_part", i), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                }
                smsManager.sendMultipartTextMessage(phoneNo, null, fragments, sentIntents, deliveryIntents);
                activity.F(0, String.format(activity.getResources().getString(R.string.sms_success), phoneNo));
                Log.i(logTag, "SMS sent: " + phoneNo);
                return "Y";
            } catch (Exception ex) {
                activity.F(0, String.format(activity.getResources().getString(R.string.sms_failure), phoneNo));
                Log.i(logTag, "SMS failed: " + phoneNo + " - " + ex.getLocalizedMessage());
                return "N";
            }
        }
        activity.F(0, String.format(activity.getResources().getString(R.string.sms_failure), phoneNo));
        Log.i(logTag, "SMS failed: " + phoneNo + " due to missing permission");
        return "N";
    }

    // next gen methods
    @JavascriptInterface
    public void requestExactAlarmPermission(String callback) {
        // Opens the system screen for the exact-alarm permission; the callback is neither stored
        // nor called, and dispatch's getIsAbleExactAlarms reports the state afterwards.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        this.webViewActivity.startActivity(intent);
    }

    /**
     * Below Build.VERSION_CODES.S this is always true; from there on it follows
     * canScheduleExactAlarms. scheduleNotification and deleteNotification use the same condition
     * to choose the alarm path.
     */
    public final boolean isExactAlarmAllowed() {
        Context context = this.webViewActivity;

        if (context != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // capabilities not supported prior Android 12 = API level 31
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || am.canScheduleExactAlarms()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only POST_NOTIFICATIONS through AppdialogApplication.m, while
     * requestNotificationPermission asks for the permissions in AppdialogApplication.T.
     */
    @JavascriptInterface
    public boolean checkNotificationPermission() {
        WebViewActivity activity = this.webViewActivity;
        // check process for Android API 33+
        String[] pushPermission = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        if (AppdialogApplication.m(activity, pushPermission)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The callback name is stored on activity.q before the request, and the system delivers the
     * result to webViewActivity's permission-result handler with request code 32.
     */
    @JavascriptInterface
    public void requestNotificationPermission(String callback) {
        WebViewActivity activity = this.webViewActivity;

        activity.q = callback;
        String[] pushPermission = AppdialogApplication.T;
        ActivityCompat.requestPermissions(activity, pushPermission, 32);
    }

    /**
     * Stores the callback on activity.n, then either requests the permissions in
     * AppdialogApplication.Q, the same ones sendSMS checks, with request code 2, or, when they are
     * already held, runs k0_2 with 6 on the UI thread.
     */
    @JavascriptInterface
    public void isSMSAllowed(final String callback) {
        WebViewActivity activity = this.webViewActivity;

        activity.n = callback;
        String[] permissions = AppdialogApplication.Q;
        if (!AppdialogApplication.m(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, 2);
        } else {
            activity.runOnUiThread(new k0_2(activity, 6));
        }
    }

    /**
     * The same x2.b_2.n check that gates the server calls, returned as a boolean; dispatch sends
     * it as "Y" or "N".
     */
    @JavascriptInterface
    public boolean isOnline() {
        return x2.b_2.n(this.webViewActivity);
    }

    /**
     * Stores the callback on webView.o, then picks one of four outcomes. With neither GPS nor
     * network provider enabled, k0_2 with 1 runs. Otherwise, while the activity is not finishing,
     * missing permissions from AppdialogApplication.R_2 lead to k0_2 with 2 if
     * "locationPermission" was stored as "denied", or else to a non-cancelable rationale dialog
     * with proceed handler j0_2 and 1. Held permissions lead to k0_2 with 3.
     */
    @JavascriptInterface
    public void getIsAbleToLocate(final String callback) {
        WebViewActivity webView = this.webViewActivity;
        webView.o = callback;
        SharedPreferences sharedPref = webView.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        String locationPermission = sharedPref.getString("locationPermission", "");
        LocationManager locationManager = (LocationManager) webView.e.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = false;
        try {
            // Exceptions from isProviderEnabled are swallowed and the flag stays false, so a
            // failing check behaves like a switched-off provider.
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!isGpsEnabled && !isNetworkEnabled) {
            webView.runOnUiThread(new k0_2(webView, 1));
        } else {
            if (!webView.isFinishing()) {
                if (!AppdialogApplication.m(webView, AppdialogApplication.R_2)) {
                    if (locationPermission.equals("denied")) {
                        webView.runOnUiThread(new k0_2(webView, 2));
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(webView, R.style.myAlertDialogStyle);
                        String message = webView.getResources().getString(R.string.location_permission_rationale);
                        dialog.setTitle(R.string.title_info);
                        dialog.setMessage(message);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(R.string.proceed_btn, new j0_2(webView, 1));

                        Dialog locationSubmitDialog = dialog.create();
                        locationSubmitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        locationSubmitDialog.show();
                    }
                } else {
                    webView.runOnUiThread(new k0_2(webView, 3));
                }
            }
        }
    }

    /**
     * Turns the type into a localized title: null, "null" and "undefined" give the message title,
     * "WARN", "ERROR" and "SUCCESS" their own titles, and any other text is used verbatim, so
     * "Info" stays "Info". The dialog is cancelable with one OK button, and any exception while
     * building it is only printed.
     */
    @JavascriptInterface
    public void alert(String text, String type) {
        WebViewActivity context = this.webViewActivity;
        AppdialogApplication app = this.app;

        try {
            if (type == null || type.equals("null") || type.equals("undefined")) {
                // for compatibility reasons, we accept not set type or null to be a message
                type = t_2.a(app, R.string.js_title_message);
            } else if (type.equals("WARN")) {
                type = t_2.a(app, R.string.js_title_warn);
            } else if (type.equals("ERROR")) {
                type = t_2.a(app, R.string.js_title_error);
            } else if (type.equals("SUCCESS")) {
                type = t_2.a(app, R.string.js_title_success);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myAlertDialogStyle);
            builder.setTitle(type)
                    .setMessage(text)
                    .setCancelable(true)
                    .setPositiveButton(context.getString(android.R.string.ok), new com.synoza.appdialog.d(5));
            AlertDialog transferAlert = builder.create();
            transferAlert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows an OK/Cancel dialog only when app.n exists and is not finishing and a callback is
     * given; otherwise it returns without any callback. The name is stored in app.n.s before the
     * dialog appears, so a second confirm issued before the first is answered overwrites the first
     * name.
     */
    @JavascriptInterface
    public void confirm(String text, String title, String callback) {
        // check if Webview visible
        AppdialogApplication app = this.app;
        WebViewActivity activity = app.n;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // without callback, no result can be returned
        if (callback == null) {
            return;
        }

        // use callback mechanism
        app.n.s = callback;

        // The dialog is built on activity.e rather than on webViewActivity, and a null title
        // leaves it without a title.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.e, R.style.myAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.OK_btn,
                new j0_2(app.n, 0));
        builder.setNegativeButton(R.string.cancel_btn,
                new com.synoza.appdialog.d(2));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @JavascriptInterface
    public void launchBrowser(String url) {
    }

    @JavascriptInterface
    public void launchBrowser(String url, String mode) {
    }

    @JavascriptInterface
    public void launchBrowser(String url, String mode, String fallback) {
    }

    @JavascriptInterface
    public void launchVideoMeet(String serverUrl, String sessionId, String displayName,
                                boolean startVideoMuted, String jwtToken) {

        AppdialogApplication app = this.app;

        // chek that webview is active
        if (app.n != null) {
            try {
                // Create the URL for the video meeting app
                String url = "appdialogconnect://" + serverUrl + "/" + URLEncoder.encode(sessionId, "utf-8");

                // add jwt token
                if (jwtToken != null) {
                    url += "?jwt=" + URLEncoder.encode(jwtToken, "utf-8");
                }

                // add username
                if (displayName != null) {
                    url += "#userInfo.displayName=%22" + URLEncoder.encode(displayName, "utf-8") + "%22";
                }

                // parse url config items
                if (startVideoMuted) {
                    // The fragment opens with "#" only once; when displayName has already opened
                    // it, the audio-only setting is joined with "&".
                    if (displayName != null) {
                        url += "&";
                    } else {
                        url += "#";
                    }
                    url += "config.startAudioOnly=true";
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                app.n.startActivity(intent);
            } catch (Exception ex) {
                Log.w(app.e, "Could not create video meet url");
            }
        }
    }

    /**
     * Returns ApplicationInfo's enabled flag, so an installed but disabled app counts as not
     * installed.
     */
    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = this.app.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs a script function on webViewActivity through t(). With attrName set, the function
     * receives one JSON text, not an object: callback "onValue", attrName "value" and attrValue
     * "x" produce onValue(JSON.stringify({"value":"x"})). A null attrValue becomes JSON null, and
     * a null attrName calls the function without arguments. A null or empty callback is only
     * logged, with message naming the caller.
     */
    public final void sendCallback(String callback, String attrName, String attrValue, String message) {
        if (callback != null && !callback.equals("")) {
            WebViewActivity fb = this.webViewActivity;
            try {
                if (attrName != null) {
                    JSONObject obj = new JSONObject();
                    if (attrValue == null) {
                        obj.put(attrName, JSONObject.NULL);
                    } else {
                        obj.put(attrName, attrValue);
                    }
                    fb.t(callback + "(JSON.stringify(" + obj.toString() + "))", null);
                } else {
                    fb.t(callback + "()", null);
                }
            } catch (JSONException e) {
                Log.e(this.logTag, "Invalid JSON when applying callback", e);
            }
        } else {
            Log.w(this.logTag, "No callback provided to " + message);
        }
    }

    /**
     * Single entry point for JSON bridge messages. A "command" message is routed to the matching
     * method, and getters answer through sendCallback under a fixed attribute name, with booleans
     * sent as "Y" or "N". A message with only "callback" carries a reply from script. A required
     * key read with getString, getInt, getBoolean, getJSONObject or getJSONArray throws
     * JSONException when missing, which ends processing with one log entry; optional keys go
     * through getNullableString or isSilent and default to null or false.
     */
    @JavascriptInterface
    public void dispatch(JSONObject message) {
        try {
            WebViewActivity fb = this.webViewActivity;

            if (message.has("command")) {
                Log.d("MessageDelegate", "Found command: " + message.get("command"));
                // Commands that read message.getString("callback") fail as a whole when callback
                // is absent, while those using getNullableString pass null on;
                // checkNotificationPermission without a callback therefore only logs a warning in
                // sendCallback.
                switch (message.getString("command")) {
                    //global commands
                    case "getAppState":
                        sendCallback(message.getString("callback"), "appState", getAppState(), "getAppState");
                        break;
                    case "setLang":
                        setLang(message.getJSONObject("params").getString("lang"));
                        break;
                    case "alert":
                        alert(message.getJSONObject("params").getString("text"),
                                getNullableString(message.getJSONObject("params"), "type"));
                        break;
                    case "showToast":
                        showToast(message.getJSONObject("params").getString("text"));
                        break;
                    case "getContainerVersion":
                        sendCallback(message.getString("callback"), "containerVersion", getContainerVersion(), "getContainerVersion");
                        break;
                    case "connectWebSocket":
                        connectWebSocket(message.getJSONObject("params").getString("domain"));
                        break;
                    case "loadPage":
                        fb.x(message.getJSONObject("params").getString("url"));
                        break;
                    case "vibrate":
                        fb.H(message.getJSONObject("params").getInt("duration"));
                        break;
                    case "close":
                        close();
                        break;
                    case "onload":
                        fb.y();
                        break;
                    case "reset":
                        reset();
                        break;
                    case "getValue":
                        sendCallback(message.getString("callback"),
                                "value", getValue(message.getJSONObject("params").getString("key")), "getValue");
                        break;
                    case "setValue":
                        setValue(message.getJSONObject("params").getString("key"),
                                getNullableString(message.getJSONObject("params"), "value"));
                        break;
                    case "confirm":
                        confirm(message.getJSONObject("params").getString("message"),
                                getNullableString(message.getJSONObject("params"), "title"),
                                message.getString("callback"));
                        break;
                    case "getOTP":
                        sendCallback(message.getString("callback"), "OTP", getOTP(), "getOTP");
                        break;
                    // The message's "callbackError" key feeds the callbackerror parameter, and the
                    // server methods then also turn a literal "null" into a real null.
                    case "callServer":
                        callServer(message.getJSONObject("params").getString("params"),
                                getNullableString(message, "callback"),
                                getNullableString(message, "callbackError"), isSilent(message));
                        break;
                    case "callServerQueued":
                        callServerQueued(message.getJSONObject("params").getString("params"),
                                getNullableString(message, "callback"),
                                getNullableString(message, "callbackError"), isSilent(message));
                        break;
                    case "callServerExternal":
                        callServerExternal(getNullableString(message.getJSONObject("params"), "url"),
                                message.getJSONObject("params").getString("params"),
                                getNullableString(message, "callback"),
                                getNullableString(message, "callbackError"), isSilent(message));
                        break;
                    case "callServerMultipart":
                        callServerMultipart(message.getJSONObject("params").getString("params"),
                                message.getJSONObject("params").getJSONArray("files"),
                                getNullableString(message, "callback"),
                                getNullableString(message, "callbackError"), isSilent(message));
                        break;
                    case "syncFile":
                        // A callback "onSynced" is passed on as "onSynced()", while "onSynced()"
                        // stays unchanged.
                        String JSCallbackZ = message.getString("callback");
                        if ((JSCallbackZ != null) && !JSCallbackZ.endsWith("()")) {
                            JSCallbackZ = JSCallbackZ + "()";
                        }
                        syncFile(message.getJSONObject("params").getString("url"),
                                JSCallbackZ,
                                message.getJSONObject("params").getString("filename"));
                        break;
                    case "syncFileAuth":
                        String JSCallbackY = message.getString("callback");
                        if ((JSCallbackY != null) && !JSCallbackY.endsWith("()")) {
                            JSCallbackY = JSCallbackY + "()";
                        }
                        syncFileAuth(message.getJSONObject("params").getString("url"),
                                JSCallbackY,
                                message.getJSONObject("params").getString("filename"));
                        break;
                    case "deleteSyncFile":
                        deleteSyncFile(message.getJSONObject("params").getString("filename"));
                        // The callback runs right after deleteSyncFile returns, with fileExists
                        // set to "", whether or not a file was deleted.
                        sendCallback(message.getString("callback"), "fileExists", "", "deleteSyncFile");
                        break;
                    case "deleteSyncFolder":
                        deleteSyncFolder();
                        sendCallback(message.getString("callback"), null, null, "deleteSyncFolder");
                        break;
                    case "fileExists":
                        sendCallback(message.getString("callback"), "fileExists", fileExists(message.getJSONObject("params").getString("url"))
                                ? "Y" : "N", "fileExists");
                        break;
                    case "moveFile":
                        moveFile(message.getJSONObject("params").getString("fromPath"),
                                message.getJSONObject("params").getString("fromFileName"),
                                message.getJSONObject("params").getString("toPath"),
                                message.getJSONObject("params").getString("toFileName"));
                        // moveFile returns no result, so the callback is sent without arguments
                        // even when the move was rejected.
                        sendCallback(message.getString("callback"), null, null, "moveFile");
                        break;
                    case "resumeLazyLoad":
                        resumeLazyLoad();
                        break;
                    case "cancelLazyLoad":
                        cancelLazyLoad();
                        break;
                    case "getSyncFolderSize":
                        sendCallback(message.getString("callback"),
                                "syncFolderSize", Long.toString(getSyncFolderSize()),
                                "getSyncFolderSize");
                        break;
                    case "getLastNonce":
                        sendCallback(message.getString("callback"), "lastNonce", getLastNonce(), "getLastNonce");
                        break;
                    case "getLastSyncDate":
                        sendCallback(message.getString("callback"), "lastSyncDate", getLastSyncDate(), "getLastSyncDae");
                        break;
                    case "getUser":
                        sendCallback(message.getString("callback"), "user", getUser_2(), "getUser");
                        break;
                    case "getUuid":
                        sendCallback(message.getString("callback"), "uuid", getUuid(), "getUuid");
                        break;
                    case "getHTML":
                        sendCallback(message.getString("callback"),
                                "value", getHTML(message.getJSONObject("params").getString("page")), "getHTML");
                        break;
                    case "setCurrentPage":
                        setCurrentPage(message.getJSONObject("params").getString("page"));
                        break;
                    case "getFilesList":
                        sendCallback(message.getString("callback"), "filesList", getFilesList(), "getFilesList");
                        break;
                    // Joins the params into one text, "<type> failure:\n<message>", and hands it
                    // to app.D.a.
                    case "crashlog":
                        this.app.D.a(message.getJSONObject("params").getString("type") + " failure:\n" +
                                message.getJSONObject("params").getString("message"));
                        break;
                    case "isOnline":
                        sendCallback(message.getString("callback"), "isOnline", isOnline() ? "Y" : "N", "isOnline");
                        break;
                    case "isAppInstalled":
                        sendCallback(message.getString("callback"), "isAppInstalled",
                                isAppInstalled(message.getJSONObject("params").getString("packageName")) ? "Y" : "N",
                                "isAppInstalled");
                        break;

                    //for chat module
                    case "openVideoMeeting":
                        launchVideoMeet(message.getJSONObject("params").getString("serverURL"),
                                message.getJSONObject("params").getString("room"),
                                message.getJSONObject("params").getString("userName"),
                                message.getJSONObject("params").getBoolean("startAudioOnly"),
                                message.getJSONObject("params").getString("token"));
                        break;
                    case "showAppSettings":
                        showAppSettings();
                        break;
                    case "checkNotificationPermission":
                        sendCallback(getNullableString(message, "callback"), "permission",
                                checkNotificationPermission() ? "Y" : "N", "checkPermission");
                        break;
                    case "requestNotificationPermission":
                        requestNotificationPermission(getNullableString(message, "callback"));
                        break;
                    case "showNotification":
                        showNotification(message.getJSONObject("params").getInt("id"),
                                message.getJSONObject("params").getBoolean("sticky"),
                                message.getJSONObject("params").getString("title"),
                                message.getJSONObject("params").getString("text"),
                                getNullableString(message.getJSONObject("params"), "landingPage"),
                                message.getJSONObject("params").getInt("timeoutMs"),
                                message.getJSONObject("params").getString("channelId"),
                                message.getJSONObject("params").getString("channelName"),
                                getNullableString(message.getJSONObject("params"), "channelDescription"));
                        break;
                    case "removeNotification":
                        removeNotification(message.getJSONObject("params").getInt("id"));
                        break;
                    case "scheduleNotification":
                        scheduleNotification(message.getJSONObject("params").getString("id"),
                                message.getJSONObject("params").getString("title"),
                                message.getJSONObject("params").getString("body"),
                                getNullableString(message.getJSONObject("params"), "landingPage"),
                                getNullableString(message.getJSONObject("params"), "datetime"),
                                getNullableString(message.getJSONObject("params"), "frequency"));
                        break;
                    case "deleteNotification":
                        deleteNotification(message.getJSONObject("params").getString("id"));
                        break;
                    case "getIsAbleExactAlarms":
                        sendCallback(message.getString("callback"), "isAbleExactAlarms", isExactAlarmAllowed() ? "Y" : "N", "getIsAbleExactAlarms");
                        break;
                    case "requestExactAlarmPermission":
                        requestExactAlarmPermission(getNullableString(message, "callback"));
                        break;
                    case "getPushState":
                        sendCallback(message.getString("callback"), "pushState", getPushState(), "getPushState");
                        break;
                    case "requestToken":
                        requestToken();
                        break;
                    case "requestReview":
                        requestReview();
                        break;
                    case "closeWindow":
                        closeWindow();
                        break;
                    // The params "value" becomes update's type, so "silent", "background" or
                    // "apply" select those modes, and anything else, including a missing value, is
                    // interactive.
                    case "update":
                        update(getNullableString(message.getJSONObject("params"), "landingPage"),
                                getNullableString(message.getJSONObject("params"), "value"));
                        break;
                    case "clearAllValues":
                        clearAllValues();
                        sendCallback(getNullableString(message, "callback"), null, null, "clearAllValues");
                        break;
                    case "showFileChooser":
                        // maxFiles is first tested with getNullableString and then read with
                        // getInt, which also converts a numeric string such as "3"; resizeTo stays
                        // text and is parsed by showFileChooser.
                        showFileChooser(
                                message.getString("callback"),
                                getNullableString(
                                        message.getJSONObject("params"), "mode"),
                                getNullableString(message.getJSONObject("params"), "resizeTo"),
                                getNullableString(message.getJSONObject("params"), "maxFiles") == null
                                        ? null : message.getJSONObject("params").getInt("maxFiles"));
                        break;
                    case "getIsAbleToLocate":
                        getIsAbleToLocate(message.getString("callback"));
                        break;
                    case "getLocationData":
                        getLocationData(message.getString("callback"));
                        break;
                    case "delegateFile":
                        delegateFile(
                                message.getJSONObject("params").getString("url"),
                                getNullableString(
                                        message.getJSONObject("params"), "mode"));
                        break;
                    // files
                    case "shareFile":
                        shareFile(message.getJSONObject("params").getString("name"),
                                message.getJSONObject("params").getString("content"),
                                message.getJSONObject("params").getString("type"),
                                message.getJSONObject("params").getString("prompt"));
                        break;
                    case "shareText":
                        shareText(message.getJSONObject("params").getString("text"),
                                message.getJSONObject("params").getString("subject"));
                        break;
                    case "showImage":
                        showImage(message.getJSONObject("params").getString("image"));
                        break;
                    case "openCamera":
                        openCamera(message.getString("callback"), getNullableString(
                                message.getJSONObject("params"), "resizeTo"));
                        break;
                    default:
                        Log.w("MessageDelegate", "Command not found: " + message.get("command"));
                        break;
                }
            } else if (message.has("callback")) {
                Log.d("MessageDelegate", "Found command: " + message.get("callback"));
                switch (message.getString("callback")) {
                    case "gotCurrentPageType":
                        fb.A(message.getString("value"));
                        fb.s();
                        break;
                    default:
                        Log.w("MessageDelegate", "Callback not found: " + message.get("callback"));
                        break;
                }
            } else {
                Log.w(this.logTag, "Got bridge message without command or callback");
            }

        } catch (JSONException e) {
            // Work done before the throw is not undone: for deleteSyncFile without a callback key,
            // the file is already deleted when getString("callback") throws.
            Log.e(this.logTag, "Invalid JSON", e);
        }
    }

    /**
     * Returns null both for a missing key and for JSON null; any other value is converted to text,
     * so {"resizeTo":800} yields "800". Exceptions are only logged, and null is returned.
     */
    public final String getNullableString(JSONObject object, String key) {
        try {
            return !object.isNull(key) ? object.getString(key) : null;
        } catch (Exception ex) {
            Log.w(this.logTag, "Could not get nullable JSON string: " + ex.getLocalizedMessage());
        }
        return null;
    }

    /**
     * A missing or null "silent" means false; getBoolean also accepts the strings "true" and
     * "false", and any other value is logged and treated as false.
     */
    public final boolean isSilent(JSONObject object) {
        try {
            return !object.isNull("silent") ? object.getBoolean("silent") : false;
        } catch (Exception ex) {
            Log.w(this.logTag, "Could not get nullable JSON string: " + ex.getLocalizedMessage());
        }
        return false;
    }

    //provide the build mode
    @JavascriptInterface
    public boolean getBuildMode() {
        // Always false; dispatch has no command for it, so only direct script calls see this
        // value.
        return false;
    }
}
