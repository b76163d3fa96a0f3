/*
 * Callback that receives a long value together with an event payload.
 */
package unnamed;

public interface DataCallback {
    void onEvent(long value, EventPayload payload);
}
