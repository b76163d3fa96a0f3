/*
 * Error handler whose handle method ignores its second argument and throws whatever Errors.create
 * builds from the first. Its static block registers a nested chain of proto field builders when
 * the class loads.
 */
package unnamed;

public final class ErrorThrower implements ErrorHandlerInterface {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static { ProtoRegistry.register(ProtoFieldBuilder.of(ProtoClassRef.class, ProtoRegistry.withNumber(ProtoFieldBuilder.of(ProtoClassRef.class, ProtoRegistry.withNumber(ProtoFieldBuilder.of(ProtoClassRef.class, new TypeFactory(1)), 2)), 3))); }

    @Override
    public final void handle(Object value, Object other) {
        throw Errors.create(value);
    }
}
