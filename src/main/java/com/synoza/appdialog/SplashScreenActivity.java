/*
 * Shows the splash screen while a background startup worker runs, and lets that worker report back
 * through finishSplash, showStatus and showError, which may be called from any thread because they
 * post their work to the UI thread. onStart registers the activity with the application and loads
 * an optional custom icon and background from the assets, falling back to an animated built-in
 * logo. It then either brings an existing WebView activity to the front or creates and starts the
 * worker. The storage-permission callback records a refusal in preferences and starts the worker
 * as well.
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppWorkerThread;
import unnamed.CallbackTask;
import unnamed.DrawableIds;
import unnamed.IdRes;
import unnamed.OsInfo;
import unnamed.ResourceIds;
import unnamed.SplashMessageTask;

/**
 * The Activity loads and shows the splash screen.
 */
public class SplashScreenActivity extends Activity {

	/**
	 * The class name.
	 */
	public final String logTag = this.getClass().getName();

	/**
	 * The activity.
	 */
	public SplashScreenActivity activityInstance;

	/**
	 * The application.
	 */
	public AppdialogApplication application;

	/**
	 * The animation.
	 */
	public AnimationDrawable loadingAnimation;

	/**
	 * The startup task.
	 */
	public AppWorkerThread startupTask;

	/**
	 * Closes the splash screen on the UI thread.
	 */
	public final void finishSplash() {
		// Posted to the UI thread so the worker thread can close the splash safely; the task gets
		// this activity and the byte mode 0.
		this.runOnUiThread(new CallbackTask(this, (byte) 0));
	}

	/**
	 * Shows the current working step on the splash screen.
	 *
	 * @param status the text/label for the user to display.
	 */
	public final void showStatus(String status) {
		// Status and error text share SplashMessageTask and differ only in the byte argument: 1
		// here, 0 in showError.
		this.runOnUiThread(new SplashMessageTask(this, status, (byte) 1));
	}

	/**
	 * Shows the error message on the splash screen.
	 *
	 * @param errMsg the error text to display.
	 */
	public final void showError(String errMsg) {
		this.runOnUiThread(new SplashMessageTask(this, errMsg, (byte) 0));
	}

	/**
	 * Hands the BACK key over to the application.
	 */
	@Override
	public final void onBackPressed() {
		// Rather than finishing only this activity, BACK is passed to the application, which
		// decides what to close.
		this.application.closeActivities();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate => SplashScreenActivity");
		super.onCreate(savedInstanceState);

		// Kept as a field so code that needs the activity as a Context, such as the Intent built
		// in onStart, can refer to it directly.
		this.activityInstance = this;

		// Requesting the Window Feature (progress)
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

		// Hiding the status bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Comes after requestFeature and the fullscreen flag because window features must be
		// requested before any content is set; requesting them later throws.
		this.setContentView(ResourceIds.activity_splash_screen);
	}

	/**
	 * The activity is terminating
	 */
	@Override
	public final void onDestroy() {
		Log.d(logTag, "onDestroy is called");
		Log.d(logTag, "thread name: " + Thread.currentThread().getName());
		super.onDestroy();
	}

	/**
	 * The activity is no longer in the foreground.
	 */
	@Override
	public final void onPause() {
		Log.d(logTag, "onPause is called");
		super.onPause();
	}

	/**
	 * Is called when the activity is getting visible for the user.
	 */
	@Override
	public final void onStart() {
		Log.d(logTag, "onStart => SplashScreenActivity");
		super.onStart();

		// Re-read and re-registered on every onStart, so the application always points at the
		// splash instance currently visible.
		this.application = (AppdialogApplication) this.getApplication();
		this.application.splashActivity = this;

		// try to apply the custom splash image or icon from the APP build
		boolean hasCustomLogo = false;
		// Any failure while loading or laying out the custom images is caught below and only
		// logged, so the screen still falls back to the default logo.
		try {
			ImageView splashIcon = this.findViewById(IdRes.splash_logo);

			// autofit the splash image or icon
			InputStream is = null;
	        // PNG is tried first, then SVG; if neither asset exists, is stays null and the whole
	        // custom-logo block is skipped.
	        try {
	            is = this.application.getAssets().open("app/splash/icon.png");
	        } catch (IOException noPng) {
		        try {
		            is = this.application.getAssets().open("app/splash/icon.svg");
		        } catch (IOException noSvg) {
		            // Ignore and no custom icon is exist
		        }
	        }
	        if (is != null) {
				Display display = this.getWindowManager().getDefaultDisplay();
			    Point size = new Point();
			    display.getSize(size);
			    int width = size.x;
			    int height = size.y;

		        splashIcon.setImageDrawable(Drawable.createFromStream(is, null));
		        // If closing throws, the outer catch runs before hasCustomLogo is set, so the
		        // animated logo below replaces the image just applied.
		        is.close();

		        // Resize the logo for center it horizontally
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) splashIcon.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				// The logo takes a fixed share of the screen width, e.g. a 1080 px wide screen
				// gives round(1080 / 2.2) = 491 px.
				layoutParams.width = (int) Math.round(width / 2.2);
				splashIcon.setLayoutParams(layoutParams);

				// Change the Height for vertical alignment
				RelativeLayout relativeLayout = this.findViewById(IdRes.splash_logo_container);
				// The container gets a minimum height relative to the screen, e.g. 1920 px tall
				// gives round(1920 / 1.7) = 1129 px.
				relativeLayout.setMinimumHeight((int) Math.round(height / 1.7));            

		        // hide app name and separator
		        TextView appName = this.findViewById(IdRes.app_name);
		        appName.setVisibility(View.GONE);
	            View separatorView = this.findViewById(IdRes.separator);
		        separatorView.setVisibility(View.GONE);

	            ProgressBar progressBar = this.findViewById(IdRes.loadingSpinner);
	            // Only the custom-logo path turns the spinner on; otherwise its visibility stays
	            // as the layout defines it.
	            progressBar.setVisibility(View.VISIBLE);

	    		// Set last, so any exception earlier in this block leaves it false and the default
	    		// animated logo is used.
	    		hasCustomLogo = true;
	        }

			// apply a custom splash screen image
	        InputStream backgroundStream = null;
	        try {
	            // Same fallback order as the icon: PNG first, then JPG; a missing background
	            // leaves the view as the layout defines it.
	            backgroundStream = this.application.getAssets().open("app/splash/background.png");
	        } catch (IOException noPng) {
		        try {
		            backgroundStream = this.application.getAssets().open("app/splash/background.jpg");
		        } catch (IOException noJpg) {
		            // Ignore and no custom background is exist
		        }
	        }

	        if (backgroundStream != null) {
	            ImageView splashScreenBackground = this.findViewById(IdRes.splashscreenBackground);
			    splashScreenBackground.setImageDrawable(Drawable.createFromStream(backgroundStream, null));
			    backgroundStream.close();
			    splashScreenBackground.setVisibility(View.VISIBLE);
	        }
		} catch (Exception e) {
			Log.w(logTag, e.getLocalizedMessage());
		}
		if (!hasCustomLogo) {
			// display the animated app logo
			ImageView logo = this.findViewById(IdRes.splash_logo);
			// The cast below requires this drawable resource to be an animation list; anything
			// else would throw ClassCastException here.
			logo.setImageResource(DrawableIds.animround_log);
			this.loadingAnimation = (AnimationDrawable) logo.getDrawable();
			this.loadingAnimation.start();
		}

		// if the WebView Activity is already started, bring it to the front
		if (this.application.webViewActivity != null) {
			// Reorder-to-front reuses the running WebView instance instead of creating a new one
			// and forwards this activity's landing page; the method returns before any worker is
			// created.
			Intent toWebView = new Intent(this.activityInstance, WebViewActivity.class);
			toWebView.putExtra("landingPage", getIntent().getStringExtra("landingPage"));
			toWebView.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(toWebView);
			return;
		}

		// Create the startup task.
		this.startupTask = new AppWorkerThread(this, (byte) 4);

		// A missing key reads as "", so only an earlier refusal stored as "denied" changes the
		// branch below.
		SharedPreferences pref = this.getSharedPreferences("AppdialogApplication", Context.MODE_PRIVATE);
		String ext = pref.getString("extPermission", "");

		// if the needed permissions are not granted, the device has an external storage and the permission
		// was not denied before, remember to use the internal storage
	    if (!AppdialogApplication.hasPermissions(this, AppdialogApplication.storagePermissions)
	        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
	        && !ext.equals("denied")) {

		    // Reached only when the storage permission is missing, external storage is mounted and
		    // no refusal was recorded; apply writes the flag asynchronously, and the worker starts
		    // in either branch.
		    SharedPreferences.Editor editor = pref.edit();
	        editor.putBoolean("intStorage", true);
	        editor.apply();

			// start the startup task
			this.startupTask.start();
	    } else {
			// start the startup task
			this.startupTask.start();
	    }
	}

	/**
	 * Method is called when user responds to the permission dialog.
	 *
	 * @param permissionRequestCode int: The number of the permission request.
	 * @param permissions String[]: The list of requested permissions.
	 * @param grantResults int[]: The Feedback of the device. Are permissions allowed or denied.
	 */
	@Override
	public final void onRequestPermissionsResult(int permissionRequestCode, String permissions[], int[] grantResults) {

		// Request code 1 is the storage request; any other code only starts the worker.
		switch (permissionRequestCode) {
		    case 1:
				// the storage permission request
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.application.folders.onStoragePermissionGranted();
			    } else {
				    // Stores "denied" under the same key onStart compares against, so the
				    // internal-storage branch is not taken on later starts.
				    SharedPreferences.Editor editor = OsInfo.get(activityInstance).edit();
				    editor.putString("extPermission", "denied");
				    editor.apply();
			    }
				// start the startup task
				this.startupTask.start();
			    break;
	        default:
				// start the startup task
				this.startupTask.start();
		}
	}
}
