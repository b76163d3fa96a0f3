/*
 * Checks how pushed messages that carry a conversation id become notifications. withHandlers edits
 * the web folder's info.xml to name the check, reply and read handlers. conversation pushes a
 * message and returns notification 42, and sent(i) waits for and parses the i-th servercall
 * request. The tests cover the messaging style with its Read and Reply actions, pushes with no
 * handlers or ignored by the backend, the alert shown while the web view is open, and reply and
 * read both online and offline.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Device;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @Rule
    public final Page page = new Page();

    /** The web folder's info.xml names the backend's conversation handlers. */
    private void withHandlers() throws Exception {
        File info = new File((File) page.app.folders.baseDir, "info.xml");
        // Inserts the three handler elements just before the closing tag, so info.xml must already
        // contain </info>.
        Files.writeString(info.toPath(), Files.readString(info.toPath()).replace("</info>",
                "<conversationCheckHandler>conversation/seen</conversationCheckHandler><conversationReplyHandler>conversation/reply"
                + "</conversationReplyHandler><conversationReadHandler>conversation/read</conversationReadHandler></info>"));
    }

    private Notification conversation() throws Exception {
        withHandlers();
        // The notification is later looked up under id 42, the same number as the conversation
        // value.
        page.push("title", "Hello", "message", "Lunch at 12?", "sender", "Anna", "conversation", "42", "channelId", "chat");
        // The notification need not be there at once, so this polls for up to 5 seconds.
        assertTrue(Device.waitFor(() -> !page.shown().isEmpty(), 5000));
        return shadowOf(page.notifications()).getNotification(42);
    }

    private JSONObject sent(int i) throws Exception {
        // Polls until at least i + 1 servercall requests exist. For example, sent(1) needs the
        // check call and then the reply or read call.
        assertTrue(Device.waitFor(() -> page.backend.requests("servercall").size() > i, 5000));
        // The request's params parameter holds the JSON the app sent.
        return new JSONObject(page.backend.requests("servercall").get(i).param("params"));
    }

    @Test
    public void aConversationTheBackendChecksIsAMessagingNotificationWithReadAndReply() throws Exception {
        Notification n = conversation();
        // The first server call is the check, carrying the conversation id.
        assertEquals("conversation/seen", sent(0).getString("action"));
        assertEquals("42", sent(0).getString("conversation"));
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n);
        assertEquals("Anna", style.getConversationTitle());
        assertEquals("Lunch at 12?", style.getMessages().get(0).getText());
        assertEquals("Anna", style.getMessages().get(0).getPerson().getName());
        assertEquals("chat", n.getChannelId());
        assertEquals("Read", n.actions[0].title);
        assertEquals("Reply", n.actions[1].title);
        // This result key is the one reply() below fills.
        assertEquals("key_text_reply", n.actions[1].getRemoteInputs()[0].getResultKey());
    }

    @Test
    public void withoutHandlersAConversationIsShownUncheckedAndOneTheBackendIgnoresIsNot() throws Exception {
        page.push("title", "Hello", "message", "Lunch at 12?", "sender", "Anna", "conversation", "41");
        // Without handlers the notification has no actions, and no server call is made.
        assertNull(shadowOf(page.notifications()).getNotification(41).actions);
        assertTrue(page.backend.requests("servercall").isEmpty());

        withHandlers();
        // With handlers present, an <IGNORE/> answer with status 200 leads to no notification for
        // this conversation after the check.
        page.backend.setConversationAnswer("<IGNORE/>", 200);
        page.push("title", "Hello", "message", "Lunch at 12?", "sender", "Anna", "conversation", "42");
        sent(0);
        // Waits 300 ms so that a late notification would already be there before the null check.
        Device.waitFor(() -> false, 300);
        assertNull(shadowOf(page.notifications()).getNotification(42));
    }

    @Test
    public void withTheWebViewOpenAConversationAlertsInItOrElseIsANotification() throws Exception {
        page.open();
        page.push("title", "Hello", "message", "Lunch at 12?", "conversation", "42", "alert", "alert");
        assertTrue(Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("Lunch at 12?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // While the alert is shown nothing is posted. conversation() then adds the handlers and
        // pushes again, expecting a notification.
        assertTrue(page.shown().isEmpty());
        conversation();
    }

    @Test
    public void aReplyTypedIntoTheNotificationGoesToTheBackend() throws Exception {
        reply(conversation(), "Yes, see you");
        assertEquals("conversation/reply", sent(1).getString("action"));
        assertEquals("Yes, see you", sent(1).getString("reply"));
        // After the reply goes out, the notification is removed within 2 seconds.
        assertTrue(Device.waitFor(() -> page.shown().isEmpty(), 2000));
    }

    @Test
    public void readMarksTheConversationReadAtTheBackend() throws Exception {
        conversation().actions[0].actionIntent.send();
        assertEquals("conversation/read", sent(1).getString("action"));
        assertEquals("42", sent(1).getString("conversation"));
        assertTrue(Device.waitFor(() -> page.shown().isEmpty(), 2000));
    }

    @Test
    public void offlineAReplyIsShownAsNotSentAndReadOnlyRemovesTheNotification() throws Exception {
        Notification n = conversation();
        // The backend is unreachable from here on.
        page.offline();
        reply(n, "Yes, see you");
        Device.waitFor(() -> false, 300);
        Notification notSent = shadowOf(page.notifications()).getNotification(42);
        // The notification stays under id 42, now showing the typed text, with a sub text that
        // ends in the send_not_possible string.
        assertEquals("Yes, see you", Page.text(notSent));
        assertTrue(String.valueOf(notSent.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)).endsWith(page.app.getString(StringRes.send_not_possible)));
        n.actions[0].actionIntent.send();
        Device.waitFor(() -> false, 300);
        assertNull(shadowOf(page.notifications()).getNotification(42));
        // Only the check reached the backend; neither the reply nor the read was sent.
        assertEquals(1, page.backend.requests("servercall").size());
    }

    /**
     * Puts the text under key_text_reply in a result bundle and fires the Reply action's intent
     * with it.
     */
    private void reply(Notification n, String text) throws Exception {
        Notification.Action action = n.actions[1];
        Intent answer = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("key_text_reply", text);
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), answer, results);
        // The intent holding the remote input results is passed as fill-in data when the
        // PendingIntent is sent.
        action.actionIntent.send(page.app, 0, answer);
    }
}
