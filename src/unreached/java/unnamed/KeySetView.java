/*
 * Read-only collection view that answers membership from a map. Iteration, list access and array
 * copying come from a backing list, and the size comes from the map.
 */
package unnamed;

import java.util.Iterator;

public final class KeySetView extends ImmutableCollectionBase {
    public final transient ImmutableListBase list;
    public final transient ImmutableMapBase map;

    public KeySetView(final ImmutableMapBase map, final ImmutableListBase list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final TrackList asList() {
        return this.list;
    }

    @Override
    public final boolean contains(final Object key) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(key) != null;
    }

    @Override
    public final int copyIntoArray(final int n, final Object[] array) {
        return this.list.copyIntoArray(n, array);
    }

    @Override
    public final boolean isPartialView() {
        // Always reports itself as a partial view.
        return true;
    }

    @Override
    public final ReadOnlyListIterator listIterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final int size() {
        // The map must be a PeriodTimelineIndex, or this cast throws ClassCastException.
        return ((PeriodTimelineIndex)this.map).size;
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }
}
