/*
 * Acts as the process-wide hub of a web-content app: it holds the shared state, runs the sync,
 * download and install steps on worker threads, and drives the splash and web view screens from
 * their results. Worker tasks get a MessageTarget carrying a result code and this instance; their
 * outcomes come back as numeric states to handleState, which reads syncstate.status, syncTrigger
 * and the live activities to decide what comes next. handleState usually finishes by calling
 * resetState, which can start a deferred sync. The lazy sync list in storage is worked off one
 * file at a time through updateSyncList and processSyncList, and the web page gets feedback
 * through evaluateScript or init scripts.
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import unnamed.ActivityRunnable;
import unnamed.AnimRes;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.UnzipOrMarkReadTask;
import unnamed.ContextHolder;
import unnamed.DialogClickListener;
import unnamed.FileUtils;
import unnamed.IconRes;
import unnamed.IdRes;
import unnamed.LocaleHelper;
import unnamed.MessageTarget;
import unnamed.MainHandler;
import unnamed.PushActionTask;
import unnamed.SplashMessageTask;
import unnamed.NetworkUtils;
import unnamed.NotificationBuilder;
import unnamed.OsInfo;
import unnamed.OtpGenerator;
import unnamed.PermissionRequester;
import unnamed.ResourceIds;
import unnamed.ServerCallTask;
import unnamed.SettingsDialog;
import unnamed.StateChangeObserver;
import unnamed.StringRes;
import unnamed.SyncController;
import unnamed.SyncTask;
import unnamed.TokenListener;
import unnamed.WarningClickListener;
import unnamed.WebServer;
import unnamed.ZipDownloader;

public class AppdialogApplication extends Application implements LifecycleObserver {
    /**
     * Equals 5 × 1024 × 1024 bytes. getMaxSize returns it when the config has no parsable maxSize,
     * and getFormattedSize renders it as "5.0 MB".
     */
    private static final long DEFAULT_SIZE_MAX = 5242880L;
    public static final String NONCES = "nonces";
    /**
     * Fixed notification id, so each call to showUpdateNotification replaces the earlier update
     * notification instead of adding another one.
     */
    private static final int NOTIFY_FOREGROUND_ID = 1234;
    /**
     * Permission groups passed as varargs to hasPermissions. A group counts as granted only when
     * every entry in it is granted.
     */
    public static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] smsPermissions = {"android.permission.SEND_SMS"};
    public static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] audioPermissions = {"android.permission.RECORD_AUDIO"};
    public static final String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};
    public AppState appState;
    public OtpGenerator otpGenerator;
    public Handler handler;
    /**
     * Set to true on the process ON_START event and to false on ON_STOP. openWebView and
     * startWebView do nothing while it is false, so no activity is launched while the app is in
     * the background.
     */
    public boolean appforeground;
    public String pendingLang;
    /**
     * Length of the lazy sync list when updateSyncList last ran. processSyncList subtracts the
     * remaining length from it to report progress.
     */
    public int syncAll;
    /**
     * While this is non-null and later than the current time, processSyncList takes the next file
     * off the list but starts no fetch for it.
     */
    public Long requestTime;
    public String currentLanguage;
    public WebServer webServer;
    /**
     * current, oldstate and idlestate are compared with each incoming state in handleState. A
     * state equal to any of them is not recorded, and all three are cleared when the web view is
     * opened or when an update warning is shown.
     */
    public boolean current;
    public byte oldstate;
    public byte idlestate;
    /**
     * Set once the splash phase may end. The last step of handleState then moves on to the web
     * view, provided syncing is false.
     */
    public boolean startupDone;
    /**
     * Cleared when handleState receives a state equal to the numeric value of current. While it is
     * true, the splash screen is not replaced.
     */
    public boolean syncing;
    public FileUtils storage;
    /**
     * onCreate assigns one FileUtils instance to storage, folders, fileUtils and paths, so a
     * change made through any of these fields shows through all of them.
     */
    public FileUtils folders, fileUtils, paths;
    public AppConfig appConfig;
    public SplashScreenActivity splashActivity;
    public WebViewActivity webViewActivity;
    /**
     * Replaced with a fresh AppSettings by every startSyncState call, and with the server output
     * in state 18. Its status and download size decide how state 10 is handled.
     */
    public AppSettings syncstate;
    public Handler hdlr;
    public long timestamp;
    public ZipDownloader zipDownloader;
    /**
     * While this is non-null, callServer turns new requests away with a toast.
     */
    public ServerCallTask callServerTask;
    public SyncTask syncTask;
    public byte lastState, applicationState, currentState;
    public String nonce;
    public ArrayList<Activity> activities;
    /**
     * After an install finishes (state 12 with an active web view), this URL is loaded once and
     * then cleared. It takes precedence over syncstate.startUrl.
     */
    public String pendingUrl;
    public boolean restartPending;
    public NotificationManager notificationManager;
    public NotificationBuilder notificationBuilder;
    /**
     * Set by states 11 and 15 when extraction starts. State 12 later asks it whether the page
     * currently shown was among the extracted files.
     */
    public UnzipOrMarkReadTask downloadTask;
    public ContextHolder contextHolder, crashHandler;
    public String pendingScript;
    public Socket chatSocket;
    public boolean onTopActive;
    public SyncController syncController;
    public final String TAG = getClass().getName();
    // what asked for the sync: 0 the page, 1 a silent update, 2 a resume, 3 a notification, 4 a background update
    public byte syncTrigger = 0;
    /**
     * When this is set, the next resetState clears it and starts a sync with a null mode. That
     * lets a sync requested during another run wait for the current one to finish.
     */
    public boolean syncRequested = false;
    /**
     * Set on every ON_STOP and not reset anywhere in this class.
     */
    public boolean wasBackgrounded = false;
    public final StateChangeObserver appbackgroundlistener = new StateChangeObserver(this, (byte) 0);
    public final StateChangeObserver appforegroundlistener = new StateChangeObserver(this, (byte) 1);

    /**
     * With a null context the loop is skipped and the method returns true. With an empty
     * permission list it also returns true. Otherwise it stops at the first permission that is not
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null) {
            for (String permission : permissions) {
                if (PermissionRequester.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // 2 = Wi-Fi, 1 = cellular, 0 = none
    public static int getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // Wi-Fi is tested first, so a network that reports both transports yields 2. With
                // no active network the capabilities are null and the result is 0.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 2;
                }
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Finishes every tracked activity, then the splash and web view activities, and drops all
     * references to them. Activities that are already finishing are skipped, so calling finish a
     * second time is avoided.
     */
    public final void closeActivities() {
        ArrayList<Activity> arrayList = this.activities;
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Activity activity = this.activities.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        SplashScreenActivity splashScreenActivity = this.splashActivity;
        if (splashScreenActivity != null) {
            if (!splashScreenActivity.isFinishing()) {
                // finishAndRemoveTask also takes the splash task off the recent-apps list, unlike
                // the plain finish used for the other activities.
                this.splashActivity.finishAndRemoveTask();
            }
            this.splashActivity = null;
        }
        WebViewActivity webViewActivity = this.webViewActivity;
        if (webViewActivity != null) {
            if (!webViewActivity.isFinishing()) {
                this.webViewActivity.finish();
            }
            this.webViewActivity = null;
        }
        // Setting the list to null makes the next addActivity start an empty list instead of
        // keeping finished activities.
        this.activities = null;
    }

    /**
     * Creates the list on first use. The same activity can be added twice, and entries stay until
     * closeActivities drops the whole list.
     */
    public final void addActivity(Activity activity) {
        if (this.activities == null) {
            this.activities = new ArrayList<>();
        }
        this.activities.add(activity);
    }

    /**
     * Returns early for a null or finishing activity, because a dialog cannot be shown on a window
     * that is going away. Otherwise it shows a one-button dialog whose listener has code 0.
     */
    public final void showSpaceWarning(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = getResources().getString(StringRes.not_enough_space_on_device);
        builder.setTitle(StringRes.warning_title);
        builder.setMessage(message);
        builder.setPositiveButton(StringRes.yes_btn, new DialogClickListener((byte) 0));
        builder.create().show();
    }

    /**
     * Rewrites internal.js in the storage base directory with JavaScript globals: the container
     * version, the config's uuid and user when present, the default locale's language, and the
     * device manufacturer and model. The page can read these globals. A FileOutputStream opened
     * without append truncates the file, and try-with-resources closes it even when a write fails.
     */
    public final void writeInternalJs() {
        if (this.storage != null) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File((File) this.storage.baseDir + "/internal.js"))) {
                fileOutputStream.write("var INTERNAL_CONTAINERVERSION = 9.5\n".getBytes());
                AppConfig appConfig = this.appConfig;
                if (appConfig != null && appConfig.uuid != null) {
                    fileOutputStream.write(("var INTERNAL_UUID = \"" + this.appConfig.uuid + "\"\n").getBytes());
                }
                if (this.appConfig != null && this.appConfig.user != null) {
                    // Backslashes are doubled before quotes are escaped, so the backslashes added
                    // for quotes are not doubled again. For example, the user a"b\ is written as
                    // "a\"b\\".
                    fileOutputStream.write(("var INTERNAL_USER = \"" + this.appConfig.user.replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n").getBytes());
                }
                fileOutputStream.write(("var INTERNAL_LANG = \"" + Locale.getDefault().getLanguage() + "\"\n").getBytes());
                // Double quotes in the manufacturer and model are turned into apostrophes, so the
                // string literal cannot end early.
                fileOutputStream.write(("var INTERNAL_MANUFACTURER_MODEL = \"" + Build.MANUFACTURER.replace("\"", "'") + " " + Build.MODEL.replace("\"", "'") + "\"\n").getBytes());
            } catch (IOException e) {
                Log.e("Exception", "internal.js generation failed: " + e.getLocalizedMessage());
            }
        } else {
            Log.e("Exception", "internal.js generation failed - no operationFileHelper");
        }
    }

    /**
     * Returns the config's maxSize parsed as a long. DEFAULT_SIZE_MAX is used when there is no
     * config or when maxSize is null or not numeric, because the parse exception is swallowed.
     */
    public final Long getMaxSize() {
        AppConfig appConfig = this.appConfig;
        if (appConfig != null) {
            Long maxSize = null;
            Long parsed = null;
            try {
                parsed = Long.parseLong(appConfig.maxSize);
            } catch (Exception e) {
            }
            if (parsed != null) {
                try {
                    maxSize = Long.parseLong(this.appConfig.maxSize);
                } catch (Exception e) {
                }
                return maxSize;
            }
        }
        return DEFAULT_SIZE_MAX;
    }

    /**
     * Picks a unit by thresholds and keeps one decimal: 500 gives "500 Bytes", 1536 gives
     * 1536/1024 = 1.5, then ×10 = 15, rounded to 15, then /10 gives "1.5 kB", and the 5242880
     * default gives "5.0 MB".
     */
    public final String getFormattedSize() {
        Long maxsize = getMaxSize();
        if (maxsize < 1024L) {
            return maxsize + " Bytes";
        }
        if (maxsize < 1048576L) {
            return Math.round(maxsize.longValue() / 1024.0 * 10L) / 10.0 + " kB";
        }
        return Math.round(maxsize.longValue() / 1024.0 / 1024.0 * 10L) / 10.0 + " MB";
    }

    public final String getSyncUrl() {
        AppConfig appConfig = this.appConfig;
        if (appConfig != null && appConfig.urlScheme != null && !appConfig.urlScheme.isEmpty()) {
            if (this.appConfig.urlHost != null && !this.appConfig.urlHost.isEmpty()) {
                if (this.appConfig.urlPath != null && !this.appConfig.urlPath.equals("")) {
                    if (this.appConfig.urlFile != null && !this.appConfig.urlFile.equals("")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.appConfig.urlScheme);
                        sb.append(this.appConfig.urlHost);
                        sb.append(this.appConfig.urlPath);
                        sb.append(this.appConfig.urlFile);
                        return sb.toString();
                    }
                }
            }
        }
        return "https://sync-dev1.example/app/app.php";
    }

    /**
     * Shows the download notification only while the web view is active, then runs a new
     * ZipDownloader on its own thread. Its results come back through a MessageTarget with code 3,
     * and it reads the current syncstate.
     */
    public final void startSync() {
        WebViewActivity webViewActivity = this.webViewActivity;
        if (webViewActivity != null && WebViewActivity.isActive) {
            showUpdateNotification();
        }
        this.zipDownloader = new ZipDownloader();
        MessageTarget resultHandler = new MessageTarget(this, (byte) 3);
        this.zipDownloader.application = this;
        this.zipDownloader.messageTarget = resultHandler;
        this.zipDownloader.settings = this.syncstate;
        // The progress starts at 0 for each download. handleState reads this value in the oldstate
        // branch to decide whether the splash may be left.
        this.zipDownloader.lastProgress = 0;
        new Thread(this.zipDownloader).start();
    }

    /**
     * Builds a notification that shows a download icon and a progress of 0 out of 100. Tapping it
     * opens WebViewActivity. The notification and builder are kept in fields, so code that reports
     * progress can reuse them under NOTIFY_FOREGROUND_ID.
     */
    public final void showUpdateNotification() {
        String text = getResources().getString(StringRes.update_title);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), IconRes.icon);
        // FLAG_IMMUTABLE states the PendingIntent's mutability, which recent Android versions
        // require. FLAG_UPDATE_CURRENT refreshes an existing matching intent instead of creating a
        // new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, WebViewActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder notificationBuilder = new NotificationBuilder(this, null);
        this.notificationBuilder = notificationBuilder;
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength("DEV1 Die Mitarbeiter App");
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(text);
        CharSequence ticker = NotificationBuilder.limitCharSequenceLength("DEV1 Die Mitarbeiter App");
        Notification notification = notificationBuilder.notification;
        notification.tickerText = ticker;
        notification.when = System.currentTimeMillis();
        notificationBuilder.contentIntent = contentIntent;
        notification.icon = android.R.drawable.stat_sys_download;
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.progressMax = 100;
        notificationBuilder.progress = 0;
        this.notificationManager.notify(NOTIFY_FOREGROUND_ID, this.notificationBuilder.build());
    }

    /**
     * Does nothing in the background. An existing web view reloads its start page and is brought
     * to the front. Otherwise a new web view is started on top of a cleared task stack.
     */
    public final void openWebView() {
        if (!this.appforeground) {
            return;
        }
        if (this.webViewActivity != null) {
            Log.d(TAG, "webViewActivity is already existing - reusing it...");
            this.webViewActivity.loadStartPage();
            Intent intent = new Intent(this, WebViewActivity.class);
            // REORDER_TO_FRONT moves the running instance forward instead of creating a second
            // one. NEW_TASK is required because an Application context starts the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return;
        }
        Intent intent2 = new Intent();
        intent2.setClass(this, WebViewActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
    }

    /**
     * Starts the web view, then stops the splash's loading animation and closes the splash so the
     * user cannot go back to it. overridePendingTransition must run right after startActivity for
     * the slide animation to apply.
     */
    public final void startWebView() {
        Log.d(TAG, "startWebView called...");
        if (this.appforeground) {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SplashScreenActivity splashScreenActivity = this.splashActivity;
            if (splashScreenActivity != null) {
                splashScreenActivity.overridePendingTransition(AnimRes.right_in, AnimRes.left_out);
                AnimationDrawable animation = splashScreenActivity.loadingAnimation;
                if (animation != null && animation.isRunning()) {
                    splashScreenActivity.loadingAnimation.stop();
                }
                this.splashActivity.finishAndRemoveTask();
                this.splashActivity = null;
            }
        }
    }

    /**
     * Tells the user that a sync has begun and then runs SyncTask on a thread named "syncState"
     * with new settings, the config and the given mode. Trigger 3 shows both the wake-up notice
     * and local loading, triggers 2 and 4 show only the wake-up notice, and any other trigger
     * shows a toast. Without an active web view, the splash shows the message instead.
     */
    public final void startSyncState(String syncMode) {
        WebViewActivity webViewActivity = this.webViewActivity;
        if (webViewActivity != null && WebViewActivity.isActive) {
            if (this.syncTrigger == 3) {
                // Before the page has finished loading, the script is queued to run when the page
                // is ready. Evaluating it now would run against a page that does not exist yet.
                if (!webViewActivity.pageReady) {
                    webViewActivity.appendInitScript("if (window.showWakeUpNotification) {showWakeUpNotification();} if (window.showLocalLoading) {showLocalLoading();}");
                } else {
                    evaluateScript("if (window.showWakeUpNotification) {showWakeUpNotification();} if (window.showLocalLoading) {showLocalLoading();}");
                }
            } else if (this.syncTrigger == 2 || this.syncTrigger == 4) {
                if (!webViewActivity.pageReady) {
                    webViewActivity.appendInitScript("if (window.showWakeUpNotification) {showWakeUpNotification();}");
                } else {
                    evaluateScript("if (window.showWakeUpNotification) {showWakeUpNotification();}");
                }
            } else {
                webViewActivity.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.connect_server));
            }
        } else {
            SplashScreenActivity splashScreenActivity = this.splashActivity;
            if (splashScreenActivity != null) {
                splashScreenActivity.showError(getResources().getString(StringRes.connect_server));
            }
        }
        // Every sync starts from fresh settings, so the status from an earlier run cannot leak
        // into handleState.
        this.syncstate = new AppSettings(this);
        // The config is loaded lazily here, so the task never gets a null config when onCreate has
        // not loaded one.
        if (this.appConfig == null) {
            loadConfig();
        }
        AppSettings appSettings = this.syncstate;
        AppConfig appConfig = this.appConfig;
        SyncTask syncTask = new SyncTask(appSettings);
        syncTask.input = appSettings;
        syncTask.holder = appConfig;
        syncTask.argument = syncMode;
        new Thread(syncTask, "syncState").start();
    }

    /**
     * Clears the three recorded states. A sync requested during the previous run starts only now.
     */
    public final void resetState() {
        this.lastState = this.applicationState = this.currentState = (byte) 0;
        if (this.syncRequested) {
            // The flag is cleared before the call, so this path starts only one sync even if
            // resetState runs again during it.
            this.syncRequested = false;
            startSyncState(null);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LocaleHelper.wrap(this);
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(context));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.storage = this.folders = this.fileUtils = this.paths = new FileUtils(this);
        // The system property is set before the OtpGenerator is constructed, so the generator's
        // random source can read it when it is created.
        System.setProperty("com.warrenstrange.googleauth.rng.algorithmProvider", OtpGenerator.RNG_PROVIDER);
        this.otpGenerator = new OtpGenerator();
        ContextHolder contextHolder = ContextHolder.instance;
        this.contextHolder = this.crashHandler = contextHolder;
        contextHolder.context = this;
        // The previous default handler is saved in the ContextHolder before that holder becomes
        // the default handler, so the holder can pass uncaught exceptions on to it.
        contextHolder.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(contextHolder);
        // The push token arrives asynchronously and goes to TokenListener. The topic subscription
        // does not wait for it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic("employee");
        WebServer webServer = this.webServer = new WebServer((File) this.storage.baseDir);
        try {
            webServer.start();
            Log.d("WebServer", "Started: ".concat(this.webServer.getAddress()));
        } catch (IOException e) {
            Log.e("WebServer", "Could not start webserver", e);
            // If the server fails to start, setup ends here and the final locale wrap is skipped.
            return;
        }
        LocaleHelper.wrap(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        this.appforeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        this.appforeground = false;
        this.wasBackgrounded = true;
    }

    /**
     * Replaces appConfig with a fresh load from the storage base directory. Callers in state 12
     * use this so a newly installed config takes effect.
     */
    public final void loadConfig() {
        this.appConfig = AppConfig.load(this, (File) this.storage.baseDir);
    }

    /**
     * Formats the size in kB, or in MB when it is over 1024 kB, without decimals. For example,
     * 1536000 bytes is 1500 kB, which is over 1024, so it becomes 1500/1024 ≈ 1.46 and is shown as
     * "1 MB". 512000 bytes is shown as "500 kB". Cancel gets listener code 0 and confirm gets code
     * 1.
     */
    public final void showUpdateWarning(long downloadSize, final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        double size = downloadSize / 1024.0d;
        String unit;
        if (size > 1024.0d) {
            size /= 1024.0d;
            unit = "MB";
        } else {
            unit = "kB";
        }
        Object[] formatArgs = new Object[1];
        String amount = String.format("%.0f", Double.valueOf(size));
        String warning = getResources().getString(StringRes.update_warning);
        formatArgs[0] = amount + " " + unit;
        String message = String.format(warning, formatArgs);
        builder.setTitle(StringRes.warning_title);
        builder.setMessage(message);
        builder.setNegativeButton(StringRes.cancel_btn, new WarningClickListener(this, (byte) 0));
        builder.setPositiveButton(StringRes.yes_btn, new WarningClickListener(this, (byte) 1));
        builder.create().show();
    }

    /**
     * A web view toast is preferred. Otherwise the message goes to the splash on its UI thread.
     * With neither screen present, the message is dropped.
     */
    public final void showError(String message) {
        WebViewActivity webViewActivity = this.webViewActivity;
        if (webViewActivity != null) {
            webViewActivity.showToast(Toast.LENGTH_SHORT, message);
            return;
        }
        SplashScreenActivity splashScreenActivity = this.splashActivity;
        if (splashScreenActivity != null) {
            splashScreenActivity.runOnUiThread(new SplashMessageTask(splashScreenActivity, message, (byte) 2));
        }
    }

    /**
     * Shows a custom dialog at the bottom of the screen that asks whether to download now. It
     * cannot be closed by tapping outside, so the user must pick one of the buttons:
     * DialogClickListener code 0 for the negative button and code 1 for the positive one.
     */
    public final void showDownloadToast(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SettingsDialog settingsDialog = new SettingsDialog(activity);
        View toastView = LayoutInflater.from(activity).inflate(ResourceIds.dialog_toast, null);
        settingsDialog.setup(IdRes.positiveButton, IdRes.negativeButton, IdRes.toast_title, toastView);
        settingsDialog.setCanceledOnTouchOutside(false);
        String negativeText = getResources().getString(StringRes.download_toast_bt_n);
        String positiveText = getResources().getString(StringRes.yes_btn);
        String titleText = getResources().getString(StringRes.download_toast_info);
        settingsDialog.titleView.setText(titleText);
        DialogClickListener cancelListener = new DialogClickListener(this, settingsDialog, (byte) 0);
        settingsDialog.negativeButton.setOnClickListener(cancelListener);
        settingsDialog.negativeButton.setText(negativeText);
        settingsDialog.positiveButton.setText(positiveText);
        DialogClickListener confirmListener = new DialogClickListener(this, settingsDialog, (byte) 1);
        settingsDialog.positiveButton.setOnClickListener(confirmListener);
        settingsDialog.getWindow().setGravity(Gravity.BOTTOM);
        settingsDialog.show();
    }

    /**
     * Returns how many milliseconds have passed since the stored lastSync value, which is read as
     * yyyyMMddHHmmss in UTC. A missing value makes parse fail, and that failure, like any
     * unparsable text, returns null. A stored time in the future gives a negative age.
     */
    public final Long getLastSyncAge() {
        String tag = OsInfo.TAG;
        String string = getSharedPreferences("AppdialogApplication", 0).getString("lastSync", null);
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long currentTimeMillis = System.currentTimeMillis();
        try {
            return currentTimeMillis - simpleDateFormat.parse(string).getTime();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The value should be in the yyyyMMddHHmmss UTC form that getLastSyncAge parses. apply writes
     * it to disk asynchronously.
     */
    public final void setLastSync(String str) {
        String tag = OsInfo.TAG;
        SharedPreferences.Editor edit = getSharedPreferences("AppdialogApplication", 0).edit();
        edit.putString("lastSync", str);
        edit.apply();
    }

    /**
     * Replaces the whole list. consumeNonce later takes entries from the front of it.
     */
    public final void setNonces(String nonces) {
        SharedPreferences.Editor edit = getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).edit();
        edit.putString(NONCES, nonces);
        edit.apply();
    }

    // The stored ";"-separated nonce list, left as it is
    public final String getNonces() {
        return getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE).getString(NONCES, null);
    }

    // Takes the first entry of the stored ";"-separated nonce list and stores the remainder
    public final String consumeNonce() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        String nonces = sharedPreferences.getString(NONCES, null);
        if (nonces != null) {
            // Examples: "n1;n2;n3" returns n1 and stores "n2;n3", "n3" returns n3 and stores "",
            // and both "" and a missing value return null.
            if (nonces.indexOf(";") > 0) {
                this.nonce = nonces.substring(0, nonces.indexOf(";"));
                nonces = nonces.substring(nonces.indexOf(";") + 1);
            } else if (nonces.length() > 0) {
                this.nonce = nonces;
                nonces = "";
            } else {
                this.nonce = null;
            }
        } else {
            this.nonce = null;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The remainder is written back even when nothing was taken, so a missing key is written
        // as null.
        edit.putString(NONCES, nonces);
        edit.apply();
        return this.nonce;
    }

    // Stores each query parameter as "cli_<name>" and returns the URL without its query string
    public final String storeQueryParams(String url) {
        SharedPreferences sharedPreferences = getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
        // Example: "page.html?a=1&b&c=x%20y" returns "page.html" and stores cli_a=1 and cli_c="x
        // y", while b is skipped. A URL with no "?", or with "?" as its first character, is
        // returned unchanged.
        if (url != null && url.indexOf("?") > 0) {
            String query = url.substring(url.indexOf("?") + 1);
            url = url.substring(0, url.indexOf("?"));
            // The loop ends once no "=" is left, or when the remaining query starts with "=",
            // because indexOf then returns 0.
            while (query.indexOf("=") > 0) {
                if (query.indexOf("&") >= 0 && query.indexOf("&") < query.indexOf("=")) {
                    // a parameter without a value is skipped
                    query = query.substring(query.indexOf("&") + 1);
                    continue;
                }
                String key = query.substring(0, query.indexOf("="));
                String value;
                if (query.indexOf("&") > 0) {
                    value = query.substring(query.indexOf("=") + 1, query.indexOf("&"));
                    query = query.substring(query.indexOf("&") + 1);
                } else {
                    value = query.substring(query.indexOf("=") + 1);
                    query = "";
                }
                // The Charset overload of URLDecoder.decode is available from API 33. Older
                // devices use the name-based overload, which declares a checked exception.
                if (Build.VERSION.SDK_INT >= 33) {
                    Charset charset = StandardCharsets.UTF_8;
                    key = URLDecoder.decode(key, charset);
                    value = URLDecoder.decode(value, charset);
                } else {
                    try {
                        key = URLDecoder.decode(key, "UTF-8");
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        String message = new StringBuilder("Unsupported query string encoding for ").append(value).append(": ")
                                .append(e.getLocalizedMessage()).toString();
                        Log.w(TAG, message);
                    }
                }
                // Each parameter is saved on its own. A name that appears twice keeps its last
                // value.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("cli_" + key, value);
                edit.apply();
            }
        }
        return url;
    }

    /**
     * Records the list length as the total for progress and starts working off the list. When
     * there is no list, neither happens.
     */
    public final void updateSyncList() {
        ArrayList syncList = (ArrayList) this.storage.syncList;
        if (syncList != null) {
            this.syncAll = syncList.size();
            processSyncList();
        }
    }

    /**
     * Takes one file off the storage's lazy sync list and fetches it with a SyncTask on its own
     * thread. The result comes back through a MessageTarget with code 4. List access is
     * synchronized on the FileUtils instance, so worker threads see a consistent list.
     */
    public final void processSyncList() {
        FileUtils fileUtils = this.storage;
        synchronized (fileUtils) {
            // The list is saved as a string set before the file is removed, so the saved copy
            // still contains the file being fetched. Being a set, the saved copy loses order and
            // duplicates. commit writes synchronously.
            SharedPreferences.Editor edit = OsInfo.get((Context) fileUtils.context).edit();
            Set<String> hashSet = new HashSet<>();
            hashSet.addAll((ArrayList) fileUtils.syncList);
            edit.putStringSet("syncList", hashSet);
            edit.commit();
        }
        String fileName;
        synchronized (fileUtils) {
            if (((ArrayList) fileUtils.syncList).size() > 0) {
                ArrayList list = (ArrayList) fileUtils.syncList;
                // Files are taken from the end of the list, so they are fetched in reverse list
                // order.
                fileName = (String) list.get(list.size() - 1);
                list.remove(list.size() - 1);
            } else {
                fileName = null;
            }
        }
        if (fileName != null) {
            Long requestTime = this.requestTime;
            if (requestTime == null || requestTime < System.currentTimeMillis()) {
                if (this.webViewActivity != null && (ArrayList) this.storage.syncList != null) {
                    // Progress is reported as fetched out of total. For example, with syncAll 5
                    // and 4 files left after the removal, it calls showLazyLoadNotification(1, 5).
                    evaluateScript("if (window.showLazyLoadNotification) {showLazyLoadNotification("
                            + (this.syncAll - ((ArrayList) this.storage.syncList).size()) + ", " + this.syncAll + ");}");
                }
                MessageTarget resultHandler = new MessageTarget(this, (byte) 4);
                SyncTask syncTask = new SyncTask();
                this.syncTask = syncTask;
                syncTask.holder = this;
                syncTask.target = resultHandler;
                syncTask.input = fileName;
                new Thread(this.syncTask).start();
            }
        }
    }

    /**
     * Does nothing without a web view. The script is posted to the main thread as a
     * PushActionTask, because the web view must be touched on the UI thread. If posting throws,
     * the user sees the minor-error message instead.
     */
    public final synchronized void evaluateScript(String script) {
        if (this.webViewActivity != null) {
            try {
                MainHandler.post(new PushActionTask(this, script, (byte) 6));
            } catch (Exception unused) {
                showError(getResources().getString(StringRes.minor_error));
            }
        }
    }

    /**
     * Reacts to a numeric state reported by worker tasks or by recursive calls. 10 is a check
     * result read through syncstate.status, 11 asks whether to download, 12 runs after an install,
     * 13 downloads in the background, 14 only resets, 15 starts extraction, 18 handles a server
     * call result, and 90 or above reports a failure. The method is synchronized and reentrant, so
     * the nested handleState calls below run on the same lock.
     */
    public final synchronized void handleState(int state) {
        int currentValue = this.current ? 1 : 0;
        // The state is recorded only when it differs from the numeric value of current, from
        // oldstate and from idlestate. With all of these at 0, states 0 and 1 are never recorded.
        if (state != currentValue && state != this.oldstate && state != this.idlestate) {
            this.lastState = this.applicationState = this.currentState = (byte) state;
        }
        handling:
        {
            WebViewActivity webView;
            // Check result with status 1 and an active web view. A sync the user started gets a
            // toast, while wake, notification or background triggers only hide their page
            // indicators. Then the lazy sync list continues.
            if (state == 10 && this.syncstate.status == 1 && (webView = this.webViewActivity) != null && WebViewActivity.isActive) {
                byte trigger = this.syncTrigger;
                if (trigger != 2 && trigger != 3 && trigger != 4) {
                    webView.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.noneed_update));
                } else if (!webView.pageReady) {
                    webView.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                } else {
                    evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                }
                this.storage.refreshAfterCheck();
                updateSyncList();
                resetState();
            } else {
                SplashScreenActivity splash;
                // The same status on the splash shows the message on the splash and lets startup
                // finish.
                if (state == 10 && this.syncstate.status == 1 && (splash = this.splashActivity) != null) {
                    splash.showError(getResources().getString(StringRes.noneed_update));
                    this.startupDone = true;
                    resetState();
                } else {
                    if (state == 10) {
                        byte status = this.syncstate.status;
                        // Status 1 with neither screen active only resets.
                        if (status == 1) {
                            resetState();
                            break handling;
                        }
                        // Status 3 with an active web view shows the no-internet toast and hides
                        // the page indicators.
                        if (status == 3) {
                            WebViewActivity webView1 = this.webViewActivity;
                            if (webView1 != null && WebViewActivity.isActive) {
                                webView1.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.no_internet));
                                resetState();
                                WebViewActivity webView2 = this.webViewActivity;
                                if (!webView2.pageReady) {
                                    webView2.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                    break handling;
                                }
                                evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                break handling;
                            }
                        }
                    }
                    // Status 3 on the splash ends the startup phase, and otherwise the state is
                    // only reset.
                    if (state == 10 && this.syncstate.status == 3 && this.splashActivity != null) {
                        this.startupDone = true;
                        resetState();
                    } else {
                        if (state == 10) {
                            byte status = this.syncstate.status;
                            if (status == 3) {
                                resetState();
                                break handling;
                            }
                            // Status 5 shows the socket-error toast only for a sync the user
                            // started, but indicators are always hidden. The web view does not
                            // need to be active here.
                            if (status == 5) {
                                WebViewActivity webView1 = this.webViewActivity;
                                if (webView1 != null) {
                                    byte trigger = this.syncTrigger;
                                    if (trigger != 4 && trigger != 2 && trigger != 3) {
                                        webView1.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.socket_error));
                                    }
                                    resetState();
                                    WebViewActivity webView2 = this.webViewActivity;
                                    if (!webView2.pageReady) {
                                        webView2.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                        break handling;
                                    }
                                    evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                    break handling;
                                }
                            }
                        }
                        SplashScreenActivity splash1;
                        // When the web view is null, the else branch calls evaluateScript, which
                        // returns without doing anything in that case.
                        if (state == 10 && this.syncstate.status == 5 && (splash1 = this.splashActivity) != null) {
                            splash1.showError(getResources().getString(StringRes.socket_error));
                            this.startupDone = true;
                            resetState();
                            WebViewActivity webView1 = this.webViewActivity;
                            if (webView1 != null && !webView1.pageReady) {
                                webView1.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                            } else {
                                evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                            }
                        } else {
                            WebViewActivity webView1;
                            // Status 4 is reported with the version-check error message on the web
                            // view, or, in the next branch, on the splash.
                            if (state == 10 && this.syncstate.status == 4 && (webView1 = this.webViewActivity) != null && WebViewActivity.isActive) {
                                webView1.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.versioncheck_error));
                                resetState();
                                WebViewActivity webView2 = this.webViewActivity;
                                if (!webView2.pageReady) {
                                    webView2.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                } else {
                                    evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                }
                            } else {
                                SplashScreenActivity splash2;
                                if (state == 10 && this.syncstate.status == 4 && (splash2 = this.splashActivity) != null) {
                                    splash2.showError(getResources().getString(StringRes.versioncheck_error));
                                    this.startupDone = true;
                                    resetState();
                                } else {
                                    Long parsed = null;
                                    // Status 2 means a download is available. If free space is
                                    // below the download size, a warning is shown and the state is
                                    // reset.
                                    if (state == 10 && this.syncstate.status == 2) {
                                        if (this.storage.getFreeSpace() < this.syncstate.getDownloadSize()) {
                                            SplashScreenActivity splash3 = this.splashActivity;
                                            if (splash3 != null) {
                                                showSpaceWarning(splash3);
                                                this.startupDone = true;
                                                resetState();
                                            } else {
                                                showSpaceWarning(this.webViewActivity);
                                                resetState();
                                            }
                                        } else {
                                            // The size limit comes from the config's mobile limit,
                                            // or 1048576 bytes by default. On Wi-Fi the Wi-Fi
                                            // limit is used instead, or 3145728 bytes by default.
                                            // A value that is not numeric counts as unset.
                                            boolean wifi = NetworkUtils.isWifiConnected(this);
                                            AppConfig config = this.appConfig;
                                            Long mobileLimit = null;
                                            try {
                                                mobileLimit = Long.parseLong(config.mobileDownloadLimit);
                                            } catch (Exception e) {
                                            }
                                            long limit;
                                            if (mobileLimit != null) {
                                                Long mobileLimit1 = null;
                                                try {
                                                    mobileLimit1 = Long.parseLong(this.appConfig.mobileDownloadLimit);
                                                } catch (Exception e) {
                                                }
                                                limit = mobileLimit1;
                                            } else {
                                                limit = 1048576L;
                                            }
                                            Long wifiLimit = null;
                                            try {
                                                wifiLimit = Long.parseLong(this.appConfig.wifiDownloadLimit);
                                            } catch (Exception e) {
                                            }
                                            long wifiLimitValue;
                                            if (wifiLimit != null) {
                                                try {
                                                    parsed = Long.parseLong(this.appConfig.wifiDownloadLimit);
                                                } catch (Exception e) {
                                                }
                                                wifiLimitValue = parsed;
                                            } else {
                                                wifiLimitValue = 3145728L;
                                            }
                                            if (wifi) {
                                                limit = wifiLimitValue;
                                            }
                                            // A limit of 0 turns the check off. Example: on Wi-Fi
                                            // with no configured limits, a 4194304-byte download
                                            // is over 3145728, so the user is asked first unless
                                            // forceUpdate is "Y".
                                            if (limit != 0L && this.syncstate.getDownloadSize() > limit) {
                                                String force = this.syncstate.forceUpdate;
                                                if (force == null || !force.equals("Y")) {
                                                    // The recorded flags are cleared before asking, so a
                                                    // later state is not treated as a duplicate of an
                                                    // old one. The dialog goes to the web view, or to
                                                    // the splash when there is no web view.
                                                    this.current = false;
                                                    this.oldstate = (byte) 0;
                                                    this.idlestate = (byte) 0;
                                                    this.syncing = false;
                                                    long downloadSize = this.syncstate.getDownloadSize();
                                                    Activity target = this.webViewActivity;
                                                    showUpdateWarning(downloadSize, target == null ? this.splashActivity : target);
                                                    break handling;
                                                }
                                            }
                                            WebViewActivity webView2 = this.webViewActivity;
                                            if (webView2 != null && WebViewActivity.isActive) {
                                                byte trigger = this.syncTrigger;
                                                if (trigger != 2 && trigger != 3 && trigger != 4) {
                                                    webView2.showToast(Toast.LENGTH_SHORT, LocaleHelper.getString(this, StringRes.sync_in_background));
                                                }
                                            }
                                            // Download path: announce a sync the user started,
                                            // show local loading on the page, and start the
                                            // ZipDownloader.
                                            if (this.webViewActivity != null) {
                                                evaluateScript("if (window.showLocalLoading) {showLocalLoading();}");
                                            }
                                            startSync();
                                        }
                                    } else if (state == 14 && this.webViewActivity != null && WebViewActivity.isActive) {
                                        resetState();
                                    } else if (state == 14) {
                                        if (this.splashActivity != null) {
                                            this.startupDone = true;
                                            resetState();
                                        } else {
                                            resetState();
                                        }
                                    } else if (state == 13) {
                                        SplashScreenActivity splash3 = this.splashActivity;
                                        if (splash3 != null) {
                                            splash3.showStatus(getResources().getString(StringRes.download_in_background));
                                            this.splashActivity.finishSplash();
                                        }
                                        startSync();
                                    } else {
                                        // State 11 with a web view skips the question and goes
                                        // straight to extraction (state 15) when the update is
                                        // forced, when the sync was not user-started or when the
                                        // web view is inactive. Otherwise the user decides through
                                        // the download dialog.
                                        if (state == 11) {
                                            if (this.webViewActivity != null) {
                                                String force = this.syncstate.forceUpdate;
                                                if (force != null && force.equals("Y")) {
                                                    // The nested call runs its own final step at the end
                                                    // of the method. The return keeps this outer call
                                                    // from running that step a second time.
                                                    handleState(15);
                                                    return;
                                                }
                                                if (this.syncTrigger > 0) {
                                                    handleState(15);
                                                    return;
                                                }
                                                if (WebViewActivity.isActive) {
                                                    showDownloadToast(this.webViewActivity);
                                                    break handling;
                                                }
                                                handleState(15);
                                                return;
                                            }
                                            // On the splash, no question is asked: extraction
                                            // starts at once with the expandSize limit, which is
                                            // null when missing or not numeric. Results come back
                                            // through MessageTarget code 5.
                                            SplashScreenActivity splash3 = this.splashActivity;
                                            if (splash3 != null) {
                                                splash3.showError(getResources().getString(StringRes.one_moment));
                                                this.downloadTask = new UnzipOrMarkReadTask((byte) 2);
                                                MessageTarget resultHandler = new MessageTarget(this, (byte) 5);
                                                UnzipOrMarkReadTask task = this.downloadTask;
                                                AppSettings appSettings = this.syncstate;
                                                try {
                                                    parsed = Long.parseLong(appSettings.expandSize);
                                                } catch (Exception e) {
                                                }
                                                task.context1 = this;
                                                task.data1 = resultHandler;
                                                task.data3 = parsed;
                                                task.data2 = new ArrayList<>();
                                                new Thread(this.downloadTask).start();
                                                break handling;
                                            }
                                        }
                                        // State 12 with an active web view: refresh storage after
                                        // the install and update the web view on its UI thread. A
                                        // changed config language is stored under "lang" and the
                                        // locale is wrapped again.
                                        if (state == 12 && this.webViewActivity != null && WebViewActivity.isActive) {
                                            this.storage.refreshAfterInstall();
                                            Activity webView2 = this.webViewActivity;
                                            webView2.runOnUiThread(new ActivityRunnable((byte) 2, webView2, false));
                                            AppConfig config = this.appConfig;
                                            if (config != null) {
                                                String language = config.language;
                                                if (language != null && !language.equals(this.currentLanguage)) {
                                                    String lang = this.currentLanguage = this.appConfig.language;
                                                    SharedPreferences.Editor edit = OsInfo.get(this).edit();
                                                    edit.putString("lang", lang);
                                                    edit.apply();
                                                    LocaleHelper.wrap(this);
                                                }
                                            }
                                            // The page to load is the pendingUrl if set, otherwise
                                            // syncstate.startUrl if non-empty. Failing both, a
                                            // user-started sync shows a toast, and any other
                                            // trigger hides the page indicators.
                                            String url = this.pendingUrl;
                                            if (url != null) {
                                                this.webViewActivity.loadPageWithQuery(url);
                                                this.pendingUrl = null;
                                            } else {
                                                String startUrl = this.syncstate.startUrl;
                                                if (startUrl != null && !startUrl.isEmpty()) {
                                                    this.webViewActivity.loadPageWithQuery(this.syncstate.startUrl);
                                                } else {
                                                    byte trigger = this.syncTrigger;
                                                    if (trigger != 2 && trigger != 3 && trigger != 4) {
                                                        Toast.makeText(this.webViewActivity, StringRes.install_finish, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        WebViewActivity webView3 = this.webViewActivity;
                                                        if (!webView3.pageReady) {
                                                            webView3.appendInitScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                                        } else {
                                                            evaluateScript("if (window.hideWakeUpNotification) {hideWakeUpNotification();} if (window.hideLocalLoading) {hideLocalLoading();}");
                                                        }
                                                        // The current page is refreshed only if its file
                                                        // name was among the files just extracted. Any
                                                        // pending sync script is queued to run once the page
                                                        // is ready again.
                                                        if (this.downloadTask != null) {
                                                            String path = this.webViewActivity.currentPagePath;
                                                            if (path != null) {
                                                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                                                if (this.downloadTask.isExtracted(fileName)) {
                                                                    String script = this.syncstate.script;
                                                                    if (script != null && !script.isEmpty()) {
                                                                        this.webViewActivity.appendInitScript(this.syncstate.script);
                                                                        this.syncstate.script = null;
                                                                    }
                                                                    evaluateScript("if (window.refreshCurrentPage) {refreshCurrentPage();}");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The script is cleared after use so a later state 12
                                            // does not run it again.
                                            String script = this.syncstate.script;
                                            if (script != null && !script.isEmpty()) {
                                                evaluateScript(this.syncstate.script);
                                                this.syncstate.script = null;
                                            }
                                            resetState();
                                            // The config is reloaded before internal.js is
                                            // written, so the file carries the newly installed
                                            // uuid and user. Then the lazy sync list resumes.
                                            loadConfig();
                                            writeInternalJs();
                                            updateSyncList();
                                        } else if (state == 12) {
                                            if (this.splashActivity != null) {
                                                this.startupDone = true;
                                                this.storage.refreshAfterInstall();
                                                resetState();
                                                loadConfig();
                                                writeInternalJs();
                                                updateSyncList();
                                            } else {
                                                this.storage.refreshAfterInstall();
                                                resetState();
                                                loadConfig();
                                                writeInternalJs();
                                                updateSyncList();
                                            }
                                        } else {
                                            Activity webView2;
                                            // State 15 starts extraction on a worker thread with
                                            // results through MessageTarget code 5. The web view
                                            // is updated first only for a sync the user started.
                                            if (state == 15 && (webView2 = this.webViewActivity) != null) {
                                                byte trigger = this.syncTrigger;
                                                if (trigger != 4 && trigger != 2 && trigger != 3) {
                                                    webView2.runOnUiThread(new ActivityRunnable((byte) 2, webView2, true));
                                                }
                                                this.downloadTask = new UnzipOrMarkReadTask((byte) 2);
                                                MessageTarget resultHandler = new MessageTarget(this, (byte) 5);
                                                UnzipOrMarkReadTask task = this.downloadTask;
                                                AppSettings appSettings = this.syncstate;
                                                try {
                                                    parsed = Long.parseLong(appSettings.expandSize);
                                                } catch (Exception e) {
                                                }
                                                task.context1 = this;
                                                task.data1 = resultHandler;
                                                task.data3 = parsed;
                                                task.data2 = new ArrayList<>();
                                                new Thread(this.downloadTask).start();
                                            } else {
                                                ServerCallTask serverCallTask;
                                                // State 18 processes the pending server call. If the
                                                // call returned settings, they replace syncstate,
                                                // and a known download size sends the flow through
                                                // state 10 with status 2.
                                                if (state == 18 && this.webViewActivity != null && (serverCallTask = this.callServerTask) != null) {
                                                    AppSettings output = serverCallTask.output;
                                                    if (output != null) {
                                                        this.syncstate = output;
                                                        if (output.getDownloadSize() != null) {
                                                            this.syncstate.status = 2;
                                                            handleState(10);
                                                        } else {
                                                            // Settings without a download size count as an
                                                            // error: a toast unless the call was silent, then
                                                            // the caller's error script.
                                                            if (!this.callServerTask.silent) {
                                                                this.webViewActivity.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.minor_error));
                                                            }
                                                            String errorScript = this.callServerTask.errorCallback;
                                                            if (errorScript != null) {
                                                                evaluateScript(errorScript);
                                                            }
                                                            resetState();
                                                        }
                                                        return;
                                                    }
                                                    String redirect = serverCallTask.redirectLocation;
                                                    if (redirect != null) {
                                                        // Any fragment is cut off before the query
                                                        // parameters are stored and the page loaded.
                                                        if (redirect.indexOf("#") > 0) {
                                                            redirect.substring(redirect.indexOf("#"));
                                                            redirect = redirect.substring(0, redirect.indexOf("#"));
                                                        }
                                                        String page = storeQueryParams(redirect);
                                                        WebViewActivity webView3 = this.webViewActivity;
                                                        if (webView3 != null) {
                                                            webView3.loadPageWithQuery(page);
                                                        }
                                                    }
                                                    String scriptResponse = this.callServerTask.scriptResponse;
                                                    if (scriptResponse != null && !scriptResponse.isEmpty()) {
                                                        evaluateScript(this.callServerTask.scriptResponse);
                                                    }
                                                    String messageResponse = this.callServerTask.messageResponse;
                                                    if (messageResponse != null) {
                                                        String title = getResources().getString(StringRes.js_title_message);
                                                        WebViewActivity webView4 = this.webViewActivity;
                                                        if (webView4 != null) {
                                                            webView4.showAlertDialog(messageResponse, title);
                                                        }
                                                    }
                                                    ServerCallTask serverCallTask2 = this.callServerTask;
                                                    if (serverCallTask2.jsonResponse != null) {
                                                        // The JSON is passed to the callback as a
                                                        // single-quoted string argument, with backslashes
                                                        // escaped before quotes. For example, {"a":"it's"}
                                                        // becomes cb('{"a":"it\'s"}').
                                                        evaluateScript(this.callServerTask.callbackName + "('" + this.callServerTask.jsonResponse.replace("\\", "\\\\").replace("'", "\\'") + "')");
                                                    } else {
                                                        String callback = serverCallTask2.callbackName;
                                                        if (callback != null) {
                                                            evaluateScript(callback);
                                                        }
                                                    }
                                                    resetState();
                                                } else if (state == 18) {
                                                    Log.w(TAG, "Call server result, but no callserverTask or webViewActivity gone");
                                                    resetState();
                                                } else if (state == this.idlestate && this.splashActivity != null) {
                                                    this.startupDone = true;
                                                } else if (state == this.oldstate && this.splashActivity != null) {
                                                    ZipDownloader zipDownloader = this.zipDownloader;
                                                    if (zipDownloader != null && zipDownloader.lastProgress < 70) {
                                                        this.startupDone = true;
                                                    }
                                                } else if (state == currentValue) {
                                                    this.syncing = false;
                                                } else if (state == 17 && this.splashActivity != null) {
                                                    this.startupDone = true;
                                                } else if (state >= 90) {
                                                    SplashScreenActivity splash3 = this.splashActivity;
                                                    if (splash3 != null) {
                                                        splash3.showError(getResources().getString(StringRes.versioncheck_error));
                                                        this.startupDone = true;
                                                        this.contextHolder.report("State change failure " + state);
                                                        resetState();
                                                    } else {
                                                        Activity webView3 = this.webViewActivity;
                                                        if (webView3 != null) {
                                                            webView3.runOnUiThread(new ActivityRunnable((byte) 2, webView3, false));
                                                            if (state != 96) {
                                                                this.webViewActivity.showToast(Toast.LENGTH_SHORT, getResources().getString(StringRes.versioncheck_error));
                                                            }
                                                            this.contextHolder.report("State change failure " + state);
                                                            resetState();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after every handled state: once startup is done and nothing is syncing while the
        // splash is still shown, the app moves on to a new web view, or brings forward an existing
        // one that is inactive.
        if (this.startupDone && !this.syncing && this.splashActivity != null && this.webViewActivity == null) {
            this.current = false;
            this.oldstate = (byte) 0;
            this.idlestate = (byte) 0;
            startWebView();
        } else if (this.startupDone && !this.syncing && this.splashActivity != null && this.webViewActivity != null && !WebViewActivity.isActive) {
            this.current = false;
            this.oldstate = (byte) 0;
            this.idlestate = (byte) 0;
            openWebView();
        }
    }

    /**
     * Runs one server request at a time, and only while a web view exists. The task gets the URL,
     * the success callback, the error script, the silent flag and empty settings to fill. It runs
     * on its own thread and reports back through MessageTarget code 2, and handleState reads its
     * fields in state 18.
     */
    public final void callServer(String url, String callback, String errorScript, boolean silent) {
        WebViewActivity webViewActivity = this.webViewActivity;
        if (webViewActivity == null) {
            return;
        }
        if (this.callServerTask != null) {
            webViewActivity.showToast(Toast.LENGTH_SHORT, "Another request is still pending. Please wait until finished.");
            return;
        }
        this.callServerTask = new ServerCallTask();
        MessageTarget resultHandler = new MessageTarget(this, (byte) 2);
        ServerCallTask serverCallTask = this.callServerTask;
        serverCallTask.app = this;
        serverCallTask.handler = resultHandler;
        serverCallTask.params = url;
        serverCallTask.callbackName = callback;
        serverCallTask.errorCallback = errorScript;
        serverCallTask.silent = silent;
        serverCallTask.output = new AppSettings(this);
        new Thread(this.callServerTask).start();
    }
}
