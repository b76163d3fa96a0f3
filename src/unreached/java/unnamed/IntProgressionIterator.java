/*
 * Walks an int progression from first to last by step, boxing values through next() and refusing
 * remove(). The step's sign decides whether the range is empty, and iteration stops only when
 * nextValue equals last, so last must be reachable from first in whole steps.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgressionIterator implements Iterator, ReadOnlyMarker
{
	public int nextValue;
	public final int last;
	public boolean hasNextElement;
	public final int step;

	public IntProgressionIterator(final int first, final int last, final int step) {
		this.step = step;
		this.last = last;
		boolean hasNextElement;
		if (step > 0) {
			hasNextElement = (first <= last);
		}
		else {
			hasNextElement = (first >= last);
		}
		this.hasNextElement = hasNextElement;
		int start;
		if (hasNextElement) {
			start = first;
		}
		else {
			start = last;
		}
		this.nextValue = start;
	}

	@Override
	public final boolean hasNext() {
		return this.hasNextElement;
	}

	@Override
	public final Object next() {
		return this.nextInt();
	}

	/**
	 * Example: (1, 7, 3) yields 1, 4, 7; returning 7 clears hasNextElement, and another call
	 * reaches throwNoSuchElement.
	 */
	public final int nextInt() {
		final int value = this.nextValue;
		if (value == this.last) {
			if (this.hasNextElement) {
				this.hasNextElement = false;
				return value;
			}
			ImplementationSwitch.throwNoSuchElement();
			return 0;
		}
		this.nextValue = this.step + value;
		return value;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
