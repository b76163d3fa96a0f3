/*
 * Drives device features from the web page and checks both the Android side, through Robolectric
 * shadows, and the script the app runs in reply. proceedDialog accepts a rationale dialog, and
 * answerPermission answers the activity's last permission request. The permission tests therefore
 * run in order: send the call, accept the rationale, answer the request, then read the callback
 * script. Granting through the shadow application lets later calls skip the asking.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.SmsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Device;

/** Location, vibration, SMS, recording permission, NFC and video meetings, each run from the page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The id bytes {1, 0xab} show up as "01:AB" in reader callbacks and as "0x01ab" through
     * getValue.
     */
    private static final Tag TAG = Tag.createMockTag(new byte[]{1, (byte) 0xab}, new int[0], new Bundle[0], 0L);

    @Rule
    public final Page page = new Page();

    /** Presses the button of the rationale dialog shown, which asks for the permission; returns the dialog's text. */
    private static String proceedDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("rationale dialog", dialog);
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> true, 0);
        // Clears the recorded dialog so a later getLatestAlertDialog sees only dialogs shown after
        // this point.
        ShadowAlertDialog.reset();
        return message;
    }

    /** The user answers the app's last permission request, which must have asked for the permission under the code. */
    private void answerPermission(int requestCode, String permission, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(page.web).getLastRequestedPermission();
        // Only the first requested permission is compared. A missing request fails with this
        // message.
        assertTrue("asked for " + permission + " with code " + requestCode, request != null
                && request.requestCode == requestCode && request.requestedPermissions[0].equals(permission));
        if (grant) {
            // The shadow application's grant is what later permission checks see. The result array
            // below only reports the answer to the activity.
            shadowOf(page.web.getApplication()).grantPermissions(permission);
        }
        // The result array has one entry for the single requested permission.
        page.web.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Device.waitFor(() -> true, 0);
    }

    @Test
    public void locatingAsksWithTheRationaleAndAnswersYesWhenGranted() {
        page.open();
        page.send("getIsAbleToLocate", "located", null);
        assertEquals(page.web.getString(R.string.location_permission_rationale), proceedDialog());
        // Location is requested under code 4 for fine location.
        answerPermission(4, Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertEquals("located('{\"isAbleToLocate\":\"Y\"}')", page.script("located"));
    }

    @Test
    public void locatingAnswersNoWithoutProviderOrAfterADenialAndYesOnceGranted() {
        page.open();
        LocationManager locations = page.web.getSystemService(LocationManager.class);
        // With GPS switched off the page gets N straight away, and no rationale dialog is shown.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        page.send("getIsAbleToLocate", "noProvider", null);
        assertEquals("noProvider('{\"isAbleToLocate\":\"N\"}')", page.script("noProvider"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Turning the network provider on leads into the permission flow again.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        page.send("getIsAbleToLocate", "denied", null);
        proceedDialog();
        answerPermission(4, Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertEquals("denied('{\"isAbleToLocate\":\"N\"}')", page.script("denied"));
        // After a denial, asking again answers N without showing the rationale a second time.
        page.send("getIsAbleToLocate", "deniedBefore", null);
        assertEquals("deniedBefore('{\"isAbleToLocate\":\"N\"}')", page.script("deniedBefore"));
        assertNull("no second dialog", ShadowAlertDialog.getLatestAlertDialog());

        // A grant made outside the app makes the next call answer Y with no dialog.
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.send("getIsAbleToLocate", "granted", null);
        assertEquals("granted('{\"isAbleToLocate\":\"Y\"}')", page.script("granted"));
    }

    @Test
    public void theDevicePositionReachesThePage() {
        page.open();
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        page.send("getLocationData", "noPosition", null);
        // With no known position the callback gets an empty object.
        assertEquals("noPosition('{}')", page.script("noPosition"));
        Device.position(48.5, 11.25, 5);
        page.send("getLocationData", "gotPosition", null);
        // Accuracy 5 comes back as 5.0, while latitude and longitude keep the digits given.
        assertEquals("gotPosition('{\"latitude\":48.5, \"longitude\":11.25, \"accuracy\":5.0}')", page.script("gotPosition"));
    }

    @Test
    public void vibrateVibratesForTheDuration() {
        page.open();
        page.send("vibrate", null, "{\"duration\":300}");
        Vibrator vibrator = page.web.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The duration value goes to the vibrator as milliseconds, unchanged.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void sendSmsSendsTheTextAndSaysSo() {
        page.open();
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // sendSMS hands Y or N straight back to the caller rather than through a callback.
        assertEquals("Y", page.bridge().sendSMS("+4917012345", "Hello"));
        // The text is recorded as a multipart send.
        assertEquals("+4917012345", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        Device.waitFor(() -> true, 0);
        assertEquals("SMS sent to +4917012345.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendSmsSaysItFailedWithoutPermissionOrNumber() {
        page.open();
        assertEquals("N", page.bridge().sendSMS("+4917012345", "Hello"));
        Device.waitFor(() -> true, 0);
        assertEquals("SMS to +4917012345 could not be sent.", ShadowToast.getTextOfLatestToast());
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // Even with the permission an empty number fails, and the toast shows two spaces where the
        // number would go.
        assertEquals("N", page.bridge().sendSMS("", "Hello"));
        Device.waitFor(() -> true, 0);
        assertEquals("SMS to  could not be sent.", ShadowToast.getTextOfLatestToast());
        // Neither failed call handed anything to SmsManager.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void isSmsAllowedAsksAndAnswersTrueWhenGranted() {
        page.open();
        page.bridge().isSMSAllowed("smsAllowed");
        // The request under code 2 is answered here with no rationale dialog accepted first.
        answerPermission(2, Manifest.permission.SEND_SMS, true);
        assertEquals("smsAllowed(true)", page.script("smsAllowed"));
    }

    @Test
    public void isSmsAllowedAnswersFalseWhenDeniedAndTrueWithoutAskingOnceGranted() {
        page.open();
        page.bridge().isSMSAllowed("denied");
        answerPermission(2, Manifest.permission.SEND_SMS, false);
        assertEquals("denied(false)", page.script("denied"));
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        page.bridge().isSMSAllowed("granted");
        // Once granted, the callback gets true.
        assertEquals("granted(true)", page.script("granted"));
    }

    @Test
    public void recordingPermissionIsAskedWithTheRationaleUnderCode8() {
        page.open();
        page.bridge().getRecordingPermission("recording");
        // The rationale comes first, then the request under code 8 for RECORD_AUDIO.
        assertEquals(page.web.getString(R.string.recording_permission_rationale), proceedDialog());
        assertEquals(8, shadowOf(page.web).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page.web).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(page.web.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.bridge().getRecordingPermission("granted");
        // With the grant in place the answer is Y inside a JSON string, unlike the SMS check's
        // bare boolean.
        assertEquals("granted('{\"recordingPermission\":\"Y\"}')", page.script("granted"));
    }

    @Test
    public void aTagReadWhileReadingReachesThePage() {
        // NFC is set up before the page opens; the no-NFC test leaves this out.
        Device.nfc();
        page.open();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(page.web);
        page.send("startNFCReader", null, "{\"hook\":\"gotTag\"}");
        assertTrue(shadowOf(nfc).isInReaderMode());
        shadowOf(nfc).dispatchTagDiscovered(TAG);
        // The hook named in the JSON becomes a guarded call that runs only if the page defines
        // that function.
        assertEquals("if (typeof gotTag === \"function\") {gotTag(\"01:AB\");}", page.script("gotTag"));
        page.send("stopNFCReader", null, null);
        assertFalse(shadowOf(nfc).isInReaderMode());
    }

    @Test
    public void withoutNfcTheReaderIsNotStarted() {
        page.open();
        page.send("startNFCReader", null, "{\"hook\":\"gotTag\"}");
        // With no adapter, pausing and resuming must leave the activity active, as checked below.
        page.controller.pause().resume();
        page.send("stopNFCReader", null, null);
        assertTrue(WebViewActivity.isActive);
    }

    @Test
    public void withoutAReaderTagsGoToTheNfcreadCallbackOfInfoXml() throws Exception {
        Device.nfc();
        // An nfcread element in info.xml switches reader mode on as the page opens, with no
        // startNFCReader call.
        page.info("<nfcread>nfcRead</nfcread>");
        page.open();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(page.web);
        assertTrue(shadowOf(nfc).isInReaderMode());
        shadowOf(nfc).dispatchTagDiscovered(TAG);
        assertEquals("if (typeof nfcRead === \"function\") {nfcRead(\"01:AB\");}", page.script("nfcRead"));
    }

    @Test
    public void anNdefIntentStoresTheTagAndTheDeepLink() {
        page.open();
        // The deep link's path becomes the pending URL, and its room=12 query value is kept for
        // getValue.
        Intent ndef = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("appdialog://employee/page.html?room=12"));
        ndef.putExtra(NfcAdapter.EXTRA_TAG, TAG);
        // IntentHandler is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(IntentHandler.class, ndef).setup().get().isFinishing());
        assertEquals("page.html", page.web.application.pendingUrl);
        page.send("getValue", "nfc", "{\"key\":\"nfc\"}");
        // getValue callbacks wrap the value in JSON.stringify, unlike the quoted JSON strings of
        // the other callbacks.
        assertEquals("nfc(JSON.stringify({\"value\":\"0x01ab\"}))", page.script("nfc("));
        page.send("getValue", "room", "{\"key\":\"room\"}");
        assertEquals("room(JSON.stringify({\"value\":\"12\"}))", page.script("room("));
    }

    @Test
    public void openVideoMeetingViewsTheMeetconnectUrl() {
        page.open();
        page.send("openVideoMeeting", null, "{\"serverURL\":\"meet.example\",\"room\":\"Team room\","
                + "\"userName\":\"Tes Ter\",\"startAudioOnly\":true,\"token\":\"a/b\"}");
        Intent view = shadowOf(page.web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The server becomes the host and the room the path. Spaces turn into +, the token's slash
        // into %2F, and the display name is wrapped in %22 quotes.
        assertEquals("meetconnect://meet.example/Team+room?jwt=a%2Fb#userInfo.displayName=%22Tes+Ter%22&config.startAudioOnly=true",
                view.getDataString());
    }
}
