/*
 * Error-handler singleton whose handle ignores the name and throws whatever
 * ExceptionFactory.create builds from the error, so handle never returns normally. Loading the
 * class also registers a nested chain of MessageType bindings with TypeRegistry.
 */
package unnamed;

public final class ErrorRethrower implements ErrorHandler {
    public static final ErrorRethrower INSTANCE;

    @Override
    public final void handle(Object error, Object name) {
        throw ExceptionFactory.create(error);
    }
    static {
        INSTANCE = new ErrorRethrower();
        TypeRegistry.register(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, ReflectionUtils.wrap(ReflectionUtils.bind(MessageType.class, new Factory(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
