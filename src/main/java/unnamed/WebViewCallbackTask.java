/*
 * Reports a permission or page result back to the page's JavaScript for the web view activity. The
 * byte given at construction picks which script string is built from the activity's stored
 * callback names and passed to sendScript. Codes 1–3 and 9–10 answer the location callback, and
 * 4–5 answer the recording callback. Codes 6–8 answer the callback held in
 * pendingNotificationRequest, while 11 and any other value answer the one in pendingMediaRequest.
 * Every branch except code 0 catches exceptions and only logs a warning under the activity's log
 * tag.
 */
package unnamed;

import android.util.Log;

import com.synoza.appdialog.WebViewActivity;

public final class WebViewCallbackTask implements Runnable {
  /**
   * Selects the branch in run; any value other than 0 through 11, including negative bytes, falls
   * to the default branch.
   */
  public final byte actionCode;
  public final WebViewActivity activity;

  public WebViewCallbackTask(WebViewActivity activity, byte actionCode) {
    this.actionCode = actionCode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (actionCode) {
      case 0:
        // Builds a guarded call that appends "()" unless the name contains "(" after its first
        // character, e.g. "init" becomes "if (typeof init == 'function') init();". This branch has
        // no try/catch, so a failure propagates out of run.
        activity.sendScript("if (typeof " + activity.pendingPageName + " == 'function') " + activity.pendingPageName + (activity.pendingPageName.indexOf("(") > 0 ? "" : "()") + ";", null);
        break;
      case 1:
        try {
          // The callback receives the JSON text {"isAbleToLocate":"N"} as one single-quoted string
          // argument, not as an object.
          activity.sendScript(activity.locationRequest + "('{\"isAbleToLocate\":\"N\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isLocationAllowedCallback " + activity.locationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 2:
        try {
          activity.sendScript(activity.locationRequest + "('{\"isAbleToLocate\":\"N\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isLocationAllowedCallback " + activity.locationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 3:
        try {
          // Same string-argument form as the negative location answer, with "Y".
          activity.sendScript(activity.locationRequest + "('{\"isAbleToLocate\":\"Y\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isLocationAllowedCallback " + activity.locationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 4:
        try {
          // Recording answers use the pendingCallbackName callback and a recordingPermission key.
          activity.sendScript(activity.pendingCallbackName + "('{\"recordingPermission\":\"N\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isRecordingAllowedCallback " + activity.pendingCallbackName + ": " + e.getLocalizedMessage());
        }
        break;
      case 5:
        try {
          activity.sendScript(activity.pendingCallbackName + "('{\"recordingPermission\":\"Y\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isRecordingAllowedCallback " + activity.pendingCallbackName + ": " + e.getLocalizedMessage());
        }
        break;
      case 6:
        try {
          // Passes a bare JavaScript boolean rather than a JSON string.
          activity.sendScript(activity.pendingNotificationRequest + "(true)", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isSMSAllowedCallback " + activity.pendingNotificationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 7:
        try {
          activity.sendScript(activity.pendingNotificationRequest + "(true)", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isSMSAllowedCallback " + activity.pendingNotificationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 8:
        try {
          // Same callback as codes 6 and 7, with false instead of true.
          activity.sendScript(activity.pendingNotificationRequest + "(false)", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isSMSAllowedCallback " + activity.pendingNotificationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 9:
        try {
          activity.sendScript(activity.locationRequest + "('{\"isAbleToLocate\":\"Y\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isLocationAllowedCallback " + activity.locationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 10:
        try {
          activity.sendScript(activity.locationRequest + "('{\"isAbleToLocate\":\"N\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute isLocationAllowedCallback " + activity.locationRequest + ": " + e.getLocalizedMessage());
        }
        break;
      case 11:
        try {
          // Positive answer for the pendingMediaRequest callback, using a permission key.
          activity.sendScript(activity.pendingMediaRequest + "('{\"permission\":\"Y\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute pushNotificationPermissionRequestCallback " + activity.pendingMediaRequest + ": " + e.getLocalizedMessage());
        }
        break;
      // Covers 12 and above and all negative codes, sending the negative permission answer.
      default:
        try {
          activity.sendScript(activity.pendingMediaRequest + "('{\"permission\":\"N\"}')", null);
        } catch (Exception e) {
          Log.w(activity.logTag, "Could not execute pushNotificationPermissionRequestCallback " + activity.pendingMediaRequest + ": " + e.getLocalizedMessage());
        }
        break;
    }
  }
}
