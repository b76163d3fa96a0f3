/*
 * Pairs a task token with its executor; a null for either makes the constructor throw
 * NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class QueueEntry {
    public final MarkerToken task;
    public final TaskExecutor executor;

    public QueueEntry(MarkerToken task, TaskExecutor executor) {
        Objects.requireNonNull(task);
        this.task = task;
        Objects.requireNonNull(executor);
        this.executor = executor;
    }
}
