/*
 * An ErrorHandler whose handle never returns, always throwing the failure ExceptionFactory builds
 * from its first argument. Loading the class creates the shared instance and registers a
 * prioritized factory with TypeRegistry.
 */
package unnamed;

public final class FailureThrower implements ErrorHandler {
    public static final FailureThrower instance;

    static {
        instance = new FailureThrower();
        TypeRegistry.register(ReflectionUtils.bind(RegisteredType.class, TypeRegistry.prioritized(ReflectionUtils.bind(RegisteredType.class, new RegisteredFactory(1)), 2)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        // This never returns normally: every call throws the failure built from the first
        // argument.
        throw ExceptionFactory.failure(obj);
    }
}
