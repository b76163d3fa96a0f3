package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.QRActivity;
import com.synoza.appdialog.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchAdapter {
    public DispatchAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onQrCodesDetected(Object detected) {
        ObjectTriple target = (ObjectTriple) this.target;
        List<DetectedBarcode> barcodes = (List<DetectedBarcode>) detected;
        AppdialogApplication app = (AppdialogApplication) target.second;
        for (DetectedBarcode barcode : barcodes) {

            String content = barcode.barcode.getText();
            Log.d("QR", "Found: " + content);
            if (content != null
                    && !content.equals(target.first)) {
                // The text is recorded before acting, so the same code seen again on the next
                // detection is ignored.
                target.first = content;

                if (content.startsWith("appdialog://")) {
                    String trimmed = content.substring(12);
                    int slash = trimmed.indexOf("/");
                    String path = slash < 0 ? "" : trimmed.substring(0, slash);
                    if ("employee".equals(path)) {
                        String query = trimmed.substring(trimmed.indexOf("/") + 1);
                        WebViewActivity webview = app.webViewActivity;
                        if (webview != null) {
                            // vibrate only for valid codes
                            Vibrator vibrator = (Vibrator) webview.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
                            String fullUrl = app.storeQueryParams(query);
                            app.webViewActivity.loadPageWithQuery(fullUrl);
                            // Finishing happens only when a web view exists; otherwise the triple
                            // stays open.
                            target.finish();
                        }
                    } else {
                        Activity activity = (QRActivity) target.third;
                        String message = LocaleHelper.getString(app, StringRes.qr_mismatch);
                        // The message is posted through runOnUiThread so that the UI work runs on
                        // the activity's main thread.
                        activity.runOnUiThread(new UiRunnable(activity, message, (byte) 21, false));
                    }
                } else {
                    WebViewActivity webview = app.webViewActivity;
                    if (webview != null) {
                        try {
                            JSONObject result = new JSONObject();
                            result.put("value", content);
                            // Calls the script function named by pendingStateTag with an object
                            // {"value": content}; building it with JSONObject escapes quotes and
                            // other special characters in the scanned text.
                            webview.sendScript(webview.pendingStateTag + "(JSON.stringify(" + result.toString() + "))", null);
                        } catch (JSONException e) {
                            Log.e(webview.logTag, "Invalid JSON when applying callback", e);
                        }
                    }
                    target.finish();
                }
            }
        }
    }

    public final byte kind;
    public final Object target;
}
