/*
 * Takes the results of the image pickers and the failure of the extension install for the web view
 * activity. Each kind builds one shape of Intent, and that Intent goes back through the activity's
 * own onActivityResult as a successful result.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.GeckoResult;

import java.util.List;

/**
 * Kind 0 takes the one image picked, kind 1 the images picked, and both hand them to the file
 * chooser's result handling; kind 2 logs that the messaging extension could not be installed.
 */
public final class ActivityCallback implements ActivityResultCallback<Object>, GeckoResult.Consumer<Throwable> {
    public final WebViewActivity activity;
    public final byte kind;

    public ActivityCallback(WebViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        Intent intent = new Intent();
        // A null result means the picker was cancelled. It falls to the else branch and nothing is
        // delivered.
        if (this.kind == 0 && result != null) {
            intent.setData((Uri) result);
        } else if (this.kind == 1 && result != null && !((List<Uri>) result).isEmpty()) {
            List<Uri> uris = (List<Uri>) result;
            // ClipData has to start from one item, so the first URI builds it and the loop starts
            // at index 1. For example, three URIs give one newRawUri call and two addItem calls.
            ClipData clipData = ClipData.newRawUri(null, uris.get(0));
            for (int i = 1; i < uris.size(); i++) {
                clipData.addItem(new ClipData.Item(uris.get(i)));
            }
            intent.setClipData(clipData);
        } else {
            return;
        }
        // 335 is the request code passed with the picked images. The receiving handler decides
        // what that code means.
        this.activity.onActivityResult(335, Activity.RESULT_OK, intent);
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.e(this.activity.logTag, "Could not install the messaging extension", throwable);
    }
}
