/*
 * Immutable size value: integer width and height plus a float scale, compared field by field and
 * hashed from all three.
 */
package unnamed;

public final class Dimensions {
    /**
     * Shared zero-size instance; going through the two-argument constructor gives it a scale of
     * 1.0.
     */
    public static final Dimensions DEFAULT = new Dimensions(0,0);
    public final int width;
    public final int height;
    public final float scale;

    static {
        String label = TimeUtil.label;
    }

    /**
     * Scale defaults to 1.0. The three-argument form takes width, scale, height in that order.
     */
    public Dimensions(int width, int height) {
        this(width, 1.0f, height);
    }

    /**
     * Stores the arguments as given with no range checks, so zero or negative sizes are accepted.
     */
    public Dimensions(int width, float scale, int height) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Dimensions)) {
            return false;
        }
        Dimensions other = (Dimensions) o;
        return other.width == this.width && other.height == this.height && other.scale == this.scale;
    }


    @Override
    public final int hashCode() {
        // Width 2, height 3, scale 1.0: ((217+2)*31+3)*31 + 1065353216 = 1065563768.
        return ((((217 + this.width) * 31) + this.height) * 31) + Float.floatToRawIntBits(this.scale);
    }
}
