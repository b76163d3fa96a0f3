package unnamed;

/** Type of the application's unused field appState; nothing reads or sets it. */
public final class AppState {
}
