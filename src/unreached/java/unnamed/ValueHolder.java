/*
 * Wraps one HeldValue reference, fixed at construction.
 */
package unnamed;

public final class ValueHolder {

    public final HeldValue holder;

    public ValueHolder(HeldValue holder) {
        this.holder = holder;
    }
}
