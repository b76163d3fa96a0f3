/*
 * Adds nothing to LogFilter. Its constructor only passes the value up.
 */
package unnamed;

public final class WrappedValue extends LogFilter {
    public WrappedValue(Object left) {
        super(left);
    }
}
