// Stand-in for FCM's token servers (Firebase Installations on googleapis and the instance-id registration through
// Google Play services), which can't be had here. Registered in the manifest's ComponentDiscoveryService in place of
// FirebaseInstallationsRegistrar: firebase-messaging takes its token from the instance-id interop component it looks
// for, and the installation id and auth token from here, so nothing reaches out.
package stub;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class FcmTokenRegistrar implements ComponentRegistrar, FirebaseInstallationsApi {
    /** The token and installation id this process was given, made up at its start as the servers would. */
    public static final String TOKEN = "fcm-" + UUID.randomUUID();
    private static final String ID = UUID.randomUUID().toString();

    @Override
    public List<Component<?>> getComponents() {
        return Arrays.asList(Component.of(this, FirebaseInstallationsApi.class), Component.of(new InstanceId(), FirebaseInstanceIdInternal.class));
    }

    @Override public Task<String> getId() { return Tasks.forResult(ID); }
    /**
     * forceRefresh is ignored: every call builds a new one-hour result from the same id, with no
     * server call.
     */
    @Override public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        return Tasks.forResult(InstallationTokenResult.builder().setToken("auth-" + ID)
                .setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + 3600).build());
    }
    /**
     * Deletes nothing, so the same id and token keep coming back, whereas Firebase deletes the
     * installation on its server.
     */
    @Override public Task<Void> delete() { return Tasks.forResult(null); }
    @Override public void clearFidCache() { }
    @Override public FidListenerHandle registerFidListener(FidListener listener) { return () -> { }; }

    private static final class InstanceId implements FirebaseInstanceIdInternal {
        @Override public String getId() { return ID; }
        @Override public String getToken() { return TOKEN; }
        @Override public Task<String> getTokenTask() { return Tasks.forResult(TOKEN); }
        @Override public void deleteToken(String senderId, String scope) { }
        /**
         * Listeners are never called, since the token never changes within the process.
         */
        @Override public void addNewTokenListener(NewTokenListener listener) { }
    }
}
