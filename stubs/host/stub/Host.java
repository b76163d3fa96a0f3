// The host program: it plays the phone for the app (Robolectric is the device) against the stub backend.
// It starts the backend on 127.0.0.1:8088 (where the bundled info.xml points) and its chat on 8089,
// launches the launcher activity, runs the main looper, prints what the app shows (activity, page,
// toasts, dialogs, notifications, what it posts to the page) and passes each JSON line typed on its
// input to the page's port, as the page would; a line "chat TEXT" sends TEXT as a chat "message"
// event instead, and "tap ID" clicks the view with that id on the shown screen. With
// -Dcamera.image=FILE the camera (stub.CameraStandIn) sees that picture and the app may use it.
// "quit" or the end of the input stops it.
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.widget.Toast;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.SplashScreenActivity;
import com.synoza.appdialog.WebViewActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public final class Host {
    public static void main(String[] args) throws Exception {
        // Robolectric loads the device side in a class loader of its own: the input queue reaches it
        // through the system properties.
        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        System.getProperties().put("host.input", input);
        Backend backend = new Backend(8088);
        backend.start();
        Chat chat = new Chat(8089, "/chat");
        chat.start();
        backend.setSocketServerUrl(chat.url());
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("chat ")) {
                        chat.send(line.substring(5));
                    } else {
                        input.put(line);
                    }
                }
            } catch (Exception e) {
                // input closed
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        JUnitCore.runClasses(Phone.class).getFailures().forEach(f -> System.out.println("host failed: " + f.getTrace()));
        chat.stop();
        backend.stop();
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Phone {
        @Test
        public void run() throws Exception {
            LinkedBlockingQueue<String> input = (LinkedBlockingQueue<String>) System.getProperties().get("host.input");
            if (Boolean.getBoolean("host.log")) {
                ShadowLog.stream = System.out;
            }
            Device.boot();
            Device.online();
            Device.nfc();
            Device.position(48.137, 11.575, 10);
            if (System.getProperty("camera.image") != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            }
            AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();
            Activity shown = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            System.out.println("activity: " + shown.getClass().getSimpleName());
            String page = null;
            int posted = 0;
            Toast toast = null;
            AlertDialog dialog = null;
            Set<Notification> notifications = new HashSet<>();
            while (true) {
                Device.waitFor(() -> false, 200);
                Activity next = Device.startNext();
                if (next != null) {
                    shown = next;
                    System.out.println("activity: " + shown.getClass().getSimpleName());
                }
                WebViewActivity web = app.webViewActivity;
                if (web != null && web.geckoSession != null && web.geckoSession.currentUri != null && !web.geckoSession.currentUri.equals(page)) {
                    page = web.geckoSession.currentUri;
                    System.out.println("page: " + page + " (" + web.geckoSession.status + ")\n" + web.geckoSession.pageText);
                    posted = 0;
                }
                if (web != null && web.messagingPort != null) {
                    while (posted < web.messagingPort.posted.size()) {
                        System.out.println("posted to page: " + web.messagingPort.posted.get(posted++));
                    }
                }
                if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
                    toast = ShadowToast.getLatestToast();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                    dialog = ShadowAlertDialog.getLatestAlertDialog();
                    System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                }
                for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    if (notifications.add(notification)) {
                        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                                + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                    }
                }
                boolean ready = web != null && web.messagingPort != null;
                String line = ready || "quit".equals(input.peek()) ? input.poll() : null;
                if (line == null) {
                    continue;
                }
                if (line.trim().equals("quit")) {
                    return;
                }
                if (line.startsWith("tap ")) {
                    shown.findViewById(shown.getResources().getIdentifier(line.substring(4).trim(), "id", shown.getPackageName())).performClick();
                } else if (!line.isBlank()) {
                    web.messagingPort.deliver(new JSONObject(line));
                }
            }
        }
    }
}
