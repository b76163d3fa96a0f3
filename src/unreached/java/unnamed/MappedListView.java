package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

/**
 * A sequential list view backed by another list; size, emptiness and range removal go straight to
 * the backing list.
 */
public final class MappedListView extends AbstractSequentialList implements Serializable {
  public final List wrappedList;

  public MappedListView(List fromList, Mapper mapper) {
    // rejects a null list
    fromList.getClass();
    wrappedList = (fromList);
    this.mapper = mapper;
  }

  public final Mapper mapper;

  @Override
  public int size() {
    return wrappedList.size();
  }

  @Override
  public boolean isEmpty() {
    return wrappedList.isEmpty();
  }

  @Override
  public ListIterator listIterator(int index) {
    // The iterator starts at the same index in the backing list.
    return new MappedListIterator(this, wrappedList.listIterator(index), (byte) 0x01);
  }

  @Override
  public void removeRange(int fromIndex, int toIndex) {
    // Removes through a subList view, straight from the backing list; the indices are checked by
    // subList.
    wrappedList.subList(fromIndex, toIndex).clear();
  }
  private static final long serialVersionUID = 0;
}
