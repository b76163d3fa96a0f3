/*
 * Runs one of two background jobs against a FirebaseMessaging instance, chosen by taskKind. Kind 0
 * calls g(0L) only when two checks pass and, under the instance's monitor, the flag l is unset.
 * Any other kind first syncs the stored proxy_retention preference with the instance's current f()
 * value on Android 10 (Q) and later. When they differ, it sends a request to the service and hands
 * the resulting task to a ProxyRetentionCallback built with the context and the sent value. It
 * then calls e() when f() is true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class FirebaseMessagingTask implements Runnable {
    public final byte taskKind;
    public final FirebaseMessaging messaging;

    public FirebaseMessagingTask(FirebaseMessaging messaging, byte taskKind) {
        this.taskKind = taskKind;
        this.messaging = messaging;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FirebaseMessaging firebaseMessaging = this.messaging;
        switch (this.taskKind) {
            case 0:
                // Both conditions must hold; otherwise the task returns without touching the
                // monitor.
                if (firebaseMessaging.f.d() && firebaseMessaging.h(firebaseMessaging.d())) {
                    // Locking the instance makes the flag check and the call to g one step for any
                    // other code that locks the same instance.
                    synchronized (firebaseMessaging) {
                        if (!firebaseMessaging.l) {
                            firebaseMessaging.g(0L);
                        }
                    }
                    return;
                }
                return;
            default:
                Context context = firebaseMessaging.b;
                ContextGuard.check(context);
                ProcessingHelper processingHelper = firebaseMessaging.c;
                boolean proxyRetention = firebaseMessaging.f();
                // Before Q the preference sync is skipped entirely, but the f() check below still
                // runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    SharedPreferences preferences = PreferenceStore.getPreferences(context);
                    // A request goes out when the key was never stored or the stored value
                    // differs; for example, stored false with a current value of true sends true.
                    if (!preferences.contains("proxy_retention") || preferences.getBoolean("proxy_retention", false) != proxyRetention) {
                        ServiceConnectionImpl serviceConnectionImpl = (ServiceConnectionImpl) processingHelper.result;
                        PendingTask pendingTask;
                        // Only service versions from 241100000 on accept this request.
                        if (serviceConnectionImpl.versionProvider.getVersionCode() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", proxyRetention);
                            RequestClient requestClient = RequestClient.getInstance(serviceConnectionImpl.context);
                            int requestId;
                            // The id counter is read and incremented under the client's lock, so
                            // concurrent senders get distinct ids.
                            synchronized (requestClient) {
                                requestId = requestClient.nextRequestId++;
                            }
                            pendingTask = requestClient.send(new ServiceRequest(requestId, 4, bundle, (byte) 0));
                        } else {
                            // This branch builds the task from an IOException carrying
                            // SERVICE_NOT_AVAILABLE, so the listener below is attached on both
                            // paths.
                            pendingTask = gk5.d(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        pendingTask.addListener(new CallbackExecutor((byte) 2), new ProxyRetentionCallback(context, proxyRetention));
                    }
                }
                // f() is called again here rather than reusing proxyRetention.
                if (firebaseMessaging.f()) {
                    firebaseMessaging.e();
                    return;
                }
                return;
        }
    }
}
