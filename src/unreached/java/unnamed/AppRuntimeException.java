/*
 * Unchecked exception built from a message, optionally with the cause that led to it.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {
   public AppRuntimeException(String message) {
      super(message);
   }

   public AppRuntimeException(String message, Throwable cause) {
      super(message, cause);
   }
}
