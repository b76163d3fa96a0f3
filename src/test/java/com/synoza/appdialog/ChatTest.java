/*
 * Runs a stub socket server under /chat and points the backend's socket server URL at it. The page
 * then asks for a connection through connectWebSocket. One test checks the handshake path, with
 * uuid and domain, and that a message from the server runs as page script. The other checks that
 * asking again opens no second connection until the socket drops.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Chat;
import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String TEAM = "{\"domain\":\"team\"}";
    @Rule
    public final Page page = new Page();
    private Chat chat;

    @Before
    public void startChat() throws Exception {
        chat = new Chat(0, "/chat");
        chat.start();
        page.backend.setSocketServerUrl(chat.url());
    }

    @After
    public void stopChat() {
        chat.stop();
    }

    @Test
    public void theAppJoinsTheChatAndItsMessagesReachThePage() {
        page.open();
        page.send("connectWebSocket", null, TEAM);
        assertTrue("connected", Device.waitFor(() -> page.web.application.chatSocket.connected(), 10000));
        // The domain from the call's JSON is added as a query parameter after the uuid.
        assertEquals("/chat/socket.io/?EIO=4&transport=websocket&uuid=test-uuid-1&domain=team", chat.connections().get(0));
        chat.send("chatMessage('Hi')");
        assertEquals("chatMessage('Hi')", page.script("chatMessage"));
    }

    @Test
    public void askingAgainReconnectsOnlyADroppedSocket() {
        page.open();
        page.send("connectWebSocket", null, TEAM);
        assertTrue(Device.waitFor(() -> page.web.application.chatSocket.connected(), 10000));
        page.send("connectWebSocket", null, TEAM);
        // Half a second gives a second connection, if one were made, time to show up in the count.
        Device.waitFor(() -> false, 500);
        assertEquals(1, chat.connections().size());
        chat.disconnectAll();
        assertTrue(Device.waitFor(() -> !page.web.application.chatSocket.connected(), 10000));
        page.send("connectWebSocket", null, TEAM);
        // After a drop, the same call opens a second connection, so the count reaches 2.
        assertTrue("reconnected", Device.waitFor(() -> chat.connections().size() == 2 && page.web.application.chatSocket.connected(), 10000));
    }
}
