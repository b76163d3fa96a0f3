package unnamed;

public final class RegistrationHandler implements ErrorHandler {
    public static final RegistrationHandler INSTANCE = new RegistrationHandler();

    static {
        // Registration runs once, when this class is first loaded.
        Class<RegisteredType> type = RegisteredType.class;
        TypeRegistry.register(ReflectionUtils.bind(type, TypeRegistry.wrap(ReflectionUtils.bind(type, new TypeBinding(1)), 2)));
    }

    @Override // unnamed.ErrorHandler
    public final void handle(Object obj, Object obj2) {
        // Never returns normally; every call throws.
        throw ExceptionFactory.create(obj);
    }
}
