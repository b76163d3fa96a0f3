/*
 * Singleton ErrorHandler that registers a RegisteredType binding when the class loads and throws
 * an exception built from each handled object.
 */
package unnamed;

public final class RegistrationHandler implements ErrorHandler {
    public static final RegistrationHandler INSTANCE = new RegistrationHandler();

    static {
        TypeRegistry.register(ReflectionUtils.bind(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.bind(RegisteredType.class, new TypeBinding(1)), 2)));
    }

    @Override // unnamed.ErrorHandler
    public final void handle(Object obj, Object obj2) {
        // The second argument is ignored.
        throw ExceptionFactory.create(obj);
    }
}
