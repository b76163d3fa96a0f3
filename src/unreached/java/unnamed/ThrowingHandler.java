/*
 * Error handler whose handle method never returns normally: it throws the exception that
 * ExceptionFactory builds from the first argument and ignores the second. A single shared instance
 * is exposed, and a nested type registration runs once at class load.
 */
package unnamed;

public final class ThrowingHandler implements ErrorHandler {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        // Three binds to RegisteredType are nested, with indices 2 and then 3 applied outward from
        // the innermost factory, and the outer result is registered.
        TypeRegistry.register(
                ReflectionUtils.bind(
                        RegisteredType.class,
                        TypeRegistry.withIndex(
                                ReflectionUtils.bind(
                                        RegisteredType.class,
                                        TypeRegistry.withIndex(
                                                ReflectionUtils.bind(
                                                        RegisteredType.class,new TypeFactory(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw ExceptionFactory.create(obj);
    }

}
