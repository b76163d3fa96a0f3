/*
 * Settings message with an enable flag, format, width, height, frame rate, mode, active flag,
 * device id and label; its default instance is registered when the class loads. dynamicMethod
 * answers requests by operation number and returns instances, a helper, the default or a field
 * table.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageBase implements MessageInterface {
    private static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    private int bitField0;
    private boolean enabled;
    private int format;
    private int width;
    private int height;
    private int frameRate;
    private int mode;
    private boolean active = true;
    private String deviceId = "";
    private String label = "";

    static {
        GeneratedMessageBase.registerDefault(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Operation numbers are one-based. 1 returns the byte 1, 3 a ProtoObjectFactory, 4 a new
        // empty instance, 5 a MessageEnumHelper over the default, 6 the default itself, and any
        // other number null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoSettings();
            }
            if (i2 == 4) {
                return new MessageEnumHelper(DEFAULT_INSTANCE, (byte) 26);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        // The table is passed, in this order, to ProtoObjectFactory together with the default
        // instance.
        Object[] objArr = {"", "", "", MessageFieldTag.EXTENDED, "", "", MessageFieldTag.BASIC, "", MessageFieldTag.COMMON, "", MessageFieldTag.COMMON, "", MessageFieldTag.COMMON, "", ""};
        return new ProtoObjectFactory(DEFAULT_INSTANCE, "", objArr);
    }
}
