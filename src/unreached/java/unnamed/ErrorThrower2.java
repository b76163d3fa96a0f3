package unnamed;

public final class ErrorThrower2 implements ErrorHandler {
    public static final ErrorThrower2 instance;

    static {
        ErrorThrower2 errorThrower2 = new ErrorThrower2();
        instance = errorThrower2;
        TypeRegistry.register(ReflectionUtils.bind(RegisteredType.class, TypeRegistry.prioritized(ReflectionUtils.bind(RegisteredType.class, new RegisteredFactory(1)), 2)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        // This never returns normally: every call throws the failure built from the first
        // argument.
        throw ExceptionFactory.failure(obj);
    }
}
