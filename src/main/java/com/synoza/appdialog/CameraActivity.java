/*
 * Shows a full-screen camera view without an action bar. It starts the camera through
 * CameraController once CAMERA permission is held, either right away in onCreate or after the
 * permission dialog answers request code 10. Both the optional "resizeTo" extra and the
 * single-thread executor are handed to CameraController, and the executor lives until onDestroy
 * shuts it down. When the camera provider future completes, a CameraInitTask runs on the main
 * thread. Refusing the permission shows a toast and closes the activity.
 */
package com.synoza.appdialog;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.CameraController;
import unnamed.CameraInitTask;
import unnamed.CameraProviderHolder;
import unnamed.CaptureClickListener;
import unnamed.IdRes;
import unnamed.PermissionRequester;
import unnamed.ResourceIds;
import unnamed.SupportActionBar;
import unnamed.StringRes;

public class CameraActivity extends BaseActivity {
    /**
     * Stays null until camera permission is available, and is rebuilt each time the camera is
     * started.
     */
    public CameraController captureTask;
    /**
     * Null means no resizing; otherwise this holds the value of the "resizeTo" extra.
     */
    public Integer resizeTo;
    public ExecutorService executor;

    public static final int NO_RESIZE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            SupportActionBar actionBar = getSupportActionBar();
            // hide the action bar
            if (!actionBar.hidden) {
                actionBar.hidden = true;
                actionBar.updateVisibility(false);
            }
        }
        setContentView(ResourceIds.activity_camera);

        Intent i = getIntent();
        // if no resize intent parameter is passed, assume no resizing
        // is going to happen by setting it to null
        resizeTo = i.getIntExtra("resizeTo", -1);
        // getIntExtra returns the default -1 when the extra is absent, so a missing extra becomes
        // null, while a value such as 800 stays 800.
        if (resizeTo == -1)
            resizeTo = null;
        ((AppdialogApplication) getApplication()).addActivity(this);

        ImageButton captureButton = findViewById(IdRes.image_capture_button);

        // Immersive sticky mode hides the status bar; a swipe reveals it only briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Created before the camera starts, because CameraController receives it in both start
        // paths.
        executor = Executors.newSingleThreadExecutor();

        // Check if user has permission to us the camera.
        if (PermissionRequester.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            // Start the camera
            captureTask = new CameraController(this, executor, resizeTo);
            ListenableFuture cameraProvider = CameraProviderHolder.getInstance(this);
            // The listener fires once the provider future completes and runs on the main thread's
            // executor.
            cameraProvider.addListener(new CameraInitTask(captureTask, cameraProvider, (byte) 0), PermissionRequester.getMainExecutor(this));
        } else {
            // request code 10 is the camera permission request
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
        }

        // The listener is attached whether or not the camera has started.
        captureButton.setOnClickListener(new CaptureClickListener(this, (byte) 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already queued finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 10) // otherwise, if the permission is not for the camera, nothing to do here
            return;

        // The permission is checked again instead of reading grantResults. A cancelled dialog with
        // empty results therefore also lands in the else branch, unless permission is already
        // held.
        if (PermissionRequester.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            // Start the camera
            captureTask = new CameraController(this, executor, resizeTo);
            ListenableFuture cameraProvider = CameraProviderHolder.getInstance(this);
            cameraProvider.addListener(new CameraInitTask(captureTask, cameraProvider, (byte) 0), PermissionRequester.getMainExecutor(this));
        } else {
            // permission not granted, show a toast and close camera
            Toast camera_permission_not_granted = Toast.makeText(this, StringRes.no_permission, Toast.LENGTH_SHORT);
            camera_permission_not_granted.show();
            finish();
        }
    }
}
