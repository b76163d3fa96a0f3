/*
 * Provides one lazily created shared instance that carries the main-thread handler holder.
 */
package unnamed;

public final class SharedHolder extends TaskExecutorBase {
    public static volatile SharedHolder instance;
    public static final SharedExecutor DEFAULT_EXECUTOR = new SharedExecutor((byte) 0);
    public final MainHandlerHolder mainHandlerHolder = new MainHandlerHolder();

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static SharedHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SharedHolder.class) {
            if (instance == null) {
                instance = new SharedHolder();
            }
        }
        return instance;
    }
}
