package unnamed;

import io.socket.client.IO;

/** The chat socket's options. */
public final class SocketOptions extends IO.Options {
}
