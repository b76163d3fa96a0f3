/*
 * Null-tolerant equality: two nulls are equal, a single null is not, otherwise obj1.equals
 * decides.
 */
package unnamed;

public abstract class Equality {
    public static boolean equal(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }
}
