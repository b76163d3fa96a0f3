/*
 * A List type that also carries the ListMarker interface.
 */
package unnamed;

import java.util.List;

public interface ObservableList extends List, ListMarker {
}
