/*
 * String-to-string map holding one push message's data.
 */
package unnamed;

import androidx.collection.ArrayMap;

/** The data payload of a push message. */
public final class DataMap extends ArrayMap<String, String> {
    public DataMap(int capacity) {
        super(capacity);
    }
}
