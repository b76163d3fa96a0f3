/*
 * Reports a null value through ExceptionThrower.fail with a message such as "url must not be null"
 * for name "url"; a non-null value passes silently.
 */
package unnamed;

public abstract class NullChecks {
    public static void requireNonNull(String name, Object value) {
        if (value == null) {
            ExceptionThrower.fail(name.concat(" must not be null"));
        }
    }
}
