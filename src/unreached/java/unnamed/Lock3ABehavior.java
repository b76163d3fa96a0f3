/*
 * Stateless marker value: every instance equals every other, hashes to 2 and prints as value=2.
 */
package unnamed;

public final class Lock3ABehavior {

    public Lock3ABehavior() {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Lock3ABehavior;
    }

    @Override
    public final int hashCode() {
        return 2;
    }

    @Override
    public final String toString() {
        return "Lock3ABehavior(value=2)";
    }
}
