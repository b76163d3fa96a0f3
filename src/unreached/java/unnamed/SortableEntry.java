/*
 * Declares an abstract base that is both a map entry and comparable, adding no members.
 */
package unnamed;

import java.util.Map;

public abstract class SortableEntry implements Map.Entry, Comparable {
}
