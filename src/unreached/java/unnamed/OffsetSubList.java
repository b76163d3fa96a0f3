/*
 * Presents a window of length elements, starting at offset, of another array-backed list, reading
 * through its array rather than copying.
 */
package unnamed;

public final class OffsetSubList extends ArrayBackedList {
    public final transient int length;
    public final ArrayBackedList backing;
    public final transient int offset;

    public OffsetSubList(ArrayBackedList backing, int fromIndex, int length) {
        this.backing = backing;
        offset = fromIndex;
        this.length = length;
    }

    /**
     * Positions are the backing list's start plus offset, e.g. backing start 2, offset 3 and
     * length 4 give the range 5 to 9.
     */
    @Override
    public final int arrayEnd() {
        return backing.arrayStart() + offset + length;
    }

    @Override
    public final int arrayStart() {
        return backing.arrayStart() + offset;
    }

    @Override
    public final Object[] backingArray() {
        return backing.backingArray();
    }

    /**
     * Bounds are checked against this view's length, then shifted by offset, so a nested sub list
     * wraps the backing list directly rather than this view.
     */
    @Override
    public final ArrayBackedList subList(int start, int end) {
        IndexChecks.checkPositionRange(start, end, length);
        return backing.subList(start + offset, end + offset);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, length);
        return backing.get(index + offset);
    }

    @Override
    public final int size() {
        return length;
    }
}
