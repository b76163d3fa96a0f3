/*
 * Builds an immutable sequence from non-null elements: zero elements give the shared EMPTY, one
 * gives a singleton, and more are wrapped by fromArray.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableListBuilder extends ArrayBackedBuilder {
    @Override
    public final ArrayBackedBuilder add(final Object element) {
        // getClass throws NullPointerException for a null element, so nulls never reach append.
        element.getClass();
        append(element);
        return this;
    }

    public final ImmutableSequence build() {
        final int size = this.size;
        if (size != 0) {
            final Object[] elements = this.elements;
            if (size != 1) {
                final ImmutableSequence list = ImmutableSequence.fromArray(size, elements);
                // Records the list's size and marks the builder as built once fromArray has used
                // the element array.
                this.size = list.size();
                this.built = true;
                return list;
            }
            Object element = elements[0];
            Objects.requireNonNull(element);
            return new SingletonSequence(element);
        }
        else {
            return ArraySequence.EMPTY;
        }
    }

    public ImmutableListBuilder(int capacity) {
        super(capacity);
    }
}
