/*
 * Exercises page commands and bridge calls that reach the user through Android UI: alerts, confirm
 * dialogs, toasts, the system app-settings screen, the push and config dialogs, and the bridge's
 * plain getters. Each test opens the page through the Page rule. It then either sends a command as
 * the page would or calls the bridge directly, and reads the outcome from Robolectric's shadows of
 * the latest dialog, toast or started activity.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Switch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.IdRes;
import unnamed.JsBridge;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public final Page page = new Page();

    @Test
    public void alertConfirmToastAndAppSettingsReachTheUser() throws Exception {
        page.open();
        // Type WARN selects the title from the js_title_warn string resource, and the text becomes
        // the message; no callback is given, so nothing is posted back.
        page.send("alert", null, "{\"text\":\"Careful\",\"type\":\"WARN\"}");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.app.getString(StringRes.js_title_warn), shadowOf(alert).getTitle());
        assertEquals("Careful", shadowOf(alert).getMessage());

        page.send("confirm", "answer", "{\"message\":\"Delete it?\",\"title\":\"Delete\"}");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete it?", shadowOf(confirm).getMessage());
        // Answering with the negative button must post no script, which the count check below
        // confirms.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        page.send("confirm", "answer", "{\"message\":\"Delete it?\",\"title\":\"Delete\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback name is wrapped in a typeof guard, so a page without that function ignores
        // the call instead of raising an error.
        assertEquals("if (typeof answer == 'function') answer();", page.script("answer"));
        // One posted script in total: the alert and the negative answer posted nothing, and only
        // the positive answer did.
        assertEquals(1, page.web.messagingPort.posted.size());

        page.send("showToast", null, "{\"text\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // Null params go out as an empty object; the intent's data is the package URI of this app.
        page.send("showAppSettings", null, null);
        Intent settings = shadowOf(page.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.synoza.appdialog", settings.getData().toString());
    }

    @Test
    public void settingsDialogsShowPushStateAndSaveTheAppId() throws Exception {
        page.open();
        JsBridge bridge = page.bridge();
        // The push-settings dialog and the general settings dialog both show the gcm_msg_on switch
        // on; the first is dismissed before the second opens.
        bridge.gcmsetting();
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(push.isShowing());
        assertTrue(((Switch) push.findViewById(IdRes.gcm_msg_on)).isChecked());
        push.dismiss();
        bridge.setting();
        assertTrue(((Switch) ShadowDialog.getLatestDialog().findViewById(IdRes.gcm_msg_on)).isChecked());

        bridge.config();
        Dialog config = ShadowDialog.getLatestDialog();
        EditText appId = config.findViewById(IdRes.demo_setting_appid);
        assertEquals("employee", appId.getText().toString());
        // Saving must close the dialog, update the in-memory app config and write the new id into
        // info.xml in the app folder.
        appId.setText("visitor");
        config.findViewById(IdRes.demosaveButton).performClick();
        assertFalse(config.isShowing());
        assertEquals("visitor", page.app.appConfig.appId);
        String info = new String(Files.readAllBytes(new File((File) page.app.fileUtils.appDir, "info.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(info.contains("<app>visitor</app>"));
    }

    @Test
    public void publicCallsOutsideDispatchAnswer() throws Exception {
        page.open();
        JsBridge bridge = page.bridge();
        // The getters answer directly, with no callback script; the app id equals the value the
        // config dialog shows prefilled.
        assertEquals("employee", bridge.getAppID());
        assertEquals("YOUR_SENDER_ID", bridge.getProdID());
        assertFalse(bridge.getBuildMode());
        bridge.showNoInternetText();
        assertEquals(page.app.getString(StringRes.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
