/*
 * Finds a value in a HashArraySet whose hashes are sorted. It binary searches for the hash, then
 * scans both ways through neighbours with the same hash, since several elements can share one.
 */
package unnamed;

import java.util.ConcurrentModificationException;

public abstract class HashCollectionUtil {
    public static final int indexOf(final HashArraySet set, final Object value, final int hash) {
        final int size = set.size;
        if (size == 0) {
            return -1;
        }
        final int binarySearchInt;
        try {
            binarySearchInt = CollectionUtils.binarySearchInt(size, hash, set.hashes);
        }
        catch (final IndexOutOfBoundsException e) {
            // the set was changed while it was searched
            throw new ConcurrentModificationException();
        }
        // A negative search result means no element has this hash, and it is returned unchanged.
        if (binarySearchInt < 0 || SetEquality.areEqual(value, set.elements[binarySearchInt])) {
            return binarySearchInt;
        }
        int end;
        for (end = binarySearchInt + 1; end < size && set.hashes[end] == hash; ++end) {
            if (SetEquality.areEqual(value, set.elements[end])) {
                return end;
            }
        }
        for (int i = binarySearchInt - 1; i >= 0 && set.hashes[i] == hash; --i) {
            if (SetEquality.areEqual(value, set.elements[i])) {
                return i;
            }
        }
        // not found: encode the slot after the run of equal hashes
        return ~end;
    }
}
