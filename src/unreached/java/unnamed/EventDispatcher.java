/*
 * Passes each observed event to every registered listener, running a task on the Executor stored
 * as that listener's map value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class EventDispatcher implements EventObserver {
    public final WorkRequestBuilder registry;

    public EventDispatcher(WorkRequestBuilder registry) {
        this.registry = registry;
    }

    @Override
    public final void onEvent(Object obj) {
        WorkRequestBuilder workRequestBuilder = this.registry;
        ObservedEvent event = (ObservedEvent) obj;

        HashMap eventListenersCopy;
        // The map is copied under its own lock and then iterated without the lock. Tasks are
        // therefore queued without holding the lock, and listeners added or removed meanwhile do
        // not disturb this pass.
        synchronized ((HashMap) workRequestBuilder.listeners) {
            eventListenersCopy = new HashMap((HashMap) workRequestBuilder.listeners);
        }

        for (Map.Entry entry : (Set<Map.Entry>) eventListenersCopy.entrySet()) {
            ((Executor) entry.getValue()).execute(new TaskRunner(entry, event, (byte) 14));
        }
    }
}
