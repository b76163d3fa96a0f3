/*
 * Holds only an isActive flag, false until something sets it.
 */
package unnamed;

/**
 * The web view starts (mode 0) and stops (mode 1) a sync controller from another version of the
 * app when it resumes and pauses; nothing in this version creates one, so the application's
 * syncController stays null.
 */
public final class SyncController {
    public boolean isActive;
}
