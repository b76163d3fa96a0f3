/*
 * Presents a list iterator that walks the backing list in reverse, swapping each forward move with
 * a backward one on the backing list. Indices are mirrored against the list size, and add steps
 * back so that the inserted element ends up before the cursor in reversed order.
 */
package unnamed;

import java.util.ListIterator;

public final class ReverseListIterator implements ListIterator, MutableIteratorMarker {
    public final ListIterator iterator;
    public final ReversedList list;

    public ReverseListIterator(ReversedList reversedList, int index) {
        this.list = reversedList;
        this.iterator = reversedList.delegate.listIterator(IndexUtils.reversePosition(index, reversedList));
    }

    @Override
    public final void add(Object obj) {
        ListIterator listIterator = this.iterator;
        listIterator.add(obj);
        // The backing add leaves the cursor after the new element; stepping back places it so that
        // the next reversed next() returns the element that preceded the insert.
        listIterator.previous();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.previous();
    }

    @Override
    public final int nextIndex() {
        // Mirrors the index: with size 5 and the backing cursor at the end, previousIndex is 4, so
        // nextIndex here is 0.
        return (this.list.size() - 1) - this.iterator.previousIndex();
    }

    @Override
    public final Object previous() {
        return this.iterator.next();
    }

    @Override
    public final int previousIndex() {
        return (this.list.size() - 1) - this.iterator.nextIndex();
    }

    @Override
    public final void remove() {
        this.iterator.remove();
    }

    @Override
    public final void set(Object obj) {
        this.iterator.set(obj);
    }
}
