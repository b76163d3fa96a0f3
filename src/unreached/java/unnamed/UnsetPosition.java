/*
 * Position subclass whose shared UNSET instance carries the value -1.
 */
package unnamed;

public final class UnsetPosition extends Position
{
    public static final UnsetPosition UNSET;
    
    static {
        UNSET = new UnsetPosition(-1);
    }
    
    public UnsetPosition(final int value) {
        super(value);
    }
}
