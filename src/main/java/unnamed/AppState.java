package unnamed;

/** Type of the application's unused field mReceiver; nothing reads or sets it. */
public final class AppState {
}
