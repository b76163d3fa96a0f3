/*
 * Reports whether an integer maps to a known EntryType.
 */
package unnamed;

public final class LookupHelper {
    public static boolean isKnown(int entryType) {
        return EntryType.fromValue(entryType) != null;
    }

    public static final LookupHelper INSTANCE = new LookupHelper();
}
