/*
 * ErrorHandler whose handle throws whatever ExceptionFactory.create returns for the first value
 * and ignores the second; loading the class registers a type.
 */
package unnamed;

public final class ThrowingBiConsumer implements ErrorHandler {
   public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

   @Override
   public final void handle(Object value, Object other) {
      throw ExceptionFactory.create(value);
   }

   static {
      TypeRegistry.register(ReflectionUtils.createType(MessageType.class, new Factory(1)));
   }
}
