/*
 * Handles a button press in a dialog shown over a WebViewActivity. Every branch dismisses the
 * dialog first, and then the action code picks what follows: 0 posts a WebViewCallbackTask with
 * code 0 to the UI thread, 1 and 2 request the location or audio permission sets with request
 * codes 4 and 8, and any other value finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.WebViewActivity;

public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {

    private final WebViewActivity activity;
    /**
     * Selects the branch in onClick; the pressed button index passed as which is ignored.
     */
    private final byte action;

    public WebViewDialogClickListener(WebViewActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        switch (action) {

            case 0:
                dialogInterface.dismiss();
                activity.runOnUiThread(new WebViewCallbackTask(activity, (byte) 0));
                break;

            case 1:
                dialogInterface.dismiss();
                PermissionRequester.requestPermissions(
                        activity,
                        AppdialogApplication.locationPermissions,
                        4);
                break;

            case 2:
                dialogInterface.dismiss();
                PermissionRequester.requestPermissions(
                        activity,
                        AppdialogApplication.audioPermissions,
                        8);
                break;

            default:
                dialogInterface.dismiss();
                activity.finish();
                break;
        }
    }
}
