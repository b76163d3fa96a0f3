/*
 * Serves as one callback object for two asynchronous APIs, with the kind byte choosing how the two
 * stored objects are cast. As a GeckoView result consumer, it takes the resolved web extension and
 * hands it to a runnable posted to the activity. As a Play tasks listener with kind 0, it turns a
 * finished review-info request into a review flow on the application's current web view activity.
 */
package unnamed;

import android.app.Activity;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.WebViewActivity;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * Shared callback; {@code kind} selects which body runs and how {@code first} and {@code second} are read.
 */
public final class DispatchingCallback implements GeckoResult.Consumer, OnCompleteListener {
	public final byte kind;
	public final Object first;
	public final Object second;

	public DispatchingCallback(Object first, Object second, byte kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void accept(Object value) {
		switch (this.kind) {
			// Every kind takes this branch, so first must be a WebViewActivity and second a
			// MessagingDelegate, or the casts throw ClassCastException.
			default: {
				WebViewActivity webViewActivity = (WebViewActivity) this.first;
				MessagingDelegate extensionCallback = (MessagingDelegate) this.second;
				WebExtension webExtension = (WebExtension) value;
				// Posting through runOnUiThread runs the runnable on the main thread, whatever
				// thread Gecko completes the result on.
				webViewActivity.runOnUiThread(new ExtensionRunnable(webViewActivity, webExtension, extensionCallback));
				return;
			}
		}
	}

	@Override
	public final void onComplete(Task task) {
		switch (this.kind) {
			// Kinds other than 0 ignore the completed task.
			case 0: {
				AppdialogApplication appdialogApplication = (AppdialogApplication) this.first;
				ReviewManager reviewManager = (ReviewManager) this.second;
				if (task.isSuccessful()) {
					Activity activity = appdialogApplication.webViewActivity;
					// The store shows its review dialog, or nothing, and the task completes after it.
					Task flowTask = reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
					flowTask.addOnCompleteListener(new Tracker((byte) 7));
				} else {
					int errorCode = ((ReviewException) task.getException()).getErrorCode();
				}
				return;
			}
		}
	}
}
