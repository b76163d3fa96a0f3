/*
 * Task that runs first and then second; second runs even when first throws, and an exception from
 * second replaces one from first.
 */
package unnamed;

public final class CompositeTask extends Task {
    public final Task first;
    public final Task second;

    public CompositeTask(Task first, Task second) {
        this.first = first;
        this.second = second;
    }
    @Override
    public final void run() {
        try {
            first.run();
        } finally {
            this.second.run();
        }
    }
}
