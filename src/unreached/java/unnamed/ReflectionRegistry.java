/*
 * A single error handler whose class load first registers a nested chain with TypeRegistry. The
 * chain is seven RegisteredType field lookups around six wraps numbered 2 through 7, built on
 * TypeInitializer(1). The rethrow method ignores its throwable argument and throws whatever
 * ExceptionFactory builds from the first argument.
 */
package unnamed;

public final class ReflectionRegistry implements ErrorHandler {
    static {
        TypeRegistry
                .register(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, TypeRegistry.wrap(ReflectionUtils.field(RegisteredType.class, new TypeInitializer(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
    public static final ReflectionRegistry INSTANCE = new ReflectionRegistry();

    @Override // unnamed.ErrorHandler
    public final void rethrow(Object recursion, Object throwable) {
        throw ExceptionFactory.create(recursion);
    }
}
