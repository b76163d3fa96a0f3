/*
 * Hosts a GeckoView that shows locally stored HTML pages through the application's web server base
 * URL, and connects native features such as NFC, file picking, permissions and background sync to
 * those pages. onCreate picks the language, prepares the window and image pickers, and creates or
 * reuses one process-wide GeckoRuntime. onResume opens the session if needed, turns on NFC reader
 * mode and decides between a full sync, a wake-up sync or none. handleIntent chooses a landing
 * page and queues scripts in pendingScript, which applyPendingScript later sends. Native-to-page
 * calls all go through sendScript over messagingPort, and a lot of state is shared with
 * AppdialogApplication (config, sync state, onTopActive, wasBackgrounded).
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.ExifInterface;

import org.json.JSONObject;
import org.mozilla.geckoview.ContentBlocking;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebExtension;

import unnamed.JsBridge;
import unnamed.IdRes;
import unnamed.OsInfo;
import unnamed.LocaleHelper;
import unnamed.StyleRes;
import unnamed.BackgroundExecutor;
import unnamed.InsetsListener;
import unnamed.ImageOnlyContract;
import unnamed.SdkExtensionHelper;
import unnamed.DispatchingCallback;
import unnamed.FileUtils;
import unnamed.ActivityCallback;
import unnamed.ExifReader;
import unnamed.ResourceIds;
import unnamed.DialogClickListener;
import unnamed.WebViewCallbackTask;
import unnamed.ResultContract;
import unnamed.PagePromptDelegate;
import unnamed.NetworkUtils;
import unnamed.MenuRes;
import unnamed.PageContentDelegate;
import unnamed.ToastRunnable;
import unnamed.GeckoNavigationDelegate;
import unnamed.WebExtensionPortDelegate;
import unnamed.MessagingDelegate;
import unnamed.LongClickListener;
import unnamed.GeckoRuntimeHolder;
import unnamed.PageRunnable;
import unnamed.ActivityLauncher;
import unnamed.PickRequestBuilder;
import unnamed.SyncTask;
import unnamed.StringRes;
import unnamed.FallbackFactory;
import unnamed.BaseActivity;

/**
 * Implementing NfcAdapter.ReaderCallback lets this activity pass itself to enableReaderMode in
 * onResume, so tag IDs arrive in onTagDiscovered while the activity is in the foreground.
 */
public class WebViewActivity extends BaseActivity implements NfcAdapter.ReaderCallback {

    /**
     * Static, so it can be read without an instance. onResume sets it true and onPause sets it
     * false.
     */
    public static boolean isActive;
    /**
     * One runtime shared by every instance of this activity, mirrored in
     * GeckoRuntimeHolder.runtime. onDestroy shuts it down and clears both references together, so
     * the next onCreate builds a new one.
     */
    public static GeckoRuntime geckoRuntime;

    public final String logTag = this.getClass().getName();
    public GeckoView geckoView;
    public GeckoSession geckoSession;

    public AppdialogApplication application;

    public Resources resources;

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * back press on the index page always shows the toast instead of exiting.
     */
    public long lastBackPressTime = 0L;
    public String currentPage;
    /**
     * onBackPressed and handleBackNavigation treat the name "index" (or null) as the root page,
     * where back means exit rather than history navigation.
     */
    public String currentPageName = "index";
    /**
     * Path of the page last loaded here. handleIntent loads the start page only while this is
     * still null, so a repeated intent without a landing page keeps the current page.
     */
    public String currentPagePath;

    /**
     * A non-null value means a location request is waiting, so permission result 4 schedules a
     * follow-up task.
     */
    public String locationRequest;
    public String pendingPageName;

    /**
     * Script that waits for the page to be ready. handleIntent sets it and appendInitScript grows
     * it; applyPendingScript sends it once and clears it.
     */
    public String pendingScript = null;
    /**
     * Stays 0 from API 29 on. Below that, onPause lowers it when the screen is off, and onResume
     * only starts a sync when it is not negative.
     */
    public int screenLockStack = 0;
    public boolean launchedFromHistory = false;

    /**
     * Set true by applyPendingScript and reset by onDestroy.
     */
    public boolean pageReady = false;

    // For file chooser:
    public WebViewActivity thisActivity;
    /**
     * Launchers registered in onCreate. openFileChooser uses the single one when maxFiles is null
     * or below 1, and the multiple one otherwise.
     */
    public ActivityLauncher singleImagePicker;
    public ActivityLauncher multiImagePicker;
    /**
     * These four chooser arguments are kept so permission result 16 can reopen the chooser with
     * the same values, and so onActivityResult knows which page function to call and how far to
     * downscale images.
     */
    public String fileChooserCallback;
    public String fileChooserType;
    /**
     * Target width limit in pixels for images returned through the images-only request code. When
     * it is null the content-URI path keeps the original size.
     */
    public Integer fileChooserLimit;
    public Integer fileChooserMaxFiles;
    public File indexFile;
    public File localizedIndexFile;
    public File newsFile;
    public File localizedNewsFile;
    /**
     * onActivityResult accepts both codes. Only the images-only code triggers decoding and
     * resizing of content URIs; the plain code copies the bytes unchanged.
     */
    private static final int FILECHOOSER_REQUESTCODE = 334;
    private static final int FILECHOOSER_IMAGESONLY_REQUESTCODE = 335;

    public String pendingNotificationRequest;
    public String pendingCallbackName;
    public String pendingMediaRequest;
    public String pendingStateTag;
    public String pendingLandingTag;

    /**
     * Null when the device has no NFC adapter. onResume and onPause check for that before enabling
     * or disabling reader mode.
     */
    public NfcAdapter nfcAdapter;
    /**
     * When set, this page-chosen callback takes precedence over appConfig.nfcCallback, both for
     * enabling reader mode and in onTagDiscovered.
     */
    public String nfcCallbackName = null;
    /**
     * Port to the messaging extension. sendScript needs it, and scripts sent before it is set are
     * only logged and lost.
     */
    public WebExtension.Port messagingPort;

    /**
     * Setup must happen here before any resume: the language is resolved before setContentView so
     * inflated resources match, and the runtime and delegates exist before onResume loads pages.
     * Only the session object is created here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null on devices without NFC, and later code allows for that.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Resizes the layout for the soft keyboard and asks for the keyboard to be shown, so page
        // inputs stay visible above it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.application = (AppdialogApplication) this.getApplication();
        // Registers this instance on the application so other code, for example the
        // permission-denied alert in onRequestPermissionsResult, can reach the current activity.
        this.application.webViewActivity = this;

        thisActivity = this;

        // select language
        String defaultLang = Locale.getDefault().getLanguage();
        // A stored "lang" preference wins; when none is stored, the device's default language is
        // used.
        String lang = OsInfo.get(thisActivity).getString("lang", "");
        this.application.currentLanguage = lang.equals("") ? defaultLang : lang;

        // When a sync state exists and the configured language differs, the config language
        // replaces the current one and is saved under "lang", so later launches start in it too.
        if (this.application.syncstate != null && this.application.appConfig.language != null && !this.application.appConfig.language.equals(this.application.currentLanguage)) {
            this.application.currentLanguage = this.application.appConfig.language;
            SharedPreferences.Editor editor = OsInfo.get(this).edit();
            editor.putString("lang", this.application.currentLanguage);
            editor.apply();
            LocaleHelper.wrap(this.application);
        }

        // The exception is logged with its tag and then rethrown, so layout failures still stop
        // the activity.
        try {
            setContentView(ResourceIds.activity_main_view);
        } catch (Exception e) {
            Log.e(logTag, "onCreate => setContentView", e);
            throw e;
        }

        // Hide navigation bars if user selected it in settings
        if (this.application != null && this.application.appConfig != null && this.application.appConfig.hideNavigation) {
            getWindow().getDecorView().setSystemUiVisibility(
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            // Hide nav bar
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            // Hide status bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            // Keep the app content behind the bars even if user swipes them up.
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Each launcher is paired with an ActivityCallback and a ResultContract that differ in
        // their byte argument; openFileChooser picks between them by maxFiles.
        singleImagePicker = registerResultLauncher(new ActivityCallback(this, (byte) 0),
                new ResultContract((byte) 1));
        multiImagePicker = registerResultLauncher(new ActivityCallback(this, (byte) 1),
                new ResultContract((byte) 0));

        resources = this.getResources();

        // Check if HTML file was already copied into data folder:
        File folder = (File) ((AppdialogApplication) getApplication()).folders.dataDir;
        String folderName = folder.getAbsolutePath();

        // Start page candidates in the data folder. For language "de" the localized name is
        // "index_de.html", and loadStartPage tries it before "index.html".
        indexFile = new File(folderName, "index.html");
        localizedIndexFile = new File(folderName, "index.html".replace(".html", "_" + this.application.currentLanguage + ".html"));


        geckoView = findViewById(IdRes.activity_main);
        geckoView.setFocusable(true);
        geckoView.setFocusableInTouchMode(true);
        geckoView.requestFocus();
        geckoView.requestFocusFromTouch();
        geckoView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        // On API 35 and above, window insets for the view are handled by InsetsListener.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(geckoView, new InsetsListener(this, (byte) 6));
        }

        // The delegates below are attached to this session; openSession builds a fresh, opened
        // session when none exists at resume time.
        geckoSession = new GeckoSession();
        JsBridge jsbridge = new JsBridge(this,resources);

        // Double-checked creation under the holder's class lock. GeckoView allows only one
        // GeckoRuntime per process, so a runtime left by an earlier instance in GeckoRuntimeHolder
        // is reused instead of created again.
        if (geckoRuntime == null) {
            GeckoRuntime singleton;
            synchronized (GeckoRuntimeHolder.class) {
                singleton = GeckoRuntimeHolder.runtime;
                if (singleton == null) {
                    ContentBlocking.Settings blockingSettings = new ContentBlocking.Settings.Builder().antiTracking(0).build();
                    GeckoRuntimeSettings runtimeSettings = new GeckoRuntimeSettings.Builder().contentBlocking(blockingSettings)
                            .build();
                    singleton = GeckoRuntime.create(getApplicationContext(), runtimeSettings);
                    GeckoRuntimeHolder.runtime = singleton;
                }
            }
            geckoRuntime = singleton;
        }

        geckoSession.getSettings().setAllowJavascript(true);
        String appdialogUA = "Mozilla 5.0 Android appdialog-geckoview-155.0.20260903215306";
        geckoSession.getSettings().setUserAgentOverride(appdialogUA);
        geckoRuntime.getSettings().setJavaScriptEnabled(true);
        // Remote debugging is enabled only when the installed build carries FLAG_DEBUGGABLE.
        geckoRuntime.getSettings().setRemoteDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        PagePromptDelegate promptDelegate = new PagePromptDelegate(this);
        promptDelegate.promptFlags = 16;
        geckoSession.setPromptDelegate(promptDelegate);
        geckoSession.setContentDelegate(new PageContentDelegate(this));
        geckoSession.setNavigationDelegate(new GeckoNavigationDelegate(this));
        // The port delegate wraps JsBridge, and the messaging delegate wraps the port delegate.
        // This chain is the only shown link between page messages and JsBridge.
        WebExtensionPortDelegate portDelegate = new WebExtensionPortDelegate(this,jsbridge);
        MessagingDelegate messagingDelegate = new MessagingDelegate(this,portDelegate);
        geckoView.setOnLongClickListener(new LongClickListener(this));

        // ensureBuiltIn installs or reuses the messaging extension bundled in the app assets.
        // accept passes the success value to DispatchingCallback, which holds messagingDelegate,
        // and any failure to ActivityCallback.
        geckoRuntime.getWebExtensionController().ensureBuiltIn("resource://android/assets/messaging/", "messaging@example.com")
                .accept(new DispatchingCallback(this,messagingDelegate,(byte)29),new ActivityCallback(this,(byte)2));
    }

    /**
     * Wrapping the base context before super means every resource lookup in this activity uses the
     * language chosen through LocaleHelper.
     */
    @Override
    public final void attachBaseContext(Context base)
    {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.menu_main, menu);
        return true;
    }

    /**
     * The update item is consumed in all cases and shows a no-internet toast when offline. The
     * reset item is consumed with no further action here. Every other item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == IdRes.action_update) {
            if (!NetworkUtils.isOnline(thisActivity)) {
                Toast.makeText(this, getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (id != IdRes.action_reset) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The session is closed before the runtime is shut down. Both static runtime references are
     * then cleared, so a later onCreate creates a new runtime rather than reusing one that has
     * been shut down.
     */
    @Override
    public final void onDestroy() {
        Log.d(logTag, "onDestroy() is called");


        if (geckoSession != null) {
            geckoSession.close();
        }
        if (geckoRuntime != null) {
            geckoRuntime.shutdown();
            geckoRuntime = null;
            GeckoRuntimeHolder.runtime = null;
        }

        if (this.geckoView != null) {
            this.geckoView.removeAllViews();
            this.geckoView = null;
        }

        pageReady = false;

        super.onDestroy();
    }

    /**
     * setIntent must come before handleIntent, because handleIntent and onResume read extras and
     * the action through getIntent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Log.d(logTag, "new intent is called");
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent();
        handleIntent();
    }

    /**
     * Picks the landing page in priority order: the intent's "landingPage" extra (ignored when
     * launched from history), then application.pendingUrl, then the sync state's landing page. An
     * overdue forced sync replaces all of them with force-sync.html. It also queues any sync-state
     * or intent script and shows an intent-supplied alert or toast.
     */
    public final void handleIntent() {
        launchedFromHistory = getIntent() != null
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;

        String landingPage = null;
        if (!launchedFromHistory) {
            landingPage = getIntent().getStringExtra("landingPage");
            // The extra is removed so a later call with the same intent does not load the landing
            // page again.
            getIntent().removeExtra("landingPage");
        }
        if (landingPage == null) {
            // pendingUrl is consumed: it is cleared once used, so it lands only once.
            landingPage = this.application.pendingUrl;
            if (landingPage != null) {
                this.application.pendingUrl = null;
            }
        }
        if (landingPage == null && this.application.syncstate != null) {
            String syncLandingPage = this.application.syncstate.landingPage;
            if (syncLandingPage != null && !syncLandingPage.equals("")) {
                landingPage = this.application.syncstate.landingPage;
            }
        }

        // Force a sync when the last sync is older than the configured number of days
        if (this.application.appConfig != null && this.application.appConfig.forceSyncDays != null) {
            // lastSync is stored as "yyyyMMddHHmmss". For example, with forceSyncDays "7" and a
            // last sync 10 days ago, expiry = lastSync + 7 × 86400000 ms is before now, so
            // force-sync.html is used. A missing or unparsable lastSync leaves landingPage
            // unchanged.
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date lastSync = format.parse(this.application.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE)
                        .getString("lastSync", null));
                long lastSyncTime = lastSync.getTime();
                Long days = null;
                try {
                    // If the day count does not parse, days stays null and the multiplication
                    // below throws while unboxing. The outer catch swallows that, so no forced
                    // sync happens.
                    days = Long.parseLong(this.application.appConfig.forceSyncDays);
                } catch (Exception e) {}
                long expiry = days * 86400000L + lastSyncTime;
                if (new Date(expiry).before(new Date())) {
                    landingPage = "force-sync.html";
                }
            } catch (Exception e) {}
        }

        // An empty landing page counts as none. The start page loads only when nothing has been
        // loaded yet.
        if (landingPage != null && !landingPage.equals("")) {
            loadLandingPage(landingPage);
        } else if (currentPagePath == null) {
            loadStartPage();
        }

        // The sync-state script is moved into pendingScript and cleared on the sync state, so it
        // is handed over only once.
        if (this.application.syncstate != null) {
            String stateScript = this.application.syncstate.script;
            if (stateScript != null && !stateScript.equals("")) {
                pendingScript = this.application.syncstate.script;
                Log.d(logTag, "passing sync state script: " + pendingScript);
                this.application.syncstate.script = null;
            }
        }

        // An intent script overwrites pendingScript rather than appending to it, so it replaces
        // any sync-state script set just above.
        if (!launchedFromHistory) {
            Intent intent = getIntent();
            if (intent != null) {
                String script = intent.getStringExtra("script");
                if (script != null && !script.equals("")) {
                    pendingScript = script;
                    Log.d(logTag, "passing intent script: " + script);
                }
                String message = intent.getStringExtra("message");
                String title = intent.getStringExtra("title");
                if (message != null && !message.equals("")) {
                    // A null or "alert" type shows a dialog, with a default title when none is
                    // given. "toast" shows title and message on two lines. Any other type is only
                    // logged.
                    String alertType = getIntent().getStringExtra("alert");
                    if (alertType == null || alertType.equals("alert")) {
                        showAlertDialog(message, title != null ? title : thisActivity.getString(StringRes.gcm_message));
                    } else if (alertType.equals("toast")) {
                        showToast(Toast.LENGTH_SHORT, title + "\n" + message);
                    }
                    Log.d(logTag, "intent alert: " + alertType + " with msg " + message + "/" + title);
                }
            }
        }
    }

    /**
     * A back key's up event is swallowed. On its down event the page is asked for its page type,
     * with the answer going to gotCurrentPageType, and normal dispatch then continues. On hardware
     * keyboards, space and enter down events are re-dispatched with shift added to their meta
     * state.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            sendScript("getCurrentPageType()", "gotCurrentPageType");
        }

        // True for any event whose source carries the keyboard source bits, whatever the
        // connection type.
        boolean isBluetooth = (event.getSource() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD;
        boolean isHardKeyboard = (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);

        if (isHardKeyboard || isBluetooth) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_ENTER:
                        // The copy keeps every field of the original event and only ORs
                        // META_SHIFT_ON into the meta state.
                        KeyEvent keyEvent = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), event.getKeyCode(), event.getRepeatCount(), event.getMetaState() | KeyEvent.META_SHIFT_ON, event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource());
                        return super.dispatchKeyEvent(keyEvent);

                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Off the index page, back goes to the session's previous history entry. On the index page a
     * double press exits: a press at t=0 shows the toast, a second at t=1500 (1500 ≤ 2000 ms)
     * closes all activities, and a second at t=2500 only shows the toast again.
     */
    @Override
    public final void onBackPressed() {
        if (currentPageName != null && !currentPageName.equals("index")) {
            geckoSession.goBack();
            return;
        }
        long diff = System.currentTimeMillis() - lastBackPressTime;
        if (diff > 2000) {
            Toast.makeText(getApplicationContext(), StringRes.back_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            this.application.closeActivities();
        }
    }

    /**
     * Same two-second double-press rule as onBackPressed, but on the root page it closes the
     * activities without calling super. On other pages it calls the page's navigateBack function
     * when one exists, and otherwise goes one step back in history.
     */
    public final void handleBackNavigation() {
        // Check if there's a custom goBack method defined in the WebView
        if (currentPageName == null || currentPageName.equals("index")) {
            long diff = System.currentTimeMillis() - lastBackPressTime;
            if (diff > 2000) {
                Toast.makeText(getApplicationContext(), StringRes.back_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.application.closeActivities();
            }
        } else {
            sendScript("if (typeof navigateBack === 'function') {navigateBack();} else {window.history.go(-1);}", null);
        }
    }

    /**
     * Collects picked URIs, copies each into the upload folder (downscaling images for the
     * images-only code), and calls the page's fileChooserCallback with JSON. Any size or copy
     * failure shows an alert or toast and stops the whole batch without calling the callback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ArrayList<String> filePaths = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();

        // Code to handle results from file chooser
        if ((requestCode == FILECHOOSER_REQUESTCODE || requestCode == FILECHOOSER_IMAGESONLY_REQUESTCODE) && resultCode == Activity.RESULT_OK) {

            if (intent != null) {

                ClipData clipData = intent.getClipData();

                if (clipData != null) {

                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item = clipData.getItemAt(i);
                        uris.add(item.getUri());

                    }

                } else if (intent.getData() != null) {

                    uris.add(intent.getData());

                }

            }

        }


        if (filePaths.size() > 0) {
            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            for (String path : filePaths) {
                File file = new File(path);
                String absolutePath = file.getAbsolutePath();
                String fileType = FileUtils.getMimeType(absolutePath);
                Log.i(logTag, "Got file from chooser: " + absolutePath + " with file type " + fileType);
                if (fileType == null || !fileType.substring(0, 5).equals("image") || fileChooserLimit == null || fileChooserLimit <= 0) {
                    File sourceFile = new File(absolutePath);
                    if (sourceFile.length() > application.getMaxSize()) {
                        Log.w(logTag, "Upload file size is too big: " + absolutePath);
                        showAlertDialog(String.format(thisActivity.getString(StringRes.filechooser_size_error_hint), application.getFormattedSize()),
                                thisActivity.getString(StringRes.filechooser_size_error_big));
                        return;
                    } else if (sourceFile.length() == 0) {
                        Log.w(logTag, "Upload file size is 0: ");
                        showAlertDialog(thisActivity.getString(StringRes.filechooser_size_error_zero),
                                thisActivity.getString(StringRes.filechooser_error));
                        return;
                    }
                    File uploadFile = new File((File) application.folders.uploadDir, file.getName());
                    String fileName = uploadFile.getName();
                    try {
                        FileUtils.copyFile(sourceFile, uploadFile);
                    } catch (Exception e) {
                        Log.w(logTag, "Could not copy file for upload: " + absolutePath);
                        showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                        return;
                    }

                    HashMap<String,String> selection = new HashMap<>();
                    selection.put("filePath",fileName);
                    selection.put("fileType",fileType);
                    result.add(selection);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    if (bitmap == null) {
                        Log.w(logTag, "Could not create image from " + absolutePath);
                        showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                        return;
                    }
                    int originalWidth = bitmap.getWidth();
                    int originalHeight = bitmap.getHeight();
                    ExifReader exifReader = null;
                    try {
                        exifReader = new ExifReader(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Integer orientation = (exifReader != null) ? exifReader.getIntAttribute(ExifInterface.ORIENTATION_NORMAL, "Orientation") : null;


                    int maxWidth = fileChooserLimit;
                    if (originalWidth < originalHeight) {
                        maxWidth = maxWidth * originalWidth / originalHeight;
                    }

                    String fileName;
                    if (originalWidth > maxWidth) {

                        int imageWidth = maxWidth;

                        float resizeRatio = (float) originalWidth / imageWidth;
                        int imageHeight = (int) (originalHeight / resizeRatio);

                        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
                        if (smallBitmap == null) {
                            Log.w(logTag, "Could not create resized image " + absolutePath);
                            showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                            return;
                        }
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            Matrix rotationMatrix = new Matrix();
                            rotationMatrix.postRotate(90);
                            smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            Matrix rotationMatrix = new Matrix();
                            rotationMatrix.postRotate(180);
                            smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            Matrix rotationMatrix = new Matrix();
                            rotationMatrix.postRotate(270);
                            smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                        }


                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);


                        File newFile = new File((File) application.folders.uploadDir, file.getName());
                        try {
                            newFile.createNewFile();
                            FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                            fileOutputStream.write(stream.toByteArray());
                            fileOutputStream.close();
                            fileName = newFile.getName();

                            FileUtils.copyExifTags(file.getAbsolutePath(), newFile.getAbsolutePath(), new String[]{"ImageLength", "ImageWidth", "Orientation"});

                        } catch (Exception e) {
                            Log.w(logTag, "Could not create resized image " + absolutePath + " in upload folder");
                            showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                            return;
                        }
                    } else {
                        File sourceFile = new File(absolutePath);
                        File uploadFile = new File((File) application.folders.uploadDir, file.getName());
                        fileName = uploadFile.getName();

                        try {
                            FileUtils.copyFile(sourceFile, uploadFile);
                        } catch (Exception e) {
                            Log.w(logTag, "Could not copy file for upload: " + absolutePath);
                            showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                            return;
                        }
                    }

                    HashMap<String,String> selection = new HashMap<>();
                    selection.put("filePath",fileName);
                    selection.put("fileType",fileType);
                    result.add(selection);
                }
            }

            if (result.size() == 1) {
                String url = result.get(0).get("filePath");
                String type = result.get(0).get("fileType");
                sendScript(fileChooserCallback + "('{\"filePath\":\"" + scriptJsonValue(url) + "\", \"fileType\":\"" + type + "\"}');", null);
            } else {
                String js = fileChooserCallback + "('[";
                int i = 0;
                for (HashMap<String,String> selection : result) {
                    if (i > 0) js += ", ";
                    String url = selection.get("filePath");
                    String type = selection.get("fileType");
                    js += "{\"filePath\":\"" + scriptJsonValue(url) + "\", \"fileType\":\"" + type + "\"}";
                    i++;
                }
                js += "]');";
                sendScript(js, null);
            }
        } else if (uris.size() > 0) {
            ArrayList<HashMap<String,String>> result = new ArrayList<>();
            for (Uri uri : uris) {
                String path = "";
                // For content URIs, size and display name come from the OpenableColumns query, so
                // oversized or empty files are rejected before anything is copied.
                if (uri.getScheme().equals("content")) {
                    try {
                        InputStream stream = thisActivity.getContentResolver().openInputStream(uri);
                        Cursor cursor = thisActivity.getContentResolver().query(uri, null, null, null, null);
                        int indexedname = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int indexedsize = cursor.getColumnIndex(OpenableColumns.SIZE);
                        cursor.moveToFirst();
                        // Only the last path segment of the display name is kept, so the copy
                        // lands directly in the upload folder under that name.
                        String originalName = new File(cursor.getString(indexedname)).getName();
                        long originalSize = cursor.getLong(indexedsize);
                        cursor.close();

                        if (originalSize > application.getMaxSize()) {
                            Log.w(logTag, "Upload file size is too big: " + path);
                            showAlertDialog(String.format(thisActivity.getString(StringRes.filechooser_size_error_hint), application.getFormattedSize()),
                                    thisActivity.getString(StringRes.filechooser_size_error_big));
                            return;
                        } else if (originalSize == 0) {
                            Log.w(logTag, "Upload file size is 0: " + path);
                            showAlertDialog(thisActivity.getString(StringRes.filechooser_size_error_zero),
                                    thisActivity.getString(StringRes.filechooser_error));
                            return;
                        }
                        File newFile;
                        if (requestCode == FILECHOOSER_IMAGESONLY_REQUESTCODE) {
                            newFile = new File((File) application.folders.uploadDir, originalName);
                            // Decoding uses up the first stream. EXIF orientation is therefore
                            // read from a second stream opened on the same URI.
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            if (bitmap == null) {
                                Log.w(logTag, "Could not create image from " + originalName);
                                showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                                return;
                            }
                            int originalWidth = bitmap.getWidth();
                            int originalHeight = bitmap.getHeight();

                            ExifReader exifReader = null;
                            try {
                                exifReader = new ExifReader(thisActivity.getContentResolver().openInputStream(uri));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Integer orientation = (exifReader != null) ? exifReader.getIntAttribute(ExifInterface.ORIENTATION_NORMAL, "Orientation") : null;


                            // With no limit, maxWidth is the larger side, which never triggers a
                            // resize. With limit 1000, a 3000×4000 portrait gives maxWidth
                            // 1000×3000/4000 = 750, so the result is 750×1000. A 4000×3000
                            // landscape gives 1000×750, so the longer side always ends at the
                            // limit.
                            int maxWidth = fileChooserLimit == null ? Math.max(originalWidth, originalHeight) : fileChooserLimit;
                            if (originalWidth < originalHeight) {
                                maxWidth = maxWidth * originalWidth / originalHeight;
                            }

                            if (originalWidth > maxWidth) {

                                int imageWidth = maxWidth;

                                float resizeRatio = (float) originalWidth / imageWidth;
                                // Height keeps the aspect ratio: 4000 / (3000/750 = 4.0) = 1000.
                                // The cast truncates any fraction.
                                int imageHeight = (int) (originalHeight / resizeRatio);

                                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, false);
                                if (smallBitmap == null) {
                                    Log.w(logTag, "Could not create resized image " + originalName);
                                    showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                                    return;
                                }
                                // Rotation is applied after scaling, so it works on the smaller
                                // bitmap. A 90 or 270 degree turn swaps the final width and
                                // height.
                                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                    Matrix rotationMatrix = new Matrix();
                                    rotationMatrix.postRotate(90);
                                    smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                    Matrix rotationMatrix = new Matrix();
                                    rotationMatrix.postRotate(180);
                                    smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                    Matrix rotationMatrix = new Matrix();
                                    rotationMatrix.postRotate(270);
                                    smallBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), rotationMatrix, true);
                                }


                                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                                // The upload is always re-encoded as JPEG at quality 80 and keeps
                                // the original display name.
                                smallBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytestream);

                                File resizedFile = new File((File) application.folders.uploadDir, newFile.getName());
                                try {
                                    resizedFile.createNewFile();
                                    FileOutputStream fileOutputStream = new FileOutputStream(resizedFile);
                                    fileOutputStream.write(bytestream.toByteArray());
                                    fileOutputStream.close();
                                    path = resizedFile.getName();
                                    FileUtils.copyExifTags(newFile.getAbsolutePath(), resizedFile.getAbsolutePath(), new String[]{"ImageLength", "ImageWidth", "Orientation"});

                                } catch (Exception e) {
                                    Log.w(logTag, "Could not create resized image " + originalName + " in upload folder");
                                    showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                                    return;
                                }
                                newFile = resizedFile;
                            } else {
                                // Without a resize the original bytes are written from a fresh
                                // stream, because decodeStream has already consumed the first one.
                                newFile = new File((File) application.folders.uploadDir, originalName);
                                path = newFile.getName();
                                FileUtils.writeFile(newFile, thisActivity.getContentResolver().openInputStream(uri));
                            }
                        } else {
                            newFile = new File((File) application.folders.uploadDir, originalName);
                            path = newFile.getName();
                            FileUtils.writeFile(newFile, stream);
                        }

                        // The size check is repeated on the written file, since a resized or
                        // rewritten file can differ from the size reported by the query. A
                        // rejected file is deleted so nothing is left in the upload folder.
                        if (newFile.length() > application.getMaxSize()) {
                            Log.w(logTag, "Upload file size is too big: " + path);
                            showAlertDialog(String.format(thisActivity.getString(StringRes.filechooser_size_error_hint), application.getFormattedSize()),
                                    thisActivity.getString(StringRes.filechooser_size_error_big));
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            return;
                        } else if (newFile.length() == 0) {
                            Log.w(logTag, "Upload file size is 0: " + path);
                            showAlertDialog(thisActivity.getString(StringRes.filechooser_size_error_zero),
                                    thisActivity.getString(StringRes.filechooser_error));
                            if (newFile.exists()) {
                                newFile.delete();
                            }
                            return;
                        }

                    } catch (Exception e) {
                        Log.w(logTag, "Could not copy file for upload");
                        showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                        return;
                    }
                } else if (uri.getScheme().equals("file")) {
                    Log.w(logTag, "No handling for file:// file picker results...");
                    showToast(Toast.LENGTH_LONG, thisActivity.getString(StringRes.filechooser_error));
                    return;
                }

                HashMap<String, String> selection = new HashMap<>();
                selection.put("filePath", path);
                // Only the stored file name is passed back, not a full path. The type is derived
                // from that name by FileUtils.getMimeType.
                selection.put("fileType", FileUtils.getMimeType(path));
                result.add(selection);
            }

            // One file produces a single object, and several produce an array. For two picks the
            // call looks like cb('[{"filePath":"a.jpg", "fileType":"…"}, {"filePath":"b.pdf",
            // "fileType":"…"}]'), with names escaped by scriptJsonValue for the single-quoted
            // string.
            if (result.size() == 1) {
                String url = result.get(0).get("filePath");
                String type = result.get(0).get("fileType");
                sendScript(fileChooserCallback + "('{\"filePath\":\"" + scriptJsonValue(url) + "\", \"fileType\":\"" + type + "\"}');", null);
            } else {
                String js = fileChooserCallback + "('[";
                int i = 0;
                for (HashMap<String,String> selection : result) {
                    if (i > 0) js += ", ";
                    String url = selection.get("filePath");
                    String type = selection.get("fileType");
                    js += "{\"filePath\":\"" + scriptJsonValue(url) + "\", \"fileType\":\"" + type + "\"}";
                    i++;
                }
                js += "]');";
                sendScript(js, null);
            }
        }
    }

    // A picked file's name as a JSON string value inside the single-quoted script string
    private static String scriptJsonValue(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * An empty grantResults array, for example a dismissed dialog, is treated as a denial in every
     * case. Request codes not listed here are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    runOnUiThread(new WebViewCallbackTask(this, (byte) 7));
                } else {
                    runOnUiThread(new WebViewCallbackTask(this, (byte) 8));
                }
                break;
            // On a grant the chooser is reopened with the arguments saved by the earlier
            // openFileChooser call; on a denial an alert explains the missing permission.
            case 16:
                // file chooser
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openFileChooser(fileChooserCallback, fileChooserType, fileChooserLimit, fileChooserMaxFiles);
                } else {
                    String message = getResources().getString(StringRes.need_filechooser_permissions);
                    String title = getResources().getString(StringRes.no_permission);
                    if (application.webViewActivity != null) {
                        application.webViewActivity.showAlertDialog(message, title);
                    }
                }
                break;
            case 4:
                // location
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (locationRequest != null) {
                        runOnUiThread(new WebViewCallbackTask(this, (byte) 9));
                    }
                } else {
                    // A denial is saved as "locationPermission" = "denied" in the OsInfo
                    // preferences, whether or not a request is waiting.
                    SharedPreferences.Editor editor = OsInfo.get(thisActivity).edit();
                    editor.putString("locationPermission", "denied");
                    editor.apply();
                    if (locationRequest != null) {
                        runOnUiThread(new WebViewCallbackTask(this, (byte) 10));
                    }
                }
                break;
            case 32:
                // media store
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (pendingMediaRequest != null) {
                        runOnUiThread(new WebViewCallbackTask(this, (byte) 11));
                    }
                } else {
                    if (pendingMediaRequest != null) {
                        runOnUiThread(new WebViewCallbackTask(this, (byte) 12));
                    }
                }
                break;
        }

    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public final void showToast(int length, String text) {
        runOnUiThread(new ToastRunnable(this, text, length));
    }

    /**
     * Saves the arguments for the permission retry and for onActivityResult. "image" opens the
     * system photo picker, choosing the single or multiple launcher by maxFiles. Every other type
     * opens ACTION_OPEN_DOCUMENT for any MIME type, allowing multiple selection only when maxFiles
     * > 1.
     */
    public final void openFileChooser(String callback, String fileType, Integer limit, Integer maxFiles) {
        FallbackFactory defaultTab = FallbackFactory.DEFAULT;

        fileChooserCallback = callback;
        fileChooserType = fileType;
        fileChooserLimit = limit;
        fileChooserMaxFiles = maxFiles;

        if (fileType != null && fileType.equals("image")) {
            if (maxFiles != null && maxFiles >= 1) {
                ActivityLauncher pickMultipleMedia = multiImagePicker;
                int maxItems = Integer.MAX_VALUE;
                // MediaStore.getPickImagesMaxLimit exists from API 33, or from API 30 with SDK
                // extension 2. Otherwise the request carries Integer.MAX_VALUE.
                if (android.os.Build.VERSION.SDK_INT >= 33 || (android.os.Build.VERSION.SDK_INT >= 30 && SdkExtensionHelper.getVersion() >= 2)) {
                    maxItems = MediaStore.getPickImagesMaxLimit();
                }
                PickRequestBuilder request = new PickRequestBuilder();
                request.mediaType = ImageOnlyContract.INSTANCE;
                request.maxItems = maxItems;
                request.defaultTab = defaultTab;
                pickMultipleMedia.launch(request);
            } else {
                ActivityLauncher pickMedia = singleImagePicker;

                int maxItems = Integer.MAX_VALUE;
                if (android.os.Build.VERSION.SDK_INT >= 33 || (android.os.Build.VERSION.SDK_INT >= 30 && SdkExtensionHelper.getVersion() >= 2)) {
                    maxItems = MediaStore.getPickImagesMaxLimit();
                }
                PickRequestBuilder request = new PickRequestBuilder();
                request.mediaType = ImageOnlyContract.INSTANCE;
                request.maxItems = maxItems;
                request.defaultTab = defaultTab;
                pickMedia.launch(request);
            }
        } else {
            if (this.application != null) {
                // onTopActive stops onResume from starting a sync when the activity comes back
                // from the document picker; onResume clears the flag again.
                this.application.onTopActive = true;
            }
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            if (maxFiles != null && maxFiles > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            startActivityForResult(intent, FILECHOOSER_REQUESTCODE);
        }
    }

    /**
     * Marks the page ready and sends any queued script exactly once. If messagingPort is still
     * null, sendScript only logs it, and the script is lost because it is cleared either way.
     */
    public final void applyPendingScript() {
        pageReady = true;
        if (pendingScript != null) {
            String info = "Applying script from scriptAppInit: " + pendingScript;
            Log.i(logTag, info);
            sendScript(pendingScript, null);
            pendingScript = null;
        }
    }

    /**
     * Ensures a session exists, enables NFC reader mode when a callback is configured, and loads
     * missing config. It then decides whether to start a sync: result 1 means a full sync, 2 a
     * wake-up sync, 3 a wake-up that is not yet due, and 0 neither. Paths 1 and 2 return early;
     * every other path ends by focusing the view and starting an idle sync controller.
     */
    @Override
    public final void onResume() {
        super.onResume();

        String info = "activity is resumed with screenLockStack " + screenLockStack;
        Log.d(logTag, info);

        if (geckoSession == null) {
            openSession();
        }

        // Reader mode is enabled only when some callback could receive the tag ID. The NDEF check
        // is skipped because only the raw tag ID is used in onTagDiscovered.
        if (((this.application.appConfig != null && this.application.appConfig.nfcCallback != null) || this.nfcCallbackName != null) && nfcAdapter != null) {
            nfcAdapter.enableReaderMode(this,
                    this,
                    NfcAdapter.FLAG_READER_NFC_A |
                            NfcAdapter.FLAG_READER_NFC_B |
                            NfcAdapter.FLAG_READER_NFC_F |
                            NfcAdapter.FLAG_READER_NFC_V |
                            NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                    null);
        }

        isActive = true;

        Intent intent = getIntent();
        if (this.application != null && this.application.appConfig == null) {
            this.application.loadConfig();
        }

        Log.d(logTag, "onResume with " + ((this.application.wasBackgrounded) ? "needsSync " : "no sync needed ") + ((this.application.onTopActive) ? "onTopActive " : "no onTopActive "));

        // Sync is considered only when the last pause did not leave screenLockStack negative, the
        // app was backgrounded or the intent has an action, the view exists, and the activity is
        // not returning from a document picker.
        if (this.application != null && screenLockStack >= 0 && (this.application.wasBackgrounded || (intent != null && intent.getAction() != null)) && geckoView != null && !this.application.onTopActive) {

            // syncTrigger records which of the two causes started this resume.
            if (intent != null && intent.getAction() != null) {
                this.application.syncTrigger = 3;
            } else {
                this.application.syncTrigger = 2;
            }
            this.application.wasBackgrounded = false;

            // A landing page from a notification intent is loaded, and the action is cleared so
            // later resumes do not handle it again.
            if (getIntent().getAction() != null) {
                // wakeup because by notification
                String url = getIntent().getStringExtra("landingPage");
                if (url != null && !url.equals("")) {
                    loadLandingPage(url);
                }
                getIntent().setAction(null);
            }

            // decide whether a full sync or a wake up sync is needed
            AppdialogApplication app = this.application;
            boolean fromNotification = intent != null && intent.getAction() != null;
            String appTag = app.TAG;
            // A non-zero applicationState is only logged here, but the check below then skips the
            // decision and leaves result at 0.
            if (app.applicationState != 0) {
                Log.w(appTag, "Cannot start wakeUp, applicationState is " + app.applicationState);
            }
            int networkAvailable = AppdialogApplication.getConnectionType(app);
            long result = 0L;
            if (networkAvailable != 0 && app.applicationState == 0) {
                Log.d(appTag, "Network available " + app.applicationState);
                if (app.appConfig == null) {
                    app.loadConfig();
                }
                // Intervals are in minutes. A missing or unparsable syncInterval falls back to
                // 240, and wakeUpInterval falls back to 0.
                Long syncInterval;
                if (app.appConfig != null) {
                    try {
                        syncInterval = Long.parseLong(app.appConfig.syncInterval);
                    } catch (Exception e) {
                        syncInterval = null;
                    }
                } else {
                    syncInterval = null;
                }
                if (syncInterval == null) {
                    syncInterval = 240L;
                }
                Long wakeUpInterval;
                if (app.appConfig != null) {
                    try {
                        wakeUpInterval = Long.parseLong(app.appConfig.wakeUpInterval);
                    } catch (Exception e) {
                        wakeUpInterval = null;
                    }
                } else {
                    wakeUpInterval = null;
                }
                if (wakeUpInterval == null) {
                    wakeUpInterval = 0L;
                }
                Long sinceLastSync = app.getLastSyncAge();
                // A null age, or an age past syncInterval (for example 5 h = 18,000,000 ms > 240 ×
                // 60000), or a notification launch with a positive interval, starts a full sync. A
                // syncInterval of -1 forces a full sync unless the last one was within 5 s. Values
                // of 0 or below never expire by time.
                if (sinceLastSync != null && (syncInterval.longValue() != -1L || sinceLastSync <= 5000L && !fromNotification)
                        && (syncInterval <= 0L || sinceLastSync <= syncInterval * 60000L && !fromNotification)) {
                    // Wake-up: with -1, after more than 5 s or from a notification; with a
                    // positive value, for example 15 minutes, at an age of 20 min (1,200,000 >
                    // 900,000 ms) or from a notification. A value of 0 disables wake-ups entirely.
                    if (wakeUpInterval.longValue() == -1L && (sinceLastSync > 5000L || fromNotification)
                            || wakeUpInterval > 0L && (sinceLastSync > wakeUpInterval * 60000L || fromNotification)) {
                        app.startSyncState("wakeup");
                        result = 2L;
                    } else if (wakeUpInterval.longValue() != 0L) {
                        Log.d(appTag, "No need for wake up, just " + sinceLastSync.longValue() / 1000L + " secs since last sync");
                        result = 3L;
                    }
                } else {
                    app.startSyncState(null);
                    result = 1L;
                }
            }

            Log.d(logTag, "wakeUpResult = " + result);

            // Both sync results clear onTopActive, start the sync controller only if it is idle,
            // and return, skipping the focus and landing-page handling below. Only a wake-up also
            // asks the page to show its notification.
            if (result == 2) {
                this.application.onTopActive = false;
                isActive = true;
                if (this.application.syncController != null && !this.application.syncController.isActive) {
                    BackgroundExecutor.execute(new SyncTask(this.application.syncController, (byte) 0));
                }
                sendScript("if (window.showWakeUpNotification) {showWakeUpNotification();}", null);
                return;
            } else if (result == 1) {
                this.application.onTopActive = false;
                isActive = true;
                if (this.application.syncController != null && !this.application.syncController.isActive) {
                    BackgroundExecutor.execute(new SyncTask(this.application.syncController, (byte) 0));
                }
                return;
            }
        }

        // Reached when no sync decision applies (results 0 and 3). It repeats the notification
        // landing-page handling and refocuses the view.
        if (this.application != null) {
            this.application.onTopActive = false;
        }
        Log.d(logTag, "geckoWebView is " + ((geckoView == null) ? "null" : "not null"));
        Log.d(logTag, "geckoRuntime is " + ((geckoRuntime == null) ? "null" : "not null"));
        Log.d(logTag, "geckoSession is " + ((geckoSession == null) ? "null" : "not null"));

        if (geckoView != null) {
            if (getIntent().getAction() != null) {
                // wakeup because by notification
                String url = getIntent().getStringExtra("landingPage");
                if (url != null && !url.equals("")) {
                    loadLandingPage(url);
                }
                getIntent().setAction(null);
            }

            geckoView.requestFocus();
            geckoView.requestFocusFromTouch();

        }
        isActive = true;
        // Every resume that reaches here submits a SyncTask if the controller is idle; onPause
        // submits one with the other mode argument when the controller is active.
        if (this.application.syncController != null && !this.application.syncController.isActive) {
            BackgroundExecutor.execute(new SyncTask(this.application.syncController, (byte) 0));
        }

        Log.d(logTag, "End of webViewActivity.onResume");
    }

    /**
     * Posts a JSON object with a "script" key and an optional "callback" key on the extension
     * port. For example, the back key sends
     * {"script":"getCurrentPageType()","callback":"gotCurrentPageType"}. Without a port the script
     * is only logged, which is why startup scripts are queued in pendingScript.
     */
    public final void sendScript(String js, String callback) {
        if (messagingPort != null) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("script", js);
                if (callback != null) {
                    msg.put("callback", callback);
                }
                messagingPort.postMessage(msg);
            } catch (Exception e) {
                Log.e(logTag,"Could not build JSON for sending javascript");
            }
        } else {
            Log.e(logTag,"mPort is not available for sending javascript " + js);
        }
    }

    /**
     * Tries the localized index, then index.html in the data folder, then plain "index.html" on
     * the server. Only the file name is appended to the web server base URL, so these files must
     * sit directly in the data folder.
     */
    public final void loadStartPage() {

        Uri.parse(application.webServer.baseUrl() + "employee-app-imprint.html");

        if (localizedIndexFile.exists()) {
            Log.d(logTag, "loading html in language " + application.currentLanguage + " from data folder");
            currentPagePath = localizedIndexFile.toString();
            geckoSession.load(new GeckoSession.Loader().uri(Uri.parse(application.webServer.baseUrl() + localizedIndexFile.getName())));
        } else if (indexFile.exists()) {
            Log.d(logTag, "loading html from data folder");
            currentPagePath = indexFile.toString();
            geckoSession.load(new GeckoSession.Loader().uri(Uri.parse(application.webServer.baseUrl() + indexFile.getName())));
        } else {
            Log.d(logTag, "loading default html");
            currentPagePath = "index.html";
            geckoSession.load(new GeckoSession.Loader().uri(application.webServer.baseUrl() + "index.html"));
        }
    }

    /**
     * Loads a page by name from the data folder, preferring the language variant. Failing that it
     * falls back to the localized news page, then the plain news page, then the start page. A
     * fragment is kept only for the first two cases.
     */
    public final void loadLandingPage(String url) {

        String dataDir = ((File) ((AppdialogApplication) getApplication()).folders.dataDir).getAbsolutePath();
        OsInfo.get(thisActivity);
        String fragmentLink = "";
        // A '#' at position 0 is not treated as a fragment. "news.html#top" becomes url
        // "news.html" with fragment "#top", which is appended after the file name when loading.
        if (url.indexOf("#") > 0) {
            final int hash = url.indexOf("#");
            fragmentLink = url.substring(hash);
            url = url.substring(0, hash);
        }
        if (this.application != null) {
            // The value returned by storeQueryParams replaces url, and the file lookups below use
            // that value.
            url = this.application.storeQueryParams(url);
        }

        // For language "fr", "news.html" is looked up first as "news_fr.html".
        File dataFile = new File(dataDir, url.replace(".html", "_" + application.currentLanguage + ".html"));
        File dataFileDefault = new File(dataDir, url);
        if (dataFile.exists()) {
            Log.d(logTag, "loading landing page " + url + " in language " + application.currentLanguage + " from data folder");
            currentPagePath = dataFile.toString();
            geckoSession.load(new GeckoSession.Loader().uri(application.webServer.baseUrl() + dataFile.getName() + fragmentLink));
        } else if (dataFileDefault.exists()) {
            Log.d(logTag, "loading landing page " + url + " from data folder");
            currentPagePath = dataFileDefault.toString();
            geckoSession.load(new GeckoSession.Loader().uri(application.webServer.baseUrl() + dataFileDefault.getName() + fragmentLink));
        } else {
            newsFile = new File(dataDir, "employee-app-news.html");
            localizedNewsFile = new File(dataDir,"employee-app-news.html".replace(".html", "_" + application.currentLanguage + ".html"));
            if (localizedNewsFile.exists()) {
                Log.d(logTag, "loading news page in language " + application.currentLanguage + " from config");
                currentPagePath = localizedNewsFile.toString();
                geckoSession.load(new GeckoSession.Loader().uri(application.webServer.baseUrl() + localizedNewsFile.getName()));
            } else if (newsFile.exists()) {
                Log.d(logTag, "loading news page from config");
                currentPagePath = newsFile.toString();
                geckoSession.load(new GeckoSession.Loader().uri(application.webServer.baseUrl() + newsFile.getName()));
            } else {
                Log.d(logTag, "Cannot find push landing page employee-app-news.html, loading start page instead ...");
                loadStartPage();
            }
        }
    }

    /**
     * Builds the dialog on this activity with the app's alert style and a single OK button.
     */
    public final void showAlertDialog(String message, String title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(thisActivity, StyleRes.myAlertDialogStyle);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(StringRes.OK_btn, new DialogClickListener((byte)1));
        alert.create().show();
    }

    /**
     * Marks the activity inactive, submits a SyncTask when the controller is running, updates the
     * screen-lock counter below API 29, and turns off NFC reader mode started in onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        String info = "activity is paused with screenLockStack " + screenLockStack;
        Log.d(logTag, info);
        isActive = false;

        if (this.application.syncController != null && this.application.syncController.isActive) {
            BackgroundExecutor.execute(new SyncTask(this.application.syncController, (byte) 1));
        }

        if (android.os.Build.VERSION.SDK_INT < 29) {
            // find out if the screen was locked or unlocked to avoid wakeup events
            boolean isScreenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
            if (isScreenOn) {
                screenLockStack++;
                if (screenLockStack > 0) {
                    screenLockStack = 0;
                }
            } else {
                screenLockStack--;
            }
        }

        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this);
        }

    }

    /**
     * Formats the tag ID as colon-separated uppercase hex, then calls the page callback:
     * nfcCallbackName first, otherwise appConfig.nfcCallback. The typeof guard makes the call a
     * no-op when the page has no such function.
     */
    @Override
    public final void onTagDiscovered(Tag tag) {

        // convert the id to a uppercase hexadecimal format (AB:BC:CD)
        byte[] myTagID = tag.getId();
        StringBuilder builder = new StringBuilder();
        for (byte b : myTagID) {
            if (builder.length() > 0) builder.append(":");
            // %02X formats a Byte as unsigned, so negative bytes come out right: bytes 0x04, 0xA2,
            // 0x1F give "04:A2:1F".
            builder.append(String.format("%02X", b));
        }

        if (this.nfcCallbackName != null) {
            String js = "if (typeof " + this.nfcCallbackName + " === \"function\") {" + this.nfcCallbackName + "(\"" + builder.toString() + "\");}";
            sendScript(js, null);
        } else if (application.appConfig != null && application.appConfig.nfcCallback != null) {
            sendScript("if (typeof " + application.appConfig.nfcCallback + " === \"function\") {" + application.appConfig.nfcCallback + "(\"" + builder.toString() + "\");}", null);
        }
    }

    /**
     * Concatenates with no separator, so each appendix must end its own statements. For example
     * "a();" followed by "b();" gives "a();b();".
     */
    public final void appendInitScript(String scriptAppendix) {
        String info = "Appended to scriptAppInit: " + scriptAppendix;
        Log.i(logTag, info);
        if (pendingScript != null) {
            pendingScript += scriptAppendix;
        } else {
            pendingScript = scriptAppendix;
        }
    }

    /**
     * Builds and opens a fresh session on the shared runtime, attaches it to the view, applies the
     * same JavaScript and user-agent settings as onCreate, and loads the start page. It needs
     * geckoRuntime and geckoView to be set.
     */
    public final void openSession() {
        geckoSession = new GeckoSession();
        geckoSession.open(geckoRuntime);
        geckoView.setSession(geckoSession);
        geckoSession.getSettings().setAllowJavascript(true);
        String appdialogUA = "Mozilla 5.0 Android appdialog-geckoview-155.0.20260903215306";
        geckoSession.getSettings().setUserAgentOverride(appdialogUA);
        loadStartPage();
    }

    /**
     * Splits at the first '?' past position 0: "form.html?id=5" gives file "form.html" and params
     * "id=5". The localized file is tried first. Loading is handed to PageRunnable on the UI
     * thread, so this can be called from any thread. A missing file is only logged.
     */
    public final void loadPageWithQuery(String filePath) {
        String fileName = filePath.indexOf("?") > 0 ? filePath.substring(0, filePath.indexOf("?")) : filePath;
        String params = filePath.indexOf("?") > 0 ? filePath.substring(filePath.indexOf("?") + 1) : null;

        File dataFileLocalized = new File((File) application.folders.dataDir, fileName.replace(".html", "_" + application.currentLanguage + ".html"));
        File dataFile = new File((File) application.folders.dataDir, fileName);
        if (dataFileLocalized.exists()) {
            currentPagePath = dataFileLocalized.toString();
            runOnUiThread(new PageRunnable(this,dataFileLocalized, params));
        } else if (dataFile.exists()) {
            currentPagePath = dataFile.toString();
            runOnUiThread(new PageRunnable(this,dataFile, params));
        } else {
            String message = "Could not load " + filePath;
            Log.w(logTag, message);
        }
    }
}
