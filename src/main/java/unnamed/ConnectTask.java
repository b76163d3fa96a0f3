/*
 * Runnable that opens the given chat socket's connection when it runs.
 */
package unnamed;

import io.socket.client.Socket;

/** Kind 0 connects the chat socket. */
public final class ConnectTask implements Runnable {
    public final Socket socket;
    public final byte kind;

    public ConnectTask(Socket socket, byte kind) {
        this.socket = socket;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.socket.connect();
    }
}
