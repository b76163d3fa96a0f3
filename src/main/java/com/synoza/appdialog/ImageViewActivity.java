/*
 * A "file" extra selects a local image, which is shown right away. Without it, the "url" extra is
 * loaded with the progress bar visible and an ImageLoadListener that receives the progress bar and
 * the share button. Glide draws either image into a zoomable PhotoView. Sharing writes the bitmap
 * currently shown as a PNG into the application's cache folder and offers it in a chooser through
 * a FileProvider content Uri.
 */
package com.synoza.appdialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.IdRes;
import unnamed.IconRes;
import unnamed.ImageActionListener;
import unnamed.ImageLoadListener;
import unnamed.ResourceIds;
import unnamed.StringRes;

// Shows an image in full screen and allows to share it with other apps.
public class ImageViewActivity extends Activity {
    /**
     * Set in onCreate. onShareItem reads its cache folder and uses it as the FileProvider context,
     * so sharing depends on onCreate having run.
     */
    public AppdialogApplication appdialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_image_view);
        appdialog = (AppdialogApplication) getApplication();
        appdialog.addActivity(this);

        PhotoView imageView = findViewById(IdRes.imageView);
        ProgressBar spinnerView = findViewById(IdRes.imageProgressBar);

        String file = getIntent().getStringExtra("file"); // path to a local image or null to show remote image
        String url = getIntent().getStringExtra("url"); // used to retrieve the remote url if needed

        ImageButton buttonExit = findViewById(IdRes.action_exit);
        ImageButton buttonShare = findViewById(IdRes.action_share);

        buttonExit.setOnClickListener(new ImageActionListener(this, (byte) 0));
        // The byte argument is the only thing that tells the exit and share listeners apart.
        buttonShare.setOnClickListener(new ImageActionListener(this, (byte) 1));

        if (file != null) {
            spinnerView.setVisibility(View.GONE); // the progress bar is not needed. hide it

            // fitCenter scales the image to fit inside the view while keeping its aspect ratio.
            RequestOptions options = new RequestOptions().fitCenter();

            // Loading with the application context ties the request to the application's lifecycle
            // rather than to this activity's.
            Glide.with(getApplicationContext()).asDrawable()
                .load(file)
                .apply(options)
                .into(imageView);
        } else { // load remote img
            spinnerView.setVisibility(View.VISIBLE); // we still don't have the imgage. show the loading thing

            // The ic_launcher_square icon takes the image's place if the remote load fails.
            RequestOptions options = new RequestOptions().fitCenter()
                .error(IconRes.ic_launcher_square);

            Glide.with(getApplicationContext()).asDrawable()
                .load(url)
                .apply(options)
                .listener(new ImageLoadListener(spinnerView,buttonShare))
                .into(imageView);
        }
    }

    public void onShareItem(View v) {
      ImageView image = findViewById(IdRes.imageView);
      File file = null;

      // Any other drawable, or none at all, leaves file null and leads to the toast below.
      if(image.getDrawable() instanceof BitmapDrawable) { // the image is loaded. write its bitmap to a file
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

    		try {
    			// Because the file name is fixed, each share overwrites the previous image.
    			file = new File((File) appdialog.folders.cacheDir, "appdialog - SharedImage.png"); // we're storing the file here
    			FileOutputStream fOut = new FileOutputStream(file);
    			// PNG is lossless, so compress ignores the quality value of 90.
    			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
    			fOut.close();
    		} catch(IOException exception) {
            exception.printStackTrace();
            // Resetting file to null sends a failed write to the toast.
            file = null;
    		}
      }

      if(file == null) {
          Toast.makeText(this.getApplicationContext(), StringRes.no_app_for_file, Toast.LENGTH_SHORT).show();
        } else { // share the file
          Intent share = new Intent();
          share.setAction(Intent.ACTION_SEND);
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

          // getUriForFile throws IllegalArgumentException if the file lies outside the paths
          // configured for the "<package>.fileprovider" authority.
          Uri uri = FileProvider.getUriForFile(appdialog, appdialog.getPackageName() + ".fileprovider", file);
          share.setDataAndType(uri, "image/*");
          share.putExtra(Intent.EXTRA_STREAM, uri);

          List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

          // grant read and write access to the file to every app that can receive it
          for (ResolveInfo resolveInfo : resInfoList) {
              grantUriPermission(resolveInfo.activityInfo.packageName, Uri.fromFile(file), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          }

          // A null title leaves the chooser with the system's default title.
          startActivity(Intent.createChooser(share, null));
        }
    }
}
