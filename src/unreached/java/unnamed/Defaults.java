/*
 * Holds one shared TypePair constant, built from the byte value 23.
 */
package unnamed;

public abstract class Defaults {
    public static final TypePair DEFAULT = new TypePair((byte) 23);
}
