/*
 * Protocol-buffer-style message with three int fields, a presence bit field and a mode that
 * defaults to 2. Its dispatch method returns schema info, new instances, a helper and the default
 * instance by operation code.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase implements MessageInterface {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int primaryValue;
    private int secondaryValue;
    private int tertiaryValue;
    private int mode = 2;
    
    static {
        // The default instance is created and registered once, when the class loads.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE = new ProtoMessage());
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessageBase message) {
        // Codes are shifted down by one: 1 returns byte 1, 3 the schema info, 4 a new message, 5 a
        // MessageEnumHelper over the default, 6 the default itself; 2 and any other code return
        // null.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new MessageInfoFactory(DEFAULT_INSTANCE
                        , "",
                        new Object[]{"",
                                "",
                                MessageFieldTag.ENUM_VERIFIER,
                                "",
                                "",
                                ""});
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new MessageEnumHelper(ProtoMessage.DEFAULT_INSTANCE,(byte)20);
            }
            case 5:
                return ProtoMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
    
}
