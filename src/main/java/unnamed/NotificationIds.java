package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A process-wide counter that starts at 0; AtomicInteger keeps increments from different threads
 * distinct.
 */
public final class NotificationIds {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
