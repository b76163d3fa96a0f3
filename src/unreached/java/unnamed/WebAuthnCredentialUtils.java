/*
 * Static helpers that pass straight through to newer Android APIs (device contexts, accessibility
 * node details, axis and fling velocities, the gainmap check, text line height), plus two WebAuthn
 * entry points for GeckoView. createPublicKeyCredential and getPublicKeyCredential each check the
 * thread and the API level, wrap the request JSON and client data hash in a Bundle under androidx
 * credentials keys, and build a Credential Manager request with the caller's origin. Each returns
 * a pending GeckoResult that is handed, with an AtomicBoolean, to a CredentialResultCallback run
 * on the main executor. Creation reports failures as WebAuthnException codes, while lookup answers
 * null instead.
 */
package unnamed;

import android.content.Context;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.gecko.GeckoAppShell;
import org.mozilla.geckoview.GeckoResult;

public abstract class WebAuthnCredentialUtils {
  public static Context getDeviceContext(Context context, int deviceId) {
    return context.createDeviceContext(deviceId);
  }

  public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
  }

  public static float getVelocityForAxis(
      final VelocityTracker velocityTracker, final int axis) {
    return velocityTracker.getAxisVelocity(axis);
  }

  public static void readBoundsInWindow(
      final AccessibilityNodeInfo nodeInfo, final Rect bounds) {
    nodeInfo.getBoundsInWindow(bounds);
  }

  public static CharSequence getContainerTitle(
      final AccessibilityNodeInfo nodeInfo) {
    return nodeInfo.getContainerTitle();
  }

  public static int getDeviceId(final Context context) {
    return context.getDeviceId();
  }

  public static int getMaxFlingVelocity(
      final ViewConfiguration config,
      final int deviceId,
      final int axis,
      final int source) {
    return config.getScaledMaximumFlingVelocity(deviceId, axis, source);
  }

  public static int getMinFlingVelocity(
      final ViewConfiguration config,
      final int deviceId,
      final int axis,
      final int source) {
    return config.getScaledMinimumFlingVelocity(deviceId, axis, source);
  }

  public static boolean hasGainmap(final Bitmap bitmap) {
    return bitmap.hasGainmap();
  }

  public static boolean isAccessibilityDataSensitive(
      final AccessibilityNodeInfo nodeInfo) {
    return nodeInfo.isAccessibilityDataSensitive();
  }

  public static GeckoResult
      createPublicKeyCredential(
          String origin, String requestJson, byte[] clientDataHash) {
    ThreadChecks.checkThread();

    // Creating a credential needs API 34 (UPSIDE_DOWN_CAKE); older devices get NOT_SUPPORTED_ERR
    // right away.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return GeckoResult.fromException(new WebAuthnException("NOT_SUPPORTED_ERR"));
    }

    final Context context = GeckoAppShell.getApplicationContext();
    // Devices without the android.software.credentials feature fail as not supported, and a
    // warning is logged.
    if (!context.getPackageManager()
        .hasSystemFeature("android.software.credentials")) {
      Log.w("WebAuthnCredMan", "Credential Manager is disabled on this device");
      return GeckoResult.fromException(new WebAuthnException("NOT_SUPPORTED_ERR"));
    }

    // Generate request data
    final var data = new Bundle();
    data.putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", requestJson);
    data.putByteArray("androidx.credentials.BUNDLE_KEY_CLIENT_DATA_HASH", clientDataHash);

    var generated = false;
    try {
      // The request JSON must parse and contain a user object; its id and displayName fill the
      // display-info bundle, with optString turning a missing field into an empty string.
      final var dataJson = new JSONObject(requestJson);
      final var user = dataJson.optJSONObject("user");
      if (user != null) {
        final var displayInfo = new Bundle();
        displayInfo.putCharSequence(
            "androidx.credentials.BUNDLE_KEY_USER_ID", user.optString("id"));
        displayInfo.putString(
            "androidx.credentials.BUNDLE_KEY_USER_DISPLAY_NAME",
            user.optString("displayName"));
        data.putBundle("androidx.credentials.BUNDLE_KEY_REQUEST_DISPLAY_INFO", displayInfo);
        data.putString(
            "androidx.credentials.BUNDLE_KEY_SUBTYPE",
            "androidx.credentials.BUNDLE_VALUE_SUBTYPE_CREATE_PUBLIC_KEY_CREDENTIAL_REQUEST");

        generated = true;
      }

    } catch (final JSONException e) {
      // Unparsable request JSON is reported as an unknown error below.
    }

    // generated stays false both for unparsable JSON and for JSON without a user object, so both
    // cases end as UNKNOWN_ERR.
    if (!generated) {
      return GeckoResult.fromException(new WebAuthnException("UNKNOWN_ERR"));
    }

    // Options
    data.putBoolean("androidx.credentials.BUNDLE_KEY_PREFER_IMMEDIATELY_AVAILABLE_CREDENTIALS", false);
    data.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", false);

    // Build request
    final var createRequest = new CreateCredentialRequest.Builder(
        "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", data, data)
            .setAlwaysSendAppInfoToProvider(true)
            .setOrigin(origin)
            .build();

    final var credManager =
        (CredentialManager) (context.getSystemService(Context.CREDENTIAL_SERVICE));
    // A null CredentialManager from getSystemService is reported as UNKNOWN_ERR.
    if (credManager == null) {
      return GeckoResult.fromException(new WebAuthnException("UNKNOWN_ERR"));
    }

    // Make call
    final var result = new GeckoResult<>();
    // called and result are shared with the callback, which is given type 0 for creation; the
    // returned GeckoResult stays pending until that callback acts on it.
    final var called = new AtomicBoolean();

    try {
      credManager.createCredential(
          context,
          createRequest,
          null,
          context.getMainExecutor(),
          new CredentialResultCallback(called, result, (byte) 0));
    } catch (final SecurityException e) {
      // A SecurityException from the call is treated as not supported, and any other exception is
      // logged and reported as UNKNOWN_ERR.
      return GeckoResult.fromException(new WebAuthnException("NOT_SUPPORTED_ERR"));
    } catch (final Exception e) {
      Log.w("WebAuthnCredMan", "Couldn't make credential", e);
      return GeckoResult.fromException(new WebAuthnException("UNKNOWN_ERR"));
    }

    return result;
  }

  public static GeckoResult
      getPublicKeyCredential(
          String origin, String requestJson, byte[] clientDataHash) {
    ThreadChecks.checkThread();

    // Unlike creation, lookup failures resolve to null rather than an exception, starting with
    // devices below API 34.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return GeckoResult.fromValue(null);
    }

    // Request data
    Bundle data = new Bundle();
    data.putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", requestJson);
    data.putByteArray("androidx.credentials.BUNDLE_KEY_CLIENT_DATA_HASH", clientDataHash);

    try {
      final var dataJson = new JSONObject(requestJson);
      final var allowCredentials = dataJson.optJSONArray("allowCredentials");

      // Auto-select is only allowed when allowCredentials is non-empty
      data.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED",
          allowCredentials != null && allowCredentials.length() > 0);
      data.putString("androidx.credentials.BUNDLE_KEY_SUBTYPE",
          "androidx.credentials.BUNDLE_VALUE_SUBTYPE_GET_PUBLIC_KEY_CREDENTIAL_OPTION");
    } catch (final JSONException e) {
      // Marks the parse failure; the null check below turns it into a null result.
      data = null;
    }

    if (data == null) {
      return GeckoResult.fromValue(null);
    }

    // One option of the public-key type is built from the Bundle, which also serves as the
    // request's own data.
    final var getCredentialOption = new CredentialOption.Builder(
        "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", data, data)
            .build();

    GetCredentialRequest getRequest;

    getRequest = new GetCredentialRequest.Builder(data)
                     .addCredentialOption(getCredentialOption)
                     .setAlwaysSendAppInfoToProvider(true)
                     .setOrigin(origin)
                     .build();

    final var context = GeckoAppShell.getApplicationContext();
    // A missing CredentialManager service also yields a null result; the feature check used during
    // creation is not made here.
    final var credManager =
        (CredentialManager) (context.getSystemService(Context.CREDENTIAL_SERVICE));
    if (credManager == null) {
      return GeckoResult.fromValue(null);
    }

    // Make call
    final var result = new GeckoResult<>();
    final var called = new AtomicBoolean();

    try {
      // This calls prepareGetCredential rather than getCredential; the callback receives type 1
      // along with the shared called flag and result.
      credManager.prepareGetCredential(
          getRequest,
          null,
          context.getMainExecutor(),
          new CredentialResultCallback(called, result, (byte) 1));
    } catch (final SecurityException e) {
      // SecurityException and every other failure both resolve to null, and only the latter is
      // logged as an error.
      return GeckoResult.fromValue(null);
    } catch (final Exception e) {
      Log.e("WebAuthnCredMan", "prepareGetCredential throws an error", e);
      return GeckoResult.fromValue(null);
    }

    return result;
  }

  public static void setTextLineHeight(
      final TextView textView, final int unit, final float lineHeight) {
    textView.setLineHeight(unit, lineHeight);
  }
}
