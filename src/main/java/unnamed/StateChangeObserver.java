/*
 * Only stores the application reference and a kind byte, both set at construction; it has no
 * methods of its own.
 */
package unnamed;

import com.synoza.appdialog.AppdialogApplication;

/**
 * The application's foreground (kind 1) and background (kind 0) marks; the application itself
 * observes the process lifecycle, and nothing reads these.
 */
public final class StateChangeObserver {
    public final AppdialogApplication application;
    public final byte kind;

    public StateChangeObserver(AppdialogApplication application, byte kind) {
        this.application = application;
        this.kind = kind;
    }
}
