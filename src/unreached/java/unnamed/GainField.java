/*
 * Holds one gain entry decoded from a packed integer field, with value-based equality and hashing.
 */
package unnamed;

public final class GainField {
    public final byte name;
    public final byte originator;
    public final float gain;

    public GainField(int name, float gain, int originator) {
        this.name = (byte)name;
        this.originator = (byte)originator;
        this.gain = gain;
    }

    // Bits 13-15 hold the name, bits 10-12 the originator, bit 9 the sign and bits 0-8 the gain in tenths.
    public static GainField parse(int field) {

        final int name = (field >> 13) & 0x7;


        // A zero name marks an empty field, which yields null instead of an object.
        if (name == 0) {
            return null;
        }

        final int sign = (field & (1 << 9)) != 0 ? -1 : 1;
        // E.g. 0x2A05 has name 1, originator 2, sign bit set and magnitude 5, so gain is -0.5.
        final float gain = sign * (field & 0x1FF) / 10.0f;

        final int originator = (field >> 10) & 0x7;

        return new GainField(name, gain, originator);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GainField))
            return false;

        final GainField that = (GainField)other;
        // Gains compare with Float.compare, so 0.0 and -0.0 differ and NaN equals NaN, which
        // agrees with Float.hashCode in hashCode.
        return (this.name == that.name)
                && (this.originator == that.originator)
                && (Float.compare(this.gain, that.gain) == 0);
    }

    @Override
    public final int hashCode() {
        int result = name;
        result = 31 * result + originator;
        result = 31 * result + Float.hashCode(gain);
        return result;
    }

    @Override
    public final String toString() {
        return "GainField{"
                + "name=" + name
                + ", originator=" + originator
                + ", gain=" + gain
                + '}';
    }
}
