/*
 * Small value that pairs a mode byte with an enabled flag and compares them field by field;
 * DEFAULT holds mode 0, disabled.
 */
package unnamed;

public final class ModeFlag {
    public static final ModeFlag DEFAULT = new ModeFlag(0, false);
    public final byte mode;
    public final boolean enabled;

    public ModeFlag(int mode, boolean enabled) {
        // Only the low 8 bits are kept, so mode 256 becomes 0 and ModeFlag(256, false) equals
        // DEFAULT.
        this.mode = (byte) mode;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ModeFlag flag = (ModeFlag) obj;
        return this.mode == flag.mode && this.enabled == flag.enabled;
    }

    @Override
    public final int hashCode() {
        // Mode 3 with enabled true hashes to 3*2+1 = 7.
        return (this.mode << 1) + (this.enabled ? 1 : 0);
    }
}
