/*
 * onChanged ignores both values and only calls the subclass's onEvent.
 */
package unnamed;

public abstract class ServerCallback {
    public void onChanged(int oldValue, int newValue) {
        onEvent();
    }

    public abstract void onEvent();
}
