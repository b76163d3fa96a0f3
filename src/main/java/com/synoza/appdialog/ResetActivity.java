/*
 * Does all its work in onCreate and sets no content view. In order, it deletes the data folder,
 * clears folder state, restores "app" from backupFolder, reloads the config and rewrites the
 * internal JS. Then it clears the preferences and opens the web view. An exception during the
 * restore is only printed, and the later steps still run.
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import unnamed.AnimRes;
import unnamed.FileUtils;

// Deletes the app's data, restores the backup and opens the web view again.
public class ResetActivity extends Activity {
	/**
	 * Holds the fully qualified name of the class.
	 */
	public final String logTag = this.getClass().getName();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppdialogApplication appdialog = (AppdialogApplication) getApplication();
		appdialog.addActivity(this);

		File folder = (File) appdialog.folders.dataFolder;
		String msg = "Deleting dataFolder: " + folder.toString();
		Log.d(logTag, msg);
		FileUtils.delete(folder); // note: assigned folder is unusable after this command

        try {
            appdialog.folders.clearState();

			FileUtils.restore(this, "app", (File) appdialog.folders.backupFolder); // restore backup

            // reload config (restored from backup)
            appdialog.loadConfig();
            // re-write the js (old js deleted as app data deleted
            appdialog.writeInternalJs();
        } catch (Exception e) {
            e.printStackTrace();
        }

		// also remove stored settings
        SharedPreferences settings = getSharedPreferences("AppdialogApplication", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty when openWebView is
        // called.
        editor.commit();
        overridePendingTransition(AnimRes.right_in, AnimRes.left_out);

        appdialog.openWebView();
		finish();
	}
}
