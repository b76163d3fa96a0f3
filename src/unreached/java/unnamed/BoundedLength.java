package unnamed;

public final class BoundedLength {
    public final byte type;
    public final int length;

    public BoundedLength(final long n, final int n2) {
        PreconditionsCheck.checkArgument(n >= 0L);
        this.type = (byte)n2;
        this.length = (int)n;
    }
}
