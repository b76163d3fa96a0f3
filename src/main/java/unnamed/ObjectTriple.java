/*
 * Keeps three untyped values together. Only the first can be reassigned, and finish() ends the
 * third as an activity.
 */
package unnamed;

import android.app.Activity;

/** The QR scan's state: first the last content handled, second the application, third the scanner. */
public final class ObjectTriple {
    public Object first;
    public final Object second;
    public final Object third;

    public ObjectTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The third value must be an Activity, or the cast throws ClassCastException.
     */
    public final void finish() {
        ((Activity) this.third).finish();
    }
}
