/*
 * Runs on its own thread, so the copy and file work stay off the UI thread. The landing page is
 * stored before the config loads. Web view startup has to go back to the UI thread.
 */
package unnamed;

import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.SplashScreenActivity;

import java.io.File;

/**
 * Kind 4 is the splash screen's start-up job: on first start the bundled web app (assets/app) is
 * copied to the data folder, a landing page the splash screen was started with is kept for the web
 * view, info.xml is loaded and internal.js written, then the version check runs, or the web view
 * opens when offline. handleState takes the splash screen on from there.
 */
public final class AppWorkerThread extends Thread {
    public final SplashScreenActivity activity;
    public final byte kind;

    public AppWorkerThread(SplashScreenActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppdialogApplication application = (AppdialogApplication) this.activity.getApplication();
        File webRoot = (File) application.folders.baseDir;
        // A missing info.xml in the web root is the sign of a first start. Once the copy has
        // written it, later starts skip this step.
        if (!new File(webRoot, "info.xml").exists()) {
            try {
                // A failed copy is only logged. Start-up goes on, and loadConfig then falls back
                // to the bundled info.xml.
                FileUtils.restore(this.activity, "app", webRoot);
            } catch (Exception e) {
                Log.e(this.activity.logTag, "Could not copy the bundled app: " + e.getLocalizedMessage());
            }
        }
        String landingPage = this.activity.getIntent().getStringExtra("landingPage");
        // An empty landing page is ignored, so an earlier pendingUrl stays.
        if (landingPage != null && !landingPage.isEmpty()) {
            application.pendingUrl = landingPage;
        }
        application.loadConfig();
        application.writeInternalJs();
        if (NetworkUtils.isOnline(application)) {
            // The sync state machine takes over from here. The null argument is passed as is.
            application.startSyncState(null);
        } else {
            // Starting the web view touches views, so it is posted to the UI thread. This thread
            // ends right after.
            this.activity.runOnUiThread(application::startWebView);
        }
    }
}
