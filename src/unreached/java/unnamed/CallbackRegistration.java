/*
 * Bundles a result sink, an executor and a listener that is held only weakly, so this registration
 * alone does not keep the listener reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class CallbackRegistration {
    public final ResultSink registry;
    public final WeakReference listenerRef;
    public final Executor executor;

    public CallbackRegistration(ResultSink registry, CallbackTarget listener, Executor executor) {
        this.registry = registry;
        this.listenerRef = new WeakReference(listener);
        this.executor = executor;
    }
}
