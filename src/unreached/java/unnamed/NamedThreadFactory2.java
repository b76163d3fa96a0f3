package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final byte priorityMode;
    public final String threadName;

    public NamedThreadFactory2(String threadName, byte priorityMode) {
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
                thread.setPriority(10);
                return thread;
            default:
                return new Thread(runnable, this.threadName);
        }
    }
}
