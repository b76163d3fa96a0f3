/*
 * Registers a type entry on class load; handle throws the exception that ExceptionFactory makes
 * from the error, ignoring the message.
 */
package unnamed;

public final class ErrorHandlerRegistrar implements ErrorHandler {
  public static final ErrorHandlerRegistrar INSTANCE = new ErrorHandlerRegistrar();

  static {
    TypeRegistry.register(ReflectionUtils.entryOf(RegisteredType.class, new TypeInitializer(1)));
  }

  @Override
  public final void handle(Object error, Object message) {
    throw ExceptionFactory.create(error);
  }
}
