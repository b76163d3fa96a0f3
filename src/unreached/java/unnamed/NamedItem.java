/*
 * Base class that stores a name fixed at construction and returns it as its toString text.
 */
package unnamed;

/**
 * Item with a name.
 */
public abstract class NamedItem {
    public final String name;

    public NamedItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
