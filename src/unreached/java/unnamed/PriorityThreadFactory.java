/*
 * Creates threads that all carry the stored name. priorityMode 0 gives each one maximum priority,
 * and any other mode leaves the priority the new Thread inherits. Both fields are final, so one
 * factory gives every thread it makes the same name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final byte priorityMode;
    public final String threadName;

    public PriorityThreadFactory(String threadName, byte priorityMode) {
        this.priorityMode = priorityMode;
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.priorityMode) {
            case 0:
                Thread thread = new Thread(runnable, this.threadName);
                // Mode 0 raises the thread to priority 10, Thread.MAX_PRIORITY. Any other mode
                // keeps the priority inherited from the creating thread.
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            default:
                return new Thread(runnable, this.threadName);
        }
    }
}
