/*
 * Immutable pairing of a Class with a ClassFactory.
 */
package unnamed;

public final class TypeFactoryPair {
    public final Class type;
    public final ClassFactory factory;

    public TypeFactoryPair(Class type, ClassFactory factory) {
        this.type = type;
        this.factory = factory;
    }
}
