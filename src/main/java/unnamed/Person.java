/*
 * Holds a display name and builds an androidx.core Person carrying only that name, for
 * conversation notification styles.
 */
package unnamed;

/** A person in a conversation notification. */
public final class Person {
    public CharSequence name;

    public final androidx.core.app.Person toCompat() {
        return new androidx.core.app.Person.Builder().setName(this.name).build();
    }
}
