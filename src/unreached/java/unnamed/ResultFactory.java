/*
 * Builds a ClassRegistry from the given int and source, always using the shared default provider.
 */
package unnamed;

public abstract class ResultFactory {
    public static final DefaultProvider DEFAULT = new DefaultProvider((byte) 11);

    public static ClassRegistry create(int value, ResultSource source) {
        return new ClassRegistry(new IntWrapper(value), source, DEFAULT, (byte) 25);
    }
}
