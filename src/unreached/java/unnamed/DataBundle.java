/*
 * Holds a HashMap of values copied from another bundle or from a LinkedHashMap, with a typed
 * String lookup and value equality in which array values are compared by content. A shared empty
 * instance, DEFAULT, is built and registered with MapRegistry when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DataBundle {
    public static final DataBundle DEFAULT;
    public final HashMap values;

    /**
     * Returns null both for a missing key and for a value that is not a String.
     */
    public final String getString(String key) {
        Object value = this.values.get(key);
        return value instanceof String ? (String)value : null;
    }

    public final boolean hasString(String key) {
        Object value = this.values.get(key);
        // Same test as getString without the cast: true only for a non-null String value.
        return value != null && String.class.isAssignableFrom(value.getClass());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Needs exactly the DataBundle class, then equal key sets, then each pair of values equal;
        // two Object[] values are compared deeply, so separate arrays with equal contents count as
        // equal.
        if (obj != null && DataBundle.class.equals(obj.getClass())) {
            HashMap other = ((DataBundle) obj).values;
            Set<String> keys = this.values.keySet();
            if (SetEquality.equal(keys, other.keySet())) {
                for (String key : keys) {
                    Object v1 = this.values.get(key);
                    Object v2 = other.get(key);
                    boolean eq;
                    if (v1 == null || v2 == null) {
                        // A null on either side is equal only to a null on the other.
                        eq = (v1 == v2);
                    } else {
                        if (v1 instanceof Object[] && v2 instanceof Object[]) {
                            eq = ArrayEquality.deepEqual((Object[])v1, (Object[])v2);
                        } else {
                            eq = v1.equals(v2);
                        }
                    }
                    if (!eq) return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int sum = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            Object v = entry.getValue();
            // A sum of per-entry hashes, so entry order does not matter; an array value hashes by
            // its contents to agree with equals, and other entries use Map.Entry.hashCode, the key
            // hash XOR the value hash.
            sum += (v instanceof Object[]) ? Objects.hashCode(entry.getKey()) ^ Arrays.deepHashCode((Object[])v) : entry.hashCode();
        }
        return sum * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Data {");
        return ReflectionUtils.finish(sb, MapJoiner.join(this.values.entrySet(), null, null, null, new EntryFormatter((byte)2), 0x1F), "}");
    }

    public DataBundle(DataBundle other) {
        // getClass throws NullPointerException for a null other before any copying.
        other.getClass();
        this.values = new HashMap(other.values);
    }

    public DataBundle(LinkedHashMap map) {
        this.values = new HashMap(map);
    }

    static {
        // DEFAULT wraps an empty map.
        LinkedHashMap map = new LinkedHashMap();
        DataBundle data = new DataBundle(map);
        MapRegistry.register(data);
        DEFAULT = data;
    }
}
